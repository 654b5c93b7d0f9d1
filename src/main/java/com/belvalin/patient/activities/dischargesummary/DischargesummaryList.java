/*
 * Shows a patient's visit history as a paged list, fetched from a remote service and turned into
 * model objects for a list adapter. onCreate wires the views and header, then onResume clears the
 * list and requests the first page with offset 0. The load-more button asks for further pages,
 * using loadedCount as the offset. Each reply is a JSON array read by getModelVisitHistory, which
 * builds nested investigation and prescription lists through two helper parsers and reformats
 * dates through gmodifyDateLayout. A page of 20 or more rows keeps the load-more button visible,
 * and an empty first page swaps the list for the no-records layout.
 */
package com.belvalin.patient.activities.dischargesummary;

import android.app.Activity;
import android.os.Bundle;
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
import com.belvalin.patient.models.VisitHistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DischargesummaryList extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private ImageView imgBack;
    /**
     * Rebuilt and reattached on every page over the same growing list, so the list view always
     * shows every row loaded so far.
     */
    private VisitHistoryAdapter visitHistoryAdapter;
    private RelativeLayout scrollView2;
    private RelativeLayout relBtn;
    private ListView lvVisit;
    private TextView txtLoadMore;
    /**
     * Holds visits across pages; whether it is empty when a reply arrives decides if that reply is
     * treated as the first page or as a later one, and onResume replaces it with a new list.
     */
    private ArrayList<VisitHistoryModel> visitHistoryModelArrayList;
    /**
     * Replaced with new lists at the start of each getModelVisitHistory call, so each visit model
     * keeps its own prescription and investigation lists even though these fields are shared.
     */
    private ArrayList<PrescriptionModel> prescriptionModelArrayList;
    private ArrayList<InvestigationsModel> investigationsModelArrayList;

    /**
     * Running total of rows loaded so far, sent as count on "load more". onResume starts from 0.
     */
    private int loadedCount = 0;
    private TextView mTitleTextView1;
    Activity mActivity;
    /**
     * Overwritten with a new object on each getModelVisitHistory call and returned from it, so it
     * only ever refers to the most recently parsed visit.
     */
    VisitHistoryModel visitHistoryModel;
    TextView textAdd, textBannerText;
    ImageView imgBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = this;
        inti();
        setActionBar();
    }

    /**
     * Finds the views, sets the header and banner texts, hides relBtn and attaches the back and
     * load-more click handlers; it must run after setContentView or the lookups find nothing.
     */
    public void inti() {
        mTitleTextView1 = findViewById(R.id.custom_header_title_text);
        mTitleTextView1.setText(getResources().getString(R.string.visithistorylist));
        imgBack = findViewById(R.id.imgback);
        txtLoadMore = findViewById(R.id.txtLoadMore);
        lvVisit = findViewById(R.id.lstMenus);
        scrollView2 = findViewById(R.id.scrollView2);
        relBtn = findViewById(R.id.relBtn);
        relBtn.setVisibility(View.GONE);

        visitHistoryModelArrayList = new ArrayList<>();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textAdd = findViewById(R.id.textAdd);
        textBannerText = findViewById(R.id.textBannerText);
        textAdd.setText(getString(R.string.visithistory_hint));
        textBannerText.setText(getString(R.string.visithistorylist));
        // Asks for the next page using the number of rows loaded so far (see loadedCount).
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVisitHistory(loadedCount);
            }
        });
        imgBanner = findViewById(R.id.imgBanner);
    }

    /**
     * Sets up the custom header: only the left back icon is shown, and both right icons are given
     * images but hidden.
     */
    public void setActionBar() {

        ImageView leftIconSideBar = findViewById(R.id.imgleft);
        ImageView rightIconSideBar = findViewById(R.id.imgright);
        ImageView rightIconSideBarNext = findViewById(R.id.imgrightnext);
        TextView headerTitle = findViewById(R.id.header_title);
        leftIconSideBar.setBackgroundResource(R.drawable.back);
        rightIconSideBar.setBackgroundResource(R.drawable.add);
        rightIconSideBarNext.setBackgroundResource(R.drawable.add);
        headerTitle.setText(getResources().getString(R.string.visithistory));
        leftIconSideBar.setVisibility(View.VISIBLE);
        rightIconSideBar.setVisibility(View.GONE);
        rightIconSideBarNext.setVisibility(View.GONE);
        // Both right-icon handlers do nothing, and their icons are set to GONE above.
        rightIconSideBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightIconSideBarNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // The header back icon goes through onBackPressed, while imgBack at the top calls finish
        // directly.
        leftIconSideBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        leftIconSideBar.setBackgroundResource(R.drawable.back);

        // In Arabic the back arrow is mirrored horizontally so it points the other way for
        // right-to-left reading.
        if(PrefernceManager.getLanguage(mActivity).equals("ar")) {
            leftIconSideBar.setScaleX(-1);
            leftIconSideBar.setScaleY(1);
        }else{
            leftIconSideBar.setScaleX(1);
            leftIconSideBar.setScaleY(1);
        }
    }

    /**
     * Requests one page for the stored patient id. The result is appended to
     * visitHistoryModelArrayList. A reply that cannot be handled shows an error toast; other
     * failures change nothing on screen.
     */
    public void getVisitHistory(int count) {

        try {
            // The query carries the patient id stored in preferences and the row offset; the reply
            // arrives later through the listener, and any exception raised while building or
            // starting the request is swallowed by the outer catch.
            InternetManager internetManager = new InternetManager("https://api.patientportal.example/api/Patient/VisitHistoryList" + "?PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + count);
            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    try {

                        // The reply must be a JSON array; any other text throws here and falls to
                        // the catch, which shows the error toast.
                        JSONArray visitArray = new JSONArray(result);
                        // An empty list means this reply answers the onResume request, because
                        // that call always starts from a new list.
                        if (visitHistoryModelArrayList.isEmpty()) {
                            // An empty first page shows the no-record layout, hides the list and
                            // hides the action bar.
                            if (visitArray.length() == 0) {
                                scrollView2.setVisibility(View.VISIBLE);
                                lvVisit.setVisibility(View.GONE);
                                //no record
                                getSupportActionBar().hide();
                            } else {
                                lvVisit.setVisibility(View.VISIBLE);
                                scrollView2.setVisibility(View.GONE);
                                getSupportActionBar().show();
                                for (int i = 0; i < visitArray.length(); i++) {
                                    JSONObject jsonObject1 = visitArray.getJSONObject(i);
                                    visitHistoryModelArrayList.add(getModelVisitHistory(jsonObject1));
                                }
                                // Assigned, not added, because this is the first page: a reply of
                                // 20 rows sets loadedCount to 20, so the next tap sends count=20.
                                loadedCount = visitArray.length();
                                // A full page of at least 20 rows is taken to mean more rows may
                                // exist; a shorter page hides the button.
                                if (loadedCount >= 20) {
                                    //have more data
                                    txtLoadMore.setVisibility(View.VISIBLE);
                                } else {
                                    txtLoadMore.setVisibility(View.GONE);
                                }
                                visitHistoryAdapter = new VisitHistoryAdapter(mActivity, visitHistoryModelArrayList);
                                lvVisit.setAdapter(visitHistoryAdapter);
                            }
                        } else {
                            // Later pages are appended, and even an empty later page keeps the
                            // list visible, leaves loadedCount unchanged and hides load more.
                            lvVisit.setVisibility(View.VISIBLE);
                            scrollView2.setVisibility(View.GONE);
                            getSupportActionBar().show();
                            for (int i = 0; i < visitArray.length(); i++) {
                                JSONObject jsonObject1 = visitArray.getJSONObject(i);
                                visitHistoryModelArrayList.add(getModelVisitHistory(jsonObject1));
                            }
                            // Example: after a first page of 20 rows, a page of 7 makes
                            // loadedCount 27 and hides the button, since 7 is under 20.
                            loadedCount += visitArray.length();
                            if (visitArray.length() >= 20) {
                                //have more data
                                txtLoadMore.setVisibility(View.VISIBLE);
                            } else {
                                txtLoadMore.setVisibility(View.GONE);
                            }
                            visitHistoryAdapter = new VisitHistoryAdapter(mActivity, visitHistoryModelArrayList);
                            lvVisit.setAdapter(visitHistoryAdapter);
                            //adapter set
                        }
                    } catch (Exception e) {
                        // Shown for malformed JSON or any exception thrown while the page is
                        // applied to the views.
                        Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void responseFailure(String result) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Each key is read with optString, so a missing key gives an empty string. Errors inside are
     * caught, and a model is always returned, possibly only partly filled.
     */
    private VisitHistoryModel getModelVisitHistory(JSONObject jsonObject) {

        try {
            investigationsModelArrayList = new ArrayList<>();
            prescriptionModelArrayList = new ArrayList<>();
            visitHistoryModel = new VisitHistoryModel();
            visitHistoryModel.setPatientVisitHistoryId(jsonObject.optString("PatientVisitHistoryId"));
            visitHistoryModel.setPatientRecordId(jsonObject.optString("PatientRecordId"));
            visitHistoryModel.setCreatedBy(jsonObject.optString("CreatedBy"));
            visitHistoryModel.setCreatedTypeId(jsonObject.optString("CreatedTypeId"));
            visitHistoryModel.setCreatedByName(jsonObject.optString("CreatedByName"));
            visitHistoryModel.setVisitPurpose(jsonObject.optString("VisitPurpose"));
            visitHistoryModel.setPatientFindings(jsonObject.optString("PatientFindings"));
            visitHistoryModel.setDiagnosis(jsonObject.optString("Diagnosis"));
            visitHistoryModel.setSignatureImage(jsonObject.optString("SignatureImage"));
            visitHistoryModel.setDescription(jsonObject.optString("Description"));
            // If the date does not match the expected pattern, the ParseException jumps to the
            // outer catch, so provider, investigations and medication are never read for this
            // visit.
            String date = gmodifyDateLayout(jsonObject.optString("CreatedDate"));
            visitHistoryModel.setCreatedDate(date);
            // Provider is optional: if it is missing or not an object, the four provider fields
            // stay unset and parsing goes on.
            try {
                JSONObject jsonObjectProvider = jsonObject.getJSONObject("Provider");
                visitHistoryModel.setName(jsonObjectProvider.optString("Name"));
                visitHistoryModel.setPhoneNumber(jsonObjectProvider.optString("PhoneNumber"));
                visitHistoryModel.setLicenceNumber(jsonObjectProvider.optString("LicenceNumber"));
                visitHistoryModel.setAddress(jsonObjectProvider.optString("Address"));
            } catch (Exception e) {

            }
            // Investigations are optional as well; a missing or unparsable field leaves the model
            // without an investigations list, while the medication list is still read.
            try {
                JSONArray investigationArray = new JSONArray(jsonObject.getString("PatientVisitInvestigations"));
                for (int i = 0; i < investigationArray.length(); i++) {
                    JSONObject jsonObjectInvestigations = investigationArray.getJSONObject(i);
                    investigationsModelArrayList.add(getModelInvestigations(jsonObjectInvestigations));
                }
                visitHistoryModel.setInvestigationsModelArrayList(investigationsModelArrayList);
            } catch (Exception e) {

            }
            // Medication is not guarded separately: if it is missing or not an array, the outer
            // catch returns the model with investigations set but no prescription list.
            JSONArray prescriptionArray = new JSONArray(jsonObject.getString("Medication"));
            for (int i = 0; i < prescriptionArray.length(); i++) {
                JSONObject jsonObjectPrescription = prescriptionArray.getJSONObject(i);
                prescriptionModelArrayList.add(getModelPrescription(jsonObjectPrescription));
            }
            visitHistoryModel.setPrescriptionModelArrayList(prescriptionModelArrayList);
        } catch (Exception e) {

        }
        return visitHistoryModel;
    }

    /**
     * Copies the investigation fields one by one. A date that fails to parse leaves only mdate
     * unset; the other fields keep their values.
     */
    private InvestigationsModel getModelInvestigations(JSONObject jsonObjectInvestigations) {
        InvestigationsModel investigationsModel = new InvestigationsModel();
        investigationsModel.setMcategoryid(jsonObjectInvestigations.optString("InvestigationCategoryId"));
        investigationsModel.setMinvestigations(jsonObjectInvestigations.optString("Investigations"));
        investigationsModel.setmRecordID(jsonObjectInvestigations.optString("PatientVisitHistoryId"));
        investigationsModel.setMcategoryName(jsonObjectInvestigations.optString("InvestigationCategory"));
        investigationsModel.setMinvestigationsid(jsonObjectInvestigations.optString("PatientVisitInvestigationsId"));
        investigationsModel.setMremark(jsonObjectInvestigations.optString("Remarks"));
        try {
            String date = gmodifyDateLayout(jsonObjectInvestigations.optString("CreatedDate"));
            investigationsModel.setMdate(date);
        } catch (Exception e) {

        }
        return investigationsModel;
    }


    /**
     * A flat field copy; each missing key becomes an empty string through optString, and the dates
     * are stored as received, without reformatting.
     */
    private PrescriptionModel getModelPrescription(JSONObject jsonObjectPrescription) {
        PrescriptionModel prescriptionModel = new PrescriptionModel();
        prescriptionModel.setMedicationId(jsonObjectPrescription.optString("MedicationId"));
        prescriptionModel.setUserId(jsonObjectPrescription.optString("UserId"));
        prescriptionModel.setMedicineName(jsonObjectPrescription.optString("MedicineName"));
        prescriptionModel.setIllness(jsonObjectPrescription.optString("Illness"));
        prescriptionModel.setMedicineForm(jsonObjectPrescription.optString("MedicineForm"));
        prescriptionModel.setMedicineStrength(jsonObjectPrescription.optString("MedicineStrength"));
        prescriptionModel.setMedicineTaking(jsonObjectPrescription.optString("MedicineTaking"));
        prescriptionModel.setQuantity(jsonObjectPrescription.optString("Quantity"));
        prescriptionModel.setMedicineWhen(jsonObjectPrescription.optString("MedicineWhen"));
        prescriptionModel.setStartDate(jsonObjectPrescription.optString("StartDate"));
        prescriptionModel.setEndDate(jsonObjectPrescription.optString("EndDate"));
        prescriptionModel.setLongTerm(jsonObjectPrescription.optString("LongTerm"));
        prescriptionModel.setGeneralInstruction(jsonObjectPrescription.optString("GeneralInstruction"));
        prescriptionModel.setMedicineStrengthForm(jsonObjectPrescription.optString("MedicineStrengthForm"));
        prescriptionModel.setQuantityForm(jsonObjectPrescription.optString("QuantityForm"));
        prescriptionModel.setBusinessType(jsonObjectPrescription.optString("BusinessType"));
        prescriptionModel.setHospitalName(jsonObjectPrescription.optString("HospitalName"));
        prescriptionModel.setType(jsonObjectPrescription.optString("Type"));
        prescriptionModel.setImage(jsonObjectPrescription.optString("Image"));
        return prescriptionModel;
    }

    /**
     * Turns a timestamp in yyyy-MM-dd'T'HH:mm:ss form into dd/MM/yyyy. Both formats use the
     * default time zone, so the day does not shift. Trailing text after the seconds is ignored by
     * parse, but a string that does not start with this pattern throws ParseException to the
     * caller.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("dd/MM/yyyy").format(date);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and each time the screen comes back, so the list is reloaded from
        // the start each time; with no connection only a toast is shown and the current list
        // stays.
        if (Utils.checkInternetConnection(mActivity)) {
            // A new empty list makes the reply take the first-page branch, which resets
            // loadedCount from the page size instead of adding to the old total.
            visitHistoryModelArrayList = new ArrayList<>();
            getVisitHistory(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
