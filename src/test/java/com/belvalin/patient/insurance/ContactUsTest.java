/*
 * Drives the contact screen reached from the health menu against the test backend. The practice id
 * saved in preferences is sent as HospitalId when the practice's details are fetched, and the
 * reply fills the contact layout. Taps on the phone row and on the write button then start a
 * dialler and the feedback screen. An empty practice id leads to no request at all and shows the
 * hint, and a failed request also falls back to the hint.
 */
package com.belvalin.patient.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.ContactUsActivity;
import com.belvalin.patient.activities.feedback.AddFeedbackActivity;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Health → Contact us: the practice's contact details, dialling it, writing to it. */
public class ContactUsTest extends InsuranceScreens {

    /**
     * Endpoint of the practice-details request; every test matches its queued replies and its
     * recorded requests by this path.
     */
    private static final String PATH = "/api/Settings/HospitalDetails";

    private ContactUsActivity openContactUs(String practice) {
        // Saved before the screen starts, so the id is in place whenever the screen looks it up.
        PrefernceManager.save_profile_practice_group(RuntimeEnvironment.getApplication(), practice);
        Intent contact = fromHealthMenu(8);
        // Checks that health menu entry 8 still leads to ContactUsActivity before that intent is
        // used to start it.
        assertEquals(ContactUsActivity.class.getName(), contact.getComponent().getClassName());
        return start(ContactUsActivity.class, contact);
    }

    @Test
    public void showsThePracticesDetailsAndDialsIt() {
        backend.reply("GET", PATH, "[{\"Description\":\"Family care\",\"Address\":\"1 Main St\",\"PhoneNumber\":\"555-0100\","
                + "\"Email\":\"care@clinic.example\",\"WebsiteUrl\":null}]");
        ContactUsActivity contact = openContactUs("7");
        // The contact layout turns visible once the reply has been handled, so the assertions
        // below run after the fields are filled.
        waitFor(() -> contact.findViewById(R.id.layContact).getVisibility() == View.VISIBLE);
        assertEquals("7", backend.last("GET", PATH).params().get("HospitalId"));
        assertEquals("1 Main St", text(contact, R.id.txtAddress));
        assertEquals("care@clinic.example", text(contact, R.id.txtEmail));
        // A null WebsiteUrl in the reply hides the website row.
        assertEquals(View.GONE, contact.findViewById(R.id.layWebsite).getVisibility());
        click(contact, R.id.layPhone);
        Intent dial = next(contact);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is "tel:" followed by the reply's PhoneNumber exactly as given.
        assertEquals("tel:555-0100", dial.getData().toString());
        click(contact, R.id.btnWriteToUs);
        assertEquals(AddFeedbackActivity.class.getName(), next(contact).getComponent().getClassName());
    }

    @Test
    public void withoutAPracticeThereIsNothingToShow() {
        ContactUsActivity contact = openContactUs("");
        // With an empty practice id the hint shows at once, and no details request is ever
        // recorded.
        assertEquals(View.VISIBLE, contact.findViewById(R.id.txtHint).getVisibility());
        assertNull(backend.last("GET", PATH));
    }

    @Test
    public void aFailedRequestShowsTheHint() {
        backend.reply("GET", PATH, 500, "error");
        ContactUsActivity contact = openContactUs("7");
        waitFor(() -> contact.findViewById(R.id.txtHint).getVisibility() == View.VISIBLE);
        // On a 500 reply the hint replaces the contact layout, which stays hidden.
        assertEquals(View.GONE, contact.findViewById(R.id.layContact).getVisibility());
    }
}
