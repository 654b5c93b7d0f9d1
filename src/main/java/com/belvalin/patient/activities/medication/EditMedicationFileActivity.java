/*
 * Shows one medication record read-only, taken from the launching Intent's "model" extra as a
 * serialized MedicationModel. initialiseUI binds the views and wires Cancel, then calls
 * getIntentData, which fills the name, loads the record's image and opens it in CommenWebView when
 * tapped. setProvider and setInstitutions then show the business type and hospital name, each as a
 * single disabled spinner entry. A row is hidden when its model value is the text "null", compared
 * without regard to case.
 */
package com.belvalin.patient.activities.medication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.CommenWebView;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.MedicationModel;

import java.util.ArrayList;

public class EditMedicationFileActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private ImageView imgBanner;
    private Spinner spnBuisness, spnInstitutions;
    private RelativeLayout relUpload;
    private String strBuisness, strInstitution,strImage;
    private ProgressBar progress;
    Activity mActivity;
    private EditText edtMedicineName;
    private ArrayList<String> businessTypes;
    private ArrayList<String> arrayList,arrayListid;
    private MedicationModel model;
    Button btnCancel;
    private Button btnSave;
    TextView txtBuisness,txtInstitutions;
    private int bussinessPos = 0;
    private int intitutionPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitvity_medicationfile);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    /**
     * initialise ui for the activity
     */
    private void initialiseUI() {
        relUpload = (RelativeLayout) findViewById(R.id.relUpload);
        imgBanner = (ImageView) findViewById(R.id.imgBanner);
        spnBuisness = (Spinner) findViewById(R.id.spnBuisness);
        spnInstitutions = (Spinner) findViewById(R.id.spnInstitutions);
        edtMedicineName = (EditText) findViewById(R.id.edtMedicineName);
        progress = (ProgressBar) findViewById(R.id.progress);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        txtBuisness = (TextView) findViewById(R.id.txtBuisness);
        txtInstitutions = (TextView) findViewById(R.id.txtInstitutions);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs last because it and the methods it calls write into the views found above.
        getIntentData();
    }

    /**
     * setting action bar
     */
    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        ImageView imgrightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView header_title = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightNext.setBackgroundResource(R.drawable.add);
        header_title.setText(getResources().getString(R.string.eprescription_details));
        imgLeft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightNext.setVisibility(View.GONE);

        imgright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        imgrightNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        // For Arabic the back arrow is mirrored by scaling the X axis by -1.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    public void setProvider()
    {
        // A "null" business type hides the institution row as well, but setInstitutions, called
        // below, sets that row's visibility again from the hospital name, so it can reappear.
        if (model.getmBusinessType().equalsIgnoreCase("null")) {

            spnBuisness.setVisibility(View.GONE);
            txtBuisness.setVisibility(View.GONE);
            spnInstitutions.setVisibility(View.GONE);
            txtInstitutions.setVisibility(View.GONE);

        } else {
            spnBuisness.setVisibility(View.VISIBLE);
            txtBuisness.setVisibility(View.VISIBLE);
        }
            // The adapter is built whether or not the row is visible; replace removes every
            // occurrence of "null", so a value of "null" becomes one empty entry, and the spinner
            // is disabled so its single entry cannot change.
            businessTypes = new ArrayList<String>();
            businessTypes.add(model.getmBusinessType().replace("null",""));
            ArrayAdapter buisnessAdapter = new ArrayAdapter(mActivity, R.layout.spinner_layout, businessTypes);
            spnBuisness.setAdapter(buisnessAdapter);
            spnBuisness.setEnabled(false);

        setInstitutions();


    }


public void setInstitutions()
{
    // Decides the institution row alone; a hidden row still receives a one-entry disabled adapter
    // below.
    if (model.getmHospitalName().equalsIgnoreCase("null"))
    {
        spnInstitutions.setVisibility(View.GONE);
        txtInstitutions.setVisibility(View.GONE);
    }
        else
    {
        spnInstitutions.setVisibility(View.VISIBLE);
        txtInstitutions.setVisibility(View.VISIBLE);
    }

    arrayList= new ArrayList<String>();
    arrayList.add(model.getmHospitalName().replace("null",""));
    ArrayAdapter adapterInstitutions = new ArrayAdapter(mActivity, R.layout.spinner_layout, arrayList);
    spnInstitutions.setAdapter(adapterInstitutions);
    spnInstitutions.setEnabled(false);

}






    private void getIntentData() {
        // The record must arrive as a MedicationModel under the "model" key; every later step
        // reads from it.
        model=(MedicationModel)getIntent().getExtras().getSerializable("model");
          edtMedicineName.setText(model.getmName());
          // Loads the image from the server base path joined with the record's image path, with
          // the progress view passed along for the load.
          Utils.setImagestore(mActivity, "https://api.clinic-portal.example/"+ model.getmImage(), imgBanner, progress);

        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Only spaces are encoded as %20 before the URL is handed to CommenWebView; other
               // characters pass through unchanged.
               String strurls = "https://api.clinic-portal.example/"+model.getmImage().replaceAll(" ","%20");
                System.out.println(strurls + " 21082016");
                Intent mIntent = new Intent(mActivity, CommenWebView.class);
                mIntent.putExtra("mTitle", model.getmName());
                mIntent.putExtra("url", strurls);
                mActivity.startActivity(mIntent);
            }
        });
        setProvider();
    }


}
