/*
 * Tests the paid instant call screen: before each test a chosen doctor and the video call type are
 * saved and the OpenTok settings reply is served. ring() then serves the instant-call reply and
 * starts the screen with an order id. The screen posts the call request and shows the connecting
 * status; when a Doctor on the returned session publishes, it shows the doctor and the media
 * controls, and the doctor leaving ends the screen. Cancel and an unusable reply send the cancel
 * request and close, and three minutes without an answer bring a dialog, while other tests cover
 * swapping the previews, the ping chat and staying alive in the background.
 */
package com.belvalin.patient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.paidinstant.InstantVideocallActivity;
import com.belvalin.patient.manager.PrefernceManager;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** The instant call rings the doctor, connects when answered, and can be called off. */
public class InstantCallTest extends CallScreens {

    /**
     * Saves what the health-team booking saves before it starts this screen, so the screen finds
     * the doctor and the call type.
     */
    @Before
    public void doctorChosen() {
        PrefernceManager.saveaData(app(), "DoctorId", "7");
        PrefernceManager.saveaData(app(), "DoctorName", "Dr Ray");
        PrefernceManager.saveaData(app(), "DoctorEmail", "ray@clinic.example");
        PrefernceManager.set_call_type(app(), "video");
        backend.reply("GET", "/api/Settings/Opentoksettings", "{\"API_KEY\":\"opentok-key\"}");
    }

    /**
     * Holds the controller of the screen the last ring() built, so a test can take that screen
     * through the rest of its lifecycle.
     */
    private ActivityController<InstantVideocallActivity> screen;

    /**
     * The session id is the one a Doctor must join to answer; the reply also gives the instant id
     * ot-2.
     */
    private InstantVideocallActivity ring(String orderId, String sessionId) {
        backend.reply("POST", "/api/Settings/InstantCall",
                "{\"SessionId\":\"" + sessionId + "\",\"WebToken\":\"tok\",\"OpenTokInstantId\":\"ot-2\"}");
        screen = Robolectric.buildActivity(InstantVideocallActivity.class,
                intent(InstantVideocallActivity.class).putExtra("orderid", orderId)).setup();
        InstantVideocallActivity call = screen.get();
        RelativeLayout mine = call.findViewById(R.id.publisherview);
        waitFor(() -> mine.getChildCount() == 1);
        return call;
    }

    /**
     * Waits for the cancel request and returns its query parameters; each test that calls the ring
     * off reads them.
     */
    private Map<String, String> cancelRequest() {
        return waitForRequest("GET", "/api/Settings/InstantCallCancel").params();
    }

    @Test
    public void ringsTheDoctorAndConnectsWhenAnswered() {
        InstantVideocallActivity call = ring("ord-1", "instant-1");
        Map<String, String> sent = backend.last("POST", "/api/Settings/InstantCall").form();
        assertEquals("7", sent.get("RecipientUserId"));
        assertEquals(USER, sent.get("CurrentUserId"));
        assertEquals("ord-1", sent.get("appointmentId"));
        // Before the doctor answers, the status reads connecting.
        assertEquals(call.getString(R.string.connnecting_provider), text(call, R.id.call_status));

        Doctor doctor = new Doctor("instant-1");
        waitFor(() -> doctor.streams.size() == 1);
        doctor.publish();
        RelativeLayout theirs = call.findViewById(R.id.subscriberview);
        step(() -> theirs.getChildCount() == 1);
        // Once the call is connected, the header hides and the media controls show.
        assertEquals(View.GONE, call.findViewById(R.id.relHeader).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.relMediaIcons).getVisibility());
        // The doctor leaving the session ends the call and finishes the screen.
        doctor.session.disconnect();
        step(call::isFinishing);
        // the call's timer stops with the screen
        screen.pause().stop().destroy();
        // An idle main looper after destroy shows that no timer callback is left queued.
        step(() -> shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void tappingMyPreviewSwapsItWithTheDoctorAndBack() {
        InstantVideocallActivity call = ring("ord-7", "instant-7");
        Doctor doctor = new Doctor("instant-7");
        waitFor(() -> doctor.streams.size() == 1);
        doctor.publish();
        RelativeLayout mine = call.findViewById(R.id.publisherview);
        RelativeLayout theirs = call.findViewById(R.id.subscriberview);
        step(() -> theirs.getChildCount() == 1);
        View me = mine.getChildAt(0);
        View them = theirs.getChildAt(0);
        // A tap on the own preview container swaps the two views between the containers; a second
        // tap swaps them back.
        mine.performClick();
        assertEquals(mine, them.getParent());
        assertEquals(theirs, me.getParent());
        mine.performClick();
        assertEquals(mine, me.getParent());
        assertEquals(theirs, them.getParent());
    }

    @Test
    public void cancellingWhileRingingCallsTheRequestOff() {
        InstantVideocallActivity call = ring("ord-2", "instant-2");
        // The cancel names the call by the order id, not by the instant id from the reply.
        click(call, R.id.cancel_bf);
        Map<String, String> cancel = cancelRequest();
        assertEquals("ord-2", cancel.get("Id"));
        assertEquals("1", cancel.get("Status"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void unusableCallReplyCancelsAndCloses() {
        // A reply with no session fields cannot be used to connect.
        backend.reply("POST", "/api/Settings/InstantCall", "{\"Message\":\"Doctor busy\"}");
        InstantVideocallActivity call = start(InstantVideocallActivity.class,
                intent(InstantVideocallActivity.class).putExtra("orderid", "ord-3"));
        // The cancel is sent with no tap, as soon as the reply proves unusable.
        assertEquals("ord-3", cancelRequest().get("Id"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void noAnswerInThreeMinutesOffersToDisconnect() {
        InstantVideocallActivity call = ring("ord-4", "instant-4");
        // Three minutes of looper time is the no-answer limit that brings up the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Dialog noAnswer = ShadowDialog.getLatestDialog();
        assertEquals(call.getString(R.string.videocall_not),
                ((TextView) noAnswer.findViewById(R.id.textView1)).getText().toString());
        noAnswer.findViewById(R.id.buttonOk).performClick();
        assertEquals("1", cancelRequest().get("Status"));
        assertTrue(call.isFinishing());
        // the retry window closed with the dialog, so the call is not cancelled again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        // Counts every cancel request the backend has seen; there must be exactly one, the one
        // sent by the OK tap.
        assertEquals(1, backend.requests().stream().filter(r -> r.path.equals("/api/Settings/InstantCallCancel")).count());
    }

    @Test
    public void pingChatReachesTheDoctorWhileRinging() throws Exception {
        // The chat account is named doc_ plus the doctor email saved in doctorChosen.
        chatAccount("doc_ray@clinic.example");
        QBChatService.getInstance().destroy();
        PrefernceManager.saveprofile_pref_email(app(), "pat42@example.com");
        InstantVideocallActivity call = ring("ord-5", "instant-5");
        // Waits until a value is saved under chat_ plus the doctor's chat login; the same value is
        // the key of the dialog whose last message is checked below.
        waitFor(() -> !PrefernceManager.getaData(app(), "chat_doc_ray@clinic.example").isEmpty());
        View ping = call.getSupportFragmentManager().findFragmentById(R.id.providerPingChat).getView();
        // Waits for the send button to be enabled before typing.
        waitFor(() -> ping.findViewById(R.id.ping_send).isEnabled());
        ((TextView) ping.findViewById(R.id.ping_text)).setText("I am ready");
        // performClick returns true only when the view has a click listener that handled the tap.
        assertTrue(ping.findViewById(R.id.ping_send).performClick());
        assertEquals("I am ready", LocalStore.get().lastMessage(PrefernceManager.getaData(app(), "chat_doc_ray@clinic.example")));
        LinearLayout bubbles = ping.findViewById(R.id.ping_content);
        // At least one bubble in the panel shows the sent message.
        waitFor(() -> bubbles.getChildCount() >= 1);
    }

    @Test
    public void goingToTheBackgroundKeepsTheCall() {
        backend.reply("POST", "/api/Settings/InstantCall",
                "{\"SessionId\":\"instant-6\",\"WebToken\":\"tok\",\"OpenTokInstantId\":\"ot-6\"}");
        // Built through a controller so assertKeptInBackground can drive the lifecycle; the test
        // waits only for the call request, not for the preview.
        ActivityController<InstantVideocallActivity> call = Robolectric.buildActivity(InstantVideocallActivity.class,
                intent(InstantVideocallActivity.class).putExtra("orderid", "ord-6")).setup();
        waitForRequest("POST", "/api/Settings/InstantCall");
        assertKeptInBackground(call);
    }
}
