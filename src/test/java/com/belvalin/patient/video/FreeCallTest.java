/*
 * Tests the free test call screen opened from an appointment's detail: each test sets the
 * backend's reply to the token request, starts the call screen and checks what it sends and shows.
 * The main path taps the free-call button on the detail and waits for the patient's own preview to
 * be attached. A Doctor then joins the same session and publishes, and stopping the call is
 * checked through the stop request, the toast and the screen closing. Other tests cover the
 * time-up dialog, an empty token reply, stopping with no token, and the call staying alive in the
 * background.
 */
package com.belvalin.patient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AppoinmentDetailActivity;
import com.belvalin.patient.activities.livesession.FreeCallVideocallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** The free test call from an in-person appointment's detail. */
public class FreeCallTest extends CallScreens {

    private static final String TOKEN = "/api/Appointment/TestCallAppointmentToken";
    private static final String STOP = "/api/Appointment/StopTestCallSession";

    /**
     * Starts the call screen for appointment 61 with a token reply that names the given session,
     * and returns once the own preview has been added to the publisher container; a test that
     * needs a doctor builds one on the same session id afterwards.
     */
    private FreeCallVideocallActivity call(String sessionId) {
        // The reply is set before the screen starts, because the screen sends the token request on
        // its own once it is up.
        backend.reply("GET", TOKEN, "[{\"SessionId\":\"" + sessionId + "\",\"TokenId\":\"tok\"}]");
        FreeCallVideocallActivity call = start(FreeCallVideocallActivity.class, intent(FreeCallVideocallActivity.class)
                .putExtra("ApptId", "61").putExtra("ApptType", "1").putExtra("model", appointment("61", "1")));
        RelativeLayout mine = call.findViewById(R.id.publisherview);
        // One child in the publisher container means the patient's preview is shown, which needs
        // the token reply to have been used.
        waitFor(() -> mine.getChildCount() == 1);
        return call;
    }

    @Test
    public void testCallConnectsAndStopEndsIt() {
        backend.reply("GET", TOKEN, "[{\"SessionId\":\"test-61\",\"TokenId\":\"tok\"}]");
        // Sets a known screen-off timeout of 15000 ms as the baseline that the last assertion
        // compares against.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        ActivityController<AppoinmentDetailActivity> screen = Robolectric.buildActivity(AppoinmentDetailActivity.class,
                intent(AppoinmentDetailActivity.class).putExtra("model", appointment("61", "1")).putExtra("status", "video")).setup();
        AppoinmentDetailActivity detail = screen.get();
        // The free-call button on the detail starts the call screen; next(detail) gives the intent
        // it started, and that intent launches the screen.
        click(detail, R.id.btnFreecall);
        FreeCallVideocallActivity call = start(FreeCallVideocallActivity.class, next(detail));
        // The appointment id from the detail's model, 61, travels to the token request as
        // AppointmentId.
        assertEquals("61", waitForRequest("GET", TOKEN).params().get("AppointmentId"));
        RelativeLayout mine = call.findViewById(R.id.publisherview);
        waitFor(() -> mine.getChildCount() == 1);

        // The Doctor must join the session named in the token reply, test-61, to meet the patient
        // there.
        Doctor doctor = new Doctor("test-61");
        // One stream seen by the doctor is the patient's published preview.
        waitFor(() -> doctor.streams.size() == 1);
        doctor.publish();
        RelativeLayout theirs = call.findViewById(R.id.subscriberview);
        waitFor(() -> theirs.getChildCount() == 1);
        // The one-minute timer shows 00:60 or 00:59, depending on whether a tick has passed by the
        // time of the check.
        assertTrue(text(call, R.id.txtTimer).matches("00:(60|59)"));

        // The reply is set before the tap so the stop request gets a success message, which leads
        // to the completed toast.
        backend.reply("POST", STOP, "{\"Message\":\"Success\"}");
        click(call, R.id.btnStop);
        Map<String, String> sent = waitForRequest("POST", STOP).form();
        assertEquals("61", sent.get("AppointmentId"));
        // The stop form carries both the appointment id and the session id from the token reply.
        assertEquals("test-61", sent.get("sessionId"));
        waitFor(() -> call.getString(R.string.testcall_completed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(call.isFinishing());
        // The doctor's stream list emptying shows that the patient's stream has left the session.
        waitFor(doctor.streams::isEmpty);
        // back on the visit, the screen timeout that the call raised is put back
        screen.pause().resume();
        // Pausing and resuming the detail lets it restore the value, which must equal the 15000
        // baseline set at the start.
        assertEquals(15000, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void whenTheMinuteIsUpTheDialogEndsTheCall() {
        FreeCallVideocallActivity call = call("test-62");
        Doctor doctor = new Doctor("test-62");
        doctor.publish();
        waitFor(() -> ((RelativeLayout) call.findViewById(R.id.subscriberview)).getChildCount() == 1);
        // Advances the main looper clock by 61 seconds, past the one minute the timer counts down
        // from, which brings up the time-expired dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Dialog timeUp = ShadowDialog.getLatestDialog();
        assertEquals(call.getString(R.string.time_expired),
                ((TextView) timeUp.findViewById(R.id.textView1)).getText().toString());
        // OK on the dialog sends the same stop request as the stop button and closes the screen.
        timeUp.findViewById(R.id.buttonOk).performClick();
        assertEquals("61", waitForRequest("POST", STOP).form().get("AppointmentId"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void noTokenSaysTheCallIsNotAvailable() {
        // An empty array gives no session and no token for the appointment.
        backend.reply("GET", TOKEN, "[]");
        // Unlike call(), no model extra is passed; the empty reply alone leads to the
        // not-available toast.
        FreeCallVideocallActivity call = start(FreeCallVideocallActivity.class, intent(FreeCallVideocallActivity.class)
                .putExtra("ApptId", "63").putExtra("ApptType", "1"));
        waitFor(() -> call.getString(R.string.livesession_msg_notavailable).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void stopWithoutATokenClosesTheScreen() {
        backend.reply("GET", TOKEN, "[]");
        FreeCallVideocallActivity call = start(FreeCallVideocallActivity.class, intent(FreeCallVideocallActivity.class)
                .putExtra("ApptId", "65").putExtra("ApptType", "1"));
        // Waits until the token request has gone out, so the stop tap comes after the screen has
        // asked and got nothing.
        waitForRequest("GET", TOKEN);
        // With no session in place, stop still finishes the screen.
        click(call, R.id.btnStop);
        assertTrue(call.isFinishing());
    }

    @Test
    public void goingToTheBackgroundKeepsTheCall() {
        backend.reply("GET", TOKEN, "[{\"SessionId\":\"test-64\",\"TokenId\":\"tok\"}]");
        // Built through a controller because assertKeptInBackground takes the controller to move
        // the screen through its lifecycle.
        ActivityController<FreeCallVideocallActivity> call = Robolectric.buildActivity(FreeCallVideocallActivity.class,
                intent(FreeCallVideocallActivity.class).putExtra("ApptId", "64").putExtra("ApptType", "1")).setup();
        waitForRequest("GET", TOKEN);
        assertKeptInBackground(call);
    }
}
