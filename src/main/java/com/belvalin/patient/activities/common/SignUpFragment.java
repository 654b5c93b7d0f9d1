/*
 * Collects the mobile number and an optional record number, checks the number, and posts both to
 * the sign-in API. The outcome depends on the reply's Status. The number, the record number and
 * the user type are saved to preferences before the request, so they stay stored even if it fails.
 * On success the returned patient record id becomes the sign-up user id, and a ProfileModel built
 * from PatientData goes to the agreement screen in the "model" extra. onCreate also requests
 * RECEIVE_SMS when it is not granted and shows the intro only on a fresh start.
 */
package com.belvalin.patient.activities.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.UserStatusDialog;
import com.belvalin.patient.activities.dialog.intro_page;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ProfileModel;

import org.json.JSONObject;

/**
 * Sign-up screen (an Activity despite its name), opened by the launcher when nobody is signed in
 * and after logout. The mobile number (and an optional patient record number) is sent to the
 * sign-in API, which answers with the patient and sends the track code by SMS. The user id is
 * stored and the sign-up goes on to the agreement (SignUpTermsandCondtions), then VerifyTrackCode.
 */
public class SignUpFragment extends AppCompatActivity implements APIConstants, JsonTagConstants {

    /**
     * Request code sent with the RECEIVE_SMS permission request.
     */
    private static final int REQUEST_SMS = 2;
    /** This app signs up patients: user type 1, as the agreement page is asked for. */
    private static final String USER_TYPE_PATIENT = "1";

    private Activity mActivity;
    private EditText edtMobileNumber, edtRecordNumber;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        mActivity = this;
        initialiseUI();
        setActionBar();
        // SmsReceiver fills the track code in from the SMS, which needs this permission
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            // Asked on every onCreate while the permission is missing. A refusal does not block
            // the sign-up here.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECEIVE_SMS}, REQUEST_SMS);
        }
        // A saved state means the activity is being recreated (for example on rotation), so the
        // intro is not shown again.
        if (savedInstanceState == null) {
            showIntro();
        }
    }

    private void initialiseUI() {
        ScrollView scrollView = findViewById(R.id.scrollView);
        edtMobileNumber = findViewById(R.id.edtMobileNumber);
        edtRecordNumber = findViewById(R.id.edtRecordNumber);
        btnSubmit = findViewById(R.id.btnSubmit);
        TextView txtReset = findViewById(R.id.txtReset);

        // The button takes the practice group colour, like the other screens' buttons
        Drawable background = btnSubmit.getBackground();
        // parseColor throws on an unparseable stored colour. SRC_IN keeps the button's shape but
        // uses the practice colour.
        background.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)), PorterDuff.Mode.SRC_IN);
        btnSubmit.setBackground(background);

        // Hide Keyboard on Touch of Scroll View
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // The number is checked before connectivity. An invalid number only moves focus to
                // the field with the error text, and nothing is sent.
                if (!Utils.isValidMobile(edtMobileNumber.getText().toString())) {
                    Utils.requestFocus(edtMobileNumber, mActivity, getResources().getString(R.string.start_mobile_invalid));
                } else if (Utils.checkInternetConnection(mActivity)) {
                    signInAPI();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen title is passed as "mTitle"; resetpassword_webview reads it from that
                // extra.
                Intent intent = new Intent(mActivity, resetpassword_webview.class);
                intent.putExtra("mTitle", getResources().getString(R.string.ResetPassword_header));
                startActivity(intent);
            }
        });
    }

    public void setActionBar() {
        TextView txtHeader = findViewById(R.id.header_title);
        txtHeader.setText(getResources().getString(R.string.start_signup_header));
    }

    /**
     * The intro: how to call the service and its website.
     */
    private void showIntro() {
        // The transparent window background means only the dialog layout's own background is
        // drawn. Cancelable lets back or an outside tap close it.
        intro_page dialog = new intro_page(mActivity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Signs in with the mobile number. VerifyTrackCode sends the same request again (resend code)
     * from the values stored here.
     */
    private void signInAPI() {
        final String mobileNumber = edtMobileNumber.getText().toString().trim();
        final String recordNumber = edtRecordNumber.getText().toString().trim();
        // Stored before the request so the resend in VerifyTrackCode can rebuild it. The key
        // strings, spelling included, are what it reads back.
        PrefernceManager.saveaData(mActivity, "MobileNumber", mobileNumber);
        PrefernceManager.saveaData(mActivity, "PetentRecordNumber", recordNumber);
        PrefernceManager.saveaData(mActivity, "userType", USER_TYPE_PATIENT);

        // Uses the stored device id when one exists; otherwise Utils.getDeviceID supplies it.
        String deviceId = PrefernceManager.getDeviceID(mActivity).equals("")
                ? Utils.getDeviceID(mActivity) : PrefernceManager.getDeviceID(mActivity);

        InternetManager im = new InternetManager("https://patient-api.example/api/Register/Signin");
        // key and value are parallel arrays of seven: entry i of value is sent under entry i of
        // key, for example index 3 pairs "MobileNumber" with mobileNumber. PatientRecordId takes
        // the stored sign-up user id, which is empty until a sign-in has succeeded.
        String[] key = new String[]{"DeviceId", "PatientRecordId", "PatientRecordNumber", "MobileNumber", "DeviceName", "InsuranceProviderId", "UserTypeId"};
        String[] value = new String[]{deviceId, PrefernceManager.getSignUpUserId(mActivity), recordNumber, mobileNumber, "2", "", USER_TYPE_PATIENT};
        // Made unclickable while the request is pending so repeated taps send no duplicates. Both
        // callbacks make it clickable again before handling the reply.
        btnSubmit.setClickable(false);
        im.getResponsePOST(mActivity, key, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                btnSubmit.setClickable(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if Status is missing, which leads to the server-error toast
                    // in the catch.
                    String status = jsonObject.getString("Status");
                    // 1000: new patient, 1007: known patient; both carry the patient and go on
                    if (status.equals("1000") || status.equals("1007")) {
                        // PatientData is read as text and parsed again as an object before it is
                        // mapped.
                        ProfileModel profModel = getModelValues(new JSONObject(jsonObject.getString("PatientData")));
                        // This id is what the launcher checks to decide whether someone is signed
                        // in, and it is sent as PatientRecordId on the next sign-in.
                        PrefernceManager.saveSignUpUserId(mActivity, profModel.getmPatientRecordId());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", profModel);
                        Intent intent = new Intent(mActivity, SignUpTermsandCondtions.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (status.equals("1002")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.deviceidnotfound), Toast.LENGTH_LONG).show();
                    } else if (status.equals("1008")) {
                        showUserStatusDialog();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                btnSubmit.setClickable(true);
                // A transport failure shows a general error message rather than the server-error
                // text.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The patient as VerifyTrackCode and ProfileActivity read it from the "model" extra.
     */
    private ProfileModel getModelValues(JSONObject jsonObject) {
        // optString turns a missing key into "", so no field is null. Unlike ContactUsActivity's
        // value(), a JSON null arrives here as the text "null".
        ProfileModel profModel = new ProfileModel();
        profModel.setmPatientRecordId(jsonObject.optString("PatientRecordId"));
        profModel.setmPatientRecordNumber(jsonObject.optString("PatientRecordNumber"));
        profModel.setmFirstName(jsonObject.optString("FirstName"));
        profModel.setmMiddleName(jsonObject.optString("MiddleName"));
        profModel.setmLastname(jsonObject.optString("LastName"));
        profModel.setmEmail(jsonObject.optString("EmailId"));
        profModel.setmMobileNumber(jsonObject.optString("MobileNumber"));
        profModel.setmDOB(jsonObject.optString("DateOfBirth"));
        profModel.setmGender(jsonObject.optString("Gender"));
        profModel.setmHeight(jsonObject.optString("Height"));
        profModel.setmWeight(jsonObject.optString("Weight"));
        profModel.setmImage(jsonObject.optString("Image"));
        profModel.setmNRIC(jsonObject.optString("NRIC"));
        // Keys are case-sensitive, so this one must stay "trackCode", in lower camel case, unlike
        // the other keys.
        profModel.setMtrackCode(jsonObject.optString("trackCode"));
        return profModel;
    }

    /**
     * Shows the user status restriction dialog
     */
    private void showUserStatusDialog() {
        // Not cancelable, so the back key and outside taps leave the dialog open.
        UserStatusDialog dialog = new UserStatusDialog(mActivity, getResources().getString(R.string.insuredusersignup_restriced));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
    }
}
