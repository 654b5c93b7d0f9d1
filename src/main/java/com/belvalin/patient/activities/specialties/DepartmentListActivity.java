/*
 * Lists a hospital's departments in a grid with an autocomplete search, reading from the local
 * database first and using the server when nothing is stored. onCreate opens the database, then
 * getDepatmentLOCALDB looks up departments for the "Id" extra. When that finds nothing,
 * getHospialDetailAPI downloads the departments and their doctors, inserts both into the database,
 * and calls the lookup again; this second pass builds the lists and adapters. Titles are
 * de-duplicated into searchStrings, which stays index-aligned with specialityModelArrayList, so
 * the index of a search match picks the matching department. Choosing a suggestion or pressing
 * done opens the detail screen through getPassIntent.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.DoctorsModel;
import com.belvalin.patient.models.HospitalModel;
import com.belvalin.patient.models.SearchModel;
import com.belvalin.patient.models.SpecialityModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartmentListActivity extends AppCompatActivity  implements APIConstants, JsonTagConstants, SwipeRefreshLayout.OnRefreshListener {
    ScrollView scrollView;
    private Activity mActivity;
    private ArrayList<SpecialityModel> specialityModelArrayList;
    private ArrayList<DoctorsModel> doctorsModelArrayList;
    private ImageView imgSearch;
    public LinearLayout lnrSearch;
    public TextView mTitleTextView;
    private ImageView mBackButton;
    private TextView txtLoadMore;
    private GridView lstMenus;
    private DepartmentListAdapter mspecialAdapter;
    AutoCompleteTextView txtSearch;
    SpecialityModel specialityModel;
    DoctorsModel docModel;
    private ArrayList<String> searchStrings;
    /**
     * Index of the last exact search match; it is kept between searches and starts at 0.
     */
    int position;
    String selectedLocationid;
    /**
     * Static, so the value is shared by every instance of this activity.
     */
    public static String status = "0";
    String mode;
    int flag = 1;
    HospitalModel hospitalModel;
    SearchModel searchModel;
    MedienDB db;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String typeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_departmentlist);
        mActivity = DepartmentListActivity.this;
        db = new MedienDB(mActivity);
        db.open();
        // mode is read here and later handed to the grid adapter in setAdaper.
        getIntentDatas();
        initialiseUI();
        setActionBar();
        // The lookup runs after the views are bound, because a cache hit calls setAdaper right
        // away, and setAdaper uses the grid and search views.
        getDepatmentLOCALDB(getIntent().getStringExtra("Id"));
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    private void getIntentDatas() {
        mode = getIntent().getStringExtra("activitymode");
        selectedLocationid = getIntent().getStringExtra("locationId");
    }

    private void initialiseUI() {
        lstMenus = (GridView) findViewById(R.id.lstMenus);
        mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.hp_specialties));
        txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
        txtSearch.setHint(getResources().getString(R.string.hint_specialities));
        txtSearch.setText("");
        scrollView=(ScrollView) findViewById(R.id.scrollView2);
        lnrSearch = (LinearLayout) findViewById(R.id.lnrSearch);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        txtLoadMore=(TextView) findViewById(R.id.txtLoadMore);
        txtLoadMore.setVisibility(View.GONE);
        lnrSearch.setVisibility(View.VISIBLE);
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scans every search string for an exact match with the chosen text. Titles in
                // searchStrings are unique, so at most one index matches and opens the detail
                // screen.
                txtSearch.showDropDown();
                for (int i = 0; i < searchStrings.size(); i++) {
                    if (txtSearch.getText().toString().equals(searchStrings.get(i))) {
                        DepartmentListActivity.this.position = i;
                        getPassIntent(txtSearch.getText().toString(), DepartmentListActivity.this.position);
                    }
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                txtSearch.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // Empty input shows the search-error toast instead of searching.
                    if (!txtSearch.getText().toString().equals("")) {
                        // Remember the last exact match; otherwise the previous position is used
                        for (int i = 0; i < searchStrings.size(); i++) {
                            if (txtSearch.getText().toString().equals(searchStrings.get(i))) {
                                DepartmentListActivity.this.position = i;
                            }
                        }

                        // If nothing matched, position keeps its earlier value. getPassIntent then
                        // checks that the title at that index equals the text, so a stale index
                        // shows the no-data toast. For example, typing "card" while position
                        // points at "Cardiology" fails the check.
                        getPassIntent(txtSearch.getText().toString(), DepartmentListActivity.this.position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                // Returning false lets the default editor-action handling run as well.
                return false;
            }
        });
    }

    private void setAdaper() {
        // The grid adapter gets the same list object, not a copy.
        mspecialAdapter = new DepartmentListAdapter(mActivity, specialityModelArrayList, mode);
        lstMenus.setAdapter(mspecialAdapter);
        lstMenus.setVisibility(View.VISIBLE);

        // Suggestions come from searchStrings; a threshold of 1 shows matches after one typed
        // character.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (mActivity, android.R.layout.simple_list_item_1, searchStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);
    }

    public void setActionBar() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.hideKeyBoard(mActivity);
    }

    public void getDepatmentLOCALDB(String id) {
        // All three lists are recreated on every call, so the second pass after a download
        // rebuilds them from the database instead of appending to them.
        specialityModelArrayList = new ArrayList<SpecialityModel>();
        doctorsModelArrayList = new ArrayList<DoctorsModel>();
        searchStrings = new ArrayList<String>();
        // Rows cached in the local database for the given id.
        List<SpecialityModel> specialityModels = db.getDepartment(id);

        // Nothing cached yet: fetch from the server, which stores the result and calls back here
        if (specialityModels.isEmpty()) {
            getHospialDetailAPI(id);
        } else {
            for (SpecialityModel specialityModel : specialityModels) {
                // Only the first department with a given title is kept, and later duplicates are
                // skipped in both lists, which keeps their indexes aligned. For example, titles A,
                // B, A give searchStrings [A, B] and two models.
                if (!searchStrings.contains(specialityModel.getmDptTitle())) {
                    searchStrings.add(specialityModel.getmDptTitle());
                    specialityModelArrayList.add(specialityModel);
                }
            }
            System.out.println(searchStrings.toString() + "06092016:::");
            // The grid and search adapters are only built on this path, once data has come from
            // the database.
            setAdaper();
        }
    }

    private void getHospialDetailAPI(String id) {

        // The doctor list is reset here because getSpecialityModel appends every department's
        // doctors to this one shared list.
        specialityModelArrayList = new ArrayList<SpecialityModel>();
        doctorsModelArrayList = new ArrayList<DoctorsModel>();
        String url = "https://api.careportal.example/api/Hospital/DepartmentList?HospitalId=" + id;
        new InternetManager(url).getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    JSONArray depArr = new JSONArray(successResponse);
                    // A non-empty array hides the scroll view and shows the grid, the search box
                    // and the action bar before parsing.
                    if (depArr.length() > 0) {
                        scrollView.setVisibility(View.GONE);
                        lstMenus.setVisibility(View.VISIBLE);
                        txtSearch.setVisibility(View.VISIBLE);
                        lnrSearch.setVisibility(View.VISIBLE);
                        getSupportActionBar().show();
                        for (int i = 0; i < depArr.length(); i++) {
                            JSONObject dep = depArr.getJSONObject(i);
                            // Parsing each department also adds its doctors to
                            // doctorsModelArrayList as a side effect.
                            specialityModelArrayList.add(getSpecialityModel(dep));
                        }
                        if (specialityModelArrayList.size() > 0) {
                            for (int i = 0; i < specialityModelArrayList.size(); i++) {
                                // Every parsed department is stored with its id, country,
                                // hospital, title, description, image and type.
                                db.insertDepartment(specialityModelArrayList.get(i).getId(), specialityModelArrayList.get(i).getCountryId(), specialityModelArrayList.get(i).getHospitalId(), specialityModelArrayList.get(i).getHospitalName(), specialityModelArrayList.get(i).getmDptTitle(), specialityModelArrayList.get(i).getmDptDescription(), specialityModelArrayList.get(i).getmDptImage(), specialityModelArrayList.get(i).getmType());
                            }
                            if (doctorsModelArrayList.size() > 0) {
                                for (int i = 0; i < doctorsModelArrayList.size(); i++) {
                                    // Doctors are inserted only when at least one department was
                                    // parsed. The hospital name comes from the "hospitalName"
                                    // preference, not from the JSON.
                                    db.insertDoctor(
                                            doctorsModelArrayList.get(i).getmDocId(),
                                            doctorsModelArrayList.get(i).getmCountryID(),
                                            doctorsModelArrayList.get(i).getmHospitalID(),
                                            doctorsModelArrayList.get(i).getmDocName(),
                                            doctorsModelArrayList.get(i).getmDocImage(),
                                            doctorsModelArrayList.get(i).getmType(),
                                            doctorsModelArrayList.get(i).getmDocDptId(),
                                            doctorsModelArrayList.get(i).getmDocDeptName(),
                                            doctorsModelArrayList.get(i).getmFees(),
                                            doctorsModelArrayList.get(i).getmStringFees(),
                                            PrefernceManager.getaData(mActivity, "hospitalName"),
                                            doctorsModelArrayList.get(i).getmIsSecondOpinion(),
                                            doctorsModelArrayList.get(i).getmAppointmentTypeId());
                                }
                            }
                        }

                        // Runs the cache path again, which now reads the rows just inserted and
                        // builds the grid.
                        getDepatmentLOCALDB(id);
                    } else {
                        // An empty array hides the grid and search views and shows the no-data
                        // toast.
                        lstMenus.setVisibility(View.GONE);
                        txtSearch.setVisibility(View.GONE);
                        lnrSearch.setVisibility(View.GONE);
                        Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any exception while parsing or inserting ends in the same hidden views and
                    // no-data toast as an empty reply.
                    txtSearch.setVisibility(View.GONE);
                    lstMenus.setVisibility(View.GONE);
                    lnrSearch.setVisibility(View.GONE);
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }

    /**
     * Maps one department object; optString gives "" for missing keys. The "Doctor" array is
     * optional: if it is absent, getJSONArray throws, the trace is printed, and the department is
     * still returned without new doctors.
     */
    private SpecialityModel getSpecialityModel(JSONObject dep) {
        specialityModel = new SpecialityModel();
        specialityModel.setId(dep.optString("DepartmentId"));
        specialityModel.setmDptTitle(dep.optString("DepartmentName"));
        specialityModel.setmDptDescription(dep.optString("Description"));
        specialityModel.setmDptImage(dep.optString("Image"));
        specialityModel.setmType(dep.optString("Type"));
        specialityModel.setCountryId(dep.optString("CountryId"));
        specialityModel.setHospitalId(dep.optString("HospitalId"));
        try {
            JSONArray doctorArr = dep.getJSONArray("Doctor");
            for (int j = 0; j < doctorArr.length(); j++) {
                JSONObject doctor = doctorArr.getJSONObject(j);
                doctorsModelArrayList.add(getDoctorModelValues(doctor,specialityModel.getId(),specialityModel.getCountryId(),specialityModel.getHospitalId(),specialityModel.getmDptTitle()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        specialityModel.setDoctorsModelArrayList(doctorsModelArrayList);
        return specialityModel;
    }

    /**
     * The doctor's own fields come from its JSON object. Department id, country, hospital and
     * department name are copied from the parent department passed in.
     */
    private DoctorsModel getDoctorModelValues(JSONObject doctorJson, String id, String countryId, String hospitalId,String name) {
        docModel = new DoctorsModel();
        docModel.setmDocId(doctorJson.optString("DoctorId"));
        docModel.setmDocName(doctorJson.optString("DoctorName"));
        docModel.setmDocImage(doctorJson.optString("Image"));
        docModel.setmCountryID(countryId);
        docModel.setmHospitalID(hospitalId);
        docModel.setmDocDeptName(name);
        docModel.setmType(doctorJson.optString("Type"));
        docModel.setmFees(doctorJson.optString("Fees"));
        docModel.setmStringFees(doctorJson.optString("FeesString"));
        docModel.setmIsSecondOpinion(doctorJson.optString("IsSecondOpinion"));
        docModel.setmDocDptId(id);
        docModel.setmAppointmentTypeId(doctorJson.optString("AppointmentTypeId"));
        return docModel;
    }

    public void getPassIntent(String selectedValue, int loc) {
        // Opens the detail screen only when loc is inside the list and the title at that index
        // equals the text, ignoring case. For example, loc 1 with titles [A, B] and text "b" opens
        // B; loc 5 shows the long no-data toast.
        if (loc < specialityModelArrayList.size() && specialityModelArrayList.get(loc).getmDptTitle().equalsIgnoreCase(selectedValue)) {
            Intent intent=new Intent(mActivity,DepartmentDetailActivity.class);
            intent.putExtra("Id", specialityModelArrayList.get(loc).getId());
            intent.putExtra("Description",specialityModelArrayList.get(loc).getmDptDescription());
            intent.putExtra("Name", specialityModelArrayList.get(loc).getmDptTitle());
            intent.putExtra("Image",specialityModelArrayList.get(loc).getmDptImage());
            startActivity(intent);
            // The search text is cleared after the detail screen is launched.
            txtSearch.setText("");
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh only stops the spinner; nothing is reloaded.
        swipeRefreshLayout.setRefreshing(false);
    }
}
