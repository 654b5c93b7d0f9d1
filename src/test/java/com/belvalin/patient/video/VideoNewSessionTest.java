package com.belvalin.patient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.livesession.VideoNewSessionActivity;
import com.belvalin.patient.manager.PrefernceManager;
import com.opentok.android.Subscriber;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The alternate live visit screen (nothing starts it: started by intent with the appointment model). */
public class VideoNewSessionTest extends CallScreens {

    /**
     * The backend matches replies on method and path only, with any query, so the tests check the
     * token parameters from the recorded request instead.
     */
    private static final String TOKEN = "/api/Appointment/VideoAppointmentToken";

    private VideoNewSessionActivity open(String id) {
        // Queued before start because the screen asks for the key as soon as it starts.
        backend.reply("GET", "/api/Settings/Opentoksettings", "{\"API_KEY\":\"fresh-key\"}");
        VideoNewSessionActivity visit = start(VideoNewSessionActivity.class,
                intent(VideoNewSessionActivity.class).putExtra("model", appointment(id, "3")));
        // The token is asked for once the key has arrived.
        waitForRequest("GET", "/api/Settings/Opentoksettings");
        return visit;
    }

    @Test
    public void fetchesKeyAndTokenThenShowsBothSides() {
        // Token replies are queued before open() because the token request follows the key right
        // away.
        backend.reply("GET", TOKEN, "[{\"SessionId\":\"new-71\",\"TokenId\":\"tok\"}]");
        Doctor doctor = new Doctor("new-71");
        // The doctor publishes before the patient joins, so the subscriber container has a stream
        // to show.
        doctor.publish();
        VideoNewSessionActivity visit = open("71");
        Map<String, String> asked = waitForRequest("GET", TOKEN).params();
        assertEquals("71", asked.get("AppointmentId"));
        assertEquals("3", asked.get("Type"));
        // The key from the settings reply must be the one stored in preferences.
        waitFor(() -> "fresh-key".equals(PrefernceManager.getTockbox(app())));
        FrameLayout mine = visit.findViewById(R.id.publisher_container);
        FrameLayout theirs = visit.findViewById(R.id.subscriber_container);
        waitFor(() -> mine.getChildCount() == 1 && theirs.getChildCount() == 1);
        assertEquals(View.VISIBLE, visit.findViewById(R.id.relMediaIcons).getVisibility());
        // One stream in the doctor's session is the patient's own published stream.
        waitFor(() -> doctor.streams.size() == 1);
    }

    @Test
    public void aTokenReplyOfTwoEntriesJoinsOnce() {
        // Both entries name the same session with different tokens, so a second join would show as
        // a second stream.
        backend.reply("GET", TOKEN, "[{\"SessionId\":\"new-73\",\"TokenId\":\"tok\"},{\"SessionId\":\"new-73\",\"TokenId\":\"tok-2\"}]");
        Doctor doctor = new Doctor("new-73");
        open("73");
        waitForRequest("GET", TOKEN);
        waitFor(() -> !doctor.streams.isEmpty());
        // Lets pending work run, so a late second join would be counted before the check below.
        settle();
        assertEquals(1, doctor.streams.size());
    }

    @Test
    public void speakerMutesTheDoctor() {
        backend.reply("GET", TOKEN, "[{\"SessionId\":\"new-75\",\"TokenId\":\"tok\"}]");
        Doctor doctor = new Doctor("new-75");
        doctor.publish();
        VideoNewSessionActivity visit = open("75");
        FrameLayout theirs = visit.findViewById(R.id.subscriber_container);
        waitFor(() -> theirs.getChildCount() == 1 && doctor.streams.size() == 1);
        click(visit, R.id.btnSpeaker);
        // The subscriber is a private field; assertSame ties it to the view on screen, so the
        // muted subscriber is the doctor's displayed one.
        Subscriber toggled = ReflectionHelpers.getField(visit, "mSubscriber");
        assertSame(theirs.getChildAt(0), toggled.getView());
        assertFalse(toggled.getSubscribeToAudio());
    }

    @Test
    public void closingTheScreenLeavesTheSession() {
        // Built with a controller instead of open(), so the test can take the screen through
        // pause, stop and destroy; it therefore queues the key reply itself.
        backend.reply("GET", "/api/Settings/Opentoksettings", "{\"API_KEY\":\"fresh-key\"}");
        backend.reply("GET", TOKEN, "[{\"SessionId\":\"new-74\",\"TokenId\":\"tok\"}]");
        Doctor doctor = new Doctor("new-74");
        ActivityController<VideoNewSessionActivity> visit = Robolectric.buildActivity(VideoNewSessionActivity.class,
                intent(VideoNewSessionActivity.class).putExtra("model", appointment("74", "3"))).setup();
        waitForRequest("GET", TOKEN);
        waitFor(() -> doctor.streams.size() == 1);
        // After destroy the doctor's session must hold no streams, meaning the patient left.
        visit.pause().stop().destroy();
        waitFor(doctor.streams::isEmpty);
    }

    @Test
    public void failedTokenRequestClosesTheScreen() {
        // A 500 reply to the token request must toast session_expired and finish the screen.
        backend.reply("GET", TOKEN, 500, "{}");
        VideoNewSessionActivity visit = open("72");
        waitFor(() -> visit.getString(R.string.session_expired).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visit.isFinishing());
    }
}
