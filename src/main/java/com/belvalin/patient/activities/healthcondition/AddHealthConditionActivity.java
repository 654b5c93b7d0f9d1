/*
 * Collects a new health condition (name, diagnosis date, status, treating doctor, notes) and posts
 * it to a remote endpoint. onCreate reads the app color from preferences before initialiseUI,
 * because initialiseUI tints the date icon and save button with it; it then records the page and
 * builds the header. The diagnosis date starts at today and changes only through date picker
 * dialog 999, whose listener rewrites the field via showDate. Status is picked in a SpinnerDilaog,
 * and the save sends whatever text spnStatus holds at that moment. Saving checks connectivity and
 * a non-empty name, posts parallel name/value arrays, and closes the screen only on a "Success"
 * message.
 */
package com.belvalin.patient.activities.healthcondition;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.SpinnerDilaog;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.InternetManager.ResponseListener;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HealthConditionModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * This class used for  AddHealth Activity
 */

public class AddHealthConditionActivity extends AppCompatActivity implements
        APIConstants, OnClickListener, JsonTagConstants, URLConstants {
    private Activity mActivity;
    private EditText edtName, edtTreatedBy, edtNotes, edtDiagnosis;
    private Calendar calendar;
    private int year, month, day;
    private ImageView imgDatePicker, img1;
    HealthConditionModel model;
    private Button btnSave;
    private TextView txtHealthLabel;
    ScrollView scrollView;
    int AppMainColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthcondition);
        mActivity = AddHealthConditionActivity.this;

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // stored app color must be a valid color string such as "#RRGGBB" before this screen
        // opens.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        initialiseUI();
        // Records this screen under the "page" preference key, replacing whatever value that key
        // held before.
        PrefernceManager.saveaData(mActivity, "page", "Addhealthcondition");
        setActionBar();
    }

    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName = (EditText) findViewById(R.id.edtHealth);
        edtTreatedBy = (EditText) findViewById(R.id.edtTreatedBy);
        edtNotes = (EditText) findViewById(R.id.edtReason);
        edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);

        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        imgDatePicker.setColorFilter(AppMainColor);
        img1 = (ImageView) findViewById(R.id.img1);

        // Only the exact language value "ar" mirrors the icons horizontally. Any other value,
        // including an unset one, resets them to normal scale.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgDatePicker.setScaleX((float) -1.0);
            imgDatePicker.setScaleY(1);
            img1.setScaleX((float) -1.0);
            img1.setScaleY(1);
        } else {
            imgDatePicker.setScaleX(1);
            imgDatePicker.setScaleY(1);
            img1.setScaleX(1);
            img1.setScaleY(1);
        }
        spnStatus = (TextView) findViewById(R.id.spnStatus);
        btnSave = (Button) findViewById(R.id.btnSave);

        // SRC_IN keeps the button background's shape and transparency but replaces its color with
        // AppMainColor.
        Drawable background = btnSave.getBackground();
        background.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnSave.setBackground(background);

        txtHealthLabel = (TextView) findViewById(R.id.txtHealthLabel);
        txtHealthLabel.setText(getResources().getString(R.string.health_label));

        btnSave.setOnClickListener(this);

        // Today's date is kept in the fields and passed to showDate, so a new record defaults to
        // today. Calendar.MONTH is zero-based: month index 2 is shown as "03".
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month, day);
        relStatus = (RelativeLayout) findViewById(R.id.relStatus);
        // The icon and the date field open the same dialog. With the deprecated showDialog,
        // onCreateDialog runs only the first time for id 999 and the dialog is reused afterwards,
        // so year/month/day only seed that first creation.
        imgDatePicker.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });

        edtDiagnosis.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });
        // Returning false leaves the touch unconsumed, so the ScrollView still scrolls while every
        // touch also hides the keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        relStatus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // The list is rebuilt from the status string array on every click, so its entries
                // and order always match that resource.
                statusList = new ArrayList<String>();
                statusArray = getResources().getStringArray(R.array.status);
                for (int i = 0; i < statusArray.length; i++) {
                    statusList.add(statusArray[i]);
                }
                // The fourth argument, "300", is the only argument that differs from the edit
                // screen's call, which passes "301".
                SpinnerDilaog mSpinnerDialog = new SpinnerDilaog(mActivity,
                        statusList, getString(R.string.health_status), "300");
                // The transparent background means only the dialog's own layout is drawn.
                mSpinnerDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                mSpinnerDialog.setCancelable(true);
                mSpinnerDialog.show();
            }
        });
    }

    /**
     * Action Bar Set Up
     */

    public void setActionBar() {
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        TextView header_text = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        header_text
                .setText(getResources().getString(R.string.health_conditions));
        imgleft.setVisibility(View.VISIBLE);
        // The add icon is hidden and its listener does nothing, so only the back arrow is active
        // in the header.
        imgRight.setVisibility(View.GONE);
        imgRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        imgleft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The keyboard is hidden after onBackPressed has already started finishing the
                // screen.
                onBackPressed();
                Utils.hideKeyBoard(mActivity);
            }
        });
        imgleft.setBackgroundResource(R.drawable.back);
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX((float) -1.0);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    /**
     * Endpoint used only by addHealthConditionAPI for the POST.
     */
    private String addHealthConditionURL = "https://api.health-records.example/api/Settings/AddHealthCondition";


    private ArrayList<String> statusList;
    private String[] statusArray;
    private RelativeLayout relStatus;
    /**
     * Static, so it holds the view of the most recently created instance and can be reached
     * without one. onDestroy clears it, so a closed screen's views are not kept.
     */
    public static TextView spnStatus;
    /**
     * This screen's save reads the text of spnStatus, not this field.
     */
    public static String strStatus = "";


    /**
     * Only id 999 yields a dialog; any other id returns null. The max date is the current instant,
     * so future diagnosis dates cannot be picked.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case 999:

                DatePickerDialog mDateDilaog = new DatePickerDialog(this,
                        myDateListener, year, month, day);
                Calendar c = Calendar.getInstance();
                Date now = c.getTime();
                mDateDilaog.getDatePicker().setMaxDate(
                        System.currentTimeMillis());

                return mDateDilaog;
        }
        return null;
    }

    /**
     * The callback's parameters shadow the activity's year/month/day fields, so those fields are
     * not updated; only the text field changes.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            showDate(year, month, day);
        }
    };

    /**
     * Resetting to instant 0 replaces the current time of day with a fixed one before the date
     * fields are set. The pattern prints only the date, with a 1-based month: month index 11 and
     * day 7 print "12/07/" followed by the year.
     */
    private void showDate(int year, int month, int day) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        c.set(year, month, day);
        Date dt = c.getTime();
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        edtDiagnosis.setText(df.format(dt));
    }

    /**
     * AddHealthCondition API Method
     */

    private void addHealthConditionAPI() {
        InternetManager mInternetManager = new InternetManager(
                addHealthConditionURL);
        // If the date field is blank, DiagnosedOn is sent as an empty string. Otherwise the text
        // is reparsed with "MM/dd/yyyy", so this pattern must stay in step with showDate.
        String GmtTime = "";
        String date=edtDiagnosis.getText().toString().trim();
        if (!date.equals("")) {
            GmtTime = Utils.dateFormatConversion(edtDiagnosis.getText().toString(), "MM/dd/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }

        System.out.println("16122015:" + edtName.getTextSize());

        // Names and values are paired by index, so both arrays must keep the same order and length
        // (ten entries). ConditionId is empty because the record is new, and Year/Month/Day are
        // sent empty.
        String[] name = {"ConditionId", "Name", "UserId", "Year", "Month", "Day",
                "DiagnosedOn", "Status", "TreatedBy", "Notes"};
        // Status is taken from the visible text of spnStatus at save time, and UserId comes from
        // the stored sign-up id.
        String[] Value = {"", edtName.getText().toString(),
                PrefernceManager.getSignUpUserId(mActivity), "", "", "",
                GmtTime, spnStatus.getText().toString(),
                edtTreatedBy.getText().toString(),
                edtNotes.getText().toString()};
        mInternetManager.getResponsePOST(mActivity, name, Value,
                new ResponseListener() {

                    @Override
                    public void responseSuccess(String response) {
                        System.out.println("10072015:API Response::" + response);
                        try {

                            JSONObject result = new JSONObject(response);
                            String Message = result.optString("Message");
                            // optString returns "" when "Message" is absent, so a missing message,
                            // like any text other than "Success" in any letter case, shows the
                            // error toast.
                            if (Message.equalsIgnoreCase("Success")) {
                                // Sets a string flag on the list screen to "false" before closing,
                                // so that screen can treat its list as no longer empty.
                                HealthConditionListActivity.isHCListEmpty = "false";
                                Toast.makeText(
                                        mActivity,
                                        getResources().getString(
                                                R.string.health_successmsg), Toast.LENGTH_LONG)
                                        .show();
                                // The screen closes only on success; on any error the form stays
                                // open with its input for another try.
                                finish();


                            } else {
                                Toast.makeText(
                                        mActivity,
                                        getResources().getString(
                                                R.string.health_erroemsg), Toast.LENGTH_LONG)
                                        .show();
                            }

                        } catch (Exception e) {
                            // Any exception, including unparseable JSON in the response, ends with
                            // the same error toast as a non-success message.
                            e.printStackTrace();
                            Toast.makeText(
                                    mActivity,
                                    getResources().getString(
                                            R.string.health_erroemsg), Toast.LENGTH_LONG)
                                    .show();
                        }
                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                        // Transport failures show the medicine error string rather than a
                        // health-specific message.
                        Toast.makeText(
                                mActivity,
                                getResources().getString(
                                        R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the save button is routed to this handler; the other views have their own
        // listeners.
        if (v == btnSave) {
            if (Utils.checkInternetConnection(mActivity)) {
                // Only the name is required. Blank treated-by, notes or status values are sent as
                // they are.
                if (!edtName.getText().toString().trim().equals("")) {
                    addHealthConditionAPI();
                } else {
                    Toast.makeText(mActivity,
                            getResources().getString(R.string.health_warningmsg),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActivity,
                        getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG)
                        .show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points to this instance's view, so a newer instance's
        // view is not cleared when an older instance is destroyed.
        if (spnStatus != null && spnStatus == findViewById(R.id.spnStatus)) {
            spnStatus = null;
        }
        super.onDestroy();
    }
}
