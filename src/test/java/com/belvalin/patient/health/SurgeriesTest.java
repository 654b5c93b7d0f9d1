/*
 * Covers the surgery screens reached from the health profile: the list request, hiding old rows
 * when a later reply is empty, add and edit forms that post typed values, the detail view and
 * delete. list() registers a one-row reply before opening, and detail() taps that row, so every
 * detail-based test works on surgery 11.
 */
package com.belvalin.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.surgery.AddSurgeryActivity;
import com.belvalin.patient.activities.surgery.EditSurgeryActivity;
import com.belvalin.patient.activities.surgery.SurgeryDetailActivity;
import com.belvalin.patient.activities.surgery.SurgeryListActivity;

import org.junit.Test;

import java.util.Map;

/** Surgeries: Health → Health profile → Surgeries, its rows, add, view, delete, edit. */
public class SurgeriesTest extends HealthScreens {

    private SurgeryListActivity list() {
        backend.reply("GET", "/api/Settings/RecentSurgeryList",
                "[{\"SurgeryId\":\"11\",\"SurgeryName\":\"Appendectomy\",\"SurgeryDate\":\"2021-09-14T00:00:00\","
                        + "\"SurgeryNotes\":\"Laparoscopic\",\"ImplantsDevices\":\"None\",\"SurgeryDoneBy\":\"Dr Roy\"}]");
        return start(SurgeryListActivity.class, fromHealthProfile(3));
    }

    private SurgeryDetailActivity detail() {
        return start(SurgeryDetailActivity.class, tapRow(list(), R.id.lstMenus, 0));
    }

    @Test
    public void listShowsTheSurgeries() {
        SurgeryListActivity list = list();
        ListView rows = list.findViewById(R.id.lstMenus);
        // The wait covers both the adapter being set and its single row arriving.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The user id goes as the userId query parameter.
        assertEquals(USER, backend.last("GET", "/api/Settings/RecentSurgeryList").params().get("userId"));
    }

    @Test
    public void anEmptiedListHidesTheOldRows() {
        // Uses the shared HealthScreens check with the same list endpoint and a one-row first
        // reply.
        assertEmptiedListHidesTheOldRows(SurgeryListActivity.class, 3, "/api/Settings/RecentSurgeryList",
                "[{\"SurgeryId\":\"11\",\"SurgeryName\":\"Appendectomy\",\"SurgeryDate\":\"2021-09-14T00:00:00\"}]");
    }

    @Test
    public void addSendsTheTypedSurgery() {
        backend.reply("POST", "/api/Settings/AddRecentSurgeries", "{\"Message\":\"Success\"}");
        SurgeryListActivity list = list();
        click(list, R.id.imgright);
        AddSurgeryActivity add = start(AddSurgeryActivity.class, next(list));
        type(add, R.id.edtName, "Knee repair");
        // The date is typed month/day/year and sent as ISO midnight with a Z suffix.
        type(add, R.id.edtDate, "07/04/2023");
        type(add, R.id.edtDoneBy, "Dr Kim");
        click(add, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/AddRecentSurgeries").form();
        assertEquals("Knee repair", sent.get("SurgeryName"));
        assertEquals("2023-07-04T00:00:00Z", sent.get("SurgeryDate"));
        assertEquals("Dr Kim", sent.get("SurgeryDoneBy"));
        assertEquals(USER, sent.get("UserId"));
        waitFor(add::isFinishing);
    }

    @Test
    public void addRefusesAnEmptyName() {
        AddSurgeryActivity add = start(AddSurgeryActivity.class);
        // With every field empty, save shows surgery_warningmsg and posts nothing.
        click(add, R.id.btnSave);
        assertEquals(string(R.string.surgery_warningmsg), toast());
        assertNull(backend.last("POST", "/api/Settings/AddRecentSurgeries"));
    }

    @Test
    public void detailShowsTheTappedSurgery() {
        SurgeryDetailActivity detail = detail();
        assertEquals("Appendectomy", text(detail, R.id.edtName));
        assertEquals("Dr Roy", text(detail, R.id.edtDoneBy));
    }

    @Test
    public void deleteSendsTheSurgeryIdAndCloses() {
        backend.reply("POST", "/api/Settings/DeleteRecentSurgeries", "{\"Message\":\"Success\"}");
        SurgeryDetailActivity detail = detail();
        click(detail, R.id.btnDelete);
        // The id goes as the surgeryId query parameter.
        assertEquals("11", waitForRequest("POST", "/api/Settings/DeleteRecentSurgeries").params().get("surgeryId"));
        waitFor(detail::isFinishing);
    }

    @Test
    public void editSendsTheChangedSurgery() {
        backend.reply("POST", "/api/Settings/EditRecentSurgeries", "{\"Message\":\"Success\"}");
        SurgeryDetailActivity detail = detail();
        click(detail, R.id.imgright);
        EditSurgeryActivity edit = start(EditSurgeryActivity.class, next(detail));
        // The edit form shows the stored date as month-day-year with dashes. Saved untouched, it
        // goes back as ISO midnight with Z.
        assertEquals("09-14-2021", text(edit, R.id.edtDate));
        // Only the implant field changes; the id and the date must still be sent from the loaded
        // record.
        type(edit, R.id.edtImplantName, "Mesh");
        click(edit, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/EditRecentSurgeries").form();
        assertEquals("11", sent.get("SurgeryId"));
        assertEquals("Mesh", sent.get("ImplantsDevices"));
        assertEquals("2021-09-14T00:00:00Z", sent.get("SurgeryDate"));
        waitFor(edit::isFinishing);
    }

    @Test
    public void editRefusesAnEmptyField() {
        SurgeryDetailActivity detail = detail();
        click(detail, R.id.imgright);
        EditSurgeryActivity edit = start(EditSurgeryActivity.class, next(detail));
        // Clearing the done-by field alone, with the name still set, is enough to block the save.
        type(edit, R.id.edtDoneBy, "");
        click(edit, R.id.btnSave);
        assertEquals(string(R.string.surgery_warningmsg), toast());
        assertNull(backend.last("POST", "/api/Settings/EditRecentSurgeries"));
    }
}
