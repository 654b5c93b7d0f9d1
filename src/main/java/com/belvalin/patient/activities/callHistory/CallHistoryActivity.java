/*
 * Shows the signed-in patient's call history as a paged list loaded from a web API. onCreate binds
 * the views and tints the empty-state icon and header with the stored app colour. It then attaches
 * an adapter to the shared callHistoryModel list and requests the first page with offset 0. The
 * scroll listener requests further pages using the current list size as the offset, and isLoading
 * keeps a second request from starting while one is in flight. Each response is parsed into
 * CallHistoryModel objects that are appended to the list the adapter reads, after which the
 * adapter is notified.
 */
package com.belvalin.patient.activities.callHistory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallHistoryActivity extends AppCompatActivity {

    Activity mActivity;
    RecyclerView historylist;
    RelativeLayout emptyview;
    CallHistoryAdapter adapter;
    ProgressBar pgrhstry;
    ImageView imgview;
    TextView no_header;
    LinearLayoutManager layoutManager;
    /**
     * Backing list shared by reference with the adapter; rows are only appended here, so notifying
     * the adapter is enough to show a new page.
     */
    private ArrayList<CallHistoryModel>callHistoryModel;
    /**
     * Number of rows in the most recent non-empty page; a value of 20 or more is taken to mean
     * another page may exist.
     */
    int counts = 0;
    /**
     * True while a page request started from scrolling is outstanding; it is cleared in the
     * success, failure and exception paths.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history);
        mActivity = this;
        layoutManager = new LinearLayoutManager(this);
        historylist = findViewById(R.id.lstMenus);

        emptyview =  findViewById(R.id.emptyview);
        pgrhstry =  findViewById(R.id.indicator);
        imgview =  findViewById(R.id.imgview);
        no_header =  findViewById(R.id.header);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stored app colour must be a valid colour string.
        imgview.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        no_header.setTextColor(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));

        callHistoryModel=new ArrayList<>();
        setActionBar();

        adapter = new CallHistoryAdapter(mActivity,callHistoryModel);
        historylist.setLayoutManager(layoutManager);
        historylist.setAdapter(adapter);

        // Offset 0 marks the first page, which is also what the callbacks check before showing the
        // empty view.
        getcallHistoryApiPrfernce(0);

        historylist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Load the next page once the last page was full and the end of the list is reached
                if (counts >= 20  && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, which this
                    // check excludes. For example, after a first page of 20 rows counts is 20, and
                    // reaching the end requests offset 20; if that page returns 7 rows, counts
                    // becomes 7 and no further requests are made.
                    if (firstVisibleItemPosition >= 0 && totalItemCount >= 4 && !isLoading) {
                        // Set before the request so that scroll events fired during the network
                        // call do not start duplicate requests.
                        isLoading = true;
                        getcallHistoryApiPrfernce(callHistoryModel.size());
                    }
                }
            }
        });
    }

    /**
     * Same header setup as the other screens: only the back arrow is shown, the title is
     * call_history, and the arrow is mirrored for Arabic.
     */
    public void setActionBar() {
        ImageView imgLeft, imgRight, Chat;
        TextView headerTitle;

        imgLeft = (ImageView) findViewById(R.id.imgleft);
        imgRight = (ImageView) findViewById(R.id.imgright);
        imgRight.setVisibility(View.GONE);
        Chat = (ImageView) findViewById(R.id.imgrightnext);
        headerTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        Chat.setBackgroundResource(R.drawable.add);
        headerTitle.setText(getResources().getString(R.string.call_history));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        Chat.setVisibility(View.GONE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed(); }

        });
        imgLeft.setBackgroundResource(R.drawable.back);
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }
    /**
     * Fetches one page for the signed-in patient, with doctorId fixed at 0 and the given offset
     * sent as count; count 0 marks the first page.
     */
    public void getcallHistoryApiPrfernce(int count) {
        try {
            InternetManager callHistoryManager = new InternetManager("https://api.clinic-app.example/api/RazorPay/Callhistory"+"?PatientId="+PrefernceManager.getSignUpUserId(mActivity)+"&doctorId="+0+"&count="+String.valueOf(count));
            callHistoryManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(final String result) {

                    Log.v("response12345678",result);
                    // Cleared first so the next page can still be requested even if parsing below
                    // fails.
                    isLoading = false;

                    JSONArray array = null;

                    try {

                        array = new JSONArray(result);

                        if(array.length()>0) {

                            pgrhstry.setVisibility(View.GONE);
                            emptyview.setVisibility(View.GONE);

                            for (int i = 0; i < array.length(); i++) {

                                JSONObject obj = array.getJSONObject(i);
                                callHistoryModel.add(getModelValues(obj));
                                // After the loop this equals the number of rows in this page; for
                                // example, a 20-element array leaves it at 20.
                                counts = i + 1;
                                Log.e("count", String.valueOf(counts));
                            }

                            adapter.notifyDataSetChanged();

                        }else {
                            pgrhstry.setVisibility(View.GONE);
                            // An empty later page leaves the existing rows on screen; the empty
                            // view appears only when the very first page has nothing.
                            if (count == 0) {
                                emptyview.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (Exception e) {
                        // A body that is not a JSON array, or an element that is not an object,
                        // lands here and is handled like an empty response.
                        pgrhstry.setVisibility(View.GONE);
                        if (count == 0) {
                            emptyview.setVisibility(View.VISIBLE);
                        }
                        e.printStackTrace();
                        Log.e("response123error", e.toString());
                    }

                }

                @SuppressLint("LongLogTag")
                @Override
                public void responseFailure(String error) {
                    // On a network failure the progress bar is hidden and isLoading is reset, so a
                    // later scroll can retry.
                    pgrhstry.setVisibility(View.GONE);
                    Log.e("response failure Response", error);
                    isLoading = false;
                    if (count == 0) {
                        emptyview.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or starting the request, with the same
            // cleanup as the callbacks.
            Log.e("response456error", e.toString());
            isLoading = false;
            pgrhstry.setVisibility(View.GONE);
            if (count == 0) {
                emptyview.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps one JSON object to a model. optString yields "" for a missing key and, in Android's
     * org.json, the text "null" for an explicit JSON null, which is why the adapter tests for
     * both.
     */
    private CallHistoryModel getModelValues(JSONObject arrObj) {

        CallHistoryModel model = new CallHistoryModel();


        model.setAppointmentDate(arrObj.optString("AppointmentDate"));
        model.setStartTime(arrObj.optString("StartTime"));
        model.setEndTime(arrObj.optString("EndTime"));
        model.setAppointmentStatus(arrObj.optString("AppointmentStatus"));
        model.setFee(arrObj.optString("Fee"));
        model.setDoctorId(arrObj.optString("DoctorId"));
        model.setDoctorName(arrObj.optString("DoctorName"));
        model.setPatientId(arrObj.optString("PatientId"));
        model.setPatientName(arrObj.optString("PatientName"));
        model.setPracticeGroup(arrObj.optString("PracticeGroup"));
        model.setDuration(arrObj.optString("Duration"));
        model.setDurationtest(arrObj.optString("Durationtest"));
        model.setProviderPaymentStatus(arrObj.optString("ProviderPaymentStatus"));
        model.setDoctorImage(arrObj.optString("DoctorImage"));
        model.setPatientImage(arrObj.optString("PatientImage"));
        model.setIsMissedCall(arrObj.optString("IsMissedCall"));
        model.setCallCase(arrObj.optString("CallCase"));
        model.setAppointmentType(arrObj.optString("AppointmentType"));

        return model;
    }
}
