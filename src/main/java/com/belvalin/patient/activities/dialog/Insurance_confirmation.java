/*
 * Shows a confirmation with a provider's name, address and phone number. Creating it stores an
 * "appointment_status" value of "refresh" in preferences. Finish dismisses the dialog and also
 * finishes the host activity. Tapping the underlined phone number opens the dialer pre-filled with
 * that number.
 */
package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;

public class Insurance_confirmation extends Dialog implements
		android.view.View.OnClickListener, APIConstants, JsonTagConstants {
	public Activity mActivity;
	public Dialog d;

	String docAddress, docName, docPhone;

	/**
	 * Argument order differs from the field names: name becomes docName and address becomes
	 * docAddress.
	 */
	public Insurance_confirmation(Activity activity, String name,
			String address, String phone) {
		super(activity);
		this.mActivity = activity;
		this.docAddress = address;
		this.docName = name;
		this.docPhone = phone;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_appinsurnceconfirmation);
		TextView tvprovidername = (TextView) findViewById(R.id.providername);
		TextView tvphone = (TextView) findViewById(R.id.phone);
		TextView tvname = (TextView) findViewById(R.id.docname);
		Button finishb = (Button) findViewById(R.id.btnFinish);

		RelativeLayout relCall = (RelativeLayout) findViewById(R.id.relCall);

		tvname.setText(docName);
		// The flag is written as soon as the dialog is created, before the user taps anything.
		PrefernceManager.saveaData(mActivity,
				"appointment_status",
				"refresh");
		// When the address is the literal text "null", the view keeps its layout default.
		// docAddress itself must be non-null, since equals is called on it.
		if (!docAddress.equals("null"))
			tvprovidername.setText(docAddress);
		tvphone.setText(docPhone);
		// The underline is OR-ed into the existing paint flags so other flags stay set.
		tvphone.setPaintFlags(tvphone.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		finishb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// Finishing the host closes the screen behind the dialog as well.
				mActivity.finish();
			}
		});

		tvphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is formatted, then keypad letters become digits, for example "ABC"
				// becomes "222", so the tel: URI contains only dialable characters.
				String number = PhoneNumberUtils.convertKeypadLettersToDigits(PhoneNumberUtils.formatNumber(docPhone));
				try {
					System.out.println("18092015phonenumber" + number);
				} catch (Exception e) {
					System.out.println("18092015Exception" + e);
				}
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent call = new Intent(Intent.ACTION_DIAL);
				call.setData(Uri.parse("tel:" + number));
				mActivity.startActivity(call);
			}
		});

	}

	private void init() {

	}

	@Override
	public void onClick(View v) {

		dismiss();
	}

}
