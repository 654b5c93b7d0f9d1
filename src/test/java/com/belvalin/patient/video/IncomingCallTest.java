/*
 * Tests the incoming-call screen for a call from a provider: each test fills the preferences a
 * push leaves, serves the reply to the call lookup and starts the screen. The screen asks for the
 * call by the saved OpenTokId and shows the saved doctor's name. It then attaches the patient's
 * preview and, once a Doctor on the same session publishes, the doctor's view; stop sends the
 * cancel with status 0 and closes. One test feeds a push to the messaging service and checks it
 * starts the screen as a new task, and the others cover a failed or unreadable lookup, background
 * survival and back with the chat panel open.
 */
package com.belvalin.patient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.fcm.MyFirebaseMessagingService;
import com.belvalin.patient.fcm.VideoCallNotification;
import com.belvalin.patient.manager.PrefernceManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The incoming call from a provider. Firebase's push server is not to be had here: a test hands
 * the app's push receiver a message as the server would, or starts the screen with what a push leaves
 * in the preferences.
 */
public class IncomingCallTest extends CallScreens {

    /**
     * Path of the lookup that returns the session, token and instant id for the waiting call.
     */
    private static final String CALL = "/api/Patient/CallToPatient";

    /**
     * Runs before each test and saves what a received push leaves, so a screen started with a bare
     * intent finds the call id, doctor name and email.
     */
    @Before
    public void pushReceived() {
        PrefernceManager.saveaData(app(), "OpenTokId", "ot-81");
        PrefernceManager.saveaData(app(), "Docname", "Dr Moss");
        PrefernceManager.saveaData(app(), "fcm_Doc_email", "moss@clinic.example");
        PrefernceManager.saveprofile_pref_email(app(), "pat42@example.com");
    }

    private void callWaiting(String sessionId) {
        // The OpenTokInstantId in this reply, inst-81, is what stop later sends to end the call.
        backend.reply("GET", CALL, "{\"SessionId\":\"" + sessionId + "\",\"TokenId\":\"tok\",\"OpenTokInstantId\":\"inst-81\"}");
    }

    @Test
    public void answeringJoinsTheDoctorAndStopEndsTheCall() {
        callWaiting("incoming-81");
        // A bare intent is enough, because the call details come from the preferences saved in
        // pushReceived.
        VideoCallNotification call = start(VideoCallNotification.class, intent(VideoCallNotification.class));
        Map<String, String> asked = waitForRequest("GET", CALL).params();
        assertEquals("ot-81", asked.get("OpenTokId"));
        assertEquals("Dr Moss", text(call, R.id.docname_fcm));
        RelativeLayout mine = call.findViewById(R.id.publisherview);
        waitFor(() -> mine.getChildCount() == 1);

        Doctor doctor = new Doctor("incoming-81");
        waitFor(() -> doctor.streams.size() == 1);
        doctor.publish();
        RelativeLayout theirs = call.findViewById(R.id.subscriberview);
        step(() -> theirs.getChildCount() == 1);

        // The cancel reply is set before the stop tap that sends the cancel request.
        backend.reply("GET", "/api/Settings/InstantCallCancel", "{\"Message\":\"Success\"}");
        click(call, R.id.btnStop);
        Map<String, String> ended = waitForRequest("GET", "/api/Settings/InstantCallCancel").params();
        assertEquals("inst-81", ended.get("OpenTokInstantId"));
        // An answered incoming call ends with status 0, whereas calling off a ringing instant call
        // sends 1.
        assertEquals("0", ended.get("Status"));
        assertTrue(call.isFinishing());
        waitFor(doctor.streams::isEmpty);
    }

    @Test
    public void aCallPushOpensTheIncomingCallScreen() {
        callWaiting("incoming-83");
        // The push holds the same three keys that pushReceived saves, with new values, so the
        // later ot-83 and Dr Vale checks show the receiver wrote over the saved ones.
        Bundle push = new Bundle();
        push.putString("OpenTokId", "ot-83");
        push.putString("Docname", "Dr Vale");
        push.putString("fcm_Doc_email", "vale@clinic.example");
        // Robolectric builds and creates the service so onMessageReceived can be called directly.
        MyFirebaseMessagingService receiver = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        receiver.onMessageReceived(new RemoteMessage(push));

        Intent started = shadowOf(receiver).getNextStartedActivity();
        assertEquals(VideoCallNotification.class.getName(), started.getComponent().getClassName());
        // The screen is started from a service rather than an activity, which on Android needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The intent the receiver started is used to start the screen, so the screen sees what the
        // push left.
        VideoCallNotification call = start(VideoCallNotification.class, started);
        assertEquals("ot-83", waitForRequest("GET", CALL).params().get("OpenTokId"));
        assertEquals("Dr Vale", text(call, R.id.docname_fcm));
    }

    @Test
    public void failedCallLookupSaysSo() {
        // A 500 status on the lookup gives the common error toast.
        backend.reply("GET", CALL, 500, "{}");
        VideoCallNotification call = start(VideoCallNotification.class, intent(VideoCallNotification.class));
        waitFor(() -> call.getString(R.string.common_error_msg).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goingToTheBackgroundKeepsTheCall() {
        callWaiting("incoming-82");
        // Built through a controller so assertKeptInBackground can move the screen through its
        // lifecycle.
        ActivityController<VideoCallNotification> call = Robolectric.buildActivity(VideoCallNotification.class,
                intent(VideoCallNotification.class)).setup();
        waitForRequest("GET", CALL);
        assertKeptInBackground(call);
    }

    @Test
    public void backClosesTheChatPanelAndKeepsTheChat() {
        callWaiting("incoming-84");
        VideoCallNotification call = start(VideoCallNotification.class, intent(VideoCallNotification.class));
        waitForRequest("GET", CALL);
        // Waits for the chat fragment to be attached before the panel is opened.
        waitFor(() -> call.getSupportFragmentManager().findFragmentById(R.id.chat_frag) != null);
        click(call, R.id.btnChat);
        // Back with the panel open closes the panel, not the screen, and the chat fragment stays
        // in place.
        call.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(call.isFinishing());
        assertNotNull(call.getSupportFragmentManager().findFragmentById(R.id.chat_frag));
    }

    @Test
    public void unreadableCallReplySaysSo() {
        // An empty object is a successful reply with no session fields, and it gives a different
        // toast from the 500 case.
        backend.reply("GET", CALL, "{}");
        VideoCallNotification call = start(VideoCallNotification.class, intent(VideoCallNotification.class));
        waitFor(() -> call.getString(R.string.error_recreate_session).equals(ShadowToast.getTextOfLatestToast()));
    }
}
