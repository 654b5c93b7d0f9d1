package com.belvalin.patient.activities.provider_lists;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AddDoctorAppoinment;
import com.belvalin.patient.activities.dialog.counsultationtypeDialogue.ConsultTypeFlag;
import com.belvalin.patient.activities.paidinstant.InstantPaymentActivity;
import com.belvalin.patient.activities.paidinstant.InstantVideocallActivity;
import com.belvalin.patient.activities.quickblox.chatActivity.chatActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.TimeSloteModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Fragment despite its name: the patient's providers (my health team) as ProviderListAdapter
 * rows, for a host screen's page. A row's Connect opens the same connect sheet as the health team
 * screen (audio, video, chat, schedule); audio and video go through ConsultTypeFlag, which calls
 * sendToPayVIdeo back here. Rows and their appointment buttons open the doctor profile through the
 * adapter itself.
 */
public class ProviderListFragActivity extends Fragment implements APIConstants, JsonTagConstants, ProviderListAdapter.EventListener {

    private Activity mActivity;
    private View mRootView;
    private RecyclerView lstMenus;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView emptyview;
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList = new ArrayList<>();
    /**
     * The provider list carries no time slots, so the adapter's slot check has nothing to match.
     */
    private ArrayList<TimeSloteModel> timeSloteModelArrayList = new ArrayList<>();
    private int AppMainColor;
    /**
     * Filled by the connect sheet before ConsultTypeFlag opens, and read back in sendToPayVIdeo.
     */
    private String SDemail, SDname_data, SDpro_img;
    private int SDposition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_providerlist, container, false);
        mActivity = getActivity();
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        lstMenus = (RecyclerView) mRootView.findViewById(R.id.lstMenus);
        swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh_layout);
        emptyview = (TextView) mRootView.findViewById(R.id.emptyview);
        lstMenus.setLayoutManager(new LinearLayoutManager(mActivity));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProviders();
            }
        });
        loadProviders();
        return mRootView;
    }

    private void loadProviders() {
        if (Utils.checkInternetConnection(mActivity)) {
            getProviderListApi();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the patient's providers. As on the health team screen, free instant-call doctors come
     * first, then busy ones, then everyone else.
     */
    private void getProviderListApi() {
        InternetManager im = new InternetManager("https://api.clinic-portal.example/api/Settings//MyProviderList?PatientId="
                + PrefernceManager.getSignUpUserId(mActivity));
        im.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                if (!isAdded()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                hospitalLocationsModelArrayList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(successResponse);
                    ArrayList<HospitalLocationsModel> online = new ArrayList<>();
                    ArrayList<HospitalLocationsModel> busy = new ArrayList<>();
                    ArrayList<HospitalLocationsModel> others = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        boolean instant = jsonObject.optString("AppointmentTypeId").equals("6")
                                && jsonObject.optString("InstantStatus").equals("true");
                        if (instant && !jsonObject.optString("IsBusy").equals("true")) {
                            online.add(getModelValues(jsonObject));
                        } else if (instant) {
                            busy.add(getModelValues(jsonObject));
                        } else {
                            others.add(getModelValues(jsonObject));
                        }
                    }
                    hospitalLocationsModelArrayList.addAll(online);
                    hospitalLocationsModelArrayList.addAll(busy);
                    hospitalLocationsModelArrayList.addAll(others);
                } catch (Exception e) {
                    Log.e("provider list", e.toString());
                }
                setProviderList();
            }

            @Override
            public void responseFailure(String failureResponse) {
                if (!isAdded()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                hospitalLocationsModelArrayList = new ArrayList<>();
                setProviderList();
            }
        });
    }

    private void setProviderList() {
        if (hospitalLocationsModelArrayList.isEmpty()) {
            lstMenus.setVisibility(View.GONE);
            emptyview.setVisibility(View.VISIBLE);
        } else {
            emptyview.setVisibility(View.GONE);
            lstMenus.setVisibility(View.VISIBLE);
            lstMenus.setAdapter(new ProviderListAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList, this));
        }
    }

    /**
     * The provider list's fields, read as the health team screen reads them (DoctorName is the
     * name shown, HospitalName the line under it).
     */
    private HospitalLocationsModel getModelValues(JSONObject jsonObject) {
        HospitalLocationsModel model = new HospitalLocationsModel();
        model.setDoctor_id(jsonObject.optString("Id"));
        model.setDepartmentId(jsonObject.optString("DepartmentId"));
        model.setmHospitalId(jsonObject.optString("HospitalId"));
        model.setmLocationName(jsonObject.optString("DoctorName"));
        model.setmAddress(jsonObject.optString("Address"));
        model.setmCountryId(jsonObject.optString("CountryId"));
        model.setmHospitalImage(jsonObject.optString("Image"));
        model.setmType(jsonObject.optString("Type"));
        model.setmWaitingTime(jsonObject.optString("WaitingTime"));
        model.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
        model.setmDescription(jsonObject.optString("Description"));
        model.setmEmail(jsonObject.optString("Email"));
        model.setmDepartmentName(jsonObject.optString("HospitalName"));
        model.setmFees(jsonObject.optString("ConsultationFee"));
        model.setmCountryName(jsonObject.optString("CountryName"));
        model.setmFeesString(jsonObject.optString("FeesString"));
        model.setmIsSecondOpinion(jsonObject.optString("IsSecondOpinion"));
        model.setmAppointmentTypeId(jsonObject.optString("AppointmentTypeId"));
        model.setAppointment_type(jsonObject.optString("AppointmentType"));
        model.setRating(jsonObject.optString("Rating"));
        model.setQualification(jsonObject.optString("Qualification"));
        model.setNPI(jsonObject.optString("NPI"));
        model.setInstanceStatus(jsonObject.optString("InstantStatus"));
        model.setIsBusy(jsonObject.optString("IsBusy"));
        model.setReferenceStatus(jsonObject.optString("ReferralStatus"));
        model.setFollowupConsultations(jsonObject.optString("FollowupConsultations"));
        model.setSpeciality(jsonObject.optString("SelectedDoctorTags"));
        model.setCertification(jsonObject.optString("BoardCertifications"));
        model.setLanguages(jsonObject.optString("SelectedDoctorLangs"));
        model.setFellowshipSuffix(jsonObject.optString("FellowshipSuffix"));
        model.setEmail(jsonObject.optString("Email"));
        model.setGender(jsonObject.optString("Gender"));
        model.setCanAllowFreeCall(jsonObject.optString("canAllowFreeCall"));
        return model;
    }

    /**
     * A row's Connect: the sheet with audio, video, chat and schedule for that doctor. Audio and
     * video need the doctor online; Offline and Busy grey them out.
     */
    @Override
    public void onEvent(final String pro_img, String availability, final String name_data, final String doc_id, String hospitalId,
                        String departmentId, String countryId, final int position, final String patient_email, final String canAllowFreeCall) {

        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.doctor_instant_dialogue);
        ProgressBar pgr = (ProgressBar) dialog.findViewById(R.id.pgr);
        ImageView dr_like_profile = (ImageView) dialog.findViewById(R.id.dr_like_profile);
        ImageView imgStatus = (ImageView) dialog.findViewById(R.id.imgStatus);
        ImageView imgVideoIcon = (ImageView) dialog.findViewById(R.id.like);
        ImageView imgCallIcon = (ImageView) dialog.findViewById(R.id.calls);
        ImageView imgScheduleIcon = (ImageView) dialog.findViewById(R.id.vdeoicon);
        ImageView btnchatimage = (ImageView) dialog.findViewById(R.id.chat);
        TextView dr_name = (TextView) dialog.findViewById(R.id.dr_name);
        TextView txtStatus = (TextView) dialog.findViewById(R.id.offstatus);
        TextView txtSchedule = (TextView) dialog.findViewById(R.id.txt_call_now);
        RelativeLayout btncall = (RelativeLayout) dialog.findViewById(R.id.btncall);
        RelativeLayout btnlike = (RelativeLayout) dialog.findViewById(R.id.btnlike);
        final RelativeLayout btnchat = (RelativeLayout) dialog.findViewById(R.id.btnchat);
        RelativeLayout calldr = (RelativeLayout) dialog.findViewById(R.id.calldr);
        final ProgressBar chatprogress = (ProgressBar) dialog.findViewById(R.id.chatprogress);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelbtn);

        imgCallIcon.setColorFilter(AppMainColor);
        imgVideoIcon.setColorFilter(AppMainColor);
        imgScheduleIcon.setColorFilter(AppMainColor);
        btnchatimage.setColorFilter(AppMainColor);
        Drawable bg = cancelBtn.getBackground();
        bg.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        cancelBtn.setBackground(bg);
        Utils.setImageFromUrl(mActivity, pro_img, dr_like_profile, pgr);
        dr_name.setText(name_data);
        txtSchedule.setText(getResources().getString(R.string.shedule_appoinment));

        if (availability.equals("Online")) {
            txtStatus.setText(getResources().getString(R.string.on_line));
            imgStatus.setImageResource(R.drawable.avalable_green);
        } else {
            if (availability.equals("Busy")) {
                txtStatus.setText(availability);
                txtStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.orange));
                imgStatus.setColorFilter(ContextCompat.getColor(mActivity, R.color.orange));
            } else {
                txtStatus.setText(getResources().getString(R.string.off_line));
                txtStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.app_red1));
            }
            imgStatus.setImageResource(R.drawable.notavalabile);
            btncall.setEnabled(false);
            btnlike.setEnabled(false);
            imgCallIcon.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_graylight));
            imgVideoIcon.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_graylight));
        }

        btncall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startInstantCall("audio", position, doc_id, patient_email, name_data, pro_img, canAllowFreeCall);
            }
        });

        btnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startInstantCall("video", position, doc_id, patient_email, name_data, pro_img, canAllowFreeCall);
            }
        });

        calldr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openSchedule(position);
            }
        });

        btnchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unclickable while the chat account is looked up, so one tap starts one lookup.
                btnchat.setClickable(false);
                if (!PrefernceManager.getaData(mActivity, "chat_doc_" + patient_email).equals("")) {
                    dialog.dismiss();
                    openChat(patient_email, name_data, pro_img);
                    return;
                }
                chatprogress.setVisibility(View.VISIBLE);
                QBPagedRequestBuilder requestBuilder = new QBPagedRequestBuilder();
                requestBuilder.setPage(1);
                requestBuilder.setPerPage(50);
                ArrayList<String> emails = new ArrayList<>();
                // Doctors' chat accounts are registered under their e-mail with a "doc_" prefix.
                emails.add("doc_" + patient_email);
                QBUsers.getUsersByEmails(emails, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
                    @Override
                    public void onSuccess(ArrayList<QBUser> qbUsers, Bundle bundle) {
                        chatprogress.setVisibility(View.GONE);
                        btnchat.setClickable(true);
                        dialog.dismiss();
                        if (!qbUsers.isEmpty()) {
                            openChat(patient_email, name_data, pro_img);
                        } else {
                            showNotAvailableDialog();
                        }
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        chatprogress.setVisibility(View.GONE);
                        btnchat.setClickable(true);
                        dialog.dismiss();
                        Log.e("provider chat lookup", e.toString());
                        showNotAvailableDialog();
                    }
                });
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * A free-call doctor is booked at once at the listed fee; otherwise the consultation type is
     * chosen first and ConsultTypeFlag comes back through sendToPayVIdeo.
     */
    private void startInstantCall(String callType, int position, String doc_id, String patient_email, String name_data,
                                  String pro_img, String canAllowFreeCall) {
        PrefernceManager.saveaData(mActivity, "DoctorName", name_data);
        PrefernceManager.saveaData(mActivity, "DoctorEmail", patient_email);
        PrefernceManager.saveaData(mActivity, "DoctorId", doc_id);
        PrefernceManager.set_call_type(mActivity, callType);
        if (canAllowFreeCall.equals("true")) {
            addAPI(position, patient_email, name_data, pro_img, hospitalLocationsModelArrayList.get(position).getmFees());
        } else {
            SDposition = position;
            SDemail = patient_email;
            SDname_data = name_data;
            SDpro_img = pro_img;
            ConsultTypeFlag dFragment = new ConsultTypeFlag(doc_id, mActivity, this);
            dFragment.show(getChildFragmentManager(), "dialog");
        }
    }

    /**
     * Called by ConsultTypeFlag with the chosen consultation's fee and the wallet balance. A fee of
     * "0" or one the wallet covers books at once; otherwise the fee is paid first on the payment
     * page.
     */
    public void sendToPayVIdeo(String fees, float walletamount, String doctorid) {
        if (fees.equals("0")) {
            addAPI(SDposition, SDemail, SDname_data, SDpro_img, fees);
        } else if (walletamount < Float.parseFloat(fees)) {
            Intent intent = new Intent(mActivity, InstantPaymentActivity.class);
            intent.putExtra("amount", fees);
            intent.putExtra("orderid", doctorid);
            mActivity.startActivity(intent);
        } else {
            addAPI(SDposition, SDemail, SDname_data, SDpro_img, fees);
        }
    }

    /**
     * Books the instant consultation and opens the call screen with its order id.
     */
    private void addAPI(final int position, final String emails, final String names, final String propic, String amount) {
        final String doctorId = hospitalLocationsModelArrayList.get(position).getDoctor_id();
        InternetManager im = new InternetManager("https://api.clinic-portal.example/api/Settings/AddInstantAppointment");
        String[] keys = {"PatientId", "DoctorId", "amount"};
        String[] values = {PrefernceManager.getSignUpUserId(mActivity), doctorId, amount};
        im.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    JSONObject jsonObjectKey = new JSONObject(successResponse);
                    if (jsonObjectKey.optString("Message").equalsIgnoreCase("Success")) {
                        PrefernceManager.saveaData(mActivity, "appointmentId", jsonObjectKey.optString("appointmentId"));
                        PrefernceManager.saveaData(mActivity, "DoctorId", doctorId);
                        PrefernceManager.saveaData(mActivity, "DoctorEmail", emails);
                        PrefernceManager.saveaData(mActivity, "DoctorName", names);
                        PrefernceManager.saveaData(mActivity, "DoctorPic", propic);
                        Intent intent = new Intent(mActivity, InstantVideocallActivity.class);
                        intent.putExtra("orderid", jsonObjectKey.optString("orderId"));
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.doctor_available), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("add instant provider", e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The booking screen for the row's doctor, from today, with the extras the health team's
     * Schedule sends.
     */
    private void openSchedule(int position) {
        if (PrefernceManager.getLoggedIn(mActivity) == 0) {
            Utils.showtoast(mActivity, getResources().getString(R.string.alert_for_guest));
            return;
        }
        HospitalLocationsModel model = hospitalLocationsModelArrayList.get(position);
        Date today = Calendar.getInstance().getTime();
        Bundle extras = new Bundle();
        extras.putString("docName", model.getmLocationName());
        extras.putString("docDept", model.getmDepartmentName());
        extras.putString("docId", model.getDoctor_id());
        extras.putString("depId", model.getDepartmentId());
        extras.putString("apptType", model.getAppointment_type());
        extras.putString("apptTypeId", model.getmAppointmentTypeId());
        extras.putString("hospialid", model.getmHospitalId());
        extras.putString("countryid", model.getmCountryId());
        extras.putInt("dayid", Utils.findDateId(today));
        extras.putString("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(today));
        extras.putString("NPI", model.getNPI());
        extras.putString("docPhone", model.getmPhoneNumber());
        extras.putString("docAddress", model.getmAddress());
        extras.putString("timeslote", "");
        extras.putString("CanAllowFreeCall", model.getCanAllowFreeCall());
        PrefernceManager.saveaData(mActivity, "doctorfees", model.getmFees());
        Intent intent = new Intent(mActivity, AddDoctorAppoinment.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void openChat(String email, String name, String picture) {
        Intent intent = new Intent(mActivity, chatActivity.class);
        intent.putExtra("patient_email", email);
        intent.putExtra("patient_name", name);
        intent.putExtra("patient_pic", picture);
        intent.putExtra("dialogue_id", "no_value");
        startActivity(intent);
    }

    /**
     * Shown when the doctor has no chat account or the lookup fails.
     */
    private void showNotAvailableDialog() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_deactived);
        TextView msg = (TextView) dialog.findViewById(R.id.textView1);
        msg.setText(mActivity.getResources().getString(R.string.doctor_available));
        Button ok = (Button) dialog.findViewById(R.id.buttonOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.show();
    }
}
