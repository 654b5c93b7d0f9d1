/*
 * Loads the signed-in user's feed list from the server and shows it in a list view, with a
 * load-more control. onResume clears the list and requests count 0; each successful response is
 * parsed by getModelValues into a fresh list, and setAdaper binds that list and decides whether
 * load-more is shown. The fetch and bind methods are static, so they reach the screen only through
 * the static fields, which hold the latest instance's views. onDestroy clears those view
 * references only when this instance is still the one stored.
 */
package com.belvalin.patient.activities.feed;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.FeedListAdapter;
import com.belvalin.patient.animations.AVLoadingIndicatorView;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.FeedListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**Feeds list  activity
 *
 */
public class FeedsListActivity extends AppCompatActivity implements APIConstants,JsonTagConstants {

    /**
     * Static so the static request and bind methods, and their callbacks, can reach the latest
     * instance's views without holding an instance.
     */
    public static FeedListAdapter mFeedlistAdapter;
    public static Activity mActivity;
    public static ContextWrapper cw;
    public static ListView lstMenus;
    public static TextView txtLoadMore;
    public static ImageView mBackButton;
    public static FeedListModel feedModel;
    public static ArrayList<FeedListModel> feedModelArrayList;
    /**
     * Size of the last non-empty response. It is used both as the count sent by load-more and as
     * the test for 20 or more items.
     */
    public static int pageCount;
    public static AVLoadingIndicatorView loadingIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedslist);
        // Must be set before onResume runs, because the static request reads preferences through
        // it and the callbacks check it for null.
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    public void setActionBar() {

    }

    /**
     * Feeds list initaliseUI
     */
    private void initialiseUI() {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        TextView labelTitle = (TextView) findViewById(R.id.custom_header_title_text);
        loadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);
        labelTitle.setText(getResources().getString(R.string.feeds));
        feedModelArrayList = new ArrayList<>();
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden at once so it can't be tapped again while a request is pending. setAdaper
                // or the error path shows it again.
                txtLoadMore.setVisibility(View.GONE);
                getFeedListApi(pageCount);
            }
        });
    }

    public static void getFeedListApi(final int countValue) {
        // The query carries user id, language and count, with the language-API suffix appended
        // straight after count.
        InternetManager internetManager = new InternetManager("https://patientapi.example/api//FeedList/FeedGet/" + PrefernceManager.getSignUpUserId(mActivity) + "?language=" + PrefernceManager.getLanguage(mActivity) + "&count=" + countValue + PrefernceManager.getLanguageAPI(mActivity));
        internetManager.getResponseHome(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                // onDestroy nulls mActivity, so a response that arrives after the screen is gone
                // is dropped here.
                if (mActivity == null) {
                    return;
                }
                // Each successful response replaces the list rather than adding to it.
                feedModelArrayList = new ArrayList<>();
                System.out.println("Response:" + result);
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    System.out.println("13112015:jsonArray.length() " + jsonArray.length());

                    // An empty array leaves the adapter, the list and the load-more visibility as
                    // they were.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject feedObject = jsonArray.getJSONObject(i);
                            feedModelArrayList.add(getModelValues(feedObject));
                        }
                        pageCount = jsonArray.length();
                        setAdaper();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure, load-more is shown again if the previous page had 20 or
                    // more items, since its click handler hid it.
                    if (pageCount >= 20) {
                        txtLoadMore.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void responseFailure(String failureMsg) {

            }
        });
    }

    /**
     * Builds a feed model from one item of the API response
     *
     * @param jsonObjectValues
     * @return
     */
    public static FeedListModel getModelValues(JSONObject jsonObjectValues) {
        // optString returns an empty string for a missing key, so absent fields never throw. The
        // shared feedModel is overwritten on each call.
        feedModel = new FeedListModel();
        feedModel.setmId(jsonObjectValues.optString("FeedId"));
        feedModel.setmTitle(jsonObjectValues.optString("Title"));
        feedModel.setmDescription(jsonObjectValues.optString("Description"));
        feedModel.setmCreatedDate(jsonObjectValues.optString("CreatedDate"));
        feedModel.setmBannerImage(jsonObjectValues.optString("BannerImage"));
        feedModel.setmStatus(jsonObjectValues.optString("Status"));
        feedModel.setmFeedLikeCount(jsonObjectValues.optString("FeedLikeCount"));
        feedModel.setmlikestatus(jsonObjectValues.optString("likestatus"));
        feedModel.setmBusinessType(jsonObjectValues.optString("BusinessType"));
        feedModel.setmHospitalName(jsonObjectValues.optString("HospitalName"));
        feedModel.setmCreatedBy(jsonObjectValues.optString("CreatedBy"));
        return feedModel;
    }

    /**
     * Set Adapter to feeds listview
     */
    public static void setAdaper() {
        // For example, 20 items shows load-more and 7 items hides it.
        if (pageCount >= 20) {
            txtLoadMore.setVisibility(View.VISIBLE);
        } else {
            txtLoadMore.setVisibility(View.GONE);
        }
        // A new adapter is built on every bind, over the list that was just parsed.
        mFeedlistAdapter = new FeedListAdapter(mActivity, FeedsListActivity.feedModelArrayList);
        lstMenus.setAdapter(mFeedlistAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static references, and those must not be
        // cleared.
        if (mActivity == this) {
            mFeedlistAdapter = null;
            mActivity = null;
            cw = null;
            lstMenus = null;
            txtLoadMore = null;
            mBackButton = null;
            loadingIndicatorView = null;
        }
    }

    /**
     *Checks internet connection on resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.checkInternetConnection(mActivity)) {
            // Every return to this screen restarts from an empty list and count 0.
            FeedsListActivity.feedModelArrayList = new ArrayList<>();
            getFeedListApi(0);
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
    }

}
