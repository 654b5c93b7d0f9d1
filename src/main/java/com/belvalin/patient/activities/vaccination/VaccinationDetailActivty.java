/*
 * Shows one vaccination record received through the launching Intent and lets the user either open
 * it for editing or delete it on the server. onCreate parses the app colour first, then reads the
 * record, then builds the form and the header; getIntentData has to run before initialiseUI
 * because the form is filled from the model it loads. The model field is the shared state that
 * feeds the form, the Bundle handed to the edit screen and the id sent with the delete request. A
 * delete that succeeds shows a message and closes the screen; any other outcome shows an error and
 * leaves it open.
 */
package com.belvalin.patient.activities.vaccination;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.VaccinationModel;

import org.json.JSONObject;

public class VaccinationDetailActivty extends AppCompatActivity implements APIConstants,JsonTagConstants {
    private Activity mActivity;
    private EditText edtName,edtTakenOn,edtVaccineName,edtVaccineDetail,edtLot,edtReason;
    private VaccinationModel model;
    private Button btnDelete;
    /**
     * Theme colour parsed once in onCreate from the stored preference string; it tints both the
     * delete button and the header edit icon.
     */
    int AppMainColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vaccinationdetail);
        mActivity = this;
        // Parsed before initialiseUI and setActionBar because both apply it. Color.parseColor
        // throws IllegalArgumentException for a string it cannot read as a colour.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        getIntentData();
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {

        edtName = findViewById(R.id.edtName);
        edtTakenOn = findViewById(R.id.edtTakenOn);
        edtVaccineName = findViewById(R.id.edtVaccineName);
        edtVaccineDetail = findViewById(R.id.edtVaccineDetail);
        edtLot = findViewById(R.id.edtLot);
        edtReason = findViewById(R.id.edtReason);
        btnDelete = findViewById(R.id.btnDelete);
        Drawable drawable = btnDelete.getBackground();
        // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the theme
        // colour.
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnDelete.setBackground(drawable);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked before sending the request; when offline only a
                // generic message is shown and the record is left as it is.
                if (Utils.checkInternetConnection(mActivity)) {
                    deleteVaccinationAPI();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
        // With no model the fields simply stay empty.
        if(model != null){
            edtName.setText(model.getmFor());
            edtVaccineName.setText(model.getmName());
            edtVaccineDetail.setText(model.getmDetails());
            edtLot.setText(model.getmLot());
            edtReason.setText(model.getmNotes());
            // The stored timestamp uses the server's ISO-like pattern and is reformatted to
            // month-day-year for display only; the model keeps its original string.
            edtTakenOn.setText(Utils.dateFormatConversion(model.getmDate(),   "yyyy-MM-dd'T'HH:mm:ss",  "MM-dd-yyyy"));
        }
    }

    private void getIntentData() {

        Bundle bundle = getIntent().getExtras();
        // The record is read under the key "model", the same key the edit button uses when it
        // passes the record on. The cast requires the extra to be a VaccinationModel.
        model = (VaccinationModel) bundle.getSerializable("model");
    }

    public void setActionBar() {
        ImageView mBackButton = findViewById(R.id.imgleft);
        ImageView mEditButton = findViewById(R.id.imgright);
        ImageView mAddButton = findViewById(R.id.imgrightnext);
        TextView mTextTitle = (TextView) findViewById(R.id.header_title);
        mBackButton.setBackgroundResource(R.drawable.back);
        mEditButton.setBackgroundResource(R.drawable.edit_icon);
        mAddButton.setBackgroundResource(R.drawable.add);
        Drawable drawable = mEditButton.getBackground();
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        mEditButton.setBackground(drawable);
        mTextTitle.setText(getResources().getString(R.string.tips_vaccination_schedule));
        mBackButton.setVisibility(View.VISIBLE);
        mEditButton.setVisibility(View.VISIBLE);
        mAddButton.setVisibility(View.GONE);
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                Intent intent = new Intent(mActivity,EditVaccinationActivity.class);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
                // Finishing after the edit screen starts means that going back from it does not
                // return to this view of the old data.
                finish();
            }
        });
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VaccinationDetailActivty.this.onBackPressed();
            }
        });

        mBackButton.setBackgroundResource(R.drawable.back);
        // Mirror the back arrow for right-to-left Arabic layout
        if (PrefernceManager.getLanguage(this).equals("ar")){
            mBackButton.setScaleX(-1);
            mBackButton.setScaleY(1);
        }else{
            mBackButton.setScaleX(1);
            mBackButton.setScaleY(1);
        }
    }
    private void deleteVaccinationAPI() {
        // The server identifies the record to delete only by the id taken from the model, sent as
        // a query parameter.
        final InternetManager internetManager = new InternetManager("https://api.medportal.example/api/Settings/DeleteVaccination?vaccinationId="+model.getmId());
        // A single empty form key/value pair is passed.
        final String[] keys = {""};
        final String[] values = {""};

        internetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successMessage) {
                System.out.println("23072015:delete API Response::"+successMessage);
                try {
                    JSONObject ej  = new JSONObject(successMessage);
                    // Success needs a "Message" field equal to "Success", in any letter case;
                    // optString returns "" when the field is missing, so a missing field counts as
                    // failure.
                    if (ej.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg), Toast.LENGTH_LONG).show();
                        // Closing the screen returns to the one that opened it; if that is the
                        // list, its onResume loads the data again.
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String failureMessage) {
                // Transport-level failures report through this callback rather than
                // responseSuccess.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
}
