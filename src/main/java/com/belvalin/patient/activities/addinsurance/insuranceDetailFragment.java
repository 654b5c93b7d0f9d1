/*
 * A dialog lets the patient choose between paying by cash or by insurance before booking, and
 * hands that choice to the host screen. When the views are set up, it fetches the signed-up user's
 * insurance records into a list and shows them as a horizontal row of names. Picking a name fills
 * in the policy, group and primary-holder fields and stores the chosen index. Proceed reads the
 * shared proceedStatus and that index, builds a JSON array and passes it to either the
 * video-session or the doctor-appointment host. The host Activity comes from the constructor or
 * onAttach and is needed before the views are set up.
 */
package com.belvalin.patient.activities.addinsurance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AddDoctorAppoinment;
import com.belvalin.patient.activities.videosession.AddVideoSessionActivity;
import com.belvalin.patient.adapters.insuranceListAdapter;
import com.belvalin.patient.adapters.insurance_nameAdapter;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.insuranceListmodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is silenced because one constructor takes the host Activity.
 */
@SuppressLint("ValidFragment")
public class insuranceDetailFragment extends DialogFragment implements insurance_nameAdapter.EventListener {


    RelativeLayout insurance,cash,insurance_view,cash_view ,addinsurance_view;
    View myview;
    TextView policy_number,groupnumber,cashtext,insurancetext;
    Button btnproceed;
    insurance_nameAdapter insuranceNameAdapter;
    RecyclerView insurance_names;
    /**
     * position ends up holding the last index written by fetchdata. insuranePosition starts at 0,
     * so Proceed uses the first record if no name was picked.
     */
    int position,insuranePosition;
    private ArrayList<insuranceListmodel> insuranceModelArrayList ;
    /**
     * Scratch field that getModelValues reassigns to a new instance on every call, so each list
     * entry is a separate object.
     */
    insuranceListmodel insuranceListmodel;
    private insuranceListAdapter insuranceListAdapter;
    CheckBox checkbox_primary;
    /**
     * Only the exact value "insurance" selects the insurance branch in proceedCLicked. The default
     * "cash" matches a first Proceed with no tab tapped.
     */
    String proceedStatus  = "cash";
    /**
     * Used for colours, toasts and string lookups, and checked by type in proceedCLicked to choose
     * which host receives the result.
     */
    Activity mycontext;
    Dialog dialog;

    /**
     * Keeps the host Activity for code that runs before or without onAttach.
     */
    @SuppressLint("ValidFragment")
    public insuranceDetailFragment(Activity context){

        mycontext = context;
    }

    /**
     * Used when the framework recreates the fragment. onAttach then supplies mycontext.
     */
    public insuranceDetailFragment(){
    }

    /**
     * Replaces mycontext with the Activity this fragment is attached to, so a recreated instance
     * still has a host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            mycontext = (Activity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // intitviews must run after this line because every lookup goes through myview.
        myview = inflater.inflate(R.layout.fragment_insurance_detail,container,false);
        intitviews();
        return myview;
    }
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // The dialog exists by this callback. It gets an animation style, a transparent
        // background, full width, content height and centred placement.
        dialog = getDialog();
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }
    /**
     * Looks up every view, wires the tab, add, and Proceed listeners, then starts the insurance
     * fetch. Without a connection it shows a toast and the list stays empty.
     */
    private void intitviews() {

        insurance = myview.findViewById(R.id.insurance);
        cash = myview.findViewById(R.id.cash);
        insurance_view = myview.findViewById(R.id.insurance_view);
        cash_view = myview.findViewById(R.id.cash_view);
        policy_number = myview.findViewById(R.id.policyvalue);
        groupnumber = myview.findViewById(R.id.groupvalue);
        cashtext = myview.findViewById(R.id.cash_text);
        insurancetext = myview.findViewById(R.id.insurance_text);
        btnproceed = myview.findViewById(R.id.btnproceed);
        insurance_names = myview.findViewById(R.id.insurance_names);
        checkbox_primary = myview.findViewById(R.id.checkbox_primary);
        addinsurance_view = myview.findViewById(R.id.addinsurance_view);

        // Insurance tab: shows the insurance panel, hides the cash panel and swaps the highlight
        // colours so the insurance tab looks selected.
        insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedStatus = "insurance";
                insurance_view.setVisibility(View.VISIBLE);
                insurance.setBackgroundColor(ContextCompat.getColor(mycontext, R.color.app_button));
                cash_view.setVisibility(View.GONE);
                cash.setBackgroundResource(R.drawable.border_appbutton);
                insurancetext.setTextColor(ContextCompat.getColor(mycontext, R.color.white));
                cashtext.setTextColor(ContextCompat.getColor(mycontext, R.color.app_button));
            }
        });


        // Cash tab: the mirror of the insurance tab. It also puts proceedStatus back to "cash".
        cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedStatus = "cash";
                insurance_view.setVisibility(View.GONE);
                insurance.setBackgroundResource(R.drawable.border_appbutton);
                cash.setBackgroundColor(ContextCompat.getColor(mycontext, R.color.app_button));
                cash_view.setVisibility(View.VISIBLE);
                insurancetext.setTextColor(ContextCompat.getColor(mycontext, R.color.app_button));
                cashtext.setTextColor(ContextCompat.getColor(mycontext, R.color.white));
            }
        });

        // Opens the add-insurance screen and finishes the host Activity, so the booking screen
        // underneath is closed too.
        addinsurance_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mycontext,AddInsuranceActivity.class);
                startActivity(intent);
               mycontext.finish();
            }
        });

        btnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                proceedCLicked();
            }
        });



        // The list is created before the fetch so the response callback can append to it, and
        // proceedCLicked can test its size even if the fetch never succeeds.
        insuranceModelArrayList = new ArrayList<>();

        if (Utils.checkInternetConnection(mycontext))
            fetchdata(0);
        else
            Toast.makeText(mycontext, ""+getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();

    }
    /**
     * Sends a GET request for the list, with the stored sign-up user id added to the URL. The
     * response is parsed as a JSON array. Parse errors are only logged, leaving the list as it
     * was.
     */
    private void fetchdata(final int position) {

        InternetManager internetManager = new InternetManager("https://api.example/api/Insurances/GetInsuranceList/"+PrefernceManager.getSignUpUserId(mycontext));
        internetManager.getResponseNoProgressBar(mycontext, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {

                System.out.println("Response:*******"+successResponse);

                try {
                    JSONArray mainarray = new JSONArray(successResponse);
                    // An empty array shows the add-insurance prompt instead of the insurance
                    // panel.
                    if(mainarray.length()==0){
                        addinsurance_view.setVisibility(View.VISIBLE);
                        insurance_view.setVisibility(View.GONE);
                    }
                    else {
                        addinsurance_view.setVisibility(View.GONE);
                        insurance_view.setVisibility(View.VISIBLE);

                        for (int i = 0; i < mainarray.length(); i++) {
                            JSONObject object = mainarray.getJSONObject(i);
                            insuranceModelArrayList.add(getModelValues(object));
                            // After the loop this holds the last index. For example, three records
                            // leave it at 2.
                            insuranceDetailFragment.this.position = i;
                        }
                        // The adapter is built only after all records are appended, so the row
                        // shows the full list.
                        setAdapter();
                    }
                } catch (Exception e){
                    Log.v("error",e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // Failures are logged, and the user sees a message.
                Log.v("failureResponse",failureResponse);
                // On failure the list stays empty, so a later insurance Proceed shows the
                // add-insurance toast.
                Toast.makeText(mycontext, mycontext.getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * optString gives an empty string for a missing key. A record without InsuranceProviderId
     * therefore stores "", which proceedCLicked checks for.
     */
    private insuranceListmodel getModelValues(JSONObject object) {
        insuranceListmodel = new insuranceListmodel();
        insuranceListmodel.setInsuranceId(object.optString("InsuranceId"));
        insuranceListmodel.setPatientRecordId(object.optString("PatientRecordId"));
        insuranceListmodel.setInsuranceProviderId(object.optString("InsuranceProviderId"));
        insuranceListmodel.setInsuranceProviderName(object.optString("InsuranceProviderName"));
        insuranceListmodel.setPrimaryHolder(object.optString("PrimaryHolder"));
        insuranceListmodel.setTradingPartnerId(object.optString("TradingPartnerId"));
        insuranceListmodel.setInsuredName(object.optString("InsuredName"));
        insuranceListmodel.setPolicyNumber(object.optString("PolicyNumber"));
        insuranceListmodel.setGroupNumber(object.optString("GroupNumber"));
        insuranceListmodel.setInsuredPhone(object.optString("InsuredPhone"));
        insuranceListmodel.setInsuredDOB(object.optString("InsuredDOB"));
        insuranceListmodel.setInsurancePhone(object.optString("InsurancePhone"));
        insuranceListmodel.setEmployerName(object.optString("EmployerName"));
        insuranceListmodel.setRelation(object.optString("Relation"));

        return insuranceListmodel;
    }
    /**
     * Passing this as the listener makes the adapter report taps to onProviderSelected.
     */
    public void setAdapter() {
        insurance_names.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        insuranceNameAdapter = new insurance_nameAdapter(insuranceModelArrayList, mycontext, 1, this);
        insurance_names.setAdapter(insuranceNameAdapter);
    }

    /**
     * Stores the tapped index for proceedCLicked and copies that record's numbers into the visible
     * fields.
     */
    @Override
    public void onProviderSelected(int position) {
        Log.v("position*******=", String.valueOf(position));
        insuranePosition = position;
        policy_number.setText(insuranceModelArrayList.get(position).getPolicyNumber());
        groupnumber.setText(insuranceModelArrayList.get(position).getGroupNumber());
        // The box is ticked only when PrimaryHolder reads exactly "true". Any other text,
        // including an empty string, leaves it unticked.
        if(String.valueOf(insuranceModelArrayList.get(position).getPrimaryHolder()).equals("true")){
            checkbox_primary.setChecked(true);
        }else {
            checkbox_primary.setChecked(false);
        }
    }


    /**
     * Builds the payload and passes it to the host as the third argument of
     * addIsAppointmentExists, with "insurance" or "cash" as the second. If the host is neither
     * booking Activity, nothing happens and the dialog stays open.
     */
    public  void  proceedCLicked(){

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

            if (proceedStatus.equals("insurance")) {
            try {
                    // If the list is empty, get throws. The catch below logs it, the size check
                    // then shows a toast, and the dialog stays open.
                    if (!insuranceModelArrayList.get(insuranePosition).getInsuranceProviderId().equals("")){
                        // Address, City, State and Zipcode are sent empty. Name, email and user id
                        // come from stored preferences, and DOB and partner fields come from the
                        // chosen record.
                        jsonObject.put("Address", "");
                        jsonObject.put("City", "");
                        jsonObject.put("DOB", insuranceModelArrayList.get(insuranePosition).getInsuredDOB());
                        jsonObject.put("FirstName",  PrefernceManager.getprofile_pref_fname(mycontext));
                        jsonObject.put("LastName", PrefernceManager.getprofile_pref_lname(mycontext));
                        jsonObject.put("MemberId", PrefernceManager.getprofile_pref_email(mycontext));
                        jsonObject.put("PatientRecordId", PrefernceManager.getSignUpUserId(mycontext));
                        jsonObject.put("State", "");
                        jsonObject.put("TradingPartnerId", insuranceModelArrayList.get(insuranePosition).getInsuranceProviderId());
                        jsonObject.put("TradingPartnerName", insuranceModelArrayList.get(insuranePosition).getInsuranceProviderName());
                        jsonObject.put("Zipcode", "");
                   }
            } catch (Exception e) {
                Log.e("json value_ins_frag",e.toString());
            }
            // In the insurance branch the array always holds exactly one object. That object is
            // empty when the provider id is blank or the lookup failed.
            jsonArray.put(jsonObject);
            // The host receives the result only when at least one record was loaded.
            if (mycontext instanceof AddVideoSessionActivity) {
                if (!(insuranceModelArrayList.size()<=0)) {
                    ((AddVideoSessionActivity) mycontext).addIsAppointmentExists("","insurance",jsonArray);
                    dismiss();
                } else {
                    Toast.makeText(mycontext, "Please add your insurance", Toast.LENGTH_LONG).show();
                }
            } else if (mycontext instanceof AddDoctorAppoinment) {
                if (!(insuranceModelArrayList.size()<=0)) {
                    ((AddDoctorAppoinment) mycontext).addIsAppointmentExists("","insurance",jsonArray);
                    dismiss();
                } else {
                    Toast.makeText(mycontext, "Please add your insurance", Toast.LENGTH_LONG).show();
                } }
        }else {
                // Cash branch: the dialog is dismissed before the host is called, and the host
                // receives an empty array.
                if (mycontext instanceof AddVideoSessionActivity) {
                    dismiss();
                    ((AddVideoSessionActivity) mycontext).addIsAppointmentExists("","cash",jsonArray);
                } else if (mycontext instanceof AddDoctorAppoinment) {
                    dismiss();
                    ((AddDoctorAppoinment) mycontext).addIsAppointmentExists("","cash",jsonArray);
                } }
    }










}
