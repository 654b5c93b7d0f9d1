/*
 * Shows a searchable list of doctors, built either from the local MedienDB tables or, on first run
 * and on pull-to-refresh, from a hospital-list request followed by one department request per
 * hospital. Each department reply is parsed into speciality and doctor models, stored in the
 * database, and then setAdaper rebuilds the list and the three autocomplete fields from the
 * database. The doctor search field opens the detail screen, while the department and location
 * fields filter the shown list from an unfiltered copy. A preference flag records that departments
 * were stored, and a reply counter closes the first-run dialog after the last hospital answers.
 * The database is opened in onCreate, before any list is built, and closed in onDestroy.
 */
package com.belvalin.patient.activities.doctors;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorsHomeListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private ListView lstMenus;
    private Activity mActivity;
    private DoctorsListAdapter mDoclistAdapter;
    ImageView imgBack;
    MedienDB db;
    SwipeRefreshLayout swipeRefreshLayout;
    ScrollView scrollView;
    /**
     * Distinct department names taken from the stored doctors; it feeds the department dropdown
     * and is checked by departmentSearch.
     */
    private ArrayList<String> arrayDepartment;
    private ArrayList<String> searchDepartment;
    /**
     * Distinct location names taken from the stored doctors; it feeds the location dropdown and is
     * checked by loactionSearch.
     */
    private ArrayList<String> arrayHospital;
    /**
     * Hospital ids from the hospital list, index-aligned with arrayLocationname, so entry i of
     * each belongs to the same hospital.
     */
    private ArrayList<String> arrayLocation;
    private ArrayList<String> arrayLocationname;
    private ArrayList<SpecialityModel> specialityModelArrayList;
    /**
     * Reset at the start of each department reply, then every department's doctors in that reply
     * are appended to it, so one list collects all doctors of one hospital before they are
     * inserted.
     */
    private ArrayList<DoctorsModel> doctorsModelArrayList;
    DoctorsModel docModel;
    private String strLocation;
    private TextView txtLoadMore;
    AutoCompleteTextView txtSearch;
    /**
     * Shared index written by the search and filter listeners; getPassIntent checks it against
     * docModelArrayListserch before using it.
     */
    int position;
    /**
     * The list the adapter currently shows; the filters replace it with a subset or with the
     * unfiltered list.
     */
    ArrayList<DoctorsModel> docModelArrayList;
    private AutoCompleteTextView spnDepartment;
    AutoCompleteTextView txtLocation;
    /**
     * Distinct doctor names in database order; index i here names the same doctor as index i of
     * docModelArrayListserch, because both are appended in the same step.
     */
    private ArrayList<String> searchStrings;
    Dialog pDialog;
    SpecialityModel specialityModel;
    /**
     * Unfiltered doctor list with one entry per distinct name; the filters and getPassIntent read
     * from it and never change it.
     */
    ArrayList<DoctorsModel> docModelArrayListserch;
    String status;
    /**
     * Number of department requests that have replied, success or failure, since
     * requestAllHospitalDepartments last reset it.
     */
    private int hospitalsAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_homedoctorlist);
        mActivity = this;
        db = new MedienDB(mActivity);
        // The database must be open before setAdaper reads doctors from it, and initialiseUI must
        // run first because setAdaper attaches adapters to the views it finds.
        db.open();
        initialiseUI();
        setActionBar();
        // The flag is written as "true" only after a hospital's departments have been stored. Once
        // it is set, the screen is built from the local database without a network call.
        if (PrefernceManager.getaData(mActivity, "locationstatus").equals("true")) {
            setAdaper();
        } else {
            pDialog = new Dialog(mActivity);
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setContentView(R.layout.dailog_progress);
            ProgressBar mProgress = (ProgressBar) pDialog.findViewById(R.id.imageView_progressbar_circle);
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Back cannot close the dialog. Only the department replies or a failed hospital list
            // dismiss it.
            pDialog.setCancelable(false);
            pDialog.show();
            // On the first run, hospitals are fetched first, and then the departments of each
            // hospital. The dialog cannot be cancelled, so it stays up until every hospital's
            // department request has answered or the hospital list fails.
            getLocationsApiPrfernce();
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if (Utils.checkInternetConnection(mActivity)) {
                        // Cached doctors are cleared before refetching, so that the rebuilt list
                        // reflects only the new responses. The flag goes with them until a
                        // hospital's departments are stored again.
                        db.deleteCDoctor();
                        PrefernceManager.saveaData(mActivity, "locationstatus", "");
                        getLocationsApiPrfernce();
                    } else {
                        // Without a connection the cache is left as it is, so the current list
                        // stays on screen and only the spinner is stopped.
                        Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during the refresh stops the spinner, so the gesture never
                    // stays stuck in the refreshing state.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closed here because the connection opened in onCreate is shared by every callback while
        // the screen lives.
        db.close();
        super.onDestroy();
    }

    /**
     * pDialog is created only on the first-run path, so on the refresh path it may be null;
     * dismissing an already dismissed dialog has no further effect.
     */
    private void dismissProgress() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * Binds the views, sets the title, hides the load-more label and wires the back button and the
     * three autocomplete fields.
     */
    private void initialiseUI() {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        scrollView = (ScrollView) findViewById(R.id.scrollView2);
        imgBack = findViewById(R.id.imgback);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        spnDepartment = (AutoCompleteTextView) findViewById(R.id.spnDepartment);
        txtLocation = (AutoCompleteTextView) findViewById(R.id.spnLocation);
        TextView txtTitle = (TextView) findViewById(R.id.custom_header_title_text);
        txtTitle.setText(getResources().getString(R.string.more_doctors));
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
        // For each entry of searchStrings that equals the picked text ignoring case, the index is
        // recorded and the detail screen is opened.
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txtSearch.showDropDown();
                for (int i = 0; i < searchStrings.size(); i++) {
                    if ((txtSearch.getText().toString()).equalsIgnoreCase(searchStrings.get(i))) {
                        DoctorsHomeListActivity.this.position = i;
                        getPassIntent(txtSearch.getText().toString(), DoctorsHomeListActivity.this.position);
                    }
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        // On Done, the loop keeps the last index whose name matches ignoring case. If nothing
        // matches, position keeps its earlier value, and getPassIntent then shows the no-data
        // toast because the name at that index differs. Example: searchStrings ["Ana","Ben"] and
        // typed "ben" give position 1, which opens Ben's details.
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                txtSearch.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!txtSearch.getText().toString().equals("")) {
                        for (int i = 0; i < searchStrings.size(); i++) {
                            if ((txtSearch.getText().toString()).equalsIgnoreCase(searchStrings.get(i))) {
                                DoctorsHomeListActivity.this.position = i;
                            }
                        }
                        getPassIntent(txtSearch.getText().toString(), DoctorsHomeListActivity.this.position);
                        txtSearch.setText("");
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                // Returning false lets the default editor action handling run as well.
                return false;
            }
        });

        spnDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                spnDepartment.showDropDown();
                // The text is cleared after filtering, so the field is empty for the next pick
                // while the list stays filtered.
                for (int i = 0; i < arrayDepartment.size(); i++) {
                    if ((spnDepartment.getText().toString()).equalsIgnoreCase(arrayDepartment.get(i))) {
                        DoctorsHomeListActivity.this.position = i;
                        departmentSearch(spnDepartment.getText().toString(), position);
                        spnDepartment.setText("");
                    }
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        spnDepartment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                spnDepartment.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Unlike the doctor search, an empty Done passes "" to departmentSearch, which
                    // restores the full list before the empty-search toast is shown.
                    if (!spnDepartment.getText().toString().equals("")) {
                        for (int i = 0; i < arrayDepartment.size(); i++) {
                            if ((spnDepartment.getText().toString()).equalsIgnoreCase(arrayDepartment.get(i))) {
                                DoctorsHomeListActivity.this.position = i;
                            }
                        }
                        departmentSearch(spnDepartment.getText().toString(), position);
                        spnDepartment.setText("");
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        departmentSearch(spnDepartment.getText().toString(), position);
                        spnDepartment.setText("");
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });
        txtLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                txtLocation.showDropDown();
                // Works like the department picker but matches hospital names and filters by
                // location.
                for (int i = 0; i < arrayHospital.size(); i++) {
                    if ((txtLocation.getText().toString()).equalsIgnoreCase(arrayHospital.get(i))) {
                        DoctorsHomeListActivity.this.position = i;
                        loactionSearch(txtLocation.getText().toString(), position);
                        txtLocation.setText("");
                    }
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        txtLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                txtLocation.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // An empty Done resets the list through loactionSearch's empty-title branch
                    // and then shows the empty-search toast.
                    if (!txtLocation.getText().toString().equals("")) {
                        for (int i = 0; i < arrayHospital.size(); i++) {
                            if ((txtLocation.getText().toString()).equalsIgnoreCase(arrayHospital.get(i))) {
                                DoctorsHomeListActivity.this.position = i;
                            }
                        }
                        loactionSearch(txtLocation.getText().toString(), position);
                        txtLocation.setText("");
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        loactionSearch(txtLocation.getText().toString(), position);
                        txtLocation.setText("");
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });
    }

    public void requestAllHospitalDepartments() {
        System.out.println(arrayLocationname.toString() + "1212121");
        // Reset before any request starts, because hospitalAnswered compares the count with
        // arrayLocation.size(), and stale counts from an earlier round would close the dialog too
        // soon or never.
        hospitalsAnswered = 0;
        for (int i = 0; i < arrayLocation.size(); i++) {
            strLocation = arrayLocationname.get(i);
            System.out.println(strLocation + "1212121 :::");
            // The loop index doubles as the count argument, and strLocation holds the last
            // hospital name once the loop ends.
            requestHospitalDepartments(arrayLocation.get(i), i, strLocation);
        }
    }

    /**
     * Rebuilds every list from scratch from db.getDoctors, so repeated calls never stack entries.
     * Doctors are kept once per name: if "Ana" is stored under Cardiology and then Neurology, only
     * the Cardiology record is listed and searchable.
     */
    private void setAdaper() {
        docModelArrayList = new ArrayList<DoctorsModel>();
        docModelArrayListserch = new ArrayList<DoctorsModel>();
        searchStrings = new ArrayList<String>();
        arrayDepartment = new ArrayList<String>();
        searchDepartment = new ArrayList<String>();
        arrayHospital = new ArrayList<String>();
        ArrayList<DoctorsModel> dataModelArrayList = db.getDoctors();
        for (DoctorsModel modelList : dataModelArrayList) {
            if (!arrayDepartment.contains(modelList.getmDocDeptName())) {
                arrayDepartment.add(modelList.getmDocDeptName());
            }
            if (!searchStrings.contains(modelList.getmDocName())) {
                searchStrings.add(modelList.getmDocName());
                docModelArrayList.add(modelList);
                docModelArrayListserch.add(modelList);
            }
            if (!arrayHospital.contains(modelList.getmLocation())) {
                arrayHospital.add(modelList.getmLocation());
            }
            if (!arrayHospital.contains(modelList.getmLocation())) {
                arrayHospital.add(modelList.getmLocation());
            }
        }

        // A fresh adapter over the full list replaces any filter that was applied before.
        mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
        lstMenus.setAdapter(mDoclistAdapter);
        //Set adapter to AutocompleteTextView
        ArrayAdapter<String> autocompleteAdapter = new ArrayAdapter<>(mActivity,
                android.R.layout.simple_list_item_1, searchStrings);
        autocompleteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A threshold of 1 makes the suggestions appear after the first typed character.
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(autocompleteAdapter);

        // Departments and hospitals use the app's spinner_layout row, while doctor names use the
        // platform list row.
        ArrayAdapter<String> autocompleteAdapter1 = new ArrayAdapter<>(mActivity,
                R.layout.spinner_layout, arrayDepartment);
        spnDepartment.setThreshold(1);
        spnDepartment.setAdapter(autocompleteAdapter1);

        ArrayAdapter<String> autocompleteAdapter2 = new ArrayAdapter<>(mActivity,
                R.layout.spinner_layout, arrayHospital);
        txtLocation.setThreshold(1);
        txtLocation.setAdapter(autocompleteAdapter2);
    }

    /**
     * Starts one hospital's department request. count is the hospital's index in the hospital
     * list.
     */
    public void requestHospitalDepartments(final String locationID, final int count, final String Location) {
        // Only the id and the name are passed on, and the name becomes the location of every
        // doctor parsed for this hospital.
        getHospialDetailAPI(locationID, Location);
    }

    /**
     * Dismisses the first-run dialog once every hospital in arrayLocation has answered.
     */
    private void hospitalAnswered() {
        hospitalsAnswered++;
        // Equality rather than a greater-or-equal check means the dialog is dismissed exactly
        // once, when the last of the arrayLocation.size() replies arrives.
        if (hospitalsAnswered == arrayLocation.size()) {
            dismissProgress();
        }
    }

    private void getHospialDetailAPI(final String locationID, final String Location) {
        // The department list for one hospital is requested with the user's language setting
        // appended, and without the manager's own progress bar, since the first-run dialog already
        // covers the screen.
        new InternetManager("https://api.medical-portal.example/api/Hospital/DepartmentList?HospitalId=" + locationID + PrefernceManager.getLanguageAPI(mActivity)).getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                // Both lists start empty for each reply, because getSpecialityModel appends this
                // hospital's doctors to doctorsModelArrayList.
                specialityModelArrayList = new ArrayList<SpecialityModel>();
                doctorsModelArrayList = new ArrayList<DoctorsModel>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array stores nothing, leaves the views and the flag as they are,
                    // and still counts as an answer below.
                    if (jsonArray.length() > 0) {
                        // The scroll view is hidden and the search field and list are shown once a
                        // hospital has departments.
                        scrollView.setVisibility(View.GONE);
                        txtSearch.setVisibility(View.VISIBLE);
                        lstMenus.setVisibility(View.VISIBLE);
                        getSupportActionBar().show();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            specialityModelArrayList.add(getSpecialityModel(object, Location));
                        }
                        if (specialityModelArrayList.size() > 0) {
                            for (int j = 0; j < specialityModelArrayList.size(); j++) {
                                // Every department of this hospital is stored, carrying the
                                // hospital name taken from the hospital list.
                                db.insertDepartment(specialityModelArrayList.get(j).getId(), specialityModelArrayList.get(j).getCountryId(),
                                        specialityModelArrayList.get(j).getHospitalId(), specialityModelArrayList.get(j).getHospitalName(),
                                        specialityModelArrayList.get(j).getmDptTitle(), specialityModelArrayList.get(j).getmDptDescription(),
                                        specialityModelArrayList.get(j).getmDptImage(), specialityModelArrayList.get(j).getmType());
                            }
                            if (doctorsModelArrayList.size() > 0) {

                                for (int i = 0; i < doctorsModelArrayList.size(); i++) {
                                    // All doctors collected from every department of this reply
                                    // are stored, each with its department, hospital and location.
                                    db.insertDoctor(doctorsModelArrayList.get(i).getmDocId(), doctorsModelArrayList.get(i).getmCountryID(), doctorsModelArrayList.get(i).getmHospitalID(), doctorsModelArrayList.get(i).getmDocName(), doctorsModelArrayList.get(i).getmDocImage(), doctorsModelArrayList.get(i).getmType(), doctorsModelArrayList.get(i).getmDocDptId(), doctorsModelArrayList.get(i).getmDocDeptName(), doctorsModelArrayList.get(i).getmFees(), doctorsModelArrayList.get(i).getmStringFees(), doctorsModelArrayList.get(i).getmLocation(), doctorsModelArrayList.get(i).getmIsSecondOpinion(), doctorsModelArrayList.get(i).getmAppointmentTypeId());
                                }
                            }
                            // The list is rebuilt from the database after each hospital's
                            // departments are inserted. With several hospitals, the list therefore
                            // fills in one hospital at a time.
                            // From now on, onCreate loads from the database instead of the
                            // network.
                            PrefernceManager.saveaData(mActivity, "locationstatus", "true");
                            setAdaper();
                        }
                    }
                } catch (Exception ignored) {
                }
                // Counted after the try, so a reply that fails to parse still answers for its
                // hospital and cannot keep the dialog open.
                hospitalAnswered();
            }

            @Override
            public void responseFailure(String failureMsg) {
                // A failed request also counts, so one unreachable hospital does not block the
                // dialog.
                hospitalAnswered();
            }
        });
    }

    /**
     * optString yields an empty string for missing keys, so a department with absent fields still
     * produces a model. A missing "Doctor" array throws inside the try and leaves the department
     * with no new doctors.
     */
    private SpecialityModel getSpecialityModel(JSONObject jsonObject, String Location) {
        specialityModel = new SpecialityModel();
        specialityModel.setId(jsonObject.optString("DepartmentId"));
        specialityModel.setmDptTitle(jsonObject.optString("DepartmentName"));
        specialityModel.setmDptDescription(jsonObject.optString("Description"));
        specialityModel.setmDptImage(jsonObject.optString("Image"));
        specialityModel.setmType(jsonObject.optString("Type"));
        specialityModel.setCountryId(jsonObject.optString("CountryId"));
        specialityModel.setHospitalId(jsonObject.optString("HospitalId"));
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("Doctor");
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(x);
                // Each doctor inherits the department id, country, hospital id, title and the
                // hospital-list location of the department being parsed.
                doctorsModelArrayList.add(getDoctorModelValues(jsonObject1, specialityModel.getId(), specialityModel.getCountryId(), specialityModel.getHospitalId(), specialityModel.getmDptTitle(), Location));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The shared list is attached, so every department of one reply refers to the same list
        // holding all doctors parsed so far.
        specialityModel.setDoctorsModelArrayList(doctorsModelArrayList);
        return specialityModel;
    }

    /**
     * Department id, country, hospital, department name and location come from the parent
     * department and the hospital list. Id, name, image, type, fees, the second-opinion flag and
     * the appointment type are read from the doctor object itself.
     */
    private DoctorsModel getDoctorModelValues(JSONObject subObject, String mDocDptId, String mCountryID, String mHospitalID, String mDocDeptName, String mLocation) {
        docModel = new DoctorsModel();
        docModel.setmDocId(subObject.optString("DoctorId"));
        docModel.setmDocName(subObject.optString("DoctorName"));
        docModel.setmDocImage(subObject.optString("Image"));
        docModel.setmCountryID(mCountryID);
        docModel.setmHospitalID(mHospitalID);
        docModel.setmLocation(mLocation);
        docModel.setmDocDeptName(mDocDeptName);
        docModel.setmType(subObject.optString("Type"));
        docModel.setmFees(subObject.optString("Fees"));
        docModel.setmStringFees(subObject.optString("FeesString"));
        docModel.setmDocDptId(mDocDptId);
        docModel.setmIsSecondOpinion(subObject.optString("IsSecondOpinion"));
        docModel.setmAppointmentTypeId(subObject.optString("AppointmentTypeId"));
        return docModel;
    }

    public void setActionBar() {
    }

    public void getPassIntent(String title, int position) {
        Intent intent;
        // position indexes searchStrings, which is built in step with the unfiltered list
        if (position < docModelArrayListserch.size() && docModelArrayListserch.get(position).getmDocName().equalsIgnoreCase(title)) {
            intent = new Intent(mActivity, DoctorDetailActivity.class);
            // The fee is kept in preferences under "doctorfees", and the second-opinion flag and
            // doctor id travel as extras.
            PrefernceManager.saveaData(mActivity, "doctorfees", docModelArrayListserch.get(position).getmFees());
            intent.putExtra("IsSecondOpinion", docModelArrayListserch.get(position).getmIsSecondOpinion());
            intent.putExtra("DoctorId", docModelArrayListserch.get(position).getmDocId());
            startActivity(intent);
            // Cleared so the next search starts empty once the detail screen is open.
            txtSearch.setText("");
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows only doctors whose department name equals the title exactly, case included, although
     * the listeners match the text ignoring case. Example: picking "Cardiology" keeps every
     * unfiltered doctor with that department; a name not in arrayDepartment only shows the no-data
     * toast and leaves the list as it was.
     */
    public void departmentSearch(String title, int position) {
        if (!title.equals("")) {
            if (arrayDepartment.contains(title)) {
                docModelArrayList = new ArrayList<DoctorsModel>();
                for (int i = 0; i < docModelArrayListserch.size(); i++) {
                    if (docModelArrayListserch.get(i).getmDocDeptName().equals(title)) {
                        docModelArrayList.add(docModelArrayListserch.get(i));
                    }
                }
                mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
                lstMenus.setAdapter(mDoclistAdapter);
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
            }
        } else {
            // An empty title shows the unfiltered list itself, so the shown list and the
            // unfiltered list become the same object.
            docModelArrayList = new ArrayList<DoctorsModel>();
            docModelArrayList = docModelArrayListserch;
            mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
            lstMenus.setAdapter(mDoclistAdapter);
        }
    }

    /**
     * Same flow as departmentSearch, but compares each doctor's location, which is the hospital
     * name from the hospital list.
     */
    public void loactionSearch(String title, int position) {
        if (!title.equals("")) {
            if (arrayHospital.contains(title)) {
                docModelArrayList = new ArrayList<DoctorsModel>();
                for (int i = 0; i < docModelArrayListserch.size(); i++) {
                    if (docModelArrayListserch.get(i).getmLocation().equals(title)) {
                        docModelArrayList.add(docModelArrayListserch.get(i));
                    }
                }
                mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
                lstMenus.setAdapter(mDoclistAdapter);
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
            }
        } else {
            docModelArrayList = new ArrayList<DoctorsModel>();
            docModelArrayList = docModelArrayListserch;
            mDoclistAdapter = new DoctorsListAdapter(mActivity, docModelArrayList);
            lstMenus.setAdapter(mDoclistAdapter);
        }
    }

    /**
     * Fetches the hospital list in the user's language, fills the id and name lists, and then
     * starts the department requests for every hospital.
     */
    public void getLocationsApiPrfernce() {
        try {
            new InternetManager("https://api.medical-portal.example/api/Settings/HospitalList?Type=Hospital" + PrefernceManager.getLanguageAPI(mActivity)).getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    arrayLocation = new ArrayList<>();
                    arrayLocationname = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Id and LocationName are added in the same step, keeping the two
                                // lists index-aligned.
                                arrayLocation.add(object.optString("Id"));
                                arrayLocationname.add(object.optString("LocationName"));
                            }
                            // A department request is started per hospital once arrayLocation
                            // holds every entry.
                            requestAllHospitalDepartments();
                            // The refresh spinner stops as soon as the department requests have
                            // been started, not when they reply.
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            // With no hospitals, no department request will reply, so the dialog
                            // is dismissed here directly.
                            dismissProgress();
                        }
                    } catch (Exception e) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A hospital list that cannot be parsed ends the first-run wait, because
                        // no department requests were started.
                        dismissProgress();
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFailure(String failureMsg) {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed hospital request closes both the spinner and the dialog, leaving
                    // the cached list or an empty screen.
                    dismissProgress();
                }
            });
        } catch (Exception e) {

        }
    }
}
