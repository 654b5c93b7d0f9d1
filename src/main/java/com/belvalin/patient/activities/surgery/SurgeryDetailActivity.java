/*
 * Displays one surgery record passed in through the launching intent and lets the user edit it or
 * delete it. onCreate must read the intent before building the UI, because initialiseUI fills the
 * text fields from the model field. The delete request and the edit hand-off use that same field.
 * The theme colour read from preferences tints the delete button and the edit icon. Delete posts
 * to the server only when a connection is available and closes the screen on a Success reply. Edit
 * forwards the model to EditSurgeryActivity and closes this screen.
 */
package com.belvalin.patient.activities.surgery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.SurgeryModel;

import org.json.JSONObject;

public class SurgeryDetailActivity extends AppCompatActivity implements
		APIConstants,JsonTagConstants {
	/**
	 * The record shown on this screen; getIntentData sets it once, and the field fill, the delete
	 * request and the edit hand-off all read it.
	 */
	private SurgeryModel model;
	private EditText edtName;
	private EditText edtImplantName;
	private EditText edtDate;
	private EditText edtDoneBy;
	private EditText edtReason;
	private Button btnDelete;
	private Activity mActivity;
	/**
	 * Theme colour parsed in onCreate before the views are set up, so both tint steps can use it.
	 */
	int AppMainColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_surgerydetail);

		// intialise all values
		mActivity = SurgeryDetailActivity.this;
		// Color.parseColor throws IllegalArgumentException if the stored string is not a colour
		// format it accepts, so onCreate fails at this point in that case.
		this.AppMainColor=Color.parseColor(PrefernceManager.getApp_Color(mActivity));
		// Must run before initialiseUI, which leaves the fields unfilled while model is still
		// null.
		getIntentData();
		initialiseUI();
		setActionBar();
	}

	// method for UI Initialization
	private void initialiseUI() {
		edtName = (EditText) findViewById(R.id.edtName);
		edtImplantName = (EditText) findViewById(R.id.edtImplantName);
		edtDate = (EditText) findViewById(R.id.edtDate);
		edtDoneBy = (EditText) findViewById(R.id.edtDoneBy);
		edtReason = (EditText) findViewById(R.id.edtReason);
		btnDelete = (Button) findViewById(R.id.btnDelete);

		// SRC_IN keeps the shape of the button background and paints its visible pixels in the
		// theme colour.
		Drawable wrappedDrawable_Back = btnDelete.getBackground();
		wrappedDrawable_Back.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
		btnDelete.setBackground(wrappedDrawable_Back);


		if (model != null) {
			edtName.setText(model.getmName());
			edtImplantName.setText(model.getmDevices());
			edtDoneBy.setText(model.getmDoctorDone());
			edtReason.setText(model.getmNotes());
			// Reformats the server timestamp for display: a value in yyyy-MM-dd'T'HH:mm:ss form
			// becomes month-day-year separated by dashes, and the time of day is dropped.
			String date = Utils.dateFormatConversion(model.getmDate(),
					"yyyy-MM-dd'T'HH:mm:ss", "MM-dd-yyyy");
			edtDate.setText(date);
		}

		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Connectivity is checked on each click, so without a connection only the common
				// error toast appears and no request is sent.
				if (Utils.checkInternetConnection(mActivity)) {
					deleteSurgeryAPI();
				} else {
					Toast.makeText(mActivity,
							getResources().getString(R.string.common_error_msg),
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	private void getIntentData() {
		Bundle extras = getIntent().getExtras();
		// Reads the record stored under the "model" key, the same key the edit button uses when
		// passing it on.
		model = (SurgeryModel) extras.getSerializable("model");
	}

	public void setActionBar() {
		ImageView btnPrev = (ImageView) findViewById(R.id.imgleft);
		ImageView btnEdit = (ImageView) findViewById(R.id.imgright);
		ImageView btnAdd = (ImageView) findViewById(R.id.imgrightnext);
		TextView title = (TextView) findViewById(R.id.header_title);

		btnPrev.setBackgroundResource(R.drawable.back);
		btnEdit.setBackgroundResource(R.drawable.edit_icon);
		btnAdd.setBackgroundResource(R.drawable.add);

		// Tints the edit icon with the theme colour, the same way as the delete button; the back
		// and add icons keep their own colours.
		Drawable wrappedDrawable_Edit = btnEdit.getBackground();
		wrappedDrawable_Edit.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
		btnEdit.setBackground(wrappedDrawable_Edit);

		title.setText(getResources().getString(R.string.surgery));

		btnPrev.setVisibility(View.VISIBLE);
		btnEdit.setVisibility(View.VISIBLE);
		btnAdd.setVisibility(View.GONE);

		btnEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				// Reuses the "model" key so EditSurgeryActivity can read the record the same way
				// getIntentData does.
				bundle.putSerializable("model", model);

				Intent intent = new Intent(mActivity, EditSurgeryActivity.class);
				intent.putExtras(bundle);
				mActivity.startActivity(intent);
				// Removes this screen from the back stack, so leaving the editor does not return
				// to a detail view that still shows the old values.
				finish();



			}
		});

		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		btnPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

		btnPrev.setBackgroundResource(R.drawable.back);
		// mirror the back arrow for right-to-left layout
		if(PrefernceManager.getLanguage(this).equals("ar")){
			// Negating the X scale mirrors the image horizontally, so the arrow points the other way.
			btnPrev.setScaleX (-1);
			btnPrev.setScaleY (1);
		}else{
			btnPrev.setScaleX (1);
			btnPrev.setScaleY (1);
		}
	}

	private void deleteSurgeryAPI() {
		// The record to delete is identified only by its id in the query string.
		String api_current = "https://api.clinic.example/api/Settings/DeleteRecentSurgeries?surgeryId=" + model.getmId();
		InternetManager mInternetManager = new InternetManager(api_current);
		// The body carries a single empty form key and value.
		String keys[] = { "" };
		String values[] = { "" };
		// The reply arrives through the listener: responseSuccess parses the body, and
		// responseFailure only shows a toast.
		mInternetManager.getResponsePOST(mActivity, keys, values,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String successMessage) {

						System.out
								.println("23072015:delete API Response::" + successMessage);

						JSONObject respObj;
						try {

							respObj = new JSONObject(successMessage);

							// optString does not throw when Message is absent, so a reply without
							// it takes the error branch; the comparison ignores case.
							if (respObj.optString("Message")
									.equalsIgnoreCase("Success")) {

								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.health_successdeletemsg),
										Toast.LENGTH_LONG).show();
								// Closing the screen returns to the previous one; when that is
								// SurgeryListActivity, its onResume fetches the list again.
								finish();
							} else {
								Toast.makeText(mActivity,
										getResources().getString(R.string.health_erroemsg),
										Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							// A body that is not valid JSON lands here and shows the same toast as
							// a reply whose message is not Success.
							Toast.makeText(mActivity,
									getResources().getString(R.string.health_erroemsg),
									Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void responseFailure(String failureMessage) {
						// Request failures use a different string resource from the parse and
						// message failures above.
						Toast.makeText(mActivity,
								getResources().getString(R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});
	}

}
