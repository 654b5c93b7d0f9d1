/*
 * Fetches the signed-in user's vaccinations from the server every time the screen resumes, turns
 * each element of the returned JSON array into a VaccinationModel, and shows them through
 * VaccinationListAdapter, or shows an empty-state panel when the array is empty. onCreate only
 * builds the views and the header; the loading happens in onResume, so coming back from the add or
 * detail screens reloads the list. The header add icon and the bottom button both open
 * AddVaccinationActivity. A static flag records whether a non-empty list has been loaded.
 */
package com.belvalin.patient.activities.vaccination;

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
import com.belvalin.patient.adapters.VaccinationListAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.VaccinationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VaccinationListActivity extends AppCompatActivity implements APIConstants,JsonTagConstants {

    private Activity mActivity;
    private RelativeLayout btnAdd;
    private ImageView imgDatePicker;
    private ImageView mBackButton,mAddButton;
    /**
     * Static String flag that starts as "true". Only getVaccinationListApi in this class changes
     * it, setting it to "false" when a response holds at least one record. Being static, its value
     * is shared across instances of this activity.
     */
    public static String isVaccineListEmpty = "true";
    private ListView lstMenus;
    /**
     * Empty-state panel, shown only when the server returns an empty array.
     */
    private RelativeLayout scrollView2;
    private ScrollView scrollView;
    private RelativeLayout relAdd;
    VaccinationListAdapter vaccinationListAdapter;
    /**
     * Reassigned on every getModelValues call. Each call creates a new object, so every list entry
     * stays distinct.
     */
    private VaccinationModel vaccineModel;
    private ArrayList<VaccinationModel> vaccinationModelArrayList;
    int AppMainColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccination);


        mActivity = this;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        lstMenus = (ListView)findViewById(R.id.lstMenus);
        scrollView2 = findViewById(R.id.scrollView2);
        scrollView = findViewById(R.id.scrollView);
        // Both panels stay hidden until a response decides whether the list or the empty state is
        // shown.
        scrollView.setVisibility(View.GONE);
        scrollView2.setVisibility(View.GONE);
        btnAdd =  findViewById(R.id.relBtn);
        imgDatePicker =  findViewById(R.id.imgDatePicker);

        imgDatePicker.setColorFilter(AppMainColor);
        Drawable drawable = btnAdd.getBackground();
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnAdd.setBackground(drawable);
        // Mirrors the date-picker icon when the stored language is "ar", the same way the header
        // back arrow is mirrored.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")){
            imgDatePicker.setScaleX(-1);
            imgDatePicker.setScaleY(1);
        }else{
            imgDatePicker.setScaleX(1);
            imgDatePicker.setScaleY(1);
        }
        // Does the same thing as the header add icon, so both entry points open the same add
        // screen.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VaccinationListActivity.this,AddVaccinationActivity.class);
                VaccinationListActivity.this.startActivity(intent);
            }
        });
    }

    public void setActionBar() {
        ImageView mBackButton = findViewById(R.id.imgleft);
        ImageView mAddButton = findViewById(R.id.imgright);
        TextView mTextTitle = (TextView) findViewById(R.id.header_title);
        mBackButton.setBackgroundResource(R.drawable.back);
        mAddButton.setBackgroundResource(R.drawable.add);
        Drawable drawable = mAddButton.getBackground();
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        mAddButton.setBackground(drawable);
        mTextTitle.setText(getResources().getString(R.string.vaccinations));

        mBackButton.setVisibility(View.VISIBLE);
        mAddButton.setVisibility(View.VISIBLE);


        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VaccinationListActivity.this,AddVaccinationActivity.class);
                VaccinationListActivity.this.startActivity(intent);
            }
        });
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VaccinationListActivity.this.onBackPressed();
                // Hides the soft keyboard after going back.
                Utils.hideKeyBoard(mActivity);
            }
        });

        mBackButton.setBackgroundResource(R.drawable.back);
        if (PrefernceManager.getLanguage(mActivity).equals("ar")){
            mBackButton.setScaleX(-1);
            mBackButton.setScaleY(1);
        }else{
            mBackButton.setScaleX(1);
            mBackButton.setScaleY(1);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (Utils.checkInternetConnection(mActivity)) {
            getVaccinationListApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }
    private void getVaccinationListApi() {
        // GET request keyed by the user id stored in preferences.
        final InternetManager internetManager = new InternetManager("https://api.medportal.example/api/Settings/VaccinationList?userId="+PrefernceManager.getSignUpUserId(mActivity));
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successMessage) {

                // A new list is built for each response, so a reload replaces the old entries
                // instead of adding to them.
                vaccinationModelArrayList = new ArrayList<VaccinationModel>();
                System.out.println("Response:" + successMessage);

                try {

                    // The body must be a top-level JSON array. Anything else throws, the empty
                    // catch swallows it, and the views keep their previous state.
                    JSONArray myJsonArray = new JSONArray(successMessage);
                    // An empty array hides the list and shows the empty-state panel; the adapter
                    // is left untouched.
                    if (myJsonArray.length() == 0) {
                        lstMenus.setVisibility(View.GONE);
                        scrollView2.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);

                    } else {

                        isVaccineListEmpty = "false";
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        scrollView2.setVisibility(View.GONE);
                        System.out.println("hey!"+isVaccineListEmpty);
                        // Keeps the server's order: an array of three objects becomes three models
                        // at positions 0, 1 and 2.
                        for (int i = 0; i < myJsonArray.length(); i++) {

                            JSONObject myJsonObject = myJsonArray.getJSONObject(i);

                            vaccinationModelArrayList.add(getModelValues(myJsonObject));
                        }

                        // A new adapter over the fresh list is set after every successful load.
                        setAdaper();

                    }
                } catch (Exception e) {
                }
            }

            // A failed request changes nothing on screen and shows no message.
            @Override
            public void responseFailure(String failureMessage) {

            }
        });

    }

    private void setAdaper() {
        vaccinationListAdapter = new VaccinationListAdapter(mActivity,vaccinationModelArrayList);
        lstMenus.setAdapter(vaccinationListAdapter);
    }

    /**
     * optString turns a missing key into "" instead of null, so every field of the model is a
     * non-null string. The date is kept in the server's raw format and is reformatted only by the
     * detail screen.
     */
    private VaccinationModel getModelValues(JSONObject myJsonObject) {
        vaccineModel = new VaccinationModel();

        vaccineModel.setmId(myJsonObject.optString("VaccinationId"));
        vaccineModel.setmDate(myJsonObject.optString("VaccinationDate"));
        vaccineModel.setmDetails(myJsonObject.optString("VaccinationDetails"));
        vaccineModel.setmFor(myJsonObject.optString("VaccinationFor"));
        vaccineModel.setmLot(myJsonObject.optString("LotNumber"));
        vaccineModel.setmName(myJsonObject.optString("VaccinationName"));
        vaccineModel.setmNotes(myJsonObject.optString("Notes"));
        return vaccineModel;
    }
}
