/*
 * Shows one department's detail screen, built from values the launching screen puts in the intent.
 * The "Name" extra becomes the header title, the "Image" extra is appended to a fixed web host to
 * load the picture, and the "Description" extra fills the body text. A local database handle is
 * opened in onCreate and closed in onDestroy, so it lasts for the whole life of the activity.
 * Tapping the view-doctors text saves a status and the department name in preferences, then opens
 * the doctor list with status "department" and closes this screen. A separate network method can
 * fetch a department list for the stored id and parse the reply as one JSON object.
 */
package com.belvalin.patient.activities.specialties;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.doctors.DoctorsListActivity;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.SpecialityModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private SpecialityModel specialityModel;
    private ArrayList<SpecialityModel> specialityModelArrayList;
    private ImageView imageView;
    private TextView txtDescription;
    TextView txtViewDoctor;
    private ProgressBar progressBar;
    String hospitalid;
    String img;
    MedienDB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departmentdetail);
        mActivity = DepartmentDetailActivity.this;
        // The database is opened before any UI setup and stays open until onDestroy closes it.
        db = new MedienDB(mActivity);
        db.open();
        initialiseUI();
        specialityModelArrayList = new ArrayList<SpecialityModel>();
        setActionBar();
        // setValues uses the image view, progress bar and description view that initialiseUI looks
        // up, so it must run after initialiseUI.
        setValues();
    }

    @Override
    protected void onDestroy() {
        // This close pairs with the open in onCreate and comes before super.onDestroy.
        db.close();
        super.onDestroy();
    }

    private void initialiseUI() {
        // Both values come from the launching intent; getStringExtra returns null for any key the
        // caller did not put.
        img = getIntent().getStringExtra("Image");
        hospitalid = getIntent().getStringExtra("id");
        imageView = (ImageView) findViewById(R.id.imageView);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtViewDoctor = (TextView) findViewById(R.id.txtViewDoctor);
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        // The title comes from the "Name" extra; getExtras() returns null when the intent carries
        // no extras at all.
        mTitleTextView.setText(getIntent().getExtras().getString("Name"));
        txtViewDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,DoctorsListActivity.class);
                // Status "1" and the department name are written to preferences before the doctor
                // list is started, alongside the same name passed as an extra.
                PrefernceManager.saveDoctorStatus(mActivity,"1");
                PrefernceManager.saveDoctorValue(mActivity,getIntent().getExtras().getString("Name"));
                intent.putExtra("status", "department");
                intent.putExtra("hospitalName", getIntent().getExtras().getString("Name"));
                intent.putExtra("Id", getIntent().getStringExtra("Id"));
                mActivity.startActivity(intent);
                // finish() removes this screen, so going back from the doctor list skips the
                // detail view.
                finish();
            }
        });
    }

    public void setActionBar() {
    }

    public void getDepartmentDetailApi() {
        InternetManager departmentDetailImpl;
        // The query joins the stored id with whatever language suffix the preference manager
        // returns.
        String url = "https://api.careportal.example/api/Settings/DepartmentList?HospitalId=" + hospitalid + PrefernceManager.getLanguageAPI(mActivity);
        departmentDetailImpl = new InternetManager(url);
        departmentDetailImpl.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:"+successResponse);
                parseJSON(successResponse);
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    /**
     * Reads the reply as a single JSON object, not an array. optString turns missing keys into
     * empty strings. If the body is not valid JSON, only the stack trace is printed, and
     * specialityModel keeps its previous value because the constructor throws before the
     * assignment.
     */
    public void parseJSON(String jsonResponse) {
        try {
            JSONObject itemObject = new JSONObject(jsonResponse);
            specialityModel = new SpecialityModel();
            specialityModel.setId(itemObject.optString("Id"));
            specialityModel.setmDptTitle(itemObject.optString("Name"));
            specialityModel.setmDptDescription(itemObject.optString("Description"));
            specialityModel.setmDptImage(itemObject.optString("Image"));
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    private void setValues() {
        // The relative image path from the "Image" extra is prefixed with the web host, and the
        // progress bar is passed to the helper together with the image view.
        Utils.setImageFromUrl(
                mActivity,
                "https://web.careportal.example/"+img,
                imageView,
                progressBar);
        // The description is taken straight from the intent extra, not from any network reply.
        txtDescription.setText(getIntent().getStringExtra("Description"));
    }
}
