/*
 * Tests the Connect flow of the My health team list, where a one-doctor provider list is served
 * and Connect on row 0 opens a dialog whose video or chat button decides what follows. For video,
 * the consult-type dialog fragment loads the types for doctor 7; once a type is picked and proceed
 * tapped, a wallet of 80 against the fee of 50 books the instant appointment and opens the instant
 * call, while 20 opens payment with no booking. Chat opens the conversation for a doctor who has a
 * chat account, and otherwise a dialog says the doctor is unavailable. The consult types are also
 * checked to survive the screen being recreated.
 */
package com.belvalin.patient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.counsultationtypeDialogue.ConsultTypeFlag;
import com.belvalin.patient.activities.doctors.MyHealthTeamDocotrsActivity;
import com.belvalin.patient.activities.paidinstant.InstantPaymentActivity;
import com.belvalin.patient.activities.paidinstant.InstantVideocallActivity;
import com.belvalin.patient.activities.quickblox.chatActivity.chatActivity;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * An instant video call with a doctor of My health team (consult type, then the wallet check);
 * the Chat button that leads to the chat.
 */
public class HealthTeamConnectTest extends CallScreens {

    /**
     * Path of the booking request sent when the wallet covers the fee.
     */
    private static final String ADD = "/api/Settings/AddInstantAppointment";

    /** My health team (Health page, row 0) with one online instant-call doctor; taps Connect. */
    private MyHealthTeamDocotrsActivity connect(String email) {
        // One doctor, id 7, online for instant calls and not busy, with a fee of 50; the email is
        // passed in because the tests check it where it is saved or sent to chat.
        backend.reply("GET", "/api/Settings//MyProviderList", "[{\"Id\":\"7\",\"DoctorName\":\"Dr Ray\","
                + "\"HospitalName\":\"City Clinic\",\"CountryName\":\"UAE\",\"ConsultationFee\":\"50\",\"FeesString\":\"$ 50\","
                + "\"AppointmentTypeId\":\"6\",\"InstantStatus\":\"true\",\"IsBusy\":\"false\",\"Rating\":\"4\","
                + "\"Qualification\":\"MD\",\"Email\":\"" + email + "\",\"canAllowFreeCall\":\"false\",\"Image\":\"ray.png\"}]");
        MyHealthTeamDocotrsActivity team = start(MyHealthTeamDocotrsActivity.class,
                intent(MyHealthTeamDocotrsActivity.class).putExtra("tag", ""));
        ListView rows = team.findViewById(R.id.lstMenus);
        // The adapter is set once the provider list reply has been handled, so row 0 can be built
        // only after this wait.
        waitFor(() -> rows.getAdapter() != null);
        // Builds row 0 straight from the adapter rather than through the list's layout, then taps
        // its Connect button to open the connect dialog.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.btnconnect).performClick();
        return team;
    }

    /** Video in the connect dialog, then the consult type with the wallet the backend reports. */
    private MyHealthTeamDocotrsActivity videoCallWithWallet(String wallet) {
        // One consult type for doctor 7 with an amount of 50 and the wallet value under test; 80
        // covers that amount and 20 does not.
        backend.reply("GET", "/api/Appointment/GetConsultionTypeList", "[{\"ConMapId\":\"1\",\"TypeId\":\"2\","
                + "\"DoctorId\":\"7\",\"Amount\":\"50\",\"TypeName\":\"Video consult\",\"Wallet\":\"" + wallet + "\"}]");
        MyHealthTeamDocotrsActivity team = connect("ray@clinic.example");
        // btnlike in the connect dialog is the video choice, which opens the consult-type dialog
        // fragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlike).performClick();
        // Idling the main looper lets the fragment transaction run, so the fragment can be found
        // by its tag on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        ConsultTypeFlag types = (ConsultTypeFlag) team.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("7", waitForRequest("GET", "/api/Appointment/GetConsultionTypeList").params().get("DoctorId"));
        RecyclerView list = types.getView().findViewById(R.id.spnCtype);
        waitFor(() -> list.getAdapter() != null);
        // Creates and binds the view holder for item 0 by hand, since the list is not laid out in
        // the test, then taps its row to select the type.
        RecyclerView.ViewHolder type = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(type, 0);
        type.itemView.findViewById(R.id.lay).performClick();
        // Proceed with a type selected is what sets off the wallet check.
        types.getView().findViewById(R.id.proceed_btn).performClick();
        return team;
    }

    @Test
    public void walletCoveringTheFeeBooksTheCallAtOnce() {
        // The booking reply carries the order id ord-7 that the call screen receives as its
        // orderid extra.
        backend.reply("POST", ADD, "{\"Message\":\"Success\",\"orderId\":\"ord-7\",\"appointmentId\":\"a-7\"}");
        MyHealthTeamDocotrsActivity team = videoCallWithWallet("80");
        // The booking sends the patient, the doctor and the amount of 50, which the wallet of 80
        // covers.
        Map<String, String> sent = waitForRequest("POST", ADD).form();
        assertEquals(USER, sent.get("PatientId"));
        assertEquals("7", sent.get("DoctorId"));
        assertEquals("50", sent.get("amount"));
        // The call screen is started after the booking reply, so the test waits for a started
        // activity before reading it.
        waitFor(() -> shadowOf(team).peekNextStartedActivity() != null);
        Intent call = next(team);
        assertEquals(InstantVideocallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("ord-7", call.getStringExtra("orderid"));
        // The call type and doctor email are saved because the instant call screen reads them from
        // the preferences, as InstantCallTest's setup shows.
        assertEquals("video", PrefernceManager.get_call_type(team));
        assertEquals("ray@clinic.example", PrefernceManager.getaData(team, "DoctorEmail"));
    }

    @Test
    public void walletShortOfTheFeeGoesToPayment() {
        // A wallet of 20 falls short of the amount of 50.
        MyHealthTeamDocotrsActivity team = videoCallWithWallet("20");
        Intent payment = next(team);
        assertEquals(InstantPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("50", payment.getStringExtra("amount"));
        // With no booking made, the orderid extra holds 7, the doctor's id, rather than an order
        // id from the backend.
        assertEquals("7", payment.getStringExtra("orderid"));
        assertNull(backend.last("POST", ADD));
    }

    @Test
    public void consultTypesOutliveTheScreenBeingRecreated() {
        // A wallet of 0 is served, but no type is picked in this test; only the loading of the
        // list matters.
        backend.reply("GET", "/api/Appointment/GetConsultionTypeList", "[{\"ConMapId\":\"1\",\"TypeId\":\"2\","
                + "\"DoctorId\":\"7\",\"Amount\":\"50\",\"TypeName\":\"Video consult\",\"Wallet\":\"0\"}]");
        // A shorter provider row than the one connect() serves.
        backend.reply("GET", "/api/Settings//MyProviderList", "[{\"Id\":\"7\",\"DoctorName\":\"Dr Ray\",\"ConsultationFee\":\"50\","
                + "\"InstantStatus\":\"true\",\"IsBusy\":\"false\",\"Email\":\"ray@clinic.example\",\"canAllowFreeCall\":\"false\"}]");
        // Built through a controller so the activity can be recreated later in the test.
        ActivityController<MyHealthTeamDocotrsActivity> team = Robolectric.buildActivity(MyHealthTeamDocotrsActivity.class,
                intent(MyHealthTeamDocotrsActivity.class).putExtra("tag", "")).setup();
        ListView rows = team.get().findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnconnect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlike).performClick();
        // Waits for the type list request so it has gone out before the recreation.
        waitForRequest("GET", "/api/Appointment/GetConsultionTypeList");
        // Android recreates the screen with the consult types open, e.g. on a rotation
        team.recreate();
        // After recreation the fragment is looked up again, by its tag, on the new activity, since
        // any earlier reference would belong to the destroyed one.
        ConsultTypeFlag types = (ConsultTypeFlag) team.get().getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView list = types.getView().findViewById(R.id.spnCtype);
        // One item in the new list shows the types are shown again after recreation.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The last type request still names doctor 7, whether the list came from a repeated
        // request or from kept state.
        assertEquals("7", backend.last("GET", "/api/Appointment/GetConsultionTypeList").params().get("DoctorId"));
    }

    @Test
    public void proceedingWithoutAConsultTypeIsRefused() {
        // An empty type list leaves nothing to select.
        backend.reply("GET", "/api/Appointment/GetConsultionTypeList", "[]");
        MyHealthTeamDocotrsActivity team = connect("ray@clinic.example");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlike).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConsultTypeFlag types = (ConsultTypeFlag) team.getSupportFragmentManager().findFragmentByTag("dialog");
        // Proceed with no type picked is refused with a toast and starts no screen.
        types.getView().findViewById(R.id.proceed_btn).performClick();
        assertEquals("Please select a consultation type", ShadowToast.getTextOfLatestToast());
        assertNull(next(team));
    }

    @Test
    public void chatOpensTheConversationWithADoctorWhoHasChat() throws Exception {
        chatAccount("doc_jay@clinic.example");
        MyHealthTeamDocotrsActivity team = connect("jay@clinic.example");
        // btnchat is the chat choice in the connect dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnchat).performClick();
        waitFor(() -> shadowOf(team).peekNextStartedActivity() != null);
        Intent chat = next(team);
        assertEquals(chatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the doctor's email and name under the patient_ extras.
        assertEquals("jay@clinic.example", chat.getStringExtra("patient_email"));
        assertEquals("Dr Ray", chat.getStringExtra("patient_name"));
        // The dialogue_id extra is the literal no_value here.
        assertEquals("no_value", chat.getStringExtra("dialogue_id"));
    }

    @Test
    public void chatWithADoctorWithoutChatSaysUnavailable() {
        // No chat account is registered for this doctor's email.
        MyHealthTeamDocotrsActivity team = connect("nochat@clinic.example");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnchat).performClick();
        // Waits until the latest dialog is one that has an OK button, so the connect dialog is no
        // longer the one read.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk) != null);
        Dialog unavailable = ShadowDialog.getLatestDialog();
        assertEquals(team.getString(R.string.doctor_available),
                ((TextView) unavailable.findViewById(R.id.textView1)).getText().toString());
        assertNull(next(team));
    }
}
