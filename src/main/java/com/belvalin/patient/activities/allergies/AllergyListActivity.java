package com.belvalin.patient.activities.allergies;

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
import com.belvalin.patient.adapters.AllergyListAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.HeaderManager;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AllergyModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class used for the Allergy List
 */
public class AllergyListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    private AllergyListAdapter allergyListAdapter; //Adapter for the list view
    private ArrayList<AllergyModel> allergyModelArrayList; //Array list for the AllergyModel
    private HeaderManager mHeaderManager; //Header manager
    private AllergyModel allergyModel; //Creating the variable for the AllergyModel object
    private ListView lstMenus; //ListView for Allergy
    private ScrollView scrollView; //ScrollView for Allergy list
    private RelativeLayout btnAdd; //Add button for Allergy list
    private ImageView mBackButton; //back image button for Allergy page header
    private ImageView mAddButton; //Add Image button for Allergy list
    private RelativeLayout mHeader; //Header for Allergy
    /**
     * Holds "true" or "false" as text. It starts as "true" and is rewritten on every successful
     * list response.
     */
    public static String isAllergyListEmpty="true"; //defining to check whether list is empty or not
    private RelativeLayout scrollView2; //layout shown when the Allergy list is empty
    private ImageView imgDatePicker; // Date picker icon
    int AppMainColor; //App main color for dynamic customization

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergies);
        mActivity = this;
        // Must run before initialiseUI and setActionBar, which tint views with this colour.
        // Color.parseColor throws IllegalArgumentException if the stored value is not a colour
        // string such as "#RRGGBB".
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        initialiseUI();
        setActionBar();
    }

    /**
     * This method used to initialize the UI view
     */
    private void initialiseUI() {

        lstMenus = (ListView) findViewById(R.id.lstMenus);
        scrollView2 = (RelativeLayout) findViewById(R.id.scrollView2);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Both containers stay hidden until the list response decides which one to show.
        scrollView.setVisibility(View.GONE);
        scrollView2.setVisibility(View.GONE);
        btnAdd = (RelativeLayout) findViewById(R.id.relBtn);
        imgDatePicker=(ImageView)findViewById(R.id.imgDatePicker);
        imgDatePicker.setColorFilter(AppMainColor);
        Drawable drawable=btnAdd.getBackground();
        // SRC_IN keeps the drawable's shape and replaces its colour with the app colour.
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnAdd.setBackground(drawable);
        /* Mirroring the icon for the Arabic language */
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            // Scaling the X axis by -1 mirrors the icon horizontally. The else branch resets it to 1
            // so no earlier flip remains.
            imgDatePicker.setScaleX(-1.0f);
            imgDatePicker.setScaleY(1.0f);
        } else {
            imgDatePicker.setScaleX(1.0f);
            imgDatePicker.setScaleY(1.0f);
        }

        // The bottom button and the header's right icon open the same add screen.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AllergyListActivity.this, AddAllergiesActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * This method is used to for Customizing the Actionbar Text and iamge
     */
    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        TextView txtHeaderTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        Drawable drawable=imgRight.getBackground();
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        imgRight.setBackground(drawable);
        txtHeaderTitle.setText(getResources().getString(R.string.allergy));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AllergyListActivity.this, AddAllergiesActivity.class);
                startActivity(i);
            }
        });

        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Utils.hideKeyBoard(mActivity);
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1.0f);
            imgLeft.setScaleY(1.0f);
        } else {
            imgLeft.setScaleX(1.0f);
            imgLeft.setScaleY(1.0f);
        }
    }


    /**
     * This method used for calling th webservice for the
     * Allergylist page and to check whether the response is empty or not
     */
    private void getHealthListApi() {
        // The user id is appended as a query parameter. The response is expected to be a JSON
        // array with one object per allergy.
        InternetManager allergyListManager = new InternetManager("https://patient-api.example/api/Settings/AllergyList?userId="+ PrefernceManager.getSignUpUserId(mActivity));
        allergyListManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            public void responseSuccess(String response)
            {
                // A new list is built for every response, so a reload replaces the rows instead of
                // appending to them.
                allergyModelArrayList = new ArrayList<AllergyModel>();
                System.out.println("Response:"+response);
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    JSONObject jsonObject;

                    // An empty array shows the empty-state layout instead of the list.
                    if (jsonArray.length()==0)
                    {
                        isAllergyListEmpty="true";
                        System.out.println("hey!" + isAllergyListEmpty);

                        scrollView2.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    }
                    else
                    {
                        isAllergyListEmpty="false";
                        System.out.println("hey!" + isAllergyListEmpty);

                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        scrollView2.setVisibility(View.GONE);
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            jsonObject = jsonArray.getJSONObject(i);
                            allergyModelArrayList.add(getModelValues(jsonObject));
                        }
                        // The adapter is rebuilt from the fresh list on every load.
                        setAdaper();
                    }
                }
                catch (Exception e)
                {
                    Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }


            public void responseFailure(String failureResponse) {
            }
        });
    }


    /**
     * This method used to get the model values from the
     * AllergyList WebService
     *
     * @param jObj
     * @return model
     */
    private AllergyModel getModelValues(JSONObject jObj) {
        // optString yields "" for a missing key, so no model field is ever null.
        allergyModel = new AllergyModel();
        allergyModel.setmId(jObj.optString("AllergyId"));
        allergyModel.setmName(jObj.optString("AllergyName"));
        allergyModel.setmDiagnosedDate(jObj.optString("DiagnosedOn"));
        allergyModel.setmMedication(jObj.optString("Medication"));
        allergyModel.setmNotes(jObj.optString("AdditionalNotes"));
        allergyModel.setmOccurence(jObj.optString("Occurence"));
        allergyModel.setmReaction(jObj.optString("Reaction"));
        allergyModel.setmTrigger(jObj.optString("TriggeredBy"));

        return allergyModel;
    }

    /**
     * This method used to set the Adapter for
     * AllergyList
     */
    private void setAdaper() {
        allergyListAdapter = new AllergyListAdapter(mActivity, allergyModelArrayList);

        lstMenus.setAdapter(allergyListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list reloads after returning from the add or edit screen.
        if (Utils.checkInternetConnection(mActivity))
        {
            getHealthListApi();
        }
        else
        {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
