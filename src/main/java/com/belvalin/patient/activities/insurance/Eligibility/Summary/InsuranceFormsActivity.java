/*
 * Shows one eligibility summary screen from the response stored under "eligibledata". The mode
 * depends on whether the "hedername" extra equals a string resource. The out-of-pocket and
 * deductible titles show the limit, applied and remaining panel for data.summary.out_of_pocket or
 * data.summary.deductible. Any other title shows the overview panel with service types, pharmacy
 * eligibility, payer and subscriber. The family and individual buttons set flag and reload through
 * getSummary, which fills twelve string fields that setValues then writes to the screen.
 */
package com.belvalin.patient.activities.insurance.Eligibility.Summary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.PrefernceManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceFormsActivity extends AppCompatActivity implements JsonTagConstants, APIConstants, URLConstants {
    private Activity mActivity;
    /**
     * Key under data.summary that both buttons reload. It is assigned only in inti's two summary
     * branches.
     */
    private String summaryKey;
    private String hedername;
    private JSONObject jsonObject;
    private Button btnFamily, btnInduvidual;
    private RelativeLayout relFamily;
    private RelativeLayout relOverview;

    private TextView edtPartnerID, edtPlanCoverage
            , edtVisitOffoice, edtNIP, edtOrganzation, edtPharmacy
            , edtPayerID, edtPayerName;
    private TextView edtFirstName, edtLastName, edtGender, edtId, edtBirthDate, edtAddress;

    /**
     * Set by getSummary from in_network limit, applied and remaining, an amount and a currency
     * each, and read only by setValues.
     */
    private String InlAmount, InlCurency, InaAmount, InaCurrency, InrAmount, InrCurrency;
    /**
     * The same six values, read from out_of_network.
     */
    private String OutlAmount, OutlCurency, OutaAmount, OutaCurrency, OutrAmount, OutrCurrency;
    private TextView edtInlAmount, edtInlCurency, edtInaAmount, edtInaCurrency, edtInrAmount, edtInrCurrency;
    private TextView edtOutlAmount, edtOutlCurency, edtOutaAmount, edtOutaCurrency, edtOutrAmount, edtOutrCurrency;
    // 0 shows the family summary, 1 the individual one
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insuranceform);
        mActivity = this;
        inti();
        setActionBar();
    }

    public void setActionBar() {

    }

    public void inti() {
        hedername = getIntent().getStringExtra("hedername");
        edtPartnerID = findViewById(R.id.edttradindID);
        edtPlanCoverage = findViewById(R.id.edthelthbenifit);
        edtVisitOffoice = findViewById(R.id.edtvisitoffice);
        edtNIP = findViewById(R.id.edtnpi);
        edtOrganzation = findViewById(R.id.edtorganization);
        edtPharmacy = findViewById(R.id.edteligible);
        edtPayerID = findViewById(R.id.edtpayerid);
        edtPayerName = findViewById(R.id.edtpayername);
        relOverview = findViewById(R.id.relHealth);
        relFamily = findViewById(R.id.relfamily);
        btnFamily = findViewById(R.id.btnAdd);
        btnInduvidual = findViewById(R.id.btnLog);
        edtFirstName = findViewById(R.id.edtFirname);
        edtLastName = findViewById(R.id.edtLastName);
        edtGender = findViewById(R.id.edtGenter);
        edtId = findViewById(R.id.edtID);
        edtAddress = findViewById(R.id.edtAddress);
        edtBirthDate = findViewById(R.id.edtDate);

        TextView custom_header_title_text = findViewById(R.id.custom_header_title_text);
        custom_header_title_text.setText(hedername + " " + getResources().getString(R.string.status));

        // flag starts at 0, so the first summary load reads the family data. Only the individual
        // button's background is changed here.
        btnInduvidual.setBackgroundColor(getResources().getColor(R.color.white));

        // The selected tab swaps colors with the other one. flag must be set before the reload
        // because getSummary branches on it. summaryKey is only set when the screen opened on
        // out-of-pocket or deductible; otherwise it is null, and the reload clears the summary
        // fields.
        btnFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnInduvidual.setBackgroundColor(getResources().getColor(R.color.gray));
                btnInduvidual.setTextColor(getResources().getColor(R.color.appcolor));
                btnFamily.setBackgroundColor(getResources().getColor(R.color.btnCancel));
                btnFamily.setTextColor(getResources().getColor(R.color.white));
                flag = 0;
                relOverview.setVisibility(View.GONE);
                relFamily.setVisibility(View.VISIBLE);
                getSummary(summaryKey);
            }
        });
        btnInduvidual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFamily.setBackgroundColor(getResources().getColor(R.color.gray));
                btnFamily.setTextColor(getResources().getColor(R.color.appcolor));
                btnInduvidual.setBackgroundColor(getResources().getColor(R.color.btnCancel));
                btnInduvidual.setTextColor(getResources().getColor(R.color.white));
                flag = 1;
                relOverview.setVisibility(View.GONE);
                relFamily.setVisibility(View.VISIBLE);
                getSummary(summaryKey);
            }
        });

        edtInlAmount = findViewById(R.id.edtlAmount);
        edtInlCurency = findViewById(R.id.edtlCourrency);
        edtInaAmount = findViewById(R.id.edtaAmount);
        edtInaCurrency = findViewById(R.id.edtaCourrency);
        edtInrAmount = findViewById(R.id.edteAmount);
        edtInrCurrency = findViewById(R.id.edteCourrency);

        edtOutlAmount = findViewById(R.id.edtoutlAmount);
        edtOutlCurency = findViewById(R.id.edtoutlCourrency);
        edtOutaAmount = findViewById(R.id.edtoutaAmount);
        edtOutaCurrency = findViewById(R.id.edtoutaCourrency);
        edtOutrAmount = findViewById(R.id.edteoutAmount);
        edtOutrCurrency = findViewById(R.id.edtouteCourrency);

        try {
            jsonObject = new JSONObject(PrefernceManager.getaData(mActivity, "eligibledata"));

        } catch (Exception e) {
        }
        // The mode is chosen by an exact match with localized resource text, so the caller must
        // pass that same text as "hedername". For example, the out-of-pocket title sets summaryKey
        // to "out_of_pocket" and loads the family numbers, because flag is 0.
        if (hedername.equals(getResources().getString(R.string.outpocket))) {
            relOverview.setVisibility(View.GONE);
            relFamily.setVisibility(View.VISIBLE);
            summaryKey = "out_of_pocket";
            getSummary(summaryKey);
        } else if (hedername.equals(getResources().getString(R.string.Deductible))) {
            relOverview.setVisibility(View.GONE);
            relFamily.setVisibility(View.VISIBLE);
            summaryKey = "deductible";
            getSummary(summaryKey);
        } else {
            relOverview.setVisibility(View.VISIBLE);
            relFamily.setVisibility(View.GONE);
            getEligibleDetails();
        }
    }

    /**
     * Reads the overview from data. Both service_types entries are read before any view is
     * written, so an array with fewer than two entries leaves the panel empty. After that, views
     * are written in order. A missing pharmacy, payer or subscriber key partway through leaves the
     * views written before it filled; a missing payer also blanks the subscriber fields, because
     * payer is read before them.
     */
    public void getEligibleDetails() {
        try {
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            JSONArray service_types = jsonObject1.getJSONArray("service_types");
            String s1 = service_types.getString(0);
            String s2 = service_types.getString(1);
            // The partner name comes from the preference "tradinpartnername", not from the
            // response.
            edtPartnerID.setText(PrefernceManager.getaData(mActivity, "tradinpartnername"));
            // Underscores become spaces, so "a_b_c" is shown as "a b c".
            edtPlanCoverage.setText(s1.replace("_", " "));
            edtVisitOffoice.setText(s2.replace("_", " "));
            // These two views get fixed literal text, not values from the response.
            edtNIP.setText("1912301953");
            edtOrganzation.setText("PokitDok");
            JSONObject pharmacy = jsonObject1.getJSONObject("pharmacy");
            String is_eligible = pharmacy.getString("is_eligible");
            // is_eligible is read as a string. Only the exact text "false" shows no; "true" or any
            // other text shows yes.
            if (is_eligible.equals("false")) {
                edtPharmacy.setText(getResources().getString(R.string.no));
            } else {
                edtPharmacy.setText(getResources().getString(R.string.yes));
            }
            JSONObject payer = jsonObject1.getJSONObject("payer");
            JSONObject subscriber = jsonObject1.getJSONObject("subscriber");
            String first_name = subscriber.getString("first_name");
            String last_name = subscriber.getString("last_name");
            // Gender comes from the stored profile preference, not from the subscriber object.
            String gender = PrefernceManager.getprofile_pref_gender(mActivity);
            String id = subscriber.getString("id");
            String birth_date = subscriber.getString("birth_date");
            JSONObject address = subscriber.getJSONObject("address");
            edtFirstName.setText(first_name);
            edtLastName.setText(last_name);
            edtGender.setText(gender);
            edtId.setText(id);
            edtBirthDate.setText(birth_date);
            // The address is joined as "city, state, zipcode".
            edtAddress.setText(address.getString("city") + ", " + address.getString("state") + ", " + address.getString("zipcode"));
            String name = payer.getString("name");
            edtPayerName.setText(name);
            String id1 = payer.getString("id");
            edtPayerID.setText(id1);

        } catch (Exception e) {
        }
    }

    /**
     * Reads data.summary.<name>, picking family or individual by flag. Each holds in_network and
     * out_of_network, and each of those holds limit, applied and remaining as {amount, currency}.
     * All twelve strings are read before setValues, so one missing key clears the amounts shown
     * rather than keeping the previous load on screen.
     */
    public void getSummary(String name) {
        try {
            JSONObject jsonObject1 = jsonObject.getJSONObject("data").getJSONObject("summary").getJSONObject(name);
            // flag 0 reads the "family" object and any other value reads "individual". Both
            // branches read the same twelve keys into the same fields.
            if (flag == 0) {
                JSONObject family = jsonObject1.getJSONObject("family");
                JSONObject in_network = family.getJSONObject("in_network");
                JSONObject limit = in_network.getJSONObject("limit");
                JSONObject applied = in_network.getJSONObject("applied");
                JSONObject remaining = in_network.getJSONObject("remaining");
                InlAmount = limit.getString("amount");
                InlCurency = limit.getString("currency");
                InaAmount = applied.getString("amount");
                InaCurrency = applied.getString("currency");
                InrAmount = remaining.getString("amount");
                InrCurrency = remaining.getString("currency");

                JSONObject out_of_network = family.getJSONObject("out_of_network");
                JSONObject limit1 = out_of_network.getJSONObject("limit");
                JSONObject applied1 = out_of_network.getJSONObject("applied");
                JSONObject remaining1 = out_of_network.getJSONObject("remaining");
                OutlAmount = limit1.getString("amount");
                OutlCurency = limit1.getString("currency");
                OutaAmount = applied1.getString("amount");
                OutaCurrency = applied1.getString("currency");
                OutrAmount = remaining1.getString("amount");
                OutrCurrency = remaining1.getString("currency");
            } else {
                JSONObject individual = jsonObject1.getJSONObject("individual");
                JSONObject in_network = individual.getJSONObject("in_network");
                JSONObject limit = in_network.getJSONObject("limit");
                JSONObject applied = in_network.getJSONObject("applied");
                JSONObject remaining = in_network.getJSONObject("remaining");
                InlAmount = limit.getString("amount");
                InlCurency = limit.getString("currency");
                InaAmount = applied.getString("amount");
                InaCurrency = applied.getString("currency");
                InrAmount = remaining.getString("amount");
                InrCurrency = remaining.getString("currency");

                JSONObject out_of_network = individual.getJSONObject("out_of_network");
                JSONObject limit1 = out_of_network.getJSONObject("limit");
                JSONObject applied1 = out_of_network.getJSONObject("applied");
                JSONObject remaining1 = out_of_network.getJSONObject("remaining");
                OutlAmount = limit1.getString("amount");
                OutlCurency = limit1.getString("currency");
                OutaAmount = applied1.getString("amount");
                OutaCurrency = applied1.getString("currency");
                OutrAmount = remaining1.getString("amount");
                OutrCurrency = remaining1.getString("currency");
            }
            // Reached only after all twelve strings have been read.
            setValues();
        } catch (Exception e) {
            // The twelve string fields are not reset here, and some may already hold values from
            // this failed read. They only reach the screen through a later successful call to
            // setValues.
            edtInlAmount.setText("");
            edtInaAmount.setText("");
            edtInrAmount.setText("");
            edtOutlAmount.setText("");
            edtOutaAmount.setText("");
            edtOutrAmount.setText("");
        }
    }

    /**
     * Writes each amount, a space and its currency into that value's amount view. For example, the
     * in-network remaining values "75" and "USD" show "75 USD" in edtInrAmount.
     */
    public void setValues() {
        edtInlAmount.setText(InlAmount + " " + InlCurency);
        edtInaAmount.setText(InaAmount + " " + InaCurrency);
        edtInrAmount.setText(InrAmount + " " + InrCurrency);
        edtOutlAmount.setText(OutlAmount + " " + OutlCurency);
        edtOutaAmount.setText(OutaAmount + " " + OutaCurrency);
        edtOutrAmount.setText(OutrAmount + " " + OutrCurrency);
    }
}
