/*
 * Shows the subscriber from the stored eligibility response as a read-only form. inti finds the
 * six views and titles the screen with the "hedername" extra followed by a details label. It then
 * parses the JSON stored under "eligibledata", disables the views and calls getEligibleDetails to
 * fill them. Parse and lookup failures are caught and ignored, which leaves the views empty.
 */
package com.belvalin.patient.activities.insurance.Eligibility.Subsciber;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.PrefernceManager;

import org.json.JSONObject;

public class SubscriberFormActivity extends AppCompatActivity implements JsonTagConstants, APIConstants, URLConstants {

    private Activity mActivity;
    private String values;
    private JSONObject jsonObject;
    private TextView edtFirstName, edtLastName, edtGender, edtId, edtBirthDate, edtAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurancesubscriber);
        mActivity = this;
        inti();
        setActionBar();
    }

    public void setActionBar() {
    }

    public void inti() {
        // The fields are declared as TextView but cast to EditText, so these layout ids must be
        // EditText views or the cast throws.
        edtFirstName = (EditText) findViewById(R.id.edtFirname);
        edtLastName = (EditText) findViewById(R.id.edtLastName);
        edtGender = (EditText) findViewById(R.id.edtGenter);
        edtId = (EditText) findViewById(R.id.edtID);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtBirthDate = (EditText) findViewById(R.id.edtDate);
        String hedername = getIntent().getStringExtra("hedername");
        TextView custom_header_title_text = findViewById(R.id.custom_header_title_text);
        custom_header_title_text.setText(hedername + " " + getResources().getString(R.string.details));
        try {
            jsonObject = new JSONObject(PrefernceManager.getaData(mActivity, "eligibledata"));
        } catch (Exception e) {
        }
        // Disabled views still show their text but cannot be edited.
        edtFirstName.setEnabled(false);
        edtLastName.setEnabled(false);
        edtGender.setEnabled(false);
        edtId.setEnabled(false);
        edtAddress.setEnabled(false);
        edtBirthDate.setEnabled(false);
        getEligibleDetails();
    }

    /**
     * Reads data.subscriber. Every value, including the address object, is read before any
     * setText, so one missing key leaves all six views blank.
     */
    public void getEligibleDetails() {
        try {
            JSONObject jsonObject1 = jsonObject.getJSONObject("data").getJSONObject("subscriber");
            String first_name = jsonObject1.getString("first_name");
            String last_name = jsonObject1.getString("last_name");
            String gender = jsonObject1.getString("gender");
            String id = jsonObject1.getString("id");
            String birth_date = jsonObject1.getString("birth_date");
            JSONObject address = jsonObject1.getJSONObject("address");

            edtFirstName.setText(first_name);
            edtLastName.setText(last_name);
            edtGender.setText(gender);
            edtId.setText(id);
            edtBirthDate.setText(birth_date);
            // The address is shown as "city, state, zipcode". No other address keys are read.
            edtAddress.setText(address.getString("city") + ", " + address.getString("state") + ", " + address.getString("zipcode"));
        } catch (Exception e) {
        }
    }
}
