/*
 * Shows a fixed menu from R.array.nav_summary under a title built from the incoming "hedername"
 * extra. Tapping a row starts InsuranceFormsActivity and passes that row's text as its "hedername"
 * extra. The next screen's title therefore comes from the chosen menu item, not from this screen's
 * header.
 */
package com.belvalin.patient.activities.insurance.Eligibility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.insurance.Eligibility.Summary.InsuranceFormsActivity;
import com.belvalin.patient.adapters.InsuranceSubEligibilityListAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;

public class InsuranceSubEligibilityList extends AppCompatActivity implements
		JsonTagConstants, APIConstants,
        URLConstants {
	private Activity mActivity;
	InsuranceSubEligibilityListAdapter insuranceNewListAdapter;
	private ListView lstMenus;
	private String[] mListItems;
	/**
	 * These are static, so their values belong to the class and are shared by every instance and
	 * any other code that reads them. isFeedBackListEmpty starts as "true" and isFeedBackPressed
	 * starts as null.
	 */
	public static String isFeedBackListEmpty = "true",isFeedBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insuranceeligibilitylist);
        mActivity = this;
        inti();
        setActionBar();
    }

    public void inti(){
        lstMenus = (ListView) findViewById(R.id.listView);
        TextView textView = (TextView) findViewById(R.id.custom_header_title_text);
        // The extra is read inline and not stored. If it is missing, the title begins with "null".
        textView.setText(getIntent().getStringExtra("hedername")+" "+getResources().getString(R.string.status));
		mListItems = getResources().getStringArray(R.array.nav_summary);
		insuranceNewListAdapter = new InsuranceSubEligibilityListAdapter(mActivity,
				mListItems);
		lstMenus.setAdapter(insuranceNewListAdapter);

		lstMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				Intent mIntent = new Intent(mActivity,
						InsuranceFormsActivity.class);
				// The row position indexes the same array the adapter was built from, so the text
				// passed on matches the row that was tapped.
				mIntent.putExtra("hedername",  mListItems[position]);
				startActivity(mIntent);

			}

		});
	}



	public void setActionBar() {



	}


}
