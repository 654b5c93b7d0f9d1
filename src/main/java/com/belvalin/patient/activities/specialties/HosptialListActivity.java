/*
 * Shows the hospitals of the country whose id arrives in the "id" extra, reading them from the
 * local MedienDB first and calling the API only when the cache has no rows. Search suggestions
 * follow the same pattern: they are read from the database, or fetched, stored and then read back,
 * and the text field's adapter is built from the result. Each API batch is parsed into
 * HospitalModel, SpecialityModel and DoctorsModel objects and written to the database, and the
 * list is then rebuilt from those rows. "Load more" requests the next batch using the current list
 * size as the offset, while pull-to-refresh clears the country's cache and starts again from zero.
 * A chosen suggestion opens another hospital list, a doctor screen or a department list, depending
 * on its type.
 */
package com.belvalin.patient.activities.specialties;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;
import com.belvalin.patient.adapters.HospitalListAdapter;
import com.belvalin.patient.animations.AVLoadingIndicatorView;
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

/**
 * Acts as its own pull-to-refresh listener; initialiseUI registers it and onRefresh handles the
 * gesture.
 */
public class HosptialListActivity extends AppCompatActivity
implements APIConstants,JsonTagConstants,SwipeRefreshLayout.OnRefreshListener{
	private ListView lstMenus;
	private HospitalListAdapter mHospitalAdapter;
	/**
	 * The adapter that is actually attached to lstMenus; setHospitallIstAdapter rebuilds it each
	 * time the cached rows are shown.
	 */
	private HospitalListAdapter mspecialAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Holds parsed API hospitals during a fetch and is then replaced by database rows in
	 * getHospitalLocalDB; its size becomes the offset for the next page.
	 */
	private ArrayList<HospitalModel > hospitalModelArrayList;
	/**
	 * Every doctor parsed across all departments of the current batch; it is reset before each
	 * fetch.
	 */
	private ArrayList<DoctorsModel > doctorsModelArrayList;
	private AVLoadingIndicatorView loadingIndicatorView;
	/**
	 * Set to 1 when the last API batch held five or more hospitals, so more may follow, and to 2
	 * when it held fewer; getHospitalLocalDB reads it to show or hide "Load more".
	 */
	private int flag=1;
	/**
	 * The count sent to the API: 0 on first load and after refresh, otherwise the list size before
	 * "Load more" was tapped.
	 */
	private int pageCount=0;
	/**
	 * Index into searchModelArrayList of the last suggestion whose name exactly matched the search
	 * text; it keeps its old value when nothing matches.
	 */
	int position;
	private String typeStatus;
	/**
	 * This list and searchStrings are filled together, so index i in both refers to the same
	 * suggestion and a matched string's index selects its model.
	 */
	private ArrayList<SearchModel> searchModelArrayList;
	private ArrayList<String> searchStrings;
	DoctorsModel docModel;

	   MedienDB db;

	private ImageView mBackButton;
	public static String status="0";
	private Activity mActivity;
	public static TextView mTitleTextView;
	AutoCompleteTextView txtSearch;
	SearchModel searchModel;
	SpecialityModel specialityModel;
	/**
	 * All departments parsed in the current batch, across every hospital; they are written to the
	 * department table after parsing.
	 */
	private ArrayList<SpecialityModel > specialityModelArrayList;
	 private TextView txtLoadMore;
		private ImageView imgSearch;
		public static LinearLayout lnrSearch;
		HospitalModel hospitalModel;
	String selectedLocationid;
	String mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialities);

		mActivity=this;
		// The database is opened before any loading because both local loaders below query it
		// straight away.
		db = new MedienDB(mActivity);
		db.open();
		getIntentDatas();
		// Must run before the loaders, which use txtSearch, txtLoadMore and swipeRefreshLayout.
		initialiseUI();
		setActionBar();
		getSerachLocalDB();
		// The country id serves both as the cache key for local rows and as CountryId in the API
		// request.
		getHospitalLocalDB(getIntent().getStringExtra("id"));
	}

	@Override
	protected void onDestroy() {
		db.close();
		// The static view references are cleared only while they still point at this instance's
		// views. If another instance of this screen, for example one opened from a "Country"
		// suggestion, has since reassigned them, its references survive.
		if (lnrSearch != null && lnrSearch == findViewById(R.id.lnrSearch)) {
			lnrSearch = null;
		}
		if (mTitleTextView != null && mTitleTextView == findViewById(R.id.custom_header_title_text)) {
			mTitleTextView = null;
		}
		super.onDestroy();
	}

	private void getIntentDatas()
	{
		// mode is handed on to HospitalListAdapter when the list is built.
		mode = this.getIntent().getStringExtra("activitymode");
		selectedLocationid = this.getIntent().getStringExtra("locationId");
	}


	public void setActionBar() {

	}

	private void initialiseUI()
	{


		findViewById(R.id.pulltoRe).setVisibility(View.VISIBLE);


	     try {
		    hospitalModelArrayList=new ArrayList<>();
		    specialityModelArrayList=new ArrayList<>();
		    doctorsModelArrayList=new ArrayList<>();
		    loadingIndicatorView=findViewById(R.id.indicator);

			swipeRefreshLayout=findViewById(R.id.swipe_refresh_layout);
		    lstMenus=findViewById(R.id.lstMenus);

			mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
			mTitleTextView.setText(getResources().getString(R.string.hospital));
			txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
			txtSearch.setText("");

			lnrSearch = (LinearLayout) findViewById(R.id.lnrSearch);
			swipeRefreshLayout=findViewById(R.id.swipe_refresh_layout);
			txtLoadMore=findViewById(R.id.txtLoadMore);
			txtLoadMore.setVisibility(View.VISIBLE);

			imgSearch = (ImageView) findViewById(R.id.imgSearch);

			lnrSearch.setVisibility(View.VISIBLE);
			txtLoadMore =  findViewById(R.id.txtLoadMore);
			txtLoadMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The offset is taken before the lists are reset. With 5 hospitals shown, for
					// example, the request goes out with count=5, and the new batch is parsed into
					// empty lists.
					pageCount=hospitalModelArrayList.size();
					hospitalModelArrayList=new ArrayList<>();
					specialityModelArrayList=new ArrayList<>();
					doctorsModelArrayList=new ArrayList<>();
					getCompleteListAPI(pageCount,getIntent().getStringExtra("id"));

				}
			});
			swipeRefreshLayout.setOnRefreshListener(this);
			swipeRefreshLayout.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
			// The number of pixels the content will move
			swipeRefreshLayout.setDistanceToTriggerSync(20);
			// Set the size of the progress indicator
			swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
			txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The match is found by text instead of the position argument, because a
					// filtered dropdown's positions do not line up with indices in searchStrings.
					// With duplicate names, the last match wins.
					for(int i=0;i<searchStrings.size();i++)
					{
						if(txtSearch.getText().toString().equals(searchStrings.get(i)))
						{
							HosptialListActivity.this.position=i;
						}
					}
					typeStatus="noload";
					// The suggestion's type picks the target. "Country" reopens this screen for
					// that country id, "Practitioner" opens MedicalCenterDoctorActivity with
					// "DoctorId", and any other type opens DepartmentListActivity with "Id". The
					// field is cleared so it is empty on return.
					if(searchModelArrayList.get(HosptialListActivity.this.position).getmType().equals("Country"))
					{
						Intent intent=new Intent(mActivity,HosptialListActivity.class);
						intent.putExtra("id",searchModelArrayList.get(HosptialListActivity.this.position).getmId());
						mActivity.startActivity(intent);
						txtSearch.setText("");
					}else if(searchModelArrayList.get(HosptialListActivity.this.position).getmType().equals("Practitioner"))
					{
						String providerHeader=getResources().getString(R.string.hospital);
						Intent intent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
						intent.putExtra("DoctorId",searchModelArrayList.get(HosptialListActivity.this.position).getmId());
						intent.putExtra("providerHeader",providerHeader);
						mActivity.startActivity(intent);
						txtSearch.setText("");

					}else {
						Intent intent = new Intent(mActivity, DepartmentListActivity.class);

						intent.putExtra("Id", searchModelArrayList.get(HosptialListActivity.this.position).getmId());
						mActivity.startActivity(intent);
						txtSearch.setText("");
					}
					Utils.hideKeyBoard(mActivity);
				}
			});

			txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only the Done action is handled. Returning false leaves the event unconsumed
					// for default handling.
					if(actionId== EditorInfo.IME_ACTION_DONE){
						if(!txtSearch.getText().toString().equals(""))
						{
							// If nothing matches, position keeps an earlier value, but serchKey
							// only indexes with it after confirming that the text is in
							// searchStrings, and in that case this loop has already set it.
							for(int i=0;i<searchStrings.size();i++)
							{
								if(txtSearch.getText().toString().equals(searchStrings.get(i)))
								{
									position=i;
								}
							}
							serchKey(txtSearch.getText().toString(),position);
							Utils.hideKeyBoard(mActivity);
						}
						else
						{
							Toast.makeText(mActivity,getResources().getString(R.string.search_error),Toast.LENGTH_SHORT).show();
							Utils.hideKeyBoard(mActivity);

						}
					}
					return false;
				}
			});
			if(Utils.checkInternetConnection(mActivity)) {
				PrefernceManager.getaData(mActivity, "profilecountryid").equals("");
			}

			else {
				Utils.showtoast(mActivity,getResources().getString(R.string.common_error_msg));
			}

		}catch (Exception e) {

	   }
	}
	public void serchKey(String key,int position)
	{
		// The contains check guards the index lookup. For a key found at index 3, for example,
		// position is 3 and the type of model 3 decides the screen.
		if(searchStrings.contains(key))
		{

			if(searchModelArrayList.get(position).getmType().equals("Country"))
			{
				Intent intent=new Intent(mActivity,HosptialListActivity.class);
				intent.putExtra("id",searchModelArrayList.get(position).getmId());
				mActivity.startActivity(intent);

				txtSearch.setText("");
			}else if(searchModelArrayList.get(position).getmType().equals("Practitioner")){

				System.out.println("26082016 ID::"+searchModelArrayList.get(position).getmId());

				String providerHeader=getResources().getString(R.string.hospital);
				Intent intent = new Intent(mActivity, MedicalCenterDoctorActivity.class);

				intent.putExtra("providerHeader",providerHeader);
				intent.putExtra("DoctorId",searchModelArrayList.get(position).getmId());
				mActivity.startActivity(intent);

				txtSearch.setText("");
			}else{

				Intent intent=new Intent(mActivity,DepartmentListActivity.class);
				intent.putExtra("Id",searchModelArrayList.get(position).getmId());
				mActivity.startActivity(intent);

				txtSearch.setText("");
			}
		}

		else{
			Toast.makeText(mActivity,getResources().getString(R.string.nodata_found),Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Builds one department from JSON; optString gives "" for missing keys. The department's id,
	 * country, hospital id and title are copied into each of its doctors.
	 */
	private SpecialityModel getModelValues(JSONObject jsonObject,String hospitalType)
	{
		specialityModel=new SpecialityModel();
		specialityModel.setId(jsonObject.optString("DepartmentId"));
		specialityModel.setmDptTitle(jsonObject.optString("DepartmentName"));
		specialityModel.setmDptDescription(jsonObject.optString("Description"));
		specialityModel.setmDptImage(jsonObject.optString("Image"));
		specialityModel.setmType(jsonObject.optString("Type"));
		specialityModel.setCountryId(jsonObject.optString("CountryId"));
		specialityModel.setHospitalId(jsonObject.optString("HospitalId"));
		ArrayList<DoctorsModel> departmentDoctors = new ArrayList<>();
		try {
			JSONArray doctorsArray = jsonObject.getJSONArray("Doctor");
			for (int i = 0; i < doctorsArray.length(); i++) {
				JSONObject doctors = doctorsArray.getJSONObject(i);
				DoctorsModel doctor = getDoctorModelValues(doctors, specialityModel.getId(), specialityModel.getCountryId(), specialityModel.getHospitalId(), specialityModel.getmDptTitle());
				// Each doctor goes into both the activity-wide list and the department's own list.
				doctorsModelArrayList.add(doctor);
				departmentDoctors.add(doctor);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}



		// HospitalName is set only when the parent hospital's Type is "Hospital".
		if(hospitalType.equals("Hospital")) {
			specialityModel.setHospitalName(jsonObject.optString("HospitalName"));
		}

		specialityModel.setDoctorsModelArrayList(departmentDoctors);
		return specialityModel;
	}



	@Override
	protected void onResume() {
		super.onResume();

	}
	//Autocomplete TextView API calling
	public void getAutotextAPi()
	{

		// Fetches every suggestion, stores each one in the search table, then rebuilds the adapter
		// through getSerachLocalDB.
		final String url="https://api.clinic.example/api/Settings/Country_HospitalList";
		new InternetManager(url).getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String success) {
				try {
					System.out.println("serach list" + success);
					// Both lists are recreated first, because setModels appends to searchStrings
					// as a side effect.
					searchModelArrayList = new ArrayList<SearchModel>();
					searchStrings = new ArrayList<String>();
					JSONArray serachArray = new JSONArray(success);
					for (int i = 0; i < serachArray.length(); i++) {
						JSONObject jsonObjserach = serachArray.getJSONObject(i);
						searchModelArrayList.add(setModels(jsonObjserach));
					}
			   for(int i=0;i<searchModelArrayList.size();i++)
               {
                      db.insertSearch(searchModelArrayList.get(i).getmId(),searchModelArrayList.get(i).getmName(),
					  searchModelArrayList.get(i).getmType());
               }

					// The cache is re-read only when something arrived. For an empty response,
					// getSerachLocalDB would find an empty table and call this API again.
					if (!searchModelArrayList.isEmpty()) {
						getSerachLocalDB();
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void responseFailure(String failure) {

			}
		});
	}
	private SearchModel setModels(JSONObject jsonObjects) {
		searchModel = new SearchModel();
		searchModel.setmId(jsonObjects.optString("Id"));
		searchModel.setmName(jsonObjects.optString("Name"));

		searchModel.setmType(jsonObjects.optString("Type"));
		// Appending here keeps searchStrings index-aligned with searchModelArrayList.
		searchStrings.add(searchModel.getmName());
		return searchModel;
	}
	// Hardware back button implement
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Utils.hideKeyBoard(mActivity);
		finish();
	}


	// Complete details Api calling


	private void getCompleteListAPI(final int count, final String id)
	{
		// The indicator is hidden again once the response has been processed or parsing fails.
		loadingIndicatorView.setVisibility(View.VISIBLE);
		// Built from the country id and the count offset, with HospitalId fixed at 0.
		final String url= "https://api.clinic.example/api/Settings/AllSearchList?CountryId=" +id +"&count="+String.valueOf(count)+"&HospitalId=0";

		new InternetManager(url).getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String success) {
				try {

					JSONArray jsonArray = new JSONArray(success);
					// The response is an array of objects, each holding a "Hospital" array.
					if(jsonArray.length()>0) {

						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject hospital = jsonArray.getJSONObject(i);
							JSONArray hospitalArray = hospital.getJSONArray("Hospital");

							// A batch of five or more is treated as a full page. For example, 5
							// hospitals set flag 1 and show "Load more", while 3 set flag 2 and
							// hide it.
							if(hospitalArray.length()>=5){
								flag=1;
								txtLoadMore.setVisibility(View.VISIBLE);
							}else{
								flag=2;
								txtLoadMore.setVisibility(View.GONE);
							}
							if(hospitalArray.length()>0) {
								for (int j = 0; j < hospitalArray.length(); j++) {

									JSONObject jsonObject = hospitalArray.getJSONObject(j);
									hospitalModelArrayList.add(setHospitalModel(jsonObject));

								}
								// Inserts every hospital gathered so far in this response, along
								// with the fields that getHospitalLocalDB later reads back.
								for(int j=0;j<hospitalModelArrayList.size();j++)
								{
									db.insertHospital(hospitalModelArrayList.get(j).getmHospitalId(),
											hospitalModelArrayList.get(j).getmCountryId(),hospitalModelArrayList.get(j).getmHospitalName(),
											hospitalModelArrayList.get(j).getMhospitalImage(),hospitalModelArrayList.get(j).getmHospitalType(),hospitalModelArrayList.get(j).getmDiscription());
								}

								// Departments are written only when at least one was parsed in
								// this batch.
								if(specialityModelArrayList.size()>0) {
									for (int j = 0; j < specialityModelArrayList.size(); j++) {
										db.insertDepartment(specialityModelArrayList.get(j).getId(),
												specialityModelArrayList.get(j).getCountryId(),
												specialityModelArrayList.get(j).getHospitalId(),
												specialityModelArrayList.get(j).getHospitalName(),
												specialityModelArrayList.get(j).getmDptTitle(),
												specialityModelArrayList.get(j).getmDptDescription(),
												specialityModelArrayList.get(j).getmDptImage(),
												specialityModelArrayList.get(j).getmType());
									}
									if(doctorsModelArrayList.size()>0) {
										for (int j = 0; j < doctorsModelArrayList.size(); j++) {
										}
									}
								}
								// Shows the page through the database path. After the inserts
								// above, getCountryHospitals(id) is expected to return rows, so the
								// adapter gets built.
								getHospitalLocalDB(getIntent().getStringExtra("id"));
							}else{
								// An empty hospital array only stops the refresh spinner; no rows
								// are written.
								swipeRefreshLayout.setRefreshing(false);
							}

						}
						loadingIndicatorView.setVisibility(View.GONE);

					}else {
						swipeRefreshLayout.setRefreshing(false);
						loadingIndicatorView.setVisibility(View.GONE);
					}

				}
				catch (Exception e)
				{
					// On any parsing failure, both progress indicators are stopped so the screen
					// does not stay busy.
					e.printStackTrace();
					swipeRefreshLayout.setRefreshing(false);
					loadingIndicatorView.setVisibility(View.GONE);
				}
			}

			@Override
			public void responseFailure(String failure) {

			}
		});
	}
	// Set Menu List
	private void setHospitallIstAdapter() {
		// A new adapter is built over the current list on every call, and the pull-to-refresh
		// spinner is stopped.
		mspecialAdapter = new HospitalListAdapter(mActivity, hospitalModelArrayList,mode);
		lstMenus.setAdapter(mspecialAdapter);
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Builds one hospital. Its departments go both to the activity-wide specialityModelArrayList,
	 * which feeds the database writes, and to the hospital's own list. The hospital's Type is
	 * passed down and decides whether each department gets HospitalName.
	 */
	private HospitalModel setHospitalModel(JSONObject object)
	{
		hospitalModel=new HospitalModel();
		hospitalModel.setmHospitalId(object.optString("Id"));
		hospitalModel.setmCountryId(object.optString("CountryId"));
		hospitalModel.setmHospitalName(object.optString("HospitalName"));
		hospitalModel.setMhospitalImage(object.optString("Image"));
		hospitalModel.setmHospitalType(object.optString("Type"));
		hospitalModel.setmDiscription(object.optString("Description"));
		ArrayList<SpecialityModel> hospitalSpecialities = new ArrayList<>();
		try {
			JSONArray jsonArray=object.getJSONArray("Department");
			for (int i = 0; i <jsonArray.length() ; i++) {
				JSONObject deptObject=jsonArray.getJSONObject(i);
				SpecialityModel speciality = getModelValues(deptObject,hospitalModel.getmHospitalType());
				specialityModelArrayList.add(speciality);
				hospitalSpecialities.add(speciality);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		hospitalModel.setSpecialityModelArrayList(hospitalSpecialities);
		return hospitalModel;
	}

	@Override
	public void onRefresh() {
		if (Utils.checkInternetConnection(mActivity)) {
			// Clearing the cached rows for this country makes getHospitalLocalDB find nothing and
			// refetch from the API. The fetch starts again from offset 0.
			pageCount=0;
			db.clearHosptalDBTable(this.getIntent().getStringExtra("id"));
			// The lists are reset so that the fetched batch is not mixed with earlier entries.
			hospitalModelArrayList=new ArrayList<>();
			specialityModelArrayList=new ArrayList<>();
			doctorsModelArrayList=new ArrayList<>();
			getHospitalLocalDB(getIntent().getStringExtra("id"));
			// The search adapter is rebuilt as well, going through the same cache-or-API path.
			getSerachLocalDB();

		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
		}
	}

	public void getHospitalLocalDB(String id)
	{
		// Cached rows never stay mixed with earlier API results, because the list is replaced
		// before the query.
		hospitalModelArrayList=new ArrayList<HospitalModel>();

		List<HospitalModel> hospitals = db.getCountryHospitals(id);
		// An empty cache triggers the API call, which writes rows and then calls back into this
		// method to show them.
		if (hospitals.isEmpty()) {

			if (Utils.checkInternetConnection(mActivity)) {
			// pageCount is 0 on first load and after refresh, so the fetch starts from the first
			// batch.
			getCompleteListAPI(pageCount,id);
			} else {

				Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
			}
		} else {

			// flag starts at 1, so on a cache hit before any fetch, "Load more" is shown.
			if (flag == 1) {
				txtLoadMore.setVisibility(View.VISIBLE);
			} else {
				txtLoadMore.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
			}

			for (HospitalModel it : hospitals) {
				hospitalModelArrayList.add(it);

			}

			// Reached only with at least one cached row, so the adapter is never built over an
			// empty cache.
			setHospitallIstAdapter();
		}

	}


	/**
	 * The department id, country, hospital id and department name come from the parent department
	 * instead of the doctor's JSON.
	 */
	private DoctorsModel getDoctorModelValues(JSONObject jsonObject,String deptId,String countryId,String hospitalId,String departmentName)
	{
		docModel=new DoctorsModel();
		docModel.setmDocId(jsonObject.optString("DoctorId"));
		docModel.setmDocName(jsonObject.optString("DoctorName"));
		docModel.setmDocImage(jsonObject.optString("Image"));
		docModel.setmCountryID(countryId);
		docModel.setmHospitalID(hospitalId);
		docModel.setmType(jsonObject.optString("Type"));
		docModel.setmDocDptId(deptId);
		docModel.setmFees(jsonObject.optString("Fees"));
		docModel.setmStringFees(jsonObject.optString("FeesString"));
		docModel.setmDocDeptName(departmentName);
		return docModel;
	}


	public void getSerachLocalDB()
	{
		// Both lists are recreated together so they stay index-aligned.
		searchModelArrayList = new ArrayList<SearchModel>();
		searchStrings = new ArrayList<String>();
		List<SearchModel> serach = db.getSerach();
		// An empty search table triggers the suggestion API, which refills the table and calls
		// back here.
		if (serach.isEmpty()) {

			if (Utils.checkInternetConnection(mActivity)) {
				getAutotextAPi();
			} else {
				Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
			}

		} else {
			for (SearchModel it : serach) {
				searchModelArrayList.add(it);
				searchStrings.add(it.getmName());

			}
			System.out.println(searchStrings.toString()+"searchStrings 06092016:::");
			ArrayAdapter<String> autoArray = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, searchStrings);
			autoArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Suggestions appear after the first typed character.
			txtSearch.setThreshold(1);
			txtSearch.setAdapter(autoArray);
			// setDropDownHeight takes pixels, so the dropdown is 150 pixels tall.
			txtSearch.setDropDownHeight(150);
		}
	}
}
