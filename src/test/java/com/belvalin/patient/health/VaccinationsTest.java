/*
 * Drives the vaccination screens against a stubbed backend. Tests register replies, start a
 * screen, act on its views, then check what was sent or shown. The list helper feeds one
 * vaccination row and the detail helper opens it by tapping row 0, so the detail, delete and edit
 * tests all act on vaccination id 5. Add and edit are started from the intent the previous screen
 * fired, so each test must reach them in that order.
 */
package com.belvalin.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.vaccination.AddVaccinationActivity;
import com.belvalin.patient.activities.vaccination.EditVaccinationActivity;
import com.belvalin.patient.activities.vaccination.VaccinationDetailActivty;
import com.belvalin.patient.activities.vaccination.VaccinationListActivity;

import org.junit.Test;

import java.util.Map;

/** Vaccinations: Health → Health profile → Vaccinations, its rows, add, view, delete, edit. */
public class VaccinationsTest extends HealthScreens {

    private VaccinationListActivity list() {
        // Registered before the screen starts so its first fetch finds the row. The row's
        // VaccinationFor value shows in the detail's name field, and its VaccinationName in the
        // vaccine-name field.
        backend.reply("GET", "/api/Settings/VaccinationList",
                "[{\"VaccinationId\":\"5\",\"VaccinationDate\":\"2022-06-01T00:00:00\",\"VaccinationName\":\"MMR\","
                        + "\"VaccinationFor\":\"Measles\",\"VaccinationDetails\":\"Dose 2\",\"LotNumber\":\"L-9\",\"Notes\":\"None\"}]");
        return start(VaccinationListActivity.class, fromHealthProfile(2));
    }

    private VaccinationDetailActivty detail() {
        // Goes through the list each time, so the detail screen gets the intent produced by
        // tapping row 0 rather than a hand-built one.
        return start(VaccinationDetailActivty.class, tapRow(list(), R.id.lstMenus, 0));
    }

    @Test
    public void listShowsTheVaccinations() {
        VaccinationListActivity list = list();
        ListView rows = list.findViewById(R.id.lstMenus);
        // The adapter is filled after the reply arrives, so the test polls until it exists and
        // holds exactly the one stubbed row.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The list request must carry the signed-in user as its userId query parameter.
        assertEquals(USER, backend.last("GET", "/api/Settings/VaccinationList").params().get("userId"));
    }

    @Test
    public void anEmptiedListHidesTheOldRows() {
        assertEmptiedListHidesTheOldRows(VaccinationListActivity.class, 2, "/api/Settings/VaccinationList",
                "[{\"VaccinationId\":\"5\",\"VaccinationDate\":\"2022-06-01T00:00:00\",\"VaccinationName\":\"MMR\"}]");
    }

    @Test
    public void addSendsTheTypedVaccination() {
        backend.reply("POST", "/api/Settings/AddVaccination", "{\"Message\":\"Success\"}");
        VaccinationListActivity list = list();
        click(list, R.id.imgright);
        // The add screen starts from the intent the list fired when its right-hand icon was
        // clicked.
        AddVaccinationActivity add = start(AddVaccinationActivity.class, next(list));
        type(add, R.id.edtName, "Tetanus");
        // Typed as month/day/year: 02/10/2024 must go out as 2024-02-10T00:00:00Z, a UTC midnight
        // timestamp.
        type(add, R.id.edtTakenOn, "02/10/2024");
        type(add, R.id.edtLot, "T-1");
        click(add, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/AddVaccination").form();
        // The name field feeds VaccinationFor, not VaccinationName, just as the detail screen
        // shows VaccinationFor in that field.
        assertEquals("Tetanus", sent.get("VaccinationFor"));
        assertEquals("2024-02-10T00:00:00Z", sent.get("VaccinationDate"));
        assertEquals("T-1", sent.get("LotNumber"));
        assertEquals(USER, sent.get("UserId"));
        // The screen closes only after a successful reply, so this is polled rather than asserted
        // at once.
        waitFor(add::isFinishing);
    }

    @Test
    public void addRefusesAnEmptyName() {
        // Started without extras; with the name empty, Save must only warn.
        AddVaccinationActivity add = start(AddVaccinationActivity.class);
        click(add, R.id.btnSave);
        assertEquals(string(R.string.vaccination_warningmsg), toast());
        // A null last request proves the check stopped the POST before it was sent.
        assertNull(backend.last("POST", "/api/Settings/AddVaccination"));
    }

    @Test
    public void detailShowsTheTappedVaccination() {
        VaccinationDetailActivty detail = detail();
        assertEquals("Measles", text(detail, R.id.edtName));
        assertEquals("MMR", text(detail, R.id.edtVaccineName));
        // The stored 2022-06-01T00:00:00 is shown as month-day-year, 06-01-2022.
        assertEquals("06-01-2022", text(detail, R.id.edtTakenOn));
    }

    @Test
    public void deleteSendsTheVaccinationIdAndCloses() {
        backend.reply("POST", "/api/Settings/DeleteVaccination", "{\"Message\":\"Success\"}");
        VaccinationDetailActivty detail = detail();
        click(detail, R.id.btnDelete);
        // The id comes from the tapped row and goes as a query parameter, not in the form body.
        assertEquals("5", waitForRequest("POST", "/api/Settings/DeleteVaccination").params().get("vaccinationId"));
        waitFor(detail::isFinishing);
    }

    @Test
    public void aRefusedDeleteKeepsTheScreen() {
        backend.reply("POST", "/api/Settings/DeleteVaccination", "{\"Message\":\"Failed\"}");
        VaccinationDetailActivty detail = detail();
        click(detail, R.id.btnDelete);
        // Any Message other than Success shows the generic health error toast.
        waitFor(() -> string(R.string.health_erroemsg).equals(toast()));
        // Unlike a success, the failed delete must leave the screen open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void editSendsTheChangedVaccination() {
        backend.reply("POST", "/api/Settings/EditVaccination", "{\"Message\":\"Success\"}");
        VaccinationDetailActivty detail = detail();
        click(detail, R.id.imgright);
        EditVaccinationActivity edit = start(EditVaccinationActivity.class, next(detail));
        // The edit screen is pre-filled from the detail it was opened from.
        assertEquals("MMR", text(edit, R.id.edtVaccineName));
        type(edit, R.id.edtLot, "L-10");
        click(edit, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/EditVaccination").form();
        assertEquals("5", sent.get("VaccinationId"));
        assertEquals("L-10", sent.get("LotNumber"));
        // The untouched date round-trips: 2022-06-01T00:00:00 from the list goes back with Z
        // appended.
        assertEquals("2022-06-01T00:00:00Z", sent.get("VaccinationDate"));
        waitFor(edit::isFinishing);
    }

    @Test
    public void editRefusesAnEmptyField() {
        VaccinationDetailActivty detail = detail();
        click(detail, R.id.imgright);
        EditVaccinationActivity edit = start(EditVaccinationActivity.class, next(detail));
        // Clearing a single field, here the lot, blocks Save with the same warning as add.
        type(edit, R.id.edtLot, "");
        click(edit, R.id.btnSave);
        assertEquals(string(R.string.vaccination_warningmsg), toast());
        assertNull(backend.last("POST", "/api/Settings/EditVaccination"));
    }
}
