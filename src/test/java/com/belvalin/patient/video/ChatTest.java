/*
 * Runs the patient's QuickBlox chat screens against the LocalStore backend. Tests create doctor
 * accounts and dialogs there and sign the patient in. They then open the chat screen, the chat
 * panel of a video call, or the conversation list, and check what reaches LocalStore and which
 * bubbles appear. Each doctor e-mail the tests open is paired with a chat account whose login is
 * doc_ plus that e-mail, and the dialog a screen uses is read back from preferences under chat_
 * plus that login. Several tests recreate the screen while the camera is in front and then deliver
 * the camera's result to the new instance.
 */
package com.belvalin.patient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.CommenWebView;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.livesession.VideocallActivity;
import com.belvalin.patient.activities.quickblox.chatActivity.chatActivity;
import com.belvalin.patient.activities.quickblox.chatHistory.chatHistoryFragment;
import com.belvalin.patient.activities.quickblox.chatfragment.ChatMessageFragment;
import com.belvalin.patient.manager.PrefernceManager;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.utils.DialogUtils;
import com.quickblox.core.LocalStore;
import com.quickblox.users.model.QBUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Chat with a doctor (text and a photo), the photo full-screen, and the list of my conversations
 * (nothing starts it: hosted here in a plain activity). The chat opens after the dashboard's start,
 * which signs the patient in to QuickBlox; the conversation list is started directly, so its tests
 * make the sign-in themselves.
 */
public class ChatTest extends CallScreens {

    /**
     * The profile e-mail saved before the dashboard starts; the chat login is expected to use it.
     */
    private static final String PATIENT = "pat42@example.com";

    /**
     * The progress view goes GONE once the chat has found its dialog and shown its history, so
     * typing before then could race the setup.
     */
    private chatActivity openChat(String doctorEmail) {
        chatActivity chat = start(chatActivity.class, chatWith(doctorEmail));
        waitFor(() -> chat.findViewById(R.id.messageprogress).getVisibility() == View.GONE);
        return chat;
    }

    /**
     * Needs a doctor account already made when the chat is to stay open; without one the chat
     * closes itself.
     */
    private Intent chatWith(String doctorEmail) {
        // A signed-in session starts at the dashboard, which logs the profile e-mail in to chat.
        QBChatService.getInstance().destroy();
        // Destroying the chat service first means the wait below can only pass after the
        // dashboard's own login, not on one left by an earlier step.
        PrefernceManager.saveprofile_pref_email(app(), PATIENT);
        start(HomeDashboardActivity.class);
        waitFor(() -> QBChatService.getInstance().getUser() != null);
        assertEquals(PATIENT, QBChatService.getInstance().getUser().getLogin());
        // As My health team's Chat button opens it.
        return intent(chatActivity.class).putExtra("patient_email", doctorEmail)
                .putExtra("patient_name", "Dr Kim").putExtra("patient_pic", "").putExtra("dialogue_id", "no_value");
    }

    /**
     * Takes a photo from the chat's photo button with a camera app that takes
     * ACTION_IMAGE_CAPTURE, which leaves a JPEG in the file the chat made for it.
     */
    private static ShadowActivity.IntentForResult takePhoto(Activity screen) throws Exception {
        // A camera activity that takes ACTION_IMAGE_CAPTURE is registered so the chat's capture
        // Intent resolves to something under Robolectric.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, capture);
        click(screen, R.id.smily);
        // The photo button opens a dialog; its camera button makes the file and starts the capture
        // for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        // Precondition: the chat must have created at least one file in its Pictures folder, or
        // the index below fails. The last one listed is taken as the chat's photo file.
        File[] photos = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Fills the file the way a camera app would, since no real camera runs.
        Files.write(photos[photos.length - 1].toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return shot;
    }

    @Test
    public void sendsToTheDoctorAndShowsTheReply() throws Exception {
        // The doctor's account id is kept to send the reply as that doctor.
        int doctorId = chatAccount("doc_kim@clinic.example");
        chatActivity chat = openChat("kim@clinic.example");
        type(chat, R.id.message_text, "Hello Dr Kim");
        click(chat, R.id.send);
        String dialogId = PrefernceManager.getaData(chat, "chat_doc_kim@clinic.example");
        assertEquals("Hello Dr Kim", LocalStore.get().lastMessage(dialogId));

        doctorSays(dialogId, doctorId, "How can I help?");
        RelativeLayout bubbles = chat.findViewById(R.id.msg_content);
        // Two bubbles, the patient's then the doctor's. The second must hold the text view,
        // because the reply is drawn after it arrives.
        waitFor(() -> bubbles.getChildCount() == 2 && bubbles.getChildAt(1).findViewById(R.id.message_content) != null);
        assertEquals("How can I help?",
                ((TextView) bubbles.getChildAt(1).findViewById(R.id.message_content)).getText().toString());
    }

    @Test
    public void photoFromTheCameraIsSentAndOpensFullScreen() throws Exception {
        // The id is not needed; the account must only exist so the chat can open.
        chatAccount("doc_ada@clinic.example");
        chatActivity chat = openChat("ada@clinic.example");
        ShadowActivity.IntentForResult shot = takePhoto(chat);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The empty result Intent is enough: the photo is already in the file the chat made, not
        // in the returned data.
        shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());

        String dialogId = PrefernceManager.getaData(chat, "chat_doc_ada@clinic.example");
        RelativeLayout bubbles = chat.findViewById(R.id.msg_content);
        waitFor(() -> bubbles.getChildCount() == 1 && bubbles.getChildAt(0).findViewById(R.id.image_message_content) != null);
        // The dialog holds only the photo message, so the first of one gives it. Its customParams
        // holds the photo's URL.
        String sentUrl = LocalStore.get().messages(LocalStore.get().dialogById(dialogId), 1, "date_sent", false)
                .get(0).getProperty("customParams");
        assertTrue(sentUrl.endsWith(".jpg"));

        // Tapping the image bubble starts the full-screen viewer, which is then started from that
        // Intent to check what it loads.
        bubbles.getChildAt(0).findViewById(R.id.image_message_content).performClick();
        Intent full = next(chat);
        assertEquals(CommenWebView.class.getName(), full.getComponent().getClassName());
        CommenWebView viewer = start(CommenWebView.class, full);
        assertEquals(sentUrl, shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Image", text(viewer, R.id.header_title));
    }

    /**
     * Dr Ray's account id, set by dialogWhoseIdsJoinLikeRays and checked in assertSentToRayNotTo.
     */
    private int rayId;

    /**
     * Dr Ray's chat account, and a dialog of the patient with another doctor whose ids, joined,
     * read like the patient's and Dr Ray's: other = me + n, Ray = n + me. Returns that dialog.
     */
    private QBChatDialog dialogWhoseIdsJoinLikeRays() throws Exception {
        patientInChat(PATIENT);
        String me = String.valueOf(QBChatService.getInstance().getUser().getId());
        // One more than the id just given, that is the id the next account will get.
        String n = String.valueOf(chatAccount("doc_first@clinic.example") + 1);
        // Example: with patient id 1 and n of 3, the other doctor is 13 and Dr Ray is 31, so
        // "13"+"1" and "1"+"31" both read "131".
        int otherId = Integer.parseInt(me + n);
        rayId = Integer.parseInt(n + me);
        // Creates every account from n up to the larger id in order. The assertion checks that
        // each gets the id expected, so the other doctor and Dr Ray land exactly on the joined
        // numbers.
        for (int id = Integer.parseInt(n); id <= Math.max(otherId, rayId); id++) {
            String login = id == otherId ? "doc_other@clinic.example"
                    : id == rayId ? "doc_ray@clinic.example" : "doc_filler" + id + "@clinic.example";
            assertEquals(id, chatAccount(login));
        }
        // The last account made holds the session now, so the other doctor's session is opened to
        // make the dialog between them and the patient.
        LocalStore.get().createSession(new QBUser("doc_other@clinic.example", "doctor-password"));
        return LocalStore.get().createDialog(DialogUtils.buildPrivateDialog(Integer.parseInt(me)));
    }

    /** A message typed and sent in the screen goes to Dr Ray's dialog, not to the other one. */
    private void assertSentToRayNotTo(QBChatDialog other, Activity screen) throws Exception {
        type(screen, R.id.message_text, "Hello Dr Ray");
        click(screen, R.id.send);
        String dialogId = PrefernceManager.getaData(screen, "chat_doc_ray@clinic.example");
        // The dialog used must have Dr Ray among its occupants, not just a matching joined id.
        assertTrue(LocalStore.get().dialogById(dialogId).getOccupants().contains(rayId));
        assertEquals("Hello Dr Ray", LocalStore.get().lastMessage(dialogId));
        // Null: nothing at all was sent into the other doctor's dialog.
        assertEquals(null, LocalStore.get().lastMessage(other.getDialogId()));
    }

    @Test
    public void messageToTheDoctorGoesToTheirDialogNotOneWhoseIdsJoinTheSame() throws Exception {
        QBChatDialog other = dialogWhoseIdsJoinLikeRays();
        assertSentToRayNotTo(other, openChat("ray@clinic.example"));
    }

    @Test
    public void callChatPanelSendsToTheDoctorNotOneWhoseIdsJoinTheSame() throws Exception {
        // As above, in the chat panel of a call (ChatMessageFragment, hosted here in a plain activity).
        QBChatDialog other = dialogWhoseIdsJoinLikeRays();
        // The helper left the other doctor's session open, so the patient signs in again before
        // the panel looks up dialogs.
        patientInChat(PATIENT);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                new ChatMessageFragment(host, "ray@clinic.example", "Dr Ray", "", "0")).commitNow();
        waitFor(() -> host.findViewById(R.id.messageprogress).getVisibility() == View.GONE);
        assertSentToRayNotTo(other, host);
    }

    @Test
    public void callChatPanelWithMessagesOutlivesTheScreenBeingRecreated() throws Exception {
        int doctorId = chatAccount("doc_fay@clinic.example");
        patientInChat(PATIENT);
        // The patient creates the dialog with Dr Fay, whose greeting is then in its history before
        // the panel opens.
        doctorSays(LocalStore.get().createDialog(DialogUtils.buildPrivateDialog(doctorId)).getDialogId(), doctorId, "Hello");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                new ChatMessageFragment(host.get(), "fay@clinic.example", "Dr Fay", "", "0")).commitNow();
        waitFor(() -> host.get().findViewById(R.id.messageprogress).getVisibility() == View.GONE);
        type(host.get(), R.id.message_text, "Hello Dr Fay");
        click(host.get(), R.id.send);
        RelativeLayout bubbles = host.get().findViewById(R.id.msg_content);
        // Two bubbles: the doctor's greeting and the patient's message.
        waitFor(() -> bubbles.getChildCount() == 2);
        // The capture is started before recreation, so its request is still pending when the new
        // instance comes up.
        ShadowActivity.IntentForResult shot = takePhoto(host.get());
        // Android recreates the screen with both bubbles shown and the camera in front, e.g. on a rotation
        host.recreate();
        RelativeLayout again = host.get().findViewById(R.id.msg_content);
        // The rebuilt panel must show the history again, with the doctor's greeting first.
        waitFor(() -> again.getChildCount() == 2 && again.getChildAt(0).findViewById(R.id.message_content) != null);
        assertEquals("Hello", ((TextView) again.getChildAt(0).findViewById(R.id.message_content)).getText().toString());
        // The old request code is delivered to the new host, and the photo must appear as a third,
        // image bubble.
        shadowOf(host.get()).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, new Intent());
        waitFor(() -> again.getChildCount() == 3 && again.getChildAt(2).findViewById(R.id.image_message_content) != null);
    }

    @Test
    public void callChatPanelWithoutAChatLoginStillLooksUpTheDialog() throws Exception {
        int doctorId = chatAccount("doc_gus@clinic.example");
        // The chat login is torn down while a REST session and the dialog remain, so the lookup
        // can go only through REST.
        QBChatService.getInstance().destroy();
        // The REST session is open but the chat login is not (e.g. it failed)
        LocalStore.get().createSession(new QBUser(PATIENT, "YOUR_QB_USER_PASSWORD"));
        LocalStore.get().createDialog(DialogUtils.buildPrivateDialog(doctorId));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                new ChatMessageFragment(host, "gus@clinic.example", "Dr Gus", "", "0")).commitNow();
        // A non-empty saved dialog id shows the panel found the existing dialog without a chat
        // login.
        waitFor(() -> !PrefernceManager.getaData(host, "chat_doc_gus@clinic.example").isEmpty());
    }

    @Test
    public void callChatPanelClosedWithItsCallNoLongerCountsTheDoctorsMessages() throws Exception {
        // A call with its chat panel ends; in the next call, one message from the doctor counts once.
        int doctorId = chatAccount("doc_lee@clinic.example");
        // The call screen's panel is given no doctor e-mail in its Intent; these saved values
        // supply the doctor and the patient.
        PrefernceManager.saveaData(app(), "fcm_Doc_email", "lee@clinic.example");
        PrefernceManager.saveprofile_pref_email(app(), PATIENT);
        ActivityController<VideocallActivity> first = callWithChatPanel("visit-70");
        // The first call is torn down completely before the second starts, as when a call ends.
        first.pause().stop().destroy();

        // A different session id, so the second call is a fresh call, not the first one resumed.
        VideocallActivity second = callWithChatPanel("visit-71").get();
        doctorSays(PrefernceManager.getaData(app(), "chat_doc_lee@clinic.example"), doctorId, "Are you there?");
        TextView unread = second.findViewById(R.id.countChat);
        waitFor(() -> unread.getVisibility() == View.VISIBLE && !unread.getText().toString().isEmpty());
        // Exactly 1: a panel still listening from the first call would count the same message a
        // second time.
        assertEquals("1", unread.getText().toString());
    }

    private ActivityController<VideocallActivity> callWithChatPanel(String sessionId) {
        // The token reply gives the call its session, so each call joins the session id it is
        // asked for.
        backend.reply("GET", "/api/Appointment/VideoAppointmentToken",
                "[{\"SessionId\":\"" + sessionId + "\",\"TokenId\":\"tok-55\"}]");
        ActivityController<VideocallActivity> call = Robolectric.buildActivity(VideocallActivity.class,
                intent(VideocallActivity.class).putExtra("ApptId", "55").putExtra("ApptType", "3")
                        .putExtra("model", appointment("55", "3"))).setup();
        // The chat panel is added after the call screen starts, so it is awaited before its view
        // is read.
        waitFor(() -> call.get().getSupportFragmentManager().findFragmentById(R.id.chat_frag) != null);
        View chat = call.get().getSupportFragmentManager().findFragmentById(R.id.chat_frag).getView();
        waitFor(() -> chat.findViewById(R.id.messageprogress).getVisibility() == View.GONE);
        return call;
    }

    @Test
    public void doctorWithoutChatLeavesTheScreen() throws Exception {
        // No account exists for this doctor, so the chat gives up and finishes with the
        // ping_unavailable toast.
        chatActivity chat = start(chatActivity.class, chatWith("nochat@clinic.example"));
        waitFor(chat::isFinishing);
        assertEquals(chat.getString(R.string.ping_unavailable), toast());
    }

    @Test
    public void photoFromTheCameraIsSentAfterTheChatWasRecreated() throws Exception {
        chatAccount("doc_eve@clinic.example");
        ActivityController<chatActivity> controller =
                Robolectric.buildActivity(chatActivity.class, chatWith("eve@clinic.example")).setup();
        waitFor(() -> controller.get().findViewById(R.id.messageprogress).getVisibility() == View.GONE);
        ShadowActivity.IntentForResult shot = takePhoto(controller.get());

        // Android recreates the chat while the camera app is in front (e.g. a rotation).
        controller.recreate();
        chatActivity chat = controller.get();
        waitFor(() -> chat.findViewById(R.id.messageprogress).getVisibility() == View.GONE);
        // The old request code from before recreation must still lead to an image bubble in the
        // new chat.
        shadowOf(chat).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, new Intent());

        RelativeLayout bubbles = chat.findViewById(R.id.msg_content);
        waitFor(() -> bubbles.getChildCount() == 1 && bubbles.getChildAt(0).findViewById(R.id.image_message_content) != null);
    }

    @Test
    public void conversationListShowsTheLatestMessageAndOpensTheChat() throws Exception {
        int doctorId = chatAccount("doc_noor@clinic.example");
        patientInChat(PATIENT);
        QBChatDialog dialog = LocalStore.get().createDialog(DialogUtils.buildPrivateDialog(doctorId));
        doctorSays(dialog.getDialogId(), doctorId, "Your results are ready");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is hosted in a plain activity, as nothing in the app starts it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new chatHistoryFragment(host)).commitNow();
        RecyclerView list = host.findViewById(R.id.listR);
        // The adapter is set only once the dialogs have loaded, so its presence marks the end of
        // loading.
        waitFor(() -> list.getAdapter() != null);
        // Row 0 is built and bound by hand to read its views directly. With one dialog, it is the
        // doctor's.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("doc_noor@clinic.example", ((TextView) row.itemView.findViewById(R.id.chat_dislogue_header)).getText());
        assertEquals("Your results are ready", ((TextView) row.itemView.findViewById(R.id.chat_dislogue_message)).getText());
        // One unread message: the doctor's only message.
        assertEquals("1", ((TextView) row.itemView.findViewById(R.id.msgcount)).getText());

        // Tapping the row must pass the dialog's id to the chat, and that chat must then show the
        // one message.
        row.itemView.findViewById(R.id.mainlay).performClick();
        Intent open = next(host);
        assertEquals(dialog.getDialogId(), open.getStringExtra("dialogue_id"));
        chatActivity chat = start(chatActivity.class, open);
        RelativeLayout bubbles = chat.findViewById(R.id.msg_content);
        waitFor(() -> bubbles.getChildCount() == 1);
    }

    @Test
    public void aLatestPhotoWithoutTextIsListedWhileSignedOutOfChat() throws Exception {
        int doctorId = chatAccount("doc_lee@clinic.example");
        patientInChat(PATIENT);
        QBChatDialog dialog = LocalStore.get().createDialog(DialogUtils.buildPrivateDialog(doctorId));
        QBChatMessage photo = new QBChatMessage();
        photo.setSenderId(doctorId);
        // A photo with no body, so the list has only the attachment to show as the latest message.
        photo.addAttachment(new QBAttachment("photo"));
        photo.setSaveToHistory(true);
        LocalStore.get().dialogById(dialog.getDialogId()).sendMessage(photo);
        // The chat login ends while the REST session stays
        QBChatService.getInstance().destroy();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new chatHistoryFragment(host)).commitNow();
        RecyclerView list = host.findViewById(R.id.listR);
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // The attachment's type stands in for the missing text, even with the chat login gone.
        assertEquals("photo", ((TextView) row.itemView.findViewById(R.id.chat_dislogue_message)).getText());
    }

    @Test
    public void noConversationsShowsTheEmptyView() throws Exception {
        // A fresh login with no dialogs, so the list ends with its empty view shown and its
        // loading indicator hidden.
        patientInChat("newcomer@example.com");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new chatHistoryFragment(host)).commitNow();
        waitFor(() -> host.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE
                && host.findViewById(R.id.pgrloading).getVisibility() == View.GONE);
    }
}
