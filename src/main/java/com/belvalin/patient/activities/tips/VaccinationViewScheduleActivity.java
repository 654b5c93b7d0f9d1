/*
 * Fetches the vaccination types from a remote endpoint as a JSON array and lists them against the
 * child's birth date. All state lives in static fields, so the static methods and the network
 * callbacks share it, with mActivity pointing at the latest instance. In mode 0, which onCreate
 * uses, the response builds the list adapter. In mode 1 the adapter is skipped: setDate computes
 * each vaccine's due date from the stored birth millis, keeps the future ones sorted in SottList
 * and saves the earliest as display text.
 */
package com.belvalin.patient.activities.tips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.VaccinationScheduleAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.models.VaccinationScheduleAppoinmentModel;
import com.belvalin.patient.models.VaccinationScheduleModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class VaccinationViewScheduleActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    /**
     * Static so the static API callback can reach the activity and views; each new instance
     * overwrites them in onCreate.
     */
    private static Activity mActivity;
    private ImageView mBackButton;
    private static ListView lstMenus;
    private static VaccinationScheduleAdapter vaccinationScheduleAdapter;
    private static VaccinationScheduleModel VaccShdleModel;
    private static ArrayList<VaccinationScheduleModel> VaccShdleModelArrayList;
    private static Date DateOfBirth;
    private static int NumberOfMonths;

    static
    ArrayList<VaccinationScheduleAppoinmentModel> SottList = new ArrayList<VaccinationScheduleAppoinmentModel>();
    static VaccinationScheduleAppoinmentModel ap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        mActivity = this;
        initialiseUI();
        getIntentDatas();
        setActionBar();
        getScheduleListApi(0);
    }

    private void initialiseUI() {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        TextView title_text = (TextView) findViewById(R.id.custom_header_title_text);
        title_text.setText(getResources().getString(R.string.Immunization_details));
        System.out.println(PrefernceManager.getaData(mActivity, "ccnotifydate"));
    }

    private void getIntentDatas() {
        Intent intent = getIntent();
        // Defaults to 1 when the extra is absent; getExtras() must not be null or this throws.
        NumberOfMonths = intent.getExtras().getInt("NumberOfMonths", 1);
        // Reads the Serializable Date put by VaccinationScheduleActivity.
        DateOfBirth = (Date) intent.getExtras().get("DateOfBirth");
    }

    public static void getScheduleListApi(final int mode) {
        InternetManager mInternetManager = new InternetManager("https://api.clinic.example/api/Settings/VaccinationtypeList?language=en");
        mInternetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                // A fresh list is built for every response; SottList is cleared only in mode 1.
                VaccShdleModelArrayList = new ArrayList<VaccinationScheduleModel>();
                if (mode == 1) {
                    SottList.clear();
                }
                System.out.println("Response:" + result);
                try {
                    // A non-array body or any parse error is caught and dropped, so in mode 0 no
                    // adapter is set.
                    JSONArray response = new JSONArray(result);
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        VaccShdleModelArrayList.add(getModelValues(jsonObject));
                        if (mode == 1) {
                            // Index i is the position tag, so it matches the item's place in
                            // VaccShdleModelArrayList.
                            setDate(VaccShdleModelArrayList.get(i).getmNumberOfMonths(), i);
                        }

                    }
                    if (mode == 0) {
                        setAdaper();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String result) {
            }
        });

    }

    /**
     * optString gives an empty string for a missing key; a NumberOfMonths that is not a number
     * later makes setDate throw, and the response handler catches that.
     */
    private static VaccinationScheduleModel getModelValues(JSONObject jsonObject) {
        VaccShdleModel = new VaccinationScheduleModel();
        VaccShdleModel.setmVaccinationTypeId(jsonObject.optString("VaccinationTypeId"));
        VaccShdleModel.setmDescription(jsonObject.optString("Description"));
        VaccShdleModel.setmNumberOfMonths(jsonObject.optString("NumberOfMonths"));
        VaccShdleModel.setmStatus(jsonObject.optString("Status"));
        return VaccShdleModel;
    }

    private static void setAdaper() {
        PrefernceManager.saveaData(mActivity, "", "notifydate");
        // The adapter gets the birth Date from the intent, not the stored millis.
        vaccinationScheduleAdapter = new VaccinationScheduleAdapter(mActivity, DateOfBirth, VaccShdleModelArrayList);
        lstMenus.setAdapter(vaccinationScheduleAdapter);
    }

    public void setActionBar() {

    }

    /**
     * The due date is the stored birth millis plus numberofmonth months. Calendar.add clamps the
     * day, so 31 January plus 1 month gives the last day of February. Only future dates enter
     * SottList, which is static and is cleared at the start of each response pass.
     */
    public static void setDate(String numberofmonth, int pos) {

        // Uses the stored birth millis rather than the intent's Date, overwriting the static
        // DateOfBirth.
        Date myDate = new Date(PrefernceManager.getChildDobasDate(mActivity));
        DateOfBirth = myDate;
        NumberOfMonths = Integer.parseInt(numberofmonth);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateOfBirth);
        calendar.add(Calendar.MONTH, NumberOfMonths);
        Date date = calendar.getTime();
        // Calendar.compareTo compares instants, so only dates strictly after now are kept.
        if (calendar.compareTo(Calendar.getInstance()) > 0) {
            ap = new VaccinationScheduleAppoinmentModel(date, pos);
            SottList.add(ap);
            Collections.sort(SottList, new ScheduleDateComp());

            // After sorting, the head is the earliest future date; the text is saved only when the
            // newly added entry became the head. For months 6, 2, 12 the text is saved for 6, then
            // for 2, and not for 12.
            if (pos == SottList.get(0).getposition()) {
                System.out.println("2525252");
                CharSequence mon = DateFormat.format("MMM", date);
                CharSequence year = DateFormat.format("yyyy", date);
                CharSequence day = DateFormat.format("dd", date);
                // Saved as month abbreviation, two-digit day and four-digit year, separated by
                // spaces.
                PrefernceManager.saveaData(mActivity, "ccnotifydate", "" + mon + " " + day + " " + year);
            }
        }
    }


    /**
     * Orders entries by ascending date; ties return -1.
     */
    static class ScheduleDateComp implements Comparator<VaccinationScheduleAppoinmentModel> {
        @Override
        public int compare(VaccinationScheduleAppoinmentModel first, VaccinationScheduleAppoinmentModel second) {
            if (first.getDate().after(second.getDate())) {
                return 1;
            }
            return -1;
        }
    }
}
