/*
 * Shows the details of one coverage category. The category is chosen by matching the "hedername"
 * extra against the entries of R.array.spnCoverage. inti finds every view, parses the stored
 * "eligibledata" JSON, and then runs the branch for the matching index. Each branch shows or hides
 * three sections (the list section, the summary and the contacts) and calls one loader that reads
 * from data.coverage. Index 0 fills the summary and contact text fields, and the other six fill
 * the shared ListView. Every loader catches its own exceptions, so missing or malformed data
 * leaves the affected views as the layout defines them.
 */
package com.belvalin.patient.activities.insurance.Eligibility.Coverage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.CoverageCopaydetialAdapter;
import com.belvalin.patient.adapters.CoveragedetailAdapter;
import com.belvalin.patient.adapters.InsuranceEligibilityListAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoverageDetailview extends AppCompatActivity implements JsonTagConstants, APIConstants,
        URLConstants {
    private Activity mActivity;
    InsuranceEligibilityListAdapter insuranceNewListAdapter;
    CoverageCopaydetialAdapter coverageCopaydetialAdapter;
    CoveragedetailAdapter coveragedetailAdapter;
    private ListView lvList;
    private JSONObject jsonObject;
    /**
     * The edts* fields receive the coverage summary and the edtC* and edtZipcode fields belong to
     * the contact section. Each is bound once in inti, before any loader runs.
     */
    private TextView edtsActive, edtsplan_begin_date, edtsplan_description, edtsplan_number, edtsservice_date,
            edtseligibility_begin_date, edtsgroup_description, edtsgroup_number, edtsinsurance_type, edtslevel, edtCName,
            edtCType, edtCAddress, edtCPO, edtCCity, edtCState, edtZipcode;
    /**
     * One list is shared by all the list loaders. Each loader replaces it with a new list before
     * filling it, so it holds only the category currently shown.
     */
    private ArrayList<String> coinsuranceList;
    /**
     * The order of this array fixes which branch in inti handles which header text. Reordering the
     * resource changes which loader runs for each category.
     */
    private String[] mListItems;
    private String hederName;
    private RelativeLayout relCoinsurance,relSummary,relyHead,relContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coveragedetailview);
        mActivity = this;
        inti();
        setActionBar();
    }

    public void inti() {
        hederName = getIntent().getStringExtra("hedername");
        TextView textView = (TextView) findViewById(R.id.custom_header_title_text);
        textView.setText(hederName + " " + getResources().getString(R.string.status));
        // This must be the same array that CoverageListActivity shows, because the header text
        // arrives from there and is compared here by exact string equality.
        mListItems = getResources().getStringArray(R.array.spnCoverage);
        relCoinsurance = (RelativeLayout) findViewById(R.id.relCoinsurance);
        relSummary = (RelativeLayout) findViewById(R.id.relSummary);
        relyHead = (RelativeLayout) findViewById(R.id.relyHead);
        relContacts = (RelativeLayout) findViewById(R.id.relContacts);
        edtsActive = (TextView) findViewById(R.id.edtActive);
        edtsplan_begin_date = (TextView) findViewById(R.id.edtplanbegin);
        edtsplan_description = (TextView) findViewById(R.id.edtPlandesc);
        edtsplan_number = (TextView) findViewById(R.id.edtPlannumber);
        edtsservice_date = (TextView) findViewById(R.id.edtServiceDate);
        edtseligibility_begin_date = (TextView) findViewById(R.id.edteligibility_begin_date);
        edtsgroup_description = (TextView) findViewById(R.id.edtgroup_description);
        edtsgroup_number = (TextView) findViewById(R.id.edtgroup_number);
        edtsinsurance_type = (TextView) findViewById(R.id.edtinsurance_type);
        edtslevel = (TextView) findViewById(R.id.edtLevel);
        lvList = (ListView) findViewById(R.id.listView);
        edtCName = (TextView) findViewById(R.id.edtName);
        edtCType = (TextView) findViewById(R.id.edtContacttype);
        edtCAddress = (TextView) findViewById(R.id.edtAddress);
        edtCPO = (TextView) findViewById(R.id.edtPo);
        edtCCity = (TextView) findViewById(R.id.edtCity);
        edtCState = (TextView) findViewById(R.id.edtState);
        edtZipcode = (TextView) findViewById(R.id.edtZipcode);
        try {
            // If parsing fails, jsonObject stays null, and each loader then throws inside its own
            // try and silently shows nothing.
            jsonObject = new JSONObject(PrefernceManager.getaData(mActivity, "eligibledata"));
        } catch (Exception e) {

        }
        // hederName must not be null, because equals is called on it outside any try. A header
        // that matches no entry runs no branch and leaves all three sections at their layout
        // visibility.
        if (hederName.equals(mListItems[0])) {
            relCoinsurance.setVisibility(View.GONE);
            relSummary.setVisibility(View.VISIBLE);
            relContacts.setVisibility(View.VISIBLE);
            getCoveragesummary();
            getContacts();
        } else if (hederName.equals(mListItems[1])) {
            relCoinsurance.setVisibility(View.VISIBLE);
            relSummary.setVisibility(View.GONE);
            relContacts.setVisibility(View.GONE);
            getPlan();
        } else if (hederName.equals(mListItems[2])) {
            relCoinsurance.setVisibility(View.VISIBLE);
            relSummary.setVisibility(View.GONE);
            relContacts.setVisibility(View.GONE);
            // Indices 2, 5 and 6 share getcopayList and differ only in the coverage key ("copay",
            // "limitations", "out_of_pocket"). That key is also passed to the adapter.
            getcopayList("copay");
        } else if (hederName.equals(mListItems[3])) {
            relCoinsurance.setVisibility(View.VISIBLE);
            relContacts.setVisibility(View.GONE);
            relSummary.setVisibility(View.GONE);
            getcoinsuranceList();
        } else if (hederName.equals(mListItems[4])) {
            relCoinsurance.setVisibility(View.VISIBLE);
            relSummary.setVisibility(View.GONE);
            relContacts.setVisibility(View.GONE);
            getdeductibles();
        } else if (hederName.equals(mListItems[5])) {
            relCoinsurance.setVisibility(View.VISIBLE);
            relSummary.setVisibility(View.GONE);
            relContacts.setVisibility(View.GONE);
            getcopayList("limitations");
        } else if (hederName.equals(mListItems[6])) {
            relCoinsurance.setVisibility(View.VISIBLE);
            relSummary.setVisibility(View.GONE);
            relContacts.setVisibility(View.GONE);
            getcopayList("out_of_pocket");
        }

    }

    public void getCoveragesummary() {
        try {
            JSONObject jsonobj = jsonObject.getJSONObject("data").getJSONObject("coverage");
            // The value is compared as text against "true", so any other value shows the inactive
            // label. A missing key throws before any summary field is set.
            if (jsonobj.getString("active").equals("true")) {
                edtsActive.setText(getResources().getString(R.string.active));
            } else {
                edtsActive.setText(getResources().getString(R.string.inactive));
            }
            // The fields are filled in order, and a missing key stops the sequence there: earlier
            // fields keep their new text and later ones keep the layout defaults.
            edtsplan_begin_date.setText(jsonobj.getString("plan_begin_date"));
            edtsplan_description.setText(jsonobj.getString("plan_description"));
            edtsplan_number.setText(jsonobj.getString("plan_number"));
            edtsservice_date.setText(jsonobj.getString("service_date"));
            edtseligibility_begin_date.setText(jsonobj.getString("eligibility_begin_date"));
            edtsgroup_description.setText(jsonobj.getString("group_description"));
            edtsgroup_number.setText(jsonobj.getString("group_number"));
            edtsinsurance_type.setText(jsonobj.getString("insurance_type"));
            // Underscores become spaces for display, so "a_b_c" shows as "a b c".
            edtslevel.setText(jsonobj.getString("level").replace("_", " "));
        } catch (Exception e) {

        }
    }

    public void getcopayList(String type) {
        try {
            coinsuranceList = new ArrayList<String>();
            // The caller's key selects the array. A missing key throws and is swallowed, so the
            // list keeps whatever adapter it already had.
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONObject("coverage").getJSONArray(type);
            System.out.println(jsonArray + "28102016");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String obj = jsonArray.get(i).toString();
                    coinsuranceList.add(obj);
                }

                System.out.println(coinsuranceList + "15102016 :;;");

               coverageCopaydetialAdapter = new CoverageCopaydetialAdapter(mActivity,
                        coinsuranceList, hederName, type);
                lvList.setAdapter(coverageCopaydetialAdapter);
                // The height helper is called only after the adapter is attached, and only when
                // the array has at least one element.
                Utils.setListViewHeightBasedOnChildren(lvList);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Coinsurance rows use CoveragedetailAdapter, which takes no coverage-key argument, unlike the
     * copay-style adapter.
     */
    public void getcoinsuranceList() {
        try {
            coinsuranceList = new ArrayList<String>();
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONObject("coverage").getJSONArray("coinsurance");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String obj = jsonArray.get(i).toString();
                    coinsuranceList.add(obj);
                }

                System.out.println(coinsuranceList + "15102016 :;;");

                coveragedetailAdapter = new CoveragedetailAdapter(mActivity,
                        coinsuranceList, hederName);
                lvList.setAdapter(coveragedetailAdapter);
                Utils.setListViewHeightBasedOnChildren(lvList);
            }
        } catch (Exception e) {

        }
    }

    public void getContacts() {
        try {
            // Only the first contact is shown. An empty contacts array makes getJSONObject(0)
            // throw, so no contact field is filled.
            JSONObject jsonobj = jsonObject.getJSONObject("data").getJSONObject("coverage").getJSONArray("contacts").getJSONObject(0);
            edtCName.setText(jsonobj.getString("name"));
            edtCType.setText(jsonobj.getString("contact_type"));
            // jsonobj is reused for the nested address object, so every later read comes from the
            // address rather than the contact.
            jsonobj = jsonobj.getJSONObject("address");
            // City, state and zipcode are joined with ", ", for example city "X", state "Y" and
            // zipcode "Z" give "X, Y, Z". This is set before address_lines is read, so a missing
            // lines array still leaves the address shown.
            edtCAddress.setText(jsonobj.getString("city") + ", " + jsonobj.getString("state") + ", " + jsonobj.getString("zipcode"));
            JSONArray jsonArray = jsonobj.getJSONArray("address_lines");
            // Only the first address line is shown.
            edtCPO.setText(jsonArray.getString(0));
        } catch (Exception e) {

        }
    }

    /**
     * Fills the list from data.coverage.plans with CoveragedetailAdapter. Unlike the other list
     * loaders, it does not call the height helper, so the list keeps its layout height.
     */
    public void getPlan() {
        try {
            coinsuranceList = new ArrayList<String>();
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONObject("coverage").getJSONArray("plans");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String obj = jsonArray.get(i).toString();
                    coinsuranceList.add(obj);
                }

                System.out.println(coinsuranceList + "15102016 :;;");

                coveragedetailAdapter = new CoveragedetailAdapter(mActivity,
                        coinsuranceList, hederName);
                lvList.setAdapter(coveragedetailAdapter);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fills the list from data.coverage.deductibles, following the same steps as
     * getcoinsuranceList.
     */
    public void getdeductibles() {
        try {
            coinsuranceList = new ArrayList<String>();
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONObject("coverage").getJSONArray("deductibles");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String obj = jsonArray.get(i).toString();
                    coinsuranceList.add(obj);
                }

                System.out.println(coinsuranceList + "15102016 :;;");

                coveragedetailAdapter = new CoveragedetailAdapter(mActivity,
                        coinsuranceList, hederName);
                lvList.setAdapter(coveragedetailAdapter);
                Utils.setListViewHeightBasedOnChildren(lvList);
            }
        } catch (Exception e) {

        }
    }


    public void setActionBar() {


    }
}
