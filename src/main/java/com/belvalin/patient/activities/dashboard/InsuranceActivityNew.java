/*
 * Shows an insurance details form, prefills it from the saved profile and earlier insurance
 * entries, and fills an autocomplete field with trading partners fetched from a web service. On
 * submit it stores address, member ID, zip code, state, city and the chosen partner in
 * preferences, then closes. onCreate binds the layout and sets mActivity, then calls initialiseUI,
 * which binds views, calls getIntentValues (which fills profile fields and then calls
 * getInsuranceData) and starts getTrading only if a connection check passes; setActionBar runs
 * last. strTradingname and strTradingID are shared state: the saved-data loader and both
 * autocomplete listeners write them, and the submit handler reads them.
 */
package com.belvalin.patient.activities.dashboard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.belvalin.patient.models.TradingModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceActivityNew extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private EditText edtFirstName, edtLastName, edtMemberID, edtAddress, edtCity, edtState, edtZipcode, edtDOB;
    private RadioButton radioMale, radioFemale;
    private AutoCompleteTextView spntRading;
    private Button btnSubmit;
    private Activity mActivity;
    private Calendar calendar;
    private ImageView imgDOBDatePicker;
    /**
     * Initial selection of the date-of-birth picker, set to today's date in initialiseUI; showDate
     * works on its own parameters and does not change these fields.
     */
    private int year;
    private int month, day;
    private String DOB;
    private ScrollView scrollView;
    /**
     * Parallel to stringArrayList: getModelValues appends to both in the same call, so index j of
     * the name list is the model at index j here, which both lookup loops rely on.
     */
    private ArrayList<TradingModel> tradingModelArrayList;
    /**
     * Empty until a partner is matched or getInsuranceData restores saved values, so a submit with
     * no selection stores empty strings under "trading" and "tradingId".
     */
    private String strTradingID = "", strTradingname = "";
    private ArrayList<String> stringArrayList;
    /**
     * Index of the last partner whose name matched the autocomplete text.
     */
    private int position;

    /**
     * Filled from the launching intent in getIntentValues; each is null when its extra is absent.
     */
    private String countryId,docId , hospitalId, startTimeslot, endTimeSlot, strReson, selectedTimesSlot, fees, timeid, depId, appoinmentDate, docName,docAddress,docPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inurancepaymentform);

        // Must be assigned before initialiseUI, which passes it to PrefernceManager, Utils and the
        // network request.
        mActivity = this;

        initialiseUI();

        setActionBar();
    }

    /*
     * name        :initialiseUI()
     * purpose     :To find view by id.
     * */
    public void initialiseUI() {

        edtFirstName = (EditText) findViewById(R.id.edtFirstName);
        edtLastName = (EditText) findViewById(R.id.edtMiddleName);
        edtMemberID = (EditText) findViewById(R.id.edtMemberId);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtCity = (EditText) findViewById(R.id.edtCity);
        edtState = (EditText) findViewById(R.id.edtState);
        edtZipcode = (EditText) findViewById(R.id.edtZipcode);
        edtDOB = (EditText) findViewById(R.id.edtDOB);
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        imgDOBDatePicker = (ImageView) findViewById(R.id.imgDatePicker);

        // For Arabic the icon is flipped horizontally (scale X -1, scale Y 1). Every other
        // language resets the normal scale, so a reused view never stays flipped.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {

            imgDOBDatePicker.setScaleX(-1);
            imgDOBDatePicker.setScaleY(1);

        } else {

            imgDOBDatePicker.setScaleX(1);
            imgDOBDatePicker.setScaleY(1);
        }
        spntRading = (AutoCompleteTextView) findViewById(R.id.spntrading);
        // Snapshot of the current time; year, month and day are read from it as the picker's
        // starting date.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        btnSubmit.setText(getResources().getString(R.string.signup_save));

        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Runs only after the views above are bound, because it writes into the name, DOB, gender
        // and address fields and into spntRading.
        getIntentValues();

        // Any touch on the scroll area hides the keyboard; returning false leaves the event
        // unconsumed so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores the five text fields and the current partner name and ID under the fixed
                // keys that getInsuranceData reads back; names, date of birth and gender are not
                // saved here.
                PrefernceManager.saveInsuranceData(mActivity,"Address",edtAddress.getText().toString());
                PrefernceManager.saveInsuranceData(mActivity,"MemberID",edtMemberID.getText().toString());
                PrefernceManager.saveInsuranceData(mActivity,"Zipcode",edtZipcode.getText().toString());
                PrefernceManager.saveInsuranceData(mActivity,"State",edtState.getText().toString());
                PrefernceManager.saveInsuranceData(mActivity,"City",edtCity.getText().toString());
                PrefernceManager.saveInsuranceData(mActivity,"trading",strTradingname);
                PrefernceManager.saveInsuranceData(mActivity,"tradingId",strTradingID);

                finish();
            }
        });

        // The partner list is requested only when the connection check passes; otherwise a toast
        // is shown and the autocomplete gets no adapter.
        if (Utils.checkInternetConnection(mActivity)) {
            getTrading();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates fresh lists before the request, then on success parses the "data" array element by
     * element through getModelValues and installs the adapter and listeners only after every
     * element is parsed.
     */
    private void getTrading() {

        tradingModelArrayList = new ArrayList<>();
        stringArrayList = new ArrayList<>();
        InternetManager internetManager = new InternetManager("https://api.clinic-portal.example/api/PokitDok/TradingPartnerList");

        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successString) {
                System.out.println("Response:07032018" + successString);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(successString);
                    // getJSONArray throws when "data" is missing or not an array, as getJSONObject
                    // does for a non-object element; the catch then shows an error toast and no
                    // adapter is set.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject tradingObj = jsonArray.getJSONObject(i);

                        tradingModelArrayList.add(getModelValues(tradingObj));
                    }

                    // The adapter wraps the same stringArrayList that getModelValues filled, so
                    // its rows match the model list by index.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(mActivity, R.layout.spinner_layout, stringArrayList);
                    spntRading.setAdapter(arrayAdapter);
                    // Suggestions appear from the first typed character.
                    spntRading.setThreshold(1);
                    spntRading.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            spntRading.showDropDown();

                            // Matches the field text case-insensitively against each name and
                            // keeps the first hit, so a duplicate name always resolves to its
                            // first index. For example, with names ["Alpha", "Beta"] and text
                            // "beta", j = 1 selects the second model's ID. When nothing matches,
                            // the previous partner values remain.
                            for (int j = 0; j < stringArrayList.size(); j++) {
                                if (spntRading.getText().toString().equalsIgnoreCase(stringArrayList.get(j))) {
                                    position = j;
                                    strTradingID = tradingModelArrayList.get(position).getId();
                                    strTradingname = tradingModelArrayList.get(position).getTitile();
                                    break;
                                }
                            }

                            Utils.hideKeyBoard(mActivity);
                        }
                    });

                    spntRading.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                            spntRading.showDropDown();

                            // Only the Done action resolves a partner; with empty text a toast is
                            // shown instead. Returning false lets the editor's default handling of
                            // the action still run.
                            if (actionId == EditorInfo.IME_ACTION_DONE) {

                                if (!spntRading.getText().toString().equals("")) {

                                    for (int j = 0; j < stringArrayList.size(); j++) {
                                        if (spntRading.getText().toString().equalsIgnoreCase(stringArrayList.get(j))) {
                                            position = j;
                                            strTradingID = tradingModelArrayList.get(position).getId();
                                            strTradingname = tradingModelArrayList.get(position).getTitile();
                                            break;
                                        }
                                    }

                                } else {
                                    Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                                    Utils.hideKeyBoard(mActivity);
                                }
                            }
                            return false;
                        }
                    });

                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }


            }

            // The failure callback does nothing, so a failed request leaves the field without
            // suggestions and shows no message.
            @Override
            public void responseFailure(String failureResponse) {

            }

        });
    }

    /**
     * Builds one model from "id" and "name" using optString, which gives an empty string for a
     * missing key, and also appends the name to stringArrayList, keeping the two lists aligned.
     * stringArrayList must already exist; getTrading creates it before the request.
     */
    private TradingModel getModelValues(JSONObject jsonObject) {
        TradingModel tradingModel = new TradingModel();

        tradingModel.setId(jsonObject.optString("id"));
        tradingModel.setTitile(jsonObject.optString("name"));

        stringArrayList.add(jsonObject.optString("name"));

        return tradingModel;
    }

    /*
     * name        :setActionBar()
     * purpose     :To set action bar
     * */
    public void setActionBar() {
        // Shows only the back arrow; the two add icons are hidden and their handlers do nothing,
        // while the back arrow calls onBackPressed.
        ImageView imgleft, imgright, imgrightnext;
        TextView tvHeader;
        imgleft = (ImageView) findViewById(R.id.imgleft);
        imgright = (ImageView) findViewById(R.id.imgright);
        imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        tvHeader = (TextView) findViewById(R.id.header_title);

        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);

        tvHeader.setText(getResources().getString(R.string.more_addinsurance));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);


        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        imgleft.setBackgroundResource(R.drawable.back);

        // Applies the same Arabic flip as the date-picker icon, so the back arrow points the other
        // way in that language.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {

            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);

        } else {

            imgleft.setScaleX(1);
            imgleft.setScaleY(1);

        }
    }

    /**
     * Reads the intent extras and prefills names, date of birth and gender from the profile
     * preferences. It then wires both date-of-birth controls to the picker and finally restores
     * the saved insurance fields.
     */
    public void getIntentValues() {

        docId = getIntent().getStringExtra("docId");
        appoinmentDate = getIntent().getStringExtra("appoinmentDate");
        countryId = getIntent().getStringExtra("countryId");
        hospitalId = getIntent().getStringExtra("hospitalId");
        startTimeslot = getIntent().getStringExtra("startTimeslot");
        endTimeSlot = getIntent().getStringExtra("endTimeSlot");
        depId = getIntent().getStringExtra("depId");
        strReson = getIntent().getStringExtra("strReson");
        selectedTimesSlot = getIntent().getStringExtra("selectedTimesSlot");
        fees = getIntent().getStringExtra("fees");
        timeid = getIntent().getStringExtra("timeid");
        docName = getIntent().getStringExtra("docName");
        docAddress = getIntent().getStringExtra("docAddress");
        docPhone = getIntent().getStringExtra("docPhone");

        edtFirstName.setText(PrefernceManager.getprofile_pref_fname(mActivity));
        edtLastName.setText(PrefernceManager.getprofile_pref_lname(mActivity));
        // A stored date of birth equal to "null" in any case means none, so the field is cleared.
        // Otherwise the value is passed to Utils.dateFormatConversion with input pattern
        // "yyyy-MM-dd'T'HH:mm:ss" and output pattern "dd/MM/yyyy".
        if(PrefernceManager.getprofile_pref_dob(mActivity).equalsIgnoreCase("null"))
        {
            edtDOB.setText("");
        }else{
            edtDOB.setText(Utils.dateFormatConversion(PrefernceManager.getprofile_pref_dob(mActivity),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy"));
        }

        // Any stored gender other than "male" in any case, including an empty one, checks the
        // female button.
        if(PrefernceManager.getprofile_pref_gender(mActivity).equalsIgnoreCase("male"))
        {
            radioMale.setChecked(true);
        }else{
            radioFemale.setChecked(true);
        }

        // The field and the icon both open dialog 999; with the Activity's managed dialogs,
        // onCreateDialog runs on the first showDialog for an id, and later calls reuse that
        // dialog.
        edtDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });

        imgDOBDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialog(999);
                Utils.hideKeyBoard(mActivity);
            }
        });

        getInsuranceData();
    }

    /**
     * For id 999 it builds a picker that starts at year, month and day, with the current time as
     * the maximum so future dates cannot be chosen; every other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the date-of-birth picker
        if (id == 999) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, myDateListener, year, month, day);
            Calendar c = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());


            return datePickerDialog;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };

    /**
     * Starting from time 0 makes the hour, minute, second and millisecond fields come from the
     * epoch rather than from now. Only the date is then set, with a 0-based month from the picker
     * that the format prints 1-based: (1990, 3, 15) becomes "15/04/1990".
     */
    private void showDate(int year, int month, int day) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date chosenDate = cal.getTime();


        DateFormat df_medium_us = new SimpleDateFormat("dd/MM/yyyy");
        String dob = df_medium_us.format(chosenDate);

        edtDOB.setText(dob);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each field is overwritten only when its stored value is non-empty, so a blank saved value
     * leaves the field as it was.
     */
    public void getInsuranceData()
    {
        if(!PrefernceManager.getInsuranceData(mActivity,"Address").equals("")) {
            edtAddress.setText(PrefernceManager.getInsuranceData(mActivity,"Address"));
        }

        if(!PrefernceManager.getInsuranceData(mActivity,"MemberID").equals("")) {
            edtMemberID.setText(PrefernceManager.getInsuranceData(mActivity,"MemberID"));
        }

        if(!PrefernceManager.getInsuranceData(mActivity,"Zipcode").equals("")) {
            edtZipcode.setText(PrefernceManager.getInsuranceData(mActivity,"Zipcode"));
        }

        if(!PrefernceManager.getInsuranceData(mActivity,"State").equals("")) {
            edtState.setText(PrefernceManager.getInsuranceData(mActivity,"State"));
        }

        if(!PrefernceManager.getInsuranceData(mActivity,"City").equals("")) {
            edtCity.setText(PrefernceManager.getInsuranceData(mActivity,"City"));
        }

        // The partner ID is restored only together with a non-empty name, so a later submit
        // without a new selection writes the same pair back.
        if(!PrefernceManager.getInsuranceData(mActivity,"trading").equals("")) {
            spntRading.setText(PrefernceManager.getInsuranceData(mActivity,"trading"));
            strTradingname = PrefernceManager.getInsuranceData(mActivity,"trading");
            strTradingID = PrefernceManager.getInsuranceData(mActivity,"tradingId");
        }
    }

}
