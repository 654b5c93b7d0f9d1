/*
 * Shows one coverage entry from the eligibility response kept in preferences under "eligibledata",
 * chosen by the intent extras. inti parses the stored JSON, finds the views, then uses the "name"
 * extra to pick one of three panels: a message list, a plan form or a deductible form. Each loader
 * indexes an array under data.coverage by the "position" extra and writes into views that inti has
 * already found, so the loaders can only run after the findViewById calls. Lookup failures are
 * caught and ignored, which leaves the affected views empty.
 */
package com.belvalin.patient.activities.insurance.Eligibility.Coverage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.CoverageMessageAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.PrefernceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoverageMessageActivity extends AppCompatActivity implements JsonTagConstants, APIConstants, URLConstants {

    private Activity mActivity;

    /**
     * Parsed eligibility response shared by all three loaders. If the stored text fails to parse,
     * it stays null, and each loader's first lookup then throws inside that loader's own try.
     */
    private JSONObject jsonObject;
    private String namePostion, postionname;
    private ListView lstMenus;
    private RelativeLayout relList, relPlan, relDeductible;
    private EditText edtPlandeiption, edtPlanNo, edtGeroupdes, edtGroupNo, edtType;
    private EditText edtcoverage_level, edtbenefit_amount, edtin_plan_network, edteligibility_date, edtplan_description, edtservice_types, edttime_period;
    private ArrayList<String> arrayList;
    private String hederName;
    /**
     * Index into whichever data.coverage array is shown. It defaults to 0 when the extra is
     * absent.
     */
    private int postion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insuranceeligibilitylist);
        mActivity = this;
        // inti must run after setContentView, because every findViewById call in it needs the
        // inflated layout.
        inti();
        setActionBar();
    }

    public void setActionBar() {
    }

    public void inti() {
        hederName = getIntent().getStringExtra("hedername");
        postionname = getIntent().getStringExtra("name");
        postion = getIntent().getIntExtra("position", 0);

        TextView custom_header_title_text = findViewById(R.id.custom_header_title_text);
        custom_header_title_text.setText(getResources().getString(R.string.messages));
        relList = findViewById(R.id.relList);
        relPlan = findViewById(R.id.relPlan);
        relDeductible = findViewById(R.id.relDeductible);
        try {
            jsonObject = new JSONObject(PrefernceManager.getaData(mActivity, "eligibledata"));
        } catch (Exception e) {

        }
        lstMenus = findViewById(R.id.listView);
        edtPlandeiption = findViewById(R.id.edtPlanDecription);
        edtPlanNo = findViewById(R.id.edtPlanNumber);
        edtGeroupdes = findViewById(R.id.edtGropDescrption);
        edtGroupNo = findViewById(R.id.edtGroupNo);
        edtType = findViewById(R.id.edtType);
        edtPlandeiption.setEnabled(false);
        edtPlanNo.setEnabled(false);
        edtGeroupdes.setEnabled(false);
        edtGroupNo.setEnabled(false);
        edtType.setEnabled(false);

        edtcoverage_level = findViewById(R.id.edtcoverage_level);
        edtbenefit_amount = findViewById(R.id.edtbenefit_amount);
        edtin_plan_network = findViewById(R.id.edtin_plan_network);
        edteligibility_date = findViewById(R.id.edteligibility_date);
        edtplan_description = findViewById(R.id.edtplan_description);
        edtservice_types = findViewById(R.id.edtservice_types);
        edttime_period = findViewById(R.id.edttime_period);

        // The "name" extra is a string code, not an int. "0" to "3" and "5" list messages for
        // coinsurance, copay, limitations, out_of_pocket and deductibles, "4" shows the plan form,
        // and "6" shows the deductible form. "5" and "6" both read the deductibles array: "5"
        // lists its messages and "6" shows its fields. Any other code changes no visibility and
        // loads nothing.
        if (postionname.equals("0")) {
            relList.setVisibility(View.VISIBLE);
            relPlan.setVisibility(View.GONE);
            relDeductible.setVisibility(View.GONE);
            getMassage("coinsurance");
        } else if (postionname.equals("1")) {
            relList.setVisibility(View.VISIBLE);
            relPlan.setVisibility(View.GONE);
            relDeductible.setVisibility(View.GONE);
            getMassage("copay");
        } else if (postionname.equals("2")) {
            relList.setVisibility(View.VISIBLE);
            relDeductible.setVisibility(View.GONE);
            relPlan.setVisibility(View.GONE);
            getMassage("limitations");
        } else if (postionname.equals("3")) {
            relList.setVisibility(View.VISIBLE);
            relDeductible.setVisibility(View.GONE);
            relPlan.setVisibility(View.GONE);
            getMassage("out_of_pocket");
        } else if (postionname.equals("4")) {
            relList.setVisibility(View.GONE);
            relDeductible.setVisibility(View.GONE);
            relPlan.setVisibility(View.VISIBLE);
            getPlan();
        } else if (postionname.equals("6")) {
            relList.setVisibility(View.GONE);
            relDeductible.setVisibility(View.VISIBLE);
            relPlan.setVisibility(View.GONE);
            getDeductible();
        } else if (postionname.equals("5")) {
            relList.setVisibility(View.VISIBLE);
            relDeductible.setVisibility(View.GONE);
            relPlan.setVisibility(View.GONE);
            getMassage("deductibles");

        }
    }

    /**
     * Builds the list from data.coverage.<name>[postion].messages, taking each element's "message"
     * string in order. An empty array yields one placeholder entry, so the list is not blank. A
     * missing key, or an element without "message", throws before the adapter is set, so nothing
     * is shown.
     */
    public void getMassage(String name) {
        try {
            arrayList = new ArrayList<>();
            JSONArray array = jsonObject.getJSONObject("data").getJSONObject("coverage").getJSONArray(name).getJSONObject(postion).getJSONArray("messages");
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // This local hides the field of the same name, so inside the loop jsonObject
                    // is the current message element, not the whole response.
                    JSONObject jsonObject = array.getJSONObject(i);
                    String message = jsonObject.getString("message");
                    arrayList.add(message);
                }
            } else {
                arrayList.add(getResources().getString(R.string.message_not_available));
            }

            CoverageMessageAdapter coverageMessageAdapter = new CoverageMessageAdapter(this, arrayList);
            lstMenus.setAdapter(coverageMessageAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * Reads data.coverage.deductibles[postion] and writes each view as soon as its value is read.
     * If a later key is missing, the views filled before it keep their text and the rest stay
     * blank.
     */
    public void getDeductible() {
        try {

            JSONObject object = jsonObject.getJSONObject("data").getJSONObject("coverage").getJSONArray("deductibles").getJSONObject(postion);
            String coverage_level = object.getString("coverage_level");
            JSONObject benefit_amount = object.getJSONObject("benefit_amount");
            edtcoverage_level.setText(coverage_level);
            // Amount and currency are joined by one space. For example, amount "250" with currency
            // "USD" shows "250 USD".
            edtbenefit_amount.setText(benefit_amount.getString("amount") + " " + benefit_amount.getString("currency"));
            edtin_plan_network.setText(object.getString("in_plan_network"));
            edteligibility_date.setText(object.getString("eligibility_date"));
            edtplan_description.setText(object.getString("plan_description"));
            edttime_period.setText(object.getString("time_period"));
            JSONArray service_types = object.getJSONArray("service_types");
            // Only the first service type is shown. An empty array throws here, after every other
            // view has already been filled.
            edtservice_types.setText(service_types.getString(0));
        } catch (Exception e) {
        }
    }

    /**
     * Reads data.coverage.plans[postion]. All five strings are read before any view is written, so
     * one missing key leaves the whole plan form blank.
     */
    public void getPlan() {
        try {
            JSONObject object = jsonObject.getJSONObject("data").getJSONObject("coverage").getJSONArray("plans").getJSONObject(postion);
            String description = object.getString("plan_description");
            String plan_number = object.getString("plan_number");
            String group_description = object.getString("group_description");
            String group_number = object.getString("group_number");
            String insurance_type = object.getString("insurance_type");

            edtPlandeiption.setText(description);
            edtPlanNo.setText(plan_number);
            edtGeroupdes.setText(group_description);
            edtGroupNo.setText(group_number);
            edtType.setText(insurance_type);
        } catch (Exception e) {
        }
    }


}
