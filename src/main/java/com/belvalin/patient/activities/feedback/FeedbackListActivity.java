package com.belvalin.patient.activities.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.FeedbackAdapter;
import com.belvalin.patient.animations.AVLoadingIndicatorView;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.FeedbackModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity used to list all the Feedback.
 *
 */
public class FeedbackListActivity extends AppCompatActivity implements JsonTagConstants, APIConstants {

    /**
     * Public and static, so the value is shared by every instance of this screen and readable from
     * other classes.
     */
    public static String isFeedBackPressed;
    private FeedbackModel feedbackModel;
    private TextView txtLoadMore;
    private FeedbackAdapter feedbackAdapter;
    private AVLoadingIndicatorView loadingIndicatorView;
    private int pageCount = 0;
    private Activity mActivity;
    private ArrayList<FeedbackModel> feedbackModelArrayList;
    private ListView lstMenus;
    /**
     * Starts as "true" and is set to "false" only by getFeedbackListApiCall when a page comes back
     * with items. getFeedbackListApi never changes it.
     */
    public static String isFeedBackListEmpty = "true";
    private ImageView mAddButton, mBackButton;
    private TextView txtHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    /**
     * Initialise the Ui elements of the activity
     */
    private void initialiseUI() {
        feedbackModelArrayList = new ArrayList<FeedbackModel>();
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        TextView tile = (TextView) findViewById(R.id.custom_header_title_text);
        loadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);
        tile.setText(getResources().getString(R.string.helpandsupport));
        txtHint = (TextView) findViewById(R.id.txtHint);
        txtHint.setVisibility(View.VISIBLE);
        txtHint.setText(getResources().getString(R.string.help_hint));
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden on tap so the same page can't be requested twice while a call is running.
                // The response shows it again only if that page came back full, or if the
                // request fails.
                txtLoadMore.setVisibility(View.GONE);
                getFeedbackListApiCall(pageCount);
            }
        });
    }

    /**
     * Used to send the Request api call to get Feedback list
     *
     * @param pageCount used to handle pagination within a list
     */
    private void getFeedbackListApi(int pageCount) {
        loadingIndicatorView.setVisibility(View.VISIBLE);
        InternetManager internetManager = new InternetManager("https://api.patient-care.example/api/HelpAndSupport/Get/" + PrefernceManager.getSignUpUserId(mActivity) + "?Type=1&count=" + pageCount);
        internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // The indicator is hidden. An empty array changes nothing else: the list,
                    // adapter and load-more button stay as they were.
                    loadingIndicatorView.setVisibility(View.GONE);
                    if (jsonArray.length() != 0) {
                        System.out.println("isFeedBackListEmpty:" + isFeedBackListEmpty);
                        // A page of 20 or more items is taken to mean more may follow. A shorter
                        // page is treated as the last one.
                        if (jsonArray.length() >= 20) {
                            txtLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        // The first page starts a new list, so two replies (a resume while one is
                        // pending) do not list the rows twice.
                        feedbackModelArrayList = new ArrayList<FeedbackModel>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            feedbackModelArrayList.add(getModelValues(jsonObject));
                        }
                        // pageCount becomes the number of items loaded so far, and the next
                        // load-more request sends it as count. For example, after pages of 20 and
                        // 20, pageCount is 40.
                        FeedbackListActivity.this.pageCount = feedbackModelArrayList.size();
                        setAdaper();
                        loadingIndicatorView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    loadingIndicatorView.setVisibility(View.GONE);
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String error) {
                loadingIndicatorView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Used to send the api call to get Feedback list
     *
     * @param pageCount used to handle pagination within a list
     */
    private void getFeedbackListApiCall(int pageCount) {
        loadingIndicatorView.setVisibility(View.VISIBLE);
        InternetManager internetManager = new InternetManager("https://api.patient-care.example/api/HelpAndSupport/Get/" + PrefernceManager.getSignUpUserId(mActivity) + "?Type=1&count=" + pageCount);
        internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    loadingIndicatorView.setVisibility(View.GONE);
                    if (jsonArray.length() > 0) {
                        isFeedBackListEmpty = "false";
                        System.out.println("isFeedBackListEmpty:" + isFeedBackListEmpty);
                        if (jsonArray.length() >= 20) {
                            txtLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            feedbackModelArrayList.add(getModelValues(jsonObject));
                        }
                        FeedbackListActivity.this.pageCount = feedbackModelArrayList.size();
                        setAdaper();
                        loadingIndicatorView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    loadingIndicatorView.setVisibility(View.GONE);
                    txtLoadMore.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void responseFailure(String error) {
                loadingIndicatorView.setVisibility(View.GONE);
                txtLoadMore.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Used to prepare the model which has all the values from the response
     *
     * @param jsonObject has all the response data we got from the server
     * @return it returns the object which contains all the set data
     */
    private FeedbackModel getModelValues(JSONObject jsonObject) {
        // optString gives "" for a missing key. ViewFeedbackActivity also treats the text "null"
        // in Comment as empty.
        feedbackModel = new FeedbackModel();
        feedbackModel.setmFeedBackId(jsonObject.optString("FeedBackId"));
        feedbackModel.setmUserId(jsonObject.optString("UserId"));
        feedbackModel.setmCreateTime(jsonObject.optString("CreateTime"));
        feedbackModel.setmMessage(jsonObject.optString("Message"));
        feedbackModel.setmTitle(jsonObject.optString("Title"));
        feedbackModel.setmEmail(jsonObject.optString("Email"));
        feedbackModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
        feedbackModel.setmComment(jsonObject.optString("Comment"));
        feedbackModel.setmType(jsonObject.optString("Type"));
        return feedbackModel;
    }

    /**
     * Set's the FeedBack adapter which shows the list of data we got as response
     */
    private void setAdaper() {
        // A new adapter is built over the whole accumulated list after every page, not only over
        // the new items.
        feedbackAdapter = new FeedbackAdapter(mActivity, feedbackModelArrayList);
        lstMenus.setAdapter(feedbackAdapter);
    }

    /*
     * This function is used to set the title bar for the screen
     */
    public void setActionBar() {
    }

    /**
     * When activity resumes we check the internet availability.
     * if internet is available we get the Feedback Data from the server
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When offline, only a toast is shown. The list already loaded is left on screen.
        boolean isNetConnected = Utils.checkInternetConnection(mActivity);
        if (isNetConnected) {
            // The list is replaced before requesting from 0, so coming back to the screen reloads
            // from the start instead of appending the same items again.
            feedbackModelArrayList = new ArrayList<FeedbackModel>();
            getFeedbackListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }


}
