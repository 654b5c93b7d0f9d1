/*
 * Collects a patient's name, date of birth and picker choices, posts them as an insurance
 * eligibility request, and on success stores the response and opens InsuranceEligibilityList.
 * onCreate calls inti. inti binds the views, fills name and birth date from saved profile
 * preferences, and starts three GET requests whose callbacks fill the service-type,
 * trading-partner and doctor lists shown by the three pickers. The NPI, service name and partner
 * ID that get sent are public static fields. getTrading sets the partner fields to a default, and
 * postEligibleAPI reads all three only when Submit passes its checks. The member and provider JSON
 * objects are fields that postEligibleAPI recreates and then fills through getMembersJSONObject
 * and getProviderJSONObject.
 */
package com.belvalin.patient.activities.insurance.Eligibility;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.DoctorsModel;
import com.belvalin.patient.models.ServiceTypeModel;
import com.belvalin.patient.models.TradingModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for checking the insurance eligibility of the patient
 */
public class InsuranceEligibilityActivity extends AppCompatActivity implements JsonTagConstants,
        APIConstants, URLConstants {
    /* Initializations*/
    String hederName;
    private ImageView imgDOBDatePicker;
    public static String isFeedBackPressed;
    public static String isFeedBackListEmpty = "true";
    private ImageView imgarrow1, imgarrow2, imgarrow3;

    /**
     * Parsed service types. serviceTypeNamesArrayList and serviceTypeValuesArrayList are filled in
     * the same loop, so index i of all three lists refers to one entry.
     */
    private ArrayList<ServiceTypeModel> serviceTypeModelArrayList;
    private ArrayList<String> serviceTypeValuesArrayList;
    /**
     * Static and assigned only inside the service-type response callback, so before that response
     * arrives it holds whatever the static field last held. The relType picker passes it as it is.
     */
    public static ArrayList<String> serviceTypeNamesArrayList;
    private Button btnSubmit, btnCancel;
    private String[] mListItems;
    private String[] mListItemsID;
    private JSONObject jsonObject;
    /**
     * Default partner set by getTrading and cleared to null before each trading request. partnerID
     * is sent as trading_partner_id and saved as tradinpartnername on success.
     */
    public static String partnerID, partnername;
    private EditText edtFirstname, edtLastname;
    private EditText txtMemberId;
    private EditText edtDateofbirth;
    private Activity mActivity;
    private RelativeLayout relLayout;
    private ScrollView scrollView;
    public static TextView spnServiceType;
    private Calendar calendar;
    /**
     * Today's date, captured once in inti; the date dialog opens on it.
     */
    private int year, month, day;
    /**
     * Read at submit time: strNPI goes into the provider object and mServicename is sent as
     * service_types.
     */
    public static String strNPI, mServicename;
    /**
     * Recreated on every submit and filled by getMembersJSONObject and getProviderJSONObject,
     * which write to these fields instead of returning objects.
     */
    JSONObject jsonMember;
    JSONObject jsonProvider;
    public ArrayList<DoctorsModel> docModelArrayList;
    /**
     * Doctor names shown by the provider picker, in the same order as docModelArrayList.
     */
    public static ArrayList<String> npilist;
    /**
     * Static so they can be reached without this instance; onDestroy clears them when they belong
     * to it.
     */
    public static TextView edtNPI, spnTrading, editTextStyle;
    private RelativeLayout relType, relNPI, spnLay;
    /**
     * Partner names for the partner picker, aligned by index with tradingModelArrayList.
     */
    public static ArrayList<String> stringArrayList;
    public static ArrayList<TradingModel> tradingModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inshurance_eligibility);
        // mActivity must be set before inti, which passes it to every preference, network and
        // toast call.
        mActivity = InsuranceEligibilityActivity.this;
        // Records this screen under the "page" preference key.
        PrefernceManager.saveaData(mActivity, "page", "Insuranceeligibility");
        inti();
        setActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static views only if they still belong to this instance, so views set by a
        // newer instance's own inti stay in place.
        if (edtNPI != null && edtNPI.getContext() == this) {
            edtNPI = null;
            spnTrading = null;
            spnServiceType = null;
            editTextStyle = null;
        }
    }

    /**
     * Method to initialize all components
     */
    public void inti() {

        // Header text from the caller. It is shown in the title and forwarded to the list screen
        // on success.
        hederName = getIntent().getStringExtra("hedername");
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        edtDateofbirth = (EditText) findViewById(R.id.etxtdateofbirth);
        edtFirstname = (EditText) findViewById(R.id.etxtPhone);
        edtLastname = (EditText) findViewById(R.id.txtTitle);
        txtMemberId = (EditText) findViewById(R.id.txtMemberId);
        imgDOBDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        imgarrow1 = (ImageView) findViewById(R.id.imgarrow1);
        imgarrow2 = (ImageView) findViewById(R.id.imgarrow2);
        imgarrow3 = (ImageView) findViewById(R.id.imgarrow3);
        // Scaling the X axis by -1 mirrors these icons for Arabic. The else branch resets
        // them to 1 so each inflation sets both axes explicitly.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgDOBDatePicker.setScaleX(-1);
            imgDOBDatePicker.setScaleY(1);
            imgarrow1.setScaleX(-1);
            imgarrow1.setScaleY(1);
            imgarrow2.setScaleX(-1);
            imgarrow2.setScaleY(1);
            imgarrow3.setScaleX(-1);
            imgarrow3.setScaleY(1);
        } else {
            imgDOBDatePicker.setScaleX(1);
            imgDOBDatePicker.setScaleY(1);
            imgarrow1.setScaleX(1);
            imgarrow1.setScaleY(1);
            imgarrow2.setScaleX(1);
            imgarrow2.setScaleY(1);
            imgarrow3.setScaleX(1);
            imgarrow3.setScaleY(1);
        }
        spnServiceType = (TextView) findViewById(R.id.spnServiceType);
        relLayout = (RelativeLayout) findViewById(R.id.relLayout);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        relNPI = (RelativeLayout) findViewById(R.id.relNPI);
        edtNPI = (TextView) findViewById(R.id.edtNPI);

        relType = (RelativeLayout) findViewById(R.id.relType);
        spnTrading = (TextView) findViewById(R.id.spnServiceType);

        spnLay = (RelativeLayout) findViewById(R.id.spnLay);
        editTextStyle = (TextView) findViewById(R.id.editTextStyle);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch of the scroll area. Returning false lets the
                // ScrollView still handle the touch, so scrolling keeps working.
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        ((TextView) findViewById(R.id.custom_header_title_text)).setText(hederName);
        // Prefills from the saved profile before any request starts. The service-type request runs
        // only with a connection, and otherwise a toast is shown. The partner and doctor requests
        // further down run either way.
        getUserDeatils();
        if (Utils.checkInternetConnection(mActivity))
            getServiceTypes();
        else
            Toast.makeText(mActivity, getResources().getString(
                    R.string.common_error_msg), Toast.LENGTH_SHORT).show();


        /**
         * CHeck Validation & if validation OK then Post Data
         */
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the connection first, then first name, last name and birth date in that
                // order. Only the first empty field triggers the shared message.
                if (Utils.checkInternetConnection(mActivity)) {

                    if (edtFirstname.getText().toString().equals(""))
                        Toast.makeText(mActivity, getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    else if (edtLastname.getText().toString().equals(""))
                        Toast.makeText(mActivity, getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    else if (edtDateofbirth.getText().toString().equals(""))
                        Toast.makeText(mActivity, getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    else
                        postEligibleAPI();
                } else
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        });

        // Button cancel events
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });

        imgDOBDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // Shows the managed dialog with id 999, which onCreateDialog builds as a date
                // picker. Activity builds it on the first call for that id and reuses it
                // afterwards, so later opens keep the last picked date.
                showDialog(999);
            }
        });

        edtDateofbirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });
        // Runs before the picker listeners are set. It resets partnerID and partnername to null
        // and replaces the partner lists with empty ones before its request.
        getTrading();
        relNPI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // npilist is an empty list until the doctor response fills it. Each of the three
                // pickers passes its own code string as the last argument.
                SpinnerDilaog spinnerDilaog = new SpinnerDilaog(mActivity, npilist, mActivity.getString(R.string.choose_provider), "200");
                spinnerDilaog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                spinnerDilaog.setCancelable(true);
                spinnerDilaog.show();

            }
        });
        relType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerDilaog spinnerDilaog = new SpinnerDilaog(mActivity, serviceTypeNamesArrayList, mActivity.getString(R.string.genralbenifit), "201");
                spinnerDilaog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                spinnerDilaog.setCancelable(true);
                spinnerDilaog.show();

            }
        });

        spnLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stringArrayList was replaced by an empty list in getTrading and fills when the
                // partner response arrives.
                SpinnerDilaog spinnerDilaog = new SpinnerDilaog(mActivity, stringArrayList, mActivity.getString(R.string.trading_parner), "202");
                spinnerDilaog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                spinnerDilaog.setCancelable(true);
                spinnerDilaog.show();
            }
        });
        // Creates docModelArrayList and npilist before its request, so the provider picker always
        // gets a list, empty or filled.
        getDoctorsNPI();
    }

    /**
     * Method for Get User Details From Preference and display on screen
     */
    public void getUserDeatils() {
        // The birth date is stored as yyyy-MM-dd'T'HH:mm:ss and shown as yyyy-MM-dd, the same
        // pattern showDate writes. By these patterns, 1985-03-07T00:00:00 becomes 1985-03-07.
        String Dob = PrefernceManager.getprofile_pref_dob(mActivity);
        String fname = PrefernceManager.getprofile_pref_fname(mActivity);
        String lname = PrefernceManager.getprofile_pref_lname(mActivity);


        edtDateofbirth.setText(Utils.dateFormatConversion(Dob, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"));
        edtFirstname.setText(fname);
        edtLastname.setText(lname);
    }

    /**
     * Listener for the date picker
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            // The parameters shadow the year, month and day fields, so those fields keep the date
            // captured in inti.
            showDate(year, month, day);
        }
    };

    /**
     * Shows the picked date in the date of birth field
     */
    private void showDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Zeroing the calendar first means only the date comes from the picker, and the time
        // fields come from the epoch value rather than the current time.
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        Date chosenDate = calendar.getTime();
        // Month is zero-based, so picking (1990, 4, 12) gives 1990-05-12.
        SimpleDateFormat df_medium_us = new SimpleDateFormat("yyyy-MM-dd");
        String df_medium_us_str = df_medium_us.format(chosenDate);
        edtDateofbirth.setText(df_medium_us_str);
    }

    /*
        * Method to handle Dialogs
        */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                DatePickerDialog dpDialog = new DatePickerDialog(this, myDateListener, year, month, day);
                Calendar.getInstance().getTime();
                // Caps the picker at the current moment, so a future birth date can't be chosen.
                dpDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dpDialog;
        }
        // Any other id gets no dialog.
        return null;
    }

    public void postEligibleAPI() {
        // Both objects must exist before the two builders below, which put into these fields.
        jsonMember = new JSONObject();
        jsonProvider = new JSONObject();
        // The member id comes from the "PetentRecordNumber" preference, and group_number is sent
        // empty.
        getMembersJSONObject(edtDateofbirth.getText().toString(), edtFirstname.getText().toString(), edtLastname.getText().toString(), PrefernceManager.getaData(mActivity, "PetentRecordNumber"), "");
        getProviderJSONObject(edtFirstname.getText().toString(), edtLastname.getText().toString());

        // key[i] is paired with value[i], so the two arrays must keep the same order and length.
        String[] key = {"Member", "provider", "service_types", "trading_partner_id", "cpt_code"};
        // strNPI, mServicename and partnerID are static and read at submit time. partnerID stays
        // null if the partner list failed or was empty.
        String[] value = {jsonMember.toString(), jsonProvider.toString(), mServicename, partnerID, ""};

        new InternetManager("https://api.carehealth.example/api/PokitDok/EligibilityRequest").getResponsePOST(mActivity, key, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("3062016 Response:" + response);
                try {
                    // Any response whose text contains "errors" is read as data.errors.query. A
                    // missing part of that path throws JSONException, which shows the generic
                    // toast.
                    if (response.contains("errors")) {
                        JSONObject eligibility = new JSONObject(response);
                        JSONObject jsonError = eligibility.getJSONObject("data");
                        JSONObject jsonErrorObject = jsonError.getJSONObject("errors");
                        String query = jsonErrorObject.getString("query");

                        // Shows the first comma-separated part, then the full query. For "a,b" the
                        // toasts read "a" and then "a,b".
                        List<String> items = Arrays.asList(query.split(","));
                        Toast.makeText(mActivity, items.get(0), Toast.LENGTH_LONG).show();
                        System.out.println("3102016 ::" + query.split(","));
                        Toast.makeText(mActivity, query, Toast.LENGTH_LONG).show();
                    } else {
                        // Saves the raw response and the partner ID before opening the list screen
                        // with the same header.
                        PrefernceManager.saveaData(mActivity, "eligibledata", response);
                        PrefernceManager.saveaData(mActivity, "tradinpartnername", partnerID);
                        Intent intent = new Intent(mActivity, InsuranceEligibilityList.class);
                        intent.putExtra("hedername", hederName);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    Toast.makeText(mActivity, "Server Error Occured", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                //DO Nothing
            }
        });
    }

    /**
     * Fills the jsonMember field instead of returning it, so postEligibleAPI must have created
     * jsonMember first. policy_number is written under the key "id".
     */
    public void getMembersJSONObject(String birth_date, String first_name, String last_name, String policy_number, String group_number) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonMember.put("birth_date", birth_date);
            jsonMember.put("first_name", first_name);
            jsonMember.put("last_name", last_name);
            jsonMember.put("id", policy_number);
            jsonMember.put("group_number", group_number);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Also writes to a field, jsonProvider. organization_name is a fixed string and npi comes from
     * the static strNPI. With org.json a null value removes the key, so npi is left out when
     * strNPI is null.
     */
    public void getProviderJSONObject(String first_name, String last_name) {


        try {
            jsonProvider.put("organization_name", "PokitDok");
            jsonProvider.put("npi", strNPI);
            jsonProvider.put("first_name", first_name);
            jsonProvider.put("last_name", last_name);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Setup or customize the action bar
     */
    public void setActionBar() {
    }

    /**
     * Rebuilds the three service-type lists on each successful response. An empty array leaves
     * them empty, and a parse error keeps whatever entries were added before it.
     */
    private void getServiceTypes() {
        new InternetManager("https://api.carehealth.example/api/PokitDok/ServiceType").getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("19102016 Success::" + successResponse);
                serviceTypeModelArrayList = new ArrayList<ServiceTypeModel>();
                serviceTypeNamesArrayList = new ArrayList<String>();
                serviceTypeValuesArrayList = new ArrayList<String>();
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            serviceTypeModelArrayList.add(setTypeModel(jsonObject));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                //DO Nothing
            }
        });
    }


    /**
     * Method to Parse All Service Type As a model object
     */
    private ServiceTypeModel setTypeModel(JSONObject mJsonObject) {
        // optString yields an empty string for a missing key, so an entry without Name still adds
        // a row. Appending to the name and value lists here keeps them aligned with the model
        // list.
        ServiceTypeModel mModel = new ServiceTypeModel();
        mModel.setmServiceId(mJsonObject.optString("ServiceId"));
        mModel.setmServiceName(mJsonObject.optString("Name"));
        mModel.setmServiceValue(mJsonObject.optString("Value"));
        serviceTypeNamesArrayList.add(mModel.getmServiceName());
        serviceTypeValuesArrayList.add(mModel.getmServiceValue());
        return mModel;
    }


    /**
     * Method to Parse a doctor with NPI as a model object
     */
    private DoctorsModel setNPIModel(JSONObject mJsonObject) {
        // Missing NPI or DoctorName keys give empty strings through optString rather than
        // throwing.
        DoctorsModel mModel = new DoctorsModel();

        mModel.setNPI(mJsonObject.optString("NPI"));
        mModel.setmDocName(mJsonObject.optString("DoctorName"));
        // Keeps npilist aligned by index with docModelArrayList, so a picker position maps to the
        // doctor model at the same index.
        npilist.add(mJsonObject.optString("DoctorName"));
        return mModel;
    }

    private void getTrading() {
        tradingModelArrayList = new ArrayList<>();
        stringArrayList = new ArrayList<>();
        partnerID = null;
        partnername = null;
        //TODO Hardcoded value have to change
        String URLS = "https://api.carehealth.example/api";
        // The partners are read from the "data" array of the response object. A missing data key
        // throws and is caught, leaving partnerID and partnername null.
        new InternetManager(URLS + "/PokitDok/TradingPartnerList").getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String jsonResponse) {
                System.out.println("Response:07032018" + jsonResponse);
                try {
                    JSONObject trdObject = new JSONObject(jsonResponse);
                    JSONArray jsonArray = trdObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectd = jsonArray.getJSONObject(i);
                        tradingModelArrayList.add(getModelValues(jsonObjectd));
                    }
                    // The first partner is the default until the user picks one. An empty data
                    // array makes get(0) throw, and the catch then leaves partnerID and
                    // partnername null, as they are cleared before the request.
                    partnerID = tradingModelArrayList.get(0).getId();
                    partnername = tradingModelArrayList.get(0).getTitile();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                // DO Nothing
            }
        });
    }

    /**
     * Appends the name to stringArrayList as it builds each model, keeping both lists aligned, so
     * picker position i matches tradingModelArrayList entry i.
     */
    private TradingModel getModelValues(JSONObject mJsonObject) {
        TradingModel mModel = new TradingModel();

        mModel.setId(mJsonObject.optString("id"));
        mModel.setTitile(mJsonObject.optString("name"));
        stringArrayList.add(mJsonObject.optString("name"));
        return mModel;
    }

    private void getDoctorsNPI() {
        docModelArrayList = new ArrayList<DoctorsModel>();
        npilist = new ArrayList<>();
        new InternetManager("https://api.carehealth.example/api/Doctor/DoctorListNPI").getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    // The response is a top-level JSON array. Each element becomes a DoctorsModel
                    // and, through setNPIModel, a name in npilist.
                    JSONArray jsonArray = new JSONArray(successResponse);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            docModelArrayList.add(setNPIModel(jsonObject));

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves both doctor lists empty.
            @Override
            public void responseFailure(String failureResponse) {
                //DO Nothing
            }
        });
    }

}
