package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AddDoctorAppoinment;
import com.belvalin.patient.activities.askpharmacist.AddAskPharmacistActivity;
import com.belvalin.patient.activities.healthcondition.AddHealthConditionActivity;
import com.belvalin.patient.activities.healthcondition.EditHealthConditionActivity;
import com.belvalin.patient.activities.homevisit.AddHomeVisit;
import com.belvalin.patient.activities.insurance.Eligibility.InsuranceEligibilityActivity;
import com.belvalin.patient.activities.shopview.ShopCartActivity;
import com.belvalin.patient.activities.storeforward.StoreForwardActivity;
import com.belvalin.patient.adapters.SpinnerDialogAdapter;
import com.belvalin.patient.fragments.CartFragment;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.models.PlansModel;

import java.util.ArrayList;

/**
 * Picker dialog used in place of a spinner: a title over a list of strings, with the current
 * choice marked. Tapping a row closes the dialog and hands the choice back to the screen that
 * opened it through that screen's static fields and methods, chosen by the page id the screen
 * passes:
 * 300/301 health condition status; 172-174 ask-a-pharmacist hospital, availability and supplier;
 * 200-202 insurance eligibility provider, service type and trading partner; 081-083 second
 * opinion availability, business type and hospital; 500-505 home visit location, hospital,
 * speciality, doctor, business type and institution; 601/602/604/605 the subscription plan for
 * the shop cart (activity and fragment), a doctor appointment and a second opinion.
 * Index i of the list always names entry i of the screen's matching model or id list.
 */
public class SpinnerDilaog extends Dialog {

    public Activity mActivity;
    private final ArrayList<String> mItems;
    private final String mTitle;
    private final String pageID;

    /**
     * items may be null (a list whose request has not answered yet); the dialog then shows no rows.
     */
    public SpinnerDilaog(Activity activity, ArrayList<String> items, String title, String pageID) {
        super(activity);
        this.mActivity = activity;
        this.mItems = items != null ? items : new ArrayList<String>();
        this.mTitle = title;
        this.pageID = pageID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list needs most of the screen width; the height follows the rows.
        int width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.9f);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The title bar and the list, built here since callers make the window itself transparent.
     */
    private View buildContent() {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView txtTitle = new TextView(mActivity);
        txtTitle.setText(mTitle);
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txtTitle.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.app_header));
        int padding = dp(16);
        txtTitle.setPadding(padding, padding, padding, padding);
        root.addView(txtTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView lvList = new ListView(mActivity);
        lvList.setAdapter(new SpinnerDialogAdapter(mActivity, mItems, currentPosition()));
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                onItemChosen(position, mItems.get(position));
            }
        });
        root.addView(lvList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }

    /**
     * Row of the value the screen shows now, so the adapter can mark it; -1 marks none. Plans
     * have no current choice.
     */
    private int currentPosition() {
        TextView shown = null;
        switch (pageID) {
            case "300":
                shown = AddHealthConditionActivity.spnStatus;
                break;
            case "301":
                shown = EditHealthConditionActivity.spnStatus;
                break;
            case "172":
                shown = AddAskPharmacistActivity.txtInstitutionsValue;
                break;
            case "173":
                shown = AddAskPharmacistActivity.txtValue;
                break;
            case "174":
                shown = AddAskPharmacistActivity.txtSuppliers;
                break;
            case "200":
                shown = InsuranceEligibilityActivity.edtNPI;
                break;
            case "201":
                shown = InsuranceEligibilityActivity.spnServiceType;
                break;
            case "202":
                shown = InsuranceEligibilityActivity.editTextStyle;
                break;
            case "081":
                shown = StoreForwardActivity.txtAvailability;
                break;
            case "082":
                shown = StoreForwardActivity.business_typevalue;
                break;
            case "083":
                shown = StoreForwardActivity.Institutionsvalue;
                break;
            case "500":
                shown = AddHomeVisit.spnLocation;
                break;
            case "501":
                shown = AddHomeVisit.spnHospital;
                break;
            case "502":
                shown = AddHomeVisit.spnSpecialties;
                break;
            case "503":
                shown = AddHomeVisit.spnDoctor;
                break;
            case "504":
                shown = AddHomeVisit.spnBuisness;
                break;
            case "505":
                shown = AddHomeVisit.spnInstitutions;
                break;
            default:
                break;
        }
        return shown == null ? -1 : mItems.indexOf(shown.getText().toString());
    }

    /**
     * Hands the chosen row back to the screen that opened the dialog.
     */
    private void onItemChosen(int position, String item) {
        switch (pageID) {
            // Health condition status: the text is both shown and sent.
            case "300":
                AddHealthConditionActivity.spnStatus.setText(item);
                AddHealthConditionActivity.strStatus = item;
                break;
            case "301":
                EditHealthConditionActivity.spnStatus.setText(item);
                EditHealthConditionActivity.strStatus = item;
                EditHealthConditionActivity.spinnerPosition = position;
                break;

            // Ask a pharmacist: preferred hospital, availability, supplier.
            case "172":
                AddAskPharmacistActivity.txtInstitutionsValue.setText(item);
                AddAskPharmacistActivity.strInstitution = AddAskPharmacistActivity.arrayListid.get(position);
                break;
            case "173":
                AddAskPharmacistActivity.txtValue.setText(item);
                break;
            case "174":
                AddAskPharmacistActivity.txtSuppliers.setText(item);
                AddAskPharmacistActivity.strSuppliers = AddAskPharmacistActivity.suppliersModelArrayList.get(position).getmSuppliersId();
                AddAskPharmacistActivity.setHomeService(AddAskPharmacistActivity.strSuppliers);
                // The service list now starts over at its first row; select it so the item added
                // to the cart on submit is the one shown.
                if (!AddAskPharmacistActivity.homeModelArrayListselect.isEmpty()
                        && mActivity instanceof AddAskPharmacistActivity) {
                    ((AddAskPharmacistActivity) mActivity).DocClick(0);
                }
                break;

            // Insurance eligibility: provider, service type, trading partner.
            case "200":
                InsuranceEligibilityActivity.edtNPI.setText(item);
                InsuranceEligibilityActivity.strNPI = ((InsuranceEligibilityActivity) mActivity).docModelArrayList.get(position).getNPI();
                break;
            case "201":
                InsuranceEligibilityActivity.spnServiceType.setText(item);
                InsuranceEligibilityActivity.mServicename = item;
                break;
            case "202":
                InsuranceEligibilityActivity.editTextStyle.setText(item);
                InsuranceEligibilityActivity.partnerID = InsuranceEligibilityActivity.tradingModelArrayList.get(position).getId();
                InsuranceEligibilityActivity.partnername = InsuranceEligibilityActivity.tradingModelArrayList.get(position).getTitile();
                break;

            // Second opinion: availability, business type (which lists its hospitals), hospital
            // (which lists its doctors).
            case "081":
                StoreForwardActivity.strAvailability = item;
                StoreForwardActivity.txtAvailability.setText(item);
                break;
            case "082":
                StoreForwardActivity.adStrBuisness = item;
                StoreForwardActivity.business_typevalue.setText(item);
                StoreForwardActivity.setInstitutions(item);
                break;
            case "083":
                StoreForwardActivity.Institutionsvalue.setText(item);
                StoreForwardActivity.strInstitution = StoreForwardActivity.arrayListid.get(position);
                StoreForwardActivity.geDoctorData(item);
                break;

            // Home visit: each choice loads the list of the next step and clears what depended
            // on the old choice.
            case "500":
                AddHomeVisit.spnLocation.setText(item);
                AddHomeVisit.locId = AddHomeVisit.countryListModelArrayList.get(position).getmLoacId();
                AddHomeVisit.spnHospital.setText("");
                AddHomeVisit.spnSpecialties.setText("");
                AddHomeVisit.getHospitalListAPI(AddHomeVisit.locId);
                break;
            case "501":
                AddHomeVisit.spnHospital.setText(item);
                AddHomeVisit.hosId = AddHomeVisit.hospLocationModelArrayList.get(position).getmHospitalId();
                AddHomeVisit.spnSpecialties.setText("");
                AddHomeVisit.getSpecialityListApi(AddHomeVisit.hosId);
                break;
            case "502":
                AddHomeVisit.spnSpecialties.setText(item);
                AddHomeVisit.spcId = AddHomeVisit.specialityModelArrayList.get(position).getId();
                break;
            case "503":
                AddHomeVisit.spnDoctor.setText(item);
                AddHomeVisit.strDoctorName = item;
                AddHomeVisit.strDocId = AddHomeVisit.doctorArrayList.get(position);
                break;
            case "504":
                AddHomeVisit.spnBuisness.setText(item);
                AddHomeVisit.businessType = item;
                AddHomeVisit.spnInstitutions.setText("");
                AddHomeVisit.strInstitution = "";
                AddHomeVisit.spnDoctor.setText("");
                AddHomeVisit.strDocId = "";
                AddHomeVisit.setInstitutions(item);
                break;
            case "505":
                AddHomeVisit.spnInstitutions.setText(item);
                AddHomeVisit.strInstitutionName = item;
                AddHomeVisit.strInstitution = AddHomeVisit.arrayListid.get(position);
                AddHomeVisit.spnDoctor.setText("");
                AddHomeVisit.strDocId = "";
                // getDoctorList hides the doctor field again when the institution has no doctors.
                AddHomeVisit.spnDoctor.setVisibility(View.VISIBLE);
                AddHomeVisit.getDoctorList(AddHomeVisit.strInstitution);
                break;

            // Subscription plans: the chosen plan's id is saved for the order, then the flow the
            // screen would run without a plan goes on.
            case "601":
                PrefernceManager.saveaData(mActivity, "PlanId", ShopCartActivity.plansModelArrayList.get(position).getmPlanId());
                ShopCartActivity.setData();
                break;
            case "602":
                PrefernceManager.saveaData(mActivity, "PlanId", CartFragment.plansModelArrayList.get(position).getmPlanId());
                CartFragment.setData();
                break;
            case "604": {
                PlansModel plan = AddDoctorAppoinment.plansModelArrayList.get(position);
                PrefernceManager.saveaData(mActivity, "PlanId", plan.getmPlanId());
                // getPayment takes the plan's amount off the fee.
                AddDoctorAppoinment.planamount = wholeAmount(plan.getmPlanAmount());
                AddDoctorAppoinment.getPayment();
                break;
            }
            case "605": {
                PlansModel plan = StoreForwardActivity.plansModelArrayList.get(position);
                PrefernceManager.saveaData(mActivity, "PlanId", plan.getmPlanId());
                StoreForwardActivity.planamount = wholeAmount(plan.getmPlanAmount());
                ((StoreForwardActivity) mActivity).addAPI();
                break;
            }
            default:
                break;
        }
    }

    /**
     * A plan amount such as "25" or "25.00" as whole units; anything unreadable counts as 0.
     */
    private static int wholeAmount(String amount) {
        try {
            return (int) Double.parseDouble(amount);
        } catch (Exception e) {
            return 0;
        }
    }
}
