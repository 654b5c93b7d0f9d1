/*
 * Exercises the insurance eligibility form end to end. openForm seeds the signed-in user's name,
 * birth date and record number in preferences, and queues replies for the three picker lists:
 * service types, trading partners and providers. It then waits until each list has been requested
 * and no progress dialog is left showing. Tests pick rows through choose, submit, and inspect the
 * form fields of the POST. A success caches the reply under "eligibledata" and opens the result
 * list, while a server error or a blank name leaves the user on the form with a toast.
 */
package com.belvalin.patient.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.insurance.Eligibility.InsuranceEligibilityActivity;
import com.belvalin.patient.activities.insurance.Eligibility.InsuranceEligibilityList;
import com.belvalin.patient.manager.PrefernceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The eligibility check: the request built from the form and the pickers, and its reply. */
public class EligibilityRequestTest extends InsuranceScreens {

    /** The form as its manifest entry opens it, for a signed-in user, with its pickers loaded. */
    private InsuranceEligibilityActivity openForm() {
        // A single provider, so row 0 of the provider picker is always this entry.
        return openForm("[{\"NPI\":\"1467560003\",\"DoctorName\":\"Dr Lee\"}]");
    }

    /** The same form, with the providers the server lists. */
    private InsuranceEligibilityActivity openForm(String providers) {
        PrefernceManager.saveprofile_pref_fname(RuntimeEnvironment.getApplication(), "Ann");
        PrefernceManager.saveprofile_pref_lname(RuntimeEnvironment.getApplication(), "Lee");
        PrefernceManager.saveprofile_pref_dob(RuntimeEnvironment.getApplication(), "1990-03-05T00:00:00");
        // The record number saved under "PetentRecordNumber" comes back as the member id in the
        // request.
        PrefernceManager.saveaData(RuntimeEnvironment.getApplication(), "PetentRecordNumber", "PR-42");
        backend.reply("GET", "/api/PokitDok/ServiceType",
                "[{\"ServiceId\":\"1\",\"Name\":\"health_benefit_plan_coverage\",\"Value\":\"30\"},"
                        + "{\"ServiceId\":\"2\",\"Name\":\"vision_optometry\",\"Value\":\"AL\"}]");
        backend.reply("GET", "/api/PokitDok/TradingPartnerList",
                "{\"data\":[{\"id\":\"aetna\",\"name\":\"Aetna\"},{\"id\":\"bcbs_il\",\"name\":\"Blue Cross\"}]}");
        backend.reply("GET", "/api/Doctor/DoctorListNPI", providers);
        // Started with the "hedername" extra, which the test later expects to be passed on
        // unchanged to the result screen.
        InsuranceEligibilityActivity form = start(InsuranceEligibilityActivity.class,
                intent(InsuranceEligibilityActivity.class).putExtra("hedername", "Insurance"));
        // All three picker requests must have gone out before answered() is polled. Otherwise it
        // could report true before any progress dialog had been shown.
        waitForRequest("GET", "/api/PokitDok/ServiceType");
        waitForRequest("GET", "/api/PokitDok/TradingPartnerList");
        waitForRequest("GET", "/api/Doctor/DoctorListNPI");
        waitFor(EligibilityRequestTest::answered);
        return form;
    }

    /** No request is pending any more: each one shows a progress dialog until it is answered. */
    private static boolean answered() {
        // Looks at every dialog shown so far, but counts only those still showing. A dismissed
        // progress dialog from an earlier request therefore does not count as pending.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Opens a picker of the form and taps its row. */
    private static void choose(InsuranceEligibilityActivity form, int picker, int row) {
        click(form, picker);
        // The picker is taken to be the latest dialog. Its list is found by type, by walking the
        // dialog window's view tree.
        ListView rows = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        tapRow(rows, row);
    }

    /**
     * Depth-first search that checks each child and then descends into it before moving on to the
     * next sibling. It returns the first ListView it meets, or null when the tree holds none.
     */
    private static ListView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            ListView inner = child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void theCheckSendsTheMemberAndShowsTheResult() throws Exception {
        backend.reply("POST", "/api/PokitDok/EligibilityRequest", EligibilityResultTest.ELIGIBILITY);
        InsuranceEligibilityActivity form = openForm();
        // The field R.id.etxtPhone is prefilled with the saved first name, and the saved birth
        // date is shown without its time part.
        assertEquals("Ann", text(form, R.id.etxtPhone));
        assertEquals("1990-03-05", text(form, R.id.etxtdateofbirth));
        // Row indexes follow the reply order. Service row 0 is health_benefit_plan_coverage,
        // partner row 1 is bcbs_il, and provider row 0 is the only entry.
        choose(form, R.id.relType, 0);
        choose(form, R.id.spnLay, 1);
        choose(form, R.id.relNPI, 0);
        assertEquals("Dr Lee", text(form, R.id.edtNPI));
        click(form, R.id.btnSubmit);

        Map<String, String> sent = waitForRequest("POST", "/api/PokitDok/EligibilityRequest").form();
        // Member arrives as a JSON string inside a form field, so it is parsed before its fields
        // are checked.
        JSONObject member = new JSONObject(sent.get("Member"));
        assertEquals("Ann", member.getString("first_name"));
        assertEquals("Lee", member.getString("last_name"));
        assertEquals("1990-03-05", member.getString("birth_date"));
        assertEquals("PR-42", member.getString("id"));
        // The chosen service type's Name is sent, not its Value.
        assertEquals("health_benefit_plan_coverage", sent.get("service_types"));
        assertEquals("bcbs_il", sent.get("trading_partner_id"));
        // The provider object carries the user's first name together with the NPI of the chosen
        // provider.
        assertEquals("Ann", new JSONObject(sent.get("provider")).getString("first_name"));
        assertEquals("1467560003", new JSONObject(sent.get("provider")).getString("npi"));

        // Waiting until the cached reply is non-empty gives the reply handler time to run before
        // the started screen is checked.
        waitFor(() -> !PrefernceManager.getaData(form, "eligibledata").isEmpty());
        Intent result = next(form);
        assertEquals(InsuranceEligibilityList.class.getName(), result.getComponent().getClassName());
        assertEquals("Insurance", result.getStringExtra("hedername"));
        // The whole reply is cached exactly as received, and the chosen partner id is stored under
        // "tradinpartnername".
        assertEquals(EligibilityResultTest.ELIGIBILITY, PrefernceManager.getaData(form, "eligibledata"));
        assertEquals("bcbs_il", PrefernceManager.getaData(form, "tradinpartnername"));
    }

    @Test
    public void aRefusedCheckShowsTheServersReason() {
        // A data.errors.query message in the reply is expected to appear word for word as the
        // toast text.
        backend.reply("POST", "/api/PokitDok/EligibilityRequest",
                "{\"data\":{\"errors\":{\"query\":\"Unable to find member,check the member id\"}}}");
        InsuranceEligibilityActivity form = openForm();
        click(form, R.id.btnSubmit);
        waitForRequest("POST", "/api/PokitDok/EligibilityRequest");
        waitFor(() -> "Unable to find member,check the member id".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal no further screen is started.
        assertNull(next(form));
    }

    @Test
    public void aProviderPickerWithNoProvidersOpensEmpty() {
        InsuranceEligibilityActivity form = openForm("[]");
        click(form, R.id.relNPI);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // An empty provider list still opens the picker, with zero rows in its adapter.
        assertEquals(0, find((ViewGroup) picker.getWindow().getDecorView()).getAdapter().getCount());
    }

    @Test
    public void aMissingNameIsRefused() {
        InsuranceEligibilityActivity form = openForm();
        // Emptying R.id.txtTitle stops the submit: a toast is shown, no POST is recorded, and the
        // form stays open.
        type(form, R.id.txtTitle, "");
        click(form, R.id.btnSubmit);
        assertEquals(form.getString(R.string.tips_view_vacc_scdl_errormsg), ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("POST", "/api/PokitDok/EligibilityRequest"));
        assertFalse(form.isFinishing());
    }
}
