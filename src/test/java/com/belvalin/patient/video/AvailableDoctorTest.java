/*
 * Drives the instant-consult profile screen against the fake backend. Each test queues a reply for
 * the doctors list and starts the screen with the extras the home page's list gives. It then waits
 * for the list to load, taps Pay, and checks the posted booking form, the next screen and the
 * saved appointment. A booking reply whose Message is not Success must keep the patient on the
 * profile, and an empty list must only show a toast.
 */
package com.belvalin.patient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.paidinstant.AvailableDoctorActivity;
import com.belvalin.patient.activities.paidinstant.InstantPaymentActivity;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** An available doctor's profile and fee, from the home page's available doctors. */
public class AvailableDoctorTest extends Screens {

    /**
     * Booking endpoint. Its reply is queued before Pay is tapped, so the screen's request finds it
     * waiting.
     */
    private static final String ADD = "/api/Settings/AddInstantAppointment";

    private AvailableDoctorActivity open() {
        // A one-doctor list with every field filled in. The screen starts before this reply is
        // read, which is why the name is awaited.
        backend.reply("GET", "/api/Settings/InstantDoctorsList", "[{\"DoctorId\":\"7\",\"DoctorName\":\"Dr Ray\","
                + "\"DepartmentName\":\"Cardiology\",\"HospitalName\":\"City Clinic\",\"Description\":\"Heart care\","
                + "\"Fees\":\"30\",\"FeesString\":\"$ 30\",\"CurrencyName\":\"USD\",\"Rating\":\"4\",\"Image\":\"ray.png\"}]");
        // As the home page's "available doctors" page opens it.
        AvailableDoctorActivity profile = start(AvailableDoctorActivity.class, intent(AvailableDoctorActivity.class)
                .putExtra("flag", "0").putExtra("pos", "0").putExtra("docid", "0"));
        waitFor(() -> text(profile, R.id.txtDocName).equals("Dr Ray"));
        return profile;
    }

    @Test
    public void payBooksTheConsultAndOpensThePayment() {
        AvailableDoctorActivity profile = open();
        assertEquals("Cardiology", text(profile, R.id.txtTitle));
        // The button shows FeesString after the word Pay, while the booking form below carries the
        // plain Fees value.
        assertEquals("Pay $ 30", text(profile, R.id.txtFees));
        backend.reply("POST", ADD, "{\"Message\":\"Success\",\"orderId\":\"ord-9\",\"appointmentId\":\"a-9\"}");
        click(profile, R.id.btnPay);
        Map<String, String> sent = waitForRequest("POST", ADD).form();
        assertEquals(USER, sent.get("PatientId"));
        // 7 comes from the list's DoctorId, not from the docid extra of 0, so the booked doctor is
        // the one loaded from the list.
        assertEquals("7", sent.get("DoctorId"));
        assertEquals("30", sent.get("amount"));
        // The profile is finishing before the next Intent is read, so it does not stay under the
        // payment screen.
        waitFor(profile::isFinishing);
        Intent payment = next(profile);
        assertEquals(InstantPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("30", payment.getStringExtra("amount"));
        assertEquals("ord-9", payment.getStringExtra("orderid"));
        // The reply's appointmentId is not checked in the Intent; it is saved in preferences under
        // that key.
        assertEquals("a-9", PrefernceManager.getaData(profile, "appointmentId"));
    }

    @Test
    public void doctorWithoutARatingCanBeBooked() {
        // Only the fields booking needs: no Rating, Description, hospital or currency, so the
        // screen must fill its views and post the form without them.
        backend.reply("GET", "/api/Settings/InstantDoctorsList", "[{\"DoctorId\":\"8\",\"DoctorName\":\"Dr Kim\","
                + "\"DepartmentName\":\"Cardiology\",\"Fees\":\"30\",\"FeesString\":\"$ 30\",\"Image\":\"kim.png\"}]");
        AvailableDoctorActivity profile = start(AvailableDoctorActivity.class, intent(AvailableDoctorActivity.class)
                .putExtra("flag", "0").putExtra("pos", "0").putExtra("docid", "0"));
        waitFor(() -> text(profile, R.id.txtDocName).equals("Dr Kim"));
        backend.reply("POST", ADD, "{\"Message\":\"Success\",\"orderId\":\"ord-8\",\"appointmentId\":\"a-8\"}");
        click(profile, R.id.btnPay);
        assertEquals("8", waitForRequest("POST", ADD).form().get("DoctorId"));
    }

    @Test
    public void doctorWhoCannotTakeTheConsultIsRefused() {
        AvailableDoctorActivity profile = open();
        // Any Message other than Success is a refusal: the screen shows the doctor_available text
        // and starts nothing.
        backend.reply("POST", ADD, "{\"Message\":\"Doctor busy\"}");
        click(profile, R.id.btnPay);
        waitFor(() -> profile.getString(R.string.doctor_available).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(profile));
    }

    @Test
    public void noDoctorsAvailableSaysSo() {
        // An empty array leaves no doctor to show, so the nodata_found toast is the only result.
        backend.reply("GET", "/api/Settings/InstantDoctorsList", "[]");
        AvailableDoctorActivity profile = start(AvailableDoctorActivity.class, intent(AvailableDoctorActivity.class)
                .putExtra("flag", "0").putExtra("pos", "0").putExtra("docid", "0"));
        waitFor(() -> profile.getString(R.string.nodata_found).equals(ShadowToast.getTextOfLatestToast()));
    }
}
