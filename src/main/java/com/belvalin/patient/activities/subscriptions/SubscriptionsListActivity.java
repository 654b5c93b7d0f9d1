/*
 * Loads the signed-in patient's subscription plans from the server and lists them. Each time the
 * screen resumes, it checks connectivity, starts a fresh list and requests the plans for the
 * stored sign-up user id. The response must be a JSON array; its objects are mapped one by one
 * into models and then handed to a new adapter. An empty array or a parse error only shows a
 * message, and a network failure shows nothing, so the list keeps whatever adapter it had before.
 */
package com.belvalin.patient.activities.subscriptions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.SubscriptionsAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.SubscriptionsModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionsListActivity extends AppCompatActivity implements JsonTagConstants, APIConstants {
    private ListView lstMenus;
    private Activity mActivity;
    /**
     * Rows for the adapter; replaced with a fresh list on every resume before the request runs.
     */
    private ArrayList<SubscriptionsModel> subscriptionsModelArrayList;
    /**
     * Reused by getModelValues; each call points it at a new object, so list entries are never the
     * same instance.
     */
    SubscriptionsModel subscriptionsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = SubscriptionsListActivity.this;
        initialiseUI();
        setActionBar();
    }


    private void initialiseUI() {
        // Gives the list a starting value; onResume replaces it before any loading happens.
        subscriptionsModelArrayList = new ArrayList<>();
        lstMenus = (ListView) findViewById(R.id.lstMenus);
    }

    public void setActionBar() {
        ImageView imgleft, imgright, imgrightnext;
        TextView header_title;
        imgleft = (ImageView) findViewById(R.id.imgleft);
        imgright = (ImageView) findViewById(R.id.imgright);
        imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        header_title = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);
        header_title.setText(getResources().getString(R.string.telemed));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgleft.setBackgroundResource(R.drawable.back);

        // Mirror the back arrow for right-to-left Arabic layout
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);

        }
    }

    private void getListApi(int flag) {


        // Plans are queried by the patient record id taken from preferences.
        InternetManager intMan = new InternetManager("https://clinic-api.example/api/Subscriptions/GetUserPlans?PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity));
        // The request runs without a progress bar, so nothing on screen shows that loading is
        // under way.
        intMan.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);

                try {
                    // A top-level JSON object or malformed text throws here and is handled by the
                    // catch below.
                    JSONArray array = new JSONArray(response);
                    // An empty result shows a no-data message and leaves the current adapter in
                    // place.
                    if (array.length() == 0) {
                        Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();

                    } else {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            subscriptionsModelArrayList.add(getModelValues(obj));
                        }
                        // The adapter is built only after every object is added, so the list
                        // appears with the whole result at once.
                        setAdaper();
                    }

                } catch (Exception ex) {
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String error) {


            }
        });

    }

    /**
     * Copies eight fields as text; optString gives an empty string for a missing key instead of
     * throwing.
     */
    private SubscriptionsModel getModelValues(JSONObject obj) {
        subscriptionsModel = new SubscriptionsModel();
        subscriptionsModel.setPlanId(obj.optString("PlanId"));
        subscriptionsModel.setStartDate(obj.optString("StartDate"));

        subscriptionsModel.setEndDate(obj.optString("EndDate"));
        subscriptionsModel.setPlanName(obj.optString("PlanName"));
        subscriptionsModel.setTotalOffers(obj.optString("TotalOffers"));
        subscriptionsModel.setTotalRedeemed(obj.optString("TotalRedeemed"));
        subscriptionsModel.setTotalPending(obj.optString("TotalPending"));
        subscriptionsModel.setPlanStatus(obj.optString("PlanStatus"));
        return subscriptionsModel;

    }

    private void setAdaper() {
        SubscriptionsAdapter adapter = new SubscriptionsAdapter(mActivity, subscriptionsModelArrayList);
        lstMenus.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.checkInternetConnection(mActivity)) {
            // Starting with a new list keeps rows from an earlier resume from being added a second
            // time.
            subscriptionsModelArrayList = new ArrayList<>();
            getListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
