/*
 * Lets a patient book a home visit by choosing a doctor, a date and a purpose, then posting them
 * to the server. onCreate opens the local database, builds the views and loads hospitals from that
 * database; when the database has none it downloads them, caches them and reloads. Downloaded
 * countries, hospitals, specialities, business types, institutions and doctors are kept in static
 * lists, and each list is wired to its row's click listener so the row opens a SpinnerDilaog over
 * it. The static methods depend on mActivity and the static views, so they work only after
 * onCreate and initialiseUI have run. Submit sends the selected ids and the chosen date, and on
 * success opens the payment screen.
 */
package com.belvalin.patient.activities.homevisit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.CountryListModel;
import com.belvalin.patient.models.DoctorListModel;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.SpecialityModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constant interfaces are implemented so their names can be used unqualified. The static
 * fields hold the state shared between the network callbacks, the static loaders and the picker
 * dialogs.
 */
public class AddHomeVisit extends AppCompatActivity implements APIConstants, JsonTagConstants, URLConstants{
    /**
     * The reference point that getModelValues measures each hospital's distance from. Both fields
     * start at 0.0 and are never reassigned here, so every distance is measured from latitude 0,
     * longitude 0.
     */
    private Double latitude = 0.0;
    private Double longitude = latitude;

    /**
     * Set in onCreate and used as the Context for every static method and callback, so none of
     * them may run before onCreate.
     */
    public static Activity mActivity;
    private EditText edtdate, edtDesc;

    private Button btnSubmit;
    private ImageView imgDatePicker;
    /**
     * Read once in initialiseUI. year, month and day seed the date picker with today's date, and
     * month is zero-based as Calendar returns it.
     */
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    /**
     * The chosen date as "yyyy-MM-dd HH:mm:ss", sent as CreateTime. It stays null until showDate
     * runs.
     */
    private String strDate;
    public static String hospitalId;
    public static String locId;
    public static String spcId;
    public static String hosId;
    public static ArrayList<CountryListModel> countryListModelArrayList;
    public static CountryListModel countryListModel;
    public static ArrayList<String> countryList;
    public static ArrayList<HospitalLocationsModel> hospLocationModelArrayList;
    public static ArrayList<String> hospitalList;
    public static HospitalLocationsModel hospitalLocationsModel;
    public static ArrayList<SpecialityModel> specialityModelArrayList;
    public static ArrayList<String> SpinnerspecialityArrayList;
    public static TextView spnLocation, spnHospital, spnSpecialties, spnDoctor,spnBuisness,spnInstitutions;
    public static RelativeLayout relLocation, relHospital, relSpecialities, relDoctor, relBusiness, relInstitution;
    /**
     * strDocId and strInstitution are only read in this class, as the DoctorId and HospitalId
     * values of the booking post.
     */
    public static String strDocId;
    public static String strInstitution;
    private ImageView img1, img2, img3, img4, img5, img6;
    private MedienDB db;
    /**
     * Built by getLaoctionLacalDB from the local database and filtered by setInstitutions.
     * searchStrings holds the distinct business types that setProvider offers.
     */
    public static ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    public static ArrayList<String> searchStrings;
    /**
     * Parallel lists from setInstitutions, with institution names in arrayList and their ids in
     * arrayListid at the same index.
     */
    public static ArrayList<String> arrayList;
    public static ArrayList<String> arrayListid;
    /**
     * Set by setInstitutions to the business id of the last matching institution.
     */
    public static  String strBuisness;
    public static  String strInstitutionName;
    public static  String strDoctorName;
    /**
     * doctorsModelArrayList holds every home-visit doctor from getDoctorsList. doctorsList and
     * doctorArrayList are the per-hospital names and ids at matching indexes, built by
     * getDoctorList.
     */
    public static ArrayList<DoctorListModel> doctorsModelArrayList;
    public static DoctorListModel doctorModel;
    public static ArrayList<String> doctorsList;
    public static ArrayList<String> doctorArrayList;
    public static String businessType;
    ScrollView scrollView;
    /**
     * Set to 1 when the picker is opened from the calendar icon and to 0 when it is opened from
     * the date field.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the database must be open before getLaoctionLacalDB queries it, and
        // initialiseUI must bind the views before setProvider attaches a listener to relBusiness.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homevisit);
        mActivity = this;
        db = new MedienDB(mActivity);
        db.open();
        // Stores "homevisit" under the "page" preference key.
        PrefernceManager.saveaData(mActivity, "page", "homevisit");
        initialiseUI();
        setActionBar();
        // The count 0 is passed unchanged to the database query. If the database has no rows, this
        // starts the download, and the download calls back into this method once the rows are
        // cached.
        getLaoctionLacalDB(0);
    }

    @Override
    protected void onDestroy() {
        // Closes the database handle that onCreate opened.
        db.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /*     * Initialize the UI Components     */
    private void initialiseUI() {

        // Binds every view. The static ones must be set here before any static loader touches
        // them.
        scrollView=(ScrollView)findViewById(R.id.scrollView);

        spnDoctor = (TextView) findViewById(R.id.spnDoctor);

        edtDesc = (EditText) findViewById(R.id.etxtDesc);
        edtdate = (EditText) findViewById(R.id.edtdate);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        spnBuisness=(TextView)findViewById(R.id.spnBuisness);
        spnInstitutions=(TextView)findViewById(R.id.spnInstitutions);
        imgDatePicker=(ImageView)findViewById(R.id.imgDatePicker);
        spnLocation=(TextView) findViewById(R.id.spnLocation);
        spnHospital=(TextView) findViewById(R.id.spnHospital);
        spnSpecialties=(TextView)findViewById(R.id.spnspecialties);

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        img6 = (ImageView) findViewById(R.id.img6);

        relLocation = (RelativeLayout) findViewById(R.id.lnrLocation);
        relHospital = (RelativeLayout) findViewById(R.id.lnrHospital);
        relSpecialities = (RelativeLayout) findViewById(R.id.lnrspecialties);
        relDoctor = (RelativeLayout) findViewById(R.id.lnrDoctors);
        relBusiness=(RelativeLayout)findViewById(R.id.lnrBuisness);
        relInstitution=(RelativeLayout)findViewById(R.id.lnrInstitutions);
        // Scaling the X axis by -1 mirrors each icon, so the arrows point the other way
        // for the right-to-left Arabic layout. The else branch sets 1 explicitly so the icons are
        // upright in every other language.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            img1.setScaleX(-1);
            img1.setScaleY(1);
            img2.setScaleX(-1);
            img2.setScaleY(1);
            img3.setScaleX(-1);
            img3.setScaleY(1);
            img4.setScaleX(-1);
            img4.setScaleY(1);
            img5.setScaleX(-1);
            img5.setScaleY(1);
            img6.setScaleX(-1);
            img6.setScaleY(1);

        } else {
            img1.setScaleX(1);
            img1.setScaleY(1);
            img2.setScaleX(1);
            img2.setScaleY(1);
            img3.setScaleX(1);
            img3.setScaleY(1);
            img4.setScaleX(1);
            img4.setScaleY(1);
            img5.setScaleX(1);
            img5.setScaleY(1);
            img6.setScaleX(1);
            img6.setScaleY(1);
        }

        // Get Current Date
        calendar = Calendar.getInstance();
        // Today's date is captured once, when the screen is built, and later opens of the picker
        // start from it.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        TextView txtTitle = (TextView) findViewById(R.id.custom_header_title_text);
        txtTitle.setText((getResources().getString(R.string.addhomevisit)));
        // Any touch on the scroll area hides the keyboard. Returning false leaves the event
        // unconsumed, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });


        // A booking is sent only when the device is online and the date, description and doctor
        // text are all non-empty. Otherwise a warning or connection toast is shown and nothing is
        // posted.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The online check comes first, so an offline user sees the connection message
                // even when fields are empty.
                if (Utils.checkInternetConnection(mActivity)) {
                    if ((!edtdate.getText().toString().equals("")) && (!edtDesc.getText().toString().equals("")) &&
                            (!spnDoctor.getText().toString().equals("") )) {

                        addHomeVisitAPI();
                    } else {
                        Toast.makeText(mActivity, AddHomeVisit.this.getResources().getString(R.string.feedback_warningmsg), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        // The icon and the date field both open managed dialog 999 and differ only in the flag
        // they set.
        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                Utils.hideKeyBoard(mActivity);
                // With the deprecated managed-dialog API, onCreateDialog runs the first time and
                // the same dialog is reused afterwards, so its minimum date is fixed when it is
                // first shown.
                showDialog(999);
            }

        });



        edtdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 0;
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });




        // The country list is requested only when online. Offline, a toast is shown and the
        // location row gets no listener from this class.
        if (Utils.checkInternetConnection(mActivity)) {
            getCountryListAPI();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }

    }

    private void getCountryListAPI() {

        // A language suffix from preferences is appended so names come back in the user's
        // language.
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Settings/CountryList" + PrefernceManager.getLanguageAPI(mActivity));

        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {

                // Both lists are recreated on every response. countryList must exist before the
                // loop, because getModelValuess appends to it.
                countryListModelArrayList = new ArrayList<>();
                countryList = new ArrayList<>();
                JSONObject jsonObj;
                System.out.println("Response:" + response);
                try {

                    JSONArray jaArray = new JSONArray(response);

                    for (int i = 0; i < jaArray.length(); i++) {
                        jsonObj = jaArray.getJSONObject(i);
                        countryListModelArrayList.add(getModelValuess(jsonObj));
                    }
                    // The location row only gets its click listener after the whole array parses.
                    // If any element fails, the catch skips this and the row stays inactive.
                    relLocation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "500" is the code string passed with the country list, and each list
                            // passes its own code to SpinnerDilaog.
                            SpinnerDilaog cdd = new SpinnerDilaog(mActivity, countryList, getString(R.string.locations),"500");
                            cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            cdd.setCancelable(true);
                            cdd.show();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void responseFailure(String response) {

            }
        });

    }
    /**
     * Maps one country and, as a side effect, appends its name to countryList. Because of that,
     * countryList and countryListModelArrayList stay index-aligned, with name i belonging to model
     * i.
     */
    private CountryListModel getModelValuess(JSONObject jsonObj) {

        countryListModel = new CountryListModel();

        countryListModel.setmLoacId(jsonObj.optString("CountryId"));
        countryListModel.setmLocName(jsonObj.optString("CountryName"));

        countryList.add(countryListModel.getmLocName());

        return countryListModel;
    }
    /**
     * Zeroing the calendar first, then setting only year, month and day, leaves the time-of-day
     * and milliseconds at their epoch values in the default time zone. In a UTC zone, month 4, day
     * 9 gives "…-05-09 00:00:00" in strDate and "…-05-09" in the field.
     */
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date chosenDate = cal.getTime();
        // The date-time string is formatted with Locale.US so its digits and separators stay ASCII
        // whatever the device language.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        strDate = dateTimeFormat.format(chosenDate);
        edtdate.setText(dateFormat.format(chosenDate));
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the only dialog id handled here, and any other id gets null.
        if (id == 999) {
            DatePickerDialog dateDialog= new DatePickerDialog(this, myDateListener, year, month, day);
            Date currentDate = Calendar.getInstance().getTime();
            // The minimum is "now", so earlier days cannot be picked, but today can.
            dateDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            return dateDialog;
        }
        return null;

    }
    /**
     * Forwards the picker's zero-based month unchanged, and showDate relies on Calendar using the
     * same zero-based months.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker,
                              int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };

    /**
     * Posts the booking. key and value are parallel arrays, so entry i of value is sent under name
     * i of key, and both must keep the same length and order.
     */
    private void addHomeVisitAPI() {

        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/HomeVisit/Post");

        String[] key = {"HospitalId","DoctorId", "CreateTime",
                "PurposeofVisit", "PatientRecordId",
                "Email", "PhoneNumber", "Comment", "FullName"};

        // Comment is always sent empty. FullName joins first and last name with no separator, so
        // "Ann" and "Lee" become "AnnLee".
        String[] value = {strInstitution,strDocId, strDate, edtDesc.getText().toString(),
                PrefernceManager.getSignUpUserId(mActivity), PrefernceManager.getprofile_pref_email(mActivity),
                PrefernceManager.getprofile_pref_mobile_number(mActivity), "",PrefernceManager.getprofile_pref_fname(mActivity)+PrefernceManager.getprofile_pref_lname(mActivity)};

        internetManager.getResponsePOST(mActivity, key, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {

                System.out.println("10072015:TestResult API HomeVisitResponse::" + response);

                try {

                    // The response must be a JSON object whose "Message" field is checked. A
                    // missing field gives an empty string, which falls to the error branch.
                    JSONObject jsonObject = new JSONObject(response);

                    String message = jsonObject.optString("Message");


                    // Only a Message equal to "Success", ignoring case, counts as booked. Any
                    // other text shows the error toast. A response that is not a JSON object
                    // throws and shows the same error toast.
                    if (message.equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, AddHomeVisit.this.getResources().getString(R.string.home_visit_msg), Toast.LENGTH_LONG).show();
                        // On success the payment screen opens and this screen finishes, so Back
                        // does not return to the filled form.
                        Intent intent = new Intent(mActivity, HomeVisitPaymentActivity.class);
                        startActivity(intent);
                        mActivity.finish();
                    } else {
                        btnSubmit.setClickable(true);
                        Toast.makeText(mActivity, AddHomeVisit.this.getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    btnSubmit.setClickable(true);
                    Toast.makeText(mActivity, AddHomeVisit.this.getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void responseFailure(String response) {

                // A transport failure shows a different error message from a rejected booking.
                btnSubmit.setClickable(true);
                Toast.makeText(mActivity, AddHomeVisit.this.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }

        });


    }

    public void setActionBar() {
    }

    /**
     * Downloads the hospital list without a progress bar, caches each entry in the local database
     * and reloads from it. The reload happens only when the array is non-empty, so an empty server
     * reply cannot send getLaoctionLacalDB and this method into a loop.
     */
    public void getLocationsBusiness() {
        try {
            String location_URL = "https://api.clinic.example/api/Settings/HospitalList?Type=Hospital&count=0&status=false" + PrefernceManager
                    .getLanguageAPI(mActivity);

            InternetManager internetManager = new InternetManager(location_URL);
            internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {

                    // These lists are filled here but then reset and rebuilt from the database by
                    // the getLaoctionLacalDB call below.
                    hospitalLocationsModelArrayList = new ArrayList<>();
                    searchStrings=new ArrayList<>();
                    JSONObject jsonObj;
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                jsonObj = jsonArray.getJSONObject(i);
                                hospitalLocationsModelArrayList.add(getModelValues(jsonObj));
                            }
                            for (int m = 0; m < hospitalLocationsModelArrayList.size(); m++) {
                                System.out.println("06092016 waiting time::" + hospitalLocationsModelArrayList.get(m).getmWaitingTime());

                                // insertLocation takes its arguments by position, so this order
                                // must match its parameter order. An empty string fills the slot
                                // after the country name.
                                db.insertLocation(hospitalLocationsModelArrayList.get(m).getmLatitude().toString(),
                                        hospitalLocationsModelArrayList.get(m).getmLongitude().toString(),
                                        hospitalLocationsModelArrayList.get(m)
                                                .getmHospitalId(),
                                        hospitalLocationsModelArrayList.get(m).getmLocationName(),
                                        hospitalLocationsModelArrayList.get(m).getmAddress(),
                                        hospitalLocationsModelArrayList.get(m)
                                                .getmCountryId(),
                                        hospitalLocationsModelArrayList.get(m)
                                                .getmHospitalImage(), hospitalLocationsModelArrayList.get(m)
                                                .getmType(),
                                        hospitalLocationsModelArrayList.get(m)
                                                .getmWaitingTime(), hospitalLocationsModelArrayList.get(m)
                                                .getmPhoneNumber(),
                                        hospitalLocationsModelArrayList.get(m).getmDescription(),
                                        hospitalLocationsModelArrayList.get(m).getmFacebookUrl(),
                                        hospitalLocationsModelArrayList.get(m).getmTwitterUrl(),
                                        hospitalLocationsModelArrayList.get(m).getmGooglePlus(),
                                        hospitalLocationsModelArrayList.get(m).getmEmail(),
                                        hospitalLocationsModelArrayList.get(m).getmVimeo(),
                                        hospitalLocationsModelArrayList.get(m).getmWebsiteUrl(),
                                        hospitalLocationsModelArrayList.get(m)
                                                .getmDepartmentName(), hospitalLocationsModelArrayList.get(m)
                                                .getmFees(),
                                        String.valueOf(hospitalLocationsModelArrayList.get(m).getmDistance()),
                                        hospitalLocationsModelArrayList.get(m).getmCountryName(), "", hospitalLocationsModelArrayList.get(m)
                                                .getmBusinessId(),
                                        hospitalLocationsModelArrayList
                                                .get(m).getmBusinessType());
                            }

                            // Rebuilds the lists from the rows just cached, which sends the flow
                            // on to getDoctorsList and setProvider.
                            getLaoctionLacalDB(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void responseFailure(String response) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds one hospital model. A JSON null makes optString return the text "null", which is why
     * that string is compared. A missing key gives "", which makes parseDouble throw, and the
     * catch then returns the model with only the fields set so far.
     */
    private HospitalLocationsModel getModelValues(JSONObject jsonObj) {
        try {
            hospitalLocationsModel = new HospitalLocationsModel();
            if (!jsonObj.optString("Latitude").equals("null")) {
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObj.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObj.optString("Longitude")));
                // Distance runs from the hospital's coordinates to the reference point in latitude
                // and longitude.
                Double distance = Utils.Distance(Double.parseDouble(jsonObj.optString("Latitude")), Double.parseDouble(jsonObj.optString("Longitude")), latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
            } else {
                // Hospitals without coordinates are placed at 0,0, which gives them a distance of
                // zero from the 0,0 reference point.
                hospitalLocationsModel.setmLatitude(Double.parseDouble("0"));
                hospitalLocationsModel.setmLongitude(Double.parseDouble("0"));
                Double distance = Utils.Distance(Double.parseDouble("0"), Double.parseDouble("0"), latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
            }
            hospitalLocationsModel.setmHospitalId(jsonObj.optString("Id"));
            hospitalLocationsModel.setmLocationName(jsonObj.optString("LocationName"));
            hospitalLocationsModel.setmAddress(jsonObj.optString("Address"));
            hospitalLocationsModel.setmCountryId(jsonObj.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(jsonObj.optString("Image"));
            hospitalLocationsModel.setmType(jsonObj.optString("Type"));
            hospitalLocationsModel.setmWaitingTime(jsonObj.optString("WaitingTime"));
            hospitalLocationsModel.setmPhoneNumber(jsonObj.optString("PhoneNumber"));
            hospitalLocationsModel.setmDescription(jsonObj.optString("Description"));
            hospitalLocationsModel.setmFacebookUrl(jsonObj.optString("FacebookUrl"));
            hospitalLocationsModel.setmTwitterUrl(jsonObj.optString("TwitterUrl"));
            hospitalLocationsModel.setmGooglePlus(jsonObj.optString("GooglePlus"));
            hospitalLocationsModel.setmEmail(jsonObj.optString("Email"));
            hospitalLocationsModel.setmVimeo(jsonObj.optString("Vimeo"));
            hospitalLocationsModel.setmWebsiteUrl(jsonObj.optString("WebsiteUrl"));
            hospitalLocationsModel.setmDepartmentName(jsonObj.optString("DepartmentName"));
            hospitalLocationsModel.setmCountryName(jsonObj.optString("CountryName"));
            hospitalLocationsModel.setmFees(jsonObj.optString("Fees"));
            hospitalLocationsModel.setmBusinessId(jsonObj.optString("BusinessTypeId"));
            // A null business type becomes "Others". getLaoctionLacalDB leaves "Others" out of the
            // business-type choices.
            if(!jsonObj.optString("BusinessType").equals("null")){
                hospitalLocationsModel.setmBusinessType(jsonObj.optString("BusinessType"));
            }
            else{
                hospitalLocationsModel.setmBusinessType("Others");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the shared static field, which is replaced on every call, so callers must store
        // each result before the next call.
        return hospitalLocationsModel;
    }

    /**
     * Loads the hospitals for one country id. An empty array shows the no-records toast and leaves
     * the hospital row's listener as it was. Otherwise the row gets a dialog over hospitalList
     * with code "501".
     */
    public static void getHospitalListAPI(String locationId) {

        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Settings/CountrywiseHospitalList?CountryId=" + locationId  + PrefernceManager.getLanguageAPI(mActivity));

        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {

                // Recreated before the loop, because setHospital appends names to hospitalList
                // while mapping.
                hospLocationModelArrayList = new ArrayList<>();
                hospitalList = new ArrayList<>();
                JSONObject jsonObj;
                System.out.println("Response:" + response);
                try {

                    JSONArray jaArray = new JSONArray(response);
                    if (jaArray.length() == 0) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.norecords_errormsh), Toast.LENGTH_LONG).show();
                    } else {

                        for (int i = 0; i < jaArray.length(); i++) {
                            jsonObj = jaArray.getJSONObject(i);
                            hospLocationModelArrayList.add(setHospital(jsonObj));
                        }

                        relHospital.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SpinnerDilaog cdd = new SpinnerDilaog(mActivity, hospitalList, mActivity.getResources().getString(R.string.hospital),"501");
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                cdd.setCancelable(true);
                                cdd.show();
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void responseFailure(String response) {

            }
        });

    }

    /**
     * Loads the departments for one hospital id. An empty array changes nothing and shows no
     * message. Otherwise the specialities row opens a dialog over the titles with code "502".
     */
    public static void getSpecialityListApi(String hospitalId) {
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Settings/DepartmentList?HospitalId=" + hospitalId + PrefernceManager.getLanguageAPI(mActivity));

        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {

                specialityModelArrayList = new ArrayList<>();
                SpinnerspecialityArrayList = new ArrayList<>();
                JSONObject jsonObj;
                System.out.println("Response:" + response);
                try {

                    JSONArray jaArray = new JSONArray(response);

                    if (jaArray.length() != 0) {


                        for (int i = 0; i < jaArray.length(); i++) {
                            jsonObj = jaArray.getJSONObject(i);
                            specialityModelArrayList.add(getValues(jsonObj));
                        }

                        relSpecialities.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SpinnerDilaog cdd = new SpinnerDilaog(mActivity, SpinnerspecialityArrayList, mActivity.getResources().getString(R.string.specialties),"502");
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                cdd.setCancelable(true);
                                cdd.show();
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void responseFailure(String response) {

            }
        });

    }

    /**
     * Maps one department and appends its title to SpinnerspecialityArrayList, keeping titles
     * index-aligned with specialityModelArrayList. The list must already exist when this is
     * called.
     */
    public static SpecialityModel getValues(JSONObject jsonObj) {
        SpecialityModel specialityModel = new SpecialityModel();

        specialityModel.setId(jsonObj.optString("DepartmentId"));
        specialityModel.setmDptTitle(jsonObj.optString("DepartmentName"));
        specialityModel.setmDptDescription(jsonObj.optString("Description"));
        specialityModel.setmDptImage(jsonObj.optString("Image"));

        SpinnerspecialityArrayList.add(specialityModel.getmDptTitle());
        return specialityModel;

    }

    /*
     * Getting content from response
     * */
    public static HospitalLocationsModel setHospital(JSONObject jsonObj) {

        // Keeps only the name and id of the hospital and appends the name to hospitalList, so
        // names and models share indexes.
        HospitalLocationsModel hospitalLocationsModel = new HospitalLocationsModel();

        hospitalLocationsModel.setmLocationName(jsonObj.optString("Name"));
        hospitalLocationsModel.setmHospitalId(jsonObj.optString("Id"));

        hospitalList.add(hospitalLocationsModel.getmLocationName());

        return hospitalLocationsModel;
    }

    /**
     * Keeps the hospital id, name and id of a doctor. It returns the shared static doctorModel,
     * which is replaced on every call.
     */
    private DoctorListModel getDocModelValues(JSONObject jsonObj) {
        try {

            doctorModel = new DoctorListModel();

            doctorModel.setmHospitalId(jsonObj.optString("HospitalId"));
            doctorModel.setmDocName(jsonObj.optString("DoctorName"));
            doctorModel.setmDocId(jsonObj.optString("DoctorId"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return doctorModel;
    }
    /**
     * The business row opens a dialog over searchStrings with code "504". The listener reads the
     * field on each click, so it sees whatever list getLaoctionLacalDB built last.
     */
    public void setProvider() {
        relBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerDilaog cdd = new SpinnerDilaog(mActivity, searchStrings,
                        mActivity.getResources().getString(R.string.business_type), "504");
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.setCancelable(true);
                cdd.show();
            }
        });


    }
    /**
     * Filters the cached hospitals by exact business-type match into parallel name and id lists.
     * strBuisness is overwritten on each match, so matches at indexes 2 and 5 leave the business
     * id of index 5. With no match the lists are empty and strBuisness keeps its old value.
     */
    public static void setInstitutions(String businessType) {
        arrayList = new ArrayList<>();
        arrayListid = new ArrayList<>();
        for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
            if (hospitalLocationsModelArrayList.get(i).getmBusinessType().equals(businessType)) {
                arrayList.add(hospitalLocationsModelArrayList.get(i)
                        .getmLocationName());
                arrayListid.add(hospitalLocationsModelArrayList.get(i).getmHospitalId());
                               strBuisness= hospitalLocationsModelArrayList.get(i)
                        .getmBusinessId();
            }
        }
        // The institutions row opens a dialog over arrayList with code "505".
        relInstitution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SpinnerDilaog cdd = new SpinnerDilaog(mActivity, arrayList, mActivity.getResources().getString(R.string.institutions), "505");
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.setCancelable(true);
                cdd.show();
            }
        });
    }
    /**
     * Rebuilds the hospital list and the business types from the local database. An empty result
     * starts the download, or shows the connection toast when offline. Any exception is swallowed
     * and leaves the lists in whatever state they reached.
     */
    public void getLaoctionLacalDB(int count) {
        try {

            hospitalLocationsModelArrayList = new ArrayList<>();
            searchStrings=new ArrayList<>();
            List<HospitalLocationsModel> mList = db.getHospitalList("Hospital",count);

            if (mList.isEmpty()) {
                if (Utils.checkInternetConnection(mActivity)) {
                    getLocationsBusiness();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }

            } else {

                for (HospitalLocationsModel model : mList) {
                    // Only rows typed "Hospital" are kept. Business types are gathered in
                    // first-seen order without duplicates and without "Others", so the types [A,
                    // Others, A, B] give [A, B].
                    if(model.getmType().equals("Hospital")) {
                        hospitalLocationsModelArrayList.add(model);
                        if (!model.getmBusinessType().equals("Others")) {
                            if (!searchStrings.contains(model.getmBusinessType())) {
                                searchStrings.add(model.getmBusinessType());
                            }
                        }
                    }
                }

                // Doctors are fetched only after hospitals are available, and the business picker
                // is wired in the same step.
                getDoctorsList();
                setProvider();
            }
        } catch (Exception e) {
        }


    }
    /**
     * Downloads all home-visit doctors once and stores them unfiltered, and getDoctorList picks
     * out one hospital's doctors later. A failed request or empty array leaves the previous list
     * in place, and the list is null before the first response.
     */
    public void getDoctorsList() {
        try {
            String doctorList_URL = "https://api.clinic.example/api/HomeVisit/DoctorList";

            InternetManager internetManager = new InternetManager(doctorList_URL);
            internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {

                    // The list is replaced only on a response. A parse error partway through keeps
                    // the doctors read before it.
                    doctorsModelArrayList = new ArrayList<>();

                    JSONObject jsonObj;
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                jsonObj = jsonArray.getJSONObject(i);
                                doctorsModelArrayList.add(getDocModelValues(jsonObj));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void responseFailure(String response) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Filters the downloaded doctors by exact hospital-id match into parallel name and id lists.
     * If the download has not finished, the null check leaves both lists empty.
     */
    public static void getDoctorList(String HospitalId) {

        doctorsList = new ArrayList<>();
        doctorArrayList = new ArrayList<>();
        if(doctorsModelArrayList!=null) {
            for (int i = 0; i < doctorsModelArrayList.size(); i++) {
                if (doctorsModelArrayList.get(i).getmHospitalId().equals(HospitalId)) {
                    doctorsList.add(doctorsModelArrayList.get(i).getmDocName());
                    doctorArrayList.add(doctorsModelArrayList.get(i)
                            .getmDocId());
                }
            }
        }

        // With no doctors, a toast is shown and the doctor field is hidden. Nothing in this class
        // makes it visible again.
        if (doctorsList.isEmpty()) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.norecords_errormsh), Toast.LENGTH_LONG).show();
            spnDoctor.setVisibility(View.GONE);
        } else {
            relDoctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The doctor row opens a dialog over doctorsList with code "503".
                    SpinnerDilaog cdd = new SpinnerDilaog(mActivity, doctorsList, mActivity.getResources().getString(R.string.doctor), "503");
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    cdd.setCancelable(true);
                    cdd.show();
                }
            });
        }
    }
}
