/*
 * Shows caller-supplied text in a title-less dialog with OK and Cancel buttons. Each button only
 * forwards the tap to the ButtonActions given at construction. Neither button dismisses the
 * dialog, so closing it is left to the callback's owner.
 */
package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.DisplayManagerScale;

public class ConfirmationDialog extends Dialog implements
		android.view.View.OnClickListener {

	public Activity mActivity;
	public Dialog d;
	ImageView mImageView;
	CheckBox mCheckBoxDis;
	String TEXTTYPE;
	/**
	 * This must be non-null; a tap on either button calls it directly.
	 */
	ButtonActions btnInterface;
	Button bUploadImage;
	ProgressBar mProgressBar;


	public ConfirmationDialog(Activity activity, String TextInfo,
			ButtonActions btnClick) {
		super(activity);
		this.mActivity = activity;
		this.TEXTTYPE = TextInfo;
		this.btnInterface = btnClick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirmation);
		init();
	}

	private void init() {
		
		 DisplayManagerScale mScale = new DisplayManagerScale(mActivity);
		mScale.getDeviceHeight();
		mScale.getDeviceWidth();
		TextView mTextView = (TextView) findViewById(R.id.textView1);
		Button btnok = (Button) findViewById(R.id.buttonOk);
		
		
		mTextView.setText(TEXTTYPE);
		
		
		btnok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// No dismiss here, so the dialog stays visible unless buttonOkPressed closes it.
				btnInterface.buttonOkPressed();
			}
		});
		
		Button btncancel = (Button) findViewById(R.id.buttonCancel);
		
		
		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// No dismiss here either; the dialog stays open unless buttoncancelPressed closes
				// it.
				btnInterface.buttoncancelPressed();
			}
		});

	}

	/**
	 * Callback that the dialog's creator implements. Each method is invoked once for each tap on
	 * its button.
	 */
	public interface ButtonActions {
		void buttonOkPressed();
		void buttoncancelPressed();
	}

	/**
	 * init does not register this listener; both buttons use their own listeners that call
	 * btnInterface.
	 */
	@Override
	public void onClick(View v) {

		dismiss();

	}

}
