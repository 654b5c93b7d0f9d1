/*
 * Exercises the visit history screens against one fixture of two visits: the first carries
 * provider, notes, one treatment, one investigation and two Medication entries, the second only a
 * date and provider. Helpers follow the app's own path from list to visit to item by tapping rows
 * and starting each screen from the intent the previous one fired. The discharge summary list
 * reads the same visit history request, so its tests share the fixture and the paging helper. That
 * helper checks the count sent by each Load More.
 */
package com.belvalin.patient.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.CommenWebView;
import com.belvalin.patient.activities.dischargesummary.DischargesummaryList;
import com.belvalin.patient.activities.medication.MedicationListActivity;
import com.belvalin.patient.activities.visithistory.EditCaseFileActivity;
import com.belvalin.patient.activities.visithistory.InverstigationDetailView;
import com.belvalin.patient.activities.visithistory.PrescriptionDetailView;
import com.belvalin.patient.activities.visithistory.VisitHistory;
import com.belvalin.patient.activities.visithistory.VisitHistoryList;

import org.junit.Test;

/** Visit history: the visits, one visit, its prescription, investigation, case file. */
public class VisitHistoryTest extends HealthScreens {

    /**
     * The first visit's two Medication entries must split across the visit screen: the asserts
     * expect one prescription and one case file. Several fields hold the string "null" rather than
     * JSON null.
     */
    private static final String VISITS = "[{\"PatientVisitHistoryId\":\"4\",\"PatientRecordId\":\"42\",\"CreatedTypeId\":\"2\","
            + "\"CreatedByName\":\"Dr Shah\",\"VisitPurpose\":\"Check-up\",\"PatientFindings\":\"Mild fever\",\"Diagnosis\":\"Flu\","
            + "\"CreatedDate\":\"2024-05-06T10:00:00\",\"Provider\":{\"Name\":\"Dr Shah\",\"PhoneNumber\":\"5550100\",\"LicenceNumber\":\"LN-7\",\"Address\":\"Main St\"},"
            + "\"PatientVisitTreatments\":[{\"TreatmentCategoryId\":\"1\",\"Category\":\"Rest\"}],"
            + "\"PatientVisitInvestigations\":[{\"InvestigationCategory\":\"Blood\",\"Investigations\":\"CBC\",\"Remarks\":\"Fasting\",\"CreatedDate\":\"2024-05-06T10:00:00\"}],"
            + "\"Medication\":[{\"MedicationId\":\"31\",\"MedicineName\":\"Paracetamol\",\"Illness\":\"Fever\",\"MedicineForm\":\"Tablet\",\"MedicineStrength\":\"500\","
            + "\"StartDate\":\"2024-05-06T00:00:00\",\"EndDate\":\"2024-05-10T00:00:00\",\"GeneralInstruction\":\"null\",\"Quantity\":\"1\",\"LongTerm\":\"false\","
            + "\"BusinessType\":\"null\",\"HospitalName\":\"null\",\"Image\":\"null\"},"
            + "{\"MedicationId\":\"32\",\"MedicineName\":\"Case notes\",\"BusinessType\":\"Clinic\",\"HospitalName\":\"City\",\"Image\":\"Assets/Case/notes 1.png\"}]},"
            + "{\"PatientVisitHistoryId\":\"5\",\"CreatedTypeId\":\"1\",\"CreatedDate\":\"2024-06-01T09:00:00\",\"Provider\":{\"Name\":\"Dr Roe\"}}]";

    private VisitHistoryList list() {
        backend.reply("GET", "/api/Patient/VisitHistoryList", VISITS);
        // Reached from the health menu with argument 2; the stub always returns both fixture
        // visits.
        return start(VisitHistoryList.class, fromHealthMenu(2));
    }

    private VisitHistory visit() {
        // Opens row 0, visit 4, which holds all the detail the later tests read.
        return start(VisitHistory.class, tapRow(list(), R.id.lstMenus, 0));
    }

    /** Taps row i of one of the visit's lists. */
    private static Intent tapItem(VisitHistory visit, int listId, int i) {
        ListView rows = visit.findViewById(listId);
        // Fires the list's item-click listener with position and id both i and no row view.
        rows.performItemClick(null, i, i);
        return next(visit);
    }

    @Test
    public void listShowsTheVisitsOfThePatient() {
        VisitHistoryList list = list();
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        // The list is asked for by PatientRecordId, which must carry the signed-in user's id.
        assertEquals(USER, backend.last("GET", "/api/Patient/VisitHistoryList").params().get("PatientRecordId"));
    }

    @Test
    public void aVisitShowsItsProviderNotesAndLists() {
        VisitHistory visit = visit();
        assertEquals("Dr Shah", text(visit, R.id.txtDocName));
        assertEquals("Check-up", text(visit, R.id.txtPurpose));
        // CreatedDate 2024-05-06T10:00:00 is shown as month-day-year without the time, 05-06-2024.
        assertEquals("05-06-2024", text(visit, R.id.txtApptDate));
        assertEquals(1, ((ListView) visit.findViewById(R.id.lvTreatments)).getAdapter().getCount());
        assertEquals(1, ((ListView) visit.findViewById(R.id.lvPrescriptions)).getAdapter().getCount());
        assertEquals(1, ((ListView) visit.findViewById(R.id.lvCaseFiles)).getAdapter().getCount());
    }

    @Test
    public void aVisitWithoutModelCloses() {
        // Only an encounter number and no visit data in the intent: the screen must close and
        // toast rather than show an empty visit.
        VisitHistory visit = start(VisitHistory.class, intent(VisitHistory.class).putExtra("Encounter_no", "4"));
        assertEquals(true, visit.isFinishing());
        assertEquals(string(R.string.vh_no_visit), toast());
    }

    @Test
    public void aPrescriptionOfTheVisitShowsItsDetails() {
        PrescriptionDetailView detail = start(PrescriptionDetailView.class, tapItem(visit(), R.id.lvPrescriptions, 0));
        assertEquals("Paracetamol", text(detail, R.id.edtMedicineName));
        assertEquals("Tablet", text(detail, R.id.spnForm));
        // This screen uses day/month/year: start date 2024-05-06 appears as 06/05/2024, unlike the
        // visit screen's 05-06-2024.
        assertEquals("06/05/2024", text(detail, R.id.edtStartDate));
        // GeneralInstruction holds the string "null", which must display as an empty note.
        assertEquals("", text(detail, R.id.edtNote));
    }

    @Test
    public void anInvestigationOfTheVisitShowsItsDetails() {
        InverstigationDetailView detail = start(InverstigationDetailView.class, tapItem(visit(), R.id.lvInvestigations, 0));
        assertEquals("CBC", text(detail, R.id.edtInvers));
        assertEquals("Fasting", text(detail, R.id.edttxtRemark));
        // The category lands in the txtSearch field and the investigations text in edtInvers.
        assertEquals("Blood", text(detail, R.id.txtSearch));
    }

    @Test
    public void aCaseFileOfTheVisitOpensItsPicture() {
        EditCaseFileActivity file = start(EditCaseFileActivity.class, tapItem(visit(), R.id.lvCaseFiles, 0));
        assertEquals("Case notes", text(file, R.id.edtMedicineName));
        click(file, R.id.imgBanner);
        // Tapping the picture starts the shared web view screen.
        Intent shown = next(file);
        assertEquals(CommenWebView.class.getName(), shown.getComponent().getClassName());
        CommenWebView web = start(CommenWebView.class, shown);
        WebView page = web.findViewById(R.id.webView);
        // The expected address is the API host followed by the Image path exactly as stored, with
        // its space left unencoded.
        assertEquals("https://patient-api.example/Assets/Case/notes 1.png", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theVisitIconListsOnlyThatVisitsMedications() {
        backend.reply("GET", "/api/Settings/MedicationList", "[{\"MedicationId\":\"21\",\"MedicineName\":\"Metformin\",\"Illness\":\"null\",\"PatientVisitHistoryId\":\"4\"},"
                + "{\"MedicationId\":\"22\",\"MedicineName\":\"Insulin\",\"Illness\":\"null\",\"PatientVisitHistoryId\":\"5\"}]");
        VisitHistoryList list = list();
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        // getView builds a fresh row for position 0, visit 4, and clicking its icon must start the
        // medication list.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.imgIcon).performClick();
        MedicationListActivity meds = start(MedicationListActivity.class, next(list));
        ListView medRows = meds.findViewById(R.id.lstMenus);
        waitFor(() -> medRows.getAdapter() != null);
        // Of the two stubbed medications, only the one tagged with visit 4 remains.
        assertEquals(1, medRows.getAdapter().getCount());
    }

    @Test
    public void dischargeSummariesListTheVisits() {
        backend.reply("GET", "/api/Patient/VisitHistoryList", VISITS);
        DischargesummaryList list = start(DischargesummaryList.class);
        ListView rows = list.findViewById(R.id.lstMenus);
        // The discharge list is started directly and loads the visits itself, so the test waits
        // for the request before the adapter.
        waitFor(() -> backend.last("GET", "/api/Patient/VisitHistoryList") != null);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
    }

    /** A full page of 20 visits, each with `fields` after its id, as the visit history list returns it. */
    private static String fullPage(String fields) {
        // Builds 20 visits with ids 100 to 119, joined by commas. Fields are appended straight
        // after CreatedDate, so a non-empty value must begin with its own comma.
        StringBuilder page = new StringBuilder("[");
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"PatientVisitHistoryId\":\"").append(100 + i)
                    .append("\",\"CreatedDate\":\"2024-05-06T10:00:00\"").append(fields).append("}");
        }
        return page.append("]").toString();
    }

    /** Load More twice on a list that shows a full page: the second request asks after the 40 rows listed. */
    private void assertLoadMoreAsksAfterEveryRow(Activity list) {
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 20);
        click(list, R.id.txtLoadMore);
        waitFor(() -> rows.getAdapter().getCount() == 40);
        click(list, R.id.txtLoadMore);
        waitFor(() -> rows.getAdapter().getCount() == 60);
        // Each Load More gets the same 20-row reply, so rows go 20, 40, 60. The second request,
        // made while 40 rows were shown, must send count=40.
        assertEquals("40", backend.last("GET", "/api/Patient/VisitHistoryList").params().get("count"));
    }

    @Test
    public void dischargeSummariesLoadMoreAsksAfterEveryRowLoaded() {
        // With an empty fields string, each visit has only an id and a date.
        backend.reply("GET", "/api/Patient/VisitHistoryList", fullPage(""));
        assertLoadMoreAsksAfterEveryRow(start(DischargesummaryList.class));
    }

    @Test
    public void loadMoreAsksAfterEveryVisitListed() {
        // Here each visit also has a Provider object; the same counts are expected.
        backend.reply("GET", "/api/Patient/VisitHistoryList", fullPage(",\"Provider\":{\"Name\":\"Dr Shah\"}"));
        assertLoadMoreAsksAfterEveryRow(start(VisitHistoryList.class, fromHealthMenu(2)));
    }
}
