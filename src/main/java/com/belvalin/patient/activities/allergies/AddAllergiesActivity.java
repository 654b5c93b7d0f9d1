/*
 * Collects a new allergy record from a form and posts it to the server, closing the screen once
 * the server reports success. onCreate wires the views, fills the diagnosis field with today's
 * date, starts the medication list request and then sets up the header. The medication spinner
 * first shows a bundled string array, and the server's medicine names replace it through
 * setAdapter. The date icon and the diagnosis field both open the same date dialog, whose listener
 * writes the picked date back through showDate. The save button checks connectivity and a
 * non-empty name before addAllergiesAPI sends twelve tag/value pairs.
 */
package com.belvalin.patient.activities.allergies;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.MedicationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * AddAllergiesActivity
 * <p>
 * Description : AddAllergiesActivity use to add allergy data from allergy page
 * <p>
 * <p>
 * Screen     : AddAllergiesActivity screen
 */
public class AddAllergiesActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private EditText edtName, edtTrigger, edtReaction, edtHow, edtDiagnosis, edtNotes;
    private ImageView imgDatePicker;
    ImageView left, right;
    private TextView txtNotificationLabel;
    private Button btnSave;
    private Activity mActivity;
    ScrollView scrollView;
    /**
     * year, month and day hold today's date, read once in initialiseUI, and seed the date dialog;
     * month is zero-based as in Calendar.
     */
    private Calendar calendar;
    private int year, month, day;
    private ArrayList<MedicationModel> medicationModelArrayList;
    private MedicationModel medicationModel;
    private Spinner spnMedication;
    /**
     * Accent colour parsed from preferences in onCreate; Color.parseColor throws
     * IllegalArgumentException for a string it cannot read.
     */
    int AppMainColor;
    /**
     * Medicine names appended by getMedicationAPI; setAdapter builds the spinner adapter over this
     * list.
     */
    private ArrayList<String> Medocationlist = new ArrayList<String>();


    /***
     * onCreate - onCreate used for start first execution point
     * loading all components and setting listener
     * @param savedInstanceState - bundle value
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergies);
        mActivity = AddAllergiesActivity.this;
        // The colour must be parsed before initialiseUI, which tints the date icon and save button
        // with it.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        initialiseUI();

        // Called after initialiseUI because its success callback reaches spnMedication through
        // setAdapter.
        getMedicationAPI();


        setActionBar();
        System.out.println("values");
    }


    // Load Medication
    private void setAdapter() {

        // Replaces the adapter over the bundled allergy_medication array set in initialiseUI; if
        // the list is empty the spinner has no items and addAllergiesAPI sends an empty
        // medication.
        ArrayAdapter<String> ArrAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, Medocationlist);
        ArrAdapter.setDropDownViewResource(R.layout.spinner_layout);
        System.out.println("Medocationlist:" + Medocationlist.size());
        spnMedication.setAdapter(ArrAdapter);
    }

    /***
     * Load all components
     */
    private void initialiseUI() {

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName = (EditText) findViewById(R.id.edtName);
        edtTrigger = (EditText) findViewById(R.id.edtTrigger);
        edtReaction = (EditText) findViewById(R.id.edtReaction);
        edtHow = (EditText) findViewById(R.id.edtHow);
        edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);
        edtNotes = (EditText) findViewById(R.id.edtReason);
        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        btnSave = (Button) findViewById(R.id.btnSave);

        imgDatePicker.setColorFilter(AppMainColor);

        Drawable mDrawable = btnSave.getBackground();

        // SRC_IN keeps the button shape's alpha but paints every visible pixel in the accent
        // colour.
        mDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);

        btnSave.setBackground(mDrawable);

        // For Arabic the date icon is mirrored horizontally. Every other language resets the scale
        // to normal.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgDatePicker.setScaleX(-1);
            imgDatePicker.setScaleY(1);
        } else {
            imgDatePicker.setScaleX(1);
            imgDatePicker.setScaleY(1);
        }

        spnMedication = (Spinner) findViewById(R.id.spnMedication);

        txtNotificationLabel = (TextView) findViewById(R.id.txtNotificationLabel);
        txtNotificationLabel.setText(getResources().getString(R.string.allery_label));
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Pre-fills the diagnosis field with today, so a record saved without picking a date still
        // carries one.
        showDate(year, month, day);


        // Placeholder entries shown until the medication request returns and setAdapter swaps the
        // adapter.
        ArrayAdapter ArrAdapter = new ArrayAdapter(this, R.layout.spinner_layout, getResources().getStringArray(R.array.allergy_medication));

        spnMedication.setAdapter(ArrAdapter);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Utils.hideKeyBoard(mActivity);
                // Returning false leaves the event unconsumed, so the view still scrolls while the
                // keyboard is hidden.
                return false;
            }
        });

        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // Id 999 is the only id onCreateDialog answers; the Activity keeps the dialog
                // after its first creation, so later calls show the same one.
                showDialog(999);

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {

                    // The trimmed name is the only required field; whitespace-only input counts as
                    // empty and shows the warning.
                    if (!edtName.getText().toString().trim().equals("")) {
                        addAllergiesAPI();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_warningmsg), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        edtDiagnosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(999);
            }
        });
    }

    /***
     * setActionBar sets the action bar title and buttons
     */
    public void setActionBar() {
        ImageView left = (ImageView) findViewById(R.id.imgleft);
        ImageView right = (ImageView) findViewById(R.id.imgright);
        TextView title = (TextView) findViewById(R.id.header_title);
        left.setBackgroundResource(R.drawable.back);
        right.setBackgroundResource(R.drawable.add);
        title.setText(getResources().getString(R.string.allergy));
        left.setVisibility(View.VISIBLE);
        // The add icon is given a background but hidden on this screen; only the back arrow is
        // shown.
        right.setVisibility(View.GONE);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.hideKeyBoard(mActivity);
                onBackPressed();
            }
        });

        left.setBackgroundResource(R.drawable.back);

        // Arabic mirrors the back arrow horizontally; every other language keeps normal scale.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            left.setScaleX(-1);
            left.setScaleY(1);
        } else {
            left.setScaleX(1);
            left.setScaleY(1);
        }
    }

    /***
     * onCreateDialog - onCreateDialog calls when date select popup open
     * @param id - dialog id
     * @return the date picker dialog, or null for other ids
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            DatePickerDialog dialog = new DatePickerDialog(this, myDateListener, year, month, day);
            // Capping at the current time disables future dates in the picker.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialog;
        }
        return null;
    }

    /***
     * myDateListener - myDateListener interface for select date
     * of diagnosis
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };

    /***
     * showDate - showDate writes the given date into the diagnosis field
     * @param year  #Year
     * @param month  #Month
     * @param day  #Day
     */
    private void showDate(int year, int month, int day) {

        Calendar cal = Calendar.getInstance();
        // Resetting to the epoch first makes hour, minute, second and millisecond come from a
        // fixed instant instead of the current time; only the date is formatted anyway.
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date chosenDate = cal.getTime();
        // This pattern must match the source pattern in addAllergiesAPI. Month is zero-based on
        // input, so Calendar month 2 is written as "03".
        SimpleDateFormat df_medium_us = new SimpleDateFormat("dd/MM/yyyy");
        String diagnosisDate = df_medium_us.format(chosenDate);
        edtDiagnosis.setText(diagnosisDate);

    }

    /***
     * addAllergiesAPI - addAllergiesAPI using for add allergy data to server
     */
    private void addAllergiesAPI() {

        final InternetManager manager = new InternetManager("https://api.clinic.example/api/Settings/AddAllergy");
        String medication = "";
        // medication stays "" when the spinner has nothing selected.
        if (spnMedication != null) {
            if (spnMedication.getSelectedItem() != null) {
                medication = (String) spnMedication.getSelectedItem();
            }

        }

        String date = "";

        // A blank diagnosis field sends DiagnosedOn as "".
        if (!edtDiagnosis.getText().toString().trim().equals("")) {
            // Converts the displayed dd/MM/yyyy text into the ISO-style pattern with a literal Z
            // that is sent to the server.
            date = Utils.dateFormatConversion(edtDiagnosis.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }

        System.out.println("17072015:Date:" + date);

        // Tags and Data are parallel: index i of each forms one pair, and both hold twelve
        // entries, so adding a field means adding to both at the same position.
        String[] Tags = new String[]{"AllergyId", "UserId", "AllergyName", "TriggeredBy", "Reaction", "Occurence",
                "Year", "Month", "Day", "Medication", "AdditionalNotes", "DiagnosedOn",};

        // AllergyId is empty for a new record, and Year, Month and Day are sent empty; the
        // diagnosis date goes only in DiagnosedOn.
        String[] Data = new String[]{"", PrefernceManager.getSignUpUserId(mActivity), edtName.getText().toString().trim(), edtTrigger.getText().toString().trim(), edtReaction.getText().toString().trim(),
                edtHow.getText().toString().trim(), "", "", "", medication, edtNotes.getText().toString().trim(), date};


        manager.getResponsePOST(mActivity, Tags, Data, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {

                System.out.println("10072015:API Response::" + result);

                JSONObject reader;


                try {
                    reader = new JSONObject(result);


                    String message = reader.optString("Message");
                    // optString returns "" when Message is absent, so a response without it counts
                    // as a failure.
                    if (message.equalsIgnoreCase("Success")) {
                        // Sets the list screen's static flag to "false" before finishing, so that
                        // screen no longer treats its list as empty.
                        AllergyListActivity.isAllergyListEmpty = "false";
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_success_msg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // A body that is not a JSON object lands here and shows the same error as a
                    // non-success message.
                    Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String result) {
                // Transport failure reuses the medicine error text.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getMedicationAPI() {

        // The user id goes in the query string; this request is a GET with no body.
        final InternetManager manager = new InternetManager("https://api.clinic.example/api/Settings/MedicationList?userId=" + PrefernceManager.getSignUpUserId(mActivity));


        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {

                medicationModelArrayList = new ArrayList<>();

                System.out.println("Response:" + result);
                try {

                    // Expects a top-level JSON array of objects; a parse error stops the loop, and
                    // names added before it stay in the list.
                    JSONArray jsonArrayMedication = new JSONArray(result);
                    // Extract medicine names from json and store them in the medication list
                    for (int i = 0; i < jsonArrayMedication.length(); i++) {

                        JSONObject jsonObjcurrent = jsonArrayMedication.getJSONObject(i);

                        System.out.println("22102015" + jsonObjcurrent.optString("MedicineName"));

                        // optString yields "" for an entry without MedicineName, so blank spinner
                        // rows are possible.
                        Medocationlist.add(jsonObjcurrent.optString("MedicineName"));
                        System.out.println("22102015Medocationlist[" + i + "]" + Medocationlist.size());
                    }


                } catch (Exception e1) {
                }
                // Runs after the try even when parsing failed, so the bundled array is always
                // replaced on a successful response.
                setAdapter();

            }

            @Override
            public void responseFailure(String result) {
            }
        });
    }


    /***
     * onBackPressed
     * Overrides default behavior of onBackPressed
     */
    @Override
    public void onBackPressed() {
        // finish() after super ensures the screen closes even if the default back handling did not
        // finish it.
        super.onBackPressed();
        finish();
    }

}
