/*
 * Shows a health menu built from the health_array strings and opens its own screen for each of the
 * first nine rows. initialiseUI opens a MedienDB that onDestroyView closes, so each view that is
 * built gets one open and one close. The language icon switches the app between English and Arabic
 * and restarts the dashboard. Each time the fragment resumes it asks the server for the patient's
 * test list at offset 0. It then sets the static records to "1" or "0" by whether any tests came
 * back, and rebuilds the menu adapter.
 */
package com.belvalin.patient.activities.dashboard;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.addinsurance.InsuranceListActivity;
import com.belvalin.patient.activities.common.ContactUsActivity;
import com.belvalin.patient.activities.doctors.MyHealthTeamDocotrsActivity;
import com.belvalin.patient.activities.healthprofile.HealthProfileActivity;
import com.belvalin.patient.activities.healthtracker.HealthTrackerActivity;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.medication.MedicationListActivity;
import com.belvalin.patient.activities.notifications.NotifactionTabsActivity;
import com.belvalin.patient.activities.testreport.TestReportListActivity;
import com.belvalin.patient.activities.visithistory.VisitHistoryList;
import com.belvalin.patient.adapters.HealthlAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.util.Locale;

import org.json.JSONArray;

/**
 * this class used for Health profile list screen.
 * It handles the listview click (each menu item clicks)
 **/
public class HealthFragment extends Fragment implements JsonTagConstants, APIConstants {

    private View mRootView;
    private FragmentActivity mActivity;
    private String[] menuTitles;
    private ListView lvList;
    /**
     * Shared static flag: "1" when the last test-list request returned at least one test, "0" when
     * it returned none; it keeps its value on failure or when offline.
     */
    public static String records = "0";
    MedienDB medienDB;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_health, container, false);
        mActivity = getActivity();
        initialiseUI();
        setupActionbar();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Closes the database opened in initialiseUI; a new one is opened when the view is built
        // again.
        medienDB.close();
        super.onDestroyView();
    }

    /**
     * this method used for setup actionbar
     */
    private void setupActionbar() {
        // All three header icons are hidden and their listeners are empty, so the header shows
        // only the title.
        ImageView imgLeft=(ImageView) mRootView.findViewById(R.id.imgleft);
        ImageView imgRight=(ImageView) mRootView.findViewById(R.id.imgright);
        ImageView imgRightNext=(ImageView) mRootView.findViewById(R.id.imgrightnext);
        TextView mHeaderText=(TextView) mRootView.findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgRightNext.setBackgroundResource(R.drawable.add);
        mHeaderText.setText(getResources().getString(R.string.health_header));
        imgLeft.setVisibility(View.GONE);
        imgRight.setVisibility(View.GONE);
        imgRightNext.setVisibility(View.GONE);
        imgRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        imgRightNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        // Mirrors the back arrow for Arabic, the same way AppointmentFragment does.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        }else{
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    /**
     * this method used for intialise the variable
     */
    private void initialiseUI() {
        medienDB = new MedienDB(mActivity);
        medienDB.open();
        menuTitles = getResources().getStringArray(R.array.health_array);
        lvList = (ListView) mRootView.findViewById(R.id.lvList);
        // setNestedScrollingEnabled exists from API 21 (Lollipop), so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            lvList.setNestedScrollingEnabled(true);
        }
        final ImageView imgLnaguage = (ImageView) mRootView.findViewById(R.id.imgLanguage);
        imgLnaguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthFragment.this.language();
            }
        });
        setAdapter();
    }
    private void language() {
        Locale myLocale;
        Configuration config;
        // Any saved language other than "en" switches to English, so "ar" or any other value
        // becomes "en". Example: a saved "en" sets locale "ar", stores ("ar", "&Language=ar") in
        // the database and both preferences, and AppointmentFragment then appends "&Language=ar"
        // to its request URL.
        medienDB.clearLanguageTable();
        config= new Configuration();
        if(PrefernceManager.getLanguage(mActivity).equals("en")) {
             myLocale = new Locale("ar");
            config= new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, null);
            medienDB.addToLanguage("ar","&Language=ar");
            PrefernceManager.saveLanguage(mActivity, "ar");
            PrefernceManager.saveLanguageAPI(mActivity, "&Language=ar");
        }else{
            myLocale = new Locale("en");
            config= new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, null);
            PrefernceManager.saveLanguage(mActivity, "en");
            medienDB.addToLanguage("en","&Language=en");
            PrefernceManager.saveLanguageAPI(mActivity, "&Language=en");
        }
        // Applies the chosen locale to the resources again, then starts the dashboard with flag
        // "0" and finishes this activity, so the screens are built again with the new language's
        // strings.
        getResources().updateConfiguration(config, null);
        Intent dashboardIntent = new Intent(mActivity, HomeDashboardActivity.class);
        dashboardIntent.putExtra("flag","0");
        startActivity(dashboardIntent);
        mActivity.finish();
    }
    /**
     * this method used for set adapter to the listview
     */
    private void setAdapter() {
        // A new adapter and click listener are made on every call, including each time the test
        // list comes back after onResume.
        HealthlAdapter adapter = new HealthlAdapter(mActivity, menuTitles);
        lvList.setAdapter(adapter);
        // to handle the menu click
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // Each position from 0 to 8 opens its own screen; a position past 8 does nothing.
                if (position==0){
                    Intent i=new Intent(mActivity, MyHealthTeamDocotrsActivity.class);
                    i.putExtra("tag","");
                    startActivity(i);
                } else if (position==1){
                    Intent i=new Intent(mActivity, HealthProfileActivity.class);
                    startActivity(i);
                }else if (position==2){
                    Intent i=new Intent(mActivity, VisitHistoryList.class);
                    startActivity(i);
                }
                else if (position==3){
                    Intent i=new Intent(mActivity, TestReportListActivity.class);
                    startActivity(i);
                }
                else if (position==4){
                    Intent i=new Intent(mActivity, HealthTrackerActivity.class);
                    startActivity(i);
                }
                else if (position==5){
                    Intent insuranceAddIntent=new Intent(mActivity, InsuranceListActivity.class);
                    startActivity(insuranceAddIntent);
                }
                else if(position==6){
                    Intent notifcationIntent=new Intent(mActivity, NotifactionTabsActivity.class);
                    startActivity(notifcationIntent);
                }
                else if(position==7){
                    // Clears the saved "remainderstatus" before opening the medication list, which
                    // receives "all" as the encounter number and "healthprofile" as its source.
                    PrefernceManager.saveaData(mActivity,"remainderstatus","");
                    Intent medicationIntent = new Intent(mActivity, MedicationListActivity.class);
                    medicationIntent.putExtra("Encounter_no","all");
                    medicationIntent.putExtra("mFrom","healthprofile");

                    startActivity(medicationIntent);
                }

                else if(position==8){
                    Intent contactUsIntent=new Intent(mActivity, ContactUsActivity.class);
                    startActivity(contactUsIntent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so records is refreshed after returning from any screen opened
        // from the menu; offline, records keeps its last value.
        if(Utils.checkInternetConnection(mActivity)) {
            getReportListApi(0);
        }else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sending the api request to get the test report list
     */
    private void getReportListApi(int count) {
        // Requests the first page (offset 0) of the patient's tests without a progress bar; only
        // whether the array is empty is used.
        InternetManager reportList = new InternetManager("https://api.clinicportal.example/api/Test/TestList?userId="+PrefernceManager.getSignUpUserId(mActivity)+"&count="+count);
        reportList.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String responseMsg) {
                System.out.println("Response:" + responseMsg);

                try {

                    JSONArray jsonArray = new JSONArray(responseMsg);

                    // An empty array sets records to "0" and any other array sets "1"; a body that
                    // is not a JSON array is caught silently, leaving records and the adapter
                    // unchanged.
                    if(jsonArray.length() == 0){
                        records = "0";

                    }else{
                        records = "1";

                    }
                    // The menu is rebuilt after each successful parse, whether the array was empty
                    // or not.
                    setAdapter();

                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String responseMsg) {

            }
        });
    }

}
