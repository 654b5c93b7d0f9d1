/*
 * Completes a new account's profile. The screen fills its fields from the ProfileModel in the
 * starting intent, checks them when Submit is tapped and posts them to the profile setup service.
 * onCreate must build the views in initialiseUI before setFieldValues writes into them. A submit
 * runs the checks in order and stops at the first one that fails. Only when all pass does
 * setupProfileAPI send the form and lock the button until the reply. On success it copies the
 * values into preferences, marks the user logged in and replaces this screen with the intake form.
 */
package com.belvalin.patient.activities.myprofile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.intakeform.InTakeFormActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ProfileModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Last step of the sign-up, after VerifyTrackCode: the new user completes the profile (name,
 * email, date of birth, gender) that the sign-in returned, saves it with SetupUserProfile and goes
 * on to the intake form, whose success opens the dashboard.
 */
public class ProfileActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    /**
     * Set once in onCreate from the intent; only setFieldValues reads it.
     */
    private ProfileModel profModel;
    private EditText edtFirstName, edtLastName, edtEmail, edtMobileNumber, edtDOB;
    private RadioButton radioMale, radioFemale;
    private LinearLayout lnrDate;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mActivity = this;
        // The starting intent must carry extras with a Serializable ProfileModel under "model", or
        // this line throws before any view is set up.
        profModel = (ProfileModel) getIntent().getExtras().getSerializable("model");
        initialiseUI();
        setActionBar();
        // Runs last because it writes into the EditTexts and radio buttons that initialiseUI looks
        // up.
        setFieldValues();
    }

    private void initialiseUI() {
        ScrollView scrollView = findViewById(R.id.scrollView);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtEmail = findViewById(R.id.edtEmail);
        edtMobileNumber = findViewById(R.id.edtMobileNumber);
        // The number is the one signed in with; it cannot be changed here
        edtMobileNumber.setEnabled(false);
        edtDOB = findViewById(R.id.edtDOB);
        lnrDate = findViewById(R.id.lnrDate);
        radioMale = findViewById(R.id.radioMale);
        radioFemale = findViewById(R.id.radioFemale);
        btnSubmit = findViewById(R.id.btnSubmit);

        // The stored app colour must be text that Color.parseColor accepts, such as "#RRGGBB"; any
        // other text makes parseColor throw and the screen fails to open.
        int appMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        // A single state entry (enabled) mapped to the app colour, so enabled radio buttons are
        // tinted with it.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}},
                new int[]{appMainColor});
        radioMale.setButtonTintList(colorStateList);
        radioFemale.setButtonTintList(colorStateList);
        Drawable buttonDrawable = btnSubmit.getBackground();
        // SRC_IN keeps the button background's shape and alpha but paints it entirely in the app
        // colour.
        buttonDrawable.setColorFilter(appMainColor, PorterDuff.Mode.SRC_IN);
        btnSubmit.setBackground(buttonDrawable);

        // Hide Keyboard on Touch of Scroll View
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
        edtDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDatePicker();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks, in the same order, as the profile edit screen
                if (!Utils.checkInternetConnection(mActivity)) {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                } else if (edtFirstName.getText().toString().trim().equals("")) {
                    Utils.requestFocus(edtFirstName, mActivity, getResources().getString(R.string.message_firstname));
                } else if (edtLastName.getText().toString().trim().equals("")) {
                    Utils.requestFocus(edtLastName, mActivity, getResources().getString(R.string.message_lastname));
                } else if (edtDOB.getText().toString().trim().equals("")) {
                    // A missing date points the user at the whole date row rather than the text
                    // field.
                    Utils.requestLinFocus(lnrDate, mActivity, getResources().getString(R.string.message_dob));
                } else if (edtEmail.getText().toString().trim().equals("")) {
                    Utils.requestFocus(edtEmail, mActivity, getResources().getString(R.string.message_email));
                } else if (!edtEmail.getText().toString().contains("@") || !edtEmail.getText().toString().contains(".")) {
                    Toast.makeText(mActivity, R.string.email_warningmsg, Toast.LENGTH_LONG).show();
                } else {
                    setupProfileAPI();
                }
            }
        });
    }

    public void setActionBar() {
        ImageView imgBack = findViewById(R.id.imgleft);
        TextView txtHeader = findViewById(R.id.header_title);
        imgBack.setBackgroundResource(R.drawable.back);
        txtHeader.setText(getResources().getString(R.string.my_profile));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
        // Only the exact language code "ar" mirrors the back arrow horizontally, for right-to-left
        // layout; every other language resets the scale to normal.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgBack.setScaleX(-1);
            imgBack.setScaleY(1);
        } else {
            imgBack.setScaleX(1);
            imgBack.setScaleY(1);
        }
    }

    /**
     * Fills in what the sign-in already knows. org.json gives "null" for JSON nulls, which shows
     * as an empty field.
     */
    private void setFieldValues() {
        // Each value goes through clean, so a missing or JSON-null value shows as an empty field
        // instead of the word null.
        edtFirstName.setText(clean(profModel.getmFirstName()));
        edtLastName.setText(clean(profModel.getmLastname()));
        edtEmail.setText(clean(profModel.getmEmail()));
        edtMobileNumber.setText(clean(profModel.getmMobileNumber()));
        String dob = clean(profModel.getmDOB());
        // With no birth date the field stays empty, and the submit check later asks for one.
        if (!dob.equals("")) {
            try {
                // The stored date has a time part, matching the pattern sent back in
                // setupProfileAPI. The field shows only day, month and year.
                edtDOB.setText(Utils.dateFormatConversion(dob, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            } catch (IllegalArgumentException e) {
                // If the conversion throws IllegalArgumentException, the field is left blank so
                // the user has to pick the date again.
                edtDOB.setText("");
            }
        }
        // Anything other than "female" in any letter case, including an empty gender, checks Male,
        // so one radio button is always selected.
        if (clean(profModel.getmGender()).equalsIgnoreCase("female")) {
            radioFemale.setChecked(true);
        } else {
            radioMale.setChecked(true);
        }
    }

    private static String clean(String value) {
        // For example, null gives "", "NULL" gives "" and "Ann" stays "Ann".
        return value == null || value.equalsIgnoreCase("null") ? "" : value;
    }

    /**
     * Dates after today cannot be picked; the field shows dd/MM/yyyy.
     */
    private void showDatePicker() {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar chosen = Calendar.getInstance();
                // Zeroing first means the time of day ends up at the epoch's time, and only the
                // picked year, month and day differ from it.
                chosen.setTimeInMillis(0);
                // DatePicker months start at 0, as Calendar months do, so the value passes
                // straight through; picking March gives month 2.
                chosen.set(year, month, day);
                edtDOB.setText(new SimpleDateFormat("dd/MM/yyyy").format(chosen.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The limit is the current moment, so today is the latest day the picker accepts.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Saves the profile. The fields this first step does not ask for are sent empty, as the edit
     * screen sends them without a picture.
     */
    private void setupProfileAPI() {
        final String firstName = edtFirstName.getText().toString().trim();
        final String lastName = edtLastName.getText().toString().trim();
        final String email = edtEmail.getText().toString().trim();
        final String mobile = edtMobileNumber.getText().toString().trim();
        // The patterns are given in the reverse order from setFieldValues: the field's dd/MM/yyyy
        // first, then the server's pattern with a time part.
        final String dob = Utils.dateFormatConversion(edtDOB.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss");
        // Sends the checked radio button's visible label text, so the value follows whatever
        // string the layout gives that button.
        final String gender = radioMale.isChecked() ? radioMale.getText().toString() : radioFemale.getText().toString();

        InternetManager mInternetManager = new InternetManager("https://api.careportal.example/api/Register/SetupUserProfile");
        // The key and value arrays are parallel, with 15 entries each. A field added to one array
        // needs its partner at the same index in the other.
        String[] mKey = {"PatientRecordId", "FirstName", "LastName", "EmailId", "MobileNumber", "DateOfBirth", "Gender",
                "Height", "Weight", "HospitalId", "InsuranceProviderId", "BMI", "CountryId", "Image", "Address"};
        // The record id is the signed-up user's id from preferences. The last eight entries are
        // literal empty strings, except InsuranceProviderId and BMI, which are the text "null".
        String[] mValue = {PrefernceManager.getSignUpUserId(mActivity), firstName, lastName, email, mobile, dob, gender,
                "", "", "", "null", "null", "", "", ""};
        // Blocks a second tap from posting again while this request is out; both callbacks turn
        // clicking back on.
        btnSubmit.setClickable(false);
        mInternetManager.getResponsePOST(mActivity, mKey, mValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                btnSubmit.setClickable(true);
                try {
                    // optString gives "" when the reply has no "Message", which falls through to
                    // the error toast.
                    String message = new JSONObject(result).optString("Message");
                    if (message.equalsIgnoreCase("Success")) {
                        // The profile values are saved only after the server confirms, so a failed
                        // save leaves the user logged out with nothing stored.
                        PrefernceManager.saveLoggedIn(mActivity, 1);
                        PrefernceManager.saveprofile_pref_fname(mActivity, firstName);
                        PrefernceManager.saveprofile_pref_lname(mActivity, lastName);
                        PrefernceManager.saveprofile_pref_email(mActivity, email);
                        PrefernceManager.saveprofile_pref_mobile_number(mActivity, mobile);
                        PrefernceManager.saveprofile_pref_dob(mActivity, dob);
                        PrefernceManager.saveprofile_pref_gender(mActivity, gender);
                        // The patient record number is copied across from the general data key
                        // "PetentRecordNumber", spelled as it stands.
                        PrefernceManager.saveprofile_pref_patient_recno(mActivity, PrefernceManager.getaData(mActivity, "PetentRecordNumber"));
                        PrefernceManager.saveaData(mActivity, "Email", email);
                        PrefernceManager.saveaData(mActivity, "Phone", mobile);
                        // The full name is the trimmed first and last names joined by one space,
                        // for example "Ann Lee".
                        PrefernceManager.saveaData(mActivity, "Full_Name", firstName + " " + lastName);
                        Toast.makeText(mActivity, getResources().getString(R.string.vaccination_success_editmsg), Toast.LENGTH_LONG).show();
                        // The intake form opened with page "home" ends in the dashboard
                        Intent intent = new Intent(mActivity, InTakeFormActivity.class);
                        intent.putExtra("page", "home");
                        startActivity(intent);
                        // Finishing removes this screen, so Back from the intake form does not
                        // return to the profile step.
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.vaccination_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.vaccination_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String result) {
                // A failed request re-enables the button so the user can submit again.
                btnSubmit.setClickable(true);
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
}
