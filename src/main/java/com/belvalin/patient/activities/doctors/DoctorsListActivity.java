/*
 * Shows a searchable list of doctors for one id, read from the local MedienDB database. When a
 * hospital has nothing stored yet, the list is fetched from the department-list web API, saved,
 * and then read again. onCreate opens the database, wires the two autocomplete fields and passes
 * the "Id" extra to getDoctorLocalDB, whose query depends on the "status" extra. getDoctorLocalDB
 * fills searchStrings with unique doctor names in the same order as docModelArrayList, and
 * getPassIntent relies on that index match to open DoctorDetailActivity. departmentSearch narrows
 * docModelArrayList from the full list in serachDepartment and rebuilds the name suggestions in
 * the same parallel order.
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
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.adapters.DoctorsListAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.DoctorsModel;
import com.belvalin.patient.models.SpecialityModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing APIConstants and JsonTagConstants brings their constants into scope unqualified; as
 * a refresh listener the activity only stops the spinner.
 */
public class DoctorsListActivity extends AppCompatActivity implements APIConstants,
        JsonTagConstants, SwipeRefreshLayout.OnRefreshListener {
    private Activity mActivity;
    private TextView txtLoadMore;
    private ListView lstMenus;
    ImageView imgFilter, imgBack;
    private AutoCompleteTextView spnDepartment;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DoctorsListAdapter mDoclistAdapter;
    /**
     * Collects the doctors of every department while one API response is parsed;
     * getHospialDetailAPI resets it before each fetch.
     */
    private ArrayList<DoctorsModel> doctorsModelArrayList;
    private ArrayList<SpecialityModel> specialityModelArrayList;
    /**
     * Unique doctor names, index-aligned with docModelArrayList, so a match at index i in this
     * list selects the doctor at index i there.
     */
    private ArrayList<String> searchStrings;
    private ArrayList<String> searchDepartment;
    /**
     * Unique department names in first-seen order; the department field's listeners search this
     * list for an index.
     */
    private ArrayList<String> arrayDepartment;
    /**
     * Shared index set by all four search listeners: into searchStrings for the name field, into
     * arrayDepartment for the department field. The editor-action handlers leave it unchanged when
     * nothing matches, so the value from an earlier selection is passed on.
     */
    int position;
    /**
     * Only the exact value "hospital" selects the hospital query and the API fallback in
     * getDoctorLocalDB.
     */
    String status;
    ScrollView scrollView;
    /**
     * Opened in onCreate and closed in onDestroy; every query and insert here runs between the
     * two.
     */
    MedienDB db;
    /**
     * Scratch objects, replaced with a new instance on each call to the two JSON builders.
     */
    DoctorsModel docModel;
    SpecialityModel specialityModel;
    /**
     * docModelArrayList is the list currently shown; serachDepartment is the full deduplicated
     * list that department filtering starts from.
     */
    ArrayList<DoctorsModel> docModelArrayList, serachDepartment;
    AutoCompleteTextView txtSearch;
    RelativeLayout relativeHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_doctorlist);
        mActivity = this;
        // The database must be open before getDoctorLocalDB runs, because that first load queries
        // it.
        db = new MedienDB(mActivity);
        db.open();
        initialiseUI();
        setActionBar();
        // Must be read before getDoctorLocalDB, which calls equals on status, so the caller has to
        // supply the "status" extra.
        status = getIntent().getStringExtra("status");
        getDoctorLocalDB(getIntent().getStringExtra("Id"));
        System.out.println("ef");
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so the connection does not outlive the activity.
        db.close();
        super.onDestroy();
    }


    private void initialiseUI() {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        scrollView = (ScrollView) findViewById(R.id.scrollView2);
        imgBack = (ImageView) findViewById(R.id.imgback);
        spnDepartment = (AutoCompleteTextView) findViewById(R.id.spnDepartment);
        ((TextView) findViewById(R.id.custom_header_title_text))
                .setText(getResources().getString(R.string.more_doctors));
        relativeHeader = (RelativeLayout) findViewById(R.id.relativeHeader);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        txtLoadMore.setVisibility(View.GONE);
        txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
        txtSearch.setText("");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Choosing a suggestion opens that doctor; the parameter named position shadows the field,
        // hence the qualified DoctorsListActivity.this.position.
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                txtSearch.showDropDown();
                // Calls getPassIntent for each name equal to the text ignoring case, passing its
                // index.
                for (int i = 0; i < searchStrings.size(); i++) {
                    if (txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i))) {
                        DoctorsListActivity.this.position = i;
                        getPassIntent(txtSearch.getText().toString(), DoctorsListActivity.this.position);
                    }
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        // Pressing Done looks up the typed name; here no parameter shadows position, so the plain
        // name is the field.
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                txtSearch.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!txtSearch.getText().toString().equals("")) {
                        // Keeps the last index whose name matches ignoring case.
                        for (int i = 0; i < searchStrings.size(); i++) {
                            if (txtSearch.getText().toString()
                                    .equalsIgnoreCase(searchStrings.get(i))) {
                                position = i;
                            }
                        }
                        // With no match, position keeps its earlier value; getPassIntent then
                        // finds a different name at that index and shows the no-data toast.
                        getPassIntent(txtSearch.getText().toString(), position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(
                                mActivity,
                                getResources().getString(
                                        R.string.search_error), Toast.LENGTH_SHORT)
                                .show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's default Done
                // handling still runs.
                return false;
            }
        });
        // Choosing a department filters the doctor list to it, using the index of that name in
        // arrayDepartment.
        spnDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                spnDepartment.showDropDown();
                for (int i = 0; i < arrayDepartment.size(); i++) {
                    if (spnDepartment.getText().toString().equalsIgnoreCase(arrayDepartment.get(i))) {
                        DoctorsListActivity.this.position = i;
                        departmentSearch(spnDepartment.getText().toString(), DoctorsListActivity.this.position);
                    }
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        spnDepartment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent keyEvent) {
                // Both branches below pass the typed text; an empty string makes departmentSearch
                // restore the full list.
                spnDepartment.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!spnDepartment.getText().toString().equals("")) {
                        for (int i = 0; i < arrayDepartment.size(); i++) {
                            if (spnDepartment.getText().toString().equalsIgnoreCase(arrayDepartment.get(i))) {
                                position = i;
                            }
                        }
                        departmentSearch(spnDepartment.getText().toString(), position);
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        // Here the text is "", so the reset path in departmentSearch runs and
                        // position is not used.
                        departmentSearch(spnDepartment.getText().toString(), position);
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }

        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.hideKeyBoard(mActivity);
    }

    public void setActionBar() {

    }

    /**
     * Binds the lists filled by getDoctorLocalDB to the views, so it must run after they are
     * built.
     */
    private void setAdaper() {
        mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
        lstMenus.setAdapter(mDoclistAdapter);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                mActivity, android.R.layout.simple_list_item_1,
                searchStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // With a threshold of 1, name suggestions appear after the first typed character.
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);
        ArrayAdapter<String> department_adapter = new ArrayAdapter<String>(
                mActivity, R.layout.spinner_layout, arrayDepartment);
        spnDepartment.setAdapter(department_adapter);
    }

    /**
     * Loads doctors for hospid from the database and builds the display and search lists from
     * them. For a hospital with no rows, it starts the API fetch instead; for any other status it
     * shows a no-data toast.
     */
    public void getDoctorLocalDB(String hospid) {
        // Every call starts from fresh lists, so the reload after the API insert does not append
        // to earlier results.
        docModelArrayList = new ArrayList<>();
        serachDepartment = new ArrayList<>();
        searchStrings = new ArrayList<>();
        arrayDepartment = new ArrayList<>();
        searchDepartment = new ArrayList<>();
        List<DoctorsModel> docModels = null;
        if (status.equals("hospital")) {
            docModels = db.getHosptailDoctors(hospid);
        } else {
            docModels = db.getDoctor(hospid);
        }

        if (docModels.isEmpty()) {
            if (status.equals("hospital")) {
                getHospialDetailAPI(hospid);
            } else {
                Toast.makeText(mActivity,
                        getResources().getString(R.string.nodata_found),
                        Toast.LENGTH_SHORT).show();
            }
        } else {

            // Example: rows Ann/Cardio, Ben/Neuro, Ann/Neuro give departments [Cardio, Neuro],
            // names [Ann, Ben] and doctors [Ann/Cardio, Ben/Neuro]. The second Ann is dropped, but
            // her department was already recorded.
            for (DoctorsModel doctorsModel : docModels) {
                if (!arrayDepartment.contains(doctorsModel.getmDocDeptName())) {
                    arrayDepartment.add(doctorsModel.getmDocDeptName());
                }
                if (!searchStrings.contains(doctorsModel
                        .getmDocName())) {
                    searchStrings.add(doctorsModel
                            .getmDocName());
                    docModelArrayList.add(doctorsModel);
                    serachDepartment.add(doctorsModel);
                }
            }

            setAdaper();

        }

    }

    /**
     * Fetches the departments of a hospital, with their doctors, and stores both in the database,
     * then rebuilds the screen through getDoctorLocalDB. The result arrives in the listener
     * callback.
     */
    private void getHospialDetailAPI(final String hosPitalId) {
        String url = "https://api.clinic.example/api/Hospital/DepartmentList?HospitalId=" + hosPitalId;
        specialityModelArrayList = new ArrayList<SpecialityModel>();
        // Created before parsing because getSpecialityModel appends each department's doctors to
        // this field.
        doctorsModelArrayList = new ArrayList<DoctorsModel>();
        final InternetManager manager = new InternetManager(url);
        manager.getResponse(mActivity,
                new InternetManager.ResponseListener() {

                    @Override
                    public void responseSuccess(String result) {
                        try {
                            JSONArray mainArray = new JSONArray(result);
                            // An empty array is treated like no data: the search field and list
                            // are hidden and a toast is shown.
                            if (mainArray.length() > 0) {
                                scrollView.setVisibility(View.GONE);
                                txtSearch.setVisibility(View.VISIBLE);
                                lstMenus.setVisibility(View.VISIBLE);
                                if (imgFilter != null) imgFilter.setVisibility(View.VISIBLE);
                                getSupportActionBar().show();
                                for (int i = 0; i < mainArray.length(); i++) {
                                    JSONObject obj = mainArray.getJSONObject(i);
                                    specialityModelArrayList.add(getSpecialityModel(obj));
                                }

                                if (specialityModelArrayList.size() > 0) {
                                    for (int i = 0; i < specialityModelArrayList.size(); i++) {
                                        // Departments are stored even when the response holds no
                                        // doctors.
                                        db.insertDepartment(specialityModelArrayList.get(i).getId(),
                                                specialityModelArrayList.get(i).getCountryId(),
                                                specialityModelArrayList.get(i).getHospitalId(),
                                                specialityModelArrayList.get(i).getHospitalName(),
                                                specialityModelArrayList.get(i).getmDptTitle(),
                                                specialityModelArrayList.get(i).getmDptDescription(),
                                                specialityModelArrayList.get(i).getmDptImage(),
                                                specialityModelArrayList.get(i).getmType());
                                    }

                                    if (doctorsModelArrayList.size() > 0) {
                                        for (int i = 0; i < doctorsModelArrayList.size(); i++) {
                                            // The hospital name comes from the "hospitalName"
                                            // preference, not from the response.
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
                                        // Rereads from the database so the list is built by the
                                        // same path as cached data; the lists are reset inside
                                        // that call.
                                        getDoctorLocalDB(hosPitalId);
                                    } else {
                                        txtSearch.setVisibility(View.GONE);
                                        lstMenus.setVisibility(View.GONE);
                                        if (imgFilter != null) imgFilter.setVisibility(View.GONE);
                                        Toast.makeText(mActivity,
                                                getResources().getString(R.string.nodata_found),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {
                                txtSearch.setVisibility(View.GONE);
                                lstMenus.setVisibility(View.GONE);
                                if (imgFilter != null) imgFilter.setVisibility(View.GONE);
                                Toast.makeText(mActivity,
                                        getResources().getString(R.string.nodata_found),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Any parse or insert exception ends in the same no-data toast.
                            Toast.makeText(mActivity,
                                    getResources().getString(R.string.nodata_found),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A failed request is ignored, so the screen stays as it was.
                    @Override
                    public void responseFailure(String failureResponse) {

                    }

                });

    }

    /**
     * Builds one department from a response object and appends its doctors to
     * doctorsModelArrayList. The department id, country id, hospital id and title are passed on to
     * each doctor.
     */
    private SpecialityModel getSpecialityModel(JSONObject obj) {
        specialityModel = new SpecialityModel();
        specialityModel.setId(obj.optString("DepartmentId"));
        specialityModel.setmDptTitle(obj.optString("DepartmentName"));
        specialityModel.setmDptDescription(obj
                .optString("Description"));
        specialityModel.setmDptImage(obj.optString("Image"));
        specialityModel.setmType(obj.optString("Type"));
        specialityModel.setCountryId(obj.optString("CountryId"));
        specialityModel.setHospitalId(obj.optString("HospitalId"));
        try {
            // getJSONArray throws when "Doctor" is missing or not an array; that is caught below,
            // and the department is still returned, with no doctors added.
            JSONArray mainArray = obj.getJSONArray("Doctor");
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject object = mainArray.getJSONObject(i);
                // Doctors with AppointmentTypeId "2" are skipped; a missing key reads as "" and is
                // kept.
                if (!object.optString("AppointmentTypeId").equals("2")) {
                    doctorsModelArrayList.add(getDoctorModelValues(object,
                            specialityModel.getId(),
                            specialityModel.getCountryId(),
                            specialityModel.getHospitalId(),
                            specialityModel.getmDptTitle()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the shared list, which by now holds the doctors of this department and every
        // earlier one.
        specialityModel.setDoctorsModelArrayList(doctorsModelArrayList);
        return specialityModel;

    }

    /**
     * Maps one doctor object to a DoctorsModel; optString returns "" for missing keys. The
     * department and location fields come from the enclosing department, not from the doctor
     * object.
     */
    private DoctorsModel getDoctorModelValues(JSONObject obj, String deptID,
                                              String countryID, String HospitalId, String deptName) {
        docModel = new DoctorsModel();
        docModel.setmDocId(obj.optString("DoctorId"));
        docModel.setmDocName(obj.optString("DoctorName"));
        docModel.setmDocImage(obj.optString("Image"));
        docModel.setmCountryID(countryID);
        docModel.setmHospitalID(HospitalId);
        docModel.setmDocDeptName(deptName);
        docModel.setmType(obj.optString("Type"));
        docModel.setmFees(obj.optString("Fees"));
        docModel.setmStringFees(obj.optString("FeesString"));
        docModel.setmIsSecondOpinion(obj.optString("IsSecondOpinion"));
        docModel.setmDocDptId(deptID);
        docModel.setmAppointmentTypeId(obj.optString("AppointmentTypeId"));
        return docModel;
    }

    @Override
    public void onRefresh() {

        // Only clears the refresh indicator; no data is reloaded.
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Opens the detail screen for the doctor at position, but only if that entry's name equals s
     * ignoring case; otherwise it shows a toast.
     */
    public void getPassIntent(String s, int position) {
        try {
            // A position outside docModelArrayList throws IndexOutOfBoundsException, which the
            // catch below turns into the same toast.
            if (docModelArrayList.get(position).getmDocName().equalsIgnoreCase(s)) {
                Intent listIntent = new Intent(mActivity, DoctorDetailActivity.class);
                // Fees are handed over through preferences, while the id and the second-opinion
                // flag travel as intent extras.
                PrefernceManager.saveaData(mActivity, "doctorfees", docModelArrayList.get(position).getmFees());
                PrefernceManager.saveaData(mActivity, "feesstring", docModelArrayList.get(position).getmStringFees());
                listIntent.putExtra("DoctorId", docModelArrayList.get(position).getmDocId());
                listIntent.putExtra("IsSecondOpinion", docModelArrayList.get(position).getmIsSecondOpinion());
                startActivity(listIntent);
                // Clears the field so returning to this screen starts with no search text.
                txtSearch.setText("");
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the doctor list and name suggestions for department s, or restores the full list
     * when s is empty. docModelArrayList and searchStrings stay index-aligned, as getPassIntent
     * needs.
     */
    public void departmentSearch(String s, int position) {
        try {
            if (s.equals("")) {
                try {
                    docModelArrayList = new ArrayList<>();
                    // The new list is replaced at once, so docModelArrayList now refers to the
                    // same list object as serachDepartment. Later filtering assigns a fresh list,
                    // so serachDepartment stays whole.
                    docModelArrayList = serachDepartment;
                    mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
                    lstMenus.setAdapter(mDoclistAdapter);
                    searchStrings = new ArrayList<>();
                    // Rebuilds the suggestions from the restored list so they match its order
                    // again.
                    for (int c = 0; c < docModelArrayList.size(); c++) {
                        if (!searchStrings.contains(docModelArrayList.get(c).getmDocName())) {
                            searchStrings.add(docModelArrayList.get(c).getmDocName());
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            mActivity, android.R.layout.simple_list_item_1,
                            searchStrings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    txtSearch.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found),
                            Toast.LENGTH_LONG).show();
                }

            } else {
                // Filtering only runs when the department at position matches the requested
                // department. Otherwise the no-data toast is shown.
                if (arrayDepartment.get(position).equalsIgnoreCase(s)) {
                    try {
                        docModelArrayList = new ArrayList<>();
                        searchStrings = new ArrayList<>();
                        // Example: serachDepartment [A/Cardio, B/Neuro, C/Cardio] with s "cardio"
                        // gives doctors [A, C] and names [A, C]. The names stay unique because
                        // serachDepartment was already deduplicated by name.
                        for (int i = 0; i < serachDepartment.size(); i++) {
                            if (serachDepartment.get(i).getmDocDeptName().equalsIgnoreCase(s)) {
                                docModelArrayList.add(serachDepartment.get(i));
                                if (!searchStrings.contains(serachDepartment.get(i).getmDocName())) {
                                    searchStrings.add(serachDepartment.get(i).getmDocName());
                                }
                            }
                        }
                        // A new adapter is bound rather than updating the old one, because
                        // docModelArrayList now refers to a new list object.
                        mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
                        lstMenus.setAdapter(mDoclistAdapter);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                mActivity, android.R.layout.simple_list_item_1,
                                searchStrings);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        txtSearch.setAdapter(adapter);
                    } catch (Exception e) {
                        Toast.makeText(mActivity, getResources().getString(R.string.nodata_found),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getResources()
                            .getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Also catches an index outside arrayDepartment raised by the department check above.
            Toast.makeText(mActivity, getResources()
                    .getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
        }
    }
}
