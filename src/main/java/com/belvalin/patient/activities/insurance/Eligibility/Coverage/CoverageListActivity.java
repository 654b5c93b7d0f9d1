/*
 * Lists the coverage categories from R.array.spnCoverage and opens CoverageDetailview for the one
 * tapped. The tapped item's text is passed as the "hedername" extra. CoverageDetailview matches
 * that text against the same array to pick what to load, so both screens rely on the same resource
 * and order.
 */
package com.belvalin.patient.activities.insurance.Eligibility.Coverage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.InsuranceEligibilityListAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;

public class CoverageListActivity extends AppCompatActivity implements
		JsonTagConstants, APIConstants,
        URLConstants {
	private Activity mActivity;
	InsuranceEligibilityListAdapter insuranceNewListAdapter;
	private ListView lstMenus;
	private String[] mListItems;
	/**
	 * The incoming header is used only for this screen's title. The next screen receives the
	 * tapped item's text instead.
	 */
	private String hederName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insuranceeligibilitylist);
		mActivity = this;
		inti();
		setActionBar();
	}

	public void inti() {
		hederName=getIntent().getStringExtra("hedername");
		lstMenus = (ListView) findViewById(R.id.listView);
		TextView textView= (TextView) findViewById(R.id.custom_header_title_text);
		textView.setText(hederName+" "+ getResources().getString(R.string.status));
		mListItems = getResources().getStringArray(R.array.spnCoverage);
		insuranceNewListAdapter = new InsuranceEligibilityListAdapter(mActivity,
				mListItems);
		lstMenus.setAdapter(insuranceNewListAdapter);

		lstMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position indexes mListItems directly. This works because the adapter is built
				// from that same array, so row positions match array indices one to one.
				String hedername= mListItems[position];
				Intent mIntent = new Intent(mActivity,
						CoverageDetailview.class);
				mIntent.putExtra("hedername", hedername);
				startActivity(mIntent);

			}

		});
	}




	public void setActionBar() {



	}


}
