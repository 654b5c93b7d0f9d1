/*
 * Shows the eligibility result menu: a fixed list of rows from the nav_eligibility string array,
 * each opening a detail screen. The title joins the header passed in the intent with a status
 * string. Rows 0 to 2 open InsuranceFormsActivity, row 3 opens CoverageListActivity and row 4
 * opens InsuranceBenifitActivity; other positions do nothing. The refresh icon is hidden on start,
 * and its click would reopen the eligibility form and close this screen.
 */
package com.belvalin.patient.activities.insurance.Eligibility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.insurance.Eligibility.Benefit.InsuranceBenifitActivity;
import com.belvalin.patient.activities.insurance.Eligibility.Coverage.CoverageListActivity;
import com.belvalin.patient.activities.insurance.Eligibility.Summary.InsuranceFormsActivity;
import com.belvalin.patient.adapters.InsuranceEligibilityListAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.PrefernceManager;

import org.json.JSONObject;

public class InsuranceEligibilityList extends AppCompatActivity implements JsonTagConstants,
        APIConstants, URLConstants {

    private ListView lstMenus;
    private ImageView  imgRefersh;
    private Activity mActivity;
    private String hederName;

    /**
     * Row labels from nav_eligibility. Rows 1 to 4 pass their own label as the next screen's
     * header.
     */
    private String[] mListItems;
    private JSONObject jsonObject;

    /**
     * Initializing TAg
     **/
    public static String isFeedBackPressed;
    public static String isFeedBackListEmpty = "true";

    InsuranceEligibilityListAdapter insuranceNewListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insuranceeligibilitylist);
        mActivity = InsuranceEligibilityList.this;

        inti();
        // Initializing action bar attributes
        setActionBar();
    }

    /**
     * Method to initialize all components
     */
    public void inti() {
         hederName = getIntent().getStringExtra("hedername");
        lstMenus = (ListView) findViewById(R.id.listView);
        imgRefersh = (ImageView) findViewById(R.id.imgRefersh);

        ((TextView) findViewById(R.id.custom_header_title_text)).setText(hederName+" "+
                        getResources().getString(R.string.sStatus));

        mListItems = getResources().getStringArray(R.array.nav_eligibility);
        // Hidden as soon as the screen is built.
        imgRefersh.setVisibility(View.GONE);
        /*
         * Reading the saved claim data from preferences*/
        try {
            // Errors are swallowed, so a missing or invalid "claimdata" value only leaves
            // jsonObject null.
            jsonObject = new JSONObject(PrefernceManager.getaData(mActivity, "claimdata"));
        } catch (Exception e) {
        }

        /*
         * Setting Adapter*/
        insuranceNewListAdapter = new InsuranceEligibilityListAdapter(mActivity, mListItems);
        // The adapter gets only the label array, so row order follows nav_eligibility, and the
        // click handler below depends on that order.
        lstMenus.setAdapter(insuranceNewListAdapter);
     /*
      * Setting refresh click with details */
        imgRefersh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the eligibility form with the same header and finishes this screen, so
                // Back does not return to the old result.
                Intent in = new Intent(mActivity,InsuranceEligibilityActivity.class);
                in.putExtra("hedername",hederName);
                mActivity.startActivity(in);
                mActivity.finish();
            }
        });

        lstMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                // Row 0 takes its header from the summary1 string, not from its list label. Each
                // branch adds an extra whose key is the row number and whose value is "position".
                if (position == 0) {
                    Intent intent = new Intent(mActivity,InsuranceFormsActivity.class);
                    intent.putExtra("hedername",mActivity.getResources().getString(R.string.summary1));
                    intent.putExtra("0","position");
                    startActivity(intent);
                }

                if (position == 1) {
                    Intent intent = new Intent(mActivity,InsuranceFormsActivity.class);
                    intent.putExtra("hedername",mListItems[position]);
                    intent.putExtra("1","position");
                    startActivity(intent);

                }

                // Only positions 2 to 4 form one if/else chain, and positions 0 and 1 are separate
                // checks. Each position still matches at most one branch.
                if (position == 2) {
                    Intent intent = new Intent(mActivity,InsuranceFormsActivity.class);
                    intent.putExtra("hedername",mListItems[position]);
                    intent.putExtra("2","position");
                    startActivity(intent);

                }  else if (position == 3){
                    Intent intent = new Intent(mActivity,CoverageListActivity.class);
                    intent.putExtra("hedername",mListItems[position]);
                    intent.putExtra("3","position");
                    startActivity(intent);

                }

                else if (position == 4){
                    Intent intent = new Intent(mActivity,InsuranceBenifitActivity.class);
                    intent.putExtra("hedername",mListItems[position]);
                    intent.putExtra("4","position");
                    startActivity(intent);

                }

            }
        });
    }


    public void setActionBar() {
    }


}
