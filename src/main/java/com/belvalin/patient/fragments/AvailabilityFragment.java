package com.belvalin.patient.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AddDoctorAppoinment;
import com.belvalin.patient.adapters.CustomStartTimeGrid;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.ScheduleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Availability tab of the doctor profile (MedicalCenterDoctorActivity). It shows the doctor's free
 * time slots one day at a time, from today on, with arrows to move between days. The doctor comes
 * from the host's "doc_data" extra, the same model the profile fills itself from. Tapping a slot
 * opens the booking screen for that day with the slot preselected, like the profile's booking button.
 */
public class AvailabilityFragment extends Fragment implements APIConstants, JsonTagConstants {

    private Activity mContext;
    private View mRootView;
    private ImageView pickPrevious, pickNext;
    private TextView txtPickDay, txtTimehint;
    private ProgressBar progressBar;
    private GridView gridslots;
    private CustomStartTimeGrid adapter;
    private ArrayList<ScheduleModel> shdlModelArrayList;
    private HospitalLocationsModel doctorModel;
    /**
     * The day shown, at the current time of day for today and at midnight for later days.
     */
    private Calendar selectedDay;
    /**
     * Counts slot requests, so that only the reply to the latest one is shown.
     */
    private int slotRequestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_availability, container, false);
        mContext = getActivity();
        initialiseUI();
        return mRootView;
    }

    private void initialiseUI() {
        pickPrevious = (ImageView) mRootView.findViewById(R.id.iv_prevday);
        pickNext = (ImageView) mRootView.findViewById(R.id.iv_nextday);
        txtPickDay = (TextView) mRootView.findViewById(R.id.txtPickWeekDay);
        txtTimehint = (TextView) mRootView.findViewById(R.id.txtTimehint);
        progressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);
        gridslots = (GridView) mRootView.findViewById(R.id.gridslots);

        int appMainColor = Color.parseColor(PrefernceManager.getApp_Color(mContext));
        pickPrevious.setColorFilter(appMainColor);
        pickNext.setColorFilter(appMainColor);
        txtPickDay.setTextColor(appMainColor);

        // The arrows are mirrored for Arabic, as the header's back arrow is.
        if (PrefernceManager.getLanguage(mContext).equals("ar")) {
            pickPrevious.setScaleX(-1);
            pickNext.setScaleX(-1);
        }

        // The host fills this extra from the provider list; its ids are the ones the profile books
        // with.
        doctorModel = (HospitalLocationsModel) mContext.getIntent().getSerializableExtra("doc_data");

        selectedDay = Calendar.getInstance();

        pickPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isToday(selectedDay)) {
                    return;
                }
                selectedDay.add(Calendar.DATE, -1);
                // Back on today the search starts from now again, not from midnight.
                if (isToday(selectedDay)) {
                    selectedDay = Calendar.getInstance();
                }
                showDay();
            }
        });

        pickNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDay.add(Calendar.DATE, 1);
                selectedDay.set(Calendar.HOUR_OF_DAY, 0);
                selectedDay.set(Calendar.MINUTE, 0);
                selectedDay.set(Calendar.SECOND, 0);
                showDay();
            }
        });

        gridslots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openBooking(shdlModelArrayList.get(position));
            }
        });

        showDay();
    }

    /**
     * Shows the selected day's label and loads its slots.
     */
    private void showDay() {
        Date date = selectedDay.getTime();
        txtPickDay.setText(DateFormat.format("EEEE, dd MMM yyyy", date));
        // There is nothing before today to show.
        pickPrevious.setEnabled(!isToday(selectedDay));
        pickPrevious.setAlpha(isToday(selectedDay) ? 0.3f : 1f);

        if (doctorModel == null) {
            showNoSlots();
            return;
        }
        if (Utils.checkInternetConnection(mContext)) {
            getDoctorTimeSlotApi(date);
        } else {
            showNoSlots();
            Utils.showtoast(mContext, getResources().getString(R.string.common_error_msg));
        }
    }

    private boolean isToday(Calendar day) {
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Requests the free slots of one day. As in the booking screens, today's search starts now and
     * other days start at their midnight; both end at the day's last second, sent in the server's
     * zone.
     */
    private void getDoctorTimeSlotApi(Date date) {
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String localStart = serverFormat.format(date);
        String startDate = Utils.getCurrentTimeIST(localStart);
        String endDate = Utils.getDeviceEndTime(localStart);
        int dayId = Utils.findDateId(date);
        final int requestId = ++slotRequestId;

        gridslots.setVisibility(View.GONE);
        txtTimehint.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        InternetManager manager = new InternetManager("https://api.clinic.example/api/Appointment/AppointmentTimeSlotList1?UserId="
                + PrefernceManager.getSignUpUserId(mContext) + "&DayId=" + dayId + "&DoctorId=" + doctorModel.getDoctor_id()
                + "&HospitalId=" + doctorModel.getmHospitalId() + "&CountryId=" + doctorModel.getmCountryId()
                + "&Type=3&StartDate=" + startDate + "&EndDate=" + endDate);
        manager.getResponseNoProgressBar(mContext, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                // The tab may have been switched away, or another day requested, while the request ran.
                if (!isAdded() || requestId != slotRequestId) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("Table");
                    shdlModelArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        shdlModelArrayList.add(getScheduleModelValues(jsonArray.getJSONObject(i)));
                    }
                    if (shdlModelArrayList.isEmpty()) {
                        showNoSlots();
                    } else {
                        adapter = new CustomStartTimeGrid(mContext, shdlModelArrayList);
                        gridslots.setAdapter(adapter);
                        gridslots.setVisibility(View.VISIBLE);
                        // The grid sits in the profile's scroll view, so it gets its full height.
                        Utils.setGridViewHeightBasedOnChildren(gridslots, 3);
                        txtTimehint.setVisibility(View.VISIBLE);
                        txtTimehint.setText(getResources().getString(R.string.booking_slots_hint));
                    }
                } catch (Exception e) {
                    Log.e("availability slots", e.toString());
                    showNoSlots();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                if (!isAdded() || requestId != slotRequestId) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                showNoSlots();
            }
        });
    }

    private ScheduleModel getScheduleModelValues(JSONObject jsObj) {
        ScheduleModel shdlModel = new ScheduleModel();
        shdlModel.setmStartTime(jsObj.optString("StartTime"));
        shdlModel.setmEndTime(jsObj.optString("EndTime"));
        shdlModel.setmDayId(jsObj.optString("DayId"));
        shdlModel.setmTimeSlot(jsObj.optString("Time"));
        shdlModel.setmid(jsObj.optString("Id"));
        shdlModel.setmMin(slotMinutes(jsObj.optString("StartTime"), jsObj.optString("EndTime")));
        // The grid shows only the time of day, in the device's zone.
        shdlModel.setmZoneTime(Utils.getZoneTime(jsObj.optString("StartTime")));
        return shdlModel;
    }

    /**
     * The slot length in minutes, or "" when either time cannot be read.
     */
    private String slotMinutes(String start, String end) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            return Utils.getTimeDifference(dateFormat.parse(start), dateFormat.parse(end));
        } catch (ParseException e) {
            return "";
        }
    }

    private void showNoSlots() {
        gridslots.setVisibility(View.GONE);
        txtTimehint.setVisibility(View.VISIBLE);
        txtTimehint.setText(getResources().getString(R.string.doctor_no_availability));
    }

    /**
     * Opens the booking screen with the same extras as the profile's booking button, for the day
     * shown here, and the tapped slot as the booking screen reads a preselected one. The profile is
     * closed, as that button does.
     */
    private void openBooking(ScheduleModel slot) {
        // A loggedIn value of 0 marks a guest, who cannot book.
        if (PrefernceManager.getLoggedIn(mContext) == 0) {
            Utils.showtoast(mContext, getResources().getString(R.string.alert_for_guest));
            return;
        }
        Date date = selectedDay.getTime();
        Intent intent = new Intent(mContext, AddDoctorAppoinment.class);
        Bundle bundle = new Bundle();
        bundle.putString("docName", doctorModel.getmLocationName());
        bundle.putString("docDept", doctorModel.getmDepartmentName());
        bundle.putString("docId", doctorModel.getDoctor_id());
        bundle.putString("depId", doctorModel.getDepartmentId());
        bundle.putString("apptType", doctorModel.getAppointment_type());
        bundle.putString("apptTypeId", doctorModel.getmAppointmentTypeId());
        bundle.putString("hospialid", doctorModel.getmHospitalId());
        bundle.putString("countryid", doctorModel.getmCountryId());
        bundle.putInt("dayid", Utils.findDateId(date));
        bundle.putString("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date));
        bundle.putString("NPI", doctorModel.getNPI());
        bundle.putString("docPhone", doctorModel.getmPhoneNumber());
        bundle.putString("docAddress", doctorModel.getmAddress());
        bundle.putString("CanAllowFreeCall", doctorModel.getCanAllowFreeCall());
        bundle.putString("timeslote", slot.getmTimeSlot());
        bundle.putString("zoneTime", slot.getmZoneTime());
        intent.putExtra("fetchschedule", "true");
        intent.putExtras(bundle);
        startActivity(intent);
        mContext.finish();
    }
}
