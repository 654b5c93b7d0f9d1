/*
 * Lists the signed-in user's health conditions fetched from the server and opens
 * AddHealthConditionActivity from two controls. Fetching happens in onResume, not onCreate, so the
 * list reloads each time the screen returns to the foreground, for example after adding or
 * deleting a condition. Each successful response is parsed into a new list of models through
 * getModelValues and shown through a new adapter, while an empty array switches to the empty-state
 * layout instead. The public static isHCListEmpty records whether the last parsed response was
 * empty, so it can be read without an instance of this class.
 */
package com.belvalin.patient.activities.healthcondition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.HealthConditionListAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.HeaderManager;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HealthConditionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthConditionListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    /**
     * object reference for Activity
     */
    private Activity mActivity;

    /**
     * Holds the text "true" or "false", not a boolean; it starts as "true" and is overwritten on
     * each parsed response, and being static it is shared by all instances and outlives the
     * activity.
     */
    public static String isHCListEmpty = "true";
    /**
     * instance for the list
     */
    private ArrayList<HealthConditionModel> healthConditionModelArrayList;


    /**
     * View's reference
     */
    private ListView lstMenus;
    /**
     * Replaced by a new adapter on every non-empty load rather than updated in place.
     */
    HealthConditionListAdapter healthConditionListAdapter;


    /**
     * Header's Views
     */
    private RelativeLayout mHeader;
    private ImageView mAddButton;
    private ImageView mBackButton;
    private RelativeLayout relAdd;
    int AppMainColor;
    /**
     * Hidden in initialiseUI and set to GONE again on every load, whichever branch runs.
     */
    private ScrollView scrollView;
    /**
     * Empty-state container, shown only when the server returns an empty array.
     */
    private RelativeLayout scrollView2;
    private ImageView imgDatePicker;

    private HeaderManager mHeaderManager;
    /**
     * Holds whichever model getModelValues built last; each call assigns a new instance, so the
     * list entries are separate objects.
     */
    HealthConditionModel healthConditionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthcondition);

        mActivity = this;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));

        // Both this and setActionBar tint views with AppMainColor, so the colour must be parsed
        // first.
        initialiseUI();
        setActionBar();
    }

    /**
     * Helper method to get reference for all the views from xml , if we need to initialise the view implement setonclicklistener.
     */
    private void initialiseUI() {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        scrollView2 = (RelativeLayout) findViewById(R.id.scrollView2);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Both containers start hidden, so until the first response arrives neither the empty
        // state nor the scroll view is shown.
        scrollView.setVisibility(View.GONE);
        scrollView2.setVisibility(View.GONE);
        relAdd = (RelativeLayout) findViewById(R.id.relBtn);

        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);

        // setColorFilter with only a colour uses PorterDuff SRC_ATOP, tinting the icon's opaque
        // pixels.
        imgDatePicker.setColorFilter(AppMainColor);
        Drawable drawable1 = relAdd.getBackground();
        drawable1.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        relAdd.setBackground(drawable1);

        // For Arabic, scaling the X axis by -1 mirrors the icon, so it faces the other way.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgDatePicker.setScaleX(-1);
            imgDatePicker.setScaleY(1);
        } else {
            imgDatePicker.setScaleX(1);
            imgDatePicker.setScaleY(1);
        }

        // This button and the header add icon both open the add screen without finishing this one,
        // so coming back triggers onResume and a reload.
        relAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HealthConditionListActivity.this, AddHealthConditionActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setActionBar() {
        ImageView imageLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imageRight = (ImageView) findViewById(R.id.imgright);
        ImageView imageRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView screenTitle = (TextView) findViewById(R.id.header_title);

        imageLeft.setBackgroundResource(R.drawable.back);
        imageRight.setBackgroundResource(R.drawable.add);
        imageRightNext.setBackgroundResource(R.drawable.add);
        screenTitle.setText(getResources().getString(R.string.health_conditions));

        imageLeft.setVisibility(View.VISIBLE);
        imageRight.setVisibility(View.VISIBLE);
        imageRightNext.setVisibility(View.GONE);

        Drawable drawable1 = imageRight.getBackground();
        drawable1.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        imageRight.setBackground(drawable1);

        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same target as the relAdd button.
                Intent intent = new Intent(HealthConditionListActivity.this, AddHealthConditionActivity.class);
                startActivity(intent);
            }
        });

        imageRightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the normal back handling, so the header arrow behaves like the system back
                // key.
                HealthConditionListActivity.this.onBackPressed();
            }
        });

        imageLeft.setBackgroundResource(R.drawable.back);
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imageLeft.setScaleX(-1);
            imageLeft.setScaleY(1);
        } else {
            imageLeft.setScaleX(1);
            imageLeft.setScaleY(1);
        }

    }


    /**
     * Helper method for GET API
     */
    private void getHealthListApi() {
        // The user id stored in preferences at sign-up selects whose conditions are returned.
        InternetManager internetManager = new InternetManager("https://clinic-api.example/api/Settings/HealthConditionList?userId=" + PrefernceManager.getSignUpUserId(mActivity));
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                // A fresh list is created on every response, so results replace the previous load
                // instead of being appended to it.
                healthConditionModelArrayList = new ArrayList<HealthConditionModel>();
                System.out.println("Response length:" + result.length());
                try {
                    JSONArray jsonarray = new JSONArray(result);

                    // An empty array shows scrollView2 and hides the list view with its old
                    // adapter.
                    if (jsonarray.length() == 0) {
                        isHCListEmpty = "true";
                        System.out.println("hey!" + isHCListEmpty);
                        lstMenus.setVisibility(View.GONE);
                        scrollView2.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    } else {
                        // Flag is written as text to match the initial "true" value.
                        isHCListEmpty = "false";

                        System.out.println("hey!" + isHCListEmpty);

                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        scrollView2.setVisibility(View.GONE);

                        // Entries are added in the order the server sends them, and that order is
                        // passed unchanged to the adapter.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonObject = jsonarray.getJSONObject(i);

                            healthConditionModelArrayList.add(getModelValues(jsonObject));
                        }
                        // Only reached in the non-empty branch; after an empty response the list
                        // view is hidden but keeps its old adapter.
                        setAdaper();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }

            // Failures show nothing, so the screen keeps the state from the previous load, or both
            // containers stay hidden on the first load.
            @Override
            public void responseFailure(String result) {

            }
        });
    }

    private HealthConditionModel getModelValues(JSONObject jsonObject) {
        // optString returns "" for a missing key, so an absent field becomes an empty string
        // instead of throwing.
        healthConditionModel = new HealthConditionModel();

        // The server's "ConditionId" becomes the model id that the detail screen puts in its
        // delete request.
        healthConditionModel.setmId(jsonObject.optString("ConditionId"));
        healthConditionModel.setmName(jsonObject.optString("Name"));
        // Stored as the raw server text; the detail screen reformats it for display when the model
        // is opened there.
        healthConditionModel.setmDiagnosedDate(jsonObject.optString("DiagnosedOn"));
        healthConditionModel.setmNotes(jsonObject.optString("Notes"));
        healthConditionModel.setmStatus(jsonObject.optString("Status"));
        healthConditionModel.setmTreatedDoctor(jsonObject.optString("TreatedBy"));
        return healthConditionModel;
    }


    private void setAdaper() {
        // The adapter receives this activity's list instance, the same one just filled in
        // responseSuccess.
        healthConditionListAdapter = new HealthConditionListAdapter(mActivity, healthConditionModelArrayList);
        lstMenus.setAdapter(healthConditionListAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the initial load
        // happens here.
        if (Utils.checkInternetConnection(mActivity)) {
            getHealthListApi();
        } else {
            // Offline resumes keep showing whatever the last successful load displayed.
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
