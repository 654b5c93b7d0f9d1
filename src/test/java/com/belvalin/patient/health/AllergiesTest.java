/*
 * Tests for the allergy screens, run against a stubbed backend. Each test queues canned replies,
 * walks from the Health profile menu to the allergy list, detail, add or edit screen, types or
 * taps, then checks the request the backend recorded and whether the screen closed. The list() and
 * detail() helpers are the shared path in. Because detail() taps the first row of ROWS, the tests
 * that use it act on the Pollen allergy, whose id is 7.
 */
package com.belvalin.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.allergies.AddAllergiesActivity;
import com.belvalin.patient.activities.allergies.AllergyDetailActivity;
import com.belvalin.patient.activities.allergies.AllergyListActivity;
import com.belvalin.patient.activities.allergies.EditAllergiesActivity;

import org.junit.Test;

import java.util.Map;

/** Allergies: Health → Health profile → Allergies, its rows, add, view, delete, edit. */
public class AllergiesTest extends HealthScreens {

    /**
     * Two rows: the first fills every field that the detail and edit tests read, and the second
     * has only a name and a reaction. DiagnosedOn uses the server's date-time form with no zone.
     */
    private static final String ROWS = "[{\"AllergyId\":\"7\",\"AllergyName\":\"Pollen\",\"Reaction\":\"Sneezing\","
            + "\"TriggeredBy\":\"Spring\",\"Occurence\":\"Yearly\",\"DiagnosedOn\":\"2024-03-05T00:00:00\",\"AdditionalNotes\":\"Mild\"},"
            + "{\"AllergyId\":\"8\",\"AllergyName\":\"Peanuts\",\"Reaction\":\"Rash\"}]";

    /**
     * Opens Health profile row 1 and asserts that the resulting intent targets the allergy list
     * before starting it, so a wrong menu mapping fails at this point rather than as an empty
     * screen.
     */
    private AllergyListActivity list() {
        backend.reply("GET", "/api/Settings/AllergyList", ROWS);
        Intent opened = fromHealthProfile(1);
        assertEquals(AllergyListActivity.class.getName(), opened.getComponent().getClassName());
        return start(AllergyListActivity.class, opened);
    }

    private AllergyDetailActivity detail() {
        // Row 0 of ROWS, so the detail screen holds Pollen with AllergyId 7.
        return start(AllergyDetailActivity.class, tapRow(list(), R.id.lstMenus, 0));
    }

    @Test
    public void listShowsTheAllergiesOfTheUser() {
        AllergyListActivity list = list();
        ListView rows = list.findViewById(R.id.lstMenus);
        // The adapter is only set once the list reply has been handled, so the row count is read
        // after this wait; 2 matches the two entries in ROWS.
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        // The list request carries the user as a query parameter named userId.
        assertEquals(USER, waitForRequest("GET", "/api/Settings/AllergyList").params().get("userId"));
    }

    @Test
    public void addSendsTheTypedAllergy() {
        backend.reply("POST", "/api/Settings/AddAllergy", "{\"Message\":\"Success\"}");
        AllergyListActivity list = list();
        click(list, R.id.imgright);
        // Tapping imgright on the list launches the add screen; next(list) returns that intent so
        // the test can start it.
        AddAllergiesActivity add = start(AddAllergiesActivity.class, next(list));
        type(add, R.id.edtName, "Penicillin");
        type(add, R.id.edtReaction, "Hives");
        click(add, R.id.btnSave);
        // Add and edit send their fields in the form body with capitalised names, unlike delete,
        // which sends a query parameter.
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/AddAllergy").form();
        assertEquals("Penicillin", sent.get("AllergyName"));
        assertEquals("Hives", sent.get("Reaction"));
        assertEquals(USER, sent.get("UserId"));
        // A Success reply makes the add screen finish.
        waitFor(add::isFinishing);
    }

    @Test
    public void addRefusesAnEmptyName() {
        // Started with no intent, because validation runs before any request. A name of only
        // spaces counts as empty, and the assertNull proves that no add request went out.
        AddAllergiesActivity add = start(AddAllergiesActivity.class);
        type(add, R.id.edtName, "  ");
        click(add, R.id.btnSave);
        assertEquals(string(R.string.allergy_warningmsg), toast());
        assertNull(backend.last("POST", "/api/Settings/AddAllergy"));
    }

    @Test
    public void detailShowsTheTappedAllergy() {
        AllergyDetailActivity detail = detail();
        assertEquals("Pollen", text(detail, R.id.edtName));
        assertEquals("Spring", text(detail, R.id.edtTrigger));
        // The server value 2024-03-05T00:00:00 is shown month first with dashes.
        assertEquals("03-05-2024", text(detail, R.id.edtDiagnosis));
    }

    @Test
    public void deleteSendsTheAllergyIdAndCloses() {
        backend.reply("POST", "/api/Settings/DeleteAllergy", "{\"Message\":\"Success\"}");
        AllergyDetailActivity detail = detail();
        click(detail, R.id.btnDelete);
        // The id of the tapped row travels as the allergyId query parameter.
        assertEquals("7", waitForRequest("POST", "/api/Settings/DeleteAllergy").params().get("allergyId"));
        waitFor(detail::isFinishing);
    }

    @Test
    public void aFailedDeleteKeepsTheScreen() {
        // A 500 reply must leave the detail screen open and show the shared error message once the
        // failed response arrives.
        backend.reply("POST", "/api/Settings/DeleteAllergy", 500, "error");
        AllergyDetailActivity detail = detail();
        click(detail, R.id.btnDelete);
        waitFor(() -> string(R.string.medicine_errormsg).equals(toast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void editSendsTheChangedAllergy() {
        backend.reply("POST", "/api/Settings/EditAllergy", "{\"Message\":\"Success\"}");
        AllergyDetailActivity detail = detail();
        click(detail, R.id.imgright);
        EditAllergiesActivity edit = start(EditAllergiesActivity.class, next(detail));
        // The edit screen is prefilled from the allergy passed on by the detail screen.
        assertEquals("Pollen", text(edit, R.id.edtName));
        type(edit, R.id.edtReaction, "Hives");
        click(edit, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/EditAllergy").form();
        assertEquals("7", sent.get("AllergyId"));
        assertEquals("Hives", sent.get("Reaction"));
        // The diagnosis date is sent back as 2024-03-05T00:00:00Z even though only the reaction
        // changed.
        assertEquals("2024-03-05T00:00:00Z", sent.get("DiagnosedOn"));
        waitFor(edit::isFinishing);
    }

    @Test
    public void editSendsTheMedicationOfTheAllergy() {
        // A list row of its own that also carries a Medication value, which ROWS lacks.
        backend.reply("GET", "/api/Settings/AllergyList", "[{\"AllergyId\":\"7\",\"AllergyName\":\"Pollen\",\"Reaction\":\"Sneezing\","
                + "\"TriggeredBy\":\"Spring\",\"Occurence\":\"Yearly\",\"DiagnosedOn\":\"2024-03-05T00:00:00\",\"AdditionalNotes\":\"Mild\","
                + "\"Medication\":\"Cetirizine\"}]");
        // Cetirizine is the second medicine, so a save that sent the first entry instead would
        // send Metformin and fail the assertion.
        backend.reply("GET", "/api/Settings/MedicationList", "[{\"MedicineName\":\"Metformin\"},{\"MedicineName\":\"Cetirizine\"}]");
        backend.reply("POST", "/api/Settings/EditAllergy", "{\"Message\":\"Success\"}");
        // The path is built by hand instead of through list(), which would register ROWS for the
        // same list request.
        AllergyListActivity list = start(AllergyListActivity.class, fromHealthProfile(1));
        AllergyDetailActivity detail = start(AllergyDetailActivity.class, tapRow(list, R.id.lstMenus, 0));
        click(detail, R.id.imgright);
        EditAllergiesActivity edit = start(EditAllergiesActivity.class, next(detail));
        // Waits for the medication list to be requested before saving, so the save happens after
        // the edit screen has asked for its medicines.
        waitForRequest("GET", "/api/Settings/MedicationList");
        click(edit, R.id.btnSave);
        assertEquals("Cetirizine", waitForRequest("POST", "/api/Settings/EditAllergy").form().get("Medication"));
    }

    @Test
    public void editRefusesAnEmptyField() {
        AllergyDetailActivity detail = detail();
        click(detail, R.id.imgright);
        EditAllergiesActivity edit = start(EditAllergiesActivity.class, next(detail));
        // Clearing the edtReason field alone is enough to block the save with the allergy warning.
        type(edit, R.id.edtReason, "");
        click(edit, R.id.btnSave);
        assertEquals(string(R.string.allergy_warningmsg), toast());
        assertNull(backend.last("POST", "/api/Settings/EditAllergy"));
    }
}
