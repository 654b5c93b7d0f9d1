/*
 * Lists the patient's appointments whose Type is 2, with pull-to-refresh and paged loading.
 * getAppoinmentListApi requests a page at an offset and stores the raw reply in preferences under
 * videolist. setAdapter reads that text back, keeps only Type 2 rows, appends them to
 * appoinentModelArrayList and shows them through a FoldingCellListAdapter whose rows open
 * OTDetailView. onResume and pull-to-refresh clear the list and request offset 0, while Load more
 * requests from the number of rows held. The flag field tells the request that a swipe started it,
 * so the loading indicator stays hidden while the swipe spinner runs.
 */
package com.belvalin.patient.activities.otschedule;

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
import com.belvalin.patient.activities.videosession.VideoHinitTutorialActivity;
import com.belvalin.patient.adapters.AppoinmentListAdapter;
import com.belvalin.patient.adapters.FoldingCellListAdapter;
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

public class OTListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, URLConstants {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private ImageView mBackButton,imgHint;
    private Activity mActivity;
    /**
     * Offset for the next page: the count of rows held, e.g. 20 after one full page in which every
     * row was kept.
     */
    private int pageCount = 0;
    private AppoinmentListAdapter mAppoinmentlistAdapter;
    private ListView theListView;
    private TextView txtLoadMore;
    private SwipeRefreshLayout swipeRefreshLayout;
    // 1 when the load was started by pull-to-refresh, so the loading indicator stays hidden
    int flag = 0;
    AppoinmentModel appoinentModel;
    /**
     * Rows shown since the last onResume or refresh; its emptiness tells responseFailure whether
     * Load more returns and tells an empty reply whether to show no-data.
     */
    ArrayList<AppoinmentModel> appoinentModelArrayList;
    private AVLoadingIndicatorView loadingIndicatorView;
    ImageView imgViewRight;
    private LinearLayout layoutDots;

    public static String isFeedBackListEmpty = "true";
    public static String isFeedBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videofloting);
        mActivity = this;

        theListView = (ListView) findViewById(R.id.mainListView);
        appoinentModelArrayList = new ArrayList<>();
        TextView mTitleTextView = findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.more_videosessions));
        imgHint = findViewById(R.id.imgHint);

        imgHint.setVisibility(View.GONE);
        // Sets the payment preference to "false" each time this screen is created.
        PrefernceManager.saveaData(mActivity,"payment","false");

        imgHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity,VideoHinitTutorialActivity.class);
                startActivity(i);
            }
        });

        txtLoadMore = findViewById(R.id.txtLoadMore);
        layoutDots = findViewById(R.id.layoutDots);
        loadingIndicatorView = findViewById(R.id.indicator);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                try {

                    if (Utils.checkInternetConnection(mActivity)) {
                        // Clearing first makes setAdapter build from the new first page instead of
                        // appending to the old rows.
                        appoinentModelArrayList=new ArrayList<>();

                        if (Utils.checkInternetConnection(mActivity)) {
                            // Must be set before the call, which reads it and resets it to 0.
                            flag=1;
                            getAppoinmentListApi(0);
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        // Stops the spinner here because no request will be made to stop it.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        ImageView pulltoRe = findViewById(R.id.pulltoRe);
        pulltoRe.setVisibility(View.VISIBLE);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The offset is the number of rows held after the Type filter, not the number of
                // rows received.
                pageCount = appoinentModelArrayList.size();
                // Hidden while the page loads so it cannot be tapped twice; the reply or the
                // failure handler decides whether it comes back.
                txtLoadMore.setVisibility(View.GONE);
                getAppoinmentListApi(pageCount);
                // From here on the list fills from the bottom of the view.
                theListView.setStackFromBottom(true);
            }
        });

        setActionBar();

    }


    private void showMessageDialog() {
        VideolistDialog dialog = new VideolistDialog(mActivity,"video");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
    }



    public void setActionBar() {

    }

    /**
     * Starts an asynchronous request for the page at count, with the language suffix from
     * preferences appended after the count value. The indicator shown here is hidden again on
     * success, on a parse failure and on a network failure.
     */
    private void getAppoinmentListApi(int count) {

        // flag 1 means a swipe started this load, so only the swipe spinner shows; resetting it
        // lets later Load more and onResume requests show the indicator again.
        if (flag == 1) {
            loadingIndicatorView.setVisibility(View.GONE);
            flag = 0;
        } else {
            loadingIndicatorView.setVisibility(View.VISIBLE);
        }

        new InternetManager("https://api.clinicportal.example/api/Appointment/AppointmentList?PatientId=" + PrefernceManager.getSignUpUserId(mActivity) + "&TypeId=2&count=" + count+PrefernceManager.getLanguageAPI(mActivity))
                .getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {


                    @Override
                    public void responseSuccess(String result) {

                        // Logs only the reply's length, not its content.
                        System.out.println("Response length:"+result.length());

                        try {
                            // cache the response; setAdapter reads it back from preferences
                            PrefernceManager.saveaData(mActivity,"videolist",result);
                            JSONArray js = new JSONArray(result);

                            // An empty page leaves the current rows and adapter untouched; it only
                            // hides Load more and stops the refresh spinner. When nothing is held,
                            // setAdapter shows the no-data message.
                            if (js.length() == 0) {
                                txtLoadMore.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                                if (appoinentModelArrayList.isEmpty()) {
                                    setAdapter();
                                }
                            } else {
                                // Non-empty page: setAdapter parses the cached copy and appends
                                // its Type 2 rows to the rows already held.
                                setAdapter();
                            }

                            loadingIndicatorView.setVisibility(View.GONE);

                        } catch (Exception e) {
                            // A reply that is not a JSON array ends here with the error toast, and
                            // the rows already shown stay.
                            e.printStackTrace();
                            loadingIndicatorView.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                        }
                        if (imgViewRight != null) {
                            imgViewRight.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void responseFailure(String failureMsg) {
                        loadingIndicatorView.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        // Items are held only when Load more failed, so it comes back.
                        if (!appoinentModelArrayList.isEmpty()) {
                            txtLoadMore.setVisibility(View.VISIBLE);
                        }

                        if (imgViewRight != null) {
                            imgViewRight.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Renders from the cached videolist text rather than from a parameter, so it must run after
     * getAppoinmentListApi has saved the reply. Every call appends to appoinentModelArrayList, so
     * that list has to be cleared before a first-page request or rows repeat. Any exception is
     * swallowed and skips the setRefreshing(false) at the end.
     */
    public void setAdapter(){

        try {
            String result = PrefernceManager.getaData(mActivity, "videolist");
            JSONArray jsonArray = new JSONArray(result);

            // Reached only when the cache holds an empty array, which the network path passes on
            // only when no items are held.
            if (jsonArray.length() == 0) {
                theListView.setVisibility(View.GONE);
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found).toString(), Toast.LENGTH_LONG).show();
            } else {

                theListView.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobj = jsonArray.getJSONObject(i);

                    // Rows with any other Type are dropped; a missing Type gives an empty string
                    // through optString and is dropped too.
                    if(jsonobj.optString("Type").equals("2")){
                        appoinentModelArrayList.add(getModelValues(jsonobj));
                    }
                }

                // A full page of 20 means more items may follow.
                if (jsonArray.length() >= 20) {
                    // pageCount counts kept rows, while the 20 test counts raw rows, so a full raw
                    // page with some rows filtered out still offers Load more.
                    pageCount = appoinentModelArrayList.size();
                    txtLoadMore.setVisibility(View.VISIBLE);
                } else {
                    txtLoadMore.setVisibility(View.GONE);
                }

                // If no Type 2 row has been kept yet, no adapter is set and the list keeps
                // whatever adapter it had before.
                if (!appoinentModelArrayList.isEmpty()) {

                    theListView.setVisibility(View.VISIBLE);
                    // The click listener holds this list reference, so a tap maps its position
                    // into the rows the adapter was built from, even after a refresh replaces the
                    // field.
                    final ArrayList<AppoinmentModel> shownList = appoinentModelArrayList;
                    // A new adapter over the full list replaces the old one on every page.
                    final FoldingCellListAdapter adapter = new FoldingCellListAdapter(this, shownList);
                    theListView.setAdapter(adapter);
                    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {


                            Bundle args = new Bundle();
                            // The tapped model goes to OTDetailView as a Serializable extra under
                            // the key model.
                            args.putSerializable("model", shownList.get(position));

                            Intent i = new Intent(mActivity, OTDetailView.class);
                            i.putExtras(args);
                            startActivity(i);

                        }
                    });
                }
            }

            swipeRefreshLayout.setRefreshing(false);

        } catch (Exception e) {
        }
    }


    /**
     * Builds one AppoinmentModel, stores it in the appoinentModel field and returns it; optString
     * turns every missing key into an empty string. When a setter runs twice for the same property
     * the later value stands, so the DoctorImage call decides the image.
     */
    private AppoinmentModel getModelValues(JSONObject jsonObject) {
        appoinentModel = new AppoinmentModel();

        appoinentModel.setId(jsonObject.optString("AppointmentId"));
        appoinentModel.setmPatientRecordId(jsonObject.optString("PatientRecordId"));
        appoinentModel.setmDepartmentId(jsonObject.optString("DepartmentId"));
        appoinentModel.setmDoctor(jsonObject.optString("Doctor"));
        appoinentModel.setmStatus(jsonObject.optString("Status"));
        appoinentModel.setmDepartment(jsonObject.optString("Department"));
        appoinentModel.setmAppointmentStatus(jsonObject.optString("AppointmentStatus"));
        appoinentModel.setmDepartmentName(jsonObject.optString("DepartmentName"));
        appoinentModel.setmType(jsonObject.optString("Type"));
        appoinentModel.setmDoctorId(jsonObject.optString("DoctorId"));
        appoinentModel.setmDayId(jsonObject.optString("DayId"));
        appoinentModel.setmStartTime(jsonObject.optString("StartTime"));
        appoinentModel.setmEndTime(jsonObject.optString("EndTime"));
        appoinentModel.setmAppointmentDate(jsonObject.optString("AppointmentDate"));

        appoinentModel.setmReason(jsonObject.optString("Reason"));
        appoinentModel.setmHospitalName(jsonObject.optString("HospitalName"));
        appoinentModel.setmCountryName(jsonObject.optString("CountryName"));
        appoinentModel.setmOrderId(jsonObject.optString("OrderId"));
        appoinentModel.setmPaymentDateTime(jsonObject.optString("PaymentDateTime"));
        appoinentModel.setmAmount(jsonObject.optString("Amount"));
        appoinentModel.setmPaymentStatus(jsonObject.optString("PaymentStatus"));
        appoinentModel.setmPaymentId(jsonObject.optString("PaymentId"));
        appoinentModel.setmDuration(jsonObject.optString("Duration"));
        appoinentModel.setmIsTestcall(jsonObject.optString("IsTestcall"));
        appoinentModel.setmIsfreecall(jsonObject.optString("IsFreecall"));
        appoinentModel.setmLatitude(jsonObject.optString("Latitude"));
        appoinentModel.setmLongitude(jsonObject.optString("Longitude"));
        appoinentModel.setmIsfreecall(jsonObject.optString("IsFreecall"));
        appoinentModel.setmDocImage(jsonObject.optString("IsFreecall"));
        appoinentModel.setmCurrency(jsonObject.optString("FeesString"));
        appoinentModel.setmDocImage(jsonObject.optString("DoctorImage"));
        appoinentModel.setmPaymentType(jsonObject.optString("PaymentType"));
        appoinentModel.setmClaimStatus(jsonObject.optString("ClaimStatus"));
        JSONObject jsonobj=null;

        try {
            // ProviderDetails is optional: when it is missing or not an object, only address and
            // phone stay unset.
            jsonobj = jsonObject.getJSONObject("ProviderDetails");
            appoinentModel.setmAddress(jsonobj.optString("Address"));
            appoinentModel.setmPhoneNumber(jsonobj.optString("PhoneNumber"));
        } catch (Exception e) {
        }
        return appoinentModel;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, before the list reloads.
        FoldingCellListAdapter.restoreScreenTimeout(this);
        appoinentModelArrayList = new ArrayList<>();
        // The list stays hidden until setAdapter receives a non-empty page.
        theListView.setVisibility(View.GONE);
        if (Utils.checkInternetConnection(mActivity)) {
            getAppoinmentListApi(0);
        } else {
            // Without a connection the list stays hidden and no request is made.
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }
}
