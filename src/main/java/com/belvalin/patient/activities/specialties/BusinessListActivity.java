/*
 * Lists business locations of type "Hospital", one entry per business type, and opens a detail
 * screen for a chosen entry. On start the activity opens the local MedienDB and reads cached rows.
 * If the cache is empty and the device is online, it fetches the hospital list from the API,
 * stores every row in the DB and reads the cache again. Pull-to-refresh empties the DB tables and
 * repeats that fetch. Each pass rebuilds two parallel lists, the locations and their business-type
 * strings, and the search box's index into them selects which location is opened. The DB stays
 * open from onCreate to onDestroy.
 */
package com.belvalin.patient.activities.specialties;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.gps.GPSTracker;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;
import com.belvalin.patient.adapters.BusinessTypeAdapter;
import com.belvalin.patient.animations.AVLoadingIndicatorView;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalLocationsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private SwipeRefreshLayout swipeRefreshLayout;
    private AVLoadingIndicatorView loadingIndicatorView;
    private ListView lstMenus;
    private BusinessTypeAdapter specialityAdapter;
    private TextView txtLoadMore;
    private int size = 0;
    public TextView mTitleTextView;
    private ImageView imgSearch;
    private AutoCompleteTextView txtSearch, department;
    RelativeLayout lnrDepartment;
    private Activity mActivity;
    /**
     * Device coordinates used when computing each location's distance. They keep 0.0 if GPS is
     * unavailable or has not been read yet.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    /**
     * Index into both hospitalLocationsModelArrayList and searchStrings, set by the search
     * handlers and read by getPassIntent. It starts at 0 and keeps its last value when a search
     * matches nothing.
     */
    private int position;
    public static transient int modCount;
    private HospitalLocationsModel hospitalLocationsModel;
    /**
     * Unsorted working list, rebuilt on each load. Its entries line up index for index with
     * searchStrings, and the search handlers rely on that.
     */
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    /**
     * One business-type string per entry of hospitalLocationsModelArrayList. It also backs the
     * auto-complete suggestions.
     */
    private ArrayList<String> searchStrings;
    private MedienDB db;
    public static LinearLayout lnrSearch;
    private RelativeLayout relativeHeader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The DB is opened before initialiseUI because initialiseUI reads the cache right away.
        // getCureentLoation runs last, so the coordinates are still 0.0 at that first read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialities);
        mActivity = this;
        db = new MedienDB(mActivity);
        db.open();
        initialiseUI();
        setActionBar();
        getCureentLoation();
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate. Any refresh callback that arrives after this
        // point would use a closed DB.
        db.close();
        super.onDestroy();
    }

    private void initialiseUI() {
        // The pull-to-refresh hint image is shown. The department row, the header and the search
        // field are hidden below, but the search listeners are still attached later.
        ImageView pulltoRrresh = (ImageView) findViewById(R.id.pulltoRe);
        pulltoRrresh.setVisibility(View.VISIBLE);
        try {
            hospitalLocationsModelArrayList = new ArrayList<>();
            hospitalLocationsModelArrayList = new ArrayList<>();
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            loadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);
            lstMenus = (ListView) findViewById(R.id.lstMenus);
            mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
            mTitleTextView.setText(getResources().getString(R.string.hospital));
            txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
            lnrDepartment = (RelativeLayout) findViewById(R.id.lnrDepartment);
            relativeHeader = (RelativeLayout) findViewById(R.id.relativeHeader);
            lnrDepartment.setVisibility(View.GONE);
            relativeHeader.setVisibility(View.GONE);
            txtSearch.setText("");
            txtSearch.setHint(getResources().getString(R.string.serachmedical));
            txtSearch.setVisibility(View.GONE);

            imgSearch = (ImageView) findViewById(R.id.imgSearch);
            txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        if (Utils.checkInternetConnection(mActivity)) {
                            // Both tables are emptied before the fetch, so the fetch's inserts
                            // replace the cache instead of adding duplicate rows. Offline, the
                            // cache is left as it is and the spinner is stopped.
                            db.clearMap();
                            db.clearTable();
                            getLocationsApiPrfernce();


                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });

            // First load from the cache, using position 0 for the DB query.
            getLaoctionLacalDB(0);
        } catch (Exception e) {
        }
    }


    /**
     * Fetches the full hospital list with no count limit, plus the language parameter from
     * preferences. The fetch runs without a progress dialog. On success every record is parsed and
     * inserted into the DB, then the list is rebuilt from the DB rather than straight from the
     * response. Every success and failure path ends by stopping the refresh spinner.
     */
    public void getLocationsApiPrfernce() {
        try {
            String url = "https://api.clinicnet.example/api/Settings/HospitalList?Type=" + "Hospital"
                    + "&count=" + 0 + "&status=false" + PrefernceManager.
                    getLanguageAPI(mActivity);

            InternetManager
                    internetManager = new InternetManager(url);

            internetManager.
                    getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
                        @Override
                        public void responseSuccess(String result) {
                            // A new list is created for the parsed records. The DB reload further
                            // down replaces it again with the deduplicated cache contents.
                            hospitalLocationsModelArrayList = new ArrayList<>();
                            try {
                                JSONArray jsonArray = new JSONArray(result);
                                // An empty JSON array leaves the DB untouched and only stops the
                                // spinner. The screen keeps whatever it showed before.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        hospitalLocationsModelArrayList.add(getModelValues(jsonObject));
                                    }
                                    for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                                        System.out.println("06092016 waiting time::" + hospitalLocationsModelArrayList.get(i).getmWaitingTime());
                                        // The model fields are passed as strings in the DB's
                                        // column order. Distance is stored as its text form, for
                                        // example "2.5". The literal "" fills the position just
                                        // before the business id.
                                        db.insertLocation(hospitalLocationsModelArrayList.get(i).getmLatitude().toString(),
                                                hospitalLocationsModelArrayList.get(i).getmLongitude().toString(),
                                                hospitalLocationsModelArrayList.get(i).getmHospitalId(),
                                                hospitalLocationsModelArrayList.get(i).getmLocationName(),
                                                hospitalLocationsModelArrayList.get(i).getmAddress(),
                                                hospitalLocationsModelArrayList.get(i).getmCountryId(),
                                                hospitalLocationsModelArrayList.get(i).getmHospitalImage(),
                                                hospitalLocationsModelArrayList.get(i).getmType(),
                                                hospitalLocationsModelArrayList.get(i).getmWaitingTime(),
                                                hospitalLocationsModelArrayList.get(i).getmPhoneNumber(),
                                                hospitalLocationsModelArrayList.get(i).getmDescription(),
                                                hospitalLocationsModelArrayList.get(i).getmFacebookUrl(),
                                                hospitalLocationsModelArrayList.get(i).getmTwitterUrl(),
                                                hospitalLocationsModelArrayList.get(i).getmGooglePlus(),
                                                hospitalLocationsModelArrayList.get(i).getmEmail(),
                                                hospitalLocationsModelArrayList.get(i).getmVimeo(),
                                                hospitalLocationsModelArrayList.get(i).getmWebsiteUrl(),
                                                hospitalLocationsModelArrayList.get(i).getmDepartmentName(),
                                                hospitalLocationsModelArrayList.get(i).getmFees(),
                                                String.valueOf(hospitalLocationsModelArrayList.get(i).getmDistance()),
                                                hospitalLocationsModelArrayList.get(i).getmCountryName(),
                                                "", hospitalLocationsModelArrayList.get(i).getmBusinessId(),
                                                hospitalLocationsModelArrayList.get(i).getmBusinessType());

                                    }
                                    // Rebuilds the list and search suggestions from the rows just
                                    // inserted. Because the cache is no longer empty, this reload
                                    // does not start another fetch.
                                    getLaoctionLacalDB(0);
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            } catch (Exception e) {
                                swipeRefreshLayout.setRefreshing(false);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void responseFailure(String failureMessage) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    });

        } catch (Exception e) {
        }
    }

    /**
     * Turns one JSON record into a model and stores it in the hospitalLocationsModel field,
     * replacing the previous one. If a coordinate is missing or not numeric, parseDouble throws.
     * The catch then returns the model with only the fields set before the failure.
     */
    private HospitalLocationsModel getModelValues(JSONObject jsonObject) {
        try {
            Double distance = 0.0;
            hospitalLocationsModel = new HospitalLocationsModel();
            // optString gives the text "null" for a JSON null. In that case the coordinates fall
            // back to 0,0, and the distance is still computed from that point to the device.
            if (!jsonObject.optString("Latitude").equals("null")) {
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObject.optString("Longitude")));
                // The distance uses whatever device coordinates the fields hold when the response
                // is parsed. It is saved on the model and later written to the DB.
                distance = Utils.Distance(Double.parseDouble(jsonObject.optString("Latitude")), Double.parseDouble(jsonObject.optString("Longitude")), latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
            } else {
                hospitalLocationsModel.setmLatitude(Double.parseDouble("0"));
                hospitalLocationsModel.setmLongitude(Double.parseDouble("0"));
                distance = Utils.Distance(Double.parseDouble("0"), Double.parseDouble("0"), latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
            }
            hospitalLocationsModel.setmHospitalId(jsonObject.optString("Id"));
            // Renames the "Individual Practitioner" location to "Providers". The match ignores
            // case.
            if (jsonObject.optString("LocationName").equalsIgnoreCase("Individual Practitioner")) {
                hospitalLocationsModel.setmLocationName("Providers");
            } else {
                hospitalLocationsModel.setmLocationName(jsonObject.optString("LocationName"));

            }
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
            hospitalLocationsModel.setmDepartmentName(jsonObject.optString("DepartmentName"));
            hospitalLocationsModel.setmCountryName(jsonObject.optString("CountryName"));
            hospitalLocationsModel.setmFees(jsonObject.optString("Fees"));
            hospitalLocationsModel.setmBusinessId(jsonObject.optString("BusinessTypeId"));
            // Records whose business type is JSON null are grouped under "Others". This matters
            // because the list keeps one entry per business type.
            if (!jsonObject.optString("BusinessType").equals("null")) {
                hospitalLocationsModel.setmBusinessType(jsonObject.optString("BusinessType"));
            } else {
                hospitalLocationsModel.setmBusinessType("Others");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return hospitalLocationsModel;
    }

    //get list from local DB
    public void getLaoctionLacalDB(int position) {
        // Rebuilds both parallel lists from cached rows of type "Hospital", passing position on to
        // the DB query. For each business type, only the first row is kept. For example, rows with
        // types A, B, A give the list [first A, B] and searchStrings ["A", "B"].
        try {
            hospitalLocationsModelArrayList = new ArrayList<>();
            searchStrings = new ArrayList<>();
            List<HospitalLocationsModel> cachedLocations = db.getHospitalList("Hospital", position);
            // An empty cache starts a network fetch when online. Either way, the empty lists are
            // shown right away, and the fetch's success path calls this method again to fill them.
            if (cachedLocations.isEmpty()) {
                if (Utils.checkInternetConnection(mActivity)) {
                    getLocationsApiPrfernce();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            } else {
                for (HospitalLocationsModel location : cachedLocations) {
                    if (location.getmType().equals("Hospital")) {
                        // Adding the row and its business type in the same step keeps the two
                        // lists the same length and aligned by index.
                        if (!searchStrings.contains(location.getmBusinessType())) {
                            hospitalLocationsModelArrayList.add(location);
                            searchStrings.add(location.getmBusinessType());
                        }

                    }

                }

            }
            setHospitalList();
            setAutoSerach();


        } catch (Exception e) {
        }
    }


    /**
     * The adapter gets copies of the locations, sorted by the model's natural ordering and then
     * reversed. The working list stays unsorted, so a search index refers to the working list and
     * not to the order on screen.
     */
    private void setHospitalList() {
        ArrayList<HospitalLocationsModel> arrayListHospital = new ArrayList<>();
        for (int k = 0; k < hospitalLocationsModelArrayList.size(); k++) {
            arrayListHospital.add(new HospitalLocationsModel(hospitalLocationsModelArrayList.get(k).getmLocationName(),
                    hospitalLocationsModelArrayList.get(k).getmLatitude(),
                    hospitalLocationsModelArrayList.get(k).getmLongitude(),
                    hospitalLocationsModelArrayList.get(k).getmAddress(),
                    hospitalLocationsModelArrayList.get(k).getmHospitalId(),
                    hospitalLocationsModelArrayList.get(k).getmHospitalImage(),
                    hospitalLocationsModelArrayList.get(k).getmType(),
                    hospitalLocationsModelArrayList.get(k).getmWaitingTime(),
                    hospitalLocationsModelArrayList.get(k).getmDistance(),
                    hospitalLocationsModelArrayList.get(k).getmDescription(),
                    hospitalLocationsModelArrayList.get(k).getmFacebookUrl(),
                    hospitalLocationsModelArrayList.get(k).getmGooglePlus(),
                    hospitalLocationsModelArrayList.get(k).getmTwitterUrl(),
                    hospitalLocationsModelArrayList.get(k).getmVimeo(),
                    hospitalLocationsModelArrayList.get(k).getmEmail(),
                    hospitalLocationsModelArrayList.get(k).getmWebsiteUrl(),
                    hospitalLocationsModelArrayList.get(k).getmDepartmentName(),
                    hospitalLocationsModelArrayList.get(k).getmCountryName(), hospitalLocationsModelArrayList.get(k).getmBusinessId(),
                    hospitalLocationsModelArrayList.get(k).getmBusinessType(), hospitalLocationsModelArrayList.get(k).getmPhoneNumber()));

        }
        Collections.sort(arrayListHospital);
        Collections.reverse(arrayListHospital);
        System.out.println("2525255"+arrayListHospital.toString());
        specialityAdapter = new BusinessTypeAdapter(mActivity, arrayListHospital);
        lstMenus.setAdapter(specialityAdapter);
    }

    /**
     * No action bar setup is done here. The header title is set in initialiseUI.
     */
    public void setActionBar() {


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The keyboard is then hidden so it
        // does not stay open over the previous screen.
        super.onBackPressed();
        finish();
        Utils.hideKeyBoard(mActivity);

    }


    /**
     * Suggestions come from searchStrings and appear after the first typed character. The
     * item-click and keyboard-Done handlers both map the text to an index in the two parallel
     * lists.
     */
    private void setAutoSerach() {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks for the entry whose business type equals the chosen text, ignoring case.
                // Since searchStrings holds no duplicates, at most one index matches. For example,
                // choosing "b" from ["A", "B"] sets position to 1.
                txtSearch.showDropDown();
                for (int k = 0; k < searchStrings.size(); k++) {
                    if (txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(k))) {
                        BusinessListActivity.this.position = k;
                    }
                }

                // Entries of type "Practitioner" open the doctor list for that id. All other
                // entries open the hospital detail screen through getPassIntent, which reads the
                // position field.
                if (hospitalLocationsModelArrayList.get(BusinessListActivity.this.position).getmType().equalsIgnoreCase("Practitioner")) {
                    String providerHeader = getResources().getString(R.string.hospital);
                    Intent intent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                    intent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(BusinessListActivity.this.position).getmHospitalId());
                    intent.putExtra("providerHeader", providerHeader);
                    mActivity.startActivity(intent);
                    txtSearch.setText("");
                } else {
                    getPassIntent();
                }


                Utils.hideKeyBoard(mActivity);

            }
        });
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                txtSearch.showDropDown();

                // Only the keyboard's Done action starts a search, and empty text gets an error
                // toast. Returning false leaves the event unconsumed, so the default editor
                // handling still runs.
                if (id == EditorInfo.IME_ACTION_DONE) {

                    if (!txtSearch.getText().toString().equals("")) {

                        for (int k = 0; k < searchStrings.size(); k++) {
                            if (txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(k))) {
                                BusinessListActivity.this.position = k;
                            }
                        }

                        // The index comes from a business-type match, but serchKey compares the
                        // text against the location name at that index.
                        serchKey(txtSearch.getText().toString(), BusinessListActivity.this.position);

                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Opens the entry at the given index only if its location name equals the text, ignoring case.
     * Otherwise it shows a no-data toast. For a non-practitioner entry, the detail screen is
     * chosen by the position field, not by this parameter.
     */
    public void serchKey(String str, int position) {
        if (hospitalLocationsModelArrayList.get(position).getmLocationName().equalsIgnoreCase(str)) {
            if (hospitalLocationsModelArrayList.get(position).getmType().equals("Practitioner")) {
                String providerHeader = getResources().getString(R.string.hospital);
                Intent intent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                intent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                intent.putExtra("providerHeader", providerHeader);
                mActivity.startActivity(intent);
                txtSearch.setText("");
            } else {
                getPassIntent();
            }
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();

        }
    }

    public void getPassIntent() {
        // String.valueOf turns the coordinates into text extras, so a Double that was never set
        // arrives as "null".
        Double lati = hospitalLocationsModelArrayList.get(position).getmLatitude();
        Double longti = hospitalLocationsModelArrayList.get(position).getmLongitude();
        Intent intent = new Intent(mActivity, HospitalDetailview.class);
        intent.putExtra("id", hospitalLocationsModelArrayList.get(position).getmHospitalId());
        intent.putExtra("hospitalImage", hospitalLocationsModelArrayList.get(position).getmHospitalImage());
        intent.putExtra("hospitalName", hospitalLocationsModelArrayList.get(position).getmLocationName());
        intent.putExtra("time", hospitalLocationsModelArrayList.get(position).getmWaitingTime());
        intent.putExtra("dec", hospitalLocationsModelArrayList.get(position).getmDescription());
        intent.putExtra("lat", String.valueOf(lati));
        intent.putExtra("longt", String.valueOf(longti));
        intent.putExtra("phone", hospitalLocationsModelArrayList.get(position).getmPhoneNumber());
        intent.putExtra("FacebookUrl", hospitalLocationsModelArrayList.get(position).getmFacebookUrl());
        intent.putExtra("TwitterUrl", hospitalLocationsModelArrayList.get(position).getmTwitterUrl());
        intent.putExtra("GooglePlus", hospitalLocationsModelArrayList.get(position).getmGooglePlus());
        intent.putExtra("Vimeo", hospitalLocationsModelArrayList.get(position).getmVimeo());
        intent.putExtra("Email", hospitalLocationsModelArrayList.get(position).getmEmail());
        intent.putExtra("WebsiteUrl", hospitalLocationsModelArrayList.get(position).getmWebsiteUrl());
        startActivity(intent);
        // The search text is cleared after launching, so going back shows an empty search box.
        txtSearch.setText("");

    }

    /**
     * Reads the device location once when the activity is created. If no location can be had, it
     * shows the settings prompt and leaves the coordinates at 0.0, so distances are measured from
     * 0,0.
     */
    public void getCureentLoation() {
        GPSTracker gpsTracker = new GPSTracker(mActivity);
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
        } else {
            gpsTracker.showSettingsAlert();
        }
    }


}
