/*
 * Shows the signed-in user's home visits as a list, fetched from a web API every time the screen
 * resumes. onCreate finds the views and wires the add and back buttons. onResume checks
 * connectivity and calls getHomeVisitListApi. Its success callback turns each element of the JSON
 * array into a HomeVisitModel through getModelValues, stores the result in homeVisitModelArrayList
 * and binds it to a HomeVisitAdapter through setAdapter. An empty array switches the screen to its
 * empty-state banner, while a non-empty one hides the banner and shows the action bar.
 */
package com.belvalin.patient.activities.homevisit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.HomeVisitAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HomeVisitModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;


public class HomeVisitListActivity extends AppCompatActivity implements JsonTagConstants, APIConstants, URLConstants {

    private Activity mActivity;
    private ScrollView scrollView;
    private TextView textBannerText;
    private ImageView imgViewRight, imgBanner;
    private RelativeLayout relBtn;
    private RelativeLayout scrollView2;
    private TextView textAdd;
    private ImageView imgback;
    private ImageView btnAdd;
    private ListView lstMenus;
    private ArrayList<HomeVisitModel> homeVisitModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = this;
        // initialiseUI has to run before the first onResume, because the API callback uses
        // lstMenus, scrollView2 and btnAdd, which are looked up here.
        initialiseUI();
        setActionBar();
    }

    // Initialise the UI elements
    private void initialiseUI() {
        lstMenus = findViewById(R.id.lstMenus);
        btnAdd = findViewById(R.id.btnAdd);
        imgback = findViewById(R.id.imgback);
        scrollView2 = (RelativeLayout) findViewById(R.id.scrollView2);
        relBtn = findViewById(R.id.relBtn);
        textBannerText = findViewById(R.id.textBannerText);
        textBannerText.setText(getString(R.string.home_visit));
        imgBanner = findViewById(R.id.imgBanner);
        imgBanner.setBackgroundResource(R.drawable.home_visit_empty);
        textAdd = findViewById(R.id.textAdd);
        textAdd.setText(R.string.book_home_visit);
        imgback = findViewById(R.id.imgback);
        // Opens AddHomeVisit only when a connection is available and otherwise shows the common
        // error toast. The empty-list branch of the API callback later replaces this listener.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    Intent intent = new Intent(mActivity, AddHomeVisit.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(HomeVisitListActivity.this.mActivity, HomeVisitListActivity.this.getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

    }

    // HomeVisit List API
    private void getHomeVisitListApi() {
        // A new list is built on each call, so every reload replaces the earlier results instead
        // of adding to them.
        final ArrayList<HomeVisitModel> visitList = new ArrayList<HomeVisitModel>();

        // The request path ends with the stored sign-up user id, so the server returns visits for
        // that user only.
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/HomeVisit/Get/" + PrefernceManager.getSignUpUserId(mActivity));
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                try {
                    JSONArray jsonArray = new JSONArray(result);

                    // Empty response: the empty-state banner (scrollView2) is shown and the action
                    // bar is hidden. The add button is rebound to open AddHomeVisit without the
                    // connectivity check and to finish this screen, so it is not kept on the back
                    // stack.
                    if (jsonArray.length() == 0) {
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.VISIBLE);
                        if (imgViewRight != null) {
                            imgViewRight.setVisibility(View.GONE);
                        }
                        getSupportActionBar().hide();
                        btnAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, AddHomeVisit.class);
                                startActivity(intent);
                                mActivity.finish();
                            }
                        });

                    } else {
                        getSupportActionBar().show();
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.GONE);
                        if (imgViewRight != null) {
                            imgViewRight.setVisibility(View.VISIBLE);
                        }

                        // Elements are converted in array order. An element that is not a JSON
                        // object makes getJSONObject throw, which jumps to the catch before the
                        // adapter is updated.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            visitList.add(getModelValues(jsonObject));
                        }

                    }
                    // This is assigned even for an empty response, so setAdapter clears any rows
                    // left from an earlier load.
                    homeVisitModelArrayList = visitList;
                    setAdapter();

                } catch (Exception e) {
                    Toast.makeText(mActivity, getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String result) {

            }
        });

    }

    /**
     * Each call builds a new adapter over homeVisitModelArrayList instead of notifying the
     * existing one, so the field must be assigned first.
     */
    public void setAdapter() {
        HomeVisitAdapter adapter = new HomeVisitAdapter(mActivity, homeVisitModelArrayList);


        lstMenus.setAdapter(adapter);
    }

    // Get the complete model values from response
    private HomeVisitModel getModelValues(JSONObject jsonObject) {
        HomeVisitModel model = new HomeVisitModel();

        model.setmHospitalName(jsonObject.optString("HospitalName"));
        model.setmDocName(jsonObject.optString("DoctorName"));
        model.setmBusinessType(jsonObject.optString("BusinessType"));
        model.setmComment(jsonObject.optString("Comment"));
        model.setmDate(jsonObject.optString("CreateTime"));
        model.setmPurpose(jsonObject.optString("PurposeofVisit"));
        return model;
    }

    public void setActionBar() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes a visit added in AddHomeVisit appear on return. When
        // offline, a toast is shown and the current list stays.
        if (Utils.checkInternetConnection(mActivity)) {
            getHomeVisitListApi();
        } else {
            Toast.makeText(mActivity, getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mActivity.finish();
    }
}
