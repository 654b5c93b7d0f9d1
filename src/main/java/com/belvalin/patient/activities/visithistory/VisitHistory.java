/*
 * The visit is shown entirely from the serialized model, with no network call. onCreate reads the
 * model, quits with a message when it is missing, and only then binds and fills the views. Every
 * value passes through clean, so null and the text "null" count as empty. An empty field then
 * hides either itself or its whole section, which is the view's parent. The medications are split
 * in two by whether an entry carries a file, and each list is stretched to its full height because
 * it sits inside the page's scroll view.
 */
package com.belvalin.patient.activities.visithistory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.InvestigationsAdapter;
import com.belvalin.patient.adapters.PrescriptionAdapter;
import com.belvalin.patient.adapters.TreatmentAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.InvestigationsModel;
import com.belvalin.patient.models.PrescriptionModel;
import com.belvalin.patient.models.TreatmentModel;
import com.belvalin.patient.models.VisitHistoryModel;

import java.util.ArrayList;

/**
 * One past visit, opened from a row of the visit list with the VisitHistoryModel in the "model"
 * extra (and its id as "Encounter_no"). It shows the provider, the visit's notes, and lists of its
 * treatments, investigations, medications and case files; an investigation opens
 * InverstigationDetailView, a medication PrescriptionDetailView, and a medication that carries a
 * file (its Image) EditCaseFileActivity.
 */
public class VisitHistory extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    /**
     * This is null only when the extra is missing or absent. onCreate returns before any view is
     * bound in that case, so every later method can rely on it being set.
     */
    private VisitHistoryModel model;
    /**
     * All of these are bound in initialiseUI, which runs only after the model check has passed.
     */
    private TextView txtDocName, txtLicence, txtPhone, txtAddress, txtDate, txtPurpose, txtSymptoms,
            txtFindings, txtDiagnosis, txtNotes, txtFollowup;
    private ListView lvTreatments, lvInvestigations, lvPrescriptions, lvCaseFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visithistory);
        mActivity = VisitHistory.this;
        // This runs before the model check, so the header is already set up even on the path that
        // finishes immediately.
        setActionBar();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getSerializable returns null for a missing key, which leads to the toast and finish
            // below.
            model = (VisitHistoryModel) extras.getSerializable("model");
        }
        if (model == null) {
            Toast.makeText(mActivity, getString(R.string.vh_no_visit), Toast.LENGTH_LONG).show();
            // Calling finish does not end this method, so the return right after it is what keeps
            // initialiseUI and setValues from running with a null model.
            finish();
            return;
        }
        initialiseUI();
        setValues();
    }

    private void initialiseUI() {
        txtDocName = findViewById(R.id.txtDocName);
        txtLicence = findViewById(R.id.txtlic);
        txtPhone = findViewById(R.id.txtPhone);
        txtAddress = findViewById(R.id.txtAddress);
        txtDate = findViewById(R.id.txtApptDate);
        txtPurpose = findViewById(R.id.txtPurpose);
        txtSymptoms = findViewById(R.id.txtSymptoms);
        txtFindings = findViewById(R.id.txtFindings);
        txtDiagnosis = findViewById(R.id.txtDiagnosis);
        txtNotes = findViewById(R.id.txtNotes);
        txtFollowup = findViewById(R.id.txtFollowup);
        lvTreatments = findViewById(R.id.lvTreatments);
        lvInvestigations = findViewById(R.id.lvInvestigations);
        lvPrescriptions = findViewById(R.id.lvPrescriptions);
        lvCaseFiles = findViewById(R.id.lvCaseFiles);
    }

    private void setValues() {
        // The provider fields stay unset when the visit came without a Provider object.
        setText(txtDocName, model.getName());
        String licence = clean(model.getLicenceNumber());
        // For example, a licence of " null " cleans to "" and hides the line, while "A123" is
        // formatted into the vh_licence string.
        setText(txtLicence, licence.equals("") ? "" : getString(R.string.vh_licence, licence));
        setText(txtPhone, model.getPhoneNumber());
        setText(txtAddress, model.getAddress());
        // Hides the provider block only when it has nothing to show.
        if (txtDocName.getVisibility() == View.GONE && txtLicence.getVisibility() == View.GONE
                && txtPhone.getVisibility() == View.GONE && txtAddress.getVisibility() == View.GONE) {
            ((View) txtDocName.getParent()).setVisibility(View.GONE);
        }
        // setText has just made the phone visible only for a non-empty number, so the underline
        // and dial link appear only when there is something to dial.
        if (txtPhone.getVisibility() == View.VISIBLE) {
            txtPhone.setPaintFlags(txtPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the dialer with the number filled in; the user places the call.
                    String phone = PhoneNumberUtils.convertKeypadLettersToDigits(model.getPhoneNumber());
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // convertKeypadLettersToDigits maps keypad letters to digits, turning
                    // "1-800-FLOWERS" into "1-800-3569377". The raw model value is used here,
                    // which is non-empty because the view is visible.
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            });
        }

        // The list already turned CreatedDate into MM-dd-yyyy.
        setSection(txtDate, model.getCreatedDate());
        setSection(txtPurpose, model.getVisitPurpose());
        setSection(txtSymptoms, model.getFollowupNotes());
        setSection(txtFindings, model.getPatientFindings());
        setSection(txtDiagnosis, model.getDiagnosis());
        setSection(txtNotes, model.getDescription());
        String followup = clean(model.getFollowupDate());
        // Only non-empty values are parsed; an empty one goes straight to setSection, which hides
        // the follow-up section.
        if (!followup.equals("")) {
            try {
                followup = Utils.dateFormatConversion(followup, "yyyy-MM-dd'T'HH:mm:ss", "MM-dd-yyyy");
            } catch (Exception e) {
                // Shown as sent when it is not a server date-time.
            }
        }
        setSection(txtFollowup, followup);

        setTreatments();
        setInvestigations();
        setPrescriptions();
    }

    private void setTreatments() {
        ArrayList<TreatmentModel> treatments = model.getTreatmentModels();
        // A null or empty list hides the whole treatments section (the list's parent) and skips
        // creating an adapter.
        if (treatments == null || treatments.isEmpty()) {
            ((View) lvTreatments.getParent()).setVisibility(View.GONE);
            return;
        }
        showList(lvTreatments, new TreatmentAdapter(mActivity, treatments));
    }

    private void setInvestigations() {
        final ArrayList<InvestigationsModel> investigations = model.getInvestigationsModelArrayList();
        if (investigations == null || investigations.isEmpty()) {
            ((View) lvInvestigations.getParent()).setVisibility(View.GONE);
            return;
        }
        showList(lvInvestigations, new InvestigationsAdapter(mActivity, investigations));
        // The click listener is attached only when the list is shown. It reads from the same list
        // the adapter displays, so a row position always indexes the matching model.
        lvInvestigations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                b.putSerializable("model", investigations.get(position));
                Intent intent = new Intent(mActivity, InverstigationDetailView.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    /**
     * Splits the visit's medications: those that carry a file (Image) are case files and open
     * EditCaseFileActivity, the others open PrescriptionDetailView.
     */
    private void setPrescriptions() {
        final ArrayList<PrescriptionModel> prescriptions = new ArrayList<>();
        final ArrayList<PrescriptionModel> caseFiles = new ArrayList<>();
        ArrayList<PrescriptionModel> all = model.getPrescriptionModelArrayList();
        if (all != null) {
            for (PrescriptionModel prescription : all) {
                // Because clean treats a null or "null" Image as empty, such an entry stays in the
                // prescriptions list instead of becoming a case file.
                if (clean(prescription.getImage()).equals("")) {
                    prescriptions.add(prescription);
                } else {
                    caseFiles.add(prescription);
                }
            }
        }

        // Each of the two lists hides its own section independently. When the visit has a null or
        // empty medication list, both sections hide.
        if (prescriptions.isEmpty()) {
            ((View) lvPrescriptions.getParent()).setVisibility(View.GONE);
        } else {
            showList(lvPrescriptions, new PrescriptionAdapter(mActivity, prescriptions));
            lvPrescriptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle b = new Bundle();
                    b.putSerializable("model", prescriptions.get(position));
                    Intent intent = new Intent(mActivity, PrescriptionDetailView.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
        }

        // A visit whose medications all lack a file ends up with only the case-files section
        // hidden.
        if (caseFiles.isEmpty()) {
            ((View) lvCaseFiles.getParent()).setVisibility(View.GONE);
        } else {
            showList(lvCaseFiles, new PrescriptionAdapter(mActivity, caseFiles));
            lvCaseFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle b = new Bundle();
                    b.putSerializable("model", caseFiles.get(position));
                    Intent intent = new Intent(mActivity, EditCaseFileActivity.class);
                    // Type "1": the visit's Image is a path on the server, not Base64 image data.
                    intent.putExtra("type", "1");
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Sets the adapter and stretches the list to all its rows, as it sits inside the scroll view.
     */
    private void showList(ListView listView, BaseAdapter adapter) {
        listView.setAdapter(adapter);
        // This runs after setAdapter, so the rows used to size the list already exist.
        Utils.setListViewHeightBasedOnHeight(listView);
    }

    /**
     * Shows the value, or hides the whole section (label and value) when it is empty.
     */
    private void setSection(TextView value, String text) {
        String shown = clean(text);
        // The parent holds the section's label as well, so hiding it removes both label and value.
        // setText, by contrast, hides only the view itself.
        value.setText(shown);
        ((View) value.getParent()).setVisibility(shown.equals("") ? View.GONE : View.VISIBLE);
    }

    private void setText(TextView view, String text) {
        String shown = clean(text);
        view.setText(shown);
        // The provider lines use this, and setValues then checks their visibility to decide
        // whether to hide the whole provider block.
        view.setVisibility(shown.equals("") ? View.GONE : View.VISIBLE);
    }

    /**
     * The server's JSON nulls arrive as the text "null"; those and missing values become "".
     */
    private static String clean(String text) {
        // The value is trimmed before the comparison, so " NULL " also becomes "", and every other
        // value is returned trimmed.
        if (text == null || text.trim().equalsIgnoreCase("null")) {
            return "";
        }
        return text.trim();
    }

    public void setActionBar() {
        ImageView imgLeft = findViewById(R.id.imgleft);
        ImageView imgRight = findViewById(R.id.imgright);
        TextView headerTitle = findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        headerTitle.setText(getResources().getString(R.string.vh_title));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // For Arabic the back arrow is flipped to point toward the right-hand start edge.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }
}
