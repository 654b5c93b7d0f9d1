/*
 * Shows the signed-in patient's appointments as a paged, foldable list, loading each page from the
 * appointment endpoint. onResume clears the rows and asks for offset 0. getAppoinmentListApi
 * stores each raw JSON response in preferences under "videolist", and setAdapter reads it back
 * from there. setAdapter keeps only rows whose "Type" is "1", turns each into a model with
 * getModelValues, appends it to appoinentModelArrayList and binds a new FoldingCellListAdapter.
 * "Load more" asks for the next page using the current row count as the offset, pull-to-refresh
 * restarts from offset 0, and tapping a row opens DirectlListDetailView with that row's model.
 */
package com.belvalin.patient.activities.clinicalschedule;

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

/**
 * Implementing the three constant interfaces lets this class use their members without qualifying
 * them.
 */
public class DirectListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, URLConstants {
    private Activity mActivity;
    private ListView theListView;
    private AppoinmentListAdapter mAppoinmentlistAdapter;
    AppoinmentModel appoinentModel;
    private ImageView mBackButton;
    ImageView imgViewRight;
    /**
     * Holds the number of rows kept so far. The load-more click sends this number as the next
     * request's offset.
     */
    private int pageCount = 0;
    private AVLoadingIndicatorView loadingIndicatorView;
    private TextView txtLoadMore;
    private ImageView imgHint;
    private LinearLayout layoutDots;
    /**
     * Set to 1 only by pull-to-refresh, and cleared by the next request, so it affects exactly one
     * call.
     */
    int flag =0;
    /**
     * Rows from every page loaded since the last reset. onResume and refresh replace it with a new
     * list rather than clearing it, so an adapter built earlier keeps the list it was given.
     */
    ArrayList<AppoinmentModel> appoinentModelArrayList;

    public static String isFeedBackListEmpty = "true";
    public static String isFeedBackPressed ;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Only wires up views and listeners. The first request is made by onResume, which always
     * follows onCreate.
     */
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_videofloting);
        mActivity = this;
        theListView= (ListView) findViewById(R.id.mainListView);
        appoinentModelArrayList = new ArrayList<>();
        TextView textView = (TextView) findViewById(R.id.custom_header_title_text);
        textView.setText(getResources().getString(R.string.more_videosessions));
        imgHint=(ImageView)findViewById(R.id.imgHint);
        imgHint.setVisibility(View.GONE);
        // Resets the stored "payment" value to "false" each time this screen is created.
        PrefernceManager.saveaData(mActivity,"payment","false");

        imgHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mActivity,VideoHinitTutorialActivity.class);
                startActivity(intent);
            }
        });

        txtLoadMore = (TextView)findViewById(R.id.txtLoadMore);
        layoutDots = (LinearLayout)findViewById(R.id.layoutDots);

        loadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.indicator);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if (Utils.checkInternetConnection(mActivity)) {
                        // A fresh list is needed before asking for offset 0, because setAdapter
                        // appends to whatever list is current; otherwise the first page would
                        // follow the old rows.
                        appoinentModelArrayList = new ArrayList<>();

                        if (Utils.checkInternetConnection(mActivity)) {
                            // The swipe spinner already shows progress, so this makes
                            // getAppoinmentListApi hide the centre indicator for this one call.
                            flag=1;
                            getAppoinmentListApi(0);
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        // No request is started on this path, so nothing else would stop the
                        // spinner.
                        swipeRefreshLayout.setRefreshing(false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        ImageView imgRefresh =(ImageView)findViewById(R.id.pulltoRe);
        imgRefresh.setVisibility(View.VISIBLE);

        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset is the number of kept rows, not the number of server rows. For
                // example, if 18 of a 20-row first page had Type "1", the next request sends
                // count=18.
                pageCount = appoinentModelArrayList.size();
                // Hidden while the next page loads. setAdapter shows it again only when that page
                // is full.
                txtLoadMore.setVisibility(View.GONE);
                getAppoinmentListApi(pageCount);
                // Rows stack from the bottom, so once the longer list is bound the newest rows are
                // in view.
                theListView.setStackFromBottom(true);
            }
        });
        setActionBar();
    }
    public void setActionBar(){
        ImageView imgLeft = (ImageView)findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView)findViewById(R.id.imgright);
        ImageView imgRightArrow = (ImageView)findViewById(R.id.imgrightnext);
        TextView txtheader =(TextView)findViewById(R.id.header_title);

        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgRightArrow.setBackgroundResource(R.drawable.add);
        txtheader.setText(getResources().getString(R.string.clinicallist));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.VISIBLE);
        imgRightArrow.setVisibility(View.GONE);
        // The add button clears the stored "cancelstatus" and then opens AddDirectActivity. It
        // finishes this screen, so pressing back there does not return here.
        imgRight.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(mActivity, AddDirectActivity.class);
                                            PrefernceManager.saveaData(mActivity,"cancelstatus","");
                                            mActivity.startActivity(intent);
                                            mActivity.finish();
                                        }
                                    }
        );
        imgRightArrow.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }
        );
        imgLeft.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             onBackPressed();
                                         }
                                     }
        );


        imgLeft.setBackgroundResource(R.drawable.back);

        // For Arabic the back arrow is flipped (scale -1 on the X axis). Other languages set the
        // scale back to 1.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    private void showMessageDialog() {
        // The transparent window background leaves only the dialog's own layout visible.
        VideolistDialog dialog = new VideolistDialog(mActivity, "video");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();
    }

    // TO GET APPOINTMENT LIST
    private void getAppoinmentListApi(final int count) {
        // count is the row offset sent to the server, TypeId is fixed at 1, and the language
        // parameter from preferences is appended to the end.
        String concateUrl = "https://api.clinic.example/api/Appointment/AppointmentList?PatientId=" + PrefernceManager.getSignUpUserId(mActivity) + "&TypeId=1&count="+count+PrefernceManager.getLanguageAPI(mActivity);
        // The centre indicator shows for first loads and load-more, but not for pull-to-refresh,
        // which uses its own spinner.
        if(flag==1){
            loadingIndicatorView.setVisibility(View.GONE);
            flag =0;
        }else{
            loadingIndicatorView.setVisibility(View.VISIBLE);
        }
        new InternetManager(concateUrl).getResponseNoProgressBar(mActivity,new InternetManager.ResponseListener(){

            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response length:"+successResponse.length());
                try {
                    // setAdapter takes no parameter and reads the response from this preference.
                    // This save must therefore happen before either setAdapter call below.
                    PrefernceManager.saveaData(mActivity,"videolist",successResponse);
                    // A body that is not a JSON array throws here and goes straight to the empty
                    // catch, skipping the lines that hide the indicator.
                    JSONArray jsonArray = new JSONArray(successResponse);
                    // An empty page hides "load more" and stops the refresh spinner. An empty first
                    // page also shows the no-data state; a later page leaves the rows as they are.
                    if(jsonArray.length()==0){
                        txtLoadMore.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if(count==0){
                            setAdapter();
                        }
                    }else {
                        // A non-empty page is always handed to setAdapter, which appends it and
                        // decides whether "load more" stays visible.
                        setAdapter();
                    }
                    loadingIndicatorView.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                if (imgViewRight != null) {
                    imgViewRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // On failure both progress indicators are cleared, and the rows already shown are
                // left unchanged.
                loadingIndicatorView.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (imgViewRight != null) {
                    imgViewRight.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * TO SET ADAPTER
     **/
    public void setAdapter() {
        // Each call appends the stored page to the current list. Callers that start from offset 0
        // must replace the list first, as onResume and refresh do.
        try {
            String response = PrefernceManager.getaData(mActivity,"videolist");
            JSONArray jsonArrayResponse = new JSONArray(response);
                if (jsonArrayResponse.length() == 0) {
                    theListView.setVisibility(View.GONE);
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found).toString(), Toast.LENGTH_LONG).show();
                } else {
                    theListView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArrayResponse.length(); i++) {
                        JSONObject jOData = jsonArrayResponse.getJSONObject(i);
                        // Only the string "1" matches. optString returns an empty string for a
                        // missing "Type", so such rows are dropped.
                        if(jOData.optString("Type").equals("1")){
                            appoinentModelArrayList.add(getModelValues(jOData));
                        }
                    }
                    // Twenty rows in the last page is the page-full mark. For example, a page of 20
                    // rows shows "load more", while a page of 12 hides it. pageCount is the number
                    // of rows kept since the last reset.
                    if(jsonArrayResponse.length()>=20) {
                        // Recorded here as well as on click, so the offset always matches the rows
                        // actually kept.
                        pageCount =appoinentModelArrayList.size();
                        txtLoadMore.setVisibility(View.VISIBLE);
                    }else{
                        txtLoadMore.setVisibility(View.GONE);
                    }
                    // If a page had rows but none of Type "1" and no rows were kept, the adapter
                    // is not replaced.
                    if(!appoinentModelArrayList.isEmpty()) {
                        theListView.setVisibility(View.VISIBLE);
                        // The listener captures this local reference, not the field. A later reset
                        // of the field therefore cannot shift which list a tapped position reads
                        // from.
                        final ArrayList<AppoinmentModel> shownList = appoinentModelArrayList;
                        FoldingCellListAdapter adapter = new FoldingCellListAdapter(this, shownList);
                        theListView.setAdapter(adapter);
                        theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle args = new Bundle();
                                // position indexes the same list object the adapter was given, so
                                // the two stay in step.
                                args.putSerializable("model", shownList.get(position));
                                // putSerializable accepts only Serializable values, so
                                // AppoinmentModel must implement Serializable for this extra to be
                                // built.
                                Intent intent = new Intent(mActivity, DirectlListDetailView.class);
                                intent.putExtras(args);
                                startActivity(intent);

                            }
                        });
                    }
                }
                // Stops the refresh spinner on both the empty and the non-empty path, unless an
                // exception was thrown earlier.
                swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {

        }
    }

    // TO SET APPOINTMENT MODEL VALUES
    private AppoinmentModel getModelValues(JSONObject jOData) {
        // Builds a new model for each row and also leaves it in the appoinentModel field, which
        // ends up holding the last row built. Each optString call gives an empty string when the
        // key is absent.
        appoinentModel = new AppoinmentModel();
        appoinentModel.setId(jOData.optString("AppointmentId"));
        appoinentModel.setmPatientRecordId(jOData.optString("PatientRecordId"));
        appoinentModel.setmDepartmentId(jOData.optString("DepartmentId"));
        appoinentModel.setmDoctor(jOData.optString("Doctor"));
        appoinentModel.setmStatus(jOData.optString("Status"));
        appoinentModel.setmDepartment(jOData.optString("Department"));
        appoinentModel.setmAppointmentStatus(jOData.optString("AppointmentStatus"));
        appoinentModel.setmDepartmentName(jOData.optString("DepartmentName"));
        appoinentModel.setmType(jOData.optString("Type"));
        appoinentModel.setmDoctorId(jOData.optString("DoctorId"));
        appoinentModel.setmDayId(jOData.optString("DayId"));
        appoinentModel.setmStartTime(jOData.optString("StartTime"));
        appoinentModel.setmEndTime(jOData.optString("EndTime"));
        appoinentModel.setmAppointmentDate(jOData.optString("AppointmentDate"));
        appoinentModel.setmReason(jOData.optString("Reason"));
        appoinentModel.setmHospitalName(jOData.optString("HospitalName"));
        appoinentModel.setmCountryName(jOData.optString("CountryName"));
        appoinentModel.setmOrderId(jOData.optString("OrderId"));
        appoinentModel.setmPaymentDateTime(jOData.optString("PaymentDateTime"));
        appoinentModel.setmAmount(jOData.optString("Amount"));
        appoinentModel.setmPaymentStatus(jOData.optString("PaymentStatus"));
        appoinentModel.setmPaymentId(jOData.optString("PaymentId"));
        appoinentModel.setmDuration(jOData.optString("Duration"));
        appoinentModel.setmIsTestcall(jOData.optString("IsTestcall"));
        appoinentModel.setmIsfreecall(jOData.optString("IsFreecall"));
        appoinentModel.setmLatitude(jOData.optString("Latitude"));
        appoinentModel.setmLongitude(jOData.optString("Longitude"));
        appoinentModel.setmIsfreecall(jOData.optString("IsFreecall"));
        appoinentModel.setmDocImage(jOData.optString("IsFreecall"));
        appoinentModel.setmCurrency(jOData.optString("FeesString"));
        appoinentModel.setmDocImage(jOData.optString("DoctorImage"));
        appoinentModel.setmPaymentType(jOData.optString("PaymentType"));
        appoinentModel.setmClaimStatus(jOData.optString("ClaimStatus"));

        // If "ProviderDetails" is missing or is not an object, getJSONObject throws. Address and
        // phone are then left unset, but the fields set above are kept.
        try {
            JSONObject jsonObjectAddress = jOData.getJSONObject("ProviderDetails");
            appoinentModel.setmAddress(jsonObjectAddress.optString("Address"));
            appoinentModel.setmPhoneNumber(jsonObjectAddress.optString("PhoneNumber"));
        }catch (Exception e){

        }
        return appoinentModel;
    }

    /**
     * Runs on first display and on every return from another screen, such as the detail view. Each
     * run reloads the list from offset 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FoldingCellListAdapter.restoreScreenTimeout(this);
        // Replacing the list keeps page 0 from being appended to rows from before the screen was
        // left.
        appoinentModelArrayList = new ArrayList<>();
        // The list stays hidden until setAdapter shows it again for a non-empty response.
        theListView.setVisibility(View.GONE);
        if (Utils.checkInternetConnection(mActivity)) {
            getAppoinmentListApi(0);
        } else {
            // Without a connection the list stays hidden and empty until the next resume or
            // refresh.
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }
}
