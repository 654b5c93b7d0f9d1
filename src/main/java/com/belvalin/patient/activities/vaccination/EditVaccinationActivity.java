/*
 * Shows the same vaccination form as the add screen, filled from a VaccinationModel read from the
 * intent extras under the key "model", and posts the edited fields to the edit-vaccination
 * endpoint. onCreate builds the widgets first and then lets getIntentData fill them, so
 * initialiseUI must run before it; the header is set last. The date field uses dd/MM/yyyy
 * throughout. getIntentData converts the stored server date into that pattern, the picker listener
 * writes it through showDate, and editVaccinationAPI converts it back. Saving needs a connection
 * and all six fields non-blank, and the request carries the model's id as VaccinationId.
 */
package com.belvalin.patient.activities.vaccination;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import com.belvalin.patient.models.VaccinationModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * This class provides functionality for editing Vaccine Details
 */

public class EditVaccinationActivity extends AppCompatActivity implements
        APIConstants, JsonTagConstants {

    private Activity mActivity;
    private EditText edtName, edtTakenOn, edtVaccineName, edtVaccineDetails, edtLotNumber, edtNotes;
    private Button btnSave;
    ScrollView scrollView;
    /**
     * The record being edited, set in getIntentData. editVaccinationAPI reads its id, so this must
     * be non-null before Save is pressed.
     */
    private VaccinationModel model;
    private TextView txtVaccineLabel;
    /**
     * Parsed in onCreate from the stored colour string and used to tint the Save button, so it
     * must be set before initialiseUI.
     */
    int AppMainColor;

    private ImageView imgdatePicker;
    /**
     * Today's date, set in initialiseUI. The picker is seeded with these values, not with the
     * stored vaccination date.
     */
    private int day;
    private int month;
    private int year;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccination);
        mActivity = this;
        // Color.parseColor throws IllegalArgumentException on a string it cannot read as a colour,
        // which stops the screen from opening.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        initialiseUI();
        // Must follow initialiseUI, because it writes into the EditText fields that initialiseUI
        // looks up.
        getIntentData();
        setActionBar();
    }

    private void getIntentData() {
        // Reads the serialised model from the intent extras. When it is null the branch below is
        // skipped and every field stays blank.
        model = (VaccinationModel) this.getIntent().getExtras().getSerializable("model");
        if (model != null) {
            edtName.setText(model.getmFor());
            edtVaccineName.setText(model.getmName());
            edtVaccineDetails.setText(model.getmDetails());
            edtLotNumber.setText(model.getmLot());
            edtNotes.setText(model.getmNotes());
            // Server dates are read with the yyyy-MM-dd'T'HH:mm:ss pattern and shown as
            // dd/MM/yyyy. That is the pattern showDate writes and editVaccinationAPI reads back.
            String date = Utils.dateFormatConversion(model.getmDate(),
                    "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
            edtTakenOn.setText(date);
        }
    }

    /*
     * To Initialize UI Widgets and components
     */
    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName = (EditText) findViewById(R.id.edtName);
        edtTakenOn = (EditText) findViewById(R.id.edtTakenOn);
        edtVaccineName = (EditText) findViewById(R.id.edtVaccineName);
        edtVaccineDetails = (EditText) findViewById(R.id.edtVaccineDetail);
        edtLotNumber = (EditText) findViewById(R.id.edtLot);
        edtNotes = (EditText) findViewById(R.id.edtReason);
        imgdatePicker = (ImageView) findViewById(R.id.imgDatePicker);

        // To set image in Right to Left order
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            // Negating the X scale mirrors the icon horizontally for Arabic.
            imgdatePicker.setScaleX(-1);
            imgdatePicker.setScaleY(1);
        } else {
            imgdatePicker.setScaleX(1);
            imgdatePicker.setScaleY(1);
        }

        txtVaccineLabel = (TextView)findViewById(R.id.txtVaccineLabel);
        // Both screens inflate activity_vaccination, and this label text is one of the things that
        // differs on the edit screen.
        txtVaccineLabel.setText(this.getResources().getString(R.string.editvaccination_label));
        // Calendard initialization for calendar functionality
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        // Unlike the add screen, no showDate call follows here. The date field therefore keeps the
        // stored date set by getIntentData rather than today.
        day = calendar.get(Calendar.DAY_OF_MONTH);

        imgdatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hide key board before showing the date picker
                Utils.hideKeyBoard(mActivity);
                // Id 999 is the only id onCreateDialog handles. Activity.showDialog creates the
                // dialog on first use and reuses it afterwards.
                showDialog(999);
            }
        });
        //To hide keyboard when clicking anywhere on screen
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                // Returning false leaves the touch unconsumed, so scrolling still works after the
                // keyboard is hidden.
                return false;
            }
        });
        edtTakenOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hide key board before showing the date picker
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });
        btnSave = (Button) findViewById(R.id.btnSave);
        Drawable btnSaveDrawable = btnSave.getBackground();
        // SRC_IN keeps the background's shape and alpha but paints it in the app colour.
        btnSaveDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        //change the btn bg color to app primary color
        btnSave.setBackground((btnSaveDrawable));
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    // All six fields must be non-blank after trimming, which is stricter than the
                    // add screen, where only the name is checked. A whitespace-only entry counts
                    // as blank.
                    if (!edtName.getText().toString().trim().equals("") &&
                            !edtTakenOn.getText().toString().trim().equals("") &&
                            !edtVaccineName.getText().toString().trim().equals("") &&
                            !edtVaccineDetails.getText().toString().trim().equals("") &&
                            !edtLotNumber.getText().toString().trim().equals("") &&
                            !edtNotes.getText().toString().trim().equals("")) {
                        editVaccinationAPI();
                    } else {
                        Toast.makeText(
                                mActivity,
                                getResources().getString(R.string.vaccination_warningmsg),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity,
                            getResources().getString(R.string.common_error_msg),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /*
     * To initiate action bar settings
     */
    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        ImageView imgRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgRightNext.setBackgroundResource(R.drawable.add);
        headerTitle.setText(getResources().getString(R.string.tips_vaccination_schedule));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        // Both right-hand icons get a drawable but are hidden, and their click handlers do
        // nothing, so only the back arrow acts.
        imgRightNext.setVisibility(View.GONE);
        imgRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        imgRightNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the add screen, the keyboard is not hidden before going back.
                onBackPressed();
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        // Mirrors the back arrow for Arabic, the same way initialiseUI mirrors the date icon.
        if (PrefernceManager.getLanguage(EditVaccinationActivity.this).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    /*
     * To bind onDateSet," Date picker Dailog Listener" to onCreateDialog function
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        // The picker reports a zero-based month, so one is added to match showDate's one-based
        // month parameter.
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // To show current selected date in text box
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    /*
     * To Create a Object of Datepicker dialog, here we have defined the
     * Max date that to be shown
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            DatePickerDialog dpd = new DatePickerDialog(this, myDateListener,
                    year, month, day);
            Calendar cal = Calendar.getInstance();
            DatePicker datePicker = dpd.getDatePicker();
            // setMaxDate takes epoch milliseconds, so the current time stops the user from
            // choosing any later day.
            long now = System.currentTimeMillis();
            //To set the max date as today
            datePicker.setMaxDate(now);
            return dpd;
        }
        return null;
    }

    /*
     * To show the Selected Date in desired format & Also to create Date Object
     * for Selected date
     */
    private void showDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Starting from epoch keeps the current time of day out of the built date; only the date
        // part is formatted below.
        c.setTimeInMillis(0); // reset
        c.set(year, month - 1, day);
        Date selectedDate = c.getTime();

        // dd/MM/yyyy must stay in step with the output pattern in getIntentData and the input
        // pattern in editVaccinationAPI. All three handle the same field text.
        SimpleDateFormat sdfEnd = new SimpleDateFormat("dd/MM/yyyy");
        edtTakenOn.setText(sdfEnd.format(selectedDate));
    }

    /*
     * To get all details entered & send to server to update the vaccination
     */
    private void editVaccinationAPI() {
        InternetManager mgr = new InternetManager("https://vaccine-api.example/api/Settings/EditVaccination");
        String strDate = "";
        // A blank date field sends an empty VaccinationDate. Otherwise the dd/MM/yyyy text is
        // rewritten in the server's timestamp pattern.
        if (!edtTakenOn.getText().toString().trim().equals(""))
            strDate = Utils.dateFormatConversion(
                    edtTakenOn.getText().toString(), "dd/MM/yyyy",
                    "yyyy-MM-dd'T'HH:mm:ss'Z'");
        System.out.println("17072015:Date:" + strDate);
        // Keys and values are parallel arrays paired by index, so any reordering or new key needs
        // the same change in params_value.
        String[] params_key = new String[]{"VaccinationId", "UserId",
                "VaccinationFor", "VaccinationDate", "VaccinationName",
                "VaccinationDetails", "LotNumber", "Notes"};
        // The model's id fills the VaccinationId slot, which the add screen leaves empty. The
        // remaining values come straight from the fields, untrimmed.
        String[] params_value = new String[]{model.getmId(),
                PrefernceManager.getSignUpUserId(mActivity),
                edtName.getText().toString(), strDate,
                edtVaccineName.getText().toString(),
                edtVaccineDetails.getText().toString(),
                edtLotNumber.getText().toString(),
                edtNotes.getText().toString()};
        mgr.getResponsePOST(mActivity, params_key, params_value,
                new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String result) {
                        System.out.println("10072015:API Response::" + result);
                        try {
                            JSONObject jobj_response = new JSONObject(result);
                            // optString yields an empty string when Message is missing, so such a
                            // reply takes the error branch; the match ignores case.
                            if (jobj_response.optString("Message")
                                    .equalsIgnoreCase("Success")) {
                                // Unlike the add screen, success leaves
                                // VaccinationListActivity.isVaccineListEmpty untouched.
                                Toast.makeText(
                                        mActivity,
                                        getResources().getString(
                                                R.string.vaccination_success_editmsg),
                                        Toast.LENGTH_LONG).show();
                                // The screen closes only on success, so after any error the edited
                                // form stays open for another attempt.
                                finish();
                            } else {
                                Toast.makeText(
                                        mActivity,
                                        getResources().getString(
                                                R.string.vaccination_error_msg),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A reply that is not valid JSON ends here and shows the same message
                            // as an unsuccessful reply.
                            Toast.makeText(
                                    mActivity,
                                    getResources().getString(
                                            R.string.vaccination_error_msg),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void responseFailure(String result) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.medicine_errormsg),
                                Toast.LENGTH_LONG).show();
                    }
                });
    }
}
