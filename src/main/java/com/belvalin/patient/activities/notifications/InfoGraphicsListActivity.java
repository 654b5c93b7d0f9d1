/*
 * Shows a list of picture-message notifications fetched from the server page by page, inside a
 * fragment. onCreateView inflates the layout, binds views in initialiseUI and hides the header
 * row. If Utils.checkInternetConnection passes, it requests offset 0; otherwise it only shows a
 * toast. Each successful response adds its kept items to NotificationModelArrayList, which
 * persists across requests, and rebuilds the adapter over it. pageCount and the load-more label
 * carry the paging state: a click requests from pageCount, and the label reappears only after a
 * full page or after a failed later page.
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

public class InfoGraphicsListActivity extends Fragment implements APIConstants, JsonTagConstants {

    private ListView lstMenus;
    private NoticationListAdapter mNoticationListAdapter;
    private View mRootView;

    private ImageView mBackButton;
    private Activity mActivity;
    /**
     * Every kept item from all pages so far. It is created only in onCreateView, before the first
     * request, and the adapter is rebuilt over it after each success.
     */
    ArrayList<NotificationModel> NotificationModelArrayList;
    /**
     * Kept items of the latest response only; replaced at the start of each successful response.
     */
    ArrayList<NotificationModel> tempNotificationModelArrayList;
    private NotificationModel notificationModel;
    /**
     * Offset for the next load-more request. It changes only after a full page, so a failed
     * request leaves it pointing at the same offset.
     */
    private int pageCount = 0;
    private TextView txtLoadMore;
    private AVLoadingIndicatorView loadingIndicatorView;
    RelativeLayout emptyview,rlayout;
    ImageView imgview;
    TextView no_header,mTitleTextView;


    /**
     * Returns the inflated root right away; the list fills later, when the first response arrives.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.textalerttab, container, false);
        mActivity = getActivity();
        initialiseUI();
        setupActionBar();
        if (Utils.checkInternetConnection(mActivity)) {
            // The running list must exist before the first request, because both response handlers
            // add to it or read its size.
            NotificationModelArrayList = new ArrayList<NotificationModel>();
            getFeedListApi(0);
        } else {
            Utils.showtoast(mActivity,getResources().getString(R.string.common_error_msg));

        }


        return mRootView;
    }



    /**
     * Hides relHeader, the layout's own header row.
     */
    private void setupActionBar() {

        rlayout = (RelativeLayout) mRootView.findViewById(R.id.relHeader);
        rlayout.setVisibility(View.GONE);
    }

    // Allocate memory to UI elements
    private void initialiseUI() {

        lstMenus = (ListView) mRootView.findViewById(R.id.lstMenus);

        emptyview = (RelativeLayout) mRootView.findViewById(R.id.emptyview);
        imgview = (ImageView) mRootView.findViewById(R.id.imgview);
        no_header = (TextView) mRootView.findViewById(R.id.header);
        // Color.parseColor throws if the stored app color string cannot be parsed, so this
        // preference must hold a valid color.
        imgview.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        no_header.setTextColor(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));

        loadingIndicatorView = (AVLoadingIndicatorView) mRootView.findViewById(R.id.indicator);
        txtLoadMore = (TextView) mRootView.findViewById(R.id.txtLoadMore);




        // Load more hides itself, then requests from pageCount, the number of items received so far.
        txtLoadMore.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                txtLoadMore.setVisibility(View.GONE);
                getFeedListApi(pageCount);

            }
        });
    }



    /**
     * count is the offset sent to the server: 0 for the first page, then the running total of received
     * items. The language value is appended directly after it.
     */
    private void getFeedListApi(int count) {
        // The indicator stays visible until one of the response handlers hides it.
        loadingIndicatorView.setVisibility(View.VISIBLE);

        // The request URL combines the signed-up user id, the offset and the language suffix; the
        // result arrives through responseSuccess or responseFailure.
        new InternetManager(
               "https://api.patientportal.example/api/Notifications/NotificationList?type=2&PatientrecordId="+ PrefernceManager
                       .getSignUpUserId(mActivity)+"&count="+count+PrefernceManager.getLanguageAPI(mActivity)
        ).getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                // This list holds only this page's kept items.
                tempNotificationModelArrayList = new ArrayList<NotificationModel>();
                System.out.println("Response:" + successResponse);
                try {

                    // The body must be a top-level JSON array; anything else throws into the catch
                    // below, and the running list is left unchanged.
                    JSONArray jArray = new JSONArray(successResponse);
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject notificationObject = jArray.getJSONObject(i);

                        // An entry is kept only if its NotificationType equals Picture Messages,
                        // ignoring case, and its Title is not the literal text null.
                        if(notificationObject.optString("NotificationType").equalsIgnoreCase("Picture Messages") && !notificationObject.optString
                                ("Title").equals("null")) {

                            tempNotificationModelArrayList.add(getModelValues(notificationObject));
                            // getModelValues runs once for each list, so the page list and the
                            // running list hold separate model objects with equal values.
                            NotificationModelArrayList.add(getModelValues(notificationObject));
                        }
                    }

                    // Twenty received items count as a full page. For example, after two pages of 20,
                    // pageCount becomes 40. The count is taken before filtering, so only a page with
                    // fewer than 20 received items stops paging.
                    if(jArray.length()>=20)
                    {
                        // A full page was received, so the next request starts after the loaded items
                        pageCount =count+jArray.length();
                        // The label is shown only here, so paging continues while the server
                        // returns full pages. For example, with 40 items in total, pages of 20 and
                        // 20 are followed by a third request that returns 0 and ends paging.
                        txtLoadMore.setVisibility(View.VISIBLE);
                    }else {

                                   // An empty page shows the empty view, unless earlier pages
                                   // already filled the list.
                                   if(tempNotificationModelArrayList.size()==0) {
                                        emptyview.setVisibility(NotificationModelArrayList.size() == 0 ? View.VISIBLE : View.GONE);
                                   }else {
                                       // A short page that kept items is the last page, so
                                       // load-more stays hidden and the empty view is cleared.
                                       txtLoadMore.setVisibility(View.GONE);
                                       emptyview.setVisibility(View.GONE);
                                   }


                    }



                    // The adapter is rebuilt over the whole running list, so earlier pages stay
                    // listed after each load.
                    setAdaper();
                    loadingIndicatorView.setVisibility(View.GONE);

                } catch (Exception e) {
                    // Any parse failure in the response shows the empty view, unless the list holds rows.
                    emptyview.setVisibility(NotificationModelArrayList.size() == 0 ? View.VISIBLE : View.GONE);
                    loadingIndicatorView.setVisibility(View.GONE);
                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                // A failure leaves the running list unchanged; the empty view appears only if
                // nothing has been loaded yet.
                emptyview.setVisibility(NotificationModelArrayList.size() == 0 ? View.VISIBLE : View.GONE);
                loadingIndicatorView.setVisibility(View.GONE);
                // On a failed later page the label returns, and since pageCount was not changed, a
                // click retries the same offset.
                if (count > 0) {
                    txtLoadMore.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Copies ten string fields of one JSON entry into a new NotificationModel, which is also
     * stored in the notificationModel field. optString returns a default instead of throwing when
     * a key is missing.
     */
    private NotificationModel getModelValues(JSONObject notificationObject) {
        notificationModel = new NotificationModel();

        notificationModel.setmNotificationId(notificationObject.optString("NotificationId"));
        notificationModel.setmNotificationType(notificationObject.optString("NotificationType"));
        notificationModel.setmPushMessageTypeName(notificationObject.optString("PushMessageTypeName"));
        notificationModel.setmMessage(notificationObject.optString("Message"));
        notificationModel.setmImageUrl(notificationObject.optString("ImageUrl"));
        notificationModel.setmVideoUrl(notificationObject.optString("VideoUrl"));
        notificationModel.setmTargetAudience(notificationObject.optString("TargetAudience"));
        notificationModel.setmStatus(notificationObject.optString("Status"));
        notificationModel.setmTitle(notificationObject.optString("Title"));
        notificationModel.setmCreatedDate(notificationObject.optString("CreatedDate"));

        return notificationModel;

    }

    /**
     * Builds a new NoticationListAdapter over the running list and attaches it; called after every
     * successful response.
     */
    private void setAdaper() {

        System.out.println("02112015"+NotificationModelArrayList.size());

        mNoticationListAdapter = new NoticationListAdapter(mActivity, NotificationModelArrayList);
        lstMenus.setAdapter(mNoticationListAdapter);

    }

}
