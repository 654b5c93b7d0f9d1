/*
 * Reads the title and type from the intent, prefills the form from the stored profile, and wires
 * the date picker and both buttons; getIntentData has to run before initialiseUI, which puts
 * mTitle into the title field. Picking a date stores it in strDate and shows it in edtDate. Submit
 * runs checkValues, which calls sendRequestApi only once the connection, required fields, date and
 * email pattern all pass. sendRequestApi builds a subject, a message and a UTC timestamp and posts
 * them as parallel name and value arrays. A reply whose Message is Success marks the feedback list
 * as non-empty and closes the screen; any other outcome leaves the form open for another try.
 */
package com.belvalin.patient.activities.appoinments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.feedback.FeedbackListActivity;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Asks the practice for an appointment that has no doctor/slot booking of its own, e.g. a
 * vaccination picked from the vaccination schedule (VaccinationScheduleAdapter passes the
 * vaccine's description as "mTitle" and "vaccine" as "mType"). The user chooses a preferred date
 * and adds notes; the request goes to the practice's help desk (HelpAndSupport) with the user's
 * contact details, and the practice's answer shows in the user's help & support list.
 */
public class CustomAppoinment extends AppCompatActivity {

    private Activity mActivity;
    private EditText edtTitle, edtName, edtEmail, edtPhone, edtDesc;
    private TextView edtDate;
    private Button btnSubmit, btnCancel;
    /**
     * Both default to "" so the later trim, equals and setText calls never meet null; mTitle is
     * trimmed when read, while mType is kept as given and compared with "vaccine".
     */
    private String mTitle = "", mType = "";
    /**
     * The chosen date in display form ("dd MMM yyyy"); "" until the user picks one.
     */
    private String strDate = "";
    int AppMainColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_appoinment);
        mActivity = this;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        getIntentData();
        initialiseUI();
        setActionBar();
    }

    private void getIntentData() {
        if (getIntent().getStringExtra("mTitle") != null) {
            mTitle = getIntent().getStringExtra("mTitle").trim();
        }
        if (getIntent().getStringExtra("mType") != null) {
            mType = getIntent().getStringExtra("mType");
        }
    }

    private void initialiseUI() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtTitle = (EditText) findViewById(R.id.txtTitle);
        edtDate = (TextView) findViewById(R.id.edtDate);
        ImageView imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        edtName = (EditText) findViewById(R.id.etxtName);
        edtEmail = (EditText) findViewById(R.id.etxtEmail);
        edtPhone = (EditText) findViewById(R.id.etxtPhone);
        edtDesc = (EditText) findViewById(R.id.etxtDesc);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        edtTitle.setText(mTitle);
        imgDatePicker.setColorFilter(AppMainColor);
        Drawable mDrawable = btnSubmit.getBackground();
        mDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnSubmit.setBackground(mDrawable);

        // The contact fields start from the stored profile, as on the help & support forms.
        edtName.setText(PrefernceManager.getaData(mActivity, "Full_Name"));
        edtEmail.setText(PrefernceManager.getaData(mActivity, "Email"));
        edtPhone.setText(PrefernceManager.getaData(mActivity, "Phone"));

        // Returning false lets the scroll view still handle the touch; the listener only closes
        // the keyboard along the way.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        // One listener serves both the date text and its icon, so either one opens the same
        // picker.
        View.OnClickListener dateClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDatePicker();
            }
        };
        edtDate.setOnClickListener(dateClick);
        imgDatePicker.setOnClickListener(dateClick);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValues();
            }
        });
    }

    /**
     * Only today or later can be picked.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar chosen = Calendar.getInstance();
                // Starting from the epoch fixes the fields that set() does not touch, so only the
                // picked day, month and year vary. The month is zero-based as DatePicker reports
                // it, so month 0, day 5 formats as "05 Jan" followed by the year.
                chosen.setTimeInMillis(0);
                chosen.set(year, month, day);
                // No locale is given, so the month name follows the device's default locale; this
                // display string is also what goes into the request message.
                strDate = new SimpleDateFormat("dd MMM yyyy").format(chosen.getTime());
                edtDate.setText(strDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so earlier days are greyed out while today stays
        // selectable.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePicker.show();
    }

    private void checkValues() {
        // Checks stop at the first failure, in a fixed order: connection, the four required text
        // fields, the date, then the email pattern; the description may stay empty. For example, a
        // filled form with no date and a malformed email shows only the date message.
        if (!Utils.checkInternetConnection(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        } else if (edtTitle.getText().toString().trim().equals("") || edtName.getText().toString().trim().equals("")
                || edtEmail.getText().toString().trim().equals("") || edtPhone.getText().toString().trim().equals("")) {
            Toast.makeText(mActivity, getResources().getString(R.string.feedback_warningmsg), Toast.LENGTH_LONG).show();
        } else if (strDate.equals("")) {
            Toast.makeText(mActivity, getResources().getString(R.string.custom_appt_date_msg), Toast.LENGTH_LONG).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString().trim()).matches()) {
            Toast.makeText(mActivity, getResources().getString(R.string.email_warningmsg), Toast.LENGTH_LONG).show();
        } else {
            sendRequestApi();
        }
    }

    /**
     * Posts the request like the help & support form does (Type 1, the type the help list reads
     * back). The title names what is to be booked; the message carries the preferred date and the
     * notes.
     */
    private void sendRequestApi() {
        // Disabled so a second tap cannot post twice; both callbacks turn it back on before doing
        // anything else.
        btnSubmit.setClickable(false);
        String title = edtTitle.getText().toString().trim();
        if (mType.equals("vaccine")) {
            // For a vaccine the typed title is wrapped in the vaccine subject string; any other
            // type sends the title as typed.
            title = getResources().getString(R.string.custom_appt_vaccine_subject, title);
        }
        String message = getResources().getString(R.string.custom_appt_message, strDate, edtDesc.getText().toString().trim());
        Date d = Calendar.getInstance().getTime();
        // Locale.US keeps the digits ASCII whatever the device language, and the UTC zone matches
        // the literal Z in the pattern.
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDate = utcFormat.format(d);

        InternetManager internetManager = new InternetManager("https://patientapi.example/api/HelpAndSupport/Post");
        // Names and values are matched by position, so both arrays must keep the same order and
        // length, nine entries each; HelpAndSupportId is sent empty.
        String[] paramName = {"HelpAndSupportId", "PatientRecordId", "CreateTime", "Message", "Title", "Email", "PhoneNumber", "Name", "Type"};
        String[] paramValue = {"", PrefernceManager.getSignUpUserId(mActivity), formattedDate, message, title,
                edtEmail.getText().toString().trim(), edtPhone.getText().toString().trim(), edtName.getText().toString().trim(), String.valueOf(1)};
        internetManager.getResponsePOST(mActivity, paramName, paramValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("CustomAppoinment Response:" + result);
                btnSubmit.setClickable(true);
                try {
                    JSONObject object = new JSONObject(result);
                    // optString gives "" when Message is missing, so such a reply falls to the
                    // error toast; the comparison ignores case.
                    if (object.optString("Message").equalsIgnoreCase("Success")) {
                        // The help & support list now has an entry.
                        FeedbackListActivity.isFeedBackListEmpty = "false";
                        Toast.makeText(mActivity, getResources().getString(R.string.custom_appt_success), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // A failure re-enables Submit and keeps the form filled, so the user can resend
                // without retyping.
                btnSubmit.setClickable(true);
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        headerTitle.setText(getResources().getString(R.string.book_appoinment));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                onBackPressed();
            }
        });
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }
}
