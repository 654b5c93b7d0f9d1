/*
 * Runs a card payment for a booked appointment inside a WebView pointed at the portal's Stripe
 * page, then acts on the page the WebView lands on. initialiseUI builds the checkout URL from
 * intent extras and loads it. MyBrowser's onPageFinished checks each finished URL: on the success
 * page it stores "payment" = "true", schedules a reminder alarm and shows a dialog, and on failure
 * pages it stores "failed". Going back, once the first page has finished, cancels the booking
 * using the doctorid, appoinmentDate and timeid extras. The progress_status field links these
 * steps, since onBackPressed refuses to leave while it still reads "loading".
 */
package com.belvalin.patient.activities.videosession;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.alarm_schedule.AlarmReceiver;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PaymentActivity extends AppCompatActivity implements APIConstants {

	private Activity mActivity;
	private WebView wv1;
	private String url, mTitle;
	private ImageView mBackButton;
	private ProgressBar progressBar;
	/**
	 * doctorid, appoinmentDate and timeid are read from the intent in initialiseUI and sent back
	 * unchanged as the DoctorId, Date and Time of the cancel request.
	 */
	String doctorid;
	String appoinmentDate;
	String timeid;
	/**
	 * Set to "complete" by the first onPageFinished and never set back, so back navigation is
	 * blocked only until the first page has loaded.
	 */
	String progress_status = "loading";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both setActionBar and initialiseUI look up views in this layout, so it has to be set
		// before either runs.
		setContentView(R.layout.activity_homebanner_links);
		mActivity = this;
		setActionBar();
		initialiseUI();
	}

	private void initialiseUI() {

		try {
			progressBar = (ProgressBar) findViewById(R.id.imageView_progressbar_circle);
			String amount = getIntent().getStringExtra("amount");
			appoinmentDate = getIntent().getStringExtra("appoinmentDate");
			doctorid = getIntent().getStringExtra("doctorid");
			timeid = getIntent().getStringExtra("timeid");
			// The amount is parsed as a float and printed with no decimals, rounding half up, so
			// "149.6" is sent as 150; Locale.US keeps the digits ASCII whatever the default locale
			// is. If the extra is missing or not numeric, Float.valueOf throws, the catch below
			// only logs it, and loadUrl is never reached.
			url = "https://api.clinic-portal.example/Stripe/index?amount=" + String.format(Locale.US, "%.0f", Float.valueOf(amount)) + "&userid=" + PrefernceManager.getSignUpUserId(mActivity) + "&orderid=" + getIntent().getStringExtra("orderid");
			wv1 = (WebView) findViewById(R.id.webView);
			// MyBrowser keeps every navigation inside this WebView and handles the payment result,
			// while MyWebChromeClient turns page alerts into toasts and shows load progress.
			wv1.setWebViewClient(new MyBrowser());
			wv1.setWebChromeClient(new MyWebChromeClient());
			wv1.getSettings().setLoadsImagesAutomatically(true);
			// The alerts handled by onJsAlert come from page scripts, which only run with
			// JavaScript enabled.
			wv1.getSettings().setJavaScriptEnabled(true);
			wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			wv1.loadUrl(url);
		} catch (Exception e) {
			Log.e("pay log", e.toString());
		}
	}

	/**
	 * Asks the server, without a progress indicator, to cancel the booking identified by doctor,
	 * date, time slot and signed-up user. A success response calls finish and a failure response
	 * is ignored.
	 */
	private void cancelAppoinment() {
		InternetManager appointmentManager = new InternetManager("https://api.clinic-portal.example/api/Appointment/CancelBooking?" +
				"DoctorId=" + doctorid +
				"&Date=" + appoinmentDate +
				"&Time=" + timeid +
				"&UserId=" + PrefernceManager.getSignUpUserId(mActivity));
		appointmentManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successMsg) {
				System.out.println("Response:" + successMsg);
				try {
					finish();
				} catch (Exception e) {

				}
			}

			@Override
			public void responseFailure(String failureMsg) {

			}
		});
	}


	/**
	 * Schedules a one-shot broadcast to AlarmReceiver carrying the appointment time and the stored
	 * start id. A counter kept in preferences is raised by one and used as the PendingIntent
	 * request code, so each booking gets its own PendingIntent instead of replacing the previous
	 * one. The new count is saved only after the alarm is set.
	 */
	public void setAlarmToAppointment(String appointmentTime) {

		String startAppointmentId = PrefernceManager.getaData(mActivity, "appointment_start_id");;
		int appointmentCount = Integer.parseInt(PrefernceManager.getAppointmentcount(mActivity)) + 1;
		Intent intent = new Intent(mActivity, AlarmReceiver.class);
		intent.putExtra("appointment_time", appointmentTime);
		intent.putExtra("appointment_id", startAppointmentId);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
				appointmentCount, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		Log.e("here value of i", String.valueOf(appointmentCount));

		AlarmManager alarmManager = (AlarmManager)
				this.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();

		// The expected text is month-day-year with dashes, then a 12-hour time such as "4:30 PM",
		// which gives a 4:20 PM alarm on that day. The pattern carries no time zone, so the
		// device's default zone applies.
		@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy h:mm a");

		try {
			Date mDate = sdf.parse(appointmentTime);
			calendar.setTime(mDate);
			// remind ten minutes before the appointment starts
			calendar.add(Calendar.MINUTE, -10);

		} catch (ParseException e) {
			// If parsing fails, the calendar still holds the current time, so the alarm set below
			// goes off at once.
			e.printStackTrace();
		}

		// RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

		PrefernceManager.saveAppointmentcount(mActivity, String.valueOf(appointmentCount));
	}


	public class MyWebChromeClient extends WebChromeClient {
		private ProgressDialog mProgress;

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Log.e("alert", message);
			Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			try {
				if (mProgress == null) {
					mProgress = new ProgressDialog(mActivity);
					mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mProgress.setMessage("Loading " + String.valueOf(newProgress) + "%");
					mProgress.setCancelable(false);
					mProgress.show();
				} else {
					mProgress.setMessage("Loading " + String.valueOf(newProgress) + "%");
				}
				if (newProgress == 100) {
					mProgress.dismiss();
					mProgress = null;
				}
			} catch (Exception e) {
				Log.e("error pay", e.toString());
			}

		}


	}

	public class MyBrowser extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			try {
				progressBar.setVisibility(View.GONE);

				progress_status = "complete";
				super.onPageFinished(view, url);
				System.out.println(url + " 23102017");
				if (isPortalPage(url, "Stripe/Success")) {
					PrefernceManager.saveaData(mActivity, "payment", "true");
					System.out.println(" Stripe/1111111111111111_____" + PrefernceManager.getaData(mActivity, "appointment_start_time"));
					// The reminder uses the start time stored under "appointment_start_time" in
					// preferences, not a value from this activity's intent.
					setAlarmToAppointment(PrefernceManager.getaData(mActivity, "appointment_start_time"));
					// The dialog's OK button calls finish rather than onBackPressed, so the
					// booking is not cancelled on this path.
					showDialogmsg("Payment is success!");

				} else if (isPortalPage(url, "Stripe/Failed")) {

					PrefernceManager.saveaData(mActivity, "payment", "failed");
					// The text after the first '=', up to any next '=', is URL-decoded and shown
					// as the message; for example, a query of msg=Card%20declined shows "Card
					// declined". A URL with no '=' shows the generic text.
					String[] data = url.split("=");
					Log.e("result!!", data.toString());
					if (data.length > 1) {
						String result = URLDecoder.decode(data[1], "UTF-8");
						showDialogmsg(result);
					} else {
						showDialogmsg("Oops! Payment has failed please try again later");
					}

				} else if (url.contains("Stripe/index")) {
					System.out.println(" Stripe/index");
				} else if (url.contains("Stripe/Charge")) {
					System.out.println("Stripe/Charge");
				} else if (isPortalPage(url, "")) {
					System.out.println(" Stripe/1234456677889899998989890");

					// Going back here also sends the cancel request when online, because
					// progress_status is already "complete".
					onBackPressed();
					Toast.makeText(mActivity, "Oops! Payment has failed please retry, If Fee is debited from your account, will be refunded ", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// Any exception while handling a page, such as an unsupported decoding, is treated
				// like an aborted payment.
				Log.e("erro myBrowser", e.toString() + url);
				onBackPressed();
				Toast.makeText(mActivity, "Oops! Payment has failed please retry, If Fee is debited from your account, will be refunded ", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The spinner is shown at every page start and hidden again in onPageFinished.
			progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * True only for https URLs on the portal host whose path contains the given fragment; an
		 * empty fragment matches any path there. Scheme and host are compared case-insensitively
		 * but the path is not, and an http URL gives false.
		 */
		private boolean isPortalPage(String url, String page) {
			Uri uri = Uri.parse(url);
			String path = uri.getPath();
			return "https".equalsIgnoreCase(uri.getScheme())
					&& "api.clinic-portal.example".equalsIgnoreCase(uri.getHost())
					&& path != null && path.contains(page);
		}
	}

	/**
	 * Sets the payment header title and shows only the back arrow; the two right icons are hidden
	 * and have empty click handlers.
	 */
	public void setActionBar() {

		ImageView imgNext, imgLeft, img2Next;
		imgLeft = (ImageView) findViewById(R.id.imgleft);
		imgNext = (ImageView) findViewById(R.id.imgright);
		img2Next = (ImageView) findViewById(R.id.imgrightnext);
		TextView header_title = (TextView) findViewById(R.id.header_title);
		imgLeft.setBackgroundResource(R.drawable.back);
		imgNext.setBackgroundResource(R.drawable.add);
		img2Next.setBackgroundResource(R.drawable.add);
		header_title.setText(getResources().getString(R.string.payment));

		imgLeft.setVisibility(View.VISIBLE);
		imgNext.setVisibility(View.GONE);
		img2Next.setVisibility(View.GONE);
		imgNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		img2Next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		imgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Leaving starts a cancel request, so the arrow only goes back while online;
				// offline it just shows the error toast.
				if (Utils.checkInternetConnection(mActivity)) {
					onBackPressed();
				} else {
					Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
				}

			}
		});


		imgLeft.setBackgroundResource(R.drawable.back);
		// For "ar" the X axis is flipped, which mirrors the back arrow to face the other side.
		if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
			imgLeft.setScaleX(-1);
			imgLeft.setScaleY(1);
		} else {
			imgLeft.setScaleX(+1);
			imgLeft.setScaleY(+1);
		}

	}

	@Override
	public void onBackPressed() {
		if (progress_status.equals("loading")) {
			Toast.makeText(mActivity, "Loading credentials please wait", Toast.LENGTH_SHORT).show();

		} else {
			super.onBackPressed();
			if (Utils.checkInternetConnection(mActivity)) {
				cancelAppoinment();
			} else {
				Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
			}
		}
	}


	/**
	 * Shows a centred dialog with the given text that cannot be cancelled, so OK is the only way
	 * out: it finishes the activity and then dismisses the dialog. Errors while building the
	 * dialog are printed and swallowed, which leaves the WebView on screen.
	 */
	private void showDialogmsg(String message) {
		try {
			final Dialog dialog = new Dialog(mActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_deactived);
			TextView txtTitle = (TextView) dialog.findViewById(R.id.textView1);
			txtTitle.setText(message);
			Button btnOk = (Button) dialog.findViewById(R.id.buttonOk);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.finish();
					dialog.dismiss();
				}
			});
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {

			System.out.println(e.toString() + "7889877");
		}

	}
}
