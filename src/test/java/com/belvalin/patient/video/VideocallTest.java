/*
 * Tests the scheduled video-visit screen, opened by Join on the appointment detail. The screen
 * asks the token endpoint with the appointment id and type, publishes the patient's video, and
 * shows the doctor's video once a Doctor publishes on the same session. It runs a mm:ss timer and
 * shows the doctor name saved in preferences. It finishes when the doctor's session disconnects,
 * or after Stop is posted to the server. Other tests cover an empty token reply, the dashboard
 * saving the OpenTok key, background, back presses with the chat panel open, and chat messages
 * with their unread count.
 */
package com.belvalin.patient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.livesession.VideocallActivity;
import com.belvalin.patient.activities.videosession.VideoCallListDetailView;
import com.belvalin.patient.manager.PrefernceManager;
import com.quickblox.core.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * A scheduled video visit joined from the appointment's Join (with the OpenTok key the
 * dashboard's start fetches); the chat panel of the call.
 */
public class VideocallTest extends CallScreens {

    private static final String TOKEN = "/api/Appointment/VideoAppointmentToken";

    /**
     * Runs before each test and stores the doctor's name and email and the patient's email; the
     * call shows "Dr Lee" from here.
     */
    @Before
    public void doctorOfThePush() {
        PrefernceManager.saveaData(app(), "Docname", "Dr Lee");
        PrefernceManager.saveaData(app(), "fcm_Doc_email", "lee@clinic.example");
        PrefernceManager.saveprofile_pref_email(app(), "pat42@example.com");
    }

    /**
     * Queues a token reply naming the given session, then starts with appointment id "55" and type
     * "3"; the Stop tests expect "55" and that session id in the posted form.
     */
    private VideocallActivity join(String sessionId) {
        backend.reply("GET", TOKEN, "[{\"SessionId\":\"" + sessionId + "\",\"TokenId\":\"tok-55\"}]");
        return start(VideocallActivity.class, intent(VideocallActivity.class)
                .putExtra("ApptId", "55").putExtra("ApptType", "3").putExtra("model", appointment("55", "3")));
    }

    @Test
    public void joinConnectsToTheVisitAndShowsTheDoctor() {
        backend.reply("GET", TOKEN, "[{\"SessionId\":\"visit-55\",\"TokenId\":\"tok-55\"}]");
        // The detail screen gets the appointment model, and its Join click yields the intent that
        // next(detail) returns.
        VideoCallListDetailView detail = start(VideoCallListDetailView.class,
                intent(VideoCallListDetailView.class).putExtra("model", appointment("55", "3")));
        click(detail, R.id.relJoin);
        VideocallActivity call = start(VideocallActivity.class, next(detail));
        Map<String, String> asked = waitForRequest("GET", TOKEN).params();
        assertEquals("55", asked.get("AppointmentId"));
        assertEquals("3", asked.get("Type"));
        RelativeLayout mine = call.findViewById(R.id.publisherview);
        waitFor(() -> mine.getChildCount() == 1);

        // Created only after the patient's preview is up; one stream in its session means the
        // patient has published.
        Doctor doctor = new Doctor("visit-55");
        waitFor(() -> doctor.streams.size() == 1);
        doctor.publish();
        RelativeLayout theirs = call.findViewById(R.id.subscriberview);
        step(() -> theirs.getChildCount() == 1);
        assertEquals(View.VISIBLE, call.findViewById(R.id.relMediaIcons).getVisibility());
        // The timer must read as two digits, a colon and two digits.
        step(() -> text(call, R.id.txtTimer).matches("\\d\\d:\\d\\d"));
        assertEquals("Dr Lee", text(call, R.id.docname_fcm));

        // Ending the session from the doctor's side must finish the call screen without any tap.
        doctor.session.disconnect();
        step(call::isFinishing);
    }

    @Test
    public void theDashboardStartSavesTheKeyTheCallsRead() {
        // Blanks the stored key first, so the check below proves the dashboard's start wrote it.
        PrefernceManager.saveTockbox(app(), "");
        backend.reply("GET", "/api/Settings/Opentoksettings", "{\"API_KEY\":\"opentok-key\"}");
        start(HomeDashboardActivity.class);
        waitForRequest("GET", "/api/Settings/Opentoksettings");
        assertEquals("opentok-key", PrefernceManager.getTockbox(app()));
    }

    @Test
    public void stopReportsTheEndOfTheVisit() {
        VideocallActivity call = join("visit-56");
        waitFor(() -> ((RelativeLayout) call.findViewById(R.id.publisherview)).getChildCount() == 1);
        backend.reply("POST", "/api/Appointment/StopVideoSession", "{\"Message\":\"Success\"}");
        click(call, R.id.btnStop);
        // The posted form must carry the appointment id, the session from the token reply and a
        // non-empty start time.
        Map<String, String> sent = waitForRequest("POST", "/api/Appointment/StopVideoSession").form();
        assertEquals("55", sent.get("AppointmentId"));
        assertEquals("visit-56", sent.get("sessionId"));
        assertFalse(sent.get("StartTime").isEmpty());
        waitFor(() -> call.getString(R.string.appoinment_success_completed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(call.isFinishing());
    }

    @Test
    public void aFailedStopShowsNoDialogOnTheClosedVisit() {
        VideocallActivity call = join("visit-60");
        waitFor(() -> ((RelativeLayout) call.findViewById(R.id.publisherview)).getChildCount() == 1);
        // With a 500 reply the screen still finishes, and no dialog may be left showing over it.
        backend.reply("POST", "/api/Appointment/StopVideoSession", 500, "error");
        click(call, R.id.btnStop);
        waitForRequest("POST", "/api/Appointment/StopVideoSession");
        assertTrue(call.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backClosesTheChatPanelAndKeepsTheVisitWithTheDoctor() {
        VideocallActivity call = join("visit-62");
        Doctor doctor = new Doctor("visit-62");
        doctor.publish();
        RelativeLayout theirs = call.findViewById(R.id.subscriberview);
        step(() -> theirs.getChildCount() == 1);
        click(call, R.id.btnChat);
        // Two back presses with the chat panel open must keep the screen running and the chat
        // fragment attached; only the doctor's disconnect finishes it.
        call.onBackPressed();
        call.onBackPressed();
        assertFalse(call.isFinishing());
        assertNotNull(call.getSupportFragmentManager().findFragmentById(R.id.chat_frag));
        doctor.session.disconnect();
        step(call::isFinishing);
    }

    @Test
    public void noTokenForTheVisitSaysItIsNotAvailable() {
        // An empty array means no session for the visit; the wait looks for btn_yes so that it
        // picks the exit dialog rather than another one.
        backend.reply("GET", TOKEN, "[]");
        VideocallActivity call = start(VideocallActivity.class, intent(VideocallActivity.class)
                .putExtra("ApptId", "57").putExtra("ApptType", "3"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(call.getString(R.string.livesession_msg_notavailable),
                ((TextView) exit.findViewById(R.id.textView1)).getText().toString());
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void goingToTheBackgroundKeepsTheCall() {
        backend.reply("GET", TOKEN, "[{\"SessionId\":\"visit-58\",\"TokenId\":\"tok\"}]");
        // Built with a controller so assertKeptInBackground can take the screen through its
        // lifecycle.
        ActivityController<VideocallActivity> call = Robolectric.buildActivity(
                VideocallActivity.class, intent(VideocallActivity.class).putExtra("ApptId", "58").putExtra("ApptType", "3"))
                .setup();
        waitForRequest("GET", TOKEN);
        assertKeptInBackground(call);
    }

    @Test
    public void chatPanelSendsToTheDoctorAndCountsTheReply() throws Exception {
        // The returned id is the doctor's chat user, used below to send the reply as the doctor.
        int doctorId = chatAccount("doc_lee@clinic.example");
        VideocallActivity call = join("visit-59");
        // The dialog id is stored under "chat_" plus the doctor's chat login once the panel has
        // opened the dialog.
        waitFor(() -> !PrefernceManager.getaData(app(), "chat_doc_lee@clinic.example").isEmpty());
        View chat = call.getSupportFragmentManager().findFragmentById(R.id.chat_frag).getView();
        // The progress view turning GONE marks the chat panel as loaded and ready to send.
        waitFor(() -> chat.findViewById(R.id.messageprogress).getVisibility() == View.GONE);
        ((TextView) chat.findViewById(R.id.message_text)).setText("Can you hear me?");
        // performClick returns true only when a click listener is set on the send button.
        assertTrue(chat.findViewById(R.id.send).performClick());
        String dialogId = PrefernceManager.getaData(app(), "chat_doc_lee@clinic.example");
        assertEquals("Can you hear me?", LocalStore.get().lastMessage(dialogId));

        doctorSays(dialogId, doctorId, "Yes, loud and clear");
        TextView unread = call.findViewById(R.id.countChat);
        // One reply from the doctor must show the unread badge with the count 1.
        waitFor(() -> unread.getVisibility() == View.VISIBLE && unread.getText().toString().equals("1"));
    }
}
