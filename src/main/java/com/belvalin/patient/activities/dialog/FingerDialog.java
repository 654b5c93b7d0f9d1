/*
 * Asks whether to enable the fingerprint lock screen and stores the answer as "1" or "0" in
 * preferences. On "no" it also ticks the static radioNo button of one of two screens, chosen by
 * the string given to the constructor. The yes button is tinted with the app colour stored in
 * preferences. Both handlers are attached in init, which onCreate calls after inflating
 * dialog_finger.
 */
package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.fingerprint.FingerPrintAuthenticationActivity;
import com.belvalin.patient.activities.myprofile.VerifyTrackCode;
import com.belvalin.patient.manager.DisplayManagerScale;
import com.belvalin.patient.manager.PrefernceManager;

public class FingerDialog extends Dialog implements
		android.view.View.OnClickListener {

	public Activity mActivity;
	public Dialog d;
	TextView tvdialogue, tvheader;
	CheckBox mCheckBoxDis;
	private static final int ADMIN_INTENT = 15;
	Button bUploadImage;
	String TEXTTYPE;
	ImageView mImageView;
	ProgressBar mProgressBar;

	/**
	 * Texttype decides which screen's radioNo is ticked when the user declines; it must not be
	 * null, since the no handler calls equals on it.
	 */
	public FingerDialog(Activity activity, String Texttype) {
		super(activity);
		this.mActivity = activity;
		TEXTTYPE = Texttype;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_finger);

		init();
	}

	private void init() {

		DisplayManagerScale mScale = new DisplayManagerScale(mActivity);
		mScale.getDeviceHeight();
		mScale.getDeviceWidth();

		RelativeLayout datePickerBase = (RelativeLayout) findViewById(R.id.datePickerBase);

		tvdialogue = (TextView) findViewById(R.id.textView1);
		tvdialogue.setText(mActivity.getString(R.string.fingermessage));
		Button btnYesb = (Button) findViewById(R.id.btn_yes);

		// Color.parseColor throws IllegalArgumentException on an unparseable string, so the stored
		// app colour must be a valid colour such as "#RRGGBB". SRC_IN keeps the drawable's shape
		// and replaces its colour.
		Drawable background = btnYesb.getBackground();
		background.setColorFilter(
				Color.parseColor(PrefernceManager.getApp_Color(mActivity)),
				PorterDuff.Mode.SRC_IN);
		btnYesb.setBackground(background);
		btnYesb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Yes stores "1"; this is the only path in the class that enables the lock screen
				// value.
				PrefernceManager.savelockscreenvalue(mActivity, "1");
			}
		});
		Button btnNob = (Button) findViewById(R.id.btn_no);

		btnNob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrefernceManager.savelockscreenvalue(mActivity, "0");
				// Example: Texttype "0" ticks VerifyTrackCode.radioNo, while "1" or any other
				// value ticks FingerPrintAuthenticationActivity.radioNo. The chosen static field
				// must already be set by its screen, or this throws NullPointerException.
				if (TEXTTYPE.equals("0"))
					VerifyTrackCode.radioNo.setChecked(true);
				else
					FingerPrintAuthenticationActivity.radioNo.setChecked(true);
				dismiss();
			}
		});
	}

	/**
	 * The class-level handler stores "0" like the no button but does not touch either radio
	 * button.
	 */
	@Override
	public void onClick(View v) {
		PrefernceManager.savelockscreenvalue(mActivity, "0");
		dismiss();

	}
}
