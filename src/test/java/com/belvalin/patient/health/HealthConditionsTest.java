/*
 * Tests for the health condition screens, run against a stubbed backend in the same way as the
 * allergy tests but entered from Health profile row 0. The detail tests use the single Asthma row,
 * whose id is 3. pickStatus() drives the status dialog: it opens the dialog, searches its view
 * tree for the list and clicks a row by position. Picking row 2 sends Resolved and picking row 1
 * sends Inactive. The emptied-list check is delegated to the shared helper in HealthScreens.
 */
package com.belvalin.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthcondition.AddHealthConditionActivity;
import com.belvalin.patient.activities.healthcondition.EditHealthConditionActivity;
import com.belvalin.patient.activities.healthcondition.HealthConditionDetailActivity;
import com.belvalin.patient.activities.healthcondition.HealthConditionListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Health conditions: Health → Health profile → Conditions, its rows, add, view, delete, edit. */
public class HealthConditionsTest extends HealthScreens {

    /**
     * One row, Asthma, with ConditionId 3. Unlike the allergy helper, this one does not assert
     * which screen the intent targets.
     */
    private HealthConditionListActivity list() {
        backend.reply("GET", "/api/Settings/HealthConditionList",
                "[{\"ConditionId\":\"3\",\"Name\":\"Asthma\",\"DiagnosedOn\":\"2023-11-20T00:00:00\","
                        + "\"Notes\":\"Inhaler\",\"Status\":\"Active\",\"TreatedBy\":\"Dr Lee\"}]");
        return start(HealthConditionListActivity.class, fromHealthProfile(0));
    }

    private HealthConditionDetailActivity detail() {
        return start(HealthConditionDetailActivity.class, tapRow(list(), R.id.lstMenus, 0));
    }

    /** Picks row `row` of the status picker that the status field opens. */
    private static void pickStatus(android.app.Activity screen, int row) {
        // Clicking relStatus shows the picker. The latest dialog is taken as the picker, and its
        // list is found by walking the decor view instead of by id.
        click(screen, R.id.relStatus);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView rows = find(picker.getWindow().getDecorView());
        // Position and id are both the row index; the view argument is null.
        rows.performItemClick(null, row, row);
    }

    /**
     * Depth-first search that checks the view itself first, then its children in order. It returns
     * the first ListView found, or null when the tree has none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listShowsTheConditions() {
        HealthConditionListActivity list = list();
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        // The adapter holds HealthConditionModel items. last() is enough here because a filled
        // adapter means the list request was already made.
        assertEquals("Asthma", ((com.belvalin.patient.models.HealthConditionModel) rows.getAdapter().getItem(0)).getmName());
        assertEquals(USER, backend.last("GET", "/api/Settings/HealthConditionList").params().get("userId"));
    }

    @Test
    public void anEmptiedListHidesTheOldRows() {
        // Health profile row 0 with a one-row reply, which the helper later replaces with an empty
        // array.
        assertEmptiedListHidesTheOldRows(HealthConditionListActivity.class, 0, "/api/Settings/HealthConditionList",
                "[{\"ConditionId\":\"3\",\"Name\":\"Asthma\",\"DiagnosedOn\":\"2023-11-20T00:00:00\",\"Status\":\"Active\"}]");
    }

    @Test
    public void addSendsTheConditionWithThePickedStatus() {
        backend.reply("POST", "/api/Settings/AddHealthCondition", "{\"Message\":\"Success\"}");
        HealthConditionListActivity list = list();
        click(list, R.id.imgright);
        AddHealthConditionActivity add = start(AddHealthConditionActivity.class, next(list));
        type(add, R.id.edtHealth, "Migraine");
        // The date is typed month first with slashes and is sent as 2024-01-15T00:00:00Z.
        type(add, R.id.edtDiagnosis, "01/15/2024");
        // Row 2 of the picker is sent as Resolved.
        pickStatus(add, 2);
        click(add, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/AddHealthCondition").form();
        assertEquals("Migraine", sent.get("Name"));
        assertEquals("Resolved", sent.get("Status"));
        assertEquals("2024-01-15T00:00:00Z", sent.get("DiagnosedOn"));
        assertEquals(USER, sent.get("UserId"));
        waitFor(add::isFinishing);
    }

    @Test
    public void addRefusesAnEmptyName() {
        // Started directly with nothing typed, so the empty name triggers the health warning and
        // no add request is recorded.
        AddHealthConditionActivity add = start(AddHealthConditionActivity.class);
        click(add, R.id.btnSave);
        assertEquals(string(R.string.health_warningmsg), toast());
        assertNull(backend.last("POST", "/api/Settings/AddHealthCondition"));
    }

    @Test
    public void detailShowsTheTappedCondition() {
        HealthConditionDetailActivity detail = detail();
        assertEquals("Asthma", text(detail, R.id.edtHealth));
        assertEquals("Dr Lee", text(detail, R.id.edtTreatedBy));
        // The detail screen shows 2023-11-20 as 11-20-2023, month first.
        assertEquals("11-20-2023", text(detail, R.id.edtDiagnosis));
    }

    @Test
    public void deleteSendsTheConditionIdAndCloses() {
        backend.reply("POST", "/api/Settings/DeleteHealthCondition", "{\"Message\":\"Success\"}");
        HealthConditionDetailActivity detail = detail();
        click(detail, R.id.btnDelete);
        // The condition id travels as the conditionId query parameter.
        assertEquals("3", waitForRequest("POST", "/api/Settings/DeleteHealthCondition").params().get("conditionId"));
        waitFor(detail::isFinishing);
    }

    @Test
    public void editSendsTheChangedCondition() {
        backend.reply("POST", "/api/Settings/EditHealthCondition", "{\"Message\":\"Success\"}");
        HealthConditionDetailActivity detail = detail();
        click(detail, R.id.imgright);
        EditHealthConditionActivity edit = start(EditHealthConditionActivity.class, next(detail));
        // The edit screen shows the same date day first (20/11/2023), yet it still saves as
        // 2023-11-20T00:00:00Z.
        assertEquals("20/11/2023", text(edit, R.id.edtDiagnosis));
        type(edit, R.id.edtReason, "Twice a day");
        // Row 1 of the picker is sent as Inactive.
        pickStatus(edit, 1);
        click(edit, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/EditHealthCondition").form();
        assertEquals("3", sent.get("ConditionId"));
        assertEquals("Twice a day", sent.get("Notes"));
        assertEquals("Inactive", sent.get("Status"));
        assertEquals("2023-11-20T00:00:00Z", sent.get("DiagnosedOn"));
        waitFor(edit::isFinishing);
    }

    @Test
    public void editRefusesAConditionWithoutStatus() {
        HealthConditionDetailActivity detail = detail();
        click(detail, R.id.imgright);
        EditHealthConditionActivity edit = start(EditHealthConditionActivity.class, next(detail));
        // Clearing the status field's text is enough to fail validation, so no edit request is
        // recorded.
        type(edit, R.id.spnStatus, "");
        click(edit, R.id.btnSave);
        assertEquals(string(R.string.health_warningmsg), toast());
        assertNull(backend.last("POST", "/api/Settings/EditHealthCondition"));
    }
}
