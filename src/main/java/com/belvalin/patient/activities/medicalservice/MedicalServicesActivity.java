/*
 * Fetches the full list of medical services, caches the raw JSON in preferences, and pages through
 * those belonging to the hospital id passed in the intent. initialiseUI reads the extras and, when
 * online, calls getMedicalServicesListAPI. Its success handler stores the response only if it
 * parses as a JSON array, then calls setListFromPreferance, which rebuilds models through
 * setModels, filters them and installs MyViewPagerAdapter. Each page shows one service, and
 * tapping it opens MedicalSErvicesDeatilActivity with that service's fields as extras.
 */
package com.belvalin.patient.activities.medicalservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.MedicalServiceModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * This class lists the medical services in a view pager
 */
public class MedicalServicesActivity extends AppCompatActivity implements
        APIConstants, JsonTagConstants {
    private Activity mActivity;
    private ViewPager viewPager;
    /**
     * Holds a single page layout; every page inflates layouts[0].
     */
    private int[] layouts;
    /**
     * A hospitalId of "0" means every service is listed.
     */
    String hospitalId, hospitalName;
    ArrayList<MedicalServiceModel> medicalServiceModelArrayList, filteredServiceModelArrayList;
    /**
     * Overwritten on each setModels call; the list keeps the object returned, not this field.
     */
    MedicalServiceModel medicalServiceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicalservicesviewpager);
        mActivity = this;
        setActionBar();
        initialiseUI();
    }

    private void initialiseUI() {
        layouts = new int[]{
                R.layout.actvity_medicalviewpager};
        hospitalId = getIntent().getExtras().getString("hospitalId");
        hospitalName = getIntent().getExtras().getString("hospitalName");

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // When offline no request is made and the pager is left without an adapter.
        if (Utils.checkInternetConnection(mActivity)) {
            getMedicalServicesListAPI();
        } else {
            Toast.makeText(mActivity,
                    getResources().getString(R.string.common_error_msg),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void getMedicalServicesListAPI() {
        // Always asks for all services (both ids 0) and filters by hospital locally. The language
        // part from PrefernceManager is appended straight after "HospitalId=0" with no separator
        // added here.
        InternetManager internetManager = new InternetManager(
                "https://api.clinic-backend.example/api/Settings/ServiceList?"
                        + "ServiceId=0&HospitalId=0"
                        + PrefernceManager.getLanguageAPI(mActivity));

        internetManager.getResponse(mActivity,
                new InternetManager.ResponseListener() {

                    @Override
                    public void responseSuccess(String result) {
                        System.out.println("06092016 Response:" + result);
                        try {
                            // Only stored when the response is a JSON array
                            JSONArray mArr = new JSONArray(result);
                            // Written before setListFromPreferance reads it back, so the pages
                            // always come from the stored copy. A non-array response throws before
                            // this line and leaves the previous cache untouched.
                            PrefernceManager.saveaData(mActivity,
                                    "medicalserviceslist", result);
                            setListFromPreferance();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity,
                                    getResources().getString(R.string.medicine_errormsg),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void responseFailure(String result) {
                        Toast.makeText(mActivity,
                                getResources().getString(R.string.medicine_errormsg),
                                Toast.LENGTH_LONG).show();
                    }
                });

    }

    private void setListFromPreferance() {
        // Both lists are recreated on each call, so repeated loads do not accumulate entries.
        medicalServiceModelArrayList = new ArrayList<MedicalServiceModel>();
        filteredServiceModelArrayList = new ArrayList<MedicalServiceModel>();

        String result = PrefernceManager.getaData(mActivity,
                "medicalserviceslist");
        System.out.println("06092016 serviceslist:" + result);
        try {
            JSONArray mArr = new JSONArray(result);
            // An empty array shows the "treatment1" toast and sets no adapter.
            if (mArr.length() > 0) {
                for (int i = 0; i < mArr.length(); i++) {
                    JSONObject mJsonObject = mArr.getJSONObject(i);
                    // One model is added per element, so get(i) is the model just built. A
                    // malformed element throws into the catch, and no adapter is set.
                    medicalServiceModelArrayList
                            .add(setModels(mJsonObject));
                    // The string comparison must match exactly. Example: with hospitalId "5" and
                    // services whose HospitalId values are "3", "5", "5", two pages remain,
                    // labelled "1 of 2" and "2 of 2". "05" would not match.
                    if (hospitalId.equals("0")) {
                        filteredServiceModelArrayList
                                .add(medicalServiceModelArrayList.get(i));
                    } else {

                        if (medicalServiceModelArrayList.get(i).getmHospitalID().equals(hospitalId)) {
                            filteredServiceModelArrayList
                                    .add(medicalServiceModelArrayList.get(i));
                        }
                    }

                }

                // The adapter is set even when nothing matched, and the toast below then tells the
                // user.
                MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(filteredServiceModelArrayList, mActivity);
                viewPager.setAdapter(myViewPagerAdapter);
                if (filteredServiceModelArrayList.isEmpty())
                    Toast.makeText(
                            mActivity,
                            getResources().getString(
                                    R.string.treatment1),
                            Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(
                        mActivity,
                        getResources().getString(
                                R.string.treatment1),
                        Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {

            // Parse failures are only logged; no toast appears on this path.
            e.printStackTrace();
        }
    }

    /**
     * optString returns "" for missing keys, so absent fields become empty strings rather than
     * null.
     */
    private MedicalServiceModel setModels(JSONObject mJsonObject) {

        medicalServiceModel = new MedicalServiceModel();
        medicalServiceModel.setmServiceId(mJsonObject.optString("ServiceId"));
        medicalServiceModel.setmDescription(mJsonObject.optString("Description"));
        medicalServiceModel.setmHosName(mJsonObject.optString("HospitalName"));
        medicalServiceModel.setmCountryName(mJsonObject.optString("CountryName"));
        medicalServiceModel.setmImage(mJsonObject.optString("Image"));
        medicalServiceModel.setmServiceName(mJsonObject.optString("ServiceName"));
        medicalServiceModel.setmCost(mJsonObject.optString("Cost"));
        medicalServiceModel.setmCountryID(mJsonObject.optString("CountryId"));
        medicalServiceModel.setmHospitalID(mJsonObject.optString("HospitalId"));

        return medicalServiceModel;
    }

    public void setActionBar() {

    }

    /**
     * Works on the list passed to the constructor; its field shadows the outer filtered list.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;
        private Activity mContext;
        private ArrayList<MedicalServiceModel> filteredServiceModelArrayList;

        public MyViewPagerAdapter(
                ArrayList<MedicalServiceModel> filteredServiceModelArrayList, Activity mContext) {
            this.filteredServiceModelArrayList = filteredServiceModelArrayList;
            this.mContext = mContext;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[0], container, false);
            // The inflated view is added to the container and returned as the page key, which is
            // why isViewFromObject compares by identity.
            container.addView(view);
            TextView mTextView = (TextView) view
                    .findViewById(R.id.txtMedical);
            TextView mTextPrice = (TextView) view
                    .findViewById(R.id.txtPrice);
            TextView description = (TextView) view
                    .findViewById(R.id.description);
            TextView txtCount = (TextView) view.findViewById(R.id.txtCount);
            ImageView mImage = (ImageView) view.
                    findViewById(R.id.medicalImage);
            RelativeLayout layMain = (RelativeLayout) view.findViewById(R.id.layMain);
            RelativeLayout layPrice = (RelativeLayout) view.findViewById(R.id.layPrice);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            mTextView.setText(filteredServiceModelArrayList.get(position).getmServiceName());
            mTextPrice.setText(filteredServiceModelArrayList.get(position).getmCost());
            txtCount.setText(filteredServiceModelArrayList.get(position).getmCost());
            // Replaces the cost set just above, so the counter is the final text. Example:
            // position 0 in a list of 3 shows "1 of 3".
            txtCount.setText(String.valueOf(position + 1) + " of " + filteredServiceModelArrayList.size());
            filteredServiceModelArrayList.get(position).getmCost();
            description.setText(filteredServiceModelArrayList.get(position).getmDescription());
            // The description is filled but kept hidden on the page.
            description.setVisibility(View.GONE);

            Utils.setService(mContext,
                    "https://webapp.clinic-portal.example/" + filteredServiceModelArrayList.get(position).getmImage(),
                    mImage, progressBar
            );
            layMain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Extra keys must match those read in the detail screen's getIntentData. The
                    // captured position selects which service is sent.
                    Intent mIntent = new Intent(
                            mContext,
                            MedicalSErvicesDeatilActivity.class);
                    mIntent.putExtra("serviceId", filteredServiceModelArrayList.get(position).getmServiceId());
                    mIntent.putExtra("serviceName", filteredServiceModelArrayList.get(position).getmServiceName());
                    mIntent.putExtra("serviceimage", filteredServiceModelArrayList.get(position).getmImage());
                    mIntent.putExtra("servicedescription", filteredServiceModelArrayList.get(position).getmDescription());
                    mIntent.putExtra("hospitalName", filteredServiceModelArrayList.get(position).getmHosName());
                    mIntent.putExtra("cost", filteredServiceModelArrayList.get(position).getmCost());
                    mIntent.putExtra("hospialid", filteredServiceModelArrayList.get(position).getmHospitalID());
                    mIntent.putExtra("countryid", filteredServiceModelArrayList.get(position).getmCountryID());
                    mContext.startActivity(mIntent);

                }
            });

            return view;
        }

        @Override
        public int getCount() {
            return filteredServiceModelArrayList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned for this position.
            View view = (View) object;
            container.removeView(view);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
