/*
 * Lists the signed-in patient's providers fetched from the server, lets the patient filter them,
 * and lets the patient reach a doctor by call, video, chat or a scheduled appointment. On start,
 * initialiseUI binds the views and calls getLocationsApiPrfernce. Its success callback orders the
 * records into hospitalLocationsModelArrayList (the rows shown) and searchModelArrayList (the
 * unfiltered copy), gathers distinct names, departments and countries for the auto-complete boxes,
 * and hands off to setHospitalList. Typing in the search box rebuilds the shown list from the
 * unfiltered copy through getSearchResult. onConnect opens a per-doctor bottom dialog whose
 * actions index hospitalLocationsModelArrayList by position, so a position refers to whatever that
 * list holds when the tap happens. A paid call stores the doctor in the SD fields before opening
 * ConsultTypeFlag, and sendToPayVIdeo reads those fields later, so it depends on that step having
 * run first.
 */
package com.belvalin.patient.activities.doctors;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AddDoctorAppoinment;
import com.belvalin.patient.activities.dialog.counsultationtypeDialogue.ConsultTypeFlag;
import com.belvalin.patient.activities.gps.GPSTracker;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.paidinstant.InstantPaymentActivity;
import com.belvalin.patient.activities.paidinstant.InstantVideocallActivity;
import com.belvalin.patient.activities.quickblox.chatActivity.chatActivity;
import com.belvalin.patient.adapters.HomeDocotrsAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.TimeSloteModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity keeps the fetched list, the filter state and the selected doctor in fields, because
 * network callbacks, list listeners and dialog buttons all run later and share them.
 */
public class MyHealthTeamDocotrsActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private ListView lstMenus;
    /**
     * pageCount holds either the number of records in the last response or the number of rows
     * shown, and both are compared with 20 to decide whether the load-more button appears.
     * position is written by the search listeners with an index into whichever list they scan
     * (doctors, locations or departments), so its meaning depends on the last listener that ran.
     */
    private int pageCount, position;
    /**
     * The three boxes filter by doctor name, by department and by location; each one gets its own
     * adapter in setAutoSerach.
     */
    private AutoCompleteTextView txtSearch,depatmentSerach,locationSearch;
    /**
     * searchStrings and searchDoctorsName receive the same distinct doctor names. searchDepartment
     * holds distinct HospitalName values and arrayLocation holds distinct country names. They are
     * created in initialiseUI and are not cleared on refresh in the code here, so each fetch only
     * appends values not already present.
     */
    private ArrayList<String> searchStrings,searchDoctorsName,searchDepartment,arrayLocation;
    private ImageView imgSearch;
    private TextView txtLoadMore;
    private Button btnSearch;
    RelativeLayout emptyview;
    private RelativeLayout relativeLayout,relativeHeader,toolheader;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * hospitalLocationsModelArrayList is what the adapter shows and what onConnect and addAPI
     * index by position. searchModelArrayList keeps the full fetched set that getSearchResult
     * filters from. The two lists hold separate model objects for the same record.
     */
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList,searchModelArrayList;
    /**
     * Reused by getModelValues as a working slot; each call assigns a new object before filling
     * it, so the returned models are not shared between calls.
     */
    private HospitalLocationsModel hospitalLocationsModel;
    private TimeSloteModel timeSloteModel;
    private HomeDocotrsAdapter specialityAdapter;
    /**
     * Handed to every HomeDocotrsAdapter built here, alongside the doctor list.
     */
    private ArrayList<TimeSloteModel> timeSloteModelArrayList;
    /**
     * Opened in onCreate and closed in onDestroy, so it is usable for the whole visible life of
     * the activity.
     */
    private MedienDB db;
    private int size = 0;
    private Activity mActivity;
    /**
     * edtformattedDate and dateId are set once by setDate from the time of initialiseUI. The
     * schedule button sends them to AddDoctorAppoinment as "date" and "dayid".
     */
    String edtformattedDate;
    /**
     * "0" means the filter header is hidden and "1" means it is shown; the filter icon, refresh,
     * onResume and the tag prefill all keep this in step with relativeHeader.
     */
    private String status="0";
    private int dateId;
    /**
     * Set by onUserLeaveHint and consumed by onResume, so the list reloads after the user leaves
     * the app and comes back.
     */
    Boolean refresh_status=false;
    public TextView mTitleTextView;
    /**
     * Read from the "tag" extra. When it is not empty, setAutoSerach puts it into the department
     * box and opens the filter header.
     */
    private String hitValue;
    /**
     * Parsed from the stored app colour string and used to tint headers, icons and the dialog's
     * cancel button.
     */
    int AppMainColor;
    ScrollView scrollView;
    /**
     * Filled only by getCureentLoation, and only when the GPS tracker reports that a location can
     * be read.
     */
    double latitude;
    double longitude;
    TextView textView;
    ImageView imageView;
    EditText searchtext;
    /**
     * SDemail, SDname_data and SDpro_img, with SDposition, remember the doctor from the last paid
     * call or video tap, so sendToPayVIdeo can book the same doctor later.
     */
    String SDemail,SDname_data,SDpro_img;
    int SDposition;

    /**
     * The order matters: the database and colour are ready before the views are tinted, and
     * hitValue is read before initialiseUI starts the fetch, because setAutoSerach reads it when
     * the response arrives. The stored colour must be a string Color.parseColor accepts, such as
     * "#RRGGBB", or it throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorslist);
        mActivity=this;
        AppMainColor= Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        db= new MedienDB(mActivity);
        db.open();
        hitValue= getIntent().getStringExtra("tag");
        initialiseUI();
        setActionBar();
    }

    @Override
    protected void onDestroy() {
        // The database is closed before the framework teardown in super.onDestroy.
        db.close();
        super.onDestroy();
    }

    /**
     * Binds the views, registers the list and search listeners, records today's date id, then
     * starts the first fetch. An exception in the binding block is caught with no action, and the
     * date and fetch steps below still run.
     */
    private void initialiseUI() {
        try {
            textView = findViewById(R.id.header);
            imageView = findViewById(R.id.imgview);
            textView.setTextColor(AppMainColor);
            imageView.setColorFilter(AppMainColor);
            searchtext = findViewById(R.id.searchtext);
            hospitalLocationsModelArrayList = new ArrayList<>();
            swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
            emptyview = findViewById(R.id.emptyview);
            lstMenus = findViewById(R.id.lstMenus);
            scrollView = findViewById(R.id.scrollView2);
            mTitleTextView = findViewById(R.id.textBannerText);
            mTitleTextView.setText(getResources().getString(R.string.doctors));
            txtSearch = findViewById(R.id.txtSearch);
            depatmentSerach = findViewById(R.id.spnDepartment);
            locationSearch = findViewById(R.id.spnLocation);
            // The name search box uses the doctors string as its hint, the same text set on the
            // banner title.
            txtSearch.setHint(getResources().getString(R.string.doctors));
            imgSearch = findViewById(R.id.imgSearch);
            txtLoadMore = findViewById(R.id.txtLoadMore);
            relativeLayout = findViewById(R.id.lnrLocation);
            toolheader = findViewById(R.id.relHeader);
            // The header row and the location row are forced visible here, whatever the layout
            // defines.
            toolheader.setVisibility(View.VISIBLE);
            relativeHeader = findViewById(R.id.relativeHeader);
            relativeLayout.setVisibility(View.VISIBLE);
            btnSearch = findViewById(R.id.btnSearch);

            txtLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current list size is passed as len, which the request does not send: the
                    // whole list comes back and replaces the rows shown. The button hides until a
                    // response with 20 or more records shows it again.
                    pageCount = hospitalLocationsModelArrayList.size();
                    txtLoadMore.setVisibility(View.GONE);
                    if (Utils.checkInternetConnection(mActivity))
                        getLocationsApiPrfernce(pageCount);
                    else
                        Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                    // This tells the list to stack its rows from the bottom, and the setting stays
                    // on for every adapter set later.
                    lstMenus.setStackFromBottom(true);
                }
            });
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Pull-to-refresh clears all three filter boxes, hides the filter header and swaps in
            // new empty lists before fetching. The response then repopulates these lists, and
            // setHospitalList attaches a new adapter to them.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        if (Utils.checkInternetConnection(mActivity)) {
                            txtSearch.setText("");
                            locationSearch.setText("");
                            depatmentSerach.setText("");
                            status = "0";
                            relativeHeader.setVisibility(View.GONE);
                            // Fresh list objects are required here because responseSuccess calls
                            // clear() and add() on them, so they must exist before the request
                            // returns.
                            hospitalLocationsModelArrayList = new ArrayList<>();
                            searchModelArrayList = new ArrayList<>();
                            timeSloteModelArrayList = new ArrayList<>();
                            getLocationsApiPrfernce(0);
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A separate search field filters on every edit. The text is lowercased with the
            // default locale, matching how getSearchResult lowercases doctor names before the
            // substring test.
            searchtext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = searchtext.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    getSearchResult(text);
                }
            });
        }catch (Exception e){

        }
        // The current time is read once here; setDate turns it into the date string and day id
        // used by the schedule button.
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        Date datetest = c.getTime();
        try {
            setDate(datetest);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The search and distinct-value lists are created only when this first connectivity check
        // passes. The success callback adds to them directly.
        if (Utils.checkInternetConnection(mActivity)) {
            searchModelArrayList = new ArrayList<>();
            searchStrings = new ArrayList<>();
            searchDoctorsName= new ArrayList<>();
            searchDepartment = new ArrayList<>();
            arrayLocation= new ArrayList<>();
            hospitalLocationsModelArrayList = new ArrayList<>();
           timeSloteModelArrayList= new ArrayList<>();
            getLocationsApiPrfernce(0);
        } else
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
    }

    /**
     * Sets up the top bar: back is shown, while the filter and add icons are set to GONE, so their
     * listeners cannot be tapped unless those icons are made visible.
     */
    public void setActionBar() {
        ImageView imgleft = findViewById(R.id.imgleft);
        ImageView imgright = findViewById(R.id.imgright);
        ImageView imgnext = findViewById(R.id.imgrightnext);
        TextView textView = findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.filter);
        imgnext.setBackgroundResource(R.drawable.add);
        textView.setText(getResources().getString(R.string.myhealth_team));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgnext.setVisibility(View.GONE);
        // Each tap clears the three filter boxes and flips status between "0" and "1", showing or
        // hiding the filter header to match.
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearch.setText("");
                locationSearch.setText("");
                depatmentSerach.setText("");
                if (status.equals("0")) {
                    status = "1";
                    relativeHeader.setVisibility(View.VISIBLE);
                } else {
                    status = "0";
                    relativeHeader.setVisibility(View.GONE);
                }
            }
        });

        imgnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is closed first and the keyboard is then hidden using the
                // activity's context.
                onBackPressed();
                Utils.hideKeyBoard(mActivity);
            }
        });

        imgleft.setBackgroundResource(R.drawable.back);
        // For Arabic the back icon is flipped horizontally, which mirrors it (scale X -1) to point
        // the other way.
        if(PrefernceManager.getLanguage(mActivity).equals("ar")){
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        }else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    /**
     * Requests the provider list for the stored patient id and handles the response asynchronously
     * through InternetManager. The success path expects a JSON array of provider objects.
     * Failures, including a response that is not an array, leave the spinner stopped and the empty
     * view shown.
     */
    @SuppressLint("LongLogTag")
    public void getLocationsApiPrfernce(int len) {
        try {
            InternetManager im;
            im = new InternetManager("https://api.telehealth.example/api/Settings//MyProviderList?PatientId="+
                    PrefernceManager.getSignUpUserId(mActivity));
            Log.v("API_MY_PROVIDER_LIST*******","https://api.telehealth.example/api/Settings//MyProviderList?PatientId="+
                    PrefernceManager.getSignUpUserId(mActivity)+"");
            im.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    try {
                        JSONArray jsonArray = new JSONArray(successResponse);
                        // pageCount becomes the number of records returned. setHospitalList
                        // compares it with 20, so a response of 25 records shows the load-more
                        // button and one of 19 hides it.
                        pageCount = 0;
                        // With an empty array the two lists are not cleared, so whatever they
                        // already held is passed to setHospitalList.
                        if (jsonArray.length() > 0) {
                            // A non-empty response hides the scroll view and the name search box,
                            // shows the list and hides the empty view.
                            scrollView.setVisibility(View.GONE);
                            lstMenus.setVisibility(View.VISIBLE);
                            txtSearch.setVisibility(View.GONE);
                            emptyview.setVisibility(View.GONE);
                            pageCount = jsonArray.length();
                            hospitalLocationsModelArrayList.clear();
                            searchModelArrayList.clear();

                            // Records are added in three passes, so the order is instant-capable
                            // and free (AppointmentTypeId "6", InstantStatus "true", IsBusy not
                            // "true"), then instant-capable and busy, then all others. For
                            // example, A(6, true, false), B(6, true, true) and C(3, true, false)
                            // come out as A, B, C, in that order whatever their order in the
                            // array. The three conditions split the records so that each one lands
                            // in exactly one pass. A missing IsBusy reads as "" and so counts as
                            // not busy.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.optString("AppointmentTypeId").equals("6") && jsonObject.optString("InstantStatus").equals("true") && !jsonObject.optString("IsBusy").equals("true")) {
                                    // getModelValues is called once per list, so the shown list
                                    // and the search copy get different objects for the same
                                    // record.
                                    hospitalLocationsModelArrayList.add(getModelValues(jsonObject));
                                    searchModelArrayList.add(getModelValues(jsonObject));
                                }
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.optString("AppointmentTypeId").equals("6") && jsonObject.optString("InstantStatus").equals("true") && jsonObject.optString("IsBusy").equals("true")) {
                                    hospitalLocationsModelArrayList.add(getModelValues(jsonObject));
                                    searchModelArrayList.add(getModelValues(jsonObject));
                                }
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (!jsonObject.optString("AppointmentTypeId").equals("6") || !jsonObject.optString("InstantStatus").equals("true")) {
                                    hospitalLocationsModelArrayList.add(getModelValues(jsonObject));
                                    searchModelArrayList.add(getModelValues(jsonObject));
                                }
                            }

                            // Distinct values are collected from the shown list. contains uses
                            // exact, case-sensitive equality, so "Cardiology" and "cardiology" are
                            // both kept. The name check consults searchStrings but adds to both
                            // name lists.
                            for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                                if (!searchStrings.contains(hospitalLocationsModelArrayList.get(i).getmLocationName())) {
                                    searchDoctorsName.add(hospitalLocationsModelArrayList.get(i).getmLocationName());
                                    searchStrings.add(hospitalLocationsModelArrayList.get(i).getmLocationName());
                                }

                                if (!searchDepartment.contains(hospitalLocationsModelArrayList.get(i).getmDepartmentName())) {
                                    searchDepartment.add(hospitalLocationsModelArrayList.get(i).getmDepartmentName());
                                }

                                if (!arrayLocation.contains(hospitalLocationsModelArrayList.get(i).getmCountryName())) {
                                    arrayLocation.add(hospitalLocationsModelArrayList.get(i).getmCountryName());
                                }
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            emptyview.setVisibility(View.VISIBLE);
                        }
                        // Runs on empty and non-empty responses alike, so the empty-list toast and
                        // views come from setHospitalList too.
                        setHospitalList();
                    } catch (Exception e) {
                        swipeRefreshLayout.setRefreshing(false);
                        emptyview.setVisibility(View.VISIBLE);
                        e.printStackTrace();

                        Log.e("ERROR ON ERROR", e.toString());
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                    swipeRefreshLayout.setRefreshing(false);
                    emptyview.setVisibility(View.VISIBLE);
                    Log.e("ERROR ON failureResponse", failureResponse);
                }
            });
        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
            emptyview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies one provider record into a new HospitalLocationsModel. optString returns "" for a
     * missing key, so absent fields become empty strings rather than null. Some keys land in
     * differently named setters: DoctorName goes to mLocationName, HospitalName to mDepartmentName
     * and SelectedDoctorTags to speciality. Search, filtering and the schedule extras read those
     * setters' getters.
     */
    private HospitalLocationsModel getModelValues(JSONObject jsonObject) {
        try {
            hospitalLocationsModel = new HospitalLocationsModel();
            hospitalLocationsModel.setDoctor_id(jsonObject.optString("Id"));
            hospitalLocationsModel.setDepartmentId(jsonObject.optString("DepartmentId"));
            hospitalLocationsModel.setmHospitalId(jsonObject.optString("HospitalId"));
            hospitalLocationsModel.setmLocationName(jsonObject.optString("DoctorName"));
            hospitalLocationsModel.setmAddress(jsonObject.optString("Address"));
            hospitalLocationsModel.setmCountryId(jsonObject.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(jsonObject.optString("Image"));
            hospitalLocationsModel.setmType(jsonObject.optString("Type"));
            hospitalLocationsModel.setmWaitingTime(jsonObject.optString("WaitingTime"));
            hospitalLocationsModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
            hospitalLocationsModel.setmDescription(jsonObject.optString("Description"));
            hospitalLocationsModel.setmFacebookUrl(jsonObject.optString("FacebookUrl"));
            hospitalLocationsModel.setmTwitterUrl(jsonObject.optString("TwitterUrl"));
            hospitalLocationsModel.setmGooglePlus(jsonObject.optString("GooglePlus"));
            hospitalLocationsModel.setmEmail(jsonObject.optString("Email"));
            hospitalLocationsModel.setmVimeo(jsonObject.optString("Vimeo"));
            hospitalLocationsModel.setmWebsiteUrl(jsonObject.optString("WebsiteUrl"));
            hospitalLocationsModel.setmDepartmentName(jsonObject.optString("HospitalName"));
            hospitalLocationsModel.setmFees(jsonObject.optString("ConsultationFee"));
            hospitalLocationsModel.setmCountryName(jsonObject.optString("CountryName"));
            hospitalLocationsModel.setmFeesString(jsonObject.optString("FeesString"));
            hospitalLocationsModel.setmIsSecondOpinion(jsonObject.optString("IsSecondOpinion"));
            hospitalLocationsModel.setmAppointmentTypeId(jsonObject.optString("AppointmentTypeId"));
            hospitalLocationsModel.setAppointment_type(jsonObject.optString("AppointmentType"));
            hospitalLocationsModel.setRating(jsonObject.optString("Rating"));
            hospitalLocationsModel.setQualification(jsonObject.optString("Qualification"));

            hospitalLocationsModel.setNPI(jsonObject.optString("NPI"));
            hospitalLocationsModel.setInstanceStatus(jsonObject.optString("InstantStatus"));
            hospitalLocationsModel.setIsBusy(jsonObject.optString("IsBusy"));
            hospitalLocationsModel.setReferenceStatus(jsonObject.optString("ReferralStatus"));
            hospitalLocationsModel.setFollowupConsultations(jsonObject.optString("FollowupConsultations"));
            hospitalLocationsModel.setSpeciality(jsonObject.optString("SelectedDoctorTags"));
            hospitalLocationsModel.setCertification(jsonObject.optString("BoardCertifications"));
            hospitalLocationsModel.setLanguages(jsonObject.optString("SelectedDoctorLangs"));
            hospitalLocationsModel.setFellowshipSuffix(jsonObject.optString("FellowshipSuffix"));
            hospitalLocationsModel.setQualification(jsonObject.optString("Qualification"));
            hospitalLocationsModel.setEmail(jsonObject.optString("Email"));
            hospitalLocationsModel.setGender(jsonObject.optString("Gender"));
            hospitalLocationsModel.setCanAllowFreeCall(jsonObject.optString("canAllowFreeCall"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error myhealth", e.toString() + jsonObject.optString("HospitalId"));
        }

        return hospitalLocationsModel;
    }

    /**
     * Builds one time slot from TimeId, Time and DayId, and tags it with the doctor id the caller
     * passes rather than one read from the JSON.
     */
    private TimeSloteModel getModelTimeSlote(JSONObject jsonObject,String doctorid) {
        timeSloteModel = new TimeSloteModel();
        timeSloteModel.setmTimeid(jsonObject.optString("TimeId"));
        timeSloteModel.setmTime(jsonObject.optString("Time"));
        timeSloteModel.setmDayid(jsonObject.optString("DayId"));
        timeSloteModel.setmDoctorId(doctorid);
        return timeSloteModel;
    }

    /**
     * Shows the list or the empty state. With 20 or more records from the last response, load-more
     * is shown and pageCount is reset to the row count, so 25 records leave pageCount at 25. The
     * auto-complete adapters are rebuilt before the new list adapter is attached.
     */
    private void setHospitalList() {
        if (!hospitalLocationsModelArrayList.isEmpty()) {
            if (pageCount >= 20) {
                pageCount = hospitalLocationsModelArrayList.size();
                txtLoadMore.setVisibility(View.VISIBLE);
            } else
                txtLoadMore.setVisibility(View.GONE);
            setAutoSerach();
            specialityAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
            lstMenus.setAdapter(specialityAdapter);
        } else {
            // An empty list shows a toast, hides the list and the name search box, and shows the
            // empty view.
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
            lstMenus.setVisibility(View.GONE);
            txtSearch.setVisibility(View.GONE);
            emptyview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attaches the three distinct-value lists to their auto-complete boxes. AutoCompleteTextView
     * treats a threshold of 0 as 1, so suggestions start after the first typed character. Because
     * this runs after every non-empty load, the listeners below are registered again and the tag
     * prefill is applied again each time.
     */
    private void setAutoSerach() {

        ArrayAdapter<String> adapter_doctorsName = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_list_item_1, searchStrings);
        adapter_doctorsName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtSearch.setThreshold(0);
        txtSearch.setAdapter(adapter_doctorsName);

        ArrayAdapter<String> adapter_doctorsLoction = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_list_item_1, arrayLocation);
        adapter_doctorsLoction.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSearch.setThreshold(0);
        locationSearch.setAdapter(adapter_doctorsLoction);

        ArrayAdapter<String> adapter_doctorsDepartment = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_list_item_1, searchDepartment);
        adapter_doctorsDepartment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        depatmentSerach.setThreshold(0);
        depatmentSerach.setAdapter(adapter_doctorsDepartment);

        // Choosing a suggested name stores the index of the first doctor in the shown list whose
        // name matches, ignoring case, then hides the keyboard.
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                txtSearch.showDropDown();
                for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++)
                    if (txtSearch.getText().toString().equalsIgnoreCase(hospitalLocationsModelArrayList.get(i).getmLocationName())) {
                        position = i;
                        break;
                    }
                Utils.hideKeyBoard(mActivity);

            }
        });

        // On Done, a non-empty name stores the index of the last match, and an empty box shows the
        // search error toast. Returning false leaves the keyboard's own handling of the action in
        // place.
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                txtSearch.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!txtSearch.getText().toString().equals("")) {
                        for (int i = 0; i < searchStrings.size(); i++)
                            if (txtSearch.getText().toString().equalsIgnoreCase(hospitalLocationsModelArrayList.get(i).getmLocationName()))
                                position = i;
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });

        // For location and department, the stored index points into arrayLocation or
        // searchDepartment, not into the doctor list, and the last match wins.
        locationSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                locationSearch.showDropDown();
                for (int i = 0; i < arrayLocation.size(); i++)
                    if (locationSearch.getText().toString().equalsIgnoreCase(arrayLocation.get(i)))
                        position = i;
                Utils.hideKeyBoard(mActivity);

            }
        });

        locationSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                locationSearch.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!locationSearch.getText().toString().equals("")) {
                        for (int i = 0; i < arrayLocation.size(); i++)
                            if (locationSearch.getText().toString().equalsIgnoreCase(arrayLocation.get(i)))
                                position = i;
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });

        depatmentSerach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                depatmentSerach.showDropDown();
                for (int i = 0; i < searchDepartment.size(); i++)
                    if (depatmentSerach.getText().toString().equalsIgnoreCase(searchDepartment.get(i)))
                        position = i;
                Utils.hideKeyBoard(mActivity);

            }
        });

        depatmentSerach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                depatmentSerach.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!depatmentSerach.getText().toString().equals("")) {
                        for (int i = 0; i < searchDepartment.size(); i++)
                            if (depatmentSerach.getText().toString().equalsIgnoreCase(searchDepartment.get(i)))
                                position = i;
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });

        // The tag prefill opens the filter header and selects the first matching department. Since
        // this runs after each load, a refresh that cleared the department box ends with it filled
        // in again once the response arrives.
        if (!hitValue.equals("")) {
            status = "1";
            relativeHeader.setVisibility(View.VISIBLE);
            depatmentSerach.setText(hitValue);
            if (!depatmentSerach.getText().toString().equals("")) {
                for (int i = 0; i < searchDepartment.size(); i++)
                    if (depatmentSerach.getText().toString().equalsIgnoreCase(searchDepartment.get(i))) {
                        position = i;
                        break;
                    }
                Utils.hideKeyBoard(mActivity);
            } else {
                Utils.hideKeyBoard(mActivity);
            }
        }
    }

    /**
     * Reads the location once. When the tracker cannot provide one, the settings prompt is shown
     * and latitude and longitude keep their previous values.
     */
    public void getCureentLoation() {
        GPSTracker gps = new GPSTracker(mActivity);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }
    }

    /**
     * Called when the user leaves by their own action, such as the Home key, and marks the list
     * for reload on the next onResume.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.e("TAG", "Activity Minimized");
        refresh_status=true;
    }

    /**
     * Repeats the pull-to-refresh reset and fetch. The flag is cleared right after the request
     * starts, without waiting for its response.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(refresh_status){
            txtSearch.setText("");
            locationSearch.setText("");
            depatmentSerach.setText("");
            status = "0";
            relativeHeader.setVisibility(View.GONE);
            hospitalLocationsModelArrayList = new ArrayList<>();
            searchModelArrayList = new ArrayList<>();
            timeSloteModelArrayList = new ArrayList<>();
            getLocationsApiPrfernce(0);
            refresh_status=false;
        }
    }


    /**
     * Rebuilds the shown list from searchModelArrayList by a case-insensitive substring match on
     * the doctor name. For example, the text "an" over Anna, Bob and Dan keeps Anna and Dan.
     * Because the shown list is replaced, positions used later by onConnect and addAPI refer to
     * the filtered rows, so position 1 here means Dan.
     */
    public void getSearchResult(String text) {
        hospitalLocationsModelArrayList=new ArrayList<>();
        if (!text.equals("")) {
            if (text.equals(""))
                for (int i = 0; i < searchModelArrayList.size(); i++)
                    hospitalLocationsModelArrayList.add(searchModelArrayList.get(i));
            else{
                hospitalLocationsModelArrayList = new ArrayList<>();
                for (int i = 0; i < searchModelArrayList.size(); i++)
                    if (searchModelArrayList.get(i).getmLocationName().toLowerCase(Locale.getDefault()).contains(text))
                        hospitalLocationsModelArrayList.add(searchModelArrayList.get(i));
            }
            if (hospitalLocationsModelArrayList.isEmpty()) {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                lstMenus.setVisibility(View.GONE);
                txtLoadMore.setVisibility(View.GONE);
            } else {
                lstMenus.setVisibility(View.VISIBLE);
                // pageCount follows the filtered size here, so 20 or more matches show the
                // load-more button.
                pageCount = hospitalLocationsModelArrayList.size();
                if (pageCount >= 20)
                    txtLoadMore.setVisibility(View.VISIBLE);
                else
                    txtLoadMore.setVisibility(View.GONE);
                specialityAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
                lstMenus.setAdapter(specialityAdapter);
            }
        } else{
            // An empty query makes the display list a copy of the search source, not the same
            // object.
            hospitalLocationsModelArrayList=new ArrayList<>(searchModelArrayList);
            lstMenus.setVisibility(View.VISIBLE);
            pageCount = hospitalLocationsModelArrayList.size();
            if (pageCount >= 20)
                txtLoadMore.setVisibility(View.VISIBLE);
            else
                txtLoadMore.setVisibility(View.GONE);
            // When the search copy is empty, no new adapter is set, so the list keeps its previous
            // adapter while the empty view is shown.
            if (hospitalLocationsModelArrayList.size() > 0) {
                specialityAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
                lstMenus.setAdapter(specialityAdapter);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                emptyview.setVisibility(View.VISIBLE);
            }
        }
    }


    /*
   @method for set the Today date and mapping with day id
    */


    public void setDate(Date date) throws ParseException {
        // Only dateId and edtformattedDate are kept; the other parts are formatted just for the
        // log line. The kept string has the form year-month-day, a literal T, then
        // hour:minute:second, with no time zone.
        String dayofweek = (String) DateFormat.format("EEEE", date);
        String month = (String) DateFormat.format("MMM", date);
        String monthint = (String) DateFormat.format("MM", date);
        String year = (String) DateFormat.format("yyyy", date);
        String day = (String) DateFormat.format("dd", date);
        System.out.println("22102015:Day" + dayofweek + "Month" + month + "day" + day);
        dateId = findDateId(date);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        edtformattedDate = simpleDateFormat1.format(date);
    }

    /*
    * Maps the day of week of the date to a day id (Sunday = 1 ... Saturday = 7)
    * */
    private int findDateId(Date date) {
        // Each of Calendar's seven DAY_OF_WEEK values has a case, so the starting 0 is always
        // replaced. The result equals Calendar's own numbering, where Monday is 2.
        int valueid = 0;
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                valueid = 2;
                System.out.println("It's MONDAY !:Value" + valueid);
                break;
            case Calendar.TUESDAY:
                valueid = 3;
                System.out.println("It's TUESDAY !:Value" + valueid);
                break;
            case Calendar.WEDNESDAY:
                valueid = 4;
                System.out.println("It's WEDNESDAY !:Value" + valueid);
                break;
            case Calendar.THURSDAY:
                valueid = 5;
                System.out.println("It's THURSDAY !:Value" + valueid);
                break;
            case Calendar.FRIDAY:
                valueid = 6;
                System.out.println("It's FRIDAY !:Value" + valueid);
                break;
            case Calendar.SATURDAY:
                valueid = 7;
                System.out.println("It's SATURDAY !:Value" + valueid);
                break;
            case Calendar.SUNDAY:
                valueid = 1;
                System.out.println("It's SUNDAY !:Value" + valueid);
                break;
        }
        System.out.println("RETURNING VALUE:Value" + valueid);
        return valueid;
    }

    /**
     * Builds and shows the per-doctor bottom dialog. The position argument indexes
     * hospitalLocationsModelArrayList when a button is tapped, so it must match the list as
     * currently filtered. availability must be exactly "Online", "Offline" or "Busy" for a status
     * to be set; any other value leaves the layout's defaults.
     */
    public void  onConnect(String pro_img, String availability, String name_data, String doc_id,String hospitalId,String departmentId,String countryId,final  int position,final String doctor_email,final String canAllowFreeCall ) {

        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.doctor_instant_dialogue);
        final ProgressBar pgr = (ProgressBar) dialog.findViewById(R.id.pgr);
        final ImageView dr_like_profile = (ImageView) dialog.findViewById(R.id.dr_like_profile);
        final ImageView imgStatus = (ImageView) dialog.findViewById(R.id.imgStatus);
        final ImageView imgFavIcon = (ImageView) dialog.findViewById(R.id.like);
        final ImageView imgCallIcon = (ImageView) dialog.findViewById(R.id.calls);
        final ImageView imgVideoIcon = (ImageView) dialog.findViewById(R.id.vdeoicon);
        final TextView dr_name = (TextView) dialog.findViewById(R.id.dr_name);
        final TextView available_Txt_statuse = (TextView) dialog.findViewById(R.id.offstatus);
        final TextView call_shedule_status = (TextView) dialog.findViewById(R.id.txt_call_now);

        final RelativeLayout btncall = (RelativeLayout) dialog.findViewById(R.id.btncall);
        final RelativeLayout btnlike = (RelativeLayout) dialog.findViewById(R.id.btnlike);
        final RelativeLayout btnchat = (RelativeLayout) dialog.findViewById(R.id.btnchat);
        RelativeLayout calldr =  dialog.findViewById(R.id.calldr);

        final ProgressBar chatprogress = (ProgressBar) dialog.findViewById(R.id.chatprogress);
        final ImageView btnchatimage = (ImageView) dialog.findViewById(R.id.chat);


        Button cancelBtn = dialog.findViewById(R.id.cancelbtn);
        imgCallIcon.setColorFilter(AppMainColor);
        imgFavIcon.setColorFilter(AppMainColor);
        imgVideoIcon.setColorFilter(AppMainColor);
        btnchatimage.setColorFilter(AppMainColor);
        // The cancel button's background is tinted with the app colour; SRC_IN keeps the
        // drawable's shape and replaces its colour.
        Drawable bg = cancelBtn.getBackground();
        bg.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        cancelBtn.setBackground(bg);
        Utils.setImageFromUrl(mActivity, pro_img, dr_like_profile, pgr);
        dr_name.setText(name_data);
        if (availability.equals("Online")) {
            available_Txt_statuse.setText(mActivity.getResources().getString(R.string.on_line));
            imgStatus.setImageResource(R.drawable.avalable_green);
            call_shedule_status.setText(mActivity.getResources().getString(R.string.shedule_appoinment));
            imgCallIcon.setEnabled(true);
            imgFavIcon.setEnabled(true);

        }else if(availability.equals("Offline")) {
            available_Txt_statuse.setText(mActivity.getResources().getString(R.string.off_line));
            available_Txt_statuse.setTextColor(getResources().getColor(R.color.app_red1));
            imgStatus.setImageResource(R.drawable.notavalabile);
            call_shedule_status.setText(mActivity.getResources().getString(R.string.shedule_appoinment));
            imgVideoIcon.setEnabled(false);
            imgCallIcon.setEnabled(false);
            imgFavIcon.setEnabled(false);
            btncall.setEnabled(false);
            btnlike.setEnabled(false);
            imgFavIcon.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_graylight));
            imgCallIcon.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_graylight));

        }else if(availability.equals("Busy")){
            available_Txt_statuse.setText(availability);
            available_Txt_statuse.setTextColor(getResources().getColor(R.color.orange));
            imgStatus.setImageResource(R.drawable.notavalabile);
            imgStatus.setColorFilter(ContextCompat.getColor(mActivity, R.color.orange));
            call_shedule_status.setText(mActivity.getResources().getString(R.string.shedule_appoinment));
            imgVideoIcon.setEnabled(false);
            imgCallIcon.setEnabled(false);
            imgFavIcon.setEnabled(false);
            btncall.setEnabled(false);
            btnlike.setEnabled(false);
            imgFavIcon.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_graylight));
            imgCallIcon.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_graylight));

        }


        // call button on click
        imgCallIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The doctor details and the "audio" call type are saved before either branch, so
                // the later call screen can read them. The doctor_email argument is stored here
                // as DoctorEmail.
                PrefernceManager.saveaData(mActivity, "DoctorName", name_data);
                PrefernceManager.saveaData(mActivity, "DoctorEmail", doctor_email);
                PrefernceManager.saveaData(mActivity, "DoctorId", doc_id);
                PrefernceManager.set_call_type(mActivity, "audio");

             // With free calls allowed, the booking goes straight to addAPI using the fee stored
             // for that row. Otherwise the doctor is parked in the SD fields for sendToPayVIdeo
             // and the consultation-type dialog opens with the doctor id.
             if (canAllowFreeCall.equals("true")) {
                 addAPI(position, doctor_email, name_data, pro_img, hospitalLocationsModelArrayList.get(position).getmFees());
             } else {
                SDposition=position;
                SDemail=doctor_email;
                SDname_data=name_data;
                SDpro_img=pro_img;
                 dialog.dismiss();
                 FragmentManager manager = getSupportFragmentManager();
                 ConsultTypeFlag dFragment = new ConsultTypeFlag(doc_id, mActivity);
                 // Show DialogFragment
                 dFragment.show(manager, "dialog");
             }
                dialog.dismiss();
            }
        });

        //schedule button
        calldr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,AddDoctorAppoinment.class);

                Bundle extras = new Bundle();
                extras.putString("docName", hospitalLocationsModelArrayList.get(position).getmLocationName());
                extras.putString("docDept", hospitalLocationsModelArrayList.get(position).getmDepartmentName());
                extras.putString("docId", hospitalLocationsModelArrayList.get(position).getDoctor_id());
                extras.putString("depId", hospitalLocationsModelArrayList.get(position).getDepartmentId());
                extras.putString("apptType", hospitalLocationsModelArrayList.get(position).getAppointment_type());
                extras.putString("apptTypeId", hospitalLocationsModelArrayList.get(position).getmAppointmentTypeId());
                extras.putString("hospialid", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                extras.putString("countryid", hospitalLocationsModelArrayList.get(position).getmCountryId());
                extras.putInt("dayid", dateId);
                extras.putString("date", edtformattedDate);
                extras.putString("NPI", hospitalLocationsModelArrayList.get(position).getNPI());
                extras.putString("docPhone", hospitalLocationsModelArrayList.get(position).getmPhoneNumber());
                extras.putString("docAddress", hospitalLocationsModelArrayList.get(position).getmAddress());
                extras.putString("timeslote", "");
                extras.putString("CanAllowFreeCall", hospitalLocationsModelArrayList.get(position).getCanAllowFreeCall());
                PrefernceManager.saveaData(mActivity, "doctorfees", hospitalLocationsModelArrayList.get(position).getmFees());
                intent.putExtras(extras);
                mActivity.startActivity(intent);
                dialog.dismiss();
            }
        });

        //chat button on click
        btnchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chat button is made unclickable while a lookup may be running, and each
                // outcome below makes it clickable again.
                btnchat.setClickable(false);
                // A non-empty stored "chat_doc_" entry for this email opens chat at once.
                // Otherwise the chat service is asked for a user whose email is the doctor's email
                // with a "doc_" prefix, reading one page of up to 50 users.
                if (!PrefernceManager.getaData(mActivity, "chat_doc_" + doctor_email).equals("")) {
                    Log.e("dialogueBYID********","here 1");
                    Intent intent = new Intent(mActivity, chatActivity.class);
                    // The doctor's email, name and picture are passed under the patient_* extra
                    // keys, with dialogue_id set to "no_value".
                    intent.putExtra("patient_email", doctor_email);
                    intent.putExtra("patient_name", name_data);
                    intent.putExtra("patient_pic", pro_img);
                    intent.putExtra("dialogue_id", "no_value");
                    startActivity(intent);
                    chatprogress.setVisibility(View.GONE);
                    btnchat.setClickable(true);
                    dialog.dismiss();
                } else {
                    chatprogress.setVisibility(View.VISIBLE);
                    QBPagedRequestBuilder requestBuilder = new QBPagedRequestBuilder();
                    requestBuilder.setPage(1);
                    requestBuilder.setPerPage(50);
                    final ArrayList<String> emails = new ArrayList<>();
                    emails.add("doc_" + doctor_email);
                    QBUsers.getUsersByEmails(emails, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
                        @Override
                        public void onSuccess(ArrayList<QBUser> qbUsers, Bundle bundle) {
                            if (!qbUsers.isEmpty()) {
                                Intent intent = new Intent(mActivity, chatActivity.class);
                                intent.putExtra("patient_email", doctor_email);
                                intent.putExtra("patient_name", name_data);
                                intent.putExtra("patient_pic", pro_img);
                                intent.putExtra("dialogue_id", "no_value");
                                startActivity(intent);
                                chatprogress.setVisibility(View.GONE);
                                btnchat.setClickable(true);
                                dialog.dismiss();
                            } else {

                                chatprogress.setVisibility(View.GONE);
                                btnchat.setClickable(true);
                                dialog.dismiss();
                                showDialog();
                            }
                        }

                        @Override
                        public void onError(QBResponseException e) {
                            dialog.dismiss();
                            chatprogress.setVisibility(View.GONE);
                            btnchat.setClickable(true);
                            Log.e("dialogue 234 error", e.toString());
                            showDialog();
                        }
                    });
                }
            }
        });

        //cancel button on click
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        // video button on click
        btnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video path mirrors the call path but sets the call type to "video" before
                // either branch runs.
                PrefernceManager.saveaData(mActivity, "DoctorName", name_data);
                PrefernceManager.saveaData(mActivity, "DoctorEmail", doctor_email);
                PrefernceManager.saveaData(mActivity, "DoctorId", doc_id);
                PrefernceManager.set_call_type(mActivity, "video");

                if (canAllowFreeCall.equals("true")) {
                    addAPI(position, doctor_email, name_data, pro_img, hospitalLocationsModelArrayList.get(position).getmFees());
                    PrefernceManager.set_call_type(mActivity, "video");
                    dialog.dismiss();
                } else {
                    SDposition=position;
                    SDemail=doctor_email;
                    SDname_data=name_data;
                    SDpro_img=pro_img;
                    dialog.dismiss();
                    FragmentManager manager = getSupportFragmentManager();
                    ConsultTypeFlag dFragment = new ConsultTypeFlag(doc_id, mActivity);
                    // Show DialogFragment
                    dFragment.show(manager, "dialog");
                    dialog.dismiss();
                }


            }
        });


        // The dialog is shown as a full-width sheet at the bottom of the screen, with a
        // transparent window background and the slide animation style.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Completes a paid consultation for the doctor stored in the SD fields. A fee of "0" books
     * directly, without parsing. Otherwise the fee is parsed as a float: with fees "15" and a
     * wallet of 10, the payment screen opens with amount "15" and the doctor id as orderid; with a
     * wallet of 20, addAPI books at once.
     */
    public void sendToPayVIdeo( String fees,float walletamount,String doctorid) {
       if (fees.equals("0")){
           addAPI(SDposition,SDemail,SDname_data,SDpro_img,fees);
       }else {
           if (walletamount < Float.parseFloat(fees)) {
               Intent intent = new Intent(mActivity, InstantPaymentActivity.class);
               intent.putExtra("amount", fees);
               intent.putExtra("orderid", doctorid);
               mActivity.startActivity(intent);
           } else {
               addAPI(SDposition, SDemail, SDname_data, SDpro_img, fees);
           }
       }
   }

    /**
     * Posts an instant appointment for the patient and the doctor at position. On a "Success"
     * message, compared ignoring case, it stores the appointment id and doctor details and opens
     * the instant call screen with the returned order id. The one-element arrays are final so the
     * anonymous callback can write into them.
     */
    public void addAPI(final int position, final String emails, final String names, final String propic, String amount) {
        final String orderID[] = new String[1];
        final String id[] = new String[1];

        InternetManager im = new InternetManager("https://api.telehealth.example/api/Settings/AddInstantAppointment");
        String[] keys = {"PatientId", "DoctorId", "amount"};
        String[] values = {PrefernceManager.getSignUpUserId(mActivity),
                hospitalLocationsModelArrayList.get(position).getDoctor_id(), amount};
        im.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    JSONObject jsonObjectKey = new JSONObject(successResponse);
                    // Any other message shows the doctor-not-available toast. The DoctorId saved
                    // on success is read from the list again when the response arrives.
                    if (jsonObjectKey.optString("Message").equalsIgnoreCase("Success")) {
                        orderID[0] = jsonObjectKey.optString("orderId");
                        id[0] = jsonObjectKey.optString("appointmentId");
                        PrefernceManager.saveaData(mActivity, "appointmentId", id[0]);
                        PrefernceManager.saveaData(mActivity, "DoctorId", hospitalLocationsModelArrayList.get(position).getDoctor_id());
                        PrefernceManager.saveaData(mActivity, "DoctorEmail", emails);
                        PrefernceManager.saveaData(mActivity, "DoctorName", names);
                        PrefernceManager.saveaData(mActivity, "DoctorPic", propic);
                        Intent intent = new Intent(mActivity, InstantVideocallActivity.class);
                        intent.putExtra("orderid", orderID[0]);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.doctor_available), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("add intantapi", e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // A transport failure shows a generic error toast, and nothing is stored.
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the doctor-not-available message as a centred modal dialog. It cannot be cancelled by
     * back or outside taps, so only its OK button closes it.
     */
    private void showDialog() {
        try {
            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_deactived);
            TextView msg = (TextView) dialog.findViewById(R.id.textView1);
            msg.setText(mActivity.getResources().getString(R.string.doctor_available));
            Button ok = (Button) dialog.findViewById(R.id.buttonOk);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
            dialog.show();


        } catch (Exception e) {
            System.out.println(e.toString() + "7889877");
        }
    }
}
