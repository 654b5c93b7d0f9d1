/*
 * Shows a paged list of doctors fetched from a hospital-list endpoint, with name, country and
 * department autocomplete fields built from the rows loaded so far. onCreate opens the local
 * database, reads an optional department tag, wires the views and starts the first request at
 * offset 0, then reads the device location used for each entry's distance. Each response that
 * parses is turned into models by getModelValues, appended to the displayed list and to a separate
 * search list, and fed into suggestion lists that hold each value once. setHospitalList then
 * rebuilds the adapter and setAutoSerach rebinds the fields. Load More and pull-to-refresh both go
 * back through getLocationsApiPrfernce: the first appends from the running offset, the second
 * starts again from zero. Choosing or entering a doctor name opens that doctor's profile screen
 * through serchKey.
 */
package com.belvalin.patient.activities.doctors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.gps.GPSTracker;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;
import com.belvalin.patient.adapters.HomeDocotrsAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.TimeSloteModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the two constant interfaces so their constants can be used without a prefix.
 */
public class HomeNewDocotrsActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    /**
     * Opened in onCreate and closed in onDestroy, so it stays open for the activity's whole
     * lifetime.
     */
    private MedienDB db;

    private ListView lstMenus;

    private HomeDocotrsAdapter specialityAdapter;
    /**
     * The rows the adapter shows. It is replaced on refresh and by getSearchResult, so the adapter
     * must be rebuilt after each replacement.
     */
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    /**
     * Scratch slot that getModelValues overwrites with a fresh model on every call.
     */
    private HospitalLocationsModel hospitalLocationsModel;
    public TextView mTitleTextView;
    /**
     * Both stay 0.0 until getCureentLoation reads a fix, and distances are computed from whatever
     * values they hold when a response is parsed.
     */
    double latitude, longitude;
    private AutoCompleteTextView txtSearch, depatmentSerach, locationSearch;
    private TextView txtLoadMore;
    private ImageView imgSearch;
    /**
     * Row count of the last response, or of the filtered list in getSearchResult. Compared against
     * 20 to decide whether Load More is shown.
     */
    private int pageCount;
    /**
     * Running offset of rows received from the server. It grows only when a response has at least
     * one row.
     */
    private int serverCount;
    ScrollView scrollView;
    /**
     * Suggestion sources for the autocomplete fields. The name check reads searchStrings, and each
     * new name is added to both searchStrings and searchDoctorsName.
     */
    private ArrayList<String> searchStrings = new ArrayList<>(), searchDoctorsName = new ArrayList<>(), searchDepartment = new ArrayList<>(), arrayLocation = new ArrayList<>();
    /**
     * Holds every accepted row and is never filtered, so getSearchResult can rebuild the list from
     * it.
     */
    private ArrayList<HospitalLocationsModel> searchModelArrayList;

    private int size = 0;

    private TimeSloteModel timeSloteModel;
    /**
     * Passed to every HomeDocotrsAdapter. It is created empty in this class and nothing here adds
     * to it.
     */
    private ArrayList<TimeSloteModel> timeSloteModelArrayList;

    private RelativeLayout relativeLayout, relativeHeader;
    private Button btnSearch;

    /**
     * A single index shared by all three search fields. It points into whichever list the last
     * listener scanned, so only after txtSearch's own scan does it index
     * hospitalLocationsModelArrayList.
     */
    private int position;

    /**
     * Set to "1" when a department tag preselects the department field, and back to "0" on
     * refresh.
     */
    private String status = "0";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Department name passed in the "tag" extra. It is null when the extra is absent.
     */
    private String hitValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doctorslist);
        mActivity = this;
        db = new MedienDB(mActivity);
        // Must stay paired with the close in onDestroy.
        db.open();
        hitValue = getIntent().getStringExtra("tag");
        initialiseUI();
        setActionBar();

        // This runs after initialiseUI has already issued the first request, so that request's
        // rows get a distance from 0.0 coordinates unless its response is parsed after this call.
        getCureentLoation();
    }


    private void initialiseUI() {
        try {


            // Created before the listeners are attached, because the refresh handler and the
            // response callback both use it.
            hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
            swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
            lstMenus = (ListView) findViewById(R.id.lstMenus);
            scrollView = (ScrollView) findViewById(R.id.scrollView2);

            // actionbar title
            mTitleTextView = (TextView) findViewById(R.id.textBannerText);
            // Banner title reuses the doctors string, which is also the search hint below.
            mTitleTextView.setText(getResources().getString(R.string.doctors));

            txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
            depatmentSerach = (AutoCompleteTextView) findViewById(R.id.spnDepartment);
            locationSearch = (AutoCompleteTextView) findViewById(R.id.spnLocation);
            txtSearch.setHint(getResources().getString(R.string.doctors));

            imgSearch = (ImageView) findViewById(R.id.imgSearch);
            txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
            relativeLayout = findViewById(R.id.lnrLocation);
            relativeHeader = findViewById(R.id.relativeHeader);
            // The location row is forced visible regardless of the layout's default.
            relativeLayout.setVisibility(View.VISIBLE);
            txtLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The offset for the next page is the number of rows the server has sent so
                    // far, e.g. 20 received sends count=20. New results are appended to the
                    // existing lists, not swapped in.
                    pageCount = serverCount;
                    // Hidden straight away so a second tap cannot send the same offset twice;
                    // setHospitalList shows it again if the next page is full.
                    txtLoadMore.setVisibility(View.GONE);
                    if (Utils.checkInternetConnection(mActivity)) {
                        getLocationsApiPrfernce(pageCount);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                    }
                    // Keeps the list anchored at its bottom so appended rows appear near the
                    // visible end.
                    lstMenus.setStackFromBottom(true);
                }
            });
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        if (Utils.checkInternetConnection(mActivity)) {
                            txtSearch.setText("");
                            locationSearch.setText("");
                            depatmentSerach.setText("");
                            // Clearing the fields and the header undoes any department tag preset
                            // from hitValue.
                            status = "0";
                            relativeHeader.setVisibility(View.GONE);
                            // Only the model lists are recreated. The suggestion lists keep
                            // earlier values, and their contains checks stop those values from
                            // being repeated.
                            hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
                            searchModelArrayList = new ArrayList<HospitalLocationsModel>();
                            timeSloteModelArrayList = new ArrayList<TimeSloteModel>();
                            getLocationsApiPrfernce(0);

                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
        }

        // The suggestion lists and searchModelArrayList are reset here; when there is no
        // connection at start no request is sent.
        if (Utils.checkInternetConnection(mActivity)) {
            searchModelArrayList = new ArrayList<HospitalLocationsModel>();
            searchStrings = new ArrayList<String>();
            searchDoctorsName = new ArrayList<>();
            searchDepartment = new ArrayList<>();
            arrayLocation = new ArrayList<>();
            hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
            timeSloteModelArrayList = new ArrayList<TimeSloteModel>();
            // Offset 0 asks for the first page.
            getLocationsApiPrfernce(0);

        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }

    public void getLocationsApiPrfernce(int count) {
        try {
            // The count parameter is the paging offset. The language suffix from PrefernceManager
            // is appended as it stands.
            String url = "https://api.clinic.example/api/Settings/HospitalList?Type=Doctor&count=" + count
                    + "&status=true&AppointmentType=3" + PrefernceManager.getLanguageAPI(mActivity);
            InternetManager internetManager = new InternetManager(url);
            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {

                    try {
                        JSONArray array = new JSONArray(response);
                        // Reset first, so an empty page leaves pageCount at 0 and setHospitalList
                        // hides Load More.
                        pageCount = 0;
                        if (array.length() > 0) {
                            scrollView.setVisibility(View.GONE);
                            lstMenus.setVisibility(View.VISIBLE);
                            txtSearch.setVisibility(View.GONE);
                            // Counts raw rows, including any skipped below. For example, 20 rows
                            // of which 3 have AppointmentTypeId "2" give pageCount 20 with 17 rows
                            // added, and Load More still shows.
                            pageCount = array.length();
                            // Advances the offset from the request's own count, e.g. count 20 plus
                            // 20 rows gives serverCount 40 for the next Load More.
                            serverCount = count + pageCount;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Rows whose AppointmentTypeId is "2" are left out of both lists.
                                if (!object.optString("AppointmentTypeId").equals("2")) {
                                    hospitalLocationsModelArrayList.add(getModelValues(object));
                                    // getModelValues is called a second time, so the search list
                                    // gets its own model object rather than sharing the displayed
                                    // one.
                                    searchModelArrayList.add(getModelValues(object));
                                }
                            }
                            // Walks the whole list, not just this page's rows; the contains checks
                            // keep each name, department and country once.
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
                            // Stops the pull-to-refresh spinner whether the load came from
                            // refresh, Load More or start-up.
                            swipeRefreshLayout.setRefreshing(false);

                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Runs for empty pages too. If earlier pages left rows, the adapter is
                        // rebuilt over the same list; otherwise the no-data toast appears.
                        setHospitalList();
                    } catch (Exception e) {
                        // A parse error skips setHospitalList, so any rows added before the error
                        // stay in the lists but are not shown until the next rebuild.
                        swipeRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                    }


                }

                @Override
                public void responseFailure(String msg) {
                    // On failure only the spinner stops. The lists and Load More state are left as
                    // they were.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {
        }
    }

    private HospitalLocationsModel getModelValues(JSONObject object) {
        try {
            // A new model each call, so rows never share an instance even though the field is
            // reused.
            hospitalLocationsModel = new HospitalLocationsModel();
            // org.json reads a JSON null as the text "null". Only Latitude is checked here.
            if(!object.optString("Latitude").equals("null")){
                // A missing or non-numeric coordinate is read as 0.0.
                hospitalLocationsModel.setmLatitude( object.optDouble("Latitude", 0.0));
                hospitalLocationsModel.setmLongitude( object.optDouble("Longitude", 0.0));
                // Row coordinates come first and the device coordinates second.
                Double distance=Utils.Distance(object.optDouble("Latitude", 0.0),object.optDouble("Longitude", 0.0),latitude,longitude);
                hospitalLocationsModel.setmDistance(distance);
            }else {
                hospitalLocationsModel.setmLatitude( 0.0);
                hospitalLocationsModel.setmLongitude( 0.0);
                // A row with a null Latitude still gets a distance, measured from coordinate 0.0,
                // 0.0.
                Double distance=Utils.Distance(0.0,0.0,latitude,longitude);
                hospitalLocationsModel.setmDistance(distance);
            }

            // The same Id is stored as the hospital id and the doctor id; serchKey sends the
            // hospital id as DoctorId.
            hospitalLocationsModel.setmHospitalId(object.optString("Id"));
            // HomeDocotrsAdapter reads these as MyHealthTeamDocotrsActivity fills them.
            hospitalLocationsModel.setDoctor_id(object.optString("Id"));
            hospitalLocationsModel.setDepartmentId(object.optString("DepartmentId"));
            hospitalLocationsModel.setRating(object.optString("Rating"));
            hospitalLocationsModel.setQualification(object.optString("Qualification"));
            hospitalLocationsModel.setInstanceStatus(object.optString("InstantStatus"));
            hospitalLocationsModel.setIsBusy(object.optString("IsBusy"));
            hospitalLocationsModel.setCanAllowFreeCall(object.optString("canAllowFreeCall"));
            hospitalLocationsModel.setmLocationName(object.optString("LocationName"));
            hospitalLocationsModel.setmAddress(object.optString("Address"));
            hospitalLocationsModel.setmCountryId(object.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(object.optString("Image"));
            hospitalLocationsModel.setmType(object.optString("Type"));
            hospitalLocationsModel.setmWaitingTime(object.optString("WaitingTime"));
            hospitalLocationsModel.setmPhoneNumber(object.optString("PhoneNumber"));
            hospitalLocationsModel.setmDescription(object.optString("Description"));
            hospitalLocationsModel.setmFacebookUrl(object.optString("FacebookUrl"));
            hospitalLocationsModel.setmTwitterUrl(object.optString("TwitterUrl"));
            hospitalLocationsModel.setmGooglePlus(object.optString("GooglePlus"));
            hospitalLocationsModel.setmEmail(object.optString("Email"));
            hospitalLocationsModel.setmVimeo(object.optString("Vimeo"));
            hospitalLocationsModel.setmWebsiteUrl(object.optString("WebsiteUrl"));
            hospitalLocationsModel.setmDepartmentName(object.optString("DepartmentName"));
            hospitalLocationsModel.setmFees(object.optString("Fees"));
            hospitalLocationsModel.setmCountryName(object.optString("CountryName"));
            hospitalLocationsModel.setmFeesString(object.optString("FeesString"));
            hospitalLocationsModel.setmIsSecondOpinion(object.optString("IsSecondOpinion"));
            hospitalLocationsModel.setmAppointmentTypeId(object.optString("AppointmentTypeId"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a read throws, the model is returned with the fields set up to that point.
        return hospitalLocationsModel;
    }

    private TimeSloteModel getModelTimeSlote(JSONObject object, String doctorId) {
        // The model is kept in the timeSloteModel field as well as returned. The doctor id comes
        // from the caller, not from the JSON.
        timeSloteModel = new TimeSloteModel();
        timeSloteModel.setmTimeid(object.optString("TimeId"));
        timeSloteModel.setmTime(object.optString("Time"));
        timeSloteModel.setmDayid(object.optString("DayId"));
        timeSloteModel.setmDoctorId(doctorId);
        return timeSloteModel;
    }

    private void setHospitalList() {
        if (!hospitalLocationsModelArrayList.isEmpty()) {
            // A full page of 20 or more rows suggests more may follow, so Load More is offered.
            if (pageCount >= 20) {
                txtLoadMore.setVisibility(View.VISIBLE);
            } else {
                txtLoadMore.setVisibility(View.GONE);
            }
            // Called on every page load, so the suggestion adapters and listeners are rebuilt and
            // the hitValue preset is applied again each time.
            setAutoSerach();
            specialityAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
            lstMenus.setAdapter(specialityAdapter);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
            lstMenus.setVisibility(View.GONE);
            txtSearch.setVisibility(View.GONE);

        }

    }

    private void setAutoSerach() {
        // The dropdown shows the names gathered so far across all loaded pages.
        ArrayAdapter<String> nameAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
        nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtSearch.setThreshold(0);
        txtSearch.setAdapter(nameAdapter);

        ArrayAdapter<String> locationAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, arrayLocation);
        locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSearch.setThreshold(0);
        locationSearch.setAdapter(locationAdapter);

        ArrayAdapter<String> departmentAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchDepartment);
        departmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        depatmentSerach.setThreshold(0);
        depatmentSerach.setAdapter(departmentAdapter);

        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // The dropdown is reopened before the lookup, so it stays open after the
                // selection.
                txtSearch.showDropDown();
                // Stops at the first row whose name matches. If none matches, position keeps its
                // earlier value and serchKey's own comparison decides the result.
                for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                    if (txtSearch.getText().toString().equalsIgnoreCase(hospitalLocationsModelArrayList.get(i).getmLocationName())) {
                        position = i;
                        break;

                    }
                }
                serchKey(txtSearch.getText().toString().trim(), position);
                Utils.hideKeyBoard(mActivity);
            }
        });
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Runs for every editor action. Only DONE goes on to the lookup.
                txtSearch.showDropDown();
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (!txtSearch.getText().toString().equals("")) {
                        // Scans the entry list; a name held by several entries resolves to the
                        // last of them.
                        for (int j = 0; j < hospitalLocationsModelArrayList.size(); j++) {
                            if (txtSearch.getText().toString().equalsIgnoreCase(hospitalLocationsModelArrayList.get(j).getmLocationName())) {
                                position = j;
                            }
                        }
                        serchKey(txtSearch.getText().toString().trim(), position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                // Returning false lets the default editor action run as well.
                return false;
            }
        });
        locationSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                locationSearch.showDropDown();
                // Without a break, the last matching country wins. The result is an index into
                // arrayLocation, not into the doctor list.
                for (int i = 0; i < arrayLocation.size(); i++) {
                    if (locationSearch.getText().toString().equalsIgnoreCase(arrayLocation.get(i))) {
                        position = i;
                    }
                }
                // Selecting a country only records its index and closes the keyboard.
                Utils.hideKeyBoard(mActivity);
            }
        });
        locationSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                locationSearch.showDropDown();
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (!locationSearch.getText().toString().equals("")) {
                        for (int j = 0; j < arrayLocation.size(); j++) {
                            if (locationSearch.getText().toString().equalsIgnoreCase(arrayLocation.get(j))) {
                                position = j;
                            }
                        }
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
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                depatmentSerach.showDropDown();
                // Stores an index into searchDepartment in the shared position field.
                for (int i = 0; i < searchDepartment.size(); i++) {
                    if (depatmentSerach.getText().toString().equalsIgnoreCase(searchDepartment.get(i))) {
                        position = i;
                    }
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        depatmentSerach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                depatmentSerach.showDropDown();
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (!depatmentSerach.getText().toString().equals("")) {
                        for (int j = 0; j < searchDepartment.size(); j++) {
                            if (depatmentSerach.getText().toString().equalsIgnoreCase(searchDepartment.get(j))) {
                                position = j;
                            }
                        }
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });
        // Applies a department tag passed in by the caller. It runs after each page load, so the
        // field is filled again after every response.
        if (hitValue != null && !hitValue.equals("")) {
            status = "1";
            relativeHeader.setVisibility(View.VISIBLE);
            depatmentSerach.setText(hitValue);
            if (!depatmentSerach.getText().toString().equals("")) {

                // The first matching department is taken. If the tag names no loaded department,
                // position is left unchanged.
                for (int j = 0; j < searchDepartment.size(); j++) {
                    if (depatmentSerach.getText().toString().equalsIgnoreCase(searchDepartment.get(j))) {
                        position = j;
                        break;
                    }
                }
                Utils.hideKeyBoard(mActivity);
            } else {
                Utils.hideKeyBoard(mActivity);
            }
        }

    }

    /**
     * Opens the doctor profile only when searchKey matches the name at position, compared
     * case-insensitively. An out-of-range position lands in the catch and shows the same no-data
     * toast as a mismatch.
     */
    public void serchKey(String searchKey, int position) {
        try {
            // position must index hospitalLocationsModelArrayList and the name must still match.
            // Both hold only right after txtSearch's own scan.
            if (searchKey.equalsIgnoreCase(hospitalLocationsModelArrayList.get(position).getmLocationName())) {

                String header = getResources().getString(R.string.doctor_profile);
                Intent intent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                intent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                // The fee is stored under both the fees and doctorfees keys, along with the fee
                // text and country id, for the profile screen to read.
                PrefernceManager.saveaData(mActivity, "fees", hospitalLocationsModelArrayList.get(position).getmFees());
                PrefernceManager.saveaData(mActivity, "feesstring", hospitalLocationsModelArrayList.get(position).getmFeesString());
                PrefernceManager.saveaData(mActivity, "doctorfees", hospitalLocationsModelArrayList.get(position).getmFees());
                PrefernceManager.saveaData(mActivity, "feesstring", hospitalLocationsModelArrayList.get(position).getmFeesString());
                PrefernceManager.saveaData(mActivity, "countryid", hospitalLocationsModelArrayList.get(position).getmCountryId());
                intent.putExtra("IsSecondOpinion", hospitalLocationsModelArrayList.get(position).getmIsSecondOpinion());
                intent.putExtra("providerHeader", header);

                mActivity.startActivity(intent);
                // The search field is cleared only after a match has opened the profile.
                txtSearch.setText("");
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
        }
    }

    public void getCureentLoation() {
        GPSTracker gps = new GPSTracker(mActivity);

        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

    }

    public void getSearchResult(String country, String department) {
        // Starts from an empty list that is then filled from the unfiltered search list.
        hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
        if (country.equals("") && department.equals("")) {
            // Assigns the same list object, so both fields refer to one list until the next reset.
            hospitalLocationsModelArrayList = searchModelArrayList;
            lstMenus.setVisibility(View.VISIBLE);

            pageCount = hospitalLocationsModelArrayList.size();
            if (pageCount >= 20) {
                txtLoadMore.setVisibility(View.VISIBLE);
            } else {
                txtLoadMore.setVisibility(View.GONE);
            }
            specialityAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
            lstMenus.setAdapter(specialityAdapter);

        } else {
            // With no country given, entries are matched by department only, ignoring case.
            if (country.equals("")) {
                for (int i = 0; i < searchModelArrayList.size(); i++) {
                    if (searchModelArrayList.get(i).getmDepartmentName().equalsIgnoreCase(department)) {
                        hospitalLocationsModelArrayList.add(searchModelArrayList.get(i));
                    }
                }
            } else {
                hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
                for (int i = 0; i < searchModelArrayList.size(); i++) {
                    // A country must match. An empty department keeps every row of that country,
                    // e.g. country set and department "" gives all entries with that country name.
                    if (searchModelArrayList.get(i).getmCountryName().equalsIgnoreCase(country)) {
                        if (!department.equals("")) {
                            if (searchModelArrayList.get(i).getmDepartmentName().equalsIgnoreCase(department)) {
                                hospitalLocationsModelArrayList.add(searchModelArrayList.get(i));
                            }
                        } else {
                            hospitalLocationsModelArrayList.add(searchModelArrayList.get(i));
                        }

                    }
                }
            }
            // An empty filter result hides the list and Load More and shows the no-data toast.
            if (hospitalLocationsModelArrayList.isEmpty()) {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                lstMenus.setVisibility(View.GONE);
                txtLoadMore.setVisibility(View.GONE);
            } else {
                lstMenus.setVisibility(View.VISIBLE);

                // pageCount here counts the filtered entries, so a filter that leaves 20 or more
                // rows shows Load More.
                pageCount = hospitalLocationsModelArrayList.size();
                if (pageCount >= 20) {
                    txtLoadMore.setVisibility(View.VISIBLE);
                } else {
                    txtLoadMore.setVisibility(View.GONE);
                }
                specialityAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
                lstMenus.setAdapter(specialityAdapter);
            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the superclass tears the activity down.
        db.close();
        super.onDestroy();
    }

    public void setActionBar() {
    }

}
