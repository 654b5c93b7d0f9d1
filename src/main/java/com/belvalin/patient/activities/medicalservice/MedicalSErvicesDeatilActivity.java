/*
 * Shows one medical service handed over through intent extras (title, description, image and cost)
 * and lets the user request it by entering a name, email and phone. The steps in onCreate depend
 * on order: getIntentData fills the fields that initialiseUI reads for the cost and that setValues
 * uses for the title, description and image. Tapping the button checks that name and email are
 * filled, then sendEmailAPI sends the entries with the service id. The outcome is shown as a toast
 * holding either the server's Message text or a generic error.
 */
package com.belvalin.patient.activities.medicalservice;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.Utils;

import org.json.JSONObject;

public class MedicalSErvicesDeatilActivity extends AppCompatActivity implements
		APIConstants, JsonTagConstants {
	private Activity mActivity;
	private TextView txtDescription;
	private String serviceName, cost;
	private String serviceDescription, imageUrl, serviceId, hospitalName,
			sHospialID, sCountryID;
	private ProgressBar progressBar;
	private ImageView imageView;
	private TextView mTitleTextView;
	private Button btnFixAppt;
	TextView txtCost;
	EditText edtName, edtEmail, edtPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicesdetail);
		mActivity = this;
		// Must run before initialiseUI and setValues, because both read the fields it fills.
		getIntentData();
		initialiseUI();
		setActionBar();
		setValues();
	}

	private void initialiseUI() {
		imageView = (ImageView) findViewById(R.id.imageView);
		txtDescription = (TextView) findViewById(R.id.txtDescription);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		btnFixAppt = (Button) findViewById(R.id.btnfixapp);
		txtCost = (TextView) findViewById(R.id.txtCost);
		mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		edtName = (EditText) findViewById(R.id.edtname);
		edtEmail = (EditText) findViewById(R.id.edtemail);
		edtPhone = (EditText) findViewById(R.id.edtphone);

		// An empty cost hides the label, and any other value except "0" is shown. A cost of "0"
		// leaves the label with whatever visibility the layout gives it.
		if (!cost.equals("")) {
			if (!cost.equals("0")) {
				txtCost.setVisibility(View.VISIBLE);
				txtCost.setText(cost);
			}
		} else {
			txtCost.setVisibility(View.GONE);

		}

		btnFixAppt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only name and email are required. An empty phone is still sent, as an empty
				// phone parameter.
				if (edtName.getText().toString().equals("")) {
					Toast.makeText(
							mActivity,
							getResources()
									.getString(
											R.string.book_appoinment_warningmsg),
							Toast.LENGTH_LONG).show();
				} else if (edtEmail.getText().toString().equals("")) {
					Toast.makeText(
							mActivity,
							getResources()
									.getString(
											R.string.book_appoinment_warningmsg),
							Toast.LENGTH_LONG).show();
				} else {
					sendEmailAPI();
				}

			}
		});
	}

	/**
	 * Keys must match the ones the list screen puts in, including the spelling "hospialid". A key
	 * absent from the extras gives a null field.
	 */
	private void getIntentData() {
		serviceName = getIntent().getExtras().getString("serviceName");
		serviceId = getIntent().getExtras().getString("serviceId");
		serviceDescription = getIntent().getExtras()
				.getString("servicedescription");
		imageUrl = getIntent().getExtras().getString("serviceimage");
		hospitalName = getIntent().getExtras().getString("hospitalName");
		cost = getIntent().getExtras().getString("cost");
		sHospialID = getIntent().getExtras().getString("hospialid");
		sCountryID = getIntent().getExtras().getString("countryid");

	}

	private void setValues() {

		// The stored image value is a relative path that is appended to the fixed base address.
		Utils.setImageFromUrl(mActivity, "https://webapp.clinic-portal.example/" + imageUrl, imageView,
				progressBar);
		// A description holding the literal text "null" is shown as blank rather than printed.
		if (serviceDescription.equals("null"))
			txtDescription.setText("");
		else
			txtDescription.setText(serviceDescription);

		mTitleTextView.setText(serviceName);

	}

	public void setActionBar() {
	}

	private void sendEmailAPI() {
		// Each user entry is trimmed and URI-encoded so spaces or '&' cannot break the query.
		// serviceId is appended unencoded. All data travels in the query string of a POST.
		InternetManager internetManager = new InternetManager("https://api.clinic-backend.example/api/Settings/ServiceEmail?"
				+ "name="+Uri.encode(edtName.getText().toString().trim())+"&phone="+Uri.encode(edtPhone.getText().toString().trim())+"&email="+Uri.encode(edtEmail.getText().toString().trim())+"&ServiceId="+serviceId);
		// Empty arrays mean no extra form fields are sent beyond the query string.
		String[] key = {};
		String[] value = {};
		internetManager.getResponsePOST(mActivity, key, value,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String result) {
						System.out
								.println("10072015:TestResult API FeedBackResponse::"
										+ result);
						try {

							// The response must be a JSON object with a "Message" field. Otherwise
							// the generic error toast is shown.
							JSONObject mJosnbj = new JSONObject(result);
							String message = mJosnbj
									.getString("Message");

							// Both branches toast the server's own Message text, so success and
							// rejection look alike apart from that text.
							if (message.equals("Success")) {
								Toast.makeText(mActivity, message,
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(mActivity, message,
										Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							// Reached when the body is not JSON or lacks "Message". The user then
							// sees the generic error.
							e.printStackTrace();
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.medicine_errormsg),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void responseFailure(String result) {

						// The failure text from the manager is not shown; only the generic error
						// appears.
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.medicine_errormsg),
								Toast.LENGTH_LONG).show();

					}
				});
	}
}
