/*
 * Shows the signed-in patient's appointments, loaded from the server page by page into a
 * RecyclerView. onCreateView builds the views, tints the header with the saved app color and
 * requests the first page at offset 0. The load-more button requests further pages and swipe
 * refresh requests fresh ones. Each successful response is saved under the "videolist" preference,
 * and setAdapter reads it back, appends its rows grouped by status and decides whether load more
 * stays visible. serverRowCount is shared by the request and setAdapter: the request sets it to
 * the offset asked for and setAdapter adds the page length, so it ends as the next offset.
 */
package com.belvalin.patient.activities.dashboard;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.provider_lists.AppoinmentListFragAdapter;
import com.belvalin.patient.activities.videosession.AddVideoSessionActivity;
import com.belvalin.patient.activities.videosession.VideoHinitTutorialActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AppoinmentModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AppointmentFragment extends Fragment implements APIConstants, JsonTagConstants, URLConstants, SwipeRefreshLayout.OnRefreshListener  {

	View myView;
	ImageView imgView;
	TextView headerText;
	/**
	 * Parsed from the saved app color string with Color.parseColor, which throws
	 * IllegalArgumentException on a string it does not recognize; it tints the header icon and
	 * text.
	 */
	int AppMainColor;
	RelativeLayout empty_appointment;
	ProgressBar indicator;
	 private ImageView imgHint;
	public static String isFeedBackPressed;
	Button txtLoadMore;
	private FragmentActivity mActivity;
	/**
	 * Offset passed to the next load-more request; the click handler sets it from serverRowCount
	 * before sending.
	 */
	private int pageCount = 0;
	private ImageView mBackButton;
	public static String isFeedBackListEmpty = "true";
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	private AppoinmentListFragAdapter mAppoinmentlistAdapter;
	private RecyclerView theListView;
	private LinearLayout layoutDots;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView.LayoutManager layoutManager;
	AppoinmentModel appoinentModel;
	/**
	 * Rows shown so far, across every page loaded since the view was built or last refreshed;
	 * onRefresh swaps in a new list before reloading.
	 */
	ArrayList<AppoinmentModel> appoinentModelArrayList;
	/**
	 * Rows the server has returned so far, counted before the status filter in setAdapter, so it
	 * can exceed the list size. Example: a first page of 20 rows with 2 statuses outside the six
	 * kept gives 20 here but 18 rows in the list.
	 */
	private int serverRowCount = 0;
	int flag=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.fragment_appointment, container,
				false);
		mActivity=getActivity();
		AppMainColor=Color.parseColor(PrefernceManager.getApp_Color(mActivity));

		imgView = (ImageView) myView.findViewById(R.id.imgview);
		headerText = (TextView) myView.findViewById(R.id.header);
		imgView.setColorFilter(AppMainColor);
		headerText.setTextColor(AppMainColor);
		indicator = (ProgressBar) myView.findViewById(R.id.indicator);
		theListView = (RecyclerView) myView
				.findViewById(R.id.mainListView);
		theListView.setHasFixedSize(true);
		empty_appointment = (RelativeLayout) myView
				.findViewById(R.id.emptyview);
		appoinentModelArrayList =new ArrayList<AppoinmentModel>();
		imgHint = (ImageView) myView.findViewById(R.id.imgHint);
		imgHint.setVisibility(View.VISIBLE);
		PrefernceManager.saveaData(mActivity,"payment","false");
		imgHint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent myintent = new Intent(mActivity,VideoHinitTutorialActivity.class);
				startActivity(myintent);
			 }
		});
		// The load-more button is made in code and placed inside layoutDots, so showing or hiding
		// layoutDots shows or hides the button.
		txtLoadMore = new Button(mActivity);
		txtLoadMore.setText("Load more...");
		// View.setBackground only exists from API 16 (Jelly Bean), so older devices use
		// setBackgroundDrawable instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			txtLoadMore.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.button_transe));
		} else {
			txtLoadMore.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.button_transe));
		}
		layoutDots = (LinearLayout) myView.findViewById(R.id.layoutDots);
		layoutDots.addView(txtLoadMore);

		appoinentModelArrayList =new ArrayList<AppoinmentModel>();
		// The list stays hidden until setAdapter receives a non-empty page.
		theListView.setVisibility(View.GONE);
		// Offline, no request is made and neither the list nor the empty view is shown; only a
		// toast appears.
		if (Utils.checkInternetConnection(mActivity)) {
			indicator.setVisibility(View.VISIBLE);
			getAppoinmentListApi(0);
		} else {
			Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
		}
		swipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		txtLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The next page's offset is the number of rows the server has returned so far. For
				// example, 20 rows loaded gives count=20.
				pageCount = serverRowCount;
				// Hiding the dots removes the button while the page loads; setAdapter or
				// responseFailure sets them again.
				layoutDots.setVisibility(View.GONE);
				indicator.setVisibility(View.VISIBLE);
				getAppoinmentListApi(pageCount);
			}
		});
		setActionBar();
		return myView;

	}

	/**
	 * Method to set the action bar
	 */
	public void setActionBar() {
		// All three header icons are set to GONE below, so none of their click listeners can fire
		// while they stay hidden; the right icon's listener would clear "cancelstatus" and open
		// AddVideoSessionActivity.
		ImageView imgLeft=(ImageView) myView.findViewById(R.id.imgleft);
		ImageView imgRight=(ImageView) myView.findViewById(R.id.imgright);
		ImageView imgRightNext=(ImageView) myView.findViewById(R.id.imgrightnext);
		TextView mHeaderText=(TextView) myView.findViewById(R.id.header_title);
		imgLeft.setBackgroundResource(R.drawable.back);
		imgRight.setBackgroundResource(R.drawable.add);
		imgRightNext.setBackgroundResource(R.drawable.add);
		mHeaderText.setText(getResources().getString(R.string.more_appointments));
		imgLeft.setVisibility(View.GONE);
		imgRight.setVisibility(View.GONE);
		imgRightNext.setVisibility(View.GONE);
		imgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

			}
		});
		imgRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity, AddVideoSessionActivity.class);
				PrefernceManager.saveaData(mActivity,"cancelstatus","");
				mActivity.startActivity(intent);
			}
		});
		imgRightNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

			}
		});
		imgLeft.setBackgroundResource(R.drawable.back);
		// For Arabic the back arrow is mirrored horizontally with scaleX -1; any other language
		// keeps it unscaled.
		if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
			imgLeft.setScaleX(-1);
			imgLeft.setScaleY(1);
		}else{
			imgLeft.setScaleX(1);
			imgLeft.setScaleY(1);
		}
	}

	/**
	 * Requests the appointment list from the server
	 */
	private void getAppoinmentListApi(int count) {
		// Set to the requested offset here; setAdapter then adds the page's row count, so after a
		// page of 20 rows at offset 20 it reads 40, the offset of the next page.
		serverRowCount = count;
		if(flag==1) {
			flag=0;
		}


		// The query carries the patient id, the fixed TypeId=3, the row offset and the saved
		// language suffix, such as "&Language=ar" as written by HealthFragment.
		InternetManager futureAppoinmentList= new InternetManager("https://api.clinicportal.example/api/Appointment/AppointmentList?PatientId="+PrefernceManager.getSignUpUserId(mActivity) + "&TypeId=3&count="+count+PrefernceManager.getLanguageAPI(mActivity));
		futureAppoinmentList.getResponse(mActivity, new InternetManager.ResponseListener() {
			@
		Override
		public void responseSuccess(String response) {
			System.out.println("Response length:" + response.length());

			try {
				// The raw body must be saved before setAdapter runs, because setAdapter parses it
				// back from this preference rather than taking it as an argument.
				PrefernceManager.saveaData(mActivity,"videolist",response);
				JSONArray jsonArray = new JSONArray(response);
				// An empty page stops the refresh spinner and shows the empty view only when no
				// rows are held. Rows already held and the list's visibility are left as they are.
				if(jsonArray.length() == 0){
					layoutDots.setVisibility(View.GONE);
					swipeRefreshLayout.setRefreshing(false);
					if (appoinentModelArrayList.isEmpty()) {
						empty_appointment.setVisibility(View.VISIBLE);
					}
				}else{
					setAdapter();
				}

			} catch (Exception e) {
				// A body that is not a JSON array lands here and shows the empty view, whether or
				// not rows are already held.
				empty_appointment.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setRefreshing(false);
				Log.e("ehgdfdfdrfd", e.toString());
			}
			// The progress indicator is hidden on every success path, empty page or not.
			indicator.setVisibility(View.GONE);
		}

		@
		Override
		public void responseFailure(String response) {
			// Rows are held only when load more failed, so its dots come back over the list.
			if (appoinentModelArrayList.isEmpty()) {
				empty_appointment.setVisibility(View.VISIBLE);
			} else {
				layoutDots.setVisibility(View.VISIBLE);
			}
			indicator.setVisibility(View.GONE);
			swipeRefreshLayout.setRefreshing(false);
		}
	});
	}

	/**
	 * It acts as setter for adapter
	 */
	public void setAdapter() {
		try {
			// Reads back the page that responseSuccess saved just before calling this method.
			String mVideoList=PrefernceManager.getaData(mActivity,"videolist");

			JSONArray jsonArray =new JSONArray(mVideoList);

			if (jsonArray.length() == 0) {
				theListView.setVisibility(View.GONE);
				empty_appointment.setVisibility(View.VISIBLE);
				Toast.makeText(mActivity,getResources().getString(R.string.nodata_found).toString(),Toast.LENGTH_LONG).show();
			}else {

				empty_appointment.setVisibility(View.GONE);
				theListView.setVisibility(View.VISIBLE);
				// Counts every row on the page, including rows that the status passes below skip.
				serverRowCount += jsonArray.length();

				// Six passes append this page's rows grouped by status in the order Approved,
				// Requested, Cancelled, Rejected, Expired, Completed; server order is kept within
				// a group, and rows with any other status are left out. Example: a page
				// [Completed, Approved, Requested] appends Approved, Requested, Completed after
				// the rows already held. Grouping is per page, so an Approved row on page two
				// follows the Completed rows of page one.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.optString("AppointmentStatus").equals("Approved")) {
						appoinentModelArrayList.add(getModelValues(jsonObject));
					}
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.optString("AppointmentStatus").equals("Requested")) {
						appoinentModelArrayList.add(getModelValues(jsonObject));
					}
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.optString("AppointmentStatus").equals("Cancelled")) {
						appoinentModelArrayList.add(getModelValues(jsonObject));
					}
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.optString("AppointmentStatus").equals("Rejected")) {
						appoinentModelArrayList.add(getModelValues(jsonObject));
					}
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.optString("AppointmentStatus").equals("Expired")) {
						appoinentModelArrayList.add(getModelValues(jsonObject));
					}
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.optString("AppointmentStatus").equals("Completed")) {
						appoinentModelArrayList.add(getModelValues(jsonObject));
					}
				}


				// The load-more dots appear when this page held 20 rows, so more may follow. A
				// page of 15 rows hides them.
				if (jsonArray.length() >= 20) {
					pageCount = appoinentModelArrayList.size();
					layoutDots.setVisibility(View.VISIBLE);
				} else {
					layoutDots.setVisibility(View.GONE);
				}


				// The list can be empty here when no row on any loaded page has one of the six
				// kept statuses; the empty view is then shown.
				if(!appoinentModelArrayList.isEmpty()) {
					// A new adapter is built when none exists or the RecyclerView holds a
					// different one, as after onRefresh sets it to null; otherwise the existing
					// adapter is told that the list grew.
					if (mAppoinmentlistAdapter == null || theListView.getAdapter() != mAppoinmentlistAdapter) {
						mAppoinmentlistAdapter = new AppoinmentListFragAdapter(mActivity, appoinentModelArrayList, "direct");

						// use a linear layout manager
						layoutManager = new LinearLayoutManager(mActivity);
						theListView.setLayoutManager(layoutManager);
						theListView.setAdapter(mAppoinmentlistAdapter);
					}
					mAppoinmentlistAdapter.notifyDataSetChanged();
				}
				else
				{
					empty_appointment.setVisibility(View.VISIBLE);
				}




			}

			// Stops the swipe spinner for both branches above.
			swipeRefreshLayout.setRefreshing(false);
		}catch (Exception e){
			// A JSON error while reading a row keeps the rows added before it and shows the empty
			// view.
			swipeRefreshLayout.setRefreshing(false);
			empty_appointment.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.GONE);
			Log.e("ehgrfd", e.toString());
		}

	}

	/**
	 * This method parses the json object and sets the values in model
	 * @param jsonObject
	 * @return
	 */
	private AppoinmentModel getModelValues(JSONObject jsonObject) {
		// Each call makes a new model and also leaves it in the appoinentModel field. optString
		// returns an empty string for a missing key, so absent fields become "" instead of
		// throwing.
		appoinentModel =new AppoinmentModel();
		appoinentModel.setId(jsonObject.optString("AppointmentId"));
		appoinentModel.setmPatientRecordId(jsonObject.optString("PatientRecordId"));
		appoinentModel.setmDepartmentId(jsonObject.optString("DepartmentId"));
		appoinentModel.setmDoctor(jsonObject.optString("Doctor"));
		appoinentModel.setmStatus(jsonObject.optString("Status"));
		appoinentModel.setmDepartment(jsonObject.optString("Department"));
		appoinentModel.setmAppointmentStatus(jsonObject.optString("AppointmentStatus"));
		Log.v("hrer..........",jsonObject.optString("AppointmentStatus"));
		appoinentModel.setmDepartmentName(jsonObject.optString("DepartmentName"));
		appoinentModel.setmType(jsonObject.optString("Type"));
		appoinentModel.setmDoctorId(jsonObject.optString("DoctorId"));

		appoinentModel.setmDayId(jsonObject.optString("DayId"));
		appoinentModel.setmStartTime(jsonObject.optString("StartTime"));
		appoinentModel.setmEndTime(jsonObject.optString("EndTime"));
		appoinentModel.setmAppointmentDate(jsonObject.optString("AppointmentDate"));
		appoinentModel.setmReason(jsonObject.optString("Reason"));
		appoinentModel.setmHospitalName(jsonObject.optString("HospitalName"));
		appoinentModel.setmCountryName(jsonObject.optString("CountryName"));
		appoinentModel.setmOrderId(jsonObject.optString("OrderId"));
		appoinentModel.setmPaymentDateTime(jsonObject.optString("PaymentDateTime"));
		appoinentModel.setmAmount(jsonObject.optString("Amount"));
		appoinentModel.setmPaymentStatus(jsonObject.optString("PaymentStatus"));
		appoinentModel.setmPaymentId(jsonObject.optString("PaymentId"));
		appoinentModel.setmDuration(jsonObject.optString("Duration"));
		appoinentModel.setmIsTestcall(jsonObject.optString("IsTestcall"));
		appoinentModel.setmIsfreecall(jsonObject.optString("IsFreecall"));

		appoinentModel.setmLatitude(jsonObject.optString("Latitude"));
		appoinentModel.setmLongitude(jsonObject.optString("Longitude"));
		appoinentModel.setmIsfreecall(jsonObject.optString("IsFreecall"));
		appoinentModel.setmDocImage(jsonObject.optString("IsFreecall"));
		appoinentModel.setmCurrency(jsonObject.optString("FeesString"));
		appoinentModel.setmDocImage(jsonObject.optString("DoctorImage"));
		appoinentModel.setmPaymentType(jsonObject.optString("PaymentType"));
		appoinentModel.setmClaimStatus(jsonObject.optString("ClaimStatus"));
		appoinentModel.setConsultationType(jsonObject.optString("ConsultationType"));
		try {
			// getJSONObject throws when ProviderDetails is missing or is not an object; the catch
			// then leaves address and phone number unset while the other fields stay filled.
			JSONObject jsonObject1=jsonObject.getJSONObject("ProviderDetails");
			appoinentModel.setmAddress(jsonObject1.optString("Address"));
			appoinentModel.setmPhoneNumber(jsonObject1.optString("PhoneNumber"));

		}catch (Exception e){
			Log.e("sr456765ehgrfd", e.toString());
		}
		return appoinentModel;
	}

	@Override
	public void onRefresh() {

		try {
			if (Utils.checkInternetConnection(mActivity)) {
				// A fresh list and a null adapter make the next successful page build a new
				// adapter over the new list instead of appending to the old rows.
				appoinentModelArrayList =new ArrayList<AppoinmentModel>();
				mAppoinmentlistAdapter = null;
				if (Utils.checkInternetConnection(mActivity)) {
					flag=1;
					indicator.setVisibility(View.VISIBLE);
					getAppoinmentListApi(0);
				} else {
					Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
				swipeRefreshLayout.setRefreshing(false);
			}
		}catch (Exception e){
			Log.e("ehgrfsdfu97876d", e.toString());
			e.printStackTrace();
			swipeRefreshLayout.setRefreshing(false);
		}
	}
}
