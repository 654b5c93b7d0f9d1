/*
 * Shows the practitioners of one department, read from the local database, as a list. onCreate
 * opens the database before initialiseUI runs. initialiseUI reads the department name from the
 * launching intent, sets the title and hides the refresh and search controls, then calls
 * getLaoctionLacalDB. That method keeps only entries of type "Practitioner" and passes them to
 * setHospitalList, which attaches a new adapter to the list. The database stays open until
 * onDestroy closes it.
 */
package com.belvalin.patient.activities.doctors;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.adapters.HomeDocotrsAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.TimeSloteModel;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDoctorsList extends AppCompatActivity implements APIConstants, JsonTagConstants {

	private Activity mActivity;

	private HospitalLocationsModel hospitalLocationsModel;
	/**
	 * Nothing in this class adds to this list, so the adapter is always built with an empty
	 * time-slot list.
	 */
	private ArrayList<TimeSloteModel> timeSloteModelArrayList = new ArrayList<>();

	private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
	private ListView lstMenus;
	private HomeDocotrsAdapter specialityAdapter;
	public TextView mTitleTextView;
	private String departmentName;

	private AutoCompleteTextView txtSearch;
	/**
	 * Static, so it holds the search bar of the most recently created instance until that instance
	 * is destroyed.
	 */
	public static LinearLayout lnrSearch;
	private ImageView imgSearch;
	private ArrayList<String> searchStrings, searchDoctorsName;
	private TextView txtLoadMore;
	private MedienDB db;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialities);
		mActivity = DepartmentDoctorsList.this;
		db = new MedienDB(mActivity);
		// Must come before initialiseUI, because initialiseUI queries the database through
		// getLaoctionLacalDB.
		db.open();
		initialiseUI();
		setActionBar();
	}

	@Override
	protected void onDestroy() {
		if (db != null) {
			db.close();
		}
		// Compares against this activity's own view, so destroying an older instance does not
		// clear the static reference held by a newer one.
		if (lnrSearch != null && lnrSearch == findViewById(R.id.lnrSearch)) {
			lnrSearch = null;
		}
		super.onDestroy();
	}

	private void initialiseUI() {

		ImageView refresh = (ImageView) findViewById(R.id.pulltoRe);
		refresh.setVisibility(View.GONE);

		// Any exception here is swallowed, so setup stops at the failing step and the activity
		// stays open.
		try {
			departmentName = getIntent().getStringExtra("departmentName");
			hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();

			lstMenus = (ListView) findViewById(R.id.lstMenus);
			mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
			mTitleTextView.setText(departmentName);

			txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
			txtSearch.setHint(getResources().getString(R.string.searchdocotrs_hint));
			lnrSearch = (LinearLayout) findViewById(R.id.lnrSearch);
			imgSearch = (ImageView) findViewById(R.id.imgSearch);
			// Nothing in this class makes the search bar visible again.
			lnrSearch.setVisibility(View.GONE);
			txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
			getLaoctionLacalDB(departmentName);
		} catch (Exception e) {

		}

	}


	// Loads the department's practitioners from the local database into the list
	public void getLaoctionLacalDB(String speciality) {

		try {
			// The lists are recreated on every call, so a repeated call replaces the earlier
			// results instead of appending to them.
			hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();

			searchStrings = new ArrayList<String>();
			searchDoctorsName = new ArrayList<String>();

			List<HospitalLocationsModel> objectList = db.getDoctorDepartment(speciality);
			// On an empty result only a toast is shown and no adapter is set.
			if (objectList.isEmpty()) {
				Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
			} else {
				for (HospitalLocationsModel model : objectList) {
					// The type must match exactly, including case. A null type throws here, and
					// the catch below then skips setHospitalList.
					if (model.getmType().equals("Practitioner")) {
						hospitalLocationsModelArrayList.add(model);
					}
				}
				setHospitalList();
			}
		} catch (Exception r) {


		}
	}

	private void setHospitalList() {
		// A new adapter is built on every call instead of refreshing an existing one.
		specialityAdapter = new HomeDocotrsAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList);

		lstMenus.setAdapter(specialityAdapter);
	}



	public void setActionBar(){

	}




}
