package com.belvalin.patient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.livesession.ClearNotificationService;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.models.AppoinmentModel;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.quickblox.auth.session.QBSession;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.LocalStore;
import com.quickblox.users.model.QBUser;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the call screen tests: the OpenTok key the call screens read (saved app-wide by the
 * dashboard's start, which these tests skip by starting the screens directly), the doctor's side of a call, and the binding Android gives the
 * call screens to ClearNotificationService.
 */
public abstract class CallScreens extends Screens {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void callSettings() {
        PrefernceManager.saveTockbox(app(), "opentok-key");
        // A call screen comes up over the lock screen and asks to dismiss it.
        shadowOf(app().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // The ringtone: Robolectric's MediaPlayer plays the media it is told about.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ClearNotificationService service = Robolectric.buildService(ClearNotificationService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), ClearNotificationService.class), service.onBind(null));
    }

    /**
     * Runs the main looper's tasks one at a time until the condition holds. Once a remote stream
     * arrives, a call screen's timer reposts itself at once, so idle() would never return.
     */
    static void step(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Sends the call screen to the background: it must keep the call and post the ongoing-call
     * notification, on a channel that exists, through ClearNotificationService, whose intent
     * reopens the call.
     */
    static void assertKeptInBackground(ActivityController<?> call) {
        call.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(call.get().isFinishing());
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        Notification ongoing = shadowOf(notifications).getNotification(ClearNotificationService.NOTIFICATION_ID);
        assertNotNull(ongoing);
        // Android 8 and later drop a notification whose channel does not exist.
        assertNotNull(ongoing.getChannelId());
        assertNotNull(notifications.getNotificationChannel(ongoing.getChannelId()));
        // This target (SDK 34) must say whether the notification's intent is mutable.
        assertTrue(shadowOf(ongoing.contentIntent).isImmutable());
        assertEquals(call.get().getClass().getName(),
                shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    static AppoinmentModel appointment(String id, String type) {
        AppoinmentModel model = new AppoinmentModel();
        model.setId(id);
        model.setmType(type);
        model.setmStatus("Approved");
        model.setmAppointmentStatus("Approved");
        model.setmDuration("1");
        model.setmIsfreecall("false");
        model.setmIsTestcall("null");
        model.setmStartTime("2030-05-02T10:00:00");
        model.setmEndTime("2030-05-02T10:30:00");
        model.setmAppointmentDate("2030-05-02T00:00:00");
        model.setmDoctor("Dr Lee");
        model.setmPaymentId("null");
        model.setmAmount("null");
        model.setmOrderId("null");
        model.setmPaymentStatus("null");
        model.setmPaymentDateTime("null");
        model.setmReason("Checkup");
        model.setmDepartmentName("Cardiology");
        model.setmHospitalName("City Clinic");
        model.setmDocImage("null");
        model.setmPaymentType("null");
        model.setmPhoneNumber("null");
        model.setmCurrency("$");
        model.setConsultationType("null");
        return model;
    }

    /** A chat account, as the doctor's app signs up (its session replaces the open one); gives its id. */
    static int chatAccount(String login) throws Exception {
        return LocalStore.get().createSession(new QBUser(login, "doctor-password")).getUserId();
    }

    /** The patient's QuickBlox session and chat login, as the chat fragments open them. */
    static void patientInChat(String email) throws Exception {
        QBSession session = LocalStore.get().createSession(new QBUser(email, "YOUR_QB_USER_PASSWORD"));
        QBUser user = new QBUser(email, session.getToken());
        user.setId(session.getUserId());
        LocalStore.get().chatLogin(user);
    }

    /** The doctor's app sends a text message in the dialog. */
    static void doctorSays(String dialogId, int doctorId, String text) throws Exception {
        QBChatMessage message = new QBChatMessage();
        message.setBody(text);
        message.setSenderId(doctorId);
        message.setProperty("customParams", "null");
        message.setSaveToHistory(true);
        LocalStore.get().dialogById(dialogId).sendMessage(message);
    }

    /** The doctor's app in the same video session: it connects, sees streams, publishes, hangs up. */
    static final class Doctor implements Session.SessionListener {
        final Session session;
        final List<Stream> streams = new ArrayList<>();

        Doctor(String sessionId) {
            session = new Session(app(), "opentok-key", sessionId);
            session.setSessionListener(this);
            session.connect("doctor-token");
        }

        void publish() {
            session.publish(new Publisher(app(), "doctor"));
        }

        @Override
        public void onConnected(Session session) {
        }

        @Override
        public void onDisconnected(Session session) {
        }

        @Override
        public void onStreamReceived(Session session, Stream stream) {
            streams.add(stream);
        }

        @Override
        public void onStreamDropped(Session session, Stream stream) {
            streams.remove(stream);
        }

        @Override
        public void onError(Session session, OpentokError error) {
            throw new AssertionError(error.getMessage());
        }
    }
}
