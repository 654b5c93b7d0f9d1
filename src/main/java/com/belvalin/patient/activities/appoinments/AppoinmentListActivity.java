/*
 * Shows the signed-in patient's appointments in a ListView, fetched a page at a time from the
 * appointment list endpoint. onResume and pull-to-refresh clear the collected list and request
 * offset 0. The load-more label requests the next offset, which equals the number of rows already
 * kept. Each successful reply is stored in preferences under "appontmetlist". setAdaper reads it
 * back from there, keeps rows whose Type is "1", appends them to the shared list and rebuilds the
 * adapter over all rows. The header's right icon opens NewAppoinmentActivity, and coming back
 * reloads through onResume.
 */
package com.belvalin.patient.activities.appoinments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.AppoinmentListAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AppoinmentModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * initialiseUI registers this activity as the swipe layout's refresh listener, so a pull calls
 * onRefresh below.
 */
public class AppoinmentListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, URLConstants, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read only by the back button: "true" or "false" finishes the activity, and any other value
     * leaves it open. Being static, it is shared by every instance.
     */
    public static String isFeedBackListEmpty = "true";
    public static String isFeedBackPressed;
    AppoinmentModel appoinentModel;
    /**
     * Rows collected across pages. onResume and onRefresh replace it with an empty list, and
     * setAdaper appends to it.
     */
    ArrayList<AppoinmentModel> appoinentModelArrayList;
    private Activity mActivity;
    private ImageView mBackButton;
    private ListView lstMenus;
    private AppoinmentListAdapter mAppoinmentlistAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtHint;
    private ImageView pulllto;
    /**
     * Offset of the next page, counted in kept rows, not in raw reply items.
     */
    private int pageCount = 0;
    private TextView txtLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicalservices);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        appoinentModelArrayList = new ArrayList<AppoinmentModel>();
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        txtHint = (TextView) findViewById(R.id.txtHint);
        txtHint.setVisibility(View.VISIBLE);
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        // Load more starts hidden; setAdaper shows it only after a full page.
        txtLoadMore.setVisibility(View.GONE);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // the next page starts after the items already loaded
                pageCount = appoinentModelArrayList.size();
                getAppoinmentListApi(pageCount);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.GRAY, Color.GREEN,
                Color.BLUE, Color.RED, Color.CYAN);
        // The distance is in pixels, so a short pull of 20 pixels starts a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(20);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    }

    public void setActionBar() {
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        TextView text = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        text.setText(getResources().getString(R.string.appoinments));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.VISIBLE);
        imgright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(AppoinmentListActivity.this,
                        NewAppoinmentActivity.class);
                startActivity(startIntent);
            }
        });
        imgleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("20112015:TestReportListActivity.isTestReportListEmpty:" + isFeedBackListEmpty);

                // Both branches finish the screen; the prints only log the flag's value.
                if(isFeedBackListEmpty.equals("false")){

                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + isFeedBackListEmpty);

                    AppoinmentListActivity.this.finish();

                }else if(isFeedBackListEmpty.equals("true")){

                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + isFeedBackListEmpty);

                    AppoinmentListActivity.this.finish();

                }

            }
        });


        imgleft.setBackgroundResource(R.drawable.back);
        // mirror the back arrow for right-to-left Arabic layout
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            // Flipping only the X axis mirrors the image horizontally.
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }

    }

    private void getAppoinmentListApi(final int page) {
        // The count value is the offset: 0 on first load and refresh, the kept-row count on load
        // more. getLanguageAPI's result is appended right after it, so any separator it needs must
        // come from that string.
        InternetManager api = new InternetManager("https://api.healthportal.example/api/Appointment/AppointmentList?PatientId=" + PrefernceManager.getSignUpUserId(mActivity) + "&TypeId=1&count=" + page + PrefernceManager.getLanguageAPI(mActivity));
        api.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {
                try {
                    // Saved before parsing because setAdaper parses this stored copy, not the
                    // local string. Saving after setAdaper would display the previous reply.
                    PrefernceManager.saveaData(mActivity, "appontmetlist", successResponse);

                    JSONArray jsonArray = new JSONArray(successResponse);
                    // An empty page stops paging: load more is hidden and the spinner stopped,
                    // while the rows already listed and the adapter stay as they are.
                    if (jsonArray.length() == 0) {
                        txtLoadMore.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        setAdaper();
                    }
                } catch (Exception e) {
                    // Reached mainly when the reply is not a JSON array. setAdaper catches its own
                    // errors, so they never arrive here.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // On a network or server failure, the pull spinner stops and the generic error
                // shows; the list keeps its rows.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Copies one reply object into a new model. optString gives an empty string for a missing key,
     * so absent fields do not throw. The result is also left in the appoinentModel field, which
     * each call overwrites.
     */
    private AppoinmentModel getModelValues(JSONObject obj) {
        appoinentModel = new AppoinmentModel();
        appoinentModel.setId(obj.optString("AppointmentId"));
        appoinentModel.setmPatientRecordId(obj.optString("PatientRecordId"));
        appoinentModel.setmDepartmentId(obj.optString("DepartmentId"));
        appoinentModel.setmDoctor(obj.optString("Doctor"));
        appoinentModel.setmStatus(obj.optString("Status"));
        appoinentModel.setmDepartment(obj.optString("Department"));
        appoinentModel.setmAppointmentStatus(obj.optString("AppointmentStatus"));
        appoinentModel.setmDepartmentName(obj.optString("DepartmentName"));
        appoinentModel.setmType(obj.optString("Type"));
        appoinentModel.setmDoctorId(obj.optString("DoctorId"));
        appoinentModel.setmDayId(obj.optString("DayId"));
        appoinentModel.setmStartTime(obj.optString("StartTime"));
        appoinentModel.setmEndTime(obj.optString("EndTime"));
        appoinentModel.setmAppointmentDate(obj.optString("AppointmentDate"));
        appoinentModel.setmReason(obj.optString("Reason"));
        appoinentModel.setmHospitalName(obj.optString("HospitalName"));
        appoinentModel.setmCountryName(obj.optString("CountryName"));
        appoinentModel.setmOrderId(obj.optString("OrderId"));
        appoinentModel.setmPaymentDateTime(obj.optString("PaymentDateTime"));
        appoinentModel.setmAmount(obj.optString("Amount"));
        appoinentModel.setmPaymentStatus(obj.optString("PaymentStatus"));
        appoinentModel.setmPaymentId(obj.optString("PaymentId"));
        appoinentModel.setmDuration(obj.optString("Duration"));
        appoinentModel.setmIsTestcall(obj.optString("IsTestcall"));
        appoinentModel.setmIsfreecall(obj.optString("IsFreecall"));
        return appoinentModel;
    }

    /**
     * Appends the rows of the last stored reply to appoinentModelArrayList, so callers must reset
     * that list before a fresh first page or rows repeat. Any parsing error is swallowed, leaving
     * the list, adapter and spinner unchanged.
     */
    private void setAdaper() {
        try {
            String appointmentListJson = PrefernceManager.getaData(mActivity, "appontmetlist");
            JSONArray jsonArray = new JSONArray(appointmentListJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Rows whose Type is not "1" are dropped, so a page can add fewer rows than it
                // returned.
                if (obj.optString("Type").equals("1")) {

                    appoinentModelArrayList.add(getModelValues(obj));


                }

            }


            // Checks the whole collected list, so the no-data toast appears only when no kept row
            // exists at all.
            if (appoinentModelArrayList.isEmpty()) {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found).toString(), Toast.LENGTH_LONG).show();

            } else {
                // a full page of 20 means more items may follow
                if (jsonArray.length() >= 20) {
                    // The threshold counts raw items, but the offset counts kept rows. Example: a
                    // first page of 20 items with 18 of Type "1" sets pageCount to 18.
                    pageCount = appoinentModelArrayList.size();
                    txtLoadMore.setVisibility(View.VISIBLE);
                } else {
                    txtLoadMore.setVisibility(View.GONE);
                }
                // A new adapter is built over the full collected list each time, so every page
                // redraws all rows. "direct" is passed through to the adapter unchanged.
                mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, appoinentModelArrayList,"direct");
                lstMenus.setAdapter(mAppoinmentlistAdapter);
            }

            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh list on every resume means a return from NewAppoinmentActivity reloads from
        // offset 0 instead of appending to old rows. The reset happens even without a connection.
        appoinentModelArrayList = new ArrayList<AppoinmentModel>();
        if (Utils.checkInternetConnection(mActivity)) {

            getAppoinmentListApi(0);
        } else {
            Toast.makeText(mActivity,
                    getResources().getString(R.string.common_error_msg),
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onRefresh() {
        // Unlike onResume, this resets the list only when a connection is present.
        if (Utils.checkInternetConnection(mActivity)) {
            appoinentModelArrayList = new ArrayList<AppoinmentModel>();
            getAppoinmentListApi(0);
        } else {
            Toast.makeText(mActivity,
                    getResources().getString(R.string.common_error_msg),
                    Toast.LENGTH_LONG).show();
        }
    }
}
