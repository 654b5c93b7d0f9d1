/*
 * Exercises the medication screens against canned backend replies. It covers the list and paging
 * for one visit, and the add and edit forms that post typed values. It also covers delete, the
 * e-prescription PDF written to the cache, and reminders stored in the local database and
 * scheduled as daily alarms. The last ones are ordering into the cart and opening a medication's
 * attached file. The helpers chain: edit() calls list(), which registers the list reply and opens
 * the list, then taps its first row, so every edit-based test works on medication 21. The reminder
 * tests rely on that row's dates and on the static date fields ReminderDialog exposes.
 */
package com.belvalin.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.CommenWebView;
import com.belvalin.patient.activities.dialog.ReminderDialog;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.medication.AddMedicationActivity;
import com.belvalin.patient.activities.medication.EditMedicationActivity;
import com.belvalin.patient.activities.medication.EditMedicationFileActivity;
import com.belvalin.patient.activities.medication.MedicationListActivity;
import com.belvalin.patient.activities.shopview.ShopCartActivity;
import com.belvalin.patient.alarm_schedule.AlarmReceiver;
import com.belvalin.patient.models.MedicationModel;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

/** Medications: Health → Medications, add, edit, delete, e-prescription PDF, reminders, order, file. */
public class MedicationsTest extends HealthScreens {

    /**
     * Two medications. Row 0 is a full record with Illness and CategoryId and feeds the edit,
     * print, reminder and order tests. Row 1 carries only a file, an Image path containing a
     * space, and its Illness is the text "null" rather than JSON null.
     */
    private static final String ROWS = "[{\"MedicationId\":\"21\",\"MedicineName\":\"Metformin\",\"Illness\":\"Diabetes\","
            + "\"MedicineForm\":\"Tablet\",\"MedicineStrength\":\"500\",\"MedicineStrengthForm\":\"mg\",\"MedicineTaking\":\"After food\","
            + "\"Quantity\":\"1\",\"QuantityForm\":\"Tablet\",\"MedicineWhen\":\"Twice a day\",\"StartDate\":\"2024-01-10T00:00:00\","
            + "\"EndDate\":\"2024-04-10T00:00:00\",\"LongTerm\":\"false\",\"GeneralInstruction\":\"With water\",\"CategoryId\":\"77\","
            + "\"BusinessType\":\"null\",\"HospitalName\":\"null\",\"Image\":\"\",\"PatientVisitHistoryId\":\"4\"},"
            + "{\"MedicationId\":\"22\",\"MedicineName\":\"Scan of label\",\"Illness\":\"null\",\"Image\":\"Image/label 1.jpg\","
            + "\"BusinessType\":\"Pharmacy\",\"HospitalName\":\"City\",\"PatientVisitHistoryId\":\"5\"}]";

    private MedicationListActivity list() {
        // Registered before start because the list requests it as it opens.
        backend.reply("GET", "/api/Settings/MedicationList", ROWS);
        return start(MedicationListActivity.class, fromHealthMenu(7));
    }

    private EditMedicationActivity edit() {
        // Taps row 0, so the edit screen receives medication 21.
        return start(EditMedicationActivity.class, tapRow(list(), R.id.lstMenus, 0));
    }

    @Test
    public void listShowsAllMedicationsOfTheUser() {
        MedicationListActivity list = list();
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        // The user id goes as the userId query parameter of the GET.
        assertEquals(USER, backend.last("GET", "/api/Settings/MedicationList").params().get("userId"));
    }

    @Test
    public void aReusedRowShowsTheIllnessOfItsMedication() {
        MedicationListActivity list = list();
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        // Row 1 is rendered first and its view is passed back as convertView for row 0. The first
        // row must then overwrite whatever visibility or text the second left on the illness
        // label.
        View row = rows.getAdapter().getView(0, rows.getAdapter().getView(1, null, rows), rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtaftrcolun).getVisibility());
        assertEquals("Diabetes", ((TextView) row.findViewById(R.id.txtaftrcolun)).getText().toString());
    }

    @Test
    public void loadMoreOfOneVisitAsksForTheRowsAfterThoseReceived() {
        StringBuilder page = new StringBuilder("[");
        // Twenty medications: i from 0 to 4 belong to visit 4 and 5 to 19 to visit 5. The list
        // opened for visit 4 therefore shows 5 rows out of the 20 received.
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"MedicationId\":\"").append(100 + i).append("\",\"MedicineName\":\"M")
                    .append(i).append("\",\"PatientVisitHistoryId\":\"").append(i < 5 ? "4" : "5").append("\"}");
        }
        backend.reply("GET", "/api/Settings/MedicationList", page.append("]").toString());
        MedicationListActivity list = start(MedicationListActivity.class,
                intent(MedicationListActivity.class).putExtra("Encounter_no", "4"));
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(5, rows.getAdapter().getCount());
        click(list, R.id.txtLoadMore);
        // The first request carries count 0; waiting for a different value skips it until load
        // more has sent its own.
        waitFor(() -> !"0".equals(backend.last("GET", "/api/Settings/MedicationList").params().get("count")));
        // Load more asks from offset 20, the number of rows received, not the 5 shown.
        assertEquals("20", backend.last("GET", "/api/Settings/MedicationList").params().get("count"));
    }

    @Test
    public void addSendsTheTypedMedication() {
        backend.reply("POST", "/api/Settings/AddMedication", "{\"Message\":\"Success\"}");
        MedicationListActivity list = list();
        click(list, R.id.imgright); // the header's "+" (kept hidden by the list)
        AddMedicationActivity add = start(AddMedicationActivity.class, next(list));
        type(add, R.id.edtMedicineName, "Ibuprofen");
        type(add, R.id.edtIllness, "Back pain");
        type(add, R.id.edtQuantity, "2");
        // The add form reads typed dates as day/month/year and sends them as ISO midnight with a Z
        // suffix.
        type(add, R.id.edtStartDate, "01/02/2024");
        type(add, R.id.edtEnDate, "15/02/2024");
        type(add, R.id.edtNote, "After meals");
        click(add, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/AddMedication").form();
        assertEquals("Ibuprofen", sent.get("MedicineName"));
        assertEquals("2024-02-01T00:00:00Z", sent.get("StartDate"));
        assertEquals("2024-02-15T00:00:00Z", sent.get("EndDate"));
        assertEquals(USER, sent.get("UserId"));
        waitFor(add::isFinishing);
    }

    @Test
    public void addRefusesMissingFields() {
        AddMedicationActivity add = start(AddMedicationActivity.class);
        // Only the name is filled, so save shows medicine_warningmsg and posts nothing.
        type(add, R.id.edtMedicineName, "Ibuprofen");
        click(add, R.id.btnSave);
        assertEquals(string(R.string.medicine_warningmsg), toast());
        assertNull(backend.last("POST", "/api/Settings/AddMedication"));
    }

    @Test
    public void editSendsTheChangedMedication() {
        backend.reply("POST", "/api/Settings/EditMedication", "{\"Message\":\"Success\"}");
        EditMedicationActivity edit = edit();
        // The edit form shows the stored start date as month/day/year and sends it back as ISO
        // midnight with Z, so an untouched date round-trips.
        assertEquals("01/10/2024", text(edit, R.id.edtStartDate));
        type(edit, R.id.edtQuantity, "2");
        click(edit, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/EditMedication").form();
        assertEquals("21", sent.get("MedicationId"));
        assertEquals("2", sent.get("Quantity"));
        // Fields the test did not touch, such as form and frequency, are sent from the loaded
        // record.
        assertEquals("Tablet", sent.get("MedicineForm"));
        assertEquals("Twice a day", sent.get("MedicineWhen"));
        assertEquals("2024-01-10T00:00:00Z", sent.get("StartDate"));
        waitFor(edit::isFinishing);
    }

    @Test
    public void editRefusesAnEmptyName() {
        EditMedicationActivity edit = edit();
        type(edit, R.id.edtMedicineName, "");
        click(edit, R.id.btnSave);
        assertEquals(string(R.string.medicine_warningmsg), toast());
        assertNull(backend.last("POST", "/api/Settings/EditMedication"));
    }

    @Test
    public void deleteSendsTheIdAndReturnsToTheList() {
        backend.reply("POST", "/api/Settings/DeleteMedication", "{\"Message\":\"Success\"}");
        EditMedicationActivity edit = edit();
        click(edit, R.id.btnDelete);
        // The id goes as the medicationId query parameter rather than in a form body.
        assertEquals("21", waitForRequest("POST", "/api/Settings/DeleteMedication").params().get("medicationId"));
        waitFor(edit::isFinishing);
        // After success the screen starts the list again as well as finishing.
        assertEquals(MedicationListActivity.class.getName(), next(edit).getComponent().getClassName());
    }

    @Test
    public void printOpensTheWrittenPrescriptionPdf() throws Exception {
        EditMedicationActivity edit = edit();
        click(edit, R.id.btnPrint);
        // Print writes ePrescriptions.pdf to the cache directory and starts a view intent with a
        // content URI. The test then reads the file directly with iText and checks that page 1
        // holds the heading, the medicine and its illness.
        Intent view = next(edit);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri uri = view.getData();
        assertEquals("content", uri.getScheme());
        File pdf = new File(edit.getCacheDir(), "ePrescriptions.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        String page = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertTrue(page, page.contains("e-Prescription") && page.contains("Metformin") && page.contains("Diabetes"));
    }

    @Test
    public void reminderIsStoredForTheMedication() {
        EditMedicationActivity edit = edit();
        click(edit, R.id.btnReminder);
        Dialog reminder = ShadowDialog.getLatestDialog();
        // The dialog prefills the start date from the medication as month/day/year.
        assertEquals("01/10/2024", ((android.widget.TextView) reminder.findViewById(R.id.edtStartDate)).getText().toString());
        reminder.findViewById(R.id.btnSave).performClick();
        MedienDB db = new MedienDB(edit);
        db.open();
        // Saving with the default times stores one comma-joined record, looked up by form and id:
        // the id, the form, the start and end dates and three dose times.
        assertEquals("21,Tablet,01/10/2024,04/10/2024,08:00AM,02:00PM,09:00PM", db.getRemainder("Tablet", "21"));
    }

    @Test
    public void savedReminderRemindsDailyAndOpensTheMedicationUntilRemoved() {
        EditMedicationActivity edit = edit();
        click(edit, R.id.btnReminder);
        Dialog reminder = ShadowDialog.getLatestDialog();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MM/dd/yyyy");
        long now = System.currentTimeMillis();
        ReminderDialog.edtStartDate1.setText(day.format(new java.util.Date(now)));
        // Sets ReminderDialog's static date fields to today through five days ahead, in the
        // dialog's month/day/year format, so the alarms fall in the future.
        ReminderDialog.edtEnDate1.setText(day.format(new java.util.Date(now + 5 * AlarmManager.INTERVAL_DAY)));
        reminder.findViewById(R.id.btnSave).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) edit.getSystemService(Context.ALARM_SERVICE));
        // One repeating alarm per dose time, three in all.
        assertEquals(3, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, first.getIntervalMs());
        // The next alarm repeats daily and first fires within the coming day.
        assertTrue(first.getTriggerAtMs() >= now && first.getTriggerAtMs() < now + AlarmManager.INTERVAL_DAY);

        // The receiver is called directly with the alarm's saved intent, standing in for the alarm
        // firing.
        new AlarmReceiver().onReceive(edit, shadowOf(first.operation).getSavedIntent());
        Notification shown = shadowOf((NotificationManager) edit.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification text joins the form and the medicine name.
        assertEquals("Take Tablet of Metformin", shadowOf(shown).getContentText().toString());
        // another medication's dose fires before this notification is tapped
        new AlarmReceiver().onReceive(edit, new Intent(shadowOf(first.operation).getSavedIntent()).putExtra("medication_id", "99"));
        // The list is opened from the first notification's content intent. Even after the later id
        // 99 alarm, that intent must still lead to medication 21.
        MedicationListActivity list = start(MedicationListActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        // The list starts the edit screen only once its data is ready, hence the wait.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent opened = next(list);
        assertEquals(EditMedicationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("21", ((MedicationModel) opened.getSerializableExtra("model")).getmID());

        click(edit, R.id.btnReminder);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        // Deleting the reminder from the dialog cancels all three alarms.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void orderPutsTheMedicineInTheCart() {
        backend.reply("POST", "/api/cart/addtocart", "{\"Success\":\"true\",\"Response\":\"Added to cart\"}");
        EditMedicationActivity edit = edit();
        click(edit, R.id.imgright); // the header's order icon (kept hidden)
        Map<String, String> sent = waitForRequest("POST", "/api/cart/addtocart").form();
        // The medication's CategoryId is sent as the ProductId, with a quantity of 1.
        assertEquals("77", sent.get("ProductId"));
        assertEquals(USER, sent.get("UserId"));
        assertEquals("1", sent.get("Quantity"));
        waitFor(() -> "Added to cart".equals(toast()));
        // After the Response text is toasted, the cart screen is started.
        assertEquals(ShopCartActivity.class.getName(), next(edit).getComponent().getClassName());
    }

    @Test
    public void aMedicationWithAFileOpensTheFile() {
        // Row 1 carries a file, so the test starts the file screen with the intent that tapping it
        // builds.
        EditMedicationFileActivity file = start(EditMedicationFileActivity.class, tapRow(list(), R.id.lstMenus, 1));
        assertEquals("Scan of label", text(file, R.id.edtMedicineName));
        click(file, R.id.imgBanner);
        Intent shown = next(file);
        // The image path is joined to the API base with its space percent-encoded, and the web
        // view then loads that same URL.
        assertEquals("https://api.clinic-portal.example/Image/label%201.jpg", shown.getStringExtra("url"));
        CommenWebView web = start(CommenWebView.class, shown);
        WebView page = web.findViewById(R.id.webView);
        assertEquals("https://api.clinic-portal.example/Image/label%201.jpg", shadowOf(page).getLastLoadedUrl());
    }
}
