/*
 * Shows the given text in the dialog_deactived layout with an OK button that dismisses it. The
 * constructor stores the text, and init, run from onCreate, sets it into textView1 and wires the
 * button.
 */
package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.DisplayManagerScale;

public class InstantDialog extends Dialog implements
		android.view.View.OnClickListener {

	public Activity mActivity;
	public Dialog d;
	TextView tvdialogue, tvheader;
	/**
	 * Holds the constructor's message until init places it in the body text view.
	 */
	String TEXTTYPE;

	public InstantDialog(Activity activity, String Texttype) {
		super(activity);
		this.mActivity = activity;
		TEXTTYPE = Texttype;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_deactived);
		init();
	}

	private void init() {

		new DisplayManagerScale(mActivity);
		tvdialogue = (TextView) findViewById(R.id.textView1);
		tvheader = (TextView) findViewById(R.id.tvheader);
		tvdialogue.setText(TEXTTYPE);
		Button okb = (Button) findViewById(R.id.buttonOk);
		// The button's own listener closes the dialog, independently of the class-level onClick.
		okb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
	}

	/**
	 * Only dismisses; it takes effect only where the dialog is registered as a listener.
	 */
	@Override
	public void onClick(View v) {

		dismiss();
	}

}
