/*
 * Lists the user's video appointments, fetched from the appointment service one page at a time and
 * shown as folding cells. Each request sends the number of rows already held as its offset. The
 * raw response is cached under the "videolist" preference, and setAdapter reads it back from
 * there, keeps the rows whose Type is "3", appends them to appoinentModelArrayList and rebuilds
 * the adapter over the whole list. onResume and swipe-to-refresh start over with an empty list at
 * offset 0, the load-more link fetches the next page, and tapping a row opens its detail screen
 * with that row's model.
 */
package com.belvalin.patient.activities.videosession;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.VideolistDialog;
import com.belvalin.patient.adapters.AppoinmentListAdapter;
import com.belvalin.patient.adapters.FoldingCellListAdapter;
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

public class VideoCallListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, URLConstants {
    private Activity mActivity;
    private AppoinmentListAdapter mAppoinmentlistAdapter;
    private ImageView mBackButton;
    private TextView txtLoadMore;
    /**
     * Offset of the next request, which is the number of rows already in the list, not a page
     * index.
     */
    private int pageCount = 0;
    public static String isFeedBackListEmpty = "true";
    private ListView theListView;
    /**
     * Rows collected across pages; replaced with a new empty list whenever loading restarts from
     * offset 0.
     */
    ArrayList<AppoinmentModel> appoinentModelArrayList;
    AppoinmentModel appoinentModel;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout layoutDots;
    /**
     * Set to 1 by swipe-to-refresh and cleared at the start of the next request.
     */
    int flag = 0;
    private ImageView imgHint;
    public static String isFeedBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videofloting);
        mActivity = this;
        theListView = (ListView) findViewById(R.id.mainListView);
        appoinentModelArrayList = new ArrayList<>();
        imgHint = (ImageView) findViewById(R.id.imgHint);
        imgHint.setVisibility(View.VISIBLE);
        // Resets the "payment" preference, which PaymentActivity sets to "true" or "failed".
        PrefernceManager.saveaData(mActivity, "payment", "false");

        imgHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint icon opens VideoHinitTutorialActivity.
                Intent intent = new Intent(mActivity, VideoHinitTutorialActivity.class);
                startActivity(intent);
            }
        });
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        layoutDots = (LinearLayout) findViewById(R.id.layoutDots);
        swipeRefreshLayout =
                (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        try {
                            if (Utils.checkInternetConnection(mActivity)) {
                                appoinentModelArrayList = new ArrayList<>();
                                if (Utils.checkInternetConnection(mActivity)) {
                                    flag = 1;
                                    getAppoinmentListApi(0);
                                } else {
                                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
        txtLoadMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current row count is the offset, so with 20 rows held the request asks for
                // count=20. The link stays hidden until setAdapter decides whether another full
                // page may follow.
                pageCount = appoinentModelArrayList.size();
                txtLoadMore.setVisibility(View.GONE);
                getAppoinmentListApi(pageCount);
                // setStackFromBottom makes the list fill from its bottom edge instead of its top.
                theListView.setStackFromBottom(true);
            }
        });
        setActionBar();
    }

    /**
     * Sets the header title and shows the back arrow plus one add icon. The add icon clears the
     * "cancelstatus" preference, opens AddVideoSessionActivity and closes this screen; the back
     * arrow goes back.
     */
    public void setActionBar() {
        ImageView imgLeft, imgNext, imgNext2;
        imgLeft = (ImageView) findViewById(R.id.imgleft);
        imgNext = (ImageView) findViewById(R.id.imgright);
        imgNext2 = (ImageView) findViewById(R.id.imgrightnext);
        TextView header_title = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgNext.setBackgroundResource(R.drawable.add);
        imgNext2.setBackgroundResource(R.drawable.add);
        header_title.setText(getResources().getString(R.string.more_appointments));

        imgLeft.setVisibility(View.VISIBLE);
        imgNext.setVisibility(View.VISIBLE);
        imgNext2.setVisibility(View.GONE);

        imgNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AddVideoSessionActivity.class);
                PrefernceManager.saveaData(mActivity, "cancelstatus", "");
                mActivity.startActivity(intent);
                finish();
            }
        });

        imgNext2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });

        imgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        imgLeft.setBackgroundResource(R.drawable.back);
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(+1);
            imgLeft.setScaleY(+1);
        }

    }

    /**
     * Shows a VideolistDialog created with "video" on a transparent window, which the user can
     * dismiss.
     */
    private void showMessageDialog() {

        VideolistDialog dialog = new VideolistDialog(mActivity, "video");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Requests one page of appointments with TypeId 3 starting at the given offset; the language
     * parameter string is added directly after the count value. An empty array means there are no
     * more rows: the load-more link is hidden, the spinner is stopped and the rows already shown
     * stay. Any other array goes to setAdapter. A body that is not a JSON array shows the medicine
     * error message, and the failure callback does nothing.
     */
    private void getAppoinmentListApi(int pageCount) {

        if (flag == 1) {
            flag = 0;
        }

        InternetManager appointmentManager = new InternetManager("https://api.clinic-portal.example/api/Appointment/AppointmentList?PatientId=" +
                PrefernceManager.getSignUpUserId(mActivity) +
                "&TypeId=3" +
                "&count=" + pageCount + PrefernceManager.getLanguageAPI(mActivity));
        appointmentManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successMsg) {
                System.out.println("Response length:" + successMsg.length());
                try {
                    // The page is saved before parsing because setAdapter reads it back from this
                    // preference rather than taking it as an argument; each page overwrites the
                    // one before.
                    PrefernceManager.saveaData(mActivity, "videolist", successMsg);
                    JSONArray Jarray = new JSONArray(successMsg);
                    if (Jarray.length() == 0) {
                        txtLoadMore.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                    } else {
                        setAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureMsg) {

            }
        });
    }


    /**
     * Reads the last cached page, appends its type-3 rows to the held list and rebuilds the
     * adapter over every row held, so earlier pages stay visible after a load-more.
     */
    public void setAdapter() {

        try {

            String resvideo = PrefernceManager.getaData(mActivity, "videolist");
            JSONArray Jarray = new JSONArray(resvideo);
            // getAppoinmentListApi calls this method only for non-empty pages, so this branch is
            // reached only through another caller of setAdapter that finds an empty cache.
            if (Jarray.length() == 0) {
                theListView.setVisibility(View.GONE);
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found).toString(), Toast.LENGTH_LONG).show();
            } else {
                theListView.setVisibility(View.VISIBLE);
                for (int i = 0; i < Jarray.length(); i++) {
                    JSONObject newdata = Jarray.getJSONObject(i);
                    if (newdata.optString("Type").equals("3")) {
                        appoinentModelArrayList.add(getModelValues(newdata));
                    }
                }

                // This compares the size of the last page, not the total rows held, so 20 rows
                // plus a further 5 (25) hide the link.
                if (Jarray.length() >= 20) {
                    // The offset is the count of kept rows: after one page of 20 in which 2 rows
                    // have another Type, it becomes 18.
                    pageCount = appoinentModelArrayList.size();
                    txtLoadMore.setVisibility(View.VISIBLE);
                } else {
                    txtLoadMore.setVisibility(View.GONE);
                }
                if (!appoinentModelArrayList.isEmpty()) {
                    theListView.setVisibility(View.VISIBLE);
                    final ArrayList<AppoinmentModel> shownList = appoinentModelArrayList;
                    // A new adapter is built over the whole collected list on every page.
                    FoldingCellListAdapter adapter = new FoldingCellListAdapter(this, shownList);
                    theListView.setAdapter(adapter);
                    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Bundle bundle = new Bundle();
                            // The position indexes the list this adapter was built over, even
                            // after onResume or refresh replace the field.
                            bundle.putSerializable("model", shownList.get(position));
                            Intent in = new Intent(mActivity, VideoCallListDetailView.class);
                            in.putExtras(bundle);
                            startActivity(in);

                        }
                    });
                }

            }
            // Stops the pull-to-refresh spinner after a load that throws no exception; an
            // exception skips this line and is swallowed by the empty catch.
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {

        }
    }

    /**
     * Copies one JSON row into a new AppoinmentModel. optString turns a missing key into an empty
     * string instead of throwing, and the currency field takes the "FeesString" value.
     */
    private AppoinmentModel getModelValues(JSONObject newdata) {


        appoinentModel = new AppoinmentModel();
        appoinentModel.setId(newdata.optString("AppointmentId"));
        appoinentModel.setmPatientRecordId(newdata.optString("PatientRecordId"));

        appoinentModel.setmDepartmentId(newdata.optString("DepartmentId"));
        appoinentModel.setmDoctor(newdata.optString("Doctor"));

        appoinentModel.setmStatus(newdata.optString("Status"));
        appoinentModel.setmDepartment(newdata.optString("Department"));
        appoinentModel.setmAppointmentStatus(newdata.optString("AppointmentStatus"));

        appoinentModel.setmDepartmentName(newdata.optString("DepartmentName"));
        appoinentModel.setmType(newdata.optString("Type"));
        appoinentModel.setmDoctorId(newdata.optString("DoctorId"));

        appoinentModel.setmDayId(newdata.optString("DayId"));
        appoinentModel.setmStartTime(newdata.optString("StartTime"));
        appoinentModel.setmEndTime(newdata.optString("EndTime"));
        appoinentModel.setmAppointmentDate(newdata.optString("AppointmentDate"));
        appoinentModel.setmReason(newdata.optString("Reason"));
        appoinentModel.setmHospitalName(newdata.optString("HospitalName"));
        appoinentModel.setmCountryName(newdata.optString("CountryName"));
        appoinentModel.setmOrderId(newdata.optString("OrderId"));
        appoinentModel.setmPaymentDateTime(newdata.optString("PaymentDateTime"));
        appoinentModel.setmAmount(newdata.optString("Amount"));
        appoinentModel.setmPaymentStatus(newdata.optString("PaymentStatus"));
        appoinentModel.setmPaymentId(newdata.optString("PaymentId"));
        appoinentModel.setmDuration(newdata.optString("Duration"));
        appoinentModel.setmIsTestcall(newdata.optString("IsTestcall"));
        appoinentModel.setmIsfreecall(newdata.optString("IsFreecall"));

        appoinentModel.setmLatitude(newdata.optString("Latitude"));
        appoinentModel.setmLongitude(newdata.optString("Longitude"));
        appoinentModel.setmIsfreecall(newdata.optString("IsFreecall"));
        // setmDocImage is called twice, and the DoctorImage value written two lines below is the
        // one kept; setmIsfreecall is likewise repeated with the same key.
        appoinentModel.setmDocImage(newdata.optString("IsFreecall"));
        appoinentModel.setmCurrency(newdata.optString("FeesString"));
        appoinentModel.setmDocImage(newdata.optString("DoctorImage"));
        appoinentModel.setmPaymentType(newdata.optString("PaymentType"));
        appoinentModel.setmClaimStatus(newdata.optString("ClaimStatus"));
        try {
            // getJSONObject throws when ProviderDetails is missing or not an object. The empty
            // catch then leaves address and phone unset while the rest of the row is kept.
            JSONObject obj = newdata.getJSONObject("ProviderDetails");
            appoinentModel.setmAddress(obj.optString("Address"));
            appoinentModel.setmPhoneNumber(obj.optString("PhoneNumber"));

        } catch (Exception e) {

        }
        return appoinentModel;

    }

    @Override
    protected void onResume() {
        super.onResume();
        FoldingCellListAdapter.restoreScreenTimeout(this);
        appoinentModelArrayList = new ArrayList<>();
        theListView.setVisibility(View.GONE);

        if (Utils.checkInternetConnection(mActivity)) {
            getAppoinmentListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
