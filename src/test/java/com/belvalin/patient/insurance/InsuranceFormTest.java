/*
 * Tests the insurance payment form. openForm saves a first name and a birth date and queues the
 * trading partner list. It then opens the form from the payment screen's billing link, carrying
 * docId, and waits until the partner field has suggestions. Submitting stores the fields in the
 * insurance preferences and closes the form. Values already stored there are shown again on the
 * next open, and an empty partner search is refused.
 */
package com.belvalin.patient.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dashboard.InsuranceActivityNew;
import com.belvalin.patient.activities.videosession.InsurancePaymentActivity;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The insurance payment form, reached from the booking's insurance payment screen. */
public class InsuranceFormTest extends InsuranceScreens {

    private InsuranceActivityNew openForm() {
        PrefernceManager.saveprofile_pref_fname(RuntimeEnvironment.getApplication(), "Ann");
        PrefernceManager.saveprofile_pref_dob(RuntimeEnvironment.getApplication(), "1990-03-05T00:00:00");
        backend.reply("GET", "/api/PokitDok/TradingPartnerList",
                "{\"data\":[{\"id\":\"aetna\",\"name\":\"Aetna\"},{\"id\":\"bcbs_il\",\"name\":\"Blue Cross\"}]}");
        InsurancePaymentActivity payment = start(InsurancePaymentActivity.class,
                intent(InsurancePaymentActivity.class).putExtra("docId", "4").putExtra("docName", "Dr Lee"));
        // txtBilling asks for the form, and the docId of the payment screen's own extras is passed
        // through.
        click(payment, R.id.txtBilling);
        Intent form = next(payment);
        assertEquals(InsuranceActivityNew.class.getName(), form.getComponent().getClassName());
        assertEquals("4", form.getStringExtra("docId"));
        InsuranceActivityNew screen = start(InsuranceActivityNew.class, form);
        AutoCompleteTextView partner = screen.findViewById(R.id.spntrading);
        // The partner suggestions arrive after the screen starts, so the test waits for the
        // adapter before touching the field.
        waitFor(() -> partner.getAdapter() != null);
        return screen;
    }

    @Test
    public void theFormIsSavedForTheBooking() {
        InsuranceActivityNew form = openForm();
        assertEquals("Ann", text(form, R.id.edtFirstName));
        // The saved ISO birth date is shown day first with slashes, and its time part is dropped.
        assertEquals("05/03/1990", text(form, R.id.edtDOB));
        type(form, R.id.edtMemberId, "W123");
        type(form, R.id.edtAddress, "1 Main St");
        type(form, R.id.edtCity, "Springfield");
        type(form, R.id.edtState, "IL");
        type(form, R.id.edtZipcode, "62701");
        // The user picks "Blue Cross" from the partner suggestions
        AutoCompleteTextView partner = form.findViewById(R.id.spntrading);
        partner.setText("Blue Cross");
        // Position 0 is expected to resolve to Blue Cross once the text filters the suggestions,
        // so its id bcbs_il is stored as tradingId.
        partner.getOnItemClickListener().onItemClick(null, null, 0, 0);
        click(form, R.id.btnSubmit);

        assertEquals("W123", PrefernceManager.getInsuranceData(form, "MemberID"));
        assertEquals("Springfield", PrefernceManager.getInsuranceData(form, "City"));
        assertEquals("62701", PrefernceManager.getInsuranceData(form, "Zipcode"));
        // The partner's name is stored under "trading" and its id under "tradingId".
        assertEquals("Blue Cross", PrefernceManager.getInsuranceData(form, "trading"));
        assertEquals("bcbs_il", PrefernceManager.getInsuranceData(form, "tradingId"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aSavedFormIsShownAgain() {
        // Preset values in the insurance preferences, which the form is expected to show on
        // opening.
        PrefernceManager.saveInsuranceData(RuntimeEnvironment.getApplication(), "MemberID", "W9");
        PrefernceManager.saveInsuranceData(RuntimeEnvironment.getApplication(), "trading", "Aetna");
        PrefernceManager.saveInsuranceData(RuntimeEnvironment.getApplication(), "tradingId", "aetna");
        InsuranceActivityNew form = openForm();
        assertEquals("W9", text(form, R.id.edtMemberId));
        assertEquals("Aetna", text(form, R.id.spntrading));
        click(form, R.id.btnSubmit);
        // Submitting without a new pick keeps the stored partner id.
        assertEquals("aetna", PrefernceManager.getInsuranceData(form, "tradingId"));
    }

    @Test
    public void anEmptyPartnerSearchIsRefused() {
        InsuranceActivityNew form = openForm();
        AutoCompleteTextView partner = form.findViewById(R.id.spntrading);
        // Pressing Done on an empty partner field shows the search error toast.
        partner.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(form.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());
    }
}
