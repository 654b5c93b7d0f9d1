/*
 * Shows the details of one home visit passed in the launching intent. onCreate calls initialiseUI
 * before getIntentData, because getIntentData fills the TextViews that initialiseUI looks up. The
 * visit arrives as a Serializable HomeVisitModel under the "doctorslist" extra, the same model
 * type that HomeVisitListActivity builds from the API response.
 */
package com.belvalin.patient.activities.homevisit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HomeVisitModel;

import java.util.ArrayList;

public class ViewHomeVisitActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    private TextView mTitleTextView;
    private HomeVisitModel model;
    private TextView txtPurpose,txtDocName, txtDate, txtHospitalName, txtBusinessType, txtProvName, txtComment;
    private ArrayList<HomeVisitModel> homeListModelArrayList;
    private Button btnOk;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homevisitdetail);
        mActivity = this;
        initialiseUI();
        getIntentData();
        setActionBar();
    }

    private void getIntentData() {
        // getExtras() returns null for an intent with no extras, which makes this call throw
        // NullPointerException. A missing key only leaves every field blank, through the null
        // check below.
        model = (HomeVisitModel) getIntent().getExtras().getSerializable("doctorslist");
        if (model != null) {
            txtHospitalName.setText(model.getmHospitalName());
            // The raw CreateTime string is reparsed with the server's date-time pattern and shown
            // as day-month-year, dropping the time part.
            txtDate.setText(Utils.dateFormatConversion(model.getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));
            txtPurpose.setText(model.getmPurpose());
            txtBusinessType.setText(model.getmBusinessType());
            txtComment.setText(model.getmComment());
            txtDocName.setText(model.getmDocName());
        }
    }

    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        txtPurpose = findViewById(R.id.txtPurpose);
        txtDocName = findViewById(R.id.txtDocName);
        txtDate = findViewById(R.id.txtDate);
        txtHospitalName = findViewById(R.id.txtHospitalName);
        txtBusinessType = findViewById(R.id.txtBusinessType);
        txtComment = findViewById(R.id.txtComment);

    }

    public void setActionBar() {
    }
}
