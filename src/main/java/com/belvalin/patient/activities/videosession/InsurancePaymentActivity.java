/*
 * Extras are read once in onCreate and fill both the summary and the booking request. onResume
 * reloads the insurance list, and setInsuranceList turns it into a horizontal card list or an
 * add-insurance prompt. onProviderSelected stores the chosen card in insurancePosition. Confirm
 * starts a chain of two requests: addIsAppointmentExists first, then addAppoinmentInsuranceAPI
 * with the JSON from getPatientInsurance only if the first one answers "Not Exist".
 * insuranceModelArrayList and insurancePosition are the state shared by list loading, card
 * selection and booking, and every reload sets the position back to 0.
 */
package com.belvalin.patient.activities.videosession;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.addinsurance.AddInsuranceActivity;
import com.belvalin.patient.activities.dashboard.InsuranceActivityNew;
import com.belvalin.patient.activities.dialog.Insurance_confirmation;
import com.belvalin.patient.adapters.insurance_nameAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.insuranceListmodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pays a doctor or clinic booking by insurance. The booking screens (AddDoctorAppoinment,
 * AddDirectActivity) pass the chosen slot as extras and close; here the patient picks one of the
 * insurances on file and confirms. The slot is checked with IsAppointmentExists and then booked
 * with AddAppointment, PaymentType "Insurance" and the insurance as PatientInsurance JSON, the same
 * request the video booking's insurance path sends. Nothing is booked before Confirm, so leaving
 * this screen leaves no booking behind.
 */
public class InsurancePaymentActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, insurance_nameAdapter.EventListener {

    private Activity mActivity;
    /**
     * Each is read once from the intent extra of the same name and may be null when that extra is
     * absent. docAddress, docPhone and fees only feed the screen and the confirmation dialog, and
     * timeid is used only by the slot check; every other value (docName too) goes into the booking
     * request.
     */
    private String countryId, docId, hospitalId, startTimeslot, endTimeSlot, strReson, selectedTimesSlot, fees, timeid, depId, appoinmentDate, docName, docAddress, docPhone;
    private TextView txtDocName, txtApptDate, txtApptTime, txtFees, policyNumber, groupNumber;
    private CheckBox checkboxPrimary;
    private LinearLayout insuranceView, addInsuranceView;
    private RecyclerView insuranceNames;
    private Button btnProceed;
    /**
     * This starts empty and is replaced rather than cleared on each load, so the Confirm check and
     * getPatientInsurance always read the list left by the latest response.
     */
    private ArrayList<insuranceListmodel> insuranceModelArrayList = new ArrayList<>();
    /**
     * This is an index into insuranceModelArrayList for the picked card. Every reload resets it to
     * 0, so it can't point past the end of a shorter new list.
     */
    private int insurancePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurancepayment);
        mActivity = this;
        // The extras have to be read before initialiseUI, because that method shows docName, the
        // date, the times and the fees.
        getIntentValues();
        initialiseUI();
        setActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so an insurance added meanwhile shows up.
        if (Utils.checkInternetConnection(mActivity)) {
            getInsuranceList();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    private void getIntentValues() {
        Intent intent = getIntent();
        docId = intent.getStringExtra("docId");
        appoinmentDate = intent.getStringExtra("appoinmentDate");
        countryId = intent.getStringExtra("countryId");
        hospitalId = intent.getStringExtra("hospitalId");
        startTimeslot = intent.getStringExtra("startTimeslot");
        endTimeSlot = intent.getStringExtra("endTimeSlot");
        depId = intent.getStringExtra("depId");
        strReson = intent.getStringExtra("strReson");
        fees = intent.getStringExtra("fees");
        timeid = intent.getStringExtra("timeid");
        selectedTimesSlot = intent.getStringExtra("selectedTimesSlot");
        docName = intent.getStringExtra("docName");
        docAddress = intent.getStringExtra("docAddress");
        docPhone = intent.getStringExtra("docPhone");
    }

    private void initialiseUI() {
        txtDocName = (TextView) findViewById(R.id.txtDocName);
        txtApptDate = (TextView) findViewById(R.id.txtApptDate);
        txtApptTime = (TextView) findViewById(R.id.txtApptTime);
        txtFees = (TextView) findViewById(R.id.txtFees);
        policyNumber = (TextView) findViewById(R.id.policyvalue);
        groupNumber = (TextView) findViewById(R.id.groupvalue);
        checkboxPrimary = (CheckBox) findViewById(R.id.checkbox_primary);
        insuranceView = (LinearLayout) findViewById(R.id.insurance_view);
        addInsuranceView = (LinearLayout) findViewById(R.id.addinsurance_view);
        insuranceNames = (RecyclerView) findViewById(R.id.insurance_names);
        btnProceed = (Button) findViewById(R.id.btnproceed);
        TextView txtAddInsurance = (TextView) findViewById(R.id.txtAddInsurance);
        TextView txtBilling = (TextView) findViewById(R.id.txtBilling);

        int appMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        Drawable background = btnProceed.getBackground();
        // SRC_IN paints the app colour only where the background drawable has pixels, so the
        // button keeps its shape and only its colour changes.
        background.setColorFilter(appMainColor, PorterDuff.Mode.SRC_IN);
        btnProceed.setBackground(background);
        txtAddInsurance.setTextColor(appMainColor);
        txtBilling.setTextColor(appMainColor);

        txtDocName.setText(docName);
        // The booking screens send the date as "yyyy-MM-dd'T'HH:mm:ss'Z'" and the start as a
        // server time; both are shown in the device's terms.
        try {
            txtApptDate.setText(Utils.dateFormatConversion(appoinmentDate, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
        } catch (Exception e) {
            // On any conversion exception the raw extra is shown as it came; a null one leaves the
            // field empty.
            txtApptDate.setText(appoinmentDate);
        }
        try {
            txtApptTime.setText(Utils.getZoneTime(startTimeslot) + " - " + Utils.getZoneTime(endTimeSlot));
        } catch (Exception e) {
            // If either end time can't be converted, the slot label prepared by the booking screen
            // is shown instead.
            txtApptTime.setText(selectedTimesSlot);
        }
        // For example, "150" shows as "$ 150", while a missing extra or the text "null" leaves the
        // field blank.
        txtFees.setText(fees == null || fees.equals("null") ? "" : "$ " + fees);

        txtAddInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays open and reloads the list on return.
                startActivity(new Intent(mActivity, AddInsuranceActivity.class));
            }
        });

        // Address, city, state, zip code and member id of the insurance form go into the
        // insurance sent with the booking.
        txtBilling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, InsuranceActivityNew.class);
                // This forwards every extra this screen received, so the insurance form gets the
                // same booking details.
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setInsuranceList disables the button on an empty list. This check also covers a
                // tap before the first load has finished, while the list is still the empty
                // initial one and the button is still enabled.
                if (insuranceModelArrayList.isEmpty()) {
                    Toast.makeText(mActivity, getResources().getString(R.string.booking_insurance_needed), Toast.LENGTH_LONG).show();
                    return;
                }
                if (Utils.checkInternetConnection(mActivity)) {
                    // Only the slot check starts here; the booking request follows from its
                    // answer.
                    addIsAppointmentExists();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void setActionBar() {
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        TextView txtTitle = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        txtTitle.setText(getResources().getString(R.string.payment));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Utils.hideKeyBoard(mActivity);
            }
        });
        // For Arabic the back arrow is mirrored horizontally to point the other way.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    /**
     * The patient's insurances, as the video booking's insurance dialog lists them.
     */
    private void getInsuranceList() {
        // The signed-up user id is appended to the path, and a successful response is parsed as a
        // JSON array of insurances.
        InternetManager internetManager = new InternetManager("https://api.booking-service.example/api/Insurances/GetInsuranceList/" + PrefernceManager.getSignUpUserId(mActivity));
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                // A fresh list is made on every response, so a reload never appends to the
                // previous entries.
                insuranceModelArrayList = new ArrayList<>();
                try {
                    JSONArray mainarray = new JSONArray(successResponse);
                    for (int i = 0; i < mainarray.length(); i++) {
                        // A parse error on one element ends the loop but keeps the entries read so
                        // far, and the screen still updates with them.
                        insuranceModelArrayList.add(insuranceListmodel.fromJson(mainarray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    Log.v("insurance list", e.toString());
                }
                setInsuranceList();
            }

            @Override
            public void responseFailure(String failureResponse) {
                // A failed load is handled like having no insurance: the add-insurance prompt
                // appears and Confirm is disabled.
                Log.v("insurance list failure", failureResponse);
                insuranceModelArrayList = new ArrayList<>();
                setInsuranceList();
            }
        });
    }

    private void setInsuranceList() {
        insurancePosition = 0;
        if (insuranceModelArrayList.isEmpty()) {
            // Without an insurance on file there is nothing to pay with: offer to add one.
            insuranceNames.setVisibility(View.GONE);
            insuranceView.setVisibility(View.GONE);
            addInsuranceView.setVisibility(View.VISIBLE);
            btnProceed.setEnabled(false);
            // Alpha 50 out of 255 fades the disabled button, and the other branch puts it back to
            // full opacity.
            btnProceed.getBackground().setAlpha(50);
        } else {
            insuranceNames.setVisibility(View.VISIBLE);
            insuranceView.setVisibility(View.VISIBLE);
            addInsuranceView.setVisibility(View.GONE);
            btnProceed.setEnabled(true);
            btnProceed.getBackground().setAlpha(255);
            // A new layout manager and adapter are set on each reload, so the cards are rebuilt
            // from the new list.
            insuranceNames.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            // The adapter reports its selected card, the first one at the start.
            insuranceNames.setAdapter(new insurance_nameAdapter(insuranceModelArrayList, mActivity, 1, this));
        }
    }

    @Override
    public void onProviderSelected(int position) {
        // This position has to index the current list, since getPatientInsurance reads the same
        // index on Confirm.
        insurancePosition = position;
        insuranceListmodel model = insuranceModelArrayList.get(position);
        policyNumber.setText(model.getPolicyNumber());
        groupNumber.setText(model.getGroupNumber());
        // String.valueOf turns the value into text, so only a value that prints as "true" ticks
        // the box; null gives "null" and leaves it unticked.
        checkboxPrimary.setChecked(String.valueOf(model.getPrimaryHolder()).equals("true"));
    }

    /**
     * The insurance sent with the booking, with the keys of the video booking's insurance path.
     * Address, city, state, zip code and member id come from the insurance form when it was filled
     * in; otherwise they stay empty and the member id is the profile's e-mail, as there.
     */
    private JSONArray getPatientInsurance() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        // This reads the card at insurancePosition. Confirm starts the request chain only when the
        // list is not empty.
        insuranceListmodel model = insuranceModelArrayList.get(insurancePosition);
        try {
            String memberId = PrefernceManager.getInsuranceData(mActivity, "MemberID");
            jsonObject.put("Address", PrefernceManager.getInsuranceData(mActivity, "Address"));
            jsonObject.put("City", PrefernceManager.getInsuranceData(mActivity, "City"));
            jsonObject.put("DOB", model.getInsuredDOB());
            jsonObject.put("FirstName", PrefernceManager.getprofile_pref_fname(mActivity));
            jsonObject.put("LastName", PrefernceManager.getprofile_pref_lname(mActivity));
            jsonObject.put("MemberId", memberId.equals("") ? PrefernceManager.getprofile_pref_email(mActivity) : memberId);
            jsonObject.put("PatientRecordId", PrefernceManager.getSignUpUserId(mActivity));
            jsonObject.put("State", PrefernceManager.getInsuranceData(mActivity, "State"));
            jsonObject.put("TradingPartnerId", model.getInsuranceProviderId());
            jsonObject.put("TradingPartnerName", model.getInsuranceProviderName());
            jsonObject.put("Zipcode", PrefernceManager.getInsuranceData(mActivity, "Zipcode"));
        } catch (Exception e) {
            // A failed put is only logged. The partly filled object is still added and sent.
            Log.e("patient insurance", e.toString());
        }
        // The array always holds exactly one element, the selected insurance.
        jsonArray.put(jsonObject);
        return jsonArray;
    }

    /**
     * Only the message "Not Exist" lets the booking go on; anything else means the slot was taken
     * meanwhile.
     */
    private void addIsAppointmentExists() {
        // The date and time id come straight from the extras. This check sends timeid, while the
        // booking request later sends selectedTimesSlot as Time.
        InternetManager manager = new InternetManager("https://api.booking-service.example/api/Appointment/IsAppointmentExists?DoctorId=" + docId + "&Date=" + appoinmentDate + "&Time=" + timeid + "&UserId=" + PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // This is an exact, case-sensitive match. A response without Message gives ""
                    // from optString, which is treated as the slot being taken.
                    if (jsonObject.optString("Message").equals("Not Exist")) {
                        addAppoinmentInsuranceAPI(getPatientInsurance());
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.timeslotemessage), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // An unparsable response is only logged, so the user sees no message and can
                    // tap Confirm again.
                    Log.e("appointment exists", e.toString());
                }
            }

            @Override
            public void responseFailure(String failureReason) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Books the slot with the insurance as payment. On success the insurance confirmation shows
     * the provider's address and phone; its Finish closes this screen.
     */
    private void addAppoinmentInsuranceAPI(JSONArray patientInsurance) {
        InternetManager manager = new InternetManager("https://api.booking-service.example/api/Appointment/AddAppointment");
        // TAGS and VALUES are parallel arrays that pair by index, so a key and its value must be
        // added, removed or moved together.
        String[] TAGS = new String[]{"AppointmentDate", "CountryId", "DepartmentId", "DoctorId", "EndTime", "HospitalId", "PatientId", "PatientInsurance", "PaymentType", "Reason", "StartTime", "Time", "Type"};
        // PatientInsurance is sent as the text of the JSON array. PaymentType is always
        // "Insurance" and Type is the constant "3".
        String[] VALUES = new String[]{appoinmentDate, countryId, depId, docId, endTimeSlot, hospitalId, PrefernceManager.getSignUpUserId(mActivity), patientInsurance.toString(), "Insurance", strReson, startTimeslot, selectedTimesSlot, "3"};
        manager.getResponsePOST(mActivity, TAGS, VALUES, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Unlike the slot check, success is matched here ignoring case.
                    if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        // The new appointment id is stored before the dialog opens; optString
                        // stores "" if the response has none.
                        PrefernceManager.saveaData(mActivity, "appointmentId", jsonObject.optString("appointmentId"));
                        PrefernceManager.saveaData(mActivity, "appointment_status", "refresh");
                        // The dialog compares the address with the text "null", so a missing one
                        // is passed as that text.
                        Insurance_confirmation cdd = new Insurance_confirmation(mActivity, docName,
                                docAddress == null ? "null" : docAddress, docPhone == null ? "" : docPhone);
                        cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Because the dialog can't be cancelled, back and outside taps don't
                        // dismiss it, and the booking already exists by this point.
                        cdd.setCancelable(false);
                        cdd.show();
                    } else {
                        // Any Message other than Success means no booking was made, so the patient
                        // can try Confirm again.
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("insurance booking", e.toString());
                }
            }

            @Override
            public void responseFailure(String failureReason) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
}
