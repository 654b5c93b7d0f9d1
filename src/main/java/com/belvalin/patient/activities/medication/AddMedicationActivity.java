/*
 * Collects one new medication entry from a form and posts it to the server. initialiseUI binds the
 * views, fills five spinners from string-array resources, presets both date fields to today and
 * wires every listener; setActionBar then sets up the shared header. The date fields are filled by
 * that preset or by two picker dialogs whose listeners write the chosen day back as dd/MM/yyyy
 * text. Save checks connectivity and six non-blank text fields before AddMedicationApi reads the
 * form and sends it. The static MedicationListActivity.isMedListEmpty flag decides where Cancel
 * leads, and a successful post sets it to "false".
 */
package com.belvalin.patient.activities.medication;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthprofile.HealthProfileActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.HeaderManager;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AddMedicationActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private EditText edtStartDate, edtEndDate;
    private ImageView imgStartDatePicker, imgEndDatePicker;
    /**
     * Filled only inside AddMedicationApi, from the spinners' selected text at the moment Save
     * passes validation.
     */
    private String strform, strdosage, strusage;
    private Spinner spnUsage;
    private Spinner spnDosage;
    private Spinner spnForm;
    private Spinner spnStrength;
    private String[] usage;
    private String[] dosage;
    private String[] form;
    private String[] strength;
    private EditText edtMedicineName, edtIllness, edtStrength, edtQuantity, edtNote;
    private CheckBox chkLongTerm;
    private Button btnSave, btnCancel;
    private Spinner spnCount;
    private String strStrength, strStrengthForm, strQuantityForm;
    private Activity mActivity;
    /**
     * Passed to showDialog and matched in onCreateDialog; each id picks the start or the end
     * picker, so the two values must stay distinct.
     */
    private static final int DATE_DIALOG_ID = 999, DATE_DIALOG_ID1 = 998;
    private Calendar calendar;
    /**
     * year, month and day hold today's date as captured in initialiseUI; month is zero-based like
     * Calendar.MONTH, and all three are the presets for both pickers.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Mirrors the long-term checkbox and is sent as the text "true" or "false" in the LongTerm
     * field; it stays false if the box is never touched.
     */
    private Boolean checkState = false;
    private HeaderManager mHeaderManager;
    private RelativeLayout mHeader;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication);
        // mActivity is assigned first because the listeners set up next and the language lookup in
        // setActionBar use it as their context.
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtStartDate = (EditText) findViewById(R.id.edtStartDate);
        edtEndDate = (EditText) findViewById(R.id.edtEnDate);
        imgStartDatePicker = (ImageView) findViewById(R.id.imgStartDate);
        imgEndDatePicker = (ImageView) findViewById(R.id.imgEndDate);
        btnSave = (Button) findViewById(R.id.btnSave);
        spnUsage = (Spinner) findViewById(R.id.spnUsage);
        spnDosage = (Spinner) findViewById(R.id.spnDosage);
        spnForm = (Spinner) findViewById(R.id.spnForm);
        spnStrength = (Spinner) findViewById(R.id.spnStrength);
        spnCount = (Spinner) findViewById(R.id.spnCount);
        edtMedicineName = (EditText) findViewById(R.id.edtMedicineName);
        edtIllness = (EditText) findViewById(R.id.edtIllness);
        edtStrength = (EditText) findViewById(R.id.edtStrength);
        edtQuantity = (EditText) findViewById(R.id.edtQuantity);
        edtNote = (EditText) findViewById(R.id.edtNote);
        chkLongTerm = (CheckBox) findViewById(R.id.chkLongTerm);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // while the keyboard is hidden on any touch.
                return false;
            }
        });

        // Each spinner shows its own resource array; it is the selected item's text, not its
        // position, that AddMedicationApi later sends.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.med_usages));
        spnUsage.setAdapter(adapter);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.med_dosages));
        spnDosage.setAdapter(adapter1);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.med_forms));
        spnForm.setAdapter(adapter2);
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.med_strengths));
        spnStrength.setAdapter(adapter3);
        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.med_count));
        spnCount.setAdapter(adapter4);

        chkLongTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                checkState = isChecked;
            }
        });


        // Get current date by calender
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January is stored here as 0.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Show current date

        showDate(year, month + 1, day);
        Date date = new Date();

        // The start icon and the start text field both open the same start picker, just as the end
        // icon and end field share the end picker.
        imgStartDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On button click show datepicker dialog
                showDialog(DATE_DIALOG_ID);

            }

        });

        imgEndDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On button click show datepicker dialog
                showDialog(DATE_DIALOG_ID1);

            }

        });

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Connectivity is checked first, so an offline tap never shows the missing-field
                // warning. Each of the six fields is trimmed, so text made only of spaces counts
                // as empty; strength is not among them.
                if (Utils.checkInternetConnection(mActivity)) {
                    if (edtMedicineName.getText().toString().trim().equals("")
                            || edtStartDate.getText().toString().trim().equals("")
                            || edtEndDate.getText().toString().trim().equals("")
                            || edtQuantity.getText().toString().trim().equals("")
                            || edtIllness.getText().toString().trim().equals("")
                            || edtNote.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_warningmsg), Toast.LENGTH_LONG).show();

                    } else {
                        AddMedicationApi();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("20112015:MedicationListActivity.isMedListEmpty:" + MedicationListActivity.isMedListEmpty);
                // "false" just closes this screen; "true" starts HealthProfileActivity with
                // FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above it if it is already
                // in the task, then closes this one; any other value leaves the screen open.
                if (MedicationListActivity.isMedListEmpty.equals("false"))
                {
                    System.out.println("20112015:MedicationListActivity.isMedListEmpty:" + MedicationListActivity.isMedListEmpty);
                    mActivity.finish();
                }
                else if (MedicationListActivity.isMedListEmpty.equals("true")) {
                    System.out.println("20112015:MedicationListActivity.isMedListEmpty:" + MedicationListActivity.isMedListEmpty);
                    Intent intent = new Intent(AddMedicationActivity.this, HealthProfileActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    mActivity.finish();

                }
            }

        });

        edtStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On button click show datepicker dialog
                showDialog(DATE_DIALOG_ID);

            }

        });
        edtEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On button click show datepicker dialog
                showDialog(DATE_DIALOG_ID1);

            }

        });
    }

    /**
     * Configures the shared header so that only the back arrow shows; the two add icons are hidden
     * and given listeners that do nothing.
     */
    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        ImageView imgrightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView header_title = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightNext.setBackgroundResource(R.drawable.add);
        header_title.setText(getResources().getString(R.string.medication));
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
                System.out.println("20112015:MedicationListActivity.isMedListEmpty:" + MedicationListActivity.isMedListEmpty);
                // Both branches call onBackPressed, which here finishes the screen, so unlike
                // Cancel a "true" flag does not route to the health profile; any other value does
                // nothing.
                if (MedicationListActivity.isMedListEmpty.equals("false"))
                {
                    System.out.println("20112015:MedicationListActivity.isMedListEmpty:" + MedicationListActivity.isMedListEmpty);
                    onBackPressed();
                }
                else if (MedicationListActivity.isMedListEmpty.equals("true"))
                {
                    System.out.println("20112015:MedicationListActivity.isMedListEmpty:" + MedicationListActivity.isMedListEmpty);
                    onBackPressed();
                }
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        // For Arabic the back arrow is mirrored by scaling the X axis by -1. Every other language
        // restores the normal scale.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Called by showDialog the first time each id is requested; the activity keeps the dialog
        // it returns, so later openings reuse it with its last chosen date rather than the preset.
        // Unknown ids return null.
        if (id == DATE_DIALOG_ID) {
            // open datepicker dialog for the start date, preset to the current date
            return new DatePickerDialog(this, myDateListener, year, month, day);
        } else if (id == DATE_DIALOG_ID1) {
            // open datepicker dialog for the end date, preset to the current date
            return new DatePickerDialog(this, myDateListener1, year, month,
                    day);
        }
        return null;
    }

    /**
     * Receives the start picker's zero-based month unchanged, which showStartDate expects.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            showStartDate(selectedYear, selectedMonth, selectedDay);
        }
    };

    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            showEndDate(selectedYear, selectedMonth, selectedDay);
        }
    };

    /**
     * setTimeInMillis(0) resets every field before set() so only the given date matters, and only
     * the date is formatted. The same text goes into both fields, so start and end begin equal.
     */
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month - 1, day);
        Date date = cal.getTime();

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        edtStartDate.setText(df.format(date).toString());
        edtEndDate.setText(df.format(date).toString());
    }

    // month is zero-based, as delivered by the date picker
    private void showEndDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        edtEndDate.setText(df.format(date).toString());
    }

    // month is zero-based, as delivered by the date picker
    private void showStartDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        edtStartDate.setText(df.format(date).toString());
    }



    private void AddMedicationApi() {
        String strRequestUrl = "https://api.clinic-portal.example/api/Settings/AddMedication";
        InternetManager mInternet = new InternetManager(strRequestUrl);

        // toString on the selected item gives the visible entry text, which is what the server
        // receives.
        strform = spnForm.getSelectedItem().toString();
        strdosage = spnDosage.getSelectedItem().toString();
        strusage = spnUsage.getSelectedItem().toString();
        strStrength = spnStrength.getSelectedItem().toString();
        strStrengthForm = spnStrength.getSelectedItem().toString();
        strQuantityForm = spnCount.getSelectedItem().toString();

        // The patterns follow SimpleDateFormat notation, in which the quoted T and Z are literal
        // characters; the text in the fields must still be in dd/MM/yyyy form for the conversion.
        String startDate = Utils.dateFormatConversion(edtStartDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        String endDate = Utils.dateFormatConversion(edtEndDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");

        System.out.println("17072015:Date:" + startDate);
        // Keys and values are parallel arrays of 15 entries paired by index, so inserting or
        // reordering in one array without the other shifts every later field. MedicationId is sent
        // empty for a new entry, MedicineTaking gets the usage selection and MedicineWhen the
        // dosage selection.
        String[] Key = {"MedicationId", "UserId", "MedicineName", "Illness", "MedicineForm", "MedicineStrength"
                , "MedicineTaking", "Quantity", "MedicineWhen", "StartDate", "EndDate", "LongTerm", "GeneralInstruction", "MedicineStrengthForm", "QuantityForm"};
        String[] Value = {"", PrefernceManager.getSignUpUserId(mActivity), edtMedicineName.getText().toString(),
                edtIllness.getText().toString(), strform, edtStrength.getText().toString(), strusage
                , edtQuantity.getText().toString(), strdosage, startDate, endDate, checkState.toString(),
                edtNote.getText().toString(), strStrengthForm, strQuantityForm};

        mInternet.getResponsePOST(mActivity, Key, Value, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject rootObj = new JSONObject(result);
                    // optString returns an empty string when Message is absent, which then falls
                    // into the error branch.
                    String strMessage = rootObj.optString("Message");

                    // On success the flag is set so that a later Cancel on an add screen just
                    // closes it, and finish returns to the previous screen.
                    if (strMessage.equalsIgnoreCase("Success")) {
                        MedicationListActivity.isMedListEmpty = "false";
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_successmsg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    System.out.println("Exception::" + e);
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureMessage) {

                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Finishes directly instead of calling super, so the back key and the header arrow both
        // simply close this screen.
        mActivity.finish();

    }
}
