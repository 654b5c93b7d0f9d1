/*
 * Shows an existing emergency contact in the contact form, lets the user change it and posts the
 * changes to the server. onCreate must call initialiseUI before getIntentData, because
 * getIntentData writes the EmergencyContactModel from the launching Intent's "model" extra into
 * the inputs that initialiseUI looks up. Save checks connectivity and the three required fields,
 * then editEmergencyContactApi sends the same thirteen keys as the add screen but with the
 * contact's own id. On success it starts EmergencyContactListAcitivity and finishes; on any
 * failure it stays open with the edits in place.
 */
package com.belvalin.patient.activities.emergencycontact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.EmergencyContactModel;

import org.json.JSONObject;

public class EditEmergencyContactActivity extends AppCompatActivity implements APIConstants,JsonTagConstants {

    private EditText edtName,edtRelation,edtAddress,edtStreet,edtCity,edtState,edtPinCode,edtMobile,edtHomePhone,edtOfficePhone,edtRemarks;
    private Button btnSave,btnCancel,btnDelete;
    private TextView txtEmergencyLabel;
    private Activity mActivity;
    /**
     * The contact loaded from the Intent; its id is sent as EmergencyNumberId, and it is null if
     * the extras held no "model".
     */
    private EmergencyContactModel model;

    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergencycontact);
        mActivity=this;
        initialiseUI();
        getIntentData();
        setActionBar();}
    private void getIntentData() {
        Bundle bundle=getIntent().getExtras();
        // If the extras carry no "model" entry, model stays null and every input starts blank.
        model= (EmergencyContactModel) bundle.getSerializable("model");
        if(model!=null){
            edtName.setText(model.getmName());
            edtRelation.setText(model.getmRelation());
            edtAddress.setText(model.getmAddress());
            edtStreet.setText(model.getmStreet());
            edtCity.setText(model.getmCity());
            edtState.setText(model.getmState());
            edtPinCode.setText(model.getmPinCode());
            edtMobile.setText(model.getmMobile());
            edtHomePhone.setText(model.getmHomePhone());
            edtOfficePhone.setText(model.getmOfficePhone());
            edtRemarks.setText(model.getmRemarks());
        }

    }


    private void initialiseUI()
    {

        edtName = (EditText) findViewById(R.id.edtName);
        edtRelation = (EditText) findViewById(R.id.edtRelation);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtStreet = (EditText) findViewById(R.id.edtStreet);
        edtCity = (EditText) findViewById(R.id.edtCity);
        // As on the add screen, the State input is the view with id edtVerifyCode.
        edtState = (EditText) findViewById(R.id.edtVerifyCode);
        edtPinCode = (EditText) findViewById(R.id.edtPinCode);
        edtMobile = (EditText) findViewById(R.id.edtMobile);
        edtHomePhone = (EditText) findViewById(R.id.edtHomePhone);
        edtOfficePhone = (EditText) findViewById(R.id.edtOfficePhone);
        edtRemarks = (EditText) findViewById(R.id.edtRemarks);
        btnCancel= (Button) findViewById(R.id.btnCancel);
        btnSave= (Button) findViewById(R.id.btnSave);
        btnDelete= (Button) findViewById(R.id.btnDelete);
        // The layout's delete button is hidden on this screen.
        btnDelete.setVisibility(View.GONE);
        scrollView= (ScrollView) findViewById(R.id.scrollView);

        Drawable drawable = btnSave.getBackground();
        drawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)), PorterDuff.Mode.SRC_IN);
        btnSave.setBackground(drawable);

        txtEmergencyLabel= (TextView) findViewById(R.id.txtEmergencyLabel);
        txtEmergencyLabel.setText(getResources().getString(R.string.editemergency_label));
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);

                return false;
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the fields, so an offline user gets the generic
                // error even when required fields are blank. The required-field rule, with
                // trimming, matches the add screen.
                boolean value= Utils.checkInternetConnection(mActivity);
                if(value) {
                    if (!edtMobile.getText().toString().trim().equals("") && !edtName.getText().toString().trim().equals("") && !edtAddress.getText().toString().trim().equals("")) {
                        editEmergencyContactApi();
                    } else
                        Toast.makeText(mActivity, getResources().getString(R.string.contact_warningmsg), Toast.LENGTH_LONG).show();
                }
                else
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only finishes and leaves the list flags untouched, unlike the add screen.
                finish();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
          }
        });
    }

    public void setActionBar() {

        ImageView imgLeft=(ImageView) findViewById(R.id.imgleft);
        ImageView imgRight=(ImageView) findViewById(R.id.imgright);
        ImageView imgRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView headerTitle=(TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgRightNext.setBackgroundResource(R.drawable.add);
        headerTitle.setText(getResources().getString(R.string.editemergency_label));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgRightNext.setVisibility(View.GONE);

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { }
        });

        imgRightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The back arrow goes through onBackPressed, so both back paths share one
                // behaviour.
                onBackPressed();

            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        // For Arabic, a scale of -1 on the X axis mirrors the back arrow so it points
        // right for right-to-left reading.
        if(PrefernceManager.getLanguage(mActivity).equals("ar"))
        {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);}
        else
        {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }}
    private void editEmergencyContactApi()
    {
        InternetManager internetManager=new InternetManager("https://api.patientcare.example/api/Settings/EditEmergencyNumber");
        String[] keysName = {"EmergencyNumberId","UserId","Name","Relation","Address","Street","City","State","PinCode","MobileNumber", "HomePhone","OfficePhone","Remarks"};
        // Index-aligned with keysName; model.getmId() fills EmergencyNumberId, so this needs model
        // to be non-null, which holds only when the launching Intent carried the "model" extra.
        String[] keysValue = {model.getmId(),PrefernceManager.getSignUpUserId(mActivity),edtName.getText().toString(),edtRelation.getText().toString(),edtAddress.getText().toString(),edtStreet.getText().toString(),edtCity.getText().toString(),edtState.getText().toString(),edtPinCode.getText().toString(),edtMobile.getText().toString(),edtHomePhone.getText().toString(),edtOfficePhone.getText().toString(),edtRemarks.getText().toString()};
        internetManager.getResponsePOST(mActivity, keysName, keysValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::"+result);
                try {
                    JSONObject j1 = new JSONObject(result);
                    String value=j1.optString("Message");
                    // Success is decided only by the Message field, compared ignoring case; a
                    // missing field yields an empty string and counts as failure.
                    if(value.equalsIgnoreCase("Success"))
                    {

                        Toast.makeText(mActivity, getResources().getString(R.string.surgery_successeditmsg), Toast.LENGTH_LONG).show();
                        // A new list screen is started before this one finishes, so the user lands
                        // on a freshly created list.
                        Intent intent=new Intent(mActivity,EmergencyContactListAcitivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        // Unlike the add screen, a failure keeps the activity open with the user's
                        // edits, so Save can be pressed again.
                        Toast.makeText(mActivity,getResources().getString(R.string.allergy_error_msg),Toast.LENGTH_LONG).show();

                    }

                }catch (Exception e)
                {
                    Toast.makeText(mActivity,getResources().getString(R.string.allergy_error_msg),Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String failureResponse)
            {
                // A transport failure shows the same error toast as a rejected or unparseable
                // response and also keeps the screen open.
                Toast.makeText(mActivity,getResources().getString(R.string.allergy_error_msg),Toast.LENGTH_LONG).show();
            }
        });
    }
}
