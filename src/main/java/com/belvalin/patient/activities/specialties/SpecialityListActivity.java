/*
 * Shows the entries stored in the local database for the business type id passed by the launching
 * intent, keeps only those of type "Hospital", lists them sorted, and offers an autocomplete
 * search over their names. Picking a suggestion or pressing done in the search box turns the typed
 * name into an index in the unsorted hospital list, stores it in the shared position field, and
 * opens either MedicalCenterDoctorActivity or HospitalDetailview with that entry's data as extras.
 * The database is opened in onCreate before any query and closed in onDestroy. The device location
 * is also read into fields at startup.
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

import com.belvalin.patient.R;
import com.belvalin.patient.activities.gps.GPSTracker;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;
import com.belvalin.patient.adapters.SpecialityAdapter;
import com.belvalin.patient.animations.AVLoadingIndicatorView;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalLocationsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * this class used for serach the hospital, speciality serach
 */
public class SpecialityListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    public TextView mTitleTextView;
    public static LinearLayout lnrSearch;
    RelativeLayout lnrDepartment;
    private Activity mActivity;
    private AutoCompleteTextView department, txtSearch;
    private ImageView imgSearch;
    private TextView txtLoadMore;
    private RelativeLayout relativeHeader;
    private ListView lstMenus;
    private String BusinessTypeId;
    private int size = 0;
    private String header;
    private Double latitude, longitude;
    private HospitalLocationsModel hospitalLocationsModel;
    /**
     * Filled in step with searchStrings, so index i here and index i there always describe the
     * same entry; the search listeners depend on this to map a name back to its model.
     */
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    private SpecialityAdapter specialityAdapter;
    private AVLoadingIndicatorView loadingIndicatorView;
    private ArrayList<String> searchStrings;
    public static transient int modCount;
    /**
     * Index into hospitalLocationsModelArrayList, set by the search listeners and read by
     * getPassIntent; it keeps its previous value when no name matches.
     */
    private int position;
    private MedienDB db;

    /**
     * init method
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialitiesbusiness);
        mActivity = this;
        // The database must be open before initialiseUI, because initialiseUI queries it through
        // getLaoctionLacalDB.
        db = new MedienDB(mActivity);
        db.open();
        // Read before initialiseUI, since the database query filters by this id; if the extra is
        // absent, the value is null.
        BusinessTypeId = getIntent().getStringExtra("BusinessTypeId");
        header = getIntent().getStringExtra("header");
        initialiseUI();
        setActionBar();
        getCureentLoation();
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate, before the activity itself is torn down.
        db.close();
        super.onDestroy();
    }


    /**
     * iniatialise the UI componets
     */
    private void initialiseUI() {
        ImageView imgSearchMic = (ImageView) findViewById(R.id.pulltoRe);
        imgSearchMic.setVisibility(View.VISIBLE);
        try {
            hospitalLocationsModelArrayList = new ArrayList<>();
            hospitalLocationsModelArrayList = new ArrayList<>();
            loadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);
            lstMenus = (ListView) findViewById(R.id.lstMenus);
            mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
            mTitleTextView.setText(getResources().getString(R.string.hospital));
            txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
            lnrDepartment = (RelativeLayout) findViewById(R.id.lnrDepartment);
            relativeHeader = (RelativeLayout) findViewById(R.id.relativeHeader);
            relativeHeader.setVisibility(View.VISIBLE);
            lnrDepartment.setVisibility(View.GONE);
            txtSearch.setText("");
            txtSearch.setHint(getResources().getString(R.string.hospital));
            txtSearch.setVisibility(View.VISIBLE);
            imgSearch = (ImageView) findViewById(R.id.imgSearch);
            txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
            // Fills the list and the search suggestions once all views are found, because both
            // setHospitalList and setAutoSerach write into those views.
            getLaoctionLacalDB(0);
        } catch (Exception e) {

        }
    }


    /**
     * get the the selected hsopital details from the local db
     */
    public void getLaoctionLacalDB(int number) {
        try {
            // Both lists are rebuilt from scratch on each call, so earlier results are replaced
            // rather than appended to. The int argument does not affect the query.
            hospitalLocationsModelArrayList = new ArrayList<>();
            searchStrings = new ArrayList<>();
            List<HospitalLocationsModel> list = db.getBusinessList(BusinessTypeId);
            if (list.isEmpty()) {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
            } else {
                for (HospitalLocationsModel hModels : list) {
                    String type = hModels.getmType();
                    // Only "Hospital" entries are kept, and the check is case-sensitive. For
                    // example, stored entries A (Hospital), B (Clinic) and C (Hospital) give the
                    // lists [A, C] and suggestions ["A", "C"].
                    if (type.equals("Hospital")) {
                        hospitalLocationsModelArrayList.add(hModels);
                        searchStrings.add(hModels.getmLocationName());

                    }
                }
            }
            // Runs even when the query returned nothing, so the list and the suggestions are reset
            // to empty.
            setHospitalList();
            setAutoSerach();
        } catch (Exception e) {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * set the hospital list
     */
    private void setHospitalList() {
        ArrayList<HospitalLocationsModel> sites = new ArrayList<>();
        for (int j = 0; j < hospitalLocationsModelArrayList.size(); j++) {
            // Builds a fresh model per entry, so sorting the displayed list leaves the order of
            // hospitalLocationsModelArrayList unchanged. That unsorted order is what the search
            // indexes rely on. The two literal empty strings replace the source entry's values in
            // those constructor slots.
            sites.add(new HospitalLocationsModel(hospitalLocationsModelArrayList.get(j).getmLocationName(), hospitalLocationsModelArrayList.get(j).getmLatitude(), hospitalLocationsModelArrayList.get(j).getmLongitude(), hospitalLocationsModelArrayList.get(j).getmAddress(), hospitalLocationsModelArrayList.get(j).getmHospitalId(), hospitalLocationsModelArrayList.get(j).getmHospitalImage(), hospitalLocationsModelArrayList.get(j).getmType(), hospitalLocationsModelArrayList.get(j).getmWaitingTime(), hospitalLocationsModelArrayList.get(j).getmDistance(), hospitalLocationsModelArrayList.get(j).getmDescription(), hospitalLocationsModelArrayList.get(j).getmFacebookUrl(), hospitalLocationsModelArrayList.get(j).getmGooglePlus(), hospitalLocationsModelArrayList.get(j).getmTwitterUrl(), hospitalLocationsModelArrayList.get(j).getmVimeo(), hospitalLocationsModelArrayList.get(j).getmEmail(), hospitalLocationsModelArrayList.get(j).getmWebsiteUrl(), hospitalLocationsModelArrayList.get(j).getmDepartmentName(), "", "", hospitalLocationsModelArrayList.get(j).getmCountryName(), hospitalLocationsModelArrayList.get(j).getmPhoneNumber()));
        }
        Collections.sort(sites);
        // Sorting uses the model's own natural ordering, and the reverse then shows the list in
        // descending order of it.
        Collections.reverse(sites);
        System.out.println("2525255" + sites.toString());
        specialityAdapter = new SpecialityAdapter(mActivity, sites);
        lstMenus.setAdapter(specialityAdapter);
    }

    /**
     * set the autoserach hoapital list
     */
    private void setAutoSerach() {
        ArrayAdapter adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Suggestions start to appear after a single typed character.
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int pos, long id) {
                txtSearch.showDropDown();
                // Compares the box text, ignoring case, with every name and does not stop at the
                // first hit. With duplicate names, the last matching index wins.
                for (int i = 0; i < searchStrings.size(); i++) {
                    if (txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i))) {
                        position = i;
                    }
                }
                // The branch is chosen from the type of the resolved entry: "Practitioner" in any
                // letter case opens the doctor screen with the entry's id, and any other type
                // opens the detail screen.
                if (hospitalLocationsModelArrayList.get(position).getmType().equalsIgnoreCase("Practitioner")) {
                    String providerHeader = getResources().getString(R.string.hospital);
                    Intent mapIntent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                    mapIntent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                    mapIntent.putExtra("providerHeader", providerHeader);
                    mActivity.startActivity(mapIntent);
                    // Clears the box after leaving, so returning to this screen shows an empty
                    // search.
                    txtSearch.setText("");
                } else {
                    getPassIntent();
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                txtSearch.showDropDown();
                // Only the done action triggers a search. The dropdown is shown for every editor
                // action, whatever its id.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!txtSearch.getText().toString().equals("")) {
                        for (int i = 0; i < searchStrings.size(); i++) {
                            if (txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i))) {
                                position = i;
                            }
                        }
                        // Passes the field value, which getPassIntent reads as well, so both refer
                        // to the same entry.
                        serchKey(txtSearch.getText().toString(),position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }

                }
                // Returning false leaves the action unconsumed, so the platform's default handling
                // for the action still runs.
                return false;
            }
        });
        }

    /**
     * implementaiton of serach query
     * @param serachKey
     * @param position
     */
    public void serchKey(String serachKey, int position){
        // Acts only if the index is inside the list and the name at that index equals the key,
        // ignoring case. Typed text that matches no name fails this check unless the index left
        // over from an earlier search happens to name the same text. For example, the key "c" with
        // index 1 over [A, C] passes, while "x" shows the no-data message.
        if(position < hospitalLocationsModelArrayList.size() && hospitalLocationsModelArrayList.get(position).getmLocationName().equalsIgnoreCase(serachKey)){
            // Unlike the item-click listener, this type check is case-sensitive.
            if (hospitalLocationsModelArrayList.get(position).getmType().equals("Practitioner")) {
                String providerHeader = getResources().getString(R.string.hospital);
                Intent mapIntent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                mapIntent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                mapIntent.putExtra("providerHeader", providerHeader);
                mActivity.startActivity(mapIntent);
                txtSearch.setText("");
            } else {
                // getPassIntent uses the position field, not this parameter, so callers must pass
                // the field's current value.
                getPassIntent();
            }
        }else{
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Implementation of load the page activity
     */
    public void getPassIntent() {
        // Reads the entry at the shared position field, which a search listener must set first.
        Double lat = hospitalLocationsModelArrayList.get(position).getmLatitude();
        Double longt = hospitalLocationsModelArrayList.get(position).getmLongitude();
        Intent mapIntent = new Intent(mActivity, HospitalDetailview.class);
        mapIntent.putExtra("id", hospitalLocationsModelArrayList.get(position).getmHospitalId());
        mapIntent.putExtra("hospitalImage", hospitalLocationsModelArrayList.get(position).getmHospitalImage());
        mapIntent.putExtra("hospitalName", hospitalLocationsModelArrayList.get(position).getmLocationName());
        mapIntent.putExtra("time", hospitalLocationsModelArrayList.get(position).getmWaitingTime());
        mapIntent.putExtra("dec", hospitalLocationsModelArrayList.get(position).getmDescription());
        // Coordinates are sent as text. A null Double becomes the string "null" through
        // String.valueOf.
        mapIntent.putExtra("lat", String.valueOf(lat));
        mapIntent.putExtra("longt", String.valueOf(longt));
        mapIntent.putExtra("phone", hospitalLocationsModelArrayList.get(position).getmPhoneNumber());
        mapIntent.putExtra("FacebookUrl", hospitalLocationsModelArrayList.get(position).getmFacebookUrl());
        mapIntent.putExtra("TwitterUrl", hospitalLocationsModelArrayList.get(position).getmTwitterUrl());
        mapIntent.putExtra("GooglePlus", hospitalLocationsModelArrayList.get(position).getmGooglePlus());
        mapIntent.putExtra("Vimeo", hospitalLocationsModelArrayList.get(position).getmVimeo());
        mapIntent.putExtra("Email", hospitalLocationsModelArrayList.get(position).getmEmail());
        mapIntent.putExtra("WebsiteUrl", hospitalLocationsModelArrayList.get(position).getmWebsiteUrl());
        startActivity(mapIntent);
        txtSearch.setText("");
    }

    /**
     * Called from onCreate after the UI is set up. It has no body, so it changes nothing.
     */
    public void setActionBar() {
    }

    /**
     * get the current location of the user
     */
    public void getCureentLoation(){
        // Stores the coordinates in the latitude and longitude fields when the tracker reports
        // that a location is available. Otherwise it asks the tracker to show its settings alert,
        // and the fields stay null.
        GPSTracker gps = new GPSTracker(mActivity);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }
    }

}
