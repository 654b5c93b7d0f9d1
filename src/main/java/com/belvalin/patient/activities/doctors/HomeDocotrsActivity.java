/*
 * Shows a searchable list of practitioner records, cached in a local database and refreshed from a
 * remote hospital-list endpoint. onCreate opens the database, and initialiseUI wires the views and
 * loads the cache through getLaoctionLacalDB. An empty cache or a pull-to-refresh calls
 * getLocationsApiPrfernce, which parses each JSON record with getModelValues, replaces the cached
 * Practitioner rows and reloads from the cache. Each load builds a name-deduplicated list and
 * suggestion lists for name, department and country, and setAutoSerach binds them to three
 * autocomplete boxes. A chosen name opens MedicalCenterDoctorActivity, while department and
 * country choices filter the shown list through serachDepartment and serachLocation, with the
 * shared position field carrying the matched index from each listener.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists practitioners with search by name, department and location.
 */
public class HomeDocotrsActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    public TextView mTitleTextView;
    private ListView lstMenus;
    private MedienDB db;
    private ImageView imgBack;
    private ImageView imgFilter;
    /**
     * Rows currently shown in the list. After an empty-key search this is the same object as
     * searchModelArrayList, not a copy, so changing it in place would also change the full list.
     */
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    /**
     * Index last matched by any of the three search boxes. Each box stores an index into its own
     * suggestion list (searchStrings, searchDepartment or arrayLocation), and a box whose text
     * matches nothing reuses whatever value the previous box left here.
     */
    private int position;
    private TextView txtLoadMore;
    ScrollView scrollView;
    private AutoCompleteTextView txtSearch,depatmentSerach,locationSearch;
    /**
     * searchStrings holds names in the same order as hospitalLocationsModelArrayList, so
     * searchStrings[i] names row i. searchDoctorsName keeps every name from the last load and is
     * never narrowed by the filters.
     */
    private ArrayList<String> searchStrings,searchDepartment,searchDoctorsName;
    /**
     * Full name-deduplicated list from the last cache load. Both filter methods read from it, so a
     * department filter replaces a country filter rather than narrowing it.
     */
    private ArrayList<HospitalLocationsModel> searchModelArrayList;
    /**
     * Scratch model that getModelValues recreates on each call; the caller keeps each returned
     * instance, so list entries do not share one object.
     */
    private HospitalLocationsModel hospitalLocationsModel;
    private int size = 0;
    /**
     * Device position, 0.0 until getCureentLoation reads a location. getModelValues measures each
     * record's distance from these values as they stand when the record is parsed.
     */
    double latitude;
    double longitude;
    private String status = "0";
    /**
     * Passed to every HomeDocotrsAdapter built here; nothing in this class adds to it.
     */
    private ArrayList<TimeSloteModel> timeSloteModelArrayList = new ArrayList<>();
    private HomeDocotrsAdapter specialityAdapter;
    private ImageView imgSearch;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<String> arrayLocation;
    private RelativeLayout relativeLayout;
    private RelativeLayout relativeHeader;

    /**
     * The database must be open before initialiseUI, because initialiseUI loads the cached list at
     * once. The device location is read last, so a fetch started during that load computes
     * distances from whatever latitude and longitude hold at that moment, which is 0.0 until
     * getCureentLoation sets them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialities);
        mActivity = HomeDocotrsActivity.this;
        db = new MedienDB(mActivity);
        db.open();
        initialiseUI();
        setActionBar();
        getCureentLoation();
    }

    @Override
    protected void onDestroy() {
        // Closes the handle opened in onCreate; cache reads and the fetch callback both use this
        // one handle.
        db.close();
        super.onDestroy();
    }

    private void initialiseUI() {
        // Binds the views, shows the location row, wires back and pull-to-refresh, then loads the
        // cached list. Exceptions are swallowed, so a missing view id leaves the later views
        // unbound and skips the initial load without any message.
        try {
            hospitalLocationsModelArrayList = new ArrayList<>();
            imgBack = findViewById(R.id.imgback);
            swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
            lstMenus = findViewById(R.id.lstMenus);
            scrollView = findViewById(R.id.scrollView2);
            mTitleTextView = findViewById(R.id.custom_header_title_text);
            mTitleTextView.setText(getResources().getString(R.string.more_practitioner));
            txtSearch = findViewById(R.id.txtSearch);
            depatmentSerach = findViewById(R.id.spnDepartment);
            relativeHeader = findViewById(R.id.relativeHeader);
            locationSearch = findViewById(R.id.spnLocation);
            txtSearch.setHint(getResources().getString(R.string.more_practitioner));
            imgSearch = findViewById(R.id.imgSearch);
            txtLoadMore = findViewById(R.id.txtLoadMore);
            relativeLayout = findViewById(R.id.lnrLocation);
           relativeLayout.setVisibility(View.VISIBLE);


            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // Refresh on pull
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        // A refresh with a connection goes to the server; without one only the
                        // error toast is shown.
                        if (Utils.checkInternetConnection(mActivity)) {
                            getLocationsApiPrfernce();
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Reads the cache; when it is empty, this call starts the network fetch.
            getLaoctionLacalDB(0);
        }catch (Exception e){

        }
    }

    /**
     * Call Get Hospital API
     */
    public void getLocationsApiPrfernce() {
        // Fetches every practitioner record. On success it replaces the cached Practitioner rows
        // and rebuilds the screen from the cache. The spinner is stopped in every callback
        // outcome: data, an empty reply, a parse error and a request failure. Exceptions thrown
        // while setting up the request are swallowed.
        try {

            InternetManager internetManager = new InternetManager("https://api.clinic-service.example/api/Settings/HospitalList?Type=Practitioner");
            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    // A fresh list for each reply. getLaoctionLacalDB replaces it again after the
                    // cache reload, so the parsed models serve only to fill the database.
                    hospitalLocationsModelArrayList = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(successResponse);
                        // Cached practitioner rows are cleared only once the reply has been read
                        // as a list, so the reload afterwards does not show stale entries.
                        db.clearHospitalDBType("Practitioner");
                        // An empty array leaves the cache empty after the clear above, so the next
                        // getLaoctionLacalDB call will try the network again.
                        if (jsonArray.length() > 0) {
                            scrollView.setVisibility(View.GONE);
                            getSupportActionBar().show();
                            lstMenus.setVisibility(View.VISIBLE);
                            txtSearch.setVisibility(View.VISIBLE);
                            if (imgFilter != null) {
                                imgFilter.setVisibility(View.VISIBLE);
                            }
                            // All elements are parsed before any insert. If reading an element
                            // throws, the catch below runs with the cache already cleared and
                            // nothing inserted.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                hospitalLocationsModelArrayList.add(getModelValues(jsonObject));
                            }
                            for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                                hospitalLocationsModelArrayList.get(i).getmLatitude().toString();
                                hospitalLocationsModelArrayList.get(i).getmLongitude().toString();
                                // Each row is stored under the type taken from the record's Type
                                // field, and getLaoctionLacalDB keeps only rows whose type is
                                // exactly Practitioner. The distance is stored as its decimal
                                // text, so 12.5 becomes "12.5".
                                db.insertLocation(hospitalLocationsModelArrayList.get(i).getmLatitude().toString(), hospitalLocationsModelArrayList.get(i).getmLongitude().toString(), hospitalLocationsModelArrayList.get(i).getmHospitalId(), hospitalLocationsModelArrayList.get(i).getmLocationName(), hospitalLocationsModelArrayList.get(i).getmAddress(), hospitalLocationsModelArrayList.get(i).getmCountryId(), hospitalLocationsModelArrayList.get(i).getmHospitalImage(), hospitalLocationsModelArrayList.get(i).getmType(), hospitalLocationsModelArrayList.get(i).getmWaitingTime(), hospitalLocationsModelArrayList.get(i).getmPhoneNumber(), hospitalLocationsModelArrayList.get(i).getmDescription(), hospitalLocationsModelArrayList.get(i).getmFacebookUrl(), hospitalLocationsModelArrayList.get(i).getmTwitterUrl(), hospitalLocationsModelArrayList.get(i).getmGooglePlus(), hospitalLocationsModelArrayList.get(i).getmEmail(), hospitalLocationsModelArrayList.get(i).getmVimeo(), hospitalLocationsModelArrayList.get(i).getmWebsiteUrl(), hospitalLocationsModelArrayList.get(i).getmDepartmentName(), hospitalLocationsModelArrayList.get(i).getmFees(), hospitalLocationsModelArrayList.get(i).getmDistance() + "", hospitalLocationsModelArrayList.get(i).getmCountryName(), hospitalLocationsModelArrayList.get(i).getmFeesString(), hospitalLocationsModelArrayList.get(i).getmBusinessId(), hospitalLocationsModelArrayList.get(i).getmBusinessType());
                                System.out.println("06092016 waiting time::"+hospitalLocationsModelArrayList.get(i).getmWaitingTime());

                            }
                            // Rebuilds the list, suggestions and listeners from the cache just
                            // filled rather than from the parsed list.
                            getLaoctionLacalDB(0);

                            swipeRefreshLayout.setRefreshing(false);

                        } else {
                            swipeRefreshLayout.setRefreshing(false);

                            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                            lstMenus.setVisibility(View.GONE);
                            txtSearch.setVisibility(View.GONE);
                            if (imgFilter != null) {
                                imgFilter.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure only stops the spinner; the list keeps whatever adapter
                        // it already had.
                        swipeRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                        if (imgFilter != null) {
                            imgFilter.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void responseFailure(String failureResponse) {
                    // A failed request leaves both the cache and the shown list unchanged.
                    swipeRefreshLayout.setRefreshing(false);
                }

            });

        }catch (Exception e){

        }
    }

    /**
     * Getting Hospital Model Values
     */
    private HospitalLocationsModel getModelValues(JSONObject jsonObject) {
        // Builds one model from a JSON record. Coordinates fall back to 0.0, and in both branches
        // the distance is computed with the record's coordinates first and the device position
        // second. Text fields use optString, so a missing key yields an empty string and a JSON
        // null yields the text null.
        try {
            hospitalLocationsModel = new HospitalLocationsModel();
            Double distance ;
            // Android's optString returns the text "null" for a JSON null, so that case is mapped
            // to 0.0. Both keys are tested, so a missing or null Latitude or Longitude is also
            // mapped to 0.0.
            if(!jsonObject.optString("Latitude").equals("null") && !jsonObject.optString("Longitude").equals("null") && !jsonObject.isNull("Latitude") && !jsonObject.isNull("Longitude")) {
                // A value that is not a number still makes parseDouble throw. The catch then
                // returns a model holding only the fields set before the throw.
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObject.optString("Longitude")));
                 distance = Utils.Distance(Double.parseDouble(jsonObject.optString("Latitude")),Double.parseDouble(jsonObject.optString("Longitude")),latitude,longitude);
                hospitalLocationsModel.setmDistance(distance);
            }else{
                // A record without coordinates is kept, with 0.0 for both values, and its distance
                // is measured from that point.
                hospitalLocationsModel.setmLatitude(Double.parseDouble("0.0"));
                hospitalLocationsModel.setmLongitude(Double.parseDouble("0.0"));
                 distance = Utils.Distance(Double.parseDouble("0.0"),Double.parseDouble("0.0"),latitude,longitude);
                hospitalLocationsModel.setmDistance(distance);
            }
            hospitalLocationsModel.setmHospitalId(jsonObject.optString("Id"));
            hospitalLocationsModel.setmLocationName(jsonObject.optString("LocationName"));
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
            hospitalLocationsModel.setmFees(jsonObject.optString("Fees"));
            hospitalLocationsModel.setmCountryName(jsonObject.optString("CountryName"));
            hospitalLocationsModel.setmFeesString(jsonObject.optString("FeesString"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hospitalLocationsModel;
    }

    /**
     * Get Hospital List
     * Getting from local DB
     */
    public void getLaoctionLacalDB(int limit){
        // Rebuilds every list from the cached Practitioner rows, passing limit through to
        // getHospitalList; every caller here passes 0. The lists are recreated first, so on an
        // empty cache the adapters are rebound to empty lists while the fetch runs.
        try {
            hospitalLocationsModelArrayList = new ArrayList<>();
            searchModelArrayList = new ArrayList<>();
            searchStrings = new ArrayList<>();
            searchDoctorsName = new ArrayList<>();
            searchDepartment=new ArrayList<>();
            arrayLocation=new ArrayList<>();
            List<HospitalLocationsModel> hospitalList = db.getHospitalList("Practitioner",limit);
            if (hospitalList.isEmpty()) {
                // The fetch's success handler calls back into this method after filling the cache,
                // so data always reaches the screen through the database.
                if (Utils.checkInternetConnection(mActivity)) {
                    getLocationsApiPrfernce();

                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            } else {
                for (HospitalLocationsModel hospitalLocationsModel : hospitalList) {
                    if (hospitalLocationsModel.getmType().equals("Practitioner")) {
                        // Names are deduplicated by exact match. Only the first row with a given
                        // name enters the shown and full lists, which keeps searchStrings aligned
                        // with hospitalLocationsModelArrayList. Department and country suggestions
                        // are collected from every row, including dropped ones. Example: rows (A,
                        // Cardio, X), (A, Derm, Y), (B, Cardio, X) give list [A, B], departments
                        // [Cardio, Derm] and countries [X, Y], so choosing Derm then matches no
                        // shown row.
                        if(!searchStrings.contains(hospitalLocationsModel.getmLocationName())) {
                            hospitalLocationsModelArrayList.add(hospitalLocationsModel);
                            searchModelArrayList.add(hospitalLocationsModel);
                            searchDoctorsName.add(hospitalLocationsModel.getmLocationName());
                            searchStrings.add(hospitalLocationsModel.getmLocationName());
                        }
                        if(!searchDepartment.contains(hospitalLocationsModel.getmDepartmentName())){
                            searchDepartment.add(hospitalLocationsModel.getmDepartmentName());
                        }
                        if(!arrayLocation.contains(hospitalLocationsModel.getmCountryName())){
                            arrayLocation.add(hospitalLocationsModel.getmCountryName());
                        }
                    }
                }

            }
            // Runs in both branches, so adapters and listeners are set anew on every load.
            setHospitalList();
            setAutoSerach();
        }catch (Exception e){

        }
    }

    /**
     * Setting Adapter
     */
    private void setHospitalList() {
        // A new adapter over whatever list the field holds at the time of the call.
        specialityAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
        lstMenus.setAdapter(specialityAdapter);
    }
    /**
     * Set Auto Search
     */
    private void setAutoSerach() {
        // ArrayAdapter keeps the list it is given. Once a filter assigns a new list to a field,
        // the matching box needs a new adapter, which the filter methods create. A threshold of 1
        // shows suggestions from the first typed character.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchDepartment);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        depatmentSerach.setThreshold(1);
        depatmentSerach.setAdapter(adapter1);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, arrayLocation);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSearch.setThreshold(1);
        locationSearch.setAdapter(adapter2);

        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                txtSearch.showDropDown();
                // Text is matched ignoring case. With several matches the last index wins, and
                // with none, position keeps its earlier value.
                for(int i=0;i<searchStrings.size();i++)
                {
                    if(txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i)))
                    {
                        HomeDocotrsActivity.this.position = i;
                    }

                }
                // searchStrings is always a subset of searchDoctorsName, so this holds whenever
                // position is within searchStrings. The row at the same index in
                // hospitalLocationsModelArrayList is the one that name belongs to.
                if(searchDoctorsName.contains(searchStrings.get(HomeDocotrsActivity.this.position)))
                {
                    String providerHeader = getResources().getString(R.string.doctor_profile);
                    Intent intent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                    intent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(HomeDocotrsActivity.this.position).getmHospitalId());
                    // Fee, fee text and country id are saved to preferences, and only the id and
                    // header travel as intent extras. serchKey writes the same keys, so the two
                    // paths must be kept in step.
                    PrefernceManager.saveaData(mActivity, "fees", hospitalLocationsModelArrayList.get(HomeDocotrsActivity.this.position).getmFees());
                    PrefernceManager.saveaData(mActivity, "feesstring", hospitalLocationsModelArrayList.get(HomeDocotrsActivity.this.position).getmFeesString());
                    PrefernceManager.saveaData(mActivity, "doctorfees", hospitalLocationsModelArrayList.get(HomeDocotrsActivity.this.position).getmFees());
                    PrefernceManager.saveaData(mActivity, "feesstring", hospitalLocationsModelArrayList.get(HomeDocotrsActivity.this.position).getmFeesString());
                    PrefernceManager.saveaData(mActivity, "countryid", hospitalLocationsModelArrayList.get(HomeDocotrsActivity.this.position).getmCountryId());

                    intent.putExtra("providerHeader", providerHeader);
                    mActivity.startActivity(intent);
                    // Clearing the box after launch leaves it empty when the user comes back.
                    txtSearch.setText("");
                }
                Utils.hideKeyBoard(mActivity);

            }
        });

        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView editView, int actionId, KeyEvent keyEvent) {
                txtSearch.showDropDown();
                // The second argument is the editor action id. Only EditorInfo.IME_ACTION_DONE runs a
                // search; other actions just show the dropdown.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The index is looked up with the untrimmed text, but serchKey compares the
                    // trimmed text. Example: "dr b" against [Dr A, Dr B] sets position 1 and opens
                    // row 1.
                    if (!txtSearch.getText().toString().equals("")) {
                        for(int i=0;i<searchStrings.size();i++)
                        {
                            if(txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i)))
                            {
                                position = i;
                            }
                        }
                        serchKey(txtSearch.getText().toString().trim(), position);
                         Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                         Utils.hideKeyBoard(mActivity);
                    }
                }
                // Returning false lets the default handling of the action run as well.
                return false;
            }
        });
        depatmentSerach.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                // Same index lookup over searchDepartment, then the shown list is filtered to the
                // chosen department.
                depatmentSerach.showDropDown();
                for(int i=0;i<searchDepartment.size();i++)
                {
                    if(depatmentSerach.getText().toString().equalsIgnoreCase(searchDepartment.get(i)))
                    {
                        HomeDocotrsActivity.this.position = i;
                    }

                }
                serachDepartment(depatmentSerach.getText().toString(),HomeDocotrsActivity.this.position);
                Utils.hideKeyBoard(mActivity);

            }
        });
        depatmentSerach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView editView, int actionId, KeyEvent keyEvent) {
                depatmentSerach.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!depatmentSerach.getText().toString().equals("")) {
                        for(int i=0;i<searchDepartment.size();i++)
                        {
                            if(depatmentSerach.getText().toString().equalsIgnoreCase(searchDepartment.get(i)))
                            {
                                position = i;
                            }
                        }
                        serachDepartment(depatmentSerach.getText().toString().trim(), position);
                         Utils.hideKeyBoard(mActivity);
                    } else {
                        // Empty text passes through to serachDepartment, whose empty-key branch
                        // restores the full list.
                        serachDepartment(depatmentSerach.getText().toString(),HomeDocotrsActivity.this.position);
                         Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });
        locationSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                // Same index lookup over arrayLocation, then the shown list is filtered to the
                // chosen country.
                locationSearch.showDropDown();
                for(int i=0;i<arrayLocation.size();i++)
                {
                    if(locationSearch.getText().toString().equalsIgnoreCase(arrayLocation.get(i)))
                    {
                        HomeDocotrsActivity.this.position = i;
                    }

                }
                serachLocation(locationSearch.getText().toString(),HomeDocotrsActivity.this.position);
                Utils.hideKeyBoard(mActivity);

            }
        });
        locationSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView editView, int actionId, KeyEvent keyEvent) {
                locationSearch.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!locationSearch.getText().toString().equals("")) {
                        for(int i=0;i<arrayLocation.size();i++)
                        {
                            if(locationSearch.getText().toString().equalsIgnoreCase(arrayLocation.get(i)))
                            {
                                position = i;
                            }
                        }
                        serachLocation(locationSearch.getText().toString(), position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        // An empty key restores the full list together with the name and
                        // department suggestions.
                        serachLocation("",HomeDocotrsActivity.this.position);
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Search Key
     * @param searchKey practitioner name typed by the user
     * @param position index of the matching entry in the search list
     */
    public void serchKey(String searchKey,int position){
        // Opens the profile only when the key equals, ignoring case, the suggestion at position;
        // the row at that index supplies the id, fees and country. A stale position therefore ends
        // in the no-data toast unless the key equals that stale entry. An out-of-range position
        // throws inside the try and also ends in the toast.
        try{
            if(searchKey.equalsIgnoreCase(searchStrings.get(position))) {
                String providerHeader = getResources().getString(R.string.doctor_profile);
                Intent intent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                intent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                PrefernceManager.saveaData(mActivity,"fees",hospitalLocationsModelArrayList.get(position).getmFees());
                PrefernceManager.saveaData(mActivity,"feesstring",hospitalLocationsModelArrayList.get(position).getmFeesString());
                PrefernceManager.saveaData(mActivity,"doctorfees",hospitalLocationsModelArrayList.get(position).getmFees());
                PrefernceManager.saveaData(mActivity,"feesstring",hospitalLocationsModelArrayList.get(position).getmFeesString());
                PrefernceManager.saveaData(mActivity,"countryid",hospitalLocationsModelArrayList.get(position).getmCountryId());
                intent.putExtra("providerHeader", providerHeader);
                mActivity.startActivity(intent);
                txtSearch.setText("");
            }else{
                Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Get Current location of Device
     */
    public void getCureentLoation() {
        // Reads the location once when the tracker can provide it. Otherwise it shows the settings
        // prompt and leaves latitude and longitude as they were, which is 0.0 on first launch.
        GPSTracker tracker = new GPSTracker(mActivity);
        // check if GPS enabled
        if (tracker.canGetLocation()) {
            latitude = tracker.getLatitude();
            longitude = tracker.getLongitude();
        } else {
            tracker.showSettingsAlert();
        }
    }

    public void serachDepartment(String key,int position){
        // Filters the shown list to one department, always starting from the full cached list, and
        // rebuilds only the name suggestions; department and country suggestions stay as they are.
        // The key must equal, ignoring case, the department at position. Otherwise, or when
        // position is out of range, a no-data toast is shown and the list is left unchanged.
        try{
            // An empty key restores the full cached list and the full name suggestions. The
            // no-data toast is shown on this path only when the cached list is empty.
            if(key.equals("")){
                try {
                    // Assigns the full list itself rather than a copy, so from here the shown and
                    // full lists are one object.
                    hospitalLocationsModelArrayList=searchModelArrayList;
                    specialityAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
                    lstMenus.setAdapter(specialityAdapter);
                    searchStrings=new ArrayList<>();
                    for(int i=0;i<searchModelArrayList.size();i++){
                        if(!searchStrings.contains(searchModelArrayList.get(i).getmLocationName())){
                            searchStrings.add(searchModelArrayList.get(i).getmLocationName());
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    txtSearch.setAdapter(adapter);
                    if (hospitalLocationsModelArrayList.isEmpty()) {
                        Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
                }
            }else  if(key.equalsIgnoreCase(searchDepartment.get(position))){
                try {
                    hospitalLocationsModelArrayList = new ArrayList<>();
                    searchStrings = new ArrayList<>();
                    for(int i=0; i<searchModelArrayList.size();i++){
                        // Example: for rows A (Cardio), B (Derm) and C (cardio), the key Cardio
                        // keeps A and C, and searchStrings becomes [A, C] in the same order.
                        if(searchModelArrayList.get(i).getmDepartmentName().equalsIgnoreCase(key)){
                            hospitalLocationsModelArrayList.add(searchModelArrayList.get(i));
                            if(!searchStrings.contains(searchModelArrayList.get(i).getmLocationName())){
                                searchStrings.add(searchModelArrayList.get(i).getmLocationName());
                            }
                        }
                    }
                    // A filter that matches no row shows an empty list without a toast.
                    specialityAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
                    lstMenus.setAdapter(specialityAdapter);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    txtSearch.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
        }
    }
    public void serachLocation(String key,int position){
        // Works like serachDepartment but matches each row's country name. It also rebuilds the
        // department suggestions from the matched rows, so the department box then offers only
        // departments found in that country. A later department filter still starts from the full
        // list, so the two filters do not combine.
        try{
            if(key.equals("")){
                try {
                    // Restores the full list and rebuilds name and department suggestions from it;
                    // the country suggestions are never narrowed, so they are not rebuilt.
                    hospitalLocationsModelArrayList=searchModelArrayList;
                    specialityAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
                    lstMenus.setAdapter(specialityAdapter);
                    searchStrings=new ArrayList<>();
                    searchDepartment=new ArrayList<>();
                    for(int i=0;i<searchModelArrayList.size();i++){
                        if(!searchStrings.contains(searchModelArrayList.get(i).getmLocationName())){
                            searchStrings.add(searchModelArrayList.get(i).getmLocationName());
                        }
                        if(!searchDepartment.contains(searchModelArrayList.get(i).getmDepartmentName())){
                            searchDepartment.add(searchModelArrayList.get(i).getmDepartmentName());
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    txtSearch.setAdapter(adapter);
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchDepartment);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    depatmentSerach.setAdapter(adapter1);
                    if (hospitalLocationsModelArrayList.isEmpty()) {
                        Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
                }
            }else if(key.equalsIgnoreCase(arrayLocation.get(position))){
                try {
                    hospitalLocationsModelArrayList = new ArrayList<>();
                    searchStrings = new ArrayList<>();
                    searchDepartment=new ArrayList<>();
                    for(int i=0; i<searchModelArrayList.size();i++){
                        // Country names compare ignoring case, so the key x matches rows whose
                        // country is X.
                        if(searchModelArrayList.get(i).getmCountryName().equalsIgnoreCase(key)){
                            hospitalLocationsModelArrayList.add(searchModelArrayList.get(i));
                            if(!searchStrings.contains(searchModelArrayList.get(i).getmLocationName())){
                                searchStrings.add(searchModelArrayList.get(i).getmLocationName());
                            }
                            if(!searchDepartment.contains(searchModelArrayList.get(i).getmDepartmentName())){
                                searchDepartment.add(searchModelArrayList.get(i).getmDepartmentName());
                            }
                        }
                    }
                    specialityAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);
                    lstMenus.setAdapter(specialityAdapter);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    txtSearch.setAdapter(adapter);
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchDepartment);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    depatmentSerach.setAdapter(adapter1);
                }catch (Exception e){
                    Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
        }
    }
    public void setActionBar(){
    }
}
