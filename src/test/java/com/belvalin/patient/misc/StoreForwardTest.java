/*
 * Exercises the second-opinion flow against a stubbed backend. Either the list screen's "+" or a
 * doctor's detail screen opens the request form, which picks a doctor by itself. On submit, the
 * form first asks the subscription eligibility endpoint and then posts the case, and success hands
 * the returned order id to the payment page. Other tests cover the request list with its image
 * gallery, the reply thread, attaching images and validation. The form keeps its institution,
 * doctor, adapters, doctor position and plan amount in static fields, so tests reset them before
 * starting it; stale values would otherwise satisfy the waits.
 */
package com.belvalin.patient.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.dialog.SpinnerDilaog;
import com.belvalin.patient.activities.doctors.DoctorDetailActivity;
import com.belvalin.patient.activities.storeforward.ReplyActivity;
import com.belvalin.patient.activities.storeforward.StoreForwardActivity;
import com.belvalin.patient.activities.storeforward.StoreForwardListActivity;
import com.belvalin.patient.activities.storeforward.StorePaymentActivity;
import com.belvalin.patient.activities.storeforward.ViewStoreForwardActivity;
import com.belvalin.patient.activities.webviews.GalleryActivity;
import com.belvalin.patient.activities.webviews.ShowWebviewLinks;
import com.belvalin.patient.adapters.StoreDocAdapter;
import com.belvalin.patient.adapters.StoreImageAdapter;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Store and forward (second opinion). */
public class StoreForwardTest extends Screens {

    /**
     * One saved request with id 5 for doctor 9 and one attached file whose name holds a space; the
     * gallery test expects that space percent-encoded.
     */
    private static final String REQUESTS = "[{\"Id\":\"5\",\"MedicalComplaint\":\"Back pain\",\"Description\":\"Two weeks\","
            + "\"BusinessType\":\"Clinic\",\"HospitalName\":\"North\",\"Comment\":\"null\",\"DoctorName\":\"Dr Ode\",\"DoctorId\":\"9\","
            + "\"Availability\":\"Any\",\"Fees\":\"30\",\"TestsConducted\":\"X-ray\",\"StoreandForwardfiles\":[{\"Id\":\"1\",\"File\":\"scan 1.jpg\"}]}]";

    /**
     * A single doctor, id 9 at hospital 3, whose second-opinion fee of 30 is expected on the form.
     */
    private static final String DOCTORS = "[{\"DoctorId\":\"9\",\"HospitalId\":\"3\",\"DoctorName\":\"Dr Ode\",\"HospitalName\":\"North\","
            + "\"BusinessType\":\"Clinic\",\"BusinessTypeId\":\"2\",\"SecondOpinionFees\":\"30\",\"Image\":\"doc.png\"}]";
    /**
     * One hospital, id 3, named North, with business type id 2; that id, not the name, is what
     * gets posted as BusinessType.
     */
    private static final String HOSPITALS = "[{\"Id\":\"3\",\"LocationName\":\"North\",\"Type\":\"Hospital\",\"BusinessType\":\"Clinic\","
            + "\"BusinessTypeId\":\"2\",\"Latitude\":\"1.5\",\"Longitude\":\"2.5\"}]";

    /** The list screen, its "+" opening the new-request screen with no doctor preselected. */
    private StoreForwardActivity openNewRequest() {
        return openNewRequest(DOCTORS);
    }

    private StoreForwardActivity openNewRequest(String doctors) {
        // An empty saved-request list, so the list screen loads before "+" is tapped.
        backend.reply("GET", "/api/StoreandForward/Get", "[]");
        backend.reply("GET", "/api/SecondOpinion/DoctorList", doctors);
        backend.reply("GET", "/api/Settings/HospitalList", HOSPITALS);
        // Reset before starting: the wait below checks these statics, and values left by an
        // earlier test would pass it before this form has loaded anything.
        StoreForwardActivity.strInstitution = "";
        StoreForwardActivity.strDoc = "";
        StoreForwardListActivity list = start(StoreForwardListActivity.class);
        click(list, R.id.imgright);
        Intent intent = next(list);
        // The list's "+" sends DoctorId "0" when no doctor is preselected.
        assertEquals("0", intent.getStringExtra("DoctorId"));
        StoreForwardActivity form = start(StoreForwardActivity.class, intent);
        // The form chooses institution 3 and doctor 9 by itself from the stubbed lists; doctor 9
        // is the first, and in DOCTORS the only, doctor.
        waitFor(() -> "3".equals(StoreForwardActivity.strInstitution) && "9".equals(StoreForwardActivity.strDoc));
        return form;
    }

    /**
     * String.replace swaps the closing "}]" of DOCTORS, which occurs there only once, for a second
     * doctor object. This leaves doctor 9 at position 0 and doctor 10, with fee 40, at position 1,
     * both at hospital 3.
     */
    private static final String TWO_DOCTORS = DOCTORS.replace("}]", "},{\"DoctorId\":\"10\",\"HospitalId\":\"3\",\"DoctorName\":\"Dr Ivy\","
            + "\"HospitalName\":\"North\",\"BusinessType\":\"Clinic\",\"BusinessTypeId\":\"2\",\"SecondOpinionFees\":\"40\",\"Image\":\"ivy.png\"}]");

    /**
     * Fills the six fields a valid submit needs; the posted-field assertions show that etxtDesc
     * carries the tests conducted, edtcomplaint the complaint and edtdetailed_disc the
     * description.
     */
    private static void fill(StoreForwardActivity form) {
        type(form, R.id.etxtName, "Ana");
        type(form, R.id.etxtEmail, "ana@mail.example");
        type(form, R.id.etxtPhone, "5550100");
        type(form, R.id.etxtDesc, "Blood test");
        type(form, R.id.edtcomplaint, "Back pain");
        type(form, R.id.edtdetailed_disc, "Two weeks");
    }

    @Test
    public void sendsACaseForASecondOpinionAndOpensItsPayment() {
        StoreForwardActivity form = openNewRequest();
        assertEquals("North", text(form, R.id.Institutionsvalue));
        fill(form);
        // Eligibility answers false, so no plan dialog appears and the submit goes straight to the
        // POST.
        backend.reply("GET", "/api/Subscriptions/CheckEligibility", "{\"Success\":\"false\"}");
        backend.reply("POST", "/api/StoreandForward/StoreandForward", "{\"Message\":\"Success\",\"OrderId\":\"77\"}");
        click(form, R.id.btnSubmit);
        Map<String, String> sent = waitForRequest("POST", "/api/StoreandForward/StoreandForward").form();
        assertEquals("Back pain", sent.get("MedicalComplaint"));
        assertEquals("Two weeks", sent.get("Description"));
        assertEquals("Blood test", sent.get("TestsConducted"));
        assertEquals("3", sent.get("HospitalId"));
        assertEquals("9", sent.get("DoctorId"));
        assertEquals(USER, sent.get("PatientRecordId"));
        waitFor(form::isFinishing);
        Intent pay = next(form);
        assertEquals(StorePaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The OrderId from the POST reply, 77, reaches the payment screen as the orderID extra.
        assertEquals("77", pay.getStringExtra("orderID"));
    }

    @Test
    public void aDoctorsSecondOpinionLinkLocksTheRequestToThatDoctor() {
        backend.reply("GET", "/api/SecondOpinion/DoctorList", DOCTORS);
        backend.reply("GET", "/api/Settings/HospitalList", HOSPITALS);
        // The doctor detail screen is opened with IsSecondOpinion set, and its second-opinion link
        // starts the form already tied to doctor 9.
        DoctorDetailActivity doctor = start(DoctorDetailActivity.class,
                intent(DoctorDetailActivity.class).putExtra("DoctorId", "9").putExtra("IsSecondOpinion", "true"));
        click(doctor, R.id.txtSecond);
        // Cleared so that the wait below sees the value this form sets rather than one left by an
        // earlier test.
        StoreForwardActivity.strDoc = "";
        StoreForwardActivity form = start(StoreForwardActivity.class, next(doctor));
        waitFor(() -> "9".equals(StoreForwardActivity.strDoc));
        assertEquals("North", text(form, R.id.Institutionsvalue));
        // The fee field shows doctor 9's SecondOpinionFees, 30.
        assertEquals("30", text(form, R.id.edtFees));
        fill(form);
        backend.reply("GET", "/api/Subscriptions/CheckEligibility", "{\"Success\":\"false\"}");
        backend.reply("POST", "/api/StoreandForward/StoreandForward", "{\"Message\":\"Success\",\"OrderId\":\"78\"}");
        click(form, R.id.btnSubmit);
        Map<String, String> sent = waitForRequest("POST", "/api/StoreandForward/StoreandForward").form();
        assertEquals("9", sent.get("DoctorId"));
        assertEquals("3", sent.get("HospitalId"));
        // BusinessType is posted as the type id 2, not as the name Clinic.
        assertEquals("2", sent.get("BusinessType"));
    }

    @Test
    public void aPatientWithPlansPicksOneAndTheCaseIsSent() {
        StoreForwardActivity form = openNewRequest();
        fill(form);
        // One plan is available, so submit shows the plan dialog instead of posting.
        backend.reply("GET", "/api/Subscriptions/CheckEligibility",
                "{\"Success\":\"true\",\"Data\":[{\"PlanId\":\"2\",\"PlanName\":\"Family care\",\"Amount\":\"30\"}]}");
        click(form, R.id.btnSubmit);
        // pickShown reads the latest dialog, so the test waits until that dialog is the plan
        // picker and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SpinnerDilaog && ShadowDialog.getLatestDialog().isShowing());
        // The eligibility request must carry TypeId 3.
        assertEquals("3", backend.last("GET", "/api/Subscriptions/CheckEligibility").params().get("TypeId"));
        // Stubbed before the pick, because choosing the plan is what sends the case.
        backend.reply("POST", "/api/StoreandForward/StoreandForward", "{\"Message\":\"Success\",\"OrderId\":\"79\"}");
        HomeVisitTest.pickShown("Family care");
        // The chosen plan's id is kept in preferences, and its amount is kept as the integer 30 in
        // the static planamount.
        assertEquals("2", PrefernceManager.getaData(form, "PlanId"));
        assertEquals(30, StoreForwardActivity.planamount);
        assertEquals("Back pain", waitForRequest("POST", "/api/StoreandForward/StoreandForward").form().get("MedicalComplaint"));
    }

    @Test
    public void refusesACaseWithAnEmptyField() {
        StoreForwardActivity form = openNewRequest();
        fill(form);
        // A field holding a single space must be rejected as empty.
        type(form, R.id.etxtDesc, " ");
        click(form, R.id.btnSubmit);
        assertEquals(form.getString(R.string.feedback_warningmsg), ShadowToast.getTextOfLatestToast());
        type(form, R.id.etxtDesc, "Blood test");
        // With every field filled again, a malformed email gets its own warning.
        type(form, R.id.etxtEmail, "not-an-address");
        click(form, R.id.btnSubmit);
        assertEquals(form.getString(R.string.email_warningmsg), ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the eligibility check, so validation runs before any request is
        // made.
        assertEquals(null, backend.last("GET", "/api/Subscriptions/CheckEligibility"));
    }

    @Test
    public void aFailedSubmitIsReported() {
        StoreForwardActivity form = openNewRequest();
        fill(form);
        backend.reply("GET", "/api/Subscriptions/CheckEligibility", "{\"Success\":\"false\"}");
        // The POST is answered with status 500 after the eligibility check passes.
        backend.reply("POST", "/api/StoreandForward/StoreandForward", 500, "error");
        click(form, R.id.btnSubmit);
        waitFor(() -> form.getString(R.string.medicine_errormsg).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!form.isFinishing());
    }

    @Test
    public void paymentPageClosesOnStripeSuccess() {
        Intent intent = intent(StorePaymentActivity.class).putExtra("orderID", "77");
        // The orderID 77 must end up in the payment page's address as storeandforward=77.
        StorePaymentActivity pay = start(StorePaymentActivity.class, intent);
        WebView web = pay.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/stripe/storeandforwardpay?storeandforward=77"));
        // Calling onPageFinished with an address on the success path must show the success toast
        // and close the screen.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://api.carebridge.example/Stripe/Success");
        assertEquals(pay.getString(R.string.store_successmsg), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void infoIconShowsHowItWorks() {
        StoreForwardActivity form = openNewRequest();
        // On this form imgright is the info icon, not "+" as on the list; it opens the web-link
        // screen with the help page and the Second Opinion title.
        click(form, R.id.imgright);
        Intent intent = next(form);
        ShowWebviewLinks help = start(ShowWebviewLinks.class, intent);
        WebView web = help.findViewById(R.id.webView);
        assertEquals("https://api.careportal.example/storeandforward/", shadowOf(web).getLastLoadedUrl());
        assertEquals("Second Opinion", text(help, R.id.header_title));
    }

    @Test
    public void listShowsMyRequestsAndOpensOneWithItsImages() {
        backend.reply("GET", "/api/StoreandForward/Get", REQUESTS);
        StoreForwardListActivity list = start(StoreForwardListActivity.class);
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        // The list request sends the user's record id as its Id parameter.
        assertEquals(USER, waitForRequest("GET", "/api/StoreandForward/Get").params().get("Id"));
        // Clicking a freshly built row view exercises the row's own click listener, which must
        // open the detail screen.
        rows.getAdapter().getView(0, null, rows).performClick();
        ViewStoreForwardActivity view = start(ViewStoreForwardActivity.class, next(list));
        assertEquals("Back pain", text(view, R.id.edtcomplaint));
        assertEquals("North", text(view, R.id.spnInstitutions));
        assertEquals("X-ray", text(view, R.id.edtTestsConducted));
        // imgIcon1 opens the gallery for the first attached file; the loaded address ends with the
        // file name, its space written as %20.
        click(view, R.id.imgIcon1);
        GalleryActivity gallery = start(GalleryActivity.class, next(view));
        WebView web = gallery.findViewById(R.id.bannerWeb);
        assertEquals("https://images.clinic-portal.example/Image/scan%201.jpg", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void replyThreadShowsTheDoctorsAnswersAndSendsMine() {
        backend.reply("GET", "/api/StoreandForward/ReplayList",
                "{\"StoreandForwardList\":[{\"CreateTime\":\"2024-01-02T10:00:00\",\"Comment\":\"Rest\",\"DoctorId\":\"9\"}]}");
        backend.reply("POST", "/api/StoreandForward/Replay", "{\"Message\":\"Success\"}");
        // The "id" extra 5 must reappear as the StoreAndForwardId of the thread request and as the
        // Id of the posted reply.
        ReplyActivity reply = start(ReplyActivity.class, intent(ReplyActivity.class).putExtra("id", "5"));
        RecyclerView rows = reply.findViewById(R.id.msgview);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("5", backend.last("GET", "/api/StoreandForward/ReplayList").params().get("StoreAndForwardId"));
        type(reply, R.id.msg, "Thank you");
        click(reply, R.id.send);
        // Advances the main looper clock by two seconds, so that work the send schedules within
        // that time runs before the POST is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Map<String, String> sent = waitForRequest("POST", "/api/StoreandForward/Replay").form();
        assertEquals("Thank you", sent.get("Comment"));
        assertEquals("5", sent.get("Id"));
        assertEquals(USER, sent.get("PatientRecordId"));
    }

    @Test
    public void anEmptyReplyIsRefused() {
        backend.reply("GET", "/api/StoreandForward/ReplayList", "{\"StoreandForwardList\":[]}");
        ReplyActivity reply = start(ReplyActivity.class, intent(ReplyActivity.class).putExtra("id", "5"));
        // A reply of only spaces must be refused with the chat_warn toast.
        type(reply, R.id.msg, "  ");
        click(reply, R.id.send);
        assertEquals(reply.getString(R.string.chat_warn), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChosenAvailabilityIsSent() {
        StoreForwardActivity form = openNewRequest();
        fill(form);
        backend.reply("GET", "/api/Subscriptions/CheckEligibility", "{\"Success\":\"false\"}");
        backend.reply("POST", "/api/StoreandForward/StoreandForward", "{\"Message\":\"Success\",\"OrderId\":\"80\"}");
        click(form, R.id.btnSubmit);
        Map<String, String> sent = waitForRequest("POST", "/api/StoreandForward/StoreandForward").form();
        // No availability is chosen, so the first entry of store_forward_avaliability must be the
        // value sent.
        assertEquals(form.getResources().getStringArray(R.array.store_forward_avaliability)[0], sent.get("Availability"));
    }

    @Test
    public void aDoctorCanBePickedTheFirstTimeTheFormOpens() {
        // as in a fresh start of the app: no doctor or image list made yet
        StoreForwardActivity.storeDocAdapter = null;
        StoreForwardActivity.storeImageAdapter = null;
        StoreDocAdapter.setDocItemClickListener(null);
        StoreImageAdapter.setImageItemClickListener(null);
        // docPos is static and another test may leave it pointing at the second doctor.
        StoreForwardActivity.docPos = 0;
        StoreForwardActivity form = openNewRequest(TWO_DOCTORS);
        // Position 1 is doctor 10 in TWO_DOCTORS; even with the adapters and listeners cleared as
        // on a fresh start, this first tap must select it.
        tapItem(form.findViewById(R.id.relDoctors), 1);
        assertEquals("10", StoreForwardActivity.strDoc);
    }

    @Test
    public void tappingAnAttachedImageKeepsTheChosenDoctor() {
        // Reset so that the tap below starts from the first doctor, whatever an earlier test left
        // behind.
        StoreForwardActivity.docPos = 0;
        StoreForwardActivity form = openNewRequest(TWO_DOCTORS);
        tapItem(form.findViewById(R.id.relDoctors), 1);
        click(form, R.id.relyAdd);
        shadowOf(Looper.getMainLooper()).idle();
        // relyAdd opens the attachment dialog and idling lets it show; performClick returns true
        // only when filecamera has a click listener.
        assertTrue(form.getWindow().getDecorView().findViewById(R.id.filecamera).performClick());
        Intent camera = next(form);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries a 4 by 4 bitmap in the "data" extra, which the form adds as an
        // image in list1.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // Tapping the attached image must leave the chosen doctor alone, so the posted DoctorId is
        // still 10.
        tapItem(form.findViewById(R.id.list1), 0);
        fill(form);
        backend.reply("GET", "/api/Subscriptions/CheckEligibility", "{\"Success\":\"false\"}");
        backend.reply("POST", "/api/StoreandForward/StoreandForward", "{\"Message\":\"Success\",\"OrderId\":\"81\"}");
        click(form, R.id.btnSubmit);
        assertEquals("10", waitForRequest("POST", "/api/StoreandForward/StoreandForward").form().get("DoctorId"));
    }

    @Test
    public void aReplyThatIsNotSentStaysInTheBox() {
        backend.reply("GET", "/api/StoreandForward/ReplayList", "{\"StoreandForwardList\":[]}");
        // The reply POST is answered with status 500.
        backend.reply("POST", "/api/StoreandForward/Replay", 500, "error");
        ReplyActivity reply = start(ReplyActivity.class, intent(ReplyActivity.class).putExtra("id", "5"));
        type(reply, R.id.msg, "Thank you");
        click(reply, R.id.send);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForRequest("POST", "/api/StoreandForward/Replay");
        // After the failed send, the typed text must still be in the message box.
        waitFor(() -> "Thank you".equals(text(reply, R.id.msg)));
    }

    @Test
    public void aPickedImageWithoutAPathKeepsTheForm() {
        // Registers TestReportsTest's NoPathProvider under the authority of the URI returned
        // below, so the picked image resolves through a provider that yields no file path.
        org.robolectric.Robolectric.setupContentProvider(com.belvalin.patient.health.TestReportsTest.NoPathProvider.class, "picker.example");
        StoreForwardActivity form = openNewRequest();
        click(form, R.id.relyAdd);
        shadowOf(Looper.getMainLooper()).idle();
        // imgfile is the gallery choice in the attachment dialog.
        assertTrue(form.getWindow().getDecorView().findViewById(R.id.imgfile).performClick());
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://picker.example/item/1")));
        // A picked image with no path gives the imageload toast instead of an attachment.
        assertEquals(form.getString(R.string.imageload), toast());
    }
}
