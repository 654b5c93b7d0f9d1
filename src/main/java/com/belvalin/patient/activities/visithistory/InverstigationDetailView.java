/*
 * Shows one investigation's name, remark and category read-only, under a fixed header title. The
 * values come from the serializable "model" extra.
 */
package com.belvalin.patient.activities.visithistory;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.models.InvestigationsModel;

public class InverstigationDetailView extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private TextView mTitleTextView1;
    private Activity mActivity;
    private TextView edtInverst,edtRemark,txtSearch;
    private InvestigationsModel investigationsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewinverstigation);

        mActivity = this;
        inti();
        setActionBar();
    }

    public void setActionBar() {
    }

    /**
     * The model is read first, and the three text views are looked up before setValues fills them;
     * setValues needs both, so this order must stay.
     */
    public void inti() {
        getIntentValue();
        mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView1.setText(getResources().getString(R.string.txtInvestigations));
        edtInverst=(TextView) findViewById(R.id.edtInvers);
        edtRemark=(TextView) findViewById(R.id.edttxtRemark);
        txtSearch=(TextView)findViewById(R.id.txtSearch);

        setValues();

    }

    public void setValues(){
        edtInverst.setText(investigationsModel.getMinvestigations());
        edtRemark.setText(investigationsModel.getMremark());
        txtSearch.setText(investigationsModel.getMcategoryName());
    }

    public void getIntentValue() {
        investigationsModel = (InvestigationsModel) getIntent().getExtras().getSerializable("model");

    }
}
