/*
 * Tests the insurance screens against canned backend replies. openList answers the list request
 * and opens the list through the Health menu entry picked by fromHealthMenu(5). openFirst taps a
 * row to reach the detail screen. openUpdate follows the detail's edit icon to the update form
 * once the provider list has arrived. Each helper checks which activity the previous screen's
 * intent targets before starting it, so a screen that opens the wrong target fails at that step.
 * The tests then check labels, visibility, toasts and the form fields of the update POST.
 */
package com.belvalin.patient.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.addinsurance.InsuranceDetailActivity;
import com.belvalin.patient.activities.addinsurance.InsuranceListActivity;
import com.belvalin.patient.activities.addinsurance.UpdateInsuranceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Health → Insurance: the list, one insurance and its update. */
public class InsuranceListTest extends InsuranceScreens {

    /**
     * The first insurance. Its provider id 9 matches the second provider that openUpdate offers,
     * and its InsuranceId 5 is the id the update must send back.
     */
    static final String AETNA = "{\"InsuranceId\":\"5\",\"InsuranceProviderId\":\"9\",\"InsuranceProviderName\":\"Aetna\","
            + "\"PrimaryHolder\":\"true\",\"PolicyNumber\":\"P-100\",\"GroupNumber\":\"G-7\",\"IsPrimary\":\"true\","
            + "\"EffectiveDate\":\"2024-01-01T00:00:00\",\"EndDate\":\"2030-06-30T00:00:00\",\"CardImage\":\"cards/5.png\","
            + "\"FileSource\":\"false\",\"Relation\":\"\",\"InsuredDOB\":\"\"}";
    /**
     * The second insurance, held as Spouse. Its Relation is the text the list row's type label
     * must show.
     */
    static final String CIGNA = "{\"InsuranceId\":\"6\",\"InsuranceProviderId\":\"3\",\"InsuranceProviderName\":\"Cigna\","
            + "\"PrimaryHolder\":\"false\",\"Relation\":\"Spouse\",\"PolicyNumber\":\"C-1\",\"IsPrimary\":\"false\"}";

    /**
     * The reply is registered before the screen starts, so a request made while it starts already
     * finds an answer. The method returns only once the list has an adapter, which is the sign
     * that the reply was used.
     */
    private InsuranceListActivity openList(String reply) {
        backend.reply("GET", "/api/Insurances/GetInsuranceList/" + USER, reply);
        Intent list = fromHealthMenu(5);
        assertEquals(InsuranceListActivity.class.getName(), list.getComponent().getClassName());
        InsuranceListActivity screen = start(InsuranceListActivity.class, list);
        ListView rows = screen.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        return screen;
    }

    /**
     * Reads a row's TextView label by id. Calls that pass an activity instead of a View resolve to
     * the inherited overload, not this one.
     */
    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void healthMenuListsTheUsersInsurances() {
        InsuranceListActivity screen = openList("[" + AETNA + "," + CIGNA + "]");
        ListView rows = screen.findViewById(R.id.lstMenus);
        // Both JSON items become rows in reply order, so position 1 is the second insurance.
        assertEquals(2, rows.getAdapter().getCount());
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("Cigna", text(second, R.id.insurance_name));
        assertEquals("Spouse", text(second, R.id.insurance_type));
    }

    @Test
    public void anEmptyListShowsTheHint() {
        InsuranceListActivity screen = openList("[]");
        // An empty array hides the list entirely and shows the hint in its place.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtHint).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lstMenus).getVisibility());
    }

    @Test
    public void aFailedRequestIsToldToTheUser() {
        // A 500 status must end in the generic error toast. The wait accepts any toast, and the
        // assertion then checks which text it has.
        backend.reply("GET", "/api/Insurances/GetInsuranceList/" + USER, 500, "error");
        start(InsuranceListActivity.class, fromHealthMenu(5));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.medicine_errormsg),
                ShadowToast.getTextOfLatestToast());
    }

    /** Taps the first row of the list and opens the detail screen it starts. */
    private InsuranceDetailActivity openFirst() {
        InsuranceListActivity screen = openList("[" + AETNA + "]");
        ListView rows = screen.findViewById(R.id.lstMenus);
        // performClick returns true only when a click listener ran, so this also proves the row is
        // clickable.
        assertTrue(rows.getAdapter().getView(0, null, rows).performClick());
        Intent detail = next(screen);
        assertEquals(InsuranceDetailActivity.class.getName(), detail.getComponent().getClassName());
        return start(InsuranceDetailActivity.class, detail);
    }

    @Test
    public void aRowShowsThatInsurance() {
        InsuranceDetailActivity detail = openFirst();
        assertEquals("Aetna", text(detail, R.id.providername));
        assertEquals("P-100", text(detail, R.id.policynumber));
        // The server's ISO timestamp is shown as two-digit day/month/year. layprime must stay
        // hidden for this insurance even though its IsPrimary is true.
        assertEquals("01/01/2024", text(detail, R.id.insured_effectiveDate));
        assertEquals(View.GONE, detail.findViewById(R.id.layprime).getVisibility());
    }

    /** From the detail's edit icon to the update form, with the providers loaded. */
    private UpdateInsuranceActivity openUpdate() {
        // Registered before openFirst so the provider request made by the update form is already
        // answered. The form counts as ready once the provider field has an adapter.
        backend.reply("GET", "/api/Insurances/GetProvider",
                "[{\"Id\":\"4\",\"TradingPartnerId\":\"bcbs\",\"Name\":\"Blue Cross\"},"
                        + "{\"Id\":\"9\",\"TradingPartnerId\":\"aetna\",\"Name\":\"Aetna\"}]");
        InsuranceDetailActivity detail = openFirst();
        click(detail, R.id.imgright);
        Intent edit = next(detail);
        assertEquals(UpdateInsuranceActivity.class.getName(), edit.getComponent().getClassName());
        UpdateInsuranceActivity update = start(UpdateInsuranceActivity.class, edit);
        AutoCompleteTextView provider = update.findViewById(R.id.providername);
        waitFor(() -> provider.getAdapter() != null);
        return update;
    }

    @Test
    public void theUpdateSendsTheEditedInsurance() {
        backend.reply("POST", "/api/Insurances/UpdateInsurance", "{\"Message\":\"Success\"}");
        UpdateInsuranceActivity update = openUpdate();
        type(update, R.id.policynumber, "P-200");
        click(update, R.id.submitbtn);
        // Only the policy number is edited. Every other field must still carry the stored
        // insurance: id 5, provider 9, the effective date reformatted to day/month/year, the
        // primary-holder flag, and USER as the patient record.
        Map<String, String> sent = waitForRequest("POST", "/api/Insurances/UpdateInsurance").form();
        assertEquals("5", sent.get("InsuranceId"));
        assertEquals("9", sent.get("InsuranceProviderId"));
        assertEquals("P-200", sent.get("PolicyNumber"));
        assertEquals("01/01/2024", sent.get("EffectiveDate"));
        assertEquals("true", sent.get("PrimaryHolder"));
        assertEquals(USER, sent.get("PatientRecordId"));
        // A Message of Success closes the form.
        waitFor(update::isFinishing);
    }

    @Test
    public void theUpdateRefusesAnEmptyPolicyNumber() {
        UpdateInsuranceActivity update = openUpdate();
        type(update, R.id.policynumber, "");
        click(update, R.id.submitbtn);
        assertEquals(update.getString(R.string.select_policy_number), ShadowToast.getTextOfLatestToast());
        // Validation happens before any request, so no update POST is recorded.
        assertEquals(null, backend.last("POST", "/api/Insurances/UpdateInsurance"));
    }

    @Test
    public void theUpdateShowsTheServersRefusal() {
        backend.reply("POST", "/api/Insurances/UpdateInsurance", "{\"Message\":\"Policy expired\"}");
        UpdateInsuranceActivity update = openUpdate();
        // Submits the unchanged values. Any Message other than Success is toasted word for word,
        // and the form stays open.
        click(update, R.id.submitbtn);
        waitFor(() -> "Policy expired".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!update.isFinishing());
    }
}
