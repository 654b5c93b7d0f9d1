/*
 * Shows a vaccination entry form, lets the user pick the date taken, and posts the entered fields
 * to the add-vaccination endpoint. onCreate reads the app colour, then builds the widgets and the
 * header. The date icon and the date field both open dialog 999, whose listener writes the chosen
 * date back through showDate as MM/dd/yyyy. Saving needs a connection and a non-blank name.
 * addVaccinationAPI then converts the date text to the server's pattern and sends parallel key and
 * value arrays. A "Success" reply marks the list as not empty and closes the screen.
 */
package com.belvalin.patient.activities.vaccination;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * This class provides functionality for adding Vaccine Details
 */
public class AddVaccinationActivity extends AppCompatActivity implements
		APIConstants, JsonTagConstants {

	private Activity mActivity;
	private EditText edtName, edtTakenOn, edtVaccineName, edtVaccineDetails, edtLotNumber, edtNotes;
	private Button btnSave;
	ScrollView scrollView;
	private TextView txtVaccineLabel;
	/**
	 * Parsed from the stored app colour string in onCreate and used to tint the date icon and the
	 * Save button, so it must be set before initialiseUI runs.
	 */
	int AppMainColor;

	private ImageView imgdatePicker;
	/**
	 * Today's date, captured in initialiseUI to seed the picker dialog; month is zero-based as
	 * Calendar returns it, so January is 0.
	 */
	private int day;
	private int month;
	private int year;
	private Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vaccination);
		mActivity = this;
		// Color.parseColor throws IllegalArgumentException when the stored string is not a
		// recognised colour format, so the screen cannot open with such a value.
		AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
		// initialiseUI reads the language through mActivity and tints widgets with AppMainColor,
		// so both assignments above must come first.
		initialiseUI();
		setActionBar();
	}

	/*
	 * To Initialize UI Widgets and components
	 */
	private void initialiseUI() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		edtName = (EditText) findViewById(R.id.edtName);
		edtTakenOn = (EditText) findViewById(R.id.edtTakenOn);
		edtVaccineName = (EditText) findViewById(R.id.edtVaccineName);
		edtVaccineDetails = (EditText) findViewById(R.id.edtVaccineDetail);
		edtLotNumber = (EditText) findViewById(R.id.edtLot);
		edtNotes = (EditText) findViewById(R.id.edtReason);
		imgdatePicker = (ImageView) findViewById(R.id.imgDatePicker);
		btnSave = (Button) findViewById(R.id.btnSave);

		imgdatePicker.setColorFilter(AppMainColor);
		Drawable btnSaveDrawable = btnSave.getBackground();
		// SRC_IN keeps the background's shape and alpha but replaces its colour with the app
		// colour.
		btnSaveDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
		//change the btn bg color to app primary color
		btnSave.setBackground((btnSaveDrawable));


		// To set image in Right to Left order
		if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
			// Negating only the X scale mirrors the icon sideways for Arabic, rather than turning
			// it through 180 degrees.
			imgdatePicker.setScaleX(-1);
			imgdatePicker.setScaleY(1);
		} else {
			imgdatePicker.setScaleX(1);
			imgdatePicker.setScaleY(1);
		}

		txtVaccineLabel = (TextView)findViewById(R.id.txtVaccineLabel);
		txtVaccineLabel.setText(this.getResources().getString(R.string.vaccination_label));

		// Calendard initialization for calendar functionality
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// Prefills the field with today's date. The month is shifted to one-based because showDate
		// subtracts one again: April is Calendar.MONTH 3, passed as 4, and set back as 3.
		showDate(year, month + 1, day);
		imgdatePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//hide key board before showing the date picker
				Utils.hideKeyBoard(mActivity);
				// Id 999 is the only id onCreateDialog handles. Activity.showDialog builds a
				// dialog once per id and reuses it on later calls.
				showDialog(999);
			}
		});
		//To hide keyboard when clicking anywhere on screen
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActivity);
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls
				// after the keyboard is hidden.
				return false;
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.checkInternetConnection(mActivity)) {
					// Only the name is required on this screen; a blank or whitespace-only name
					// shows the warning and nothing is sent.
					if (!edtName.getText().toString().trim().equals("")) {
						addVaccinationAPI();
					} else {
						Toast.makeText(
								mActivity,
								getResources().getString(R.string.vaccination_warningmsg),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mActivity,
							getResources().getString(R.string.common_error_msg),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		edtTakenOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//hide key board before showing the date picker
				Utils.hideKeyBoard(mActivity);
				showDialog(999);
			}
		});
	}

	/*
	 * To initiate action bar settings
	 */
	public void setActionBar() {
		ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
		ImageView imgRight = (ImageView) findViewById(R.id.imgright);
		TextView headerTitle = (TextView) findViewById(R.id.header_title);

		imgLeft.setBackgroundResource(R.drawable.back);
		imgRight.setBackgroundResource(R.drawable.add);

		headerTitle.setText(getResources().getString(R.string.vaccinations));
		imgLeft.setVisibility(View.VISIBLE);
		imgRight.setVisibility(View.GONE);

		imgRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		imgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(mActivity);
				onBackPressed();
			}
		});
		imgLeft.setBackgroundResource(R.drawable.back);
		// Mirrors the back arrow for Arabic, the same way initialiseUI mirrors the date icon.
		if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
			imgLeft.setScaleX(-1);
			imgLeft.setScaleY(1);
		} else {
			imgLeft.setScaleX(1);
			imgLeft.setScaleY(1);
		}
	}

	/*
	 * To bind onDateSet," Date picker Dailog Listener" to onCreateDialog function
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		// The picker reports a zero-based month, so one is added to match showDate's one-based
		// month parameter.
		@Override
		public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
			// To show current selected date in text box
			showDate(selectedYear, selectedMonth + 1, selectedDay);
		}
	};

	/*
	 * To Create a Object of Datepicker dialog, here we have defined the
	 * Max date that to be shown
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			DatePickerDialog dpd = new DatePickerDialog(this, myDateListener,
					year, month, day);
			Calendar cal = Calendar.getInstance();
			DatePicker datePicker = dpd.getDatePicker();
			// setMaxDate takes epoch milliseconds, so passing the current time blocks any day
			// after today in the picker.
			long now = System.currentTimeMillis();
			//To set the max date as today
			datePicker.setMaxDate(now);
			return dpd;
		}
		return null;
	}

	/*
	 * To show the Selected Date in disired format & Also to create Date Object
	 * for Selected date
	 */
	private void showDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// Starting from epoch keeps the current time of day out of the built date; only the date
		// part is formatted below anyway.
		c.setTimeInMillis(0); // reset
		c.set(year, month - 1, day);
		Date selectedDate = c.getTime();

		// This pattern must match the input pattern addVaccinationAPI gives
		// Utils.dateFormatConversion, because that call reads this same field text.
		SimpleDateFormat sdfEnd = new SimpleDateFormat("MM/dd/yyyy");
		edtTakenOn.setText(sdfEnd.format(selectedDate));
	}

	/*
	 * To get all details entered & send to server to add the vaccination
	 */
	private void addVaccinationAPI() {
		InternetManager mgr = new InternetManager("https://vaccine-api.example/api/Settings/AddVaccination");
		String strDate = "";
		// A blank date field sends an empty VaccinationDate; otherwise the MM/dd/yyyy text is
		// rewritten in the server's timestamp pattern.
		if (!edtTakenOn.getText().toString().trim().equals(""))
			strDate = Utils.dateFormatConversion(
					edtTakenOn.getText().toString(), "MM/dd/yyyy",
					"yyyy-MM-dd'T'HH:mm:ss'Z'");
		System.out.println("17072015:Date:" + strDate);
		// Keys and values are parallel arrays paired by index, so reordering or adding a key needs
		// the same change in params_value.
		String[] params_key = new String[] { "VaccinationId", "UserId",
				"VaccinationFor", "VaccinationDate", "VaccinationName",
				"VaccinationDetails", "LotNumber", "Notes" };
		// VaccinationId goes out empty here, whereas the edit screen sends the stored record's id
		// in the same slot.
		String[] params_value = new String[] { "",
				PrefernceManager.getSignUpUserId(mActivity),
				edtName.getText().toString(), strDate,
				edtVaccineName.getText().toString(),
				edtVaccineDetails.getText().toString(),
				edtLotNumber.getText().toString(),
				edtNotes.getText().toString() };
		mgr.getResponsePOST(mActivity, params_key, params_value,
				new InternetManager.ResponseListener() {
					@Override
					public void responseSuccess(String result) {
						System.out.println("10072015:API Response::" + result);
						try {
							JSONObject jobj_response = new JSONObject(result);
							// optString yields an empty string when Message is absent, so such a
							// reply takes the error branch; the comparison ignores case.
							if (jobj_response.optString("Message")
									.equalsIgnoreCase("Success")) {
						//mark the list as not empty since a vaccine is added
								VaccinationListActivity.isVaccineListEmpty="false";
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.vaccination_success_msg),
										Toast.LENGTH_LONG).show();
								// The screen closes only on success, so after any error the filled
								// form stays for another attempt.
								finish();
							} else {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.vaccination_error_msg),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							// A reply that is not valid JSON lands here and shows the same message
							// as an unsuccessful reply.
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.vaccination_error_msg),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String result) {
						Toast.makeText(mActivity,
								getResources().getString(R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
