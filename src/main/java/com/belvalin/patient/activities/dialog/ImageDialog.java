/*
 * Shows an image from a URL in a full-image dialog. The constructor keeps the URL, onCreate
 * inflates dialog_fullimage, and init passes the URL, the image view and the progress bar to
 * Utils.setImageFromUrl, which fills the view. The class-level onClick only dismisses.
 */
package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.Utils;

public class ImageDialog extends Dialog implements
		android.view.View.OnClickListener {

	public Activity mActivity;
	public Dialog d;
	TextView tvdialogue, tvheader;
	String url;

	public ImageDialog(Activity activity, String imageUrl) {
		super(activity);
		this.mActivity = activity;
		url = imageUrl;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_fullimage);
		init();
	}

	private void init() {

		ImageView mPreview = (ImageView) findViewById(R.id.imgImage);
		ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The progress bar is handed over with the view so the loader can manage it while the
		// image is fetched.
		Utils.setImageFromUrl(mActivity, url, mPreview, mProgressBar);
	}

	@Override
	public void onClick(View v) {

		dismiss();
	}

}
