/*
 * Lets the user enter a new emergency contact and send it to the server as a form POST. onCreate
 * inflates the contact layout, wires the fields and buttons in initialiseUI, then sets up the
 * header in setActionBar. Save requires non-blank mobile, name and address before
 * addEmergencyContactApi posts thirteen index-matched key and value arrays with an empty record
 * id. Cancel, the header back arrow and the system back key all read the static string flag
 * isEmergencyListEmpty on EmergencyContactListAcitivity, and a successful save sets that flag to
 * "false".
 */
package com.belvalin.patient.activities.emergencycontact;

import android.app.Activity;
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

import org.json.JSONObject;

public class AddEmergencyContactActivity extends AppCompatActivity implements APIConstants,JsonTagConstants {

    /**
     * One input per value the POST sends; the State input is the view whose id is edtVerifyCode,
     * and its text goes out under the State key.
     */
    private EditText edtName,edtRelation,edtAddress,edtStreet,edtCity,edtState,edtPinCode,edtMobile,edtHomePhone,edtOfficePhone,edtRemarks;
    private Button btnSave,btnCancel;
    private TextView txtEmergencyLabel;
    private Activity mActivity;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergencycontact);
        // mActivity must be set before initialiseUI, because the colour lookup and every listener
        // use it as the Context.
        mActivity=this;
        initialiseUI();
        // Runs after setContentView, since it looks up header views that only exist once the
        // layout is inflated.
        setActionBar();}
    private void initialiseUI()
    {

        edtName = (EditText) findViewById(R.id.edtName);
        edtRelation = (EditText) findViewById(R.id.edtRelation);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtStreet = (EditText) findViewById(R.id.edtStreet);
        edtCity = (EditText) findViewById(R.id.edtCity);
        edtState = (EditText) findViewById(R.id.edtVerifyCode);
        edtPinCode = (EditText) findViewById(R.id.edtPinCode);
        edtMobile = (EditText) findViewById(R.id.edtMobile);
        edtHomePhone = (EditText) findViewById(R.id.edtHomePhone);
        edtOfficePhone = (EditText) findViewById(R.id.edtOfficePhone);
        edtRemarks = (EditText) findViewById(R.id.edtRemarks);
        btnCancel= (Button) findViewById(R.id.btnCancel);
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        btnSave= (Button) findViewById(R.id.btnSave);
        // The Save button's own background drawable is tinted with the app colour stored in
        // preferences; SRC_IN keeps the drawable's shape and replaces its colour. Color.parseColor
        // throws IllegalArgumentException if the stored string is not a colour it can parse.
        Drawable drawable = btnSave.getBackground();
        drawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)), PorterDuff.Mode.SRC_IN);
        btnSave.setBackground(drawable);

        txtEmergencyLabel= (TextView) findViewById(R.id.txtEmergencyLabel);
        txtEmergencyLabel.setText(getResources().getString(R.string.emergency_label));
        // Touching the scroll area hides the keyboard; returning false leaves the touch
        // unconsumed, so the view still scrolls.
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
             // Only mobile, name and address are required, and trim makes a field of spaces count
             // as empty: a name of "  " with mobile and address filled shows the warning toast and
             // sends nothing.
             if(!edtMobile.getText().toString().trim().equals("") && !edtName.getText().toString().trim().equals("") && !edtAddress.getText().toString().trim().equals(""))
             {
                 addEmergencyContactApi();
             }
            else
                 Toast.makeText(mActivity,getResources().getString(R.string.contact_warningmsg),Toast.LENGTH_LONG).show();}
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"+EmergencyContactListAcitivity.isEmergencyListEmpty);
                // The screen closes only when the flag is exactly "false" or "true"; with "true"
                // it also sets isEmergencyListBackPressed to "true". Any other string leaves the
                // screen open, and only the keyboard is hidden.
                if(EmergencyContactListAcitivity.isEmergencyListEmpty.equals("false"))
                {
                    System.out.println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"+EmergencyContactListAcitivity.isEmergencyListEmpty);
                    mActivity.finish();}
                else if(EmergencyContactListAcitivity.isEmergencyListEmpty.equals("true")) {
                    System.out.println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"+EmergencyContactListAcitivity.isEmergencyListEmpty);
                    EmergencyContactListAcitivity.isEmergencyListBackPressed = "true";

                    mActivity.finish();}
                // Runs on every path, after finish() has been requested.
                Utils.hideKeyBoard(mActivity);
            }
        });
    }

    /**
     * Only the back arrow is shown in the header; both right-hand icons are hidden and get empty
     * click handlers.
     */
    public void setActionBar() {

        ImageView imgLeft=(ImageView) findViewById(R.id.imgleft);
        ImageView imgRight=(ImageView) findViewById(R.id.imgright);
        ImageView imgRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView headerTitle=(TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgRightNext.setBackgroundResource(R.drawable.add);
        imgRight.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)), PorterDuff.Mode.SRC_IN);
        headerTitle.setText(getResources().getString(R.string.emergency_label));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgRightNext.setVisibility(View.GONE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 }
        });
        imgRightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 }
        });
        // The back arrow repeats the cancel button's flag handling, so both exits leave the flags
        // in the same state.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                System.out.println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"+EmergencyContactListAcitivity.isEmergencyListEmpty);
                if(EmergencyContactListAcitivity.isEmergencyListEmpty.equals("false"))
                {
                    System.out.println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"+EmergencyContactListAcitivity.isEmergencyListEmpty);
                    mActivity.finish();}
                else if(EmergencyContactListAcitivity.isEmergencyListEmpty.equals("true")) {
                    System.out.println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"+EmergencyContactListAcitivity.isEmergencyListEmpty);
                    EmergencyContactListAcitivity.isEmergencyListBackPressed = "true";

                    mActivity.finish();}
                Utils.hideKeyBoard(mActivity);
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        // For Arabic, a scale of -1 on the X axis mirrors the back arrow so it points
        // right, matching right-to-left reading.
        if(PrefernceManager.getLanguage(mActivity).equals("ar"))
        {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);}
        else
        {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }}
    /**
     * keysName[i] is sent with keysValue[i], so a new field has to be inserted at the same
     * position in both arrays. The id goes out empty here, where the edit screen sends the stored
     * contact id. Field text is sent untrimmed, only the required-field check trims.
     */
    private void addEmergencyContactApi()
    {
        InternetManager internetManager=new InternetManager("https://api.patientcare.example/api/Settings/AddEmergencyNumber");
        String[] keysName = {"EmergencyNumberId","UserId","Name","Relation","Address","Street","City","State","PinCode","MobileNumber", "HomePhone","OfficePhone","Remarks"};
        String[] keysValue = {"",PrefernceManager.getSignUpUserId(mActivity),edtName.getText().toString(),edtRelation.getText().toString(),edtAddress.getText().toString(),edtStreet.getText().toString(),edtCity.getText().toString(),edtState.getText().toString(),edtPinCode.getText().toString(),edtMobile.getText().toString(),edtHomePhone.getText().toString(),edtOfficePhone.getText().toString(),edtRemarks.getText().toString()};
        internetManager.getResponsePOST(mActivity, keysName, keysValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::"+result);
                try {
                    // Only the Message field decides success, compared ignoring case, so "success"
                    // also counts. A missing field gives optString's empty string and takes the
                    // error branch, and text that is not JSON lands in the catch.
                    JSONObject j1 = new JSONObject(result);
                    String value=j1.optString("Message");
                    if(value.equalsIgnoreCase("Success"))
                    {
                        // After a successful add the flag reads "false", so a later cancel or back
                        // press here closes without setting isEmergencyListBackPressed.
                        EmergencyContactListAcitivity.isEmergencyListEmpty="false";
                        Toast.makeText(mActivity, getResources().getString(R.string.surgery_successeditmsg), Toast.LENGTH_LONG).show();
                        // Every outcome, success, server error, bad JSON or transport failure,
                        // closes the screen, so entered text is not kept after a failed save.
                        finish();}
                    else
                    {
                        Toast.makeText(mActivity,getResources().getString(R.string.allergy_error_msg),Toast.LENGTH_LONG).show();
                        finish();
                    }

                }catch (Exception e)
                {
                    Toast.makeText(mActivity,getResources().getString(R.string.allergy_error_msg),Toast.LENGTH_LONG).show();
                    finish();
                }

            }

            @Override
            public void responseFailure(String failureResponse)
            {
                Toast.makeText(mActivity,getResources().getString(R.string.allergy_error_msg),Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() starts finishing the activity first; the flag checks below still
        // run in the same call, so a "true" flag is still turned into isEmergencyListBackPressed =
        // "true".
        super.onBackPressed();
        if(EmergencyContactListAcitivity.isEmergencyListEmpty.equals("false"))
        {
            System.out.println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"+EmergencyContactListAcitivity.isEmergencyListEmpty);
            mActivity.finish();}
        else if(EmergencyContactListAcitivity.isEmergencyListEmpty.equals("true")) {
            System.out.println("20112015:EmergencyContactListAcitivity.isEmergencyListEmpty:"+EmergencyContactListAcitivity.isEmergencyListEmpty);
            EmergencyContactListAcitivity.isEmergencyListBackPressed = "true";

            mActivity.finish();}
        Utils.hideKeyBoard(mActivity);
    }
}
