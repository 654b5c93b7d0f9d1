/*
 * Loads one allergy into an edit form, lets the user change it and posts the result back to the
 * server. onCreate must set mActivity and AppMainColor before initialiseUI, which reads both, and
 * initialiseUI must run before getMedicationAPI and getIntentData, which write into the views it
 * finds. getIntentData fills the fields from the serialized AllergyModel under the "model" extra,
 * while getMedicationAPI fills Medocationlist and, through setAdapter, rebuilds the medication
 * spinner so the allergy's stored medication is listed and selected. The diagnosis date moves
 * through the picker dialog into edtDiagnosis as dd/MM/yyyy and is converted again when
 * editAllergiesAPI sends the form.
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
import android.widget.AdapterView;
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
import com.belvalin.patient.models.AllergyModel;
import com.belvalin.patient.models.MedicationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditAllergiesActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private EditText edtName;
    private EditText edtTrigger;
    private EditText edtReaction;
    private EditText edtHow;
    private EditText edtDiagnosis;
    private EditText edtNotes;
    private Button btnSave;
    /**
     * Reused by getModelValues for each medication parsed, so it ends up holding the last one
     * built.
     */
    private MedicationModel medicationModel;
    private Spinner spnMedication;
    /**
     * Medication names from the MedicationList response, in response order; setAdapter copies it
     * to build the spinner entries.
     */
    private ArrayList<String> Medocationlist = new ArrayList<>();
    private ArrayList<MedicationModel> medicationModelArrayList;
    /**
     * Built from scratch in getIntentData and used only as that method's spinner entries.
     */
    private ArrayList<String> medicallist;
    private Activity mActivity;
    private Calendar calendar;
    private ImageView imgDatePicker;
    /**
     * year, month and day hold today's date from initialiseUI and are the picker's starting date;
     * month is zero-based, as Calendar gives it.
     */
    private int year;
    private int month;
    private int day;
    private TextView txtNotificationLabel;
    /**
     * Allergy being edited, taken from the intent; editAllergiesAPI sends its id and falls back to
     * its medication, and setAdapter uses it to pick the spinner row.
     */
    private AllergyModel model;
    ScrollView scrollView;
    int AppMainColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergies);
        mActivity = this;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        initialiseUI();
        getMedicationAPI();
        getIntentData();
        setActionBar();
    }

    /**
     * Fetching Intent data which is send
     * from previous activity
     */
    private void getIntentData() {
        try {
            Bundle extras = getIntent().getExtras();
            // If the intent carries no extras this throws, the empty catch below takes it, and the
            // form stays blank.
            model = (AllergyModel) extras.getSerializable("model");
            if (model != null) {
                medicallist = new ArrayList<String>();
                // Text fields are filled straight from the model; the diagnosis field gets the
                // server timestamp reformatted for display as dd/MM/yyyy.
                edtName.setText(model.getmName());
                edtDiagnosis.setText(model.getmName());
                edtTrigger.setText(model.getmTrigger());
                edtReaction.setText(model.getmReaction());
                edtHow.setText(model.getmOccurence());
                edtDiagnosis.setText(Utils.dateFormatConversion(model.getmDiagnosedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
                edtNotes.setText(model.getmNotes());
                TextView text = (TextView) findViewById(R.id.custom_header_title_text);
                text.setText(model.getmName());
                String medication = model.getmMedication();
                System.out.println(medication+" 862016");
                System.out.println(Medocationlist.size()+"FFFFFFFFFF");
               // Only the names already in Medocationlist at this point are walked; each pass adds
               // the stored medication and then a name from the list to medicallist.
               for (int i=0;i<Medocationlist.size();i++)
               {
                   System.out.println("in");
                   if(medication.equals(Medocationlist.get(i).toString()))
                   {
                       medicallist.add(medication);
                       medicallist.add(Medocationlist.get(i + 1).toString());
                       System.out.println("out");
                   }
                   else {
                       System.out.println("in12121");
                       medicallist.add(medication);
                       medicallist.add(Medocationlist.get(i).toString());
                   }
               }
               int spinnerPosition = ((ArrayAdapter<String>) spnMedication.getAdapter()).getPosition(medication);
               spnMedication.setSelection(spinnerPosition);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, medicallist);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnMedication.setAdapter(adapter);
                spnMedication.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                ArrayAdapter med = new ArrayAdapter<String>(EditAllergiesActivity.this, android.R.layout.simple_list_item_1, Medocationlist);
                                med.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                System.out.println("Medocationlist:" + Medocationlist.size());
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * This method used to get the UI component and initialize them
     */
    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName = (EditText) findViewById(R.id.edtName);
        edtTrigger = (EditText) findViewById(R.id.edtTrigger);
        edtReaction = (EditText) findViewById(R.id.edtReaction);
        edtHow = (EditText) findViewById(R.id.edtHow);
        edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);
        // The notes text comes from the view with id edtReason.
        edtNotes = (EditText) findViewById(R.id.edtReason);

        imgDatePicker=(ImageView)findViewById(R.id.imgDatePicker);
        // For Arabic the date icon is mirrored by scaling X by -1; the other branch sets it back
        // to 1.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgDatePicker.setScaleX(-1.0f);
            imgDatePicker.setScaleY(1.0f);
        } else {
            imgDatePicker.setScaleX(1.0f);
            imgDatePicker.setScaleY(1.0f);
        }
        btnSave = (Button) findViewById(R.id.btnSave);
        imgDatePicker.setColorFilter(AppMainColor);
        Drawable drawable=btnSave.getBackground();
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnSave.setBackground(drawable);
        txtNotificationLabel=(TextView)findViewById(R.id.txtNotificationLabel);
        txtNotificationLabel.setText(getResources().getString(R.string.editallery_label));
        spnMedication = (Spinner) findViewById(R.id.spnMedication);
        // The picker's start date is captured once here, so the first dialog opens on the day the
        // screen was created.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Placeholder entries from a string-array resource fill the spinner until the medication
        // list arrives and setAdapter replaces the adapter.
        ArrayAdapter<String> nulladapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.allergy_medicationnull));
        spnMedication.setAdapter(nulladapter);

        // Returning false leaves the touch unconsumed, so the scroll view still scrolls after the
        // keyboard is hidden.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // The id 999 has to match the check in onCreateDialog, or that method returns
                // null.
                showDialog(999);
            }
        });
        edtDiagnosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    // Every one of the six text fields must be non-blank after trimming; the
                    // medication spinner is not part of this check.
                    if (edtName.getText().toString().trim().equals("") || edtTrigger.getText().toString().trim().equals("") ||
                            edtReaction.getText().toString().trim().equals("") || edtHow.getText().toString().trim().equals("") ||
                            edtDiagnosis.getText().toString().trim().equals("") || edtNotes.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_warningmsg), Toast.LENGTH_LONG).show();
                    } else {
                        editAllergiesAPI();
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * This method is used for Customizing the Actionbar Text and iamge
     */
    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        TextView txtHeaderTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        txtHeaderTitle.setText(getResources().getString(R.string.app_name));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Utils.hideKeyBoard(mActivity);
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        // The back arrow is mirrored for Arabic by flipping X, and reset to normal scale for other
        // languages.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1.0f);
            imgLeft.setScaleY(1.0f);
        } else {
            imgLeft.setScaleX(1.0f);
            imgLeft.setScaleY(1.0f);
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialogs made here are managed by the activity, which creates one per id and shows the
        // same instance again later, so the picker keeps the last date chosen.
        if (id == 999) {


            DatePickerDialog dpdd = new DatePickerDialog(this, myDateListener, year, month, day);
            Date today = Calendar.getInstance().getTime();
            // The upper bound is the current time, so no date after today can be chosen as the
            // diagnosis date.
            dpdd.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dpdd;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    // The picker's month is zero-based, as Calendar.set in showDate expects, so
                    // the three values are passed on unchanged.
                    showDate(selectedYear, selectedMonth, selectedDay);


                }
            };

    /**
     * This method used to set the date fetched
     * from the DatepickerDialog
     *
     * @param year
     * @param month
     * @param day
     */
    private void showDate(int year, int month, int day) {


        // Setting the time to zero first clears the hour, minute, second and millisecond fields,
        // so only the chosen day, month and year shape the date that is formatted.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        c.set(year, month, day);
        Date chosenDate = c.getTime();
        // The dd/MM/yyyy pattern gives a two-digit day, a two-digit month and a four-digit year
        // with slashes, which is the input pattern editAllergiesAPI expects.
        SimpleDateFormat formatter3 = new SimpleDateFormat("dd/MM/yyyy");
        String date = formatter3.format(chosenDate);
            edtDiagnosis.setText(date);
    }

    /**
     * This Method used to Calling
     * editAllergyAPI
     */
    private void editAllergiesAPI() {
        InternetManager editAllergyManager = new InternetManager("https://patient-api.example/api/Settings/EditAllergy");

        // The displayed dd/MM/yyyy text is converted to the yyyy-MM-dd'T'HH:mm:ss'Z' pattern the
        // request sends under DiagnosedOn.
        String ddmmyyy=edtDiagnosis.getText().toString();
        String diagnosedOn=Utils.dateFormatConversion(ddmmyyy,"dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ss'Z'");
        System.out.println("17072015:Date:"+diagnosedOn);

        // Keys and values are paired by index, so both arrays must keep the same length (12) and
        // order. Year, Month and Day are sent as empty strings; Medication is the spinner's
        // selection, or the allergy's stored medication when nothing is selected.
        Object selectedMedication = spnMedication.getSelectedItem();
        String medication = selectedMedication != null ? selectedMedication.toString() : (model.getmMedication() != null ? model.getmMedication() : "");
        String[] arrKeys = {"AllergyId", "UserId", "AllergyName", "TriggeredBy", "Reaction", "Occurence", "Year", "Month", "Day", "Medication", "AdditionalNotes", "DiagnosedOn"};
        String[] arrVal = {model.getmId(), PrefernceManager.getSignUpUserId(mActivity), edtName.getText().toString(),edtTrigger.getText().toString(), edtReaction.getText().toString(), edtHow.getText().toString(),"","","",medication, edtNotes.getText().toString(), diagnosedOn};

        // Success needs both a parsed JSON object and a Message of Success in any letter case; if
        // the previous screen is the allergy list, its onResume reloads the list after finish.
        editAllergyManager.getResponsePOST(mActivity, arrKeys, arrVal, new InternetManager.ResponseListener() {
            public void responseSuccess(String response) {
                System.out.println("10072015:API Response::"+response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // optString returns an empty string when Message is absent, so a reply without
                    // it is shown as a failure.
                    if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_successedit_msg), Toast.LENGTH_LONG).show();

                        mActivity.finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            // Transport failures show a different message resource from the parse and Message
            // failures above.
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * This Method used
     * for Calling webservice for getMedication API
     */
    private void getMedicationAPI() {
        // The request carries the signed-up user id as a query parameter, the same id sent as
        // UserId when saving.
        InternetManager medicationListManager = new InternetManager("https://patient-api.example/api/Settings/MedicationList?userId=" + PrefernceManager.getSignUpUserId(mActivity));
        medicationListManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            public void responseSuccess(String response) {
                medicationModelArrayList = new ArrayList<MedicationModel>();
                System.out.println("Response:" + response);
                try {
                    // The response must be a JSON array; a parse error is swallowed by the empty
                    // catch, leaving whatever spinner adapter was set before.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        System.out.println("22102015" + jsonObject.optString("MedicineName"));
                        // A missing MedicineName adds an empty string, so blank rows can reach the
                        // spinner.
                        Medocationlist.add(jsonObject.optString("MedicineName"));
                        System.out.println("22102015Medocationlist[" + i + "]" + Medocationlist.size());
                        medicationModelArrayList.add(getModelValues(jsonObject));
                        // The spinner adapter is rebuilt after every entry added, so it always
                        // matches the names collected so far.
                        setAdapter();

                    }
                } catch (Exception e) {
                }
            }

            public void responseFailure(String failureResponse) {
            }
        });

    }

    /**
     * This Method used to set the adapter
     */
    private void setAdapter() {
        // The allergy's stored medication leads the entries when the user's medications lack it,
        // so the spinner shows it, and save keeps it, until another one is picked.
        ArrayList<String> names = new ArrayList<>(Medocationlist);
        // Example: with names A and B and a stored medication C, the entries become C, A, B and
        // row 0 is selected; with stored medication B nothing is added and row 1 is selected.
        if (model != null && model.getmMedication() != null && !names.contains(model.getmMedication())) {
            names.add(0, model.getmMedication());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("Medocationlist:" + Medocationlist.size());
        spnMedication.setAdapter(adapter);
        if (model != null) {
            int spinnerPosition = adapter.getPosition(model.getmMedication());
            // getPosition returns -1 when the value is absent, such as a null stored medication,
            // and then the spinner's current selection is left alone.
            if (spinnerPosition >= 0) {
                spnMedication.setSelection(spinnerPosition);
            }
        }

    }

    /**
     * This Method used to get the Model values from the JsonObject
     *
     * @param jObj
     * @return medicationModel object
     */
    private MedicationModel getModelValues(JSONObject jObj) {
        // Each key is read with optString, so a missing key gives an empty string rather than an
        // exception.
        medicationModel = new MedicationModel();
        medicationModel.setmID(jObj.optString("MedicationId"));
        medicationModel.setmName(jObj.optString("MedicineName"));
        medicationModel.setmForm(jObj.optString("MedicineForm"));
        medicationModel.setmIllness(jObj.optString("Illness"));
        medicationModel.setmStrength(jObj.optString("MedicineStrength"));
        medicationModel.setmQuantity(jObj.optString("Quantity"));
        medicationModel.setmStartDate(jObj.optString("StartDate"));
        medicationModel.setmEndDate(jObj.optString("EndDate"));
        medicationModel.setmTakingCourse(jObj.optString("MedicineTaking"));
        medicationModel.setmGeneralInstructions(jObj.optString("GeneralInstruction"));
        medicationModel.setmLongTerm(jObj.optString("LongTerm"));
        medicationModel.setmWhen(jObj.optString("MedicineWhen"));

        return medicationModel;
    }
}
