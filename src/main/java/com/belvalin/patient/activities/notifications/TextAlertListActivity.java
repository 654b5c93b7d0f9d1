/*
 * Shows a paged list of the signed-in patient's text alert notifications inside a fragment.
 * onCreateView binds the views and hides the header. When a connection is available, it creates
 * the shared result list and requests the first page at offset 0. Each server response adds its
 * kept rows to that list, rebuilds the adapter over the whole list, and decides whether the
 * load-more label or the empty view is shown. Tapping load more hides the label and requests the
 * next page from pageCount, which only a full page moves forward.
 */
package com.belvalin.patient.activities.notifications;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.NoticationListAdapter;
import com.belvalin.patient.animations.AVLoadingIndicatorView;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NotificationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextAlertListActivity extends Fragment implements APIConstants, JsonTagConstants {
    private View mRootView;
    private Activity mActivity;
    private ListView lstMenus;
    private NoticationListAdapter mNoticationListAdapter;
    private TextView txtLoadMore;
    RelativeLayout rlayout;
    /**
     * Offset for the next load-more request. It stays 0 until a response of 20 or more rows
     * arrives.
     */
    private int pageCount = 0;
    private NotificationModel notificationModel;
    /**
     * NotificationModelArrayList gathers every kept row across pages and backs the adapter.
     * tempNotificationModelArrayList holds only the rows kept from the latest response and is used
     * only to choose the empty-view case.
     */
    ArrayList<NotificationModel> NotificationModelArrayList, tempNotificationModelArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.textalerttab, container, false);
        mActivity = getActivity();
        initialiseUI();
        setupActionBar();

        if (Utils.checkInternetConnection(mActivity)) {
            // The gathered list is created here, before the first request, so every response
            // handler has a list to add to.
            NotificationModelArrayList = new ArrayList<>();
            getFeedListApi(0);
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }

        return mRootView;
    }


    private void setupActionBar() {
        rlayout = (RelativeLayout) mRootView.findViewById(R.id.relHeader);
        rlayout.setVisibility(View.GONE);

    }

    private void initialiseUI() {

        lstMenus = (ListView) mRootView.findViewById(R.id.lstMenus);

        indicatorView = (AVLoadingIndicatorView) mRootView.findViewById(R.id.indicator);

        emptyview= (RelativeLayout) mRootView.findViewById(R.id.emptyview);
        imgview= (ImageView) mRootView.findViewById(R.id.imgview);
        no_header= (TextView) mRootView.findViewById(R.id.header);
        // Color.parseColor throws IllegalArgumentException unless the stored app colour is a valid
        // colour string, so that preference must hold one before this screen opens.
        imgview.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        no_header.setTextColor(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        txtLoadMore = (TextView) mRootView.findViewById(R.id.txtLoadMore);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label is hidden before the request, so the same offset is not requested
                // again while this one is pending. The response handlers show it again when more
                // rows may follow.
                txtLoadMore.setVisibility(View.GONE);
                getFeedListApi(pageCount);
            }
        });
    }


    // Get the text alert notifications, starting at nextStart..
    private void getFeedListApi(int nextStart) {
       // The indicator shown here is hidden again in every outcome: success, parse error and
       // network failure.
       indicatorView.setVisibility(View.VISIBLE);

        // count is an offset: the number of rows already received, so each call continues after
        // the rows of the earlier pages.
        new InternetManager("https://api.clinic.example/api/Notifications/NotificationList?type=2&PatientrecordId=" +
                PrefernceManager.getSignUpUserId(mActivity) + "&count=" + nextStart+  PrefernceManager.getLanguageAPI(mActivity)).
                getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {

                    @Override
                    public void responseSuccess(String result) {
                        // A new list is made for each response, so its size counts only this
                        // page's kept rows.
                        tempNotificationModelArrayList = new ArrayList<NotificationModel>();
                        System.out.println("Response:" + result);
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mJsonObject = jsonArray.getJSONObject(i);
                                // Keeps only "Push Messages" rows whose Title is not the text
                                // "null"; other rows are skipped but still count toward the next
                                // offset.
                                if (mJsonObject.optString("NotificationType").equalsIgnoreCase("Push Messages") && !mJsonObject.optString("Title").equals("null")) {
                                    // getModelValues runs once for each list, so the two lists
                                    // hold separate model objects with equal values.
                                    tempNotificationModelArrayList.add(getModelValues(mJsonObject));
                                    NotificationModelArrayList.add(getModelValues(mJsonObject));
                                }

                            }


                            // Twenty or more received rows count as a full page; the next offset is
                            // the running total, e.g. two full pages of 20 give pageCount 40.
                            if (jsonArray.length() >= 20) {
                                pageCount = nextStart + jsonArray.length();
                                txtLoadMore.setVisibility(View.VISIBLE);
                                emptyview.setVisibility(View.GONE);
                            }
                            else if (tempNotificationModelArrayList.size()==0)
                            {
                                // A short page that kept no rows shows the empty view only if
                                // earlier pages kept nothing either. The load-more label keeps its
                                // current visibility.
                                emptyview.setVisibility(NotificationModelArrayList.size() == 0 ? View.VISIBLE : View.GONE);
                            }

                            else {
                                txtLoadMore.setVisibility(View.GONE);
                                emptyview.setVisibility(View.GONE);
                            }
                            // The adapter is rebuilt over the whole gathered list after every
                            // response, not just over the new rows.
                            setAdaper();
                            indicatorView.setVisibility(View.GONE);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rows added before the parse error stay in the gathered list, but the
                            // adapter is not rebuilt to show them.
                            indicatorView.setVisibility(View.GONE);
                            emptyview.setVisibility(NotificationModelArrayList.size() == 0 ? View.VISIBLE : View.GONE);
                        }

                    }

                    @Override
                    public void responseFailure(String failureMsg) {
                        indicatorView.setVisibility(View.GONE);
                        emptyview.setVisibility(NotificationModelArrayList.size() == 0 ? View.VISIBLE : View.GONE);
                        // On a failed load-more request (offset above 0), the label comes back so
                        // the same offset can be tried again, because pageCount did not change.
                        if (nextStart > 0) {
                            txtLoadMore.setVisibility(View.VISIBLE);
                        }

                    }
                });

    }

    // Get Model Values..
    private NotificationModel getModelValues(JSONObject mJsonObject) {
        // Writes into the notificationModel field each time, so the field always refers to the
        // last model built. optString returns an empty string for a missing key.
        notificationModel = new NotificationModel();

        notificationModel.setmNotificationId(mJsonObject.optString("NotificationId"));
        notificationModel.setmNotificationType(mJsonObject.optString("NotificationType"));
        notificationModel.setmPushMessageTypeName(mJsonObject.optString("PushMessageTypeName"));
        notificationModel.setmMessage(mJsonObject.optString("Message"));
        notificationModel.setmImageUrl(mJsonObject.optString("ImageUrl"));
        notificationModel.setmVideoUrl(mJsonObject.optString("VideoUrl"));
        notificationModel.setmTargetAudience(mJsonObject.optString("TargetAudience"));
        notificationModel.setmStatus(mJsonObject.optString("Status"));
        notificationModel.setmTitle(mJsonObject.optString("Title"));
        notificationModel.setmCreatedDate(mJsonObject.optString("CreatedDate"));

        return notificationModel;

    }

    // Set Adapter..
    private void setAdaper() {
        System.out.println("02112015" + NotificationModelArrayList.size());
        mNoticationListAdapter = new NoticationListAdapter(mActivity, NotificationModelArrayList);
        lstMenus.setAdapter(mNoticationListAdapter);

    }

    /**
     * Views bound in initialiseUI and shown or hidden by the response handlers.
     */
    private AVLoadingIndicatorView indicatorView;
    ImageView imgview;
    RelativeLayout emptyview;
    TextView no_header;
}
