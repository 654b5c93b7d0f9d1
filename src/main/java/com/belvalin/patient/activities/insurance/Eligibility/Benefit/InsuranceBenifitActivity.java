/*
 * Shows the benefit-related entities from the eligibility JSON saved in preferences under
 * "eligibledata". onCreate calls inti, which reads the "hedername" extra, sets the title, parses
 * the stored JSON, and then calls setBenifitList. setBenifitList turns each element of
 * data.benefit_related_entities into a string and gives that list, with the header name, to the
 * list adapter. A lookup failure shows a "no data" toast, while an empty array leaves the list
 * blank and shows no toast.
 */
package com.belvalin.patient.activities.insurance.Eligibility.Benefit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.InsuranceBenifitAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.PrefernceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceBenifitActivity extends AppCompatActivity implements JsonTagConstants, APIConstants, URLConstants {
    private Activity mActivity;
    InsuranceBenifitAdapter insuranceBenifitAdapter;
    private JSONObject jsonObject;
    private ArrayList<String> benifitlist;
    private ListView lstMenus;
    private String hederName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insuranceeligibilitylist);
        mActivity=this;
        inti();
        setActionBar();
    }

    public void inti(){
        // If the extra is missing, this is null and the title below reads "null" followed by the
        // status text, because string concatenation prints null as text.
        hederName=getIntent().getStringExtra("hedername");
        lstMenus= (ListView) findViewById(R.id.listView);
        TextView textView= (TextView) findViewById(R.id.custom_header_title_text);
        textView.setText(hederName+" "+ getResources().getString(R.string.status));
        try {
            // If building the object throws, jsonObject stays null. setBenifitList then fails
            // inside its own try, and the list stays without an adapter.
            jsonObject = new JSONObject(PrefernceManager.getaData(mActivity, "eligibledata"));
        }catch (Exception e){

        }
        setBenifitList();
    }

    public void setBenifitList(){
        try {
            benifitlist = new ArrayList<String>();
            // A missing "data" or "benefit_related_entities" key makes org.json throw, and the
            // catch below turns that into the no-data toast.
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("benefit_related_entities");
            // An empty array skips both the adapter and the toast, so the user sees an empty list
            // with no message.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is passed on as its JSON text, so an object element reaches the
                    // adapter as a serialized object string.
                    String obj = jsonArray.get(i).toString();
                    benifitlist.add(obj);
                }

                System.out.println(benifitlist+"15102016 :;;");

                insuranceBenifitAdapter = new InsuranceBenifitAdapter(mActivity,
                        benifitlist, hederName);
                lstMenus.setAdapter(insuranceBenifitAdapter);
            }
        }catch (Exception e){
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_SHORT).show();
        }
    }

    public void setActionBar(){


    }
}
