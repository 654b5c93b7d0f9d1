/*
 * Lists the signed-in user's test reports and links to adding a new one. onCreate sets up the
 * empty-state view, the add buttons and the header; onResume, which runs after onCreate and again
 * on each return to the screen, starts a fresh list and requests page 0 when a connection is
 * available. The response is a JSON array: an empty one shows the empty-state layout and sets the
 * static isTestReportListEmpty flag to "true", otherwise each element becomes a MedicalReportModel
 * and a new adapter is attached. Both add buttons open AddTestReportActivity, and coming back from
 * it triggers the reload.
 */
package com.belvalin.patient.activities.testreport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.MedicalReportAdapter;
import com.belvalin.patient.animations.AVLoadingIndicatorView;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.HeaderManager;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.MedicalReportModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h>TestReportListActivity</h>
 * <p>
 * In this class user can see the list of  Test Reports List\Documents added by him.
 * </p>
 **/
public class TestReportListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    public static String isTestReportBackPressed;
    /**
     * Static, so other classes can read it without an instance; it holds "true" or "false" and
     * reflects only the latest successful load.
     */
    public static String isTestReportListEmpty = "false";

    private Activity mActivity;
    private ListView lstMenus;
    private RelativeLayout btnAdd;
    private ArrayList<MedicalReportModel> medicalReportModelArrayList;
    private MedicalReportModel medicalReportModel;
    private MedicalReportAdapter medicalReportAdapter;
    private HeaderManager mHeaderManager;
    ImageView left, right, rightnext;
    TextView header;
    private AVLoadingIndicatorView indicatorView;
    private TextView txtHint;

    private TextView txtLoadMore;
    private int pageCount = 0;
    int AppMainColor;
    private RelativeLayout mHeader;
    private ImageView mAddButton;
    private ImageView mBackButton;

    private RelativeLayout scrollView2;
    ImageView imgview;
    TextView no_header;
    private RelativeLayout relList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = this;
        // Parsed before initialiseUI and setActionBar, both of which tint views with it.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        initialiseUI();
        setActionBar();
    }

    /**
     * <p><h>initialiseUI</h> method initialiseing UI components like RelativeLayout and assigning values to UI components</p>
     **/

    private void initialiseUI() {
        medicalReportModelArrayList = new ArrayList<MedicalReportModel>();
        scrollView2 = (RelativeLayout)  findViewById(R.id.scrollView2);
        // The empty-state layout starts hidden and is shown only when the server returns no
        // reports.
        scrollView2.setVisibility(View.GONE);
        btnAdd = (RelativeLayout) findViewById(R.id.relBtn);
        imgview = (ImageView) findViewById(R.id.imgview);
        no_header = (TextView) findViewById(R.id.header);
        imgview.setColorFilter(AppMainColor);
        no_header.setTextColor(AppMainColor);
        Drawable wrappedDrawable = btnAdd.getBackground();
        wrappedDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnAdd.setBackground(wrappedDrawable);
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        // Opens the add screen; a newly added report appears once onResume reloads the list on
        // return.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestReportListActivity.this, AddTestReportActivity.class);
                startActivity(intent);
            }
        });


    }


    /**
     * <p><h>setActionBar</h> method used for setting  action bar title and
     * initialising action bar components</p>
     **/
    public void setActionBar() {
        left = (ImageView) findViewById(R.id.imgleft);
        right = (ImageView) findViewById(R.id.imgright);
        rightnext = (ImageView) findViewById(R.id.imgrightnext);
        header = (TextView) findViewById(R.id.header_title);

        left.setBackgroundResource(R.drawable.back);
        right.setBackgroundResource(R.drawable.add);
        rightnext.setBackgroundResource(R.drawable.add);

        // Tints the header add icon with the app color, like the bottom add button.
        Drawable wrappedDrawable = right.getBackground();
        wrappedDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        right.setBackground(wrappedDrawable);
        header.setText(getResources().getString(R.string.documents));
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        rightnext.setVisibility(View.GONE);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestReportListActivity.this, AddTestReportActivity.class);
                startActivity(intent);
            }
        });

        rightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        left.setBackgroundResource(R.drawable.back);

        // For Arabic the back arrow is flipped horizontally so it points the other way.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            left.setScaleX(-1);
            left.setScaleY(1);
        } else {
            left.setScaleX(1);
            left.setScaleY(1);
        }

    }

    /**
     * <p><h>getReportListApi</h> method used for consting  API to get Report List</p>
     **/
    private void getReportListApi(final int pageCount) {
        // userId and count go in the query string; onResume always passes 0. No progress bar is
        // shown during this request.
        new InternetManager("https://api.clinic-portal.example/api/Test/TestList?userId=" + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + pageCount).
                getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("Response:" + result);
                try {
                    // The body must be a JSON array; anything else throws and falls into the catch
                    // below.
                    JSONArray jsonArray = new JSONArray(result);
                    // An empty array switches to the empty-state layout and hides the list.
                    if (jsonArray.length() == 0) {
                        isTestReportListEmpty = "true";
                        System.out.println("hey!" + isTestReportListEmpty);
                        scrollView2.setVisibility(View.VISIBLE);
                        lstMenus.setVisibility(View.GONE);
                    } else {
                        isTestReportListEmpty = "false";
                        System.out.println("hey!" + isTestReportListEmpty);
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.GONE);
                        // Uses the header views, which exist because setActionBar ran in onCreate
                        // before onResume starts this request.
                        right.setVisibility(View.VISIBLE);

                        // Rows are appended to the list created in onResume, so a reload never
                        // duplicates earlier rows.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            medicalReportModelArrayList.add(getModelValues(jsonObject));
                        }
                        // A new adapter is built after every successful load rather than notifying
                        // the old one.
                        setAdaper();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; no message is shown and the list keeps its
                    // previous adapter.
                    System.out.println("error!" + e.toString());
                }
            }

            @Override
            public void responseFailure(String result) {
                // A failed request still shows the header add button so the user can add a report.
                System.out.println("error!" + result);
                if (indicatorView != null) {
                    indicatorView.setVisibility(View.GONE);
                }
                right.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * <p><h>getModelValues</h> method used for getting  model values</p>
     **/

    private MedicalReportModel getModelValues(JSONObject jsonObject) {
        // optString yields "" for missing keys. CreatedUserId fills the creator field that
        // TestReportDetailActivity compares with the signed-in user id to decide whether to show
        // its delete button.
        medicalReportModel = new MedicalReportModel();
        medicalReportModel.setmTestId(jsonObject.optString("TestResultId"));
        medicalReportModel.setmTestName(jsonObject.optString("TestResultsType"));
        medicalReportModel.setmDate(jsonObject.optString("Date"));
        medicalReportModel.setmNotes(jsonObject.optString("Notes"));
        medicalReportModel.setmFileNumber(jsonObject.optString("FileNumber"));
        medicalReportModel.setmImage(jsonObject.optString("Image"));
        String result = jsonObject.optString("Result");
        medicalReportModel.setmResult(result);
        medicalReportModel.setmCreatedBy(jsonObject.optString("CreatedUserId"));
        Log.e("errorsasas sdasd",jsonObject.optString("TestResultsType"));
        System.out.println("errorsasas sdasd!" + jsonObject.optString("TestResultsType"));
        return medicalReportModel;
    }

    /**
     * <p><h>setAdaper</h> method sets adapter to listview</p>
     **/
    private void setAdaper() {
        // The adapter is given the same list instance filled in the response handler.
        medicalReportAdapter = new MedicalReportAdapter(mActivity, medicalReportModelArrayList);
        lstMenus.setAdapter(medicalReportAdapter);
    }

    /**
     * <p><h>onResume</h> on resume of this activity it calls get list of reports Api to get latest list of data</p>
     **/

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a fresh list before each reload so returning from the add or detail screens shows
        // current data without duplicates.
        medicalReportModelArrayList = new ArrayList<MedicalReportModel>();

        // Without a connection no request is made and the previously shown rows remain on screen.
        if (Utils.checkInternetConnection(mActivity))
            getReportListApi(0);
        else
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();

    }


}
