/*
 * Shows a bottom-anchored dialog listing one doctor's consultation types, fetched from a remote
 * endpoint, and passes the chosen amount, the wallet amount and the doctor id to the host for
 * payment. onCreateView wires the submit button and starts the fetch. The response is parsed into
 * ConsultationModel items that fill a horizontal RecyclerView through ConsultationFragAdapter. A
 * tap on an item calls select_Consult to redraw the list with a highlight, then Save_Consult to
 * store the amount. consultationData, spnCtype and mManagerTime are static, so every instance
 * shares and overwrites them.
 */
package com.belvalin.patient.activities.dialog.counsultationtypeDialogue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.doctors.MyHealthTeamDocotrsActivity;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;
import com.belvalin.patient.activities.provider_lists.ProviderListFragActivity;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ConsultationModel;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bottom dialog that lists the consultation types of a doctor and hands the
 * selected amount to the hosting activity for payment.
 */
@SuppressLint("ValidFragment")
public class ConsultTypeFlag extends DialogFragment {
    /**
     * Replaced with a new list on each fetch, and adapters keep a reference to it rather than a
     * copy.
     */
    private static ArrayList<ConsultationModel> consultationData;
    Button submit_button;
    AppCompatCheckBox wallet_check;
    /**
     * The string "null" means no type has been chosen yet. Save_Consult overwrites it with the
     * tapped item's amount.
     */
    String availMony = "null";
    String docId;
    /**
     * Set once per parsed item, so the last item in the response decides it. For items with Wallet
     * "5" then "0", it ends as 0 and the checkbox is hidden.
     */
    float walletAmount;

    View mView;
    private static RecyclerView spnCtype;
    private static LinearLayoutManager mManagerTime;
    Activity mActivity;
    /**
     * Set only by the three-argument constructor, and used only when the host is neither of the
     * two activities checked on submit.
     */
    ProviderListFragActivity providerListFragActivity;

    public ConsultTypeFlag() {
    }

    @SuppressLint("ValidFragment")
    public ConsultTypeFlag(String docId, Activity mActivity) {
        this.docId = docId;
        this.mActivity = mActivity;
    }

    @SuppressLint("ValidFragment")
    public ConsultTypeFlag(String docId, Activity mActivity,ProviderListFragActivity providerListFragActivity) {
        this.docId = docId;
        this.mActivity = mActivity;
        this.providerListFragActivity = providerListFragActivity;
    }

    /**
     * Android recreates the dialog with the no-argument constructor, so the doctor id is kept in
     * the saved state and read back here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            docId = savedInstanceState.getString("docId");
            // After recreation the constructor fields are gone, so the host is taken again from
            // getActivity.
            mActivity = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("docId", docId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_blank, container, false);
        spnCtype = mView.findViewById(R.id.spnCtype);
        submit_button = mView.findViewById(R.id.proceed_btn);
        wallet_check = mView.findViewById(R.id.wallet_check);

        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison ignores case, so any casing of "null" still counts as no
                // selection.
                if (availMony.equalsIgnoreCase("null")) {
                    Utils.showtoast(mActivity, "Please select a consultation type");
                } else {
                    // The dialog is dismissed first, then the host that matches mActivity's
                    // runtime type receives the payment values.
                    ConsultTypeFlag.this.getDialog().dismiss();
                    if (mActivity instanceof MedicalCenterDoctorActivity) {
                        ((MedicalCenterDoctorActivity) mActivity).sendToPayVIdeo(availMony, walletAmount, docId);
                    }else if (mActivity instanceof MyHealthTeamDocotrsActivity) {
                        ((MyHealthTeamDocotrsActivity) mActivity).sendToPayVIdeo(availMony, walletAmount, docId);
                    }else {
                        providerListFragActivity.sendToPayVIdeo(availMony, walletAmount, docId);
                    }
                }
            }
        });

        // The fetch starts each time the view is created, so a recreated dialog requests the list
        // again.
        getConsultationApi();

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // The window is adjusted here because the dialog exists by now. Full width, content height
        // and bottom gravity pin it to the bottom edge.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }


    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void getConsultationApi() {
        consultationData = new ArrayList<>();

        InternetManager manager = new InternetManager("https://api.care-service.example/api/Appointment/GetConsultionTypeList?DoctorId=" + docId + "&PatientId=" + PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    // An empty or "null" body leaves the list empty and sets no layout manager or
                    // adapter, so nothing is shown.
                    if (!successResponse.equals("") && !successResponse.equals("null")) {
                        JSONArray jArr = null;
                        jArr = new JSONArray(successResponse);
                        JSONObject jObjs;
                        for (int i = 0; i < jArr.length(); i++) {
                            jObjs = jArr.getJSONObject(i);
                            consultationData.add(getConsultationModelValues(jObjs));
                        }
                        mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                        mManagerTime.setReverseLayout(false);
                        spnCtype.setLayoutManager(mManagerTime);
                        // "first" mode draws every row unselected, so the 0 passed as the position
                        // has no visible effect yet.
                        ConsultationFragAdapter custom = new ConsultationFragAdapter(mActivity, consultationData, 0, ConsultTypeFlag.this, "first");
                        spnCtype.setAdapter(custom);
                    }

                } catch (Exception e) {
                    // Any exception, including a non-numeric Wallet value, is logged here. Items
                    // added before the failure stay in the list, but no adapter is attached.
                    Log.e("error cxtype", e.toString());
                }
            }

            @Override
            public void responseFailure(String Response) {
                // A failed request is only logged, and the list stays empty.
                Log.e("failureResponse cxtype", Response);
            }
        });
    }

    private ConsultationModel getConsultationModelValues(JSONObject object) throws ParseException {

        ConsultationModel model = new ConsultationModel();
        model.setConMapId(object.optString("ConMapId"));
        model.setTypeId(object.optString("TypeId"));
        model.setDoctorId(object.optString("DoctorId"));
        model.setAmount(object.optString("Amount"));
        model.setTypeName(object.optString("TypeName"));
        // optString gives "" for a missing key, so Wallet counts only when it is not "null", "" or
        // "0". For "12.5" the checkbox reads the apply-wallet text plus " $ 12.5" and walletAmount
        // becomes 12.5f. "0.00" passes the check, shows the checkbox and parses to 0.
        if (!object.optString("Wallet").equalsIgnoreCase("null") && !object.optString("Wallet").equals("") && !object.optString("Wallet").equals("0")) {
            wallet_check.setVisibility(View.VISIBLE);
            wallet_check.setText(mActivity.getResources().getString(R.string.apply_wallet) + " $ " + object.optString("Wallet"));
            walletAmount = Float.parseFloat(object.optString("Wallet"));
        } else {
            walletAmount = 0f;
            wallet_check.setVisibility(View.GONE);
        }
        return model;
    }


    public void select_Consult(int value) {
        // Replaces the adapter instead of notifying the old one, so the whole list is rebound with
        // value highlighted.
        ConsultationFragAdapter custom = new ConsultationFragAdapter(mActivity, consultationData, value, this, "select");
        spnCtype.setAdapter(custom);
    }
    public void Save_Consult(String consult_type, String amount) {
        // Only the amount is kept. consult_type is not stored.
        availMony = amount;
        Log.e("ConsultationTypeId",amount);
    }

}
