/*
 * Lists the signed-in user's recent surgeries fetched from the server, and opens
 * AddSurgeryActivity from either of two add controls. On each onResume it checks connectivity and
 * calls getSurgeryListApi, so the list is fetched again after returning from other screens. The
 * reply is parsed as a JSON array. An empty array shows the scrollView2 placeholder. Otherwise
 * getModelValues maps each element into a SurgeryModel, and setAdaper binds the new list to the
 * ListView. The public static flag isSurgencyistEmpty is set to "false" whenever a non-empty list
 * arrives.
 */
package com.belvalin.patient.activities.surgery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.SurgeryListAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.SurgeryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurgeryListActivity extends AppCompatActivity implements
		APIConstants, JsonTagConstants {

	/**
	 * Hidden at start and in both response branches.
	 */
	private ScrollView scrollView;
	/**
	 * Acts as the empty-list view; it is shown only when the server returns an empty array.
	 */
	private RelativeLayout scrollView2;

	/**
	 * Rebuilt at the start of each successful response, so repeated onResume calls do not pile up
	 * duplicate rows.
	 */
	private ArrayList<SurgeryModel> surgeryModelArrayList;
	private ListView lstMenus;
	private RelativeLayout btnAdd;

	private Activity mActivity;

	// Adapter variables
	private SurgeryListAdapter surgeryListAdapter;
	/**
	 * getModelValues overwrites this with a new instance for every row, so each list entry is a
	 * separate object.
	 */
	private SurgeryModel surgeryModel;
	/**
	 * String flag that changes only to "false", when a non-empty list arrives.
	 */
	public static String isSurgencyistEmpty = "true";
	ImageView imgDatePicker;


	private ImageView mBackButton;
	private ImageView mAddButton;

	int AppMainColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_surgery);

		// initialisation methods
		mActivity = SurgeryListActivity.this;
		// Parsed before initialiseUI and setActionBar, which both tint views with it.
		this.AppMainColor=Color.parseColor(PrefernceManager.getApp_Color(mActivity));
		initialiseUI();
		setActionBar();

	}


	// method for UI Initialization
	private void initialiseUI() {

		lstMenus = (ListView) findViewById(R.id.lstMenus);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Both placeholder views start hidden, so the screen stays blank apart from the list until
		// a response chooses what to show.
		scrollView.setVisibility(View.GONE);
		scrollView2 = (RelativeLayout) findViewById(R.id.scrollView2);
		scrollView2.setVisibility(View.GONE);
		btnAdd = (RelativeLayout) findViewById(R.id.relBtn);

		imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
		// Tints the date picker image with the theme colour.
		imgDatePicker.setColorFilter(AppMainColor);



		Drawable wrappedDrawable_Add = btnAdd.getBackground();
		wrappedDrawable_Add.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
		btnAdd.setBackground(wrappedDrawable_Add);


		// Flipped horizontally for Arabic, the same way as the back arrow.
		if(PrefernceManager.getLanguage(mActivity).equals("ar")){
			imgDatePicker.setScaleX (-1);
			imgDatePicker.setScaleY (1);
		}else{
			imgDatePicker.setScaleX (1);
			imgDatePicker.setScaleY (1);
		}

		// The layout's add button and the header's plus icon both start AddSurgeryActivity with no
		// extras.
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SurgeryListActivity.this,
						AddSurgeryActivity.class);
				startActivity(intent);

			}
		});

	}

	public void setActionBar() {
		ImageView  btnPrev = (ImageView) findViewById(R.id.imgleft);
		// This local btnAdd shadows the RelativeLayout field of the same name; it refers to the
		// header icon, not the layout button.
		ImageView btnAdd = (ImageView) findViewById(R.id.imgright);

		TextView title = (TextView) findViewById(R.id.header_title);

		btnPrev.setBackgroundResource(R.drawable.back);
		btnAdd.setBackgroundResource(R.drawable.add);

		Drawable wrappedDrawable_Add = btnAdd.getBackground();
		wrappedDrawable_Add.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
		btnAdd.setBackground(wrappedDrawable_Add);

		title.setText(getResources().getString(R.string.surgery));

		btnPrev.setVisibility(View.VISIBLE);
		btnAdd.setVisibility(View.VISIBLE);

		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SurgeryListActivity.this,
						AddSurgeryActivity.class);
						startActivity(intent);

			}
		});

		btnPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Hides the soft keyboard before leaving, so it does not stay open over the
				// previous screen.
				Utils.hideKeyBoard(mActivity);
				onBackPressed();

			}
		});

		btnPrev.setBackgroundResource(R.drawable.back);
		if(PrefernceManager.getLanguage(mActivity).equals("ar")){
			btnPrev.setScaleX (-1);
			btnPrev.setScaleY (1);
		}else{
			btnPrev.setScaleX (1);
			btnPrev.setScaleY (1);
		}

	}

	private void getSurgeryListApi() {
		// The user id saved at sign-up selects whose surgeries the server returns.
		String api_current = "https://api.clinic.example/api/Settings/RecentSurgeryList?userId="
				+ PrefernceManager.getSignUpUserId(mActivity);
		InternetManager mInternetManager = new InternetManager(api_current);
		mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String successMessage) {
				surgeryModelArrayList = new ArrayList<SurgeryModel>();
				System.out.println("Response:"+successMessage);

				JSONArray jsonArray;
				try {

					// The body is expected to be a top-level JSON array, not an object wrapping
					// one.
					jsonArray = new JSONArray(successMessage);

					// An empty array hides the list and shows the placeholder.
					if (jsonArray.length() == 0) {
						lstMenus.setVisibility(View.GONE);
						scrollView2.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
					} else {

						isSurgencyistEmpty = "false";
						System.out
								.println("hey!" + isSurgencyistEmpty);

						lstMenus.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
						scrollView2.setVisibility(View.GONE);

						// Rows keep the server's order; for example, a three-element array yields
						// three models at adapter positions 0 to 2.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject respObj = jsonArray.getJSONObject(i);
							surgeryModelArrayList
									.add(getModelValues(respObj));
						}

						// use adapters
						setAdaper();
					}

				} catch (Exception e) {
				}
			}

			@Override
			public void responseFailure(String failureMessage) {
			}
		});

	}

	private void setAdaper() {

		// A new adapter each time replaces whatever the ListView showed before, so the rows match
		// the latest response.
		surgeryListAdapter = new SurgeryListAdapter(mActivity,
				surgeryModelArrayList);
		lstMenus.setAdapter(surgeryListAdapter);

	}

	private SurgeryModel getModelValues(JSONObject respObj) {

		surgeryModel = new SurgeryModel();

		// optString does not throw for absent keys, so a row missing a field still yields a model
		// instead of aborting the loop.
		String surgeryId = respObj.optString("SurgeryId");
		String surgeryName = respObj.optString("SurgeryName");
		// Stored exactly as the server sends it; the detail screen later converts it from
		// yyyy-MM-dd'T'HH:mm:ss form.
		String surgeryDate = respObj.optString("SurgeryDate");
		String surgeryNotes = respObj.optString("SurgeryNotes");
		String surgeryDevices = respObj.optString("ImplantsDevices");
		String surgeryDoneBy = respObj.optString("SurgeryDoneBy");

		surgeryModel.setmId(surgeryId);
		surgeryModel.setmName(surgeryName);
		surgeryModel.setmDate(surgeryDate);
		surgeryModel.setmNotes(surgeryNotes);
		surgeryModel.setmDevices(surgeryDevices);
		surgeryModel.setmDoctorDone(surgeryDoneBy);

		return surgeryModel;

	}

	@Override
	protected void onResume() {

		super.onResume();

		// reload the list each time the screen is shown
		if (Utils.checkInternetConnection(mActivity)) {
			// Runs on first display and again after every return from the add or detail screens,
			// so the list reflects server changes made there.
			getSurgeryListApi();
		} else {
			Toast.makeText(mActivity,
					getResources().getString(R.string.common_error_msg),
					Toast.LENGTH_LONG).show();
		}


	}
}
