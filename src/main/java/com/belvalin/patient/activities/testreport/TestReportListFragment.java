/*
 * Shows the signed-in user's test reports as a list, with buttons that open AddTestReportActivity
 * to add one. Each time the fragment resumes it clears its backing list and, if a connection is
 * available, requests the report list from the server. The success callback turns each JSON array
 * element into a MedicalReportModel through getModelValues and binds the list through setAdaper.
 * An empty array swaps the list for a placeholder with its own add button, while a failed
 * connection check only shows a toast.
 */
package com.belvalin.patient.activities.testreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

public class TestReportListFragment extends Fragment implements APIConstants,JsonTagConstants{


    View mRootView;
    private Activity mActivity;
    private HeaderManager mHeaderManager;
    private RelativeLayout mHeader;
    private MedicalReportAdapter medicalReportAdapter;
    private ListView lstMenus;
    private TextView txtHint,txtLoadMore;
    private ArrayList<MedicalReportModel> medicalReportModelArrayList;
    private MedicalReportModel medicalReportModel;
    private int pageCount = 0;
    public static String isTestReportBackPressed;
    public static String isTestReportListEmpty = "false";
    private RelativeLayout scrollView2,relList;
    private Button btnAdd;
    private AVLoadingIndicatorView indicatorView;
    ImageView imgViewRight,imgBanner,imgback; Button btnAdd1;
    RelativeLayout relAdd1;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before initialiseUI runs because every view lookup there goes
        // through mRootView.
        mRootView = inflater.inflate(R.layout.activity_ehrlist, container, false);
        mActivity = getActivity();
        initialiseUI();
        return mRootView;
    }

    private void initialiseUI() {
        medicalReportModelArrayList = new ArrayList<>();
        scrollView2 = (RelativeLayout) mRootView.findViewById(R.id.scrollView2);
        btnAdd = (Button) mRootView.findViewById(R.id.btnAdd);
        btnAdd1 = (Button) mRootView.findViewById(R.id.btnAdd1);
        imgBanner = (ImageView) mRootView.findViewById(R.id.imgBanner);
        imgback = (ImageView)mRootView.findViewById(R.id.imgback);
        imgback.setVisibility(View.GONE);
        relAdd1 = (RelativeLayout) mRootView.findViewById(R.id.relAdd1);
        lstMenus = (ListView) mRootView.findViewById(R.id.lstMenus);

        // This add button sits in relAdd1, which the success callback shows only when the server
        // returned at least one report.
        btnAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,AddTestReportActivity.class);
                startActivity(intent);
            }});

    }
    /**
     * optString gives a default string for a missing key instead of throwing. Each call builds a
     * new model, so list entries never share an instance even though the field is reassigned.
     */
    private MedicalReportModel getModelValues(JSONObject jsonObject) {
        medicalReportModel = new MedicalReportModel();
        medicalReportModel.setmTestId(jsonObject.optString("TestResultId"));
        medicalReportModel.setmTestName(jsonObject.optString("TestResultsType"));
        medicalReportModel.setmDate(jsonObject.optString("Date"));
        medicalReportModel.setmNotes(jsonObject.optString("Notes"));
        medicalReportModel.setmFileNumber(jsonObject.optString("FileNumber"));
        medicalReportModel.setmImage(jsonObject.optString("Image"));
        medicalReportModel.setmResult(jsonObject.optString("Result"));
        medicalReportModel.setmCreatedBy(jsonObject.optString("CreatedUserId"));
        return medicalReportModel;
    }
    /**
     * A new adapter is built over the current list on each successful load, because onResume swaps
     * in a new list object that an earlier adapter would not see.
     */
    private void setAdaper() {
        medicalReportAdapter = new MedicalReportAdapter(mActivity, medicalReportModelArrayList);
        lstMenus.setAdapter(medicalReportAdapter);
    }
    /**
     * The request carries the stored sign-up user id and the given count, and onResume always
     * passes 0. Results come back through the success or failure callback rather than as a return
     * value.
     */
    private void getReportListApi(int pageCount) {
        String testListUrl = "https://api.medrecords.example/api/Test/TestList?userId=" + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + pageCount;

        new InternetManager(testListUrl).getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:"+successResponse);
                JSONArray jsonArray;
                try {
                    // The body must be a JSON array; any other shape throws and ends up in the
                    // catch below.
                    jsonArray = new JSONArray(successResponse);
                    // An empty array hides the list and relAdd1 and shows scrollView2 with btnAdd,
                    // which opens the same add screen as btnAdd1.
                    if(jsonArray.length()==0){
                        relAdd1.setVisibility(View.GONE);
                        scrollView2.setVisibility(View.VISIBLE);
                        lstMenus.setVisibility(View.GONE);
                        btnAdd.setVisibility(View.VISIBLE);
                        btnAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity,AddTestReportActivity.class);
                                startActivity(intent);
                            }});
                    }else{
                        // Rows are appended, so this relies on onResume having emptied the list
                        // first; without that reset, every resume would show each report twice.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            medicalReportModelArrayList.add(getModelValues(jsonObject));
                        }
                        setAdaper();
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.GONE);
                     relAdd1.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // a malformed response leaves the current view unchanged
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // these views are never bound in this layout
                if (indicatorView != null) {
                    indicatorView.setVisibility(View.GONE);
                }
                if (imgViewRight != null) {
                    imgViewRight.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starting from a new empty list on each resume means that returning from
        // AddTestReportActivity reloads the full list from the server instead of adding to the old
        // rows.
        medicalReportModelArrayList = new ArrayList<>();
        if(Utils.checkInternetConnection(mActivity)) {
            getReportListApi(0);
        }
        else{
            // Without a connection no request is made, so the rows already bound to the adapter
            // stay on screen and only the toast appears.
            Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

}
