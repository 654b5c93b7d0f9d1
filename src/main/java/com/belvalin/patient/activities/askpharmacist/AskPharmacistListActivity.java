/*
 * Lists the signed-in user's ask-pharmacist entries, fetched by offset from the AskPharmacist
 * endpoint. onResume clears the collected list and requests offset 0. The load-more label requests
 * the offset equal to the rows already listed. Each successful reply is saved in preferences under
 * "askpharmacist". setAdaper parses that saved copy and appends its rows both to a per-page list,
 * which decides whether load more shows, and to the collected list the adapter displays. An empty
 * reply swaps the list for scrollView2 and hides the action bar, and both add controls open
 * AddAskPharmacistActivity only when a connection is present.
 */
package com.belvalin.patient.activities.askpharmacist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.AskPharmacistAdapter;
import com.belvalin.patient.animations.AVLoadingIndicatorView;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.FeedbackModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskPharmacistListActivity extends AppCompatActivity implements JsonTagConstants, APIConstants, URLConstants {

    public static String isFeedBackListEmpty = "true";
    public static String isFeedBackPressed;
    private Activity mActivity;
    private ListView lstMenus;
    private FeedbackModel feedbackModel;
    /**
     * All rows on screen. onResume and any first-page reply reset it, and setAdaper appends to it.
     */
    private ArrayList<FeedbackModel> feedbackModelArrayList;
    private AskPharmacistAdapter feedbackAdapter;
    /**
     * Offset of the next request, set from the size of feedbackModelArrayList.
     */
    private int pageCount = 0;
    private TextView txtLoadMore;
    /**
     * Rows of the current reply only. Its size compared with 20 decides whether load more is
     * shown.
     */
    private ArrayList<FeedbackModel> loadfeedbackModelList;
    private ImageView btnAdd;
    ImageView imgViewRight, imgBanner, imgback, call;
    private TextView textAdd, textBannerText;
    private RelativeLayout scrollView2, relBtn;
    private AVLoadingIndicatorView indicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        scrollView2 = (RelativeLayout) findViewById(R.id.scrollView2);
        // Hidden until a reply comes back empty; getFeedbackListApi switches between it and the
        // list.
        scrollView2.setVisibility(View.GONE);
        relBtn = (RelativeLayout) findViewById(R.id.relBtn);
        textBannerText = (TextView) findViewById(R.id.textBannerText);
        textAdd = (TextView) findViewById(R.id.textAdd);
        btnAdd = (ImageView) findViewById(R.id.btnAdd);
        imgback = (ImageView) findViewById(R.id.imgback);
        imgBanner = (ImageView) findViewById(R.id.imgBanner);
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        indicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);
        // Opens the add screen only with a connection; otherwise only the error toast shows.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    Intent startIntent = new Intent(mActivity, AddAskPharmacistActivity.class);
                    startActivity(startIntent);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();

                }
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskPharmacistListActivity.this.finish();
            }
        });

        textBannerText.setText(getResources().getString(R.string.askpharmacist));
        textAdd.setText(getResources().getString(R.string.health_askcontent));
        txtLoadMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // the next page starts after the items already loaded
                pageCount = feedbackModelArrayList.size();
                getFeedbackListApi(pageCount);
                // Hidden while the page loads. setAdaper shows it again only if the page is full; a
                // failed request shows it again for a retry.
                txtLoadMore.setVisibility(View.GONE);
                // Makes the list fill from the bottom. Nothing in this class sets it back to
                // false, so later loads, including a resume, keep it.
                lstMenus.setStackFromBottom(true);
            }

        });
    }

    public void setActionBar() {
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        TextView text = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        text.setText(getResources().getString(R.string.addaskpharmacist));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.VISIBLE);
        imgright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    Intent startIntent = new Intent(mActivity, AddAskPharmacistActivity.class);
                    startActivity(startIntent);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();

                }

            }
        });
        imgleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses onBackPressed rather than finish, so the activity's normal back handling
                // decides whether it closes.
                AskPharmacistListActivity.this.onBackPressed();

            }
        });

        imgleft.setBackgroundResource(R.drawable.back);
        // mirror the back arrow for right-to-left Arabic layout
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }

    }

    /**
     * count is the offset of the first row wanted: 0 from onResume, or the listed-row count from
     * load more. The indicator stays visible until one of the callbacks below hides it.
     */
    private void getFeedbackListApi(final int count) {
        loadfeedbackModelList = new ArrayList<>();
        indicatorView.setVisibility(View.VISIBLE);
        // Unlike the appointment screen, no language part is added to this URL; the offset goes in
        // the count query value.
        InternetManager api = new InternetManager("https://api.healthportal.example/api/AskPharmacist/Get/" + PrefernceManager.getSignUpUserId(mActivity) + "?count=" + count);
        api.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                // Saved outside the try and before parsing because setAdaper parses this stored
                // copy, so a reply that is not an array is still saved.
                PrefernceManager.saveaData(mActivity, "askpharmacist", successResponse);

                try {
                    JSONArray jsonArray = new JSONArray(successResponse);

                    // An empty reply at any offset hides load more and the indicator, shows
                    // scrollView2 in place of the list and hides the action bar. The else branch
                    // restores both.
                    if (jsonArray.length() == 0) {
                        txtLoadMore.setVisibility(View.GONE);
                        indicatorView.setVisibility(View.GONE);
                        scrollView2.setVisibility(View.VISIBLE);
                        getSupportActionBar().hide();
                    } else {
                        scrollView2.setVisibility(View.GONE);
                        // Filled afresh per reply, so two first-page replies (a resume while one
                        // is pending) do not list the rows twice.
                        loadfeedbackModelList = new ArrayList<>();
                        // Only a first-page reply clears the collected list; later pages append
                        // after the rows already shown.
                        if (count == 0) {
                            feedbackModelArrayList = new ArrayList<>();
                        }
                        setAdaper();
                        indicatorView.setVisibility(View.GONE);
                        getSupportActionBar().show();
                    }
                } catch (Exception e) {
                    // On a parse failure the indicator is hidden and an error is shown; load more,
                    // hidden by the click, is not shown again here.
                    indicatorView.setVisibility(View.GONE);
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                indicatorView.setVisibility(View.GONE);
                // Only a failed load-more request brings the label back. A failed first load shows
                // no message and no retry label.
                if (count > 0) {
                    txtLoadMore.setVisibility(View.VISIBLE);
                }

            }

        });
    }

    /**
     * Maps one reply object to a new model; optString turns missing keys into empty strings. Each
     * call overwrites the feedbackModel field.
     */
    private FeedbackModel getModelValues(JSONObject obj) {
        feedbackModel = new FeedbackModel();
        feedbackModel.setmFeedBackId(obj.optString("FeedBackId"));
        feedbackModel.setmUserId(obj.optString("UserId"));
        feedbackModel.setmCreateTime(obj.optString("CreateTime"));
        feedbackModel.setmMessage(obj.optString("Message"));
        feedbackModel.setmTitle(obj.optString("Title"));
        feedbackModel.setmEmail(obj.optString("Email"));
        feedbackModel.setmPhoneNumber(obj.optString("PhoneNumber"));
        feedbackModel.setmComment(obj.optString("Comment"));
        feedbackModel.setmBusinessType(obj.optString("BusinessType"));
        feedbackModel.setmHospitalName(obj.optString("HospitalName"));
        feedbackModel.setDoctorId(obj.optString("DoctorId"));
        feedbackModel.setmOrderId(obj.optString("OrderId"));
        return feedbackModel;
    }

    /**
     * Builds two separate models from each stored row: one goes into the page list and the other
     * into the collected list. Callers must reset loadfeedbackModelList before each call, as
     * getFeedbackListApi does. Errors are swallowed, leaving load more hidden by the first line.
     */
    private void setAdaper() {
        txtLoadMore.setVisibility(View.GONE);
        try {
            String askPharmacistJson = PrefernceManager.getaData(mActivity, "askpharmacist");
            System.out.println("Response:"+askPharmacistJson);
            JSONArray jsonArray = new JSONArray(askPharmacistJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                loadfeedbackModelList.add(getModelValues(obj));
                feedbackModelArrayList.add(getModelValues(obj));

            }
            // a full page of 20 means more items may follow
            if (loadfeedbackModelList.size() >= 20) {
                // Example: two full pages of 20 make pageCount 40 and show load more again, while
                // a second page of 7 hides it.
                pageCount = feedbackModelArrayList.size();
                txtLoadMore.setVisibility(View.VISIBLE);
            } else {
                txtLoadMore.setVisibility(View.GONE);
            }
            System.out.println(feedbackModelArrayList.size()+"2908201666");
            // A new adapter is built over the whole collected list each time, so every page
            // redraws all rows.
            feedbackAdapter = new AskPharmacistAdapter(mActivity, feedbackModelArrayList);
            lstMenus.setAdapter(feedbackAdapter);

        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // setAdaper appends to this list. Resetting it on every resume also makes a return from
        // the add screen reload from offset 0.
        feedbackModelArrayList = new ArrayList<>();
        // Offline, only a toast is shown; no request is made and the indicator stays hidden.
        if (Utils.checkInternetConnection(mActivity)) {
            getFeedbackListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

}
