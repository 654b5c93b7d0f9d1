/*
 * Shows the patient's video-session appointments as a paged list with pull-to-refresh and a "Load
 * More" link. Resuming or pulling to refresh replaces the row list with a new empty one and
 * requests offset 0. Each response is stored in preferences under "videolist" before setAdaper
 * reads that stored text back, appends the rows whose Type is "3" and rebinds the adapter. "Load
 * More" asks for the next page, using the number of rows already held as the offset. The identity
 * of the row list decides whether a late response is still applied.
 */
package com.belvalin.patient.activities.videosession;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.MessageDialog;
import com.belvalin.patient.adapters.AppoinmentListAdapter;
import com.belvalin.patient.animations.AVLoadingIndicatorView;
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
 * Registered as its own SwipeRefreshLayout listener in initialiseUI, so a pull gesture lands in
 * onRefresh.
 */
public class VideoSessionListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, URLConstants,
        SwipeRefreshLayout.OnRefreshListener{

    public static String isFeedBackListEmpty = "true";

    public static String isFeedBackPressed;

    private ListView lstMenus;

    private AppoinmentListAdapter mAppoinmentlistAdapter;

    private Activity mActivity;

    private ImageView mBackButton;

    private ImageView imgHint;

    /**
     * Rows bound to the list view. onResume and onRefresh assign a new list instead of clearing
     * this one, and the paging callback compares against it to drop responses from an older list.
     */
    ArrayList<AppoinmentModel> appoinentModelArrayList;

    AppoinmentModel appoinentModel;

    private AVLoadingIndicatorView loadingIndicatorView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView txtLoadMore;

    /**
     * Offset of the next page, taken from the size of the row list, so it counts only the rows
     * kept after the Type filter.
     */
    private int pageCount=0;

    private LinearLayout layoutDots;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        mActivity = this;
        initialiseUI();
        setActionBar();

    }

    private void initialiseUI() {

        appoinentModelArrayList = new ArrayList<>();
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        layoutDots = (LinearLayout) findViewById(R.id.layoutDots);
        loadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Must be set before any refresh can happen, otherwise the pull gesture spins without
        // calling onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE,
                Color.RED, Color.CYAN);

        swipeRefreshLayout.setDistanceToTriggerSync(20);// in dips
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// LARGE also can be used


        imgHint = (ImageView) findViewById(R.id.imgHint);
        imgHint.setVisibility(View.VISIBLE);

        // The hint icon opens the video tutorial screen.
        imgHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoSessionListActivity.this, VideoHinitTutorialActivity.class);
                startActivity(intent);

            }
        });

        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offset is the count of rows held, not the raw rows received; for example, if
                // a first page of 20 rows kept 18, the next request asks for count=18.
                pageCount = appoinentModelArrayList.size();
                // Hiding the link first stops a second tap from requesting the same offset while
                // this page is loading; setAdaper shows it again only if the new page has at least
                // 20 rows.
                txtLoadMore.setVisibility(View.GONE);
                getAppoinmentListApi(pageCount);
            }
        });

    }

    public void setActionBar() {
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        ImageView imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        TextView mTitleTextView = (TextView) findViewById(R.id.header_title);

        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);

        /* Set the text to title text view */
        mTitleTextView.setText(getResources().getString(R.string.more_videosessions));

        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.VISIBLE);
        imgrightnext.setVisibility(View.GONE);

        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageDialog();
            }
        });

        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving through the back icon resets the stored "payment" flag to "false" before
                // the screen closes.
                PrefernceManager.saveaData(mActivity, "payment", "false");
                mActivity.finish();
                Utils.hideKeyBoard(mActivity);
            }
        });

        imgleft.setBackgroundResource(R.drawable.back);
        // For "ar" the back icon is flipped horizontally. Other languages set scale back to 1
        // explicitly.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    private void showMessageDialog() {

        MessageDialog messageDialog = new MessageDialog(mActivity, "video");

        // A transparent window background lets only the dialog's own layout be drawn.
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageDialog.setCancelable(true);
        messageDialog.show();

    }

    /**
     * Requests one page starting at offset count. Results are filtered and appended in setAdaper,
     * and a failure only hides the loading indicator and the refresh spinner.
     */
    private void getAppoinmentListApi(int count) {
        loadingIndicatorView.setVisibility(View.VISIBLE);
        // Captures the list this request belongs to, so the callback can tell whether onResume or
        // onRefresh has replaced it since.
        final ArrayList<AppoinmentModel> requestList = appoinentModelArrayList;
        // The query carries the signed-up patient id, TypeId=3 and the page offset, and ends with
        // the language suffix from preferences.
        String appointmentListUrl = "https://patient-api.example/api/Appointment/AppointmentList?PatientId=" + PrefernceManager.getSignUpUserId(mActivity)+"&TypeId=3&count="+count+PrefernceManager.getLanguageAPI(mActivity);
        InternetManager im = new InternetManager(appointmentListUrl);
        im.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("Response length:" + result.length());
                // A newer refresh has swapped in a new list, so this response belongs to a list
                // that is no longer shown and is ignored.
                if (requestList != appoinentModelArrayList) {
                    return;
                }
                try {
                    // Must come before setAdaper, which parses the stored copy rather than this
                    // local string.
                    PrefernceManager.saveaData(mActivity, "videolist", result);
                    JSONArray jsonArray = new JSONArray(result);
                    // An empty page ends paging: "Load More" is hidden, the refresh spinner stops,
                    // and the list is redrawn from the rows currently held.
                    if (jsonArray.length() == 0) {
                        txtLoadMore.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        // Rebinding with the rows already held keeps earlier pages on screen when
                        // a later page comes back empty.
                        mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, appoinentModelArrayList,"video");
                        lstMenus.setAdapter(mAppoinmentlistAdapter);
                    } else {
                        setAdaper();
                    }
                    loadingIndicatorView.setVisibility(View.GONE);


                } catch (Exception e) {
                    // A body that is not a JSON array stops both spinners and shows the error
                    // toast; the rows already held stay as they are.
                    loadingIndicatorView.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String result) {
                loadingIndicatorView.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds one model per JSON row using optString, so a missing key becomes an empty string
     * instead of throwing. Each call creates a new object, so rows added to the list are distinct,
     * and the field ends up referring to the last row built.
     */
    private AppoinmentModel getModelValues(JSONObject jsonobject) {
        appoinentModel = new AppoinmentModel();
        appoinentModel.setId(jsonobject.optString("AppointmentId"));
        appoinentModel.setmPatientRecordId(jsonobject.optString("PatientRecordId"));
        appoinentModel.setmDepartmentId(jsonobject.optString("DepartmentId"));
        appoinentModel.setmDoctor(jsonobject.optString("Doctor"));
        appoinentModel.setmStatus(jsonobject.optString("Status"));
        appoinentModel.setmDepartment(jsonobject.optString("Department"));
        appoinentModel.setmAppointmentStatus(jsonobject.optString("AppointmentStatus"));
        appoinentModel.setmDepartmentName(jsonobject.optString("DepartmentName"));
        appoinentModel.setmType(jsonobject.optString("Type"));
        appoinentModel.setmDoctorId(jsonobject.optString("DoctorId"));
        appoinentModel.setmDayId(jsonobject.optString("DayId"));
        appoinentModel.setmStartTime(jsonobject.optString("StartTime"));
        appoinentModel.setmEndTime(jsonobject.optString("EndTime"));
        appoinentModel.setmAppointmentDate(jsonobject.optString("AppointmentDate"));
        appoinentModel.setmReason(jsonobject.optString("Reason"));
        appoinentModel.setmHospitalName(jsonobject.optString("HospitalName"));
        appoinentModel.setmCountryName(jsonobject.optString("CountryName"));
        appoinentModel.setmOrderId(jsonobject.optString("OrderId"));
        appoinentModel.setmPaymentDateTime(jsonobject.optString("PaymentDateTime"));
        appoinentModel.setmAmount(jsonobject.optString("Amount"));
        appoinentModel.setmPaymentStatus(jsonobject.optString("PaymentStatus"));
        appoinentModel.setmPaymentId(jsonobject.optString("PaymentId"));
        appoinentModel.setmDuration(jsonobject.optString("Duration"));
        appoinentModel.setmIsTestcall(jsonobject.optString("IsTestcall"));
        appoinentModel.setmIsfreecall(jsonobject.optString("IsFreecall"));
        return appoinentModel;
    }

    private void setAdaper() {

        try {
            // Reads back the page just saved by getAppoinmentListApi; calling this without that
            // save would parse whatever was stored last.
            String result = PrefernceManager.getaData(mActivity, "videolist");
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() == 0) {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found).toString(), Toast.LENGTH_LONG).show();
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Only rows whose Type is exactly the string "3" are appended; other rows
                    // still count toward the 20-row check below.
                    if(jsonObject.optString("Type").equals("3")) {
                        appoinentModelArrayList.add(getModelValues(jsonObject));
                    }
                }

                // The threshold applies to the last page, not to the accumulated list. For
                // example, a page of 20 rows shows "Load More", and a further page of 5 hides it.
                if(jsonArray.length() >= 20){
                    pageCount = appoinentModelArrayList.size();
                    txtLoadMore.setVisibility(View.VISIBLE);
                }
                    else{
                        txtLoadMore.setVisibility(View.GONE);
                }


                // A new adapter over the whole accumulated list is bound on every page, so earlier
                // pages stay visible after a load.
                mAppoinmentlistAdapter = new AppoinmentListAdapter(mActivity, appoinentModelArrayList,"video");
                lstMenus.setAdapter(mAppoinmentlistAdapter);
            }
            // Stops the pull-to-refresh spinner once a page has been handled, whether or not it
            // produced rows.
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen starts from an empty list and offset 0, so rows loaded before
        // are discarded and reloaded. Assigning a new list also makes any response still pending
        // for the old list be dropped.
        appoinentModelArrayList = new ArrayList<>();
        // Offline, no request is made and only the connection error toast is shown.
        if (Utils.checkInternetConnection(mActivity)) {
            getAppoinmentListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {

        // Same reset as onResume: a new empty list, then a request from offset 0, so the pulled
        // list is rebuilt from the first page.
        appoinentModelArrayList =new ArrayList<>();
        if (Utils.checkInternetConnection(mActivity)) {
            getAppoinmentListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }
}
