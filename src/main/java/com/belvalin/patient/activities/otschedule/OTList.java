/*
 * Shows the visit history for the patient record id stored in preferences, as a paged list.
 * onResume clears the shared list and requests the first page with count 0. Each JSON array that
 * comes back is turned, entry by entry, into a VisitHistoryModel carrying its provider,
 * investigations and prescriptions. Those entries are appended to the shared list and shown
 * through a fresh VisitHistoryAdapter. Load more asks for the next page with count set to the
 * entries already held, and it is shown only after a page of 20 or more. An empty first page swaps
 * the list for scrollView2 and hides the action bar.
 */
package com.belvalin.patient.activities.otschedule;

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

public class OTList extends AppCompatActivity implements APIConstants, JsonTagConstants {

    /**
     * Context handed to the network call and the adapter; it is set in onCreate, which runs before
     * onResume makes the first request.
     */
    Activity mActivity;

    private ImageView imgBack;
    ImageView imgBanner;
    private TextView txtLoadMore;
    private ListView lvVisit;
    private RelativeLayout scrollView2,relBtn;
    /**
     * Number of entries in the most recently received page, not a running total. It is 0 until the
     * first response and decides whether Load more is shown.
     */
    private int pageSize = 0;

    private TextView mTitleTextView;
    TextView textAdd,textBannerText;
    private VisitHistoryAdapter adapter;

    /**
     * Reassigned on every getModelVisitHistory call; the list keeps each returned instance, so
     * this field holds only the last built entry.
     */
    VisitHistoryModel model;
    /**
     * Every entry loaded since the last onResume, in page order; its size is the offset for the
     * next page and its emptiness tells a first page from a Load more page.
     */
    private ArrayList<VisitHistoryModel> visithistoryList;

    /**
     * Replaced with fresh lists at the start of each getModelVisitHistory call, so each visit gets
     * its own investigations and prescriptions lists instead of sharing one.
     */
    private ArrayList<InvestigationsModel> investigationsModels;
    private ArrayList<PrescriptionModel> prescriptionModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = this;

        // inti only wires views and click handlers; the first request is made in onResume, which
        // follows onCreate.
        inti();
        setActionBar();

    }


    public void inti() {

        mTitleTextView = findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.visithistorylist));

        imgBack = findViewById(R.id.imgback);
        txtLoadMore = findViewById(R.id.txtLoadMore);
        lvVisit = findViewById(R.id.lstMenus);
        scrollView2 = findViewById(R.id.scrollView2);
        relBtn = findViewById(R.id.relBtn);
        // The button row stays hidden on this screen.
        relBtn.setVisibility(View.GONE);

        // Starts empty, so a Load more tap before any response sends count 0; onResume replaces
        // this list again.
        visithistoryList = new ArrayList<>();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        textAdd = findViewById(R.id.textAdd);
        textBannerText = findViewById(R.id.textBannerText);

        textAdd.setText(getString(R.string.visithistory_hint));

        textBannerText.setText(getString(R.string.visithistorylist));

        // Requests another page, passing the number of entries already loaded as count.
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVisitHistory(visithistoryList.size());
            }
        });

        imgBanner = findViewById(R.id.imgBanner);

    }

    public void setActionBar() {

    }

    /**
     * Fetches one page that starts after count entries and renders the grown list. responseFailure
     * and both catch blocks are empty, so a failed request or an unparsable reply leaves the
     * screen as it was.
     */
    public void getVisitHistory(int count) {
        try {

            // The patient record id is read from preferences on every call; count is the offset,
            // e.g. 20 after one full page, 40 after two.
            String url = "https://api.clinicportal.example/api/Patient/VisitHistoryList?PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + count;
            new InternetManager(url)
                    .getResponse(mActivity, new InternetManager.ResponseListener() {
                        @Override
                        public void responseSuccess(String result) {
                            try {
                                JSONArray jsonArray = new JSONArray(result);
                                // An empty list means this is the first page since onResume;
                                // otherwise the page is appended to rows already shown.
                                if (visithistoryList.isEmpty()) {

                                    // No visits at all: scrollView2 takes the list's place and the
                                    // action bar is hidden.
                                    if (jsonArray.length() == 0) {
                                        scrollView2.setVisibility(View.VISIBLE);
                                        lvVisit.setVisibility(View.GONE);
                                        getSupportActionBar().hide();
                                    } else {

                                        lvVisit.setVisibility(View.VISIBLE);
                                        scrollView2.setVisibility(View.GONE);
                                        getSupportActionBar().show();

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonobj = jsonArray.getJSONObject(i);
                                            visithistoryList.add(getModelVisitHistory(jsonobj));
                                        }

                                        // Example: a page of 20 gives pageSize 20 and shows Load
                                        // more; a page of 7 gives pageSize 7 and hides it.
                                        pageSize = jsonArray.length();

                                        // a full page of 20 means more entries may follow
                                        if (pageSize >= 20) {
                                            txtLoadMore.setVisibility(View.VISIBLE);
                                        } else {
                                            txtLoadMore.setVisibility(View.GONE);
                                        }

                                        // A new adapter over the whole list replaces any earlier
                                        // one, so every row is rebound, not just the new page.
                                        adapter = new VisitHistoryAdapter(mActivity, visithistoryList);
                                        lvVisit.setAdapter(adapter);

                                    }

                                } else {

                                    // Load more branch: the list stays visible even for an empty
                                    // page, which gives pageSize 0 and so hides Load more.
                                    lvVisit.setVisibility(View.VISIBLE);
                                    scrollView2.setVisibility(View.GONE);
                                    getSupportActionBar().show();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonobj = jsonArray.getJSONObject(i);
                                        visithistoryList.add(getModelVisitHistory(jsonobj));
                                    }

                                    pageSize = jsonArray.length();

                                    if (pageSize >= 20) {
                                        txtLoadMore.setVisibility(View.VISIBLE);
                                    } else {
                                        txtLoadMore.setVisibility(View.GONE);
                                    }

                                    // Same rebuild as the first page, now covering old and new
                                    // entries, e.g. 20 + 7 = 27 rows.
                                    adapter = new VisitHistoryAdapter(mActivity, visithistoryList);
                                    lvVisit.setAdapter(adapter);
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void responseFailure(String failureMsg) {

                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Builds one visit entry into the shared model field and the two shared lists; optString
     * yields an empty string for any missing key. Provider, investigations and the date each sit
     * in their own try, so a missing one skips only that part. Medication is read in the outer
     * try, so a missing or malformed Medication value leaves prescriptions unset but keeps every
     * field set before it. The model is returned in every case.
     */
    private VisitHistoryModel getModelVisitHistory(JSONObject jsonObject) {
        JSONObject jsonobj=null;
        try {
            investigationsModels = new ArrayList<>();
            prescriptionModels = new ArrayList<>();
            model = new VisitHistoryModel();
            model.setPatientVisitHistoryId(jsonObject.optString("PatientVisitHistoryId"));
            model.setPatientRecordId(jsonObject.optString("PatientRecordId"));
            model.setCreatedBy(jsonObject.optString("CreatedBy"));
            model.setCreatedTypeId(jsonObject.optString("CreatedTypeId"));
            model.setCreatedByName(jsonObject.optString("CreatedByName"));
            model.setVisitPurpose(jsonObject.optString("VisitPurpose"));
            model.setPatientFindings(jsonObject.optString("PatientFindings"));
            model.setDiagnosis(jsonObject.optString("Diagnosis"));
            model.setSignatureImage(jsonObject.optString("SignatureImage"));
            model.setDescription(jsonObject.optString("Description"));
            // A CreatedDate that does not parse only leaves the created date unset.
            try {
                String date = jsonObject.optString("CreatedDate");
                String Gmdate = gmodifyDateLayout(date);
                model.setCreatedDate(Gmdate);
            } catch (Exception e) {
            }
            try {
                // getJSONObject throws when Provider is absent or not an object, which skips only
                // the four provider fields.
                jsonobj= jsonObject.getJSONObject("Provider");
                model.setName(jsonobj.optString("Name"));
                model.setPhoneNumber(jsonobj.optString("PhoneNumber"));
                model.setLicenceNumber(jsonobj.optString("LicenceNumber"));
                model.setAddress(jsonobj.optString("Address"));
            } catch (Exception e) {
            }
            try {
                // getString yields the value's JSON text, which is parsed again, so either a
                // nested array or a string holding array text is read.
                JSONArray investigationsArray = new JSONArray(jsonObject.getString("PatientVisitInvestigations"));
                for (int i = 0; i < investigationsArray.length(); i++) {
                    JSONObject obj = investigationsArray.getJSONObject(i);
                    investigationsModels.add(getModelInvestigations(obj));
                }
                // Attached only when every element parsed; a non-object element throws first and
                // leaves the model without investigations.
                model.setInvestigationsModelArrayList(investigationsModels);
            } catch (Exception e) {
            }
            // Outside any inner try: a failure here goes to the outer catch and skips
            // setPrescriptionModelArrayList.
            JSONArray medicationArray = new JSONArray(jsonObject.getString("Medication"));
            for (int i = 0; i < medicationArray.length(); i++) {
                JSONObject obj = medicationArray.getJSONObject(i);
                prescriptionModels.add(getModelPrescription(obj));
            }
            model.setPrescriptionModelArrayList(prescriptionModels);
        } catch (Exception e) {
        }

        return model;
    }

    /**
     * Maps one investigation object to a model with missing keys as empty strings. A CreatedDate
     * that is absent or in another layout leaves the date unset, since parsing an empty or
     * different string throws ParseException, which is caught here.
     */
    private InvestigationsModel getModelInvestigations(JSONObject jsonObject) {
        InvestigationsModel model = new InvestigationsModel();
        model.setMcategoryid(jsonObject.optString("InvestigationCategoryId"));
        model.setMinvestigations(jsonObject.optString("Investigations"));
        model.setmRecordID(jsonObject.optString("PatientVisitHistoryId"));
        model.setMcategoryName(jsonObject.optString("InvestigationCategory"));
        model.setMinvestigationsid(jsonObject.optString("PatientVisitInvestigationsId"));
        model.setMremark(jsonObject.optString("Remarks"));

        try {
            String labdate = jsonObject.optString("CreatedDate");
            String gmDate = gmodifyDateLayout(labdate);
            model.setMdate(gmDate);
        } catch (Exception e) {
        }
        return model;

    }

    /**
     * Copies each medication key as text; StartDate and EndDate are stored as received, without
     * the conversion applied to visit and investigation dates.
     */
    private PrescriptionModel getModelPrescription(JSONObject jsonObject) {

        PrescriptionModel model = new PrescriptionModel();
        model.setMedicationId(jsonObject.optString("MedicationId"));
        model.setUserId(jsonObject.optString("UserId"));
        model.setMedicineName(jsonObject.optString("MedicineName"));
        model.setIllness(jsonObject.optString("Illness"));
        model.setMedicineForm(jsonObject.optString("MedicineForm"));
        model.setMedicineStrength(jsonObject.optString("MedicineStrength"));
        model.setMedicineTaking(jsonObject.optString("MedicineTaking"));
        model.setQuantity(jsonObject.optString("Quantity"));
        model.setMedicineWhen(jsonObject.optString("MedicineWhen"));
        model.setStartDate(jsonObject.optString("StartDate"));
        model.setEndDate(jsonObject.optString("EndDate"));
        model.setLongTerm(jsonObject.optString("LongTerm"));
        model.setGeneralInstruction(jsonObject.optString("GeneralInstruction"));
        model.setMedicineStrengthForm(jsonObject.optString("MedicineStrengthForm"));
        model.setQuantityForm(jsonObject.optString("QuantityForm"));
        model.setBusinessType(jsonObject.optString("BusinessType"));
        model.setHospitalName(jsonObject.optString("HospitalName"));
        model.setType(jsonObject.optString("Type"));
        model.setImage(jsonObject.optString("Image"));
        return model;
    }

    /**
     * Converts a timestamp in year-month-day, 'T', hour:minute:second form to day/month/year,
     * dropping the time. parse reads only as much text as the pattern needs, so anything after the
     * seconds is ignored; text that does not match throws ParseException to the caller. Both
     * formatters use the device's default time zone, so the calendar day is kept as written.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(date);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a connection only a toast is shown, and the rows from before stay on screen.
        if (Utils.checkInternetConnection(mActivity)) {
            // Resetting before the request makes the reply take the first-page branch and keeps
            // rows from an earlier visit to this screen from being appended again.
            visithistoryList = new ArrayList<>();
            getVisitHistory(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

}
