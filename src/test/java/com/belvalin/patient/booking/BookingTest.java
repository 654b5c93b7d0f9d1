/*
 * Drives the booking screens end to end under Robolectric against a scripted backend. Each test
 * sets canned JSON replies for the endpoints a screen calls, walks the screens by clicks and row
 * taps, and then checks the requests that were sent and the screen, toast, dialog, alarm or
 * notification that followed. signedUpUser runs before every test and sets replies under which a
 * booking goes through: the slot is free, no plan is eligible and AddAppointment returns order
 * ord1. Some tests give an endpoint a different reply before opening a screen. openBooking, book
 * and cardPage build on each other, so the card-page tests reuse the whole health-team path.
 */
package com.belvalin.patient.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AddDoctorAppoinment;
import com.belvalin.patient.activities.clinicalschedule.AddDirectActivity;
import com.belvalin.patient.activities.clinicalschedule.DirectListActivity;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.dialog.AppConfirmationDialog;
import com.belvalin.patient.activities.dialog.SpinnerDilaog;
import com.belvalin.patient.activities.doctors.MyHealthTeamDocotrsActivity;
import com.belvalin.patient.activities.videosession.AddVideoSessionActivity;
import com.belvalin.patient.activities.videosession.InsurancePaymentActivity;
import com.belvalin.patient.activities.videosession.PaymentActivity;
import com.belvalin.patient.activities.videosession.VideoCallListActivity;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Booking: with a health-team doctor (with the plan check), a video visit (by insurance too), a
 * clinic visit, by insurance afterwards, and the card page.
 */
public class BookingTest extends BookingScreens {

    /** The country list's path as the booking screens ask for it: the language suffix follows the name. */
    static final String COUNTRIES = "/api/Settings/CountryList&Language=en";

    /**
     * One insurance whose provider id is 9 and whose provider name is Acme. The insurance tests
     * look for the 9 as TradingPartnerId, or for the name, inside the PatientInsurance value that
     * is posted.
     */
    static final String INSURANCES = "[{\"InsuranceId\":\"1\",\"InsuranceProviderId\":\"9\",\"InsuranceProviderName\":\"Acme\","
            + "\"PolicyNumber\":\"P1\",\"GroupNumber\":\"G1\",\"PrimaryHolder\":\"true\",\"InsuredDOB\":\"1990-01-01\"}]";

    @Before
    public void signedUpUser() {
        // Saves the logged-in state before any screen starts, so the booking screens run for a
        // signed-in user. DoctorsTest's guest test shows that a screen without this refuses to
        // book.
        PrefernceManager.saveLoggedIn(RuntimeEnvironment.getApplication(), 1);
        // A single Video consultation type with TypeId 2 and amount 40. The health-team booking
        // later hands that 40, not the doctor's fee of 50, to the payment screen, and it sends 2
        // as ConsultationTypeId.
        backend.reply("GET", "/api/Appointment/GetConsultionTypeList",
                "[{\"ConMapId\":\"1\",\"TypeId\":\"2\",\"DoctorId\":\"5\",\"Amount\":\"40\",\"TypeName\":\"Video\",\"Wallet\":\"0\"}]");
        // SLOTS holds one slot whose id is 77 and which starts at 10:00. Both values show up in
        // the posted booking.
        backend.reply("GET", "/api/Appointment/AppointmentTimeSlotList1", SLOTS);
        // "Not Exist" lets the booking pass its slot check. aTakenSlotIsNotBooked answers "Exist"
        // instead.
        backend.reply("GET", "/api/Appointment/IsAppointmentExists", "{\"Message\":\"Not Exist\"}");
        // "Success":"false" means no plan is offered and the booking goes straight on.
        // anEligiblePlanIsOfferedBeforePaying answers true with one plan.
        backend.reply("GET", "/api/Subscriptions/CheckEligibility", "{\"Success\":\"false\"}");
        // The orderId ord1 in this reply is later read back as the payment screen's orderid extra
        // and as the clinic booking's stored order id.
        backend.reply("POST", "/api/Appointment/AddAppointment",
                "{\"Message\":\"Success\",\"appointmentId\":\"900\",\"orderId\":\"ord1\"}");
    }

    /** Health → my health team → the doctor's Connect → Schedule. */
    AddDoctorAppoinment openBooking() {
        // The health-team list holds only DOCTOR, so row 0 is Dr Ada with doctor id 5 and hospital
        // id 3.
        backend.reply("GET", "/api/Settings//MyProviderList", "[" + DOCTOR + "]");
        MyHealthTeamDocotrsActivity team = DoctorsTest.openMyHealthTeam();
        ListView rows = team.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        // Row 0's view is built straight from the adapter and its Connect button is clicked. The
        // dialog that opens has the calldr button, and clicking it starts the booking screen.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnconnect).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.calldr).performClick());
        Intent booking = next(team);
        assertStarts(AddDoctorAppoinment.class, booking);
        return start(AddDoctorAppoinment.class, booking);
    }

    /** Picks the consultation type and today, waits for the slots, and books. */
    static void book(AddDoctorAppoinment booking) {
        // Taps the first consultation type and then the first date. Book is clicked only after
        // spnTime holds exactly the one SLOTS entry.
        tapRow((RecyclerView) booking.findViewById(R.id.spnCtype), 0);
        tapRow((RecyclerView) booking.findViewById(R.id.spnDate), 0);
        RecyclerView slots = booking.findViewById(R.id.spnTime);
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 1);
        click(booking, R.id.btnBook);
    }

    /** The card page the health-team booking opens. */
    Intent cardPage() {
        AddDoctorAppoinment booking = openBooking();
        book(booking);
        // Waits for the booking post before looking for the started screen, because the payment
        // screen is started only when the AddAppointment reply is handled.
        waitForRequest("POST", "/api/Appointment/AddAppointment");
        Intent pay = nextStarted(booking);
        assertStarts(PaymentActivity.class, pay);
        return pay;
    }

    @Test
    public void bookingWithAHealthTeamDoctorGoesToPayment() {
        AddDoctorAppoinment booking = openBooking();
        book(booking);
        // The slot check sends the slot's id, 77, as Time. It does not send the 10:00 AM label.
        assertEquals("77", waitForRequest("GET", "/api/Appointment/IsAppointmentExists").params().get("Time"));
        Map<String, String> sent = waitForRequest("POST", "/api/Appointment/AddAppointment").form();
        assertEquals("5", sent.get("DoctorId"));
        assertEquals("3", sent.get("HospitalId"));
        assertEquals("77", sent.get("Time"));
        assertEquals("2031-01-02T10:00:00", sent.get("StartTime"));
        // With no insurance chosen the booking is sent as Cash. ConsultationTypeId 2 is the TypeId
        // of the single consultation type.
        assertEquals("Cash", sent.get("PaymentType"));
        assertEquals("2", sent.get("ConsultationTypeId"));
        assertEquals(USER, sent.get("PatientId"));
        Intent pay = nextStarted(booking);
        assertStarts(PaymentActivity.class, pay);
        // The amount is the consultation type's 40, not the doctor's fee of 50. The order id comes
        // from the AddAppointment reply.
        assertEquals("40", pay.getStringExtra("amount"));
        assertEquals("ord1", pay.getStringExtra("orderid"));
    }

    @Test
    public void theChosenVisitTypeIsBooked() {
        AddDoctorAppoinment booking = openBooking();
        RecyclerView visits = booking.findViewById(R.id.spnVisit);
        // Creates and binds a view holder for row 1 of the visit-type list by hand, without laying
        // the list out, then clicks that row's label. The booking sends that row's text,
        // Follow-up, as Reason.
        RecyclerView.ViewHolder followUp = visits.getAdapter().createViewHolder(visits, 0);
        visits.getAdapter().bindViewHolder(followUp, 1);
        followUp.itemView.findViewById(R.id.txtLabel).performClick();
        book(booking);
        assertEquals("Follow-up", waitForRequest("POST", "/api/Appointment/AddAppointment").form().get("Reason"));
    }

    @Test
    public void aTakenSlotIsNotBooked() {
        // With the slot reported taken, the screen shows the timeslotemessage toast and posts no
        // booking.
        backend.reply("GET", "/api/Appointment/IsAppointmentExists", "{\"Message\":\"Exist\"}");
        AddDoctorAppoinment booking = openBooking();
        book(booking);
        waitForToast(booking.getString(R.string.timeslotemessage));
        assertNull(backend.last("POST", "/api/Appointment/AddAppointment"));
    }

    @Test
    public void anEligiblePlanIsOfferedBeforePaying() {
        // One eligible plan, Gold, with PlanId 8.
        backend.reply("GET", "/api/Subscriptions/CheckEligibility",
                "{\"Success\":\"true\",\"Data\":[{\"PlanId\":\"8\",\"PlanName\":\"Gold\",\"Amount\":\"10\"}]}");
        AddDoctorAppoinment booking = openBooking();
        book(booking);
        // The eligibility check is asked with the signed-in user as PatientRecordId.
        assertEquals(USER, waitForRequest("GET", "/api/Subscriptions/CheckEligibility").params().get("PatientRecordId"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SpinnerDilaog);
        // The plan picker is a SpinnerDilaog, and its ListView is found by walking the dialog
        // window's view tree with findList.
        ListView choices = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(1, choices.getAdapter().getCount());
        // Picking row 0, plan 8, lets the booking go on: AddAppointment is posted, PlanId 8 is
        // saved in preferences, and payment starts.
        choices.performItemClick(null, 0, 0);
        waitForRequest("POST", "/api/Appointment/AddAppointment");
        assertEquals("8", PrefernceManager.getaData(booking, "PlanId"));
        assertStarts(PaymentActivity.class, nextStarted(booking));
    }

    @Test
    public void paidCardSetsTheReminder() {
        PaymentActivity pay = start(PaymentActivity.class, cardPage());
        WebView page = pay.findViewById(R.id.webView);
        // The card page is loaded with amount 40, the user's id and order ord1 as query
        // parameters.
        assertEquals("https://api.clinic-portal.example/Stripe/index?amount=40&userid=" + USER + "&orderid=ord1",
                shadowOf(page).getLastLoadedUrl());
        // The Stripe page itself is not rebuilt: its success redirect is driven from here
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://api.clinic-portal.example/Stripe/Success");
        // Once the success page has finished loading, the screen stores payment as "true", shows
        // "Payment is success!" in a dialog and schedules exactly one alarm.
        assertEquals("true", PrefernceManager.getaData(pay, "payment"));
        assertEquals("Payment is success!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
        AlarmManager alarms = (AlarmManager) pay.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The reminder goes off: the receiver posts its notification
        Intent fired = shadowOf(shadowOf(alarms).getScheduledAlarms().get(0).operation).getSavedIntent();
        // Calls the receiver directly with the intent saved in the alarm's PendingIntent, as the
        // alarm going off would, and one notification is then posted.
        new com.belvalin.patient.alarm_schedule.AlarmReceiver().onReceive(pay, fired);
        NotificationManager notes = (NotificationManager) pay.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notes).getAllNotifications().size());
    }

    @Test
    public void failedCardShowsWhyAndBackCancelsTheBooking() {
        PaymentActivity pay = start(PaymentActivity.class, cardPage());
        WebView page = pay.findViewById(R.id.webView);
        // The failure page carries the reason in its msg parameter. The dialog shows it decoded as
        // "Card declined", and payment is stored as "failed".
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://api.clinic-portal.example/Stripe/Failed?msg=Card%20declined");
        assertEquals("failed", PrefernceManager.getaData(pay, "payment"));
        assertEquals("Card declined", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
        // Going back after a failed payment cancels the held slot: CancelBooking is sent with
        // doctor 5 and slot 77.
        pay.onBackPressed();
        Map<String, String> cancelled = waitForRequest("GET", "/api/Appointment/CancelBooking").params();
        assertEquals("5", cancelled.get("DoctorId"));
        assertEquals("77", cancelled.get("Time"));
    }

    @Test
    public void aCardVerificationPageKeepsTheBooking() {
        PaymentActivity pay = start(PaymentActivity.class, cardPage());
        WebView page = pay.findViewById(R.id.webView);
        // A card-verification page from the card processor counts as neither success nor failure.
        // After settle lets pending work run, the screen is still open and no cancel has been
        // sent.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://hooks.stripe.com/3d_secure_2/authenticate");
        settle();
        assertFalse(pay.isFinishing());
        assertNull(backend.last("GET", "/api/Appointment/CancelBooking"));
    }

    @Test
    public void videoBookingTappedBeforeTheDoctorLoadsDoesNotCrash() {
        // Stores the doctor's fee so the video screen can start without any navigation. Tapping
        // Book before a doctor has loaded must not reach the slot check.
        PrefernceManager.saveaData(RuntimeEnvironment.getApplication(), "doctorfees", "50");
        AddVideoSessionActivity booking = start(AddVideoSessionActivity.class);
        click(booking, R.id.btnBook);
        assertNull(backend.last("GET", "/api/Appointment/IsAppointmentExists"));
    }

    /** Virtual care → video call list → "+". */
    AddVideoSessionActivity openVideoBooking(String npi) {
        // COUNTRIES carries the language suffix after the name, which is the path the video and
        // clinic screens ask for.
        backend.reply("GET", COUNTRIES, "[{\"CountryId\":\"1\",\"CountryName\":\"India\"}]");
        backend.reply("GET", "/api/Settings/CountrywiseHospitalList", "[{\"Id\":\"3\",\"Name\":\"City Clinic\"}]");
        backend.reply("GET", "/api/Settings/DepartmentList", "[{\"DepartmentId\":\"2\",\"DepartmentName\":\"Cardiology\"}]");
        // The NPI is placed into the doctor JSON exactly as given. With "null" the Book click
        // posts a card booking straight away, and with 1234 it first opens the insurance picker.
        backend.reply("GET", "/api/Settings/DoctorByType", "[{\"DoctorId\":\"5\",\"DoctorName\":\"Dr Ada\",\"DepartmentId\":\"2\","
                + "\"Fees\":\"50\",\"AppointmentType\":\"Video\",\"AppointmentTypeId\":\"3\",\"NPI\":\"" + npi + "\","
                + "\"Phonenumber\":\"555\",\"Address\":\"Main St\"}]");
        // Dashboard 3 is Virtual care, and its row 0 opens the video call list.
        HomeDashboardActivity dashboard = dashboard(3);
        ((ListView) dashboard.findViewById(R.id.lvList)).performItemClick(null, 0, 0);
        Intent list = next(dashboard);
        assertStarts(VideoCallListActivity.class, list);
        VideoCallListActivity calls = start(VideoCallListActivity.class, list);
        click(calls, R.id.imgright);
        Intent add = next(calls);
        assertStarts(AddVideoSessionActivity.class, add);
        AddVideoSessionActivity booking = start(AddVideoSessionActivity.class, add);
        // Opening the add screen fetches slots for doctor 5 by itself, with no type or date to
        // pick.
        Map<String, String> asked = waitForRequest("GET", "/api/Appointment/AppointmentTimeSlotList1").params();
        assertEquals("5", asked.get("DoctorId"));
        RecyclerView slots = booking.findViewById(R.id.spnTime);
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 1);
        return booking;
    }

    @Test
    public void videoVisitIsBookedAndPaidByCard() {
        AddVideoSessionActivity booking = openVideoBooking("null");
        click(booking, R.id.btnBook);
        Map<String, String> sent = waitForRequest("POST", "/api/Appointment/AddAppointment").form();
        assertEquals("5", sent.get("DoctorId"));
        // Type 3 is the doctor's AppointmentTypeId. The amount passed to payment is the doctor's
        // Fees of 50.
        assertEquals("3", sent.get("Type"));
        assertEquals("Cash", sent.get("PaymentType"));
        assertEquals("2031-01-02T10:00:00", sent.get("StartTime"));
        Intent pay = nextStarted(booking);
        assertStarts(PaymentActivity.class, pay);
        assertEquals("50", pay.getStringExtra("amount"));
    }

    @Test
    public void videoVisitIsBookedByInsurance() {
        backend.reply("GET", "/api/Insurances/GetInsuranceList/" + USER, INSURANCES);
        AddVideoSessionActivity booking = openVideoBooking("1234");
        click(booking, R.id.btnBook);
        // Runs the main looper so the dialog fragment committed by the Book click is attached and
        // can be found by its "dialog" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pick = (DialogFragment) booking.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView insurances = pick.getView().findViewById(R.id.insurance_names);
        waitFor(() -> insurances.getAdapter() != null);
        // Selects the insurance option and then proceeds, which posts the booking with PaymentType
        // Insurance.
        pick.getView().findViewById(R.id.insurance).performClick();
        pick.getView().findViewById(R.id.btnproceed).performClick();
        Map<String, String> sent = waitForRequest("POST", "/api/Appointment/AddAppointment").form();
        assertEquals("Insurance", sent.get("PaymentType"));
        // The insurance is posted as a JSON string in which provider id 9 appears as
        // TradingPartnerId.
        assertTrue(sent.get("PatientInsurance").contains("\"TradingPartnerId\":\"9\""));
        // After an insurance booking, a dialog showing the provider name is displayed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.providername) != null);
    }

    /**
     * The extras the booking screens' cash-or-insurance dialogs (CreteVideoDialog) hand over;
     * nothing shows those dialogs now, so the screen is started as Android would from them.
     */
    static Intent insurancePayment() {
        // Every value here matches DOCTOR and SLOTS: doctor 5, hospital 3, department 2, country
        // 1, slot 77 from 10:00 to 10:30, and fee 50.
        return intent(InsurancePaymentActivity.class).putExtra("docId", "5").putExtra("appoinmentDate", "2031-01-02T00:00:00Z")
                .putExtra("countryId", "1").putExtra("hospitalId", "3").putExtra("startTimeslot", "2031-01-02T10:00:00")
                .putExtra("endTimeSlot", "2031-01-02T10:30:00").putExtra("depId", "2").putExtra("strReson", "Consultation")
                .putExtra("fees", "50").putExtra("timeid", "77").putExtra("selectedTimesSlot", "10:00 AM - 10:30 AM")
                .putExtra("docName", "Dr Ada").putExtra("docAddress", "Main St").putExtra("docPhone", "555");
    }

    @Test
    public void insurancePaymentBooksWithTheChosenInsurance() {
        backend.reply("GET", "/api/Insurances/GetInsuranceList/" + USER, INSURANCES);
        InsurancePaymentActivity pay = start(InsurancePaymentActivity.class, insurancePayment());
        RecyclerView insurances = pay.findViewById(R.id.insurance_names);
        // Proceed is clicked only once the single insurance is listed, so it is the insurance that
        // gets sent.
        waitFor(() -> insurances.getAdapter() != null && insurances.getAdapter().getItemCount() == 1);
        click(pay, R.id.btnproceed);
        Map<String, String> sent = waitForRequest("POST", "/api/Appointment/AddAppointment").form();
        assertEquals("Insurance", sent.get("PaymentType"));
        assertEquals("5", sent.get("DoctorId"));
        assertTrue(sent.get("PatientInsurance").contains("Acme"));
    }

    @Test
    public void insurancePaymentNeedsAnInsurance() {
        // An empty insurance list shows addinsurance_view. Proceeding then only shows the
        // booking_insurance_needed toast, and no slot check is made.
        backend.reply("GET", "/api/Insurances/GetInsuranceList/" + USER, "[]");
        InsurancePaymentActivity pay = start(InsurancePaymentActivity.class, insurancePayment());
        waitFor(() -> pay.findViewById(R.id.addinsurance_view).getVisibility() == android.view.View.VISIBLE);
        click(pay, R.id.btnproceed);
        assertEquals(pay.getString(R.string.booking_insurance_needed), ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("GET", "/api/Appointment/IsAppointmentExists"));
    }

    @Test
    public void clinicVisitIsBooked() {
        // The clinic-visit screen runs through the same country, hospital, department and doctor
        // lookups as the video screen. Its doctor has AppointmentTypeId 1.
        backend.reply("GET", COUNTRIES, "[{\"CountryId\":\"1\",\"CountryName\":\"India\"}]");
        backend.reply("GET", "/api/Settings/CountrywiseHospitalList", "[{\"Id\":\"3\",\"Name\":\"City Clinic\"}]");
        backend.reply("GET", "/api/Settings/DepartmentList", "[{\"DepartmentId\":\"2\",\"DepartmentName\":\"Cardiology\"}]");
        backend.reply("GET", "/api/Settings/DoctorByType", "[{\"DoctorId\":\"5\",\"DoctorName\":\"Dr Ada\",\"DepartmentId\":\"2\","
                + "\"Fees\":\"50\",\"AppointmentTypeId\":\"1\"}]");
        DirectListActivity list = start(DirectListActivity.class);
        click(list, R.id.imgright);
        Intent add = next(list);
        assertStarts(AddDirectActivity.class, add);
        AddDirectActivity booking = start(AddDirectActivity.class, add);
        // The clinic screen asks for doctors of TypeId 1, and its booking posts Type 1.
        assertEquals("1", waitForRequest("GET", "/api/Settings/DoctorByType").params().get("TypeId"));
        RecyclerView slots = booking.findViewById(R.id.spnTime);
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 1);
        // The medical-reason text typed in edtMedical is posted as Reason.
        type(booking, R.id.edtMedical, "Chest pain");
        click(booking, R.id.btnBook);
        Map<String, String> sent = waitForRequest("POST", "/api/Appointment/AddAppointment").form();
        assertEquals("1", sent.get("Type"));
        assertEquals("5", sent.get("DoctorId"));
        assertEquals("Chest pain", sent.get("Reason"));
        // The order id from the AddAppointment reply is stored in preferences, and the
        // confirmation dialog then shows ord1.
        assertEquals("ord1", waitForValue(booking, "orderid"));
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppConfirmationDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("ord1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtOderID)).getText().toString());
    }

    /**
     * Polls the preference until it is no longer empty, then reads it once more and returns that
     * value.
     */
    static String waitForValue(Context context, String key) {
        waitFor(() -> !PrefernceManager.getaData(context, key).equals(""));
        return PrefernceManager.getaData(context, key);
    }

    /**
     * Depth-first search that checks the view itself first, then each child in order, and returns
     * the first ListView it finds. It returns null when the tree holds none.
     */
    static ListView findList(android.view.View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
