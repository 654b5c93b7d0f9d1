/*
 * Shows the signed-in patient's visit history as a paged list built from a JSON array returned by
 * the server. onCreate wires up the views and the header, then onResume clears the collected rows
 * and requests the first page with count 0. The Load More label requests the next page using the
 * current row count. getModelVisitHistory turns each response item into a VisitHistoryModel,
 * building treatment, investigation and prescription sub-lists and reformatting dates through
 * gmodifyDateLayout. The shared visitHistoryModelArrayList collects rows across pages, and whether
 * it is empty decides if a response is a first load or an appended page.
 */
package com.belvalin.patient.activities.visithistory;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.VisitHistoryAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.InvestigationsModel;
import com.belvalin.patient.models.PrescriptionModel;
import com.belvalin.patient.models.TreatmentModel;
import com.belvalin.patient.models.VisitHistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitHistoryList extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /**
     * Scratch object that getModelVisitHistory fills and returns; each call assigns a new
     * instance, so rows already added to the list are not overwritten.
     */
    VisitHistoryModel visitHistoryModel;
    ImageView imgBanner;
    /**
     * Placeholder shown when the first page is empty, and also whenever a request or a parse step
     * fails.
     */
    RelativeLayout empty_view;
    ImageView imgview;
    TextView no_header;
    private ImageView imgBack;
    private ListView lvVisit;
    private RelativeLayout relBtn,scrollView2;
    /**
     * Per-visit sub-lists; getModelVisitHistory assigns fresh lists at the start of each call, so
     * each model keeps its own lists instead of sharing one.
     */
    private ArrayList<InvestigationsModel> investigationsModelArrayList;
    private ArrayList<PrescriptionModel> prescriptionModelArrayList;
    private ArrayList<TreatmentModel> treatmentModels;
    private VisitHistoryAdapter visitHistoryAdapter;
    /**
     * Every row shown so far across pages: its size is the count that Load More sends, and its
     * emptiness selects the first-load branch of getVisitHistory.
     */
    private ArrayList<VisitHistoryModel> visitHistoryModelArrayList;

    TextView textAdd;
    TextView textBannerText;
    /**
     * The activity itself, passed as the Context for the preference, network, Toast and adapter
     * calls.
     */
    Activity mActivity;
    private TextView txtLoadMore;
    /**
     * Row count of the most recent response; 20 or more keeps Load More visible.
     */
    private int pageSize=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity=VisitHistoryList.this;
        // inti runs first so that the view fields are set before onResume, which follows onCreate,
        // starts a request that uses them.
        inti();
        setActionBar();
    }

    public void inti(){
        empty_view=findViewById(R.id.emptyview);
        imgview=findViewById(R.id.imgview);
        no_header=findViewById(R.id.header);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // stored app color must be in a form such as #RRGGBB or onCreate fails here.
        imgview.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        no_header.setTextColor(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        imgBack=findViewById(R.id.imgback);
        txtLoadMore=  findViewById(R.id.txtLoadMore);
        lvVisit = findViewById(R.id.lstMenus);
        scrollView2 = findViewById(R.id.scrollView2);
        relBtn = findViewById(R.id.relBtn);
        // The button bar is hidden for the whole life of this screen; nothing here shows it again.
        relBtn.setVisibility(View.GONE);
        // Created here so the field is non-null from the start; onResume replaces it before each
        // first load.
        visitHistoryModelArrayList = new ArrayList<>();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textAdd=findViewById(R.id.textAdd);
        textBannerText=findViewById(R.id.textBannerText);
        textAdd.setText(getString(R.string.visithistory_hint));
        textBannerText.setText(getString(R.string.visithistorylist));

        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Load More sends the number of rows already listed as the count parameter.
                getVisitHistory(visitHistoryModelArrayList.size());
            }
        });
        imgBanner=findViewById(R.id.imgBanner);

        // For Arabic the back arrow is flipped horizontally, which mirrors it (scale X -1) so it
        // points toward the right-hand start edge.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")){
            imgBack.setScaleX(-1);
            imgBack.setScaleY(1);
        }else {
            imgBack.setScaleX(1);
            imgBack.setScaleY(1);
        }
    }

    public void setActionBar() {
        ImageView imgLeft = findViewById(R.id.imgleft);
        ImageView imgRight = findViewById(R.id.imgright);
        ImageView imgRightNext = findViewById(R.id.imgrightnext);
        TextView headerTitle = findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgRightNext.setBackgroundResource(R.drawable.add);

        headerTitle.setText(getResources().getString(R.string.visithistory));
        imgLeft.setVisibility(View.VISIBLE);
        // Both add icons are hidden, so their empty click handlers below can't be tapped while the
        // icons stay GONE.
        imgRight.setVisibility(View.GONE);
        imgRightNext.setVisibility(View.GONE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgRightNext.setOnClickListener(new View.OnClickListener() {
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
        // Applies the same Arabic mirroring to the header back icon that inti applies to imgBack.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")){
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        }else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    /**
     * Requests one page of visits and, on success, appends its rows to visitHistoryModelArrayList
     * and rebuilds the adapter over the whole list. size is the count query value: 0 for the first
     * page and the current row count for later pages.
     */
    public void getVisitHistory(int size) {
        try {
            // The count parameter carries the running total of rows already listed; onResume
            // passes 0 for the first load.
            InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Patient/VisitHistoryList?PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity)+"&count=" + size);
            // The result arrives through the listener; a listener failure and an exception while
            // building the request both end by logging and showing empty_view.
            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // An empty list means a first load, because onResume has just cleared it;
                        // a non-empty list means this page is appended.
                        if (visitHistoryModelArrayList.isEmpty()) {
                            // A first page with no rows hides the list and shows scrollView2 and
                            // the placeholder; Load More keeps whatever visibility it had.
                            if (jsonArray.length() == 0) {
                                scrollView2.setVisibility(View.VISIBLE);
                                lvVisit.setVisibility(View.GONE);
                                empty_view.setVisibility(View.VISIBLE);
                            } else {
                                lvVisit.setVisibility(View.VISIBLE);
                                scrollView2.setVisibility(View.GONE);
                                empty_view.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    visitHistoryModelArrayList.add(getModelVisitHistory(jsonObject));
                                }
                                pageSize = jsonArray.length();
                                // A full page suggests more rows may follow. For example, 20 rows
                                // shows Load More and the next tap sends count=20; if that page
                                // returns 7, the list holds 27 rows and Load More is hidden.
                                if (pageSize >= 20) {
                                    txtLoadMore.setVisibility(View.VISIBLE);
                                } else {
                                    txtLoadMore.setVisibility(View.GONE);
                                }
                                // The adapter is rebuilt over the whole list after every page,
                                // rather than being notified of the change.
                                visitHistoryAdapter = new VisitHistoryAdapter(mActivity, visitHistoryModelArrayList);
                                lvVisit.setAdapter(visitHistoryAdapter);
                            }
                        }else {
                            // On an appended page, an empty response adds nothing and sets
                            // pageSize to 0, which hides Load More.
                            lvVisit.setVisibility(View.VISIBLE);
                            empty_view.setVisibility(View.GONE);
                            scrollView2.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                visitHistoryModelArrayList.add(getModelVisitHistory(jsonObject));
                            }
                            pageSize = jsonArray.length();
                            if (pageSize >= 20) {
                                txtLoadMore.setVisibility(View.VISIBLE);
                            } else {
                                txtLoadMore.setVisibility(View.GONE);
                            }
                            visitHistoryAdapter = new VisitHistoryAdapter(mActivity, visitHistoryModelArrayList);
                            lvVisit.setAdapter(visitHistoryAdapter);
                        }
                    } catch (Exception e) {
                        // Any parse error, such as a body that isn't a JSON array, shows the
                        // placeholder but leaves the list's own visibility alone; rows added
                        // before the error stay in the list.
                        empty_view.setVisibility(View.VISIBLE);
                        Log.e("exception", e.toString());
                    }
                }

                @Override
                public void responseFailure(String message) {
                    Log.e("responseFailure", message.toString());
                    empty_view.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            Log.e("exception", e.toString());
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps one visit object to a model. Scalar fields use optString, so a missing key gives an
     * empty string. The provider details and each of the three sub-lists are parsed in their own
     * try, so one bad section does not stop the others.
     */
    private VisitHistoryModel getModelVisitHistory(JSONObject item) {
        try{
            investigationsModelArrayList=new ArrayList<>();
            treatmentModels=new ArrayList<>();
            prescriptionModelArrayList=new ArrayList<>();
            visitHistoryModel = new VisitHistoryModel();
            visitHistoryModel.setPatientVisitHistoryId(item.optString("PatientVisitHistoryId"));
            visitHistoryModel.setPatientRecordId(item.optString("PatientRecordId"));
            visitHistoryModel.setCreatedBy(item.optString("CreatedBy"));
            visitHistoryModel.setCreatedTypeId(item.optString("CreatedTypeId"));
            visitHistoryModel.setCreatedByName(item.optString("CreatedByName"));
            visitHistoryModel.setVisitPurpose(item.optString("VisitPurpose"));
            visitHistoryModel.setPatientFindings(item.optString("PatientFindings"));
            visitHistoryModel.setDiagnosis(item.optString("Diagnosis"));
            visitHistoryModel.setSignatureImage(item.optString("SignatureImage"));
            visitHistoryModel.setDescription(item.optString("Description"));
            visitHistoryModel.setFollowupDate(item.optString("FollowupDate"));
            // The follow-up notes are filled from the PresentingSymptomsandClinicalFinding key.
            visitHistoryModel.setFollowupNotes(item.optString("PresentingSymptomsandClinicalFinding"));
            // If gmodifyDateLayout throws ParseException, control jumps to the outer catch. The
            // returned model then keeps only the fields set above and has no date, provider or
            // sub-lists, and empty_view is shown.
            String created_date=gmodifyDateLayout(item.optString("CreatedDate"));
            visitHistoryModel.setCreatedDate(created_date);
            try{
                // getJSONObject throws when Provider is missing, null or not an object; empty_view
                // is then made visible even though parsing of this visit carries on.
                JSONObject jsonObject = item.getJSONObject("Provider");
                visitHistoryModel.setName(jsonObject.optString("Name"));
                visitHistoryModel.setPhoneNumber(jsonObject.optString("PhoneNumber"));
                visitHistoryModel.setLicenceNumber(jsonObject.optString("LicenceNumber"));
                visitHistoryModel.setAddress(jsonObject.optString("Address"));
            }catch(Exception e){
                empty_view.setVisibility(View.VISIBLE);
            }
            try{
                // getString yields the array's text, which is parsed again into a JSONArray. If
                // the key is missing or its value isn't an array, the exception is logged and
                // setTreatmentModels is not called for this visit.
                JSONArray jsonarray= new JSONArray(item.getString("PatientVisitTreatments"));
                for(int i=0;i<jsonarray.length();i++) {
                    JSONObject jsonObject=jsonarray.getJSONObject(i);
                    treatmentModels.add(getModelTreatments(jsonObject));
                }
                // Set only after every entry has been parsed, so a failure partway through leaves
                // the model without a treatment list.
                visitHistoryModel.setTreatmentModels(treatmentModels);
            }catch(Exception e){
                Log.e("PatientVisitTreatments",e.toString());
            }
            try{
                JSONArray jsonarray= new JSONArray(item.getString("PatientVisitInvestigations"));
                for(int i=0;i<jsonarray.length();i++) {
                    JSONObject jsonObject=jsonarray.getJSONObject(i);
                    investigationsModelArrayList.add(getModelInvestigations(jsonObject));
                }
                visitHistoryModel.setInvestigationsModelArrayList(investigationsModelArrayList);
            }catch(Exception e){
                Log.e("PatientVisitInvestigati",e.toString());
            }

            try{
                // Medication follows the same pattern: any failure logs the error and leaves the
                // prescription list unset on the model.
                JSONArray jsonarray= new JSONArray(item.getString("Medication"));
                for(int i=0;i<jsonarray.length();i++) {
                    JSONObject jsonObject=jsonarray.getJSONObject(i);
                    prescriptionModelArrayList.add(getModelPrescription(jsonObject));
                }
                visitHistoryModel.setPrescriptionModelArrayList(prescriptionModelArrayList);
            }catch(Exception e){
                Log.e("exception",e.toString());
            }
        }catch(Exception e){
            empty_view.setVisibility(View.VISIBLE);
        }
        // The model is returned even after the outer catch, so a partly filled visit still appears
        // in the list.
        return visitHistoryModel;

    }
    private TreatmentModel getModelTreatments(JSONObject item) {
        TreatmentModel treatmentModel=new TreatmentModel();
        treatmentModel.setTreatmentCategoryId(item.optString("TreatmentCategoryId"));
        treatmentModel.setCategory(item.optString("Category"));
        return treatmentModel;
    }

    private InvestigationsModel getModelInvestigations(JSONObject item) {
        InvestigationsModel investigationsModel=new InvestigationsModel();
        // PatientVisitHistoryId is stored through setmRecordID, and InvestigationCategory through
        // setMcategoryName.
        investigationsModel.setMcategoryid(item.optString("InvestigationCategoryId"));
        investigationsModel.setMinvestigations(item.optString("Investigations"));
        investigationsModel.setmRecordID(item.optString("PatientVisitHistoryId"));
        investigationsModel.setMcategoryName(item.optString("InvestigationCategory"));
        investigationsModel.setMinvestigationsid(item.optString("PatientVisitInvestigationsId"));
        investigationsModel.setMremark(item.optString("Remarks"));
        // A bad CreatedDate only skips setMdate; the other investigation fields are kept.
        try{
            investigationsModel.setMdate(gmodifyDateLayout(item.optString("CreatedDate")));
        }catch(Exception e){
            Log.e("exception",e.toString());
        }
        return investigationsModel;
    }
    private PrescriptionModel getModelPrescription(JSONObject item) {
        PrescriptionModel prescriptionModel=new PrescriptionModel();
        prescriptionModel.setMedicationId(item.optString("MedicationId"));
        prescriptionModel.setUserId(item.optString("UserId"));
        prescriptionModel.setMedicineName(item.optString("MedicineName"));
        prescriptionModel.setIllness(item.optString("Illness"));
        prescriptionModel.setMedicineForm(item.optString("MedicineForm"));
        prescriptionModel.setMedicineStrength(item.optString("MedicineStrength"));
        prescriptionModel.setMedicineTaking(item.optString("MedicineTaking"));
        prescriptionModel.setQuantity(item.optString("Quantity"));
        prescriptionModel.setMedicineWhen(item.optString("MedicineWhen"));
        // Prescription dates are kept as raw text, unlike the visit and investigation dates, which
        // are reformatted.
        prescriptionModel.setStartDate(item.optString("StartDate"));
        prescriptionModel.setEndDate(item.optString("EndDate"));
        prescriptionModel.setLongTerm(item.optString("LongTerm"));
        prescriptionModel.setGeneralInstruction(item.optString("GeneralInstruction"));
        prescriptionModel.setMedicineStrengthForm(item.optString("MedicineStrengthForm"));
        prescriptionModel.setQuantityForm(item.optString("QuantityForm"));
        prescriptionModel.setBusinessType(item.optString("BusinessType"));
        prescriptionModel.setHospitalName(item.optString("HospitalName"));
        prescriptionModel.setType(item.optString("Type"));
        prescriptionModel.setImage(item.optString("Image"));
        return prescriptionModel;
    }
    /**
     * Rewrites a zone-less timestamp of the form year-month-dayThour:minute:second as
     * month-day-year. parse(String) reads from the start and ignores trailing text, so fractional
     * seconds after the seconds field don't cause a failure. An empty or shorter string throws
     * ParseException.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("MM-dd-yyyy").format(date);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When offline, only a toast is shown and the list keeps whatever it showed before.
        if (Utils.checkInternetConnection(mActivity)) {
            // Clearing the list before requesting count 0 sends the response into the first-load
            // branch, so returning to this screen reloads the rows instead of appending them a
            // second time.
            visitHistoryModelArrayList = new ArrayList<>();
            getVisitHistory(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
