/*
 * Shows one appointment passed in as a serialized model under the intent extra "model": it fills
 * read-only fields and picks which action buttons are visible from the appointment's status, type,
 * duration and call flags. onCreate binds the views in initialiseUI before getIntentData writes
 * the model's data into them. The free-call and join-session buttons can raise the system
 * screen-off timeout before opening a call screen. The old value is kept in savedScreenTimeout,
 * and onResume writes it back. Other paths open a cancel dialog, pick a date through a date-picker
 * dialog, or post a delete request whose outcome is shown as a toast.
 */
package com.belvalin.patient.activities.appoinments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.AppExitDialog;
import com.belvalin.patient.activities.dialog.CancelAppoiDialog;
import com.belvalin.patient.activities.feedback.AddFeedbackActivity;
import com.belvalin.patient.activities.livesession.FreeCallVideocallActivity;
import com.belvalin.patient.activities.livesession.VideocallActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.InternetManager.ResponseListener;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AppoinmentModel;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class AppoinmentDetailActivity extends AppCompatActivity
		implements APIConstants, JsonTagConstants {

	/**
	 * Holds this activity so the anonymous listeners can pass it wherever a Context or Activity is
	 * needed.
	 */
	private Activity mActivity;
	private Button btnApptStatus, btnApptCancel,btnFreecall, btnJoinSession;
	private EditText edtDate, edtReason,edtStatus,edtDateTime,edtAmount,edtOderID,edtpaymentID,edtHospital,edtCountry,edtDpt,edtDocName;
	private ImageView imgDatePicker;
	private RelativeLayout rel;
	private TextView txtApptStaus, txtApptTime, txtApptID, txtpayment;
	/**
	 * Copied from the model in getIntentData and read later by the click listeners; the
	 * join-session listener needs ApptType to be non-null, which holds only when a model was
	 * passed.
	 */
	private String ApptStaus, ApptType, ApptId;
	ScrollView scrollView;
    AppoinmentModel model;
    /**
     * Today's year, month and day, set in initialiseUI, are the starting date of the picker built
     * in onCreateDialog.
     */
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    /**
     * -1 means there is nothing to restore; a value of zero or more is the screen-off timeout in
     * milliseconds saved before it was raised.
     */
    private int savedScreenTimeout = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_appt_detail);

		mActivity = this;

		// Must run before getIntentData, which writes into the views looked up here.
		initialiseUI();

        // A ParseException ends getIntentData at the step that failed; the screen keeps whatever
        // had been filled in before that step.
        try {
            getIntentData();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        setActionBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: a saved 30000 is written back over the raised 1800000, then the field goes back
		// to -1 so the restore happens once per raise.
		if (savedScreenTimeout >= 0) {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, savedScreenTimeout);
			savedScreenTimeout = -1;
		}
	}

	/**
	 * initialize views and listeners for this screen
	 */
	private void initialiseUI() {
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		edtDate = (EditText) findViewById(R.id.edtDate);
		edtReason = (EditText) findViewById(R.id.edtReason);
		btnApptStatus = (Button) findViewById(R.id.btnApptStaus);
		btnApptCancel = (Button) findViewById(R.id.btnCancel);
		btnJoinSession = (Button) findViewById(R.id.btnJoinSession);
		imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
		txtApptStaus = (TextView) findViewById(R.id.txtApptStaus);
		txtApptTime = (TextView) findViewById(R.id.txtApptTime);
		txtApptID = (TextView) findViewById(R.id.txtApptid);
		btnFreecall = (Button)findViewById(R.id.btnFreecall);
		edtOderID = (EditText) findViewById(R.id.edtorderid);
		edtAmount = (EditText) findViewById(R.id.edtAmount);
		edtStatus = (EditText) findViewById(R.id.edtStatus);
		edtDateTime = (EditText) findViewById(R.id.edtDatetime);
		edtpaymentID = (EditText) findViewById(R.id.edtpaymentID);
		txtpayment = (TextView) findViewById(R.id.txtpayment);
		rel = (RelativeLayout) findViewById(R.id.relPayment);

		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		edtCountry = (EditText) findViewById(R.id.edtCountry);
		edtHospital = (EditText) findViewById(R.id.edtHospital);
		edtDpt = (EditText) findViewById(R.id.edtDpt);
		edtDocName = (EditText) findViewById(R.id.edtDocName);


		imgDatePicker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Hides the keyboard on any touch; returning false leaves the touch unconsumed so the
		// scroll view still scrolls.
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActivity);
				return false;
			}
		});

		btnFreecall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without a connection only a toast is shown, and the screen stays open.
				if (Utils.checkInternetConnection(mActivity)) {

					// Reads the screen-off timeout in milliseconds, using 1000 if it cannot be
					// read. Anything under 60000 (one minute) is raised to 1800000 (30 minutes) so
					// the screen stays on during the call, and put back when this screen resumes.
					// Writing system settings needs the write-settings permission.
					int timeout = Settings.System.getInt(getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT, 1000);
					System.out.println("1132016::: " + timeout);
					// Example: with a 30000 timeout and write access, 30000 is saved and 1800000
					// is written; a timeout of 120000 is left alone and savedScreenTimeout stays
					// -1. Below API 23 the runtime write check is skipped.
					if (timeout < 60000 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
							|| Settings.System.canWrite(mActivity))) {
						savedScreenTimeout = timeout;
						Settings.System.putInt(getContentResolver(),
								Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
					}
                    // The call screen receives the whole model under the same "model" key, plus
                    // the id and the type as separate string extras.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
					Intent i = new Intent(mActivity, FreeCallVideocallActivity.class);
					i.putExtra("ApptId", ApptId);
					i.putExtra("ApptType", ApptType);
                    i.putExtras(bundle);
					startActivity(i);
					// Finishing removes this detail screen from the back stack, so leaving the
					// call does not come back to it.
					finish();

				} else {
					Toast.makeText(mActivity,
							getResources().getString(R.string.common_error_msg),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		btnApptCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // The dialog gets the appointment id; this listener needs model to be non-null.
                new CancelAppoiDialog(mActivity, model.getId()).show();
			}
		});

		// This listener does not finish the screen, so returning from the video call resumes it
		// and onResume restores a raised timeout.
		btnJoinSession.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);

				// A call is started only when the type is "3"; for type "2" the click does
				// nothing.
				if (ApptType.equalsIgnoreCase("3")) {
					// The raised timeout is put back when this screen resumes after the call.
					int timeout = Settings.System.getInt(getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT, 1000);
					System.out.println("1132016::: " + timeout);
					if (timeout < 60000 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
							|| Settings.System.canWrite(mActivity))) {
						savedScreenTimeout = timeout;
						Settings.System.putInt(getContentResolver(),
								Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
					}
					Intent iTele = new Intent(mActivity, VideocallActivity.class);
					iTele.putExtra("ApptId", ApptId);
					iTele.putExtra("ApptType", ApptType);
                    iTele.putExtras(bundle);
					startActivity(iTele);
				}

				else if (ApptType.equalsIgnoreCase("2")) {
					
				}
			}
		});
	}

	/*
	 * set timeout for screen
	 */
	private void setTimeout(int timeout) {

		// Maps a choice index to milliseconds: 0→15000, 1→30000, 2→60000, 3→120000, 4→600000,
		// 5→1800000; any other index writes -1.
		switch (timeout) {
		case 0:
			timeout = 15000;
			break;

		case 1:
			timeout = 30000;
			break;

		case 2:
			timeout = 60000;
			break;

		case 3:
			timeout = 120000;
			break;

		case 4:
			timeout = 600000;
			break;

		case 5:
			timeout = 1800000;
			break;

		default:
			timeout = -1;
			break;
		}

		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, timeout);
	}

	/**
	 * The transparent background lets the dialog's own layout show without the default window
	 * frame; being cancelable lets the back key close it.
	 */
	private void showExitDialog(String action){
		AppExitDialog mAppExitDilaog = new AppExitDialog(this,action);
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		mAppExitDilaog.getWindow().setBackgroundDrawable(cd);
		mAppExitDilaog.setCancelable(true);
		mAppExitDilaog.show();
	}

	private void getIntentData() throws ParseException {
        // The launching intent must carry an extras bundle; if it has no model, nothing is filled
        // in and the status, type and id fields stay null.
        model=(AppoinmentModel) getIntent().getExtras().getSerializable("model");

        if (model!=null){
            ApptStaus=model.getmStatus();
            ApptType=model.getmType();
            ApptId=model.getId();

            // Status checks here are case-insensitive; cancelling is offered for approved,
            // rejected and requested appointments.
            if (ApptStaus.equalsIgnoreCase("Approved") || ApptStaus.equalsIgnoreCase("Rejected")
                    || ApptStaus.equalsIgnoreCase("Requested")) {
                btnApptCancel.setVisibility(View.VISIBLE);
            }

            // Join session is first shown for approved appointments of type "2" or "3"; the
            // non-direct branch below may hide it again.
            if (ApptStaus.equalsIgnoreCase("Approved")) {
                if (ApptType.equalsIgnoreCase("2")
                        || ApptType.equalsIgnoreCase("3")) {
                    btnJoinSession.setVisibility(View.VISIBLE);
                }
            }

            // The "status" extra must be present. When it is "direct", the payment section and
            // free call are hidden, and the duration and flag rules are skipped.
            if (getIntent().getStringExtra("status").equals("direct")) {
                rel.setVisibility(View.GONE);
                txtpayment.setVisibility(View.GONE);
                btnFreecall.setVisibility(View.GONE);

            } else {
                // The duration must be a numeric string; Float.valueOf throws
                // NumberFormatException otherwise, and the ParseException handler in onCreate does
                // not catch it.
                float Duration = Float.valueOf(model.getmDuration());

                // Unlike the checks above, this one and those in the test-call branch are
                // case-sensitive.
                if (ApptStaus.equals("Cancelled")) {
                    btnJoinSession.setVisibility(View.GONE);
                } else {
                    // Join session stays visible only when the duration is 3 or less and the
                    // free-call flag is exactly "false"; it is shown here only for an approved
                    // appointment. If the flag is "null", the visibility set earlier is kept.
                    if (Duration <= 3) {
                        if (!model.getmIsfreecall().equals("null")) {
                            if (model.getmIsfreecall().equals("true")) {
                                btnJoinSession.setVisibility(View.GONE);
                            } else if (ApptStaus.equalsIgnoreCase("Approved")) {
                                btnJoinSession.setVisibility(View.VISIBLE);
                            }
                        }
                    } else
                        btnJoinSession.setVisibility(View.GONE);
                }
                // In every branch where the test-call flag is not "null", the free-call button
                // ends hidden; only a "null" flag keeps its layout visibility. When the flag is
                // not "true", cancelled, expired and rejected appointments also hide join session.
                if (!model.getmIsTestcall().equals("null")) {
                    if (model.getmIsTestcall().equals("true")) {
                        btnFreecall.setVisibility(View.GONE);
                    } else {
                        if (ApptStaus.equals("Cancelled")) {
                            btnJoinSession.setVisibility(View.GONE);
                            btnFreecall.setVisibility(View.GONE);
                        } else if (ApptStaus.equals("Expired")) {
                            btnJoinSession.setVisibility(View.GONE);
                            btnFreecall.setVisibility(View.GONE);
                        } else if (ApptStaus.equals("Rejected")) {
                            btnJoinSession.setVisibility(View.GONE);
                            btnFreecall.setVisibility(View.GONE);
                        } else {
                            btnFreecall.setVisibility(View.GONE);
                        }
                    } }
            }

            // Example: an appointment date in the form yyyy-MM-dd'T'HH:mm:ss is shown as
            // day/month/year, such as 05/03/2021.
            edtDate.setText(Utils.dateFormatConversion(model.getmAppointmentDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));

            // A status that matches none of these keeps the button's default text colour;
            // cancelled and rejected share one colour.
            if (model.getmStatus().equalsIgnoreCase("Cancelled")) {
                btnApptStatus.setTextColor(mActivity.getResources().getColor(
                        R.color.appt_rejected));
            } else if (model.getmStatus().equalsIgnoreCase("Approved")) {
                btnApptStatus.setTextColor(mActivity.getResources().getColor(
                        R.color.appt_approved));
            } else if (model.getmStatus().equalsIgnoreCase("Requested")) {
                btnApptStatus.setTextColor(mActivity.getResources().getColor(
                        R.color.appt_requested));
            } else if (model.getmStatus().equalsIgnoreCase("Rejected")) {
                btnApptStatus.setTextColor(mActivity.getResources().getColor(
                        R.color.appt_rejected));
            } else if (model.getmStatus().equalsIgnoreCase("Completed")) {
                btnApptStatus.setTextColor(mActivity.getResources().getColor(
                        R.color.appt_completed));
            } else if (model.getmStatus().equalsIgnoreCase("Expired")) {
                btnApptStatus.setTextColor(mActivity.getResources().getColor(
                        R.color.appcolor));
            }

            btnApptStatus.setText(model.getmStatus());
            edtCountry.setText(model.getmCountryName());
            edtHospital.setText(model.getmHospitalName());
            edtDpt.setText(model.getmDepartmentName());
            edtDocName.setText(model.getmDoctor());

            // The text "null" marks a missing value, and the field is then left empty; the same
            // rule holds for the payment fields below.
            if (!model.getmOrderId().equals("null")) {
                edtOderID.setText(model.getmOrderId());
            }
            if (!model.getmPaymentStatus().equals("null")) {
                edtStatus.setText(model.getmPaymentStatus());
            }

            if (!model.getmAmount().equals("null")) {
                // "0" and "0.0" both show as "0". Any other amount goes through BigDecimal, which
                // throws NumberFormatException if the text is not a number.
                if (model.getmAmount().equals("0")) {
                    edtAmount.setText(model.getmAmount());
                } else if (model.getmAmount().equals("0.0")) {
                    edtAmount.setText("0");
                } else {
                    // Drops the amount's trailing decimal zeros, so "150.0000" shows as "150" and
                    // "150.50" as "150.5".
                    String Amount=new BigDecimal(model.getmAmount()).stripTrailingZeros().toPlainString();
                    edtAmount.setText(Amount);
                }
            }
            if (!model.getmPaymentDateTime().equals("null")) {
                // Uses a 12-hour hour with no AM/PM marker, so a payment at 14:30:00 shows its
                // time as 02:30.
                edtDateTime.setText(Utils.dateFormatConversion(model.getmPaymentDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm"));
            }
            if (!model.getmPaymentId().equals("null")) {
                edtpaymentID.setText(model.getmPaymentId());
            }

            edtReason.setText(model.getmReason());
            // Each time is turned into hh:mm a in the default locale, so a start of 14:30:00 and
            // an end of 15:00:00 show as "02:30 PM-03:00 PM". A time that does not match the input
            // pattern throws ParseException.
            txtApptTime.setText(gmodifyDateLayout(model.getmStartTime())+ "-"
                    + gmodifyDateLayout(model.getmEndTime()));

        }
	}

	/**
	 * method for ActionBar
	 */
	public void setActionBar() {
		// These header views come from the activity's layout, and both icons are made visible
		// below.
		ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
		ImageView imgRight = (ImageView) findViewById(R.id.imgright);
		TextView headerTitle = (TextView) findViewById(R.id.header_title);

		imgLeft.setBackgroundResource(R.drawable.back);
		imgRight.setBackgroundResource(R.drawable.videohelpicon);
		headerTitle
				.setText(getResources().getString(R.string.appoinments));

		imgLeft.setVisibility(View.VISIBLE);
		imgRight.setVisibility(View.VISIBLE);

		imgRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent helpIntent = new Intent(mActivity,
						AddFeedbackActivity.class);

				startActivity(helpIntent);
		}
		});

		imgLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                onBackPressed();
				Utils.hideKeyBoard(mActivity);
			}
		});

		imgLeft.setBackgroundResource(R.drawable.back);
		String lang = PrefernceManager.getLanguage(mActivity);
		// Requires getLanguage to return a non-null string; any language other than "ar" keeps the
		// normal orientation.
		if (lang.equals("ar")) {
			// Setting scale X to -1 mirrors the icon horizontally, so the back arrow points
			// the other way for Arabic.
			imgLeft.setScaleX(-1);
			imgLeft.setScaleY(1);
		} else {
			imgLeft.setScaleX(1);
			imgLeft.setScaleY(1);
		}
	}

	/*
	 * ================= Handling Date picker ======================
	 *
	 */

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 999 produces a dialog, and it opens on today's date. Any other id returns null.
		if (id == 999) {
			return new DatePickerDialog(this,
					myDateListener, year, month, day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			showDate(selectedYear, selectedMonth, selectedDay);
		}

	};

	private void showDate(int year, int month, int day) {

		Calendar calendar1 = Calendar.getInstance();
		// Going back to the epoch first means set leaves the epoch's time of day, not the current
		// time. The chosen date then sits at a fixed early hour in the local zone.
		calendar1.setTimeInMillis(0);
		calendar1.set(year, month, day);
		Date chosenDate = calendar1.getTime();

		DateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");

		// A date is accepted only if that instant is after now. Picking today is usually rejected
		// with the validation toast, while any later day is written as dd/MM/yyyy.
		if (System.currentTimeMillis() < chosenDate.getTime()) {
			edtDate.setText(df1.format(chosenDate));

		} else {
			Toast.makeText(
					mActivity,
					getResources().getString(R.string.appt_date_validationmsg),
					Toast.LENGTH_LONG).show();
		}
	}

	public String gmodifyDateLayout(String inputDate) throws ParseException {

		// Parses yyyy-MM-dd'T'HH:mm:ss and returns the 12-hour time with an AM/PM marker; the date
		// part is dropped.
		Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
		SimpleDateFormat outputformat = new SimpleDateFormat("hh:mm a");
		return outputformat.format(date);
	}

	private void cancelAppointmentAPI() {

		// The appointment id goes in the query string, and the POST body is built from one empty
		// tag and value pair.
		InternetManager manager = new InternetManager(
				"https://api.clinic.example/api/Appointment/DeleteAppoinment?AppointmentId="
						+ model.getId());

		String[] tags = { "" }, values = { "" };

		manager.getResponsePOST(mActivity, tags, values,
				new ResponseListener() {

					@Override
					public void responseSuccess(String successResponse) {

						System.out.println("27112015:Cancel API Response::"
								+ successResponse);

						try {

							JSONObject jsonCancelRes = new JSONObject(
									successResponse);
							String message = jsonCancelRes
									.optString("Message");
							// Only a "Success" message, in any case, shows the cancellation toast
							// and closes the screen; any other message shows a different toast.
							if (message.equalsIgnoreCase("Success")) {
								Toast.makeText(
										mActivity,
										getResources()
												.getString(
														R.string.appoinment_success_cancellationmsg),
										Toast.LENGTH_LONG).show();
								finish();

							} else {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.health_successmsg),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void responseFailure(String failureResponse) {
						// A failed request only shows an error toast, and the screen stays open.
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.medicine_errormsg),
										Toast.LENGTH_LONG).show();
					}
				});
	}

}
