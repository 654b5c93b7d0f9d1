/*
 * Shows one of two message dialogs, chosen by the string given to the constructor. "video"
 * inflates layout_messagealert, where OK clears "cancelstatus" and opens AddVideoSessionActivity
 * and a second button opens AddTestReportActivity. Any other value inflates
 * layout_messagealertsecond, replaces the text and button label, hides the second button, and
 * makes OK store "secondpayment" as "false" before opening AddTestReportActivity.
 */
package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.testreport.AddTestReportActivity;
import com.belvalin.patient.activities.videosession.AddVideoSessionActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;

public class MessageDialog extends Dialog implements
		android.view.View.OnClickListener, APIConstants, JsonTagConstants {

	public Activity mActivity;
	public Dialog d;

	String pageID;

	public MessageDialog(Activity activity, String details) {
		super(activity);
		this.mActivity = activity;
		pageID = details;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// pageID must be non-null. Example: "video" takes the first layout, while "Video" or any
		// other string takes the second.
		if (pageID.equals("video")) {
			setContentView(R.layout.layout_messagealert);
		} else {
			setContentView(R.layout.layout_messagealertsecond);
		}
		init();
	}

	private void init() {
		// All three IDs are looked up before branching, so both layouts must contain them; a
		// missing one returns null and the setters below would throw.
		Button btnOk = (Button) findViewById(R.id.buttonOk);
		Button btnTestReport = (Button) findViewById(R.id.buttonMedical);
		TextView tvmessage = (TextView) findViewById(R.id.textView1);



		if (pageID.equals("video")) {
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					Intent i = new Intent(mActivity,
							AddVideoSessionActivity.class);
					// "cancelstatus" is cleared before the video session screen starts.
					PrefernceManager.saveaData(mActivity,
							"cancelstatus", "");
					mActivity.startActivity(i);
				}
			});

			btnTestReport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					Intent i = new Intent(mActivity, AddTestReportActivity.class);
					mActivity.startActivity(i);
				}
			});

		} else {
			btnOk.setText(R.string.ok);
			tvmessage.setText(mActivity.getResources().getString(
					R.string.secondmessage));
			// GONE removes the button from the layout entirely rather than leaving an empty gap.
			btnTestReport.setVisibility(View.GONE);

			btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is written before the test report screen starts.
					PrefernceManager.saveaData(mActivity,
							"secondpayment", "false");

					Intent i = new Intent(mActivity,
							AddTestReportActivity.class);
					mActivity.startActivity(i);
					dismiss();
				}
			});
		}

	}

	/**
	 * The class-level handler writes the same "secondpayment" flag as the second layout's OK
	 * button, but opens no screen.
	 */
	@Override
	public void onClick(View v) {
		PrefernceManager.saveaData(mActivity,
				"secondpayment", "false");
		dismiss();
	}

}
