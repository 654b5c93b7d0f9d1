/*
 * Sets up the header once in onCreate and fetches the list in onResume, so the first load and
 * every return from the add, update or detail screens go through the same request. The request
 * path ends in the signed-up user id from preferences. The JSON array reply is turned into models
 * one object at a time, and setAdapter then puts a new adapter on that list. A missing connection
 * or a failed request only shows a toast, and a reply that cannot be parsed shows a toast and
 * keeps the previous adapter.
 */
package com.belvalin.patient.activities.addinsurance;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.insuranceListAdapter;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.insuranceListmodel;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Lists the signed-in user's insurances (Health menu "Insurance"). A row opens
 * InsuranceDetailActivity through insuranceListAdapter; the header "+" opens AddInsuranceActivity.
 * The list is reloaded on every resume, so it shows the result of an add or an update.
 */
public class InsuranceListActivity extends AppCompatActivity {

    private Activity mActivity;
    private ListView lstMenus;
    private TextView txtHint;
    private insuranceListAdapter insuranceListAdapter;
    /**
     * Replaced with a fresh list on each reply; the adapter on screen keeps whichever list it was
     * built with.
     */
    private ArrayList<insuranceListmodel> insuranceModelArrayList;
    int AppMainColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_list);
        mActivity = this;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        txtHint = (TextView) findViewById(R.id.txtHint);
        // The hint stays hidden until a reply comes back as an empty array.
        txtHint.setVisibility(View.GONE);
    }

    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        Drawable drawable = imgRight.getBackground();
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        imgRight.setBackground(drawable);
        headerTitle.setText(getResources().getString(R.string.insurance_list_title));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.VISIBLE);

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is requested; anything added there shows after returning, because
                // onResume reloads the list.
                Intent intent = new Intent(mActivity, AddInsuranceActivity.class);
                startActivity(intent);
            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Utils.hideKeyBoard(mActivity);
            }
        });

        // For Arabic the back arrow is mirrored horizontally; other languages reset the scale.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    /**
     * Requests the user's insurances (the same list the booking screen's insuranceDetailFragment
     * reads). An empty array shows the hint instead of the list.
     */
    private void getInsuranceListApi() {
        InternetManager internetManager = new InternetManager("https://api.example/api/Insurances/GetInsuranceList/" + PrefernceManager.getSignUpUserId(mActivity));
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                // A new list per response, so a reload replaces the rows instead of appending.
                insuranceModelArrayList = new ArrayList<>();
                try {
                    JSONArray mainarray = new JSONArray(successResponse);
                    // An empty array still reaches setAdapter below, so old rows are cleared
                    // behind the hint.
                    if (mainarray.length() == 0) {
                        txtHint.setVisibility(View.VISIBLE);
                        lstMenus.setVisibility(View.GONE);
                    } else {
                        txtHint.setVisibility(View.GONE);
                        lstMenus.setVisibility(View.VISIBLE);
                        for (int i = 0; i < mainarray.length(); i++) {
                            // Each element must be a JSON object; fromJson maps it to one model,
                            // kept in reply order.
                            insuranceModelArrayList.add(insuranceListmodel.fromJson(mainarray.getJSONObject(i)));
                        }
                    }
                    setAdapter();
                } catch (Exception e) {
                    Log.v("error", e.toString());
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setAdapter() {
        // A new adapter per load rather than a refresh of the old one, because the list object
        // itself is replaced on each reply.
        insuranceListAdapter = new insuranceListAdapter(insuranceModelArrayList, mActivity);
        lstMenus.setAdapter(insuranceListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first start, since onResume always follows onCreate; that is why
        // onCreate does not request the list itself.
        if (Utils.checkInternetConnection(mActivity)) {
            getInsuranceListApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
