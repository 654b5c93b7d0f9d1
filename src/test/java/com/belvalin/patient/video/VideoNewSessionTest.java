package com.belvalin.patient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.livesession.VideoNewSessionActivity;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** J112: the alternate live visit screen ([N], started by intent with the appointment model). */
public class VideoNewSessionTest extends CallScreens {

    private static final String TOKEN = "/api/Appointment/VideoAppointmentToken";

    private VideoNewSessionActivity open(String id) {
        backend.reply("GET", "/api/Settings/Opentoksettings", "{\"API_KEY\":\"fresh-key\"}");
        VideoNewSessionActivity visit = start(VideoNewSessionActivity.class,
                intent(VideoNewSessionActivity.class).putExtra("model", appointment(id, "3")));
        waitForRequest("GET", "/api/Settings/Opentoksettings");
        // The token is asked for 20 seconds after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        return visit;
    }

    @Test
    public void fetchesKeyAndTokenThenShowsBothSides() {
        backend.reply("GET", TOKEN, "[{\"SessionId\":\"new-71\",\"TokenId\":\"tok\"}]");
        Doctor doctor = new Doctor("new-71");
        doctor.publish();
        VideoNewSessionActivity visit = open("71");
        Map<String, String> asked = waitForRequest("GET", TOKEN).params();
        assertEquals("71", asked.get("AppointmentId"));
        assertEquals("3", asked.get("Type"));
        waitFor(() -> "fresh-key".equals(PrefernceManager.getTockbox(app())));
        FrameLayout mine = visit.findViewById(R.id.publisher_container);
        FrameLayout theirs = visit.findViewById(R.id.subscriber_container);
        waitFor(() -> mine.getChildCount() == 1 && theirs.getChildCount() == 1);
        assertEquals(View.VISIBLE, visit.findViewById(R.id.relMediaIcons).getVisibility());
        waitFor(() -> doctor.streams.size() == 1);
    }

    @Test
    public void failedTokenRequestClosesTheScreen() {
        backend.reply("GET", TOKEN, 500, "{}");
        VideoNewSessionActivity visit = open("72");
        waitFor(() -> visit.getString(R.string.session_expired).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visit.isFinishing());
    }
}
