/*
 * Tests feedback and help against canned replies on the help and support path. It covers the
 * feedback list and one item, the appointment feedback form filled from a visit, and the help chat
 * both as an activity and as a profile fragment. appointmentFeedback saves name, email and phone
 * in preferences and passes the visit as a serializable extra. The form's description, title and
 * sent fields are checked against these values. The time zone test sets a zone away from UTC and
 * restores the old default in finally, because the default zone is shared by later tests in the
 * same JVM.
 */
package com.belvalin.patient.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.feedback.AppoinmentFeedbackActivity;
import com.belvalin.patient.activities.feedback.FeedbackListActivity;
import com.belvalin.patient.activities.feedback.HelpActivityProfile;
import com.belvalin.patient.activities.feedback.ViewFeedbackActivity;
import com.belvalin.patient.fragments.ProfileFragmentNew;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.models.AppoinmentModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;

/** Feedback and help. */
public class FeedbackTest extends Screens {

    /**
     * Two feedback items. The second has an empty Message and a Comment holding the string null,
     * yet both must be counted as rows.
     */
    private static final String THREAD = "[{\"FeedBackId\":\"4\",\"CreateTime\":\"2024-03-05T09:30:00\",\"Title\":\"App keeps logging out\","
            + "\"Message\":\"Since the update\",\"Comment\":\"Fixed in 2.1\",\"Type\":\"1\"},"
            + "{\"FeedBackId\":\"5\",\"CreateTime\":\"2024-03-06T09:30:00\",\"Title\":\"Thanks\",\"Message\":\"\",\"Comment\":\"null\",\"Type\":\"1\"}]";

    @Test
    public void listShowsMyFeedbackAndOpensOne() {
        backend.reply("GET", "/api/HelpAndSupport/Get/" + USER, THREAD);
        FeedbackListActivity list = start(FeedbackListActivity.class);
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        // The list request sends Type 1 as a query parameter.
        assertEquals("1", backend.last("GET", "/api/HelpAndSupport/Get/" + USER).params().get("Type"));
        rows.getAdapter().getView(0, null, rows).performClick();
        ViewFeedbackActivity one = start(ViewFeedbackActivity.class, next(list));
        assertEquals("App keeps logging out", text(one, R.id.txtTitle));
        assertEquals("Fixed in 2.1", text(one, R.id.etxtDocResp));
        assertEquals("05/03/2024", text(one, R.id.txtDate));
    }

    /**
     * The preferences are written before the form starts. The sent Name and Email must match them.
     */
    private static AppoinmentFeedbackActivity appointmentFeedback() {
        PrefernceManager.saveaData(RuntimeEnvironment.getApplication(), "Full_Name", "Ana Ode");
        PrefernceManager.saveaData(RuntimeEnvironment.getApplication(), "Email", "ana@mail.example");
        PrefernceManager.saveaData(RuntimeEnvironment.getApplication(), "Phone", "5550100");
        AppoinmentModel visit = new AppoinmentModel();
        visit.setmAppointmentDate("2024-03-05T00:00:00");
        visit.setmStartTime("2024-03-05T14:30:00");
        visit.setmEndTime("2024-03-05T14:45:00");
        visit.setmDepartmentName("Cardiology");
        visit.setmDoctor("Dr Ode");
        visit.setmType("3");
        Bundle extras = new Bundle();
        extras.putSerializable("model", visit);
        return start(AppoinmentFeedbackActivity.class, intent(AppoinmentFeedbackActivity.class).putExtras(extras));
    }

    @Test
    public void appointmentFeedbackIsSentWithTheVisitFilledIn() {
        AppoinmentFeedbackActivity form = appointmentFeedback();
        // The description joins the visit's day, month and year with its start and end times in
        // 12-hour form, then the department and doctor, all separated by commas.
        assertEquals("05 Mar 2024,02:30:PM-02:45:PM,Cardiology,Dr Ode", text(form, R.id.etxtDesc));
        assertEquals(form.getString(R.string.feedback_title_video), text(form, R.id.txtTitle));
        backend.reply("POST", "/api/HelpAndSupport/Post", "{\"Message\":\"Success\"}");
        click(form, R.id.btnSubmit);
        // Moves the main looper's clock three seconds ahead, so work posted with a delay up to
        // that point runs before the post is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Map<String, String> sent = waitForRequest("POST", "/api/HelpAndSupport/Post").form();
        assertEquals(form.getString(R.string.feedback_title_video), sent.get("Title"));
        assertEquals("Ana Ode", sent.get("Name"));
        assertEquals("ana@mail.example", sent.get("Email"));
        // Type 1 is sent, not the visit's type of 3.
        assertEquals("1", sent.get("Type"));
        waitFor(form::isFinishing);
        // A successful post closes the form, opens the feedback list and toasts the success text.
        assertEquals(FeedbackListActivity.class.getName(), next(form).getComponent().getClassName());
        assertEquals(form.getString(R.string.feedback_success_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appointmentFeedbackIsStampedInUtc() throws Exception {
        TimeZone device = TimeZone.getDefault();
        // A zone away from UTC makes a stamp taken in device time differ from a UTC one.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Qatar"));
        try {
            AppoinmentFeedbackActivity form = appointmentFeedback();
            backend.reply("POST", "/api/HelpAndSupport/Post", "{\"Message\":\"Success\"}");
            click(form, R.id.btnSubmit);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertNowInUtc(waitForRequest("POST", "/api/HelpAndSupport/Post").form().get("CreateTime"));
        } finally {
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void appointmentFeedbackRefusesABadEmail() {
        AppoinmentFeedbackActivity form = appointmentFeedback();
        // An address without an at sign is refused with the email warning toast.
        type(form, R.id.etxtEmail, "ana.mail.example");
        click(form, R.id.btnSubmit);
        assertEquals(form.getString(R.string.email_warningmsg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpDeskChatShowsTheThreadAndSendsMyMessage() {
        backend.reply("GET", "/api/HelpAndSupport/Get/" + USER, THREAD);
        // The chat also asks for the user's profile, with userId as a query parameter, so that
        // request needs a reply too.
        backend.reply("GET", "/api/Settings/UserProfileView", "{\"Image\":\"u.png\"}");
        backend.reply("POST", "/api/HelpAndSupport/Post", "{\"Message\":\"Success\"}");
        HelpActivityProfile help = start(HelpActivityProfile.class);
        RecyclerView rows = help.findViewById(R.id.msgview);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(USER, waitForRequest("GET", "/api/Settings/UserProfileView").params().get("userId"));
        type(help, R.id.msg, "Still logged out");
        click(help, R.id.send);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Map<String, String> sent = waitForRequest("POST", "/api/HelpAndSupport/Post").form();
        // The chat sends the typed text as the Title, for the USER patient record.
        assertEquals("Still logged out", sent.get("Title"));
        assertEquals(USER, sent.get("PatientRecordId"));
    }

    @Test
    public void aFailedHelpMessageIsReportedAndStaysInTheBox() {
        backend.reply("GET", "/api/HelpAndSupport/Get/" + USER, "[]");
        // A 500 on the post must give the generic error toast and leave the typed text in the box.
        backend.reply("POST", "/api/HelpAndSupport/Post", 500, "error");
        HelpActivityProfile help = start(HelpActivityProfile.class);
        type(help, R.id.msg, "Hello");
        click(help, R.id.send);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> help.getString(R.string.medicine_errormsg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Hello", text(help, R.id.msg));
    }

    @Test
    public void profileHelpPageShowsTheThread() {
        backend.reply("GET", "/api/HelpAndSupport/Get/" + USER, THREAD);
        // No present screen hosts this page; a plain activity holds it here.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProfileFragmentNew page = new ProfileFragmentNew();
        // commitNow adds the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView rows = page.getView().findViewById(R.id.msgview);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Shows that the fragment requested the thread itself.
        assertTrue(backend.last("GET", "/api/HelpAndSupport/Get/" + USER) != null);
    }
}
