/*
 * Checks a track code the user types against the one carried in the ProfileModel from the launch
 * intent, and opens ProfileActivity with that model when they match. onCreate builds the action
 * bar, wires the views and listeners, then reads the intent, which fills profModel, shows the
 * mobile number and prefills the code from a stored preference. A Yes/No radio group stores a
 * lock-screen flag, opening a fingerprint dialog on Yes or removing the device admin on No. The
 * resend label clears the field and posts a sign-in request. A successful response rebuilds
 * profModel from the returned patient data, so later checks compare against the new track code.
 */
package com.belvalin.patient.activities.myprofile;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.FingerDialog;
import com.belvalin.patient.activities.dialog.UserStatusDialog;
import com.belvalin.patient.activities.fingerprint.MyAdminReceiver;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ProfileModel;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This class allows you to verify the Track Code before opening the profile screen.
 *
 */
public class VerifyTrackCode extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private static final int ADMIN_INTENT = 15;
    private Activity mActivity;
    public static EditText edtVerifyCode;
    private Button btnVerify;
    private TextView txtMobNumber;
    private TextView txtLabelResendCode;
    ArrayList<ProfileModel> profModelArrayList;
    private String VerifyCode;
    private String MobileNumber;
    private RadioGroup radioGroup;
    public static RadioButton radioYes, radioNo;
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;
    /**
     * Request code that onActivityResult reacts to; results that arrive with any other code are
     * ignored.
     */
    int REQUEST_ENABLE = 1;
    ScrollView scrollView;
    /**
     * Starts as the model from the intent and is replaced by getModelValues when a resend
     * succeeds; the verify button reads its track code and forwards it to ProfileActivity.
     */
    private ProfileModel profModel;

    /*
   * Called when the Verifycode activity is starting.
   * @param bundle
   *    bundle is a If the activity is being re-initialized.
   */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_profile_verification);
        mActivity = this;
        // Fetched before initialiseUI because the radio listener set up there calls
        // removeActiveAdmin on this manager.
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        setActionBar();
        // Must run before getIntentData, which writes into txtMobNumber and edtVerifyCode; those
        // fields are only looked up here.
        initialiseUI();
        try {
            getIntentData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /*
     * Used to initialise User Interface
     */
    private void initialiseUI() {
        System.out.println("08122015:In Verify Code initialiseUI");
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtVerifyCode = (EditText) findViewById(R.id.edtVerifyCode);
        btnVerify = (Button) findViewById(R.id.btn_verify);
        radioYes = (RadioButton) findViewById(R.id.radioYes);
        radioNo = (RadioButton) findViewById(R.id.radioNo);
        txtLabelResendCode = (TextView) findViewById(R.id.txtLabelResendCode);
        txtMobNumber = (TextView) findViewById(R.id.txtLabelMobNumber);
        TextView txtHeader_title = (TextView) findViewById(R.id.custom_header_title_text);
        txtHeader_title.setText(getResources().getString(R.string.signup_codeheader));
        // Identifies MyAdminReceiver as the device admin component that is removed when No is
        // chosen.
        mComponentName = new ComponentName(this, MyAdminReceiver.class);
        radioGroup = (RadioGroup) findViewById(R.id.radioYesNo);

        // Hide Keyboard on Touch of Scroll View
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        // Only the stored value "1" selects Yes; any other value selects No. The initial selection
        // is made before the listener is attached, so it neither saves a value nor opens the
        // dialog.
        if (PrefernceManager.getlockscreenvalue(mActivity).equals("1")) {
            radioYes.setChecked(true);
        } else {
            radioNo.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Yes stores "1" and shows the fingerprint dialog; any other checked id stores "0"
                // and deactivates the admin component.
                if (checkedId == R.id.radioYes) {
                    PrefernceManager.savelockscreenvalue(mActivity, "1");
                    showDialogFinger();
                } else {
                    PrefernceManager.savelockscreenvalue(mActivity, "0");
                    mDevicePolicyManager.removeActiveAdmin(mComponentName);
                }

            }
        });

        //Function will verify the Track Code
        btnVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The model is packed before the input is checked, but the bundle is only used
                // when the codes match.
                bundle.putSerializable("model", profModel);
                // Blankness is tested on the trimmed text, but the match uses the raw text and is
                // case-sensitive. For example, with a stored code "A1B2", typing " A1B2" passes
                // the blank check but fails the match and shows the verification message.
                if (!edtVerifyCode.getText().toString().trim().equalsIgnoreCase("")) {
                if (profModel.getMtrackCode().equals(edtVerifyCode.getText().toString())) {
                    Intent intent = new Intent(mActivity, ProfileActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing here takes this screen off the back stack, so Back from the
                    // profile does not return to code entry.
                    finish();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.verification), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.verify_phone_verify_errormsg), Toast.LENGTH_LONG).show();
            }
            }
        });

        //Function will resend the Verification Code
        txtLabelResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the old code before requesting a new one, so a stale value is not
                // verified against the refreshed model.
                edtVerifyCode.setText("");
                firstTimeRegistrationAPI();
            }
        });
    }

    //Popup for finger authentication
    private void showDialogFinger() {
        FingerDialog dialog = new FingerDialog(mActivity, "0");
        dialog.setCancelable(true);
        dialog.show();
    }

    /*
  * This function used to set ActionBar and its properties.
  */
    public void setActionBar() {

        // Hides the default home and up elements; the custom title bar inflated below replaces
        // them once it is set as the custom view.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View customNav = LayoutInflater.from(this).inflate(
                R.layout.custom_actionbar, null);
        TextView txtHeader_title = (TextView) customNav
                .findViewById(R.id.custom_header_title_text);
        txtHeader_title.setText(getResources().getString(
                R.string.verificationcode));

        ImageView mImgBack = (ImageView) customNav
                .findViewById(R.id.custom_header_iv_left);
        mImgBack.setBackgroundResource(R.drawable.back);
        String language = PrefernceManager.getLanguage(mActivity);
        // For "ar" the back arrow is mirrored horizontally with scaleX -1 so it points the other
        // way in a right-to-left layout; every other language gets the normal scale.
        if (language.equals("ar")) {
            mImgBack.setScaleX(-1.0f);
            mImgBack.setScaleY(1.0f);
        } else {
            mImgBack.setScaleX(1.0f);
            mImgBack.setScaleY(1.0f);
        }
        mImgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back only closes this screen and sets no result.
                finish();
            }
        });


        getSupportActionBar().setCustomView(customNav);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /*
     * Retrieves intent data passed to this Activity
     */
    private void getIntentData() throws ParseException {
        // Reads the serialized "model" extra. When it is null, profModel stays null and the number
        // label and code field are left untouched.
        profModel = (ProfileModel) getIntent().getExtras().getSerializable("model");
        if (profModel != null) {
            VerifyCode = profModel.getMtrackCode();
            MobileNumber = profModel.getmMobileNumber();
            txtMobNumber.setText(MobileNumber);
            // Prefills the entry field with the code stored under the "smsTrackCode" preference
            // key.
            edtVerifyCode.setText(PrefernceManager.getaData(mActivity,"smsTrackCode"));
        }
    }

    /*This function is used to call First Time
     *Registration API
     */
    public void firstTimeRegistrationAPI() {

        // The mobile number and record number come from preferences rather than from profModel.
        String mobileNumber= PrefernceManager.getaData(mActivity,"MobileNumber");
        System.out.println("08122015:Is MobileNumber"+mobileNumber+" Valid?"+PhoneNumberUtils.isGlobalPhoneNumber(mobileNumber));
        String patientRecordNumber = PrefernceManager.getaData(mActivity,"PetentRecordNumber");

        String deviceId="";
        // Uses the stored device id when it is non-empty; otherwise it computes one with
        // Utils.getDeviceID for this request only, without saving it.
        if(PrefernceManager.getDeviceID(mActivity).equals("")){
             deviceId = Utils.getDeviceID(mActivity);
        }else {
            deviceId=PrefernceManager.getDeviceID(mActivity);
        }


        InternetManager im = new InternetManager("https://patient-api.example/api/Register/Signin");
        // key and value are parallel arrays, so value[i] is posted under key[i]. DeviceName is
        // sent as the fixed "2", and InsuranceProviderId is sent empty.
        String[] key = new String[]{"DeviceId","PatientRecordId","PatientRecordNumber","MobileNumber","DeviceName","InsuranceProviderId","UserTypeId"};
        String[] value = new String[]{deviceId,PrefernceManager.getSignUpUserId(mActivity),patientRecordNumber, mobileNumber,"2","",PrefernceManager.getaData(mActivity,"userType")};
        im.getResponsePOST(mActivity, key, value,
                new InternetManager.ResponseListener() {

                    @Override
                    public void responseSuccess(String response) {
                        System.out.println("08122015:API Response::"+response);

                        try {
                            System.out.println("Try block:jsonArray" + response.toString());

                            JSONObject jsonObject = new JSONObject(response);
                            // Statuses 1000 and 1007 are handled the same way, 1003 and 1005 do
                            // nothing, 1002 and any unlisted status show a toast, and 1008 opens
                            // the blocking status dialog. getString throws if "Status" is absent,
                            // which lands in the catch below.
                            if(jsonObject.getString("Status").equals("1000")){

                                // PatientData is read as a string and parsed again, so the server
                                // is expected to send it as a JSON string or object text.
                                JSONObject jPatientDataObject = new JSONObject(jsonObject.getString("PatientData"));
                                System.out.println("08122015:jsonObject:"+jPatientDataObject);
                                profModelArrayList = new ArrayList<ProfileModel>();
                                profModelArrayList.add(getModelValues(jPatientDataObject));
                                // Saves the returned patient record id as the sign-up user id,
                                // which the next resend sends as PatientRecordId.
                                PrefernceManager.saveSignUpUserId(mActivity,  profModelArrayList.get(0).getmPatientRecordId());
                                if(profModelArrayList!=null){
                                    txtMobNumber.setText(profModelArrayList.get(0).getmMobileNumber());
                                }
                            }else if (jsonObject.getString("Status").equals("1003")) {

                            } else if (jsonObject.getString("Status").equals("1002")) {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.deviceidnotfound), Toast.LENGTH_LONG).show();

                            } else if (jsonObject.getString("Status").equals("1005")) {

                            } else if (jsonObject.getString("Status").equals("1007")) {
                                JSONObject jPatientDataObject = new JSONObject(jsonObject.getString("PatientData"));
                                System.out.println("08122015:jsonObject:"+jPatientDataObject);
                                profModelArrayList = new ArrayList<ProfileModel>();
                                profModelArrayList.add(getModelValues(jPatientDataObject));
                                PrefernceManager.saveSignUpUserId(mActivity,  profModelArrayList.get(0).getmPatientRecordId());
                                if(profModelArrayList!=null){
                                    txtMobNumber.setText(profModelArrayList.get(0).getmMobileNumber());

                                }
                            } else if (jsonObject.getString("Status").equals("1008")) {
                                ShowUserStatusDialog();
                            } else {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.servererror), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            System.out.println("Exception:"+e);
                        }

                    }
                    @Override
                    public void responseFailure(String failureResponse) {
                        // Network or request failures show a single generic error toast whatever
                        // the failure text is.
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                });

    }
    /**
     * Used to get the ProfileModel values
     *
     * @param jsonObject patient data
     * @return the filled ProfileModel
     */
    private ProfileModel getModelValues(JSONObject jsonObject) {
        // Assigns the activity's profModel field instead of a local, which is how a successful
        // resend changes the code the verify button checks.
        profModel = new ProfileModel();
        // optString returns an empty string for absent keys, so missing fields become "" rather
        // than null. A response without "trackCode" leaves an empty track code, which no non-blank
        // entry can match.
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
        profModel.setMtrackCode(jsonObject.optString("trackCode"));
        return profModel;
    }

    /**
     *
     * Shows the user status restriction dialog
     */
    private void ShowUserStatusDialog() {

        UserStatusDialog dialog=new UserStatusDialog(this,getResources().getString(R.string.insuredusersignup_restriced));
        // The transparent window background lets the dialog's own layout define its visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so Back or an outside tap cannot dismiss the restriction message.
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only REQUEST_ENABLE is handled: RESULT_OK shows the admin-registered toast, and any
        // other result code, including a cancel, shows the failure toast.
        if (requestCode == REQUEST_ENABLE) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.registered_admin), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.registered_admin_failed), Toast.LENGTH_SHORT).show();

            }
        }


    }
}
