/*
 * Covers two screens opened from the Account list. Call history is fetched in pages: the first
 * request sends offset 0, and scrolling to the last of 20 rows must request offset 20 and append
 * the rows that come back. An empty reply shows the empty view with the spinner hidden. Practice
 * groups show the current group's name and list the other groups, and switching needs a group's
 * code typed into a dialog. A wrong code offers the default group, and a refused change can be
 * retried.
 */
package com.belvalin.patient.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.callHistory.CallHistoryActivity;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.practice_group.PracticeGroupActivity;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Account → row 1 call history, paged on scroll; row 2 practice groups, switched by code. */
public class CallHistoryAndPracticeGroupTest extends StartScreens {
    /**
     * Three groups, with 60803 set as current by practiceGroups, so the list holds the other two.
     * Codes match regardless of case, since card selects the CARD group. Kids Care's ThemeColor is
     * the text null rather than a colour.
     */
    private static final String GROUPS = "[{\"HospitalId\":\"60803\",\"Name\":\"Belvalin Default\",\"Customcode\":\"DEF\"},"
            + "{\"HospitalId\":\"61000\",\"Name\":\"Cardio Group\",\"Customcode\":\"CARD\",\"ThemeColor\":\"#AA0000\",\"ButtonColor\":\"#990000\"},"
            + "{\"HospitalId\":\"61500\",\"Name\":\"Kids Care\",\"Customcode\":\"KIDS\",\"ThemeColor\":\"null\"}]";
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds a JSON array of count call rows numbered from "from", so pages can be told apart:
     * calls(20, 3) gives doctors 20 to 22.
     */
    private static String calls(int from, int count) {
        StringBuilder rows = new StringBuilder("[");
        for (int i = from; i < from + count; i++) {
            // The comma is left out before the first entry, so the array stays valid JSON for any
            // count, including 0, which gives [].
            rows.append(i == from ? "" : ",").append("{\"AppointmentDate\":\"2024-03-05T10:00:00\",")
                    .append("\"StartTime\":\"2024-03-05T10:00:00\",\"EndTime\":\"2024-03-05T10:15:00\",\"AppointmentStatus\":\"Completed\",")
                    .append("\"Fee\":\"25\",\"DoctorName\":\"Dr. Doctor ").append(i).append("\"}");
        }
        return rows.append("]").toString();
    }

    @Test
    public void callHistoryListsTheCallsAndLoadsTheNextPageOnScroll() {
        // The first page holds 20 rows. Its count parameter, 0, is the offset checked below.
        backend.reply("GET", "/api/RazorPay/Callhistory", calls(0, 20));
        HomeDashboardActivity home = dashboard(ACCOUNT);
        CallHistoryActivity history = open(tapRow(home, R.id.lvList, 1), CallHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.lstMenus);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(USER, backend.last("GET", "/api/RazorPay/Callhistory").params().get("PatientId"));
        assertEquals("0", backend.last("GET", "/api/RazorPay/Callhistory").params().get("count"));

        // The next reply is queued before scrolling, so the request triggered by reaching row 19
        // gets the three-row page and the total becomes 23.
        backend.reply("GET", "/api/RazorPay/Callhistory", calls(20, 3));
        list.scrollToPosition(19);
        // Idling the main looper lets the scroll settle and the list's scroll handling run before
        // the wait for the new count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        // The offset sent is the number of rows already shown: 20.
        assertEquals("20", backend.last("GET", "/api/RazorPay/Callhistory").params().get("count"));
    }

    @Test
    public void anEmptyCallHistoryShowsNoCallsAndNoSpinner() {
        // An empty array, not a failed request, is what must give the empty view.
        backend.reply("GET", "/api/RazorPay/Callhistory", "[]");
        HomeDashboardActivity home = dashboard(ACCOUNT);
        CallHistoryActivity history = open(tapRow(home, R.id.lvList, 1), CallHistoryActivity.class);
        // The views are read only after the request is seen, so they reflect the handled reply.
        waitForRequest("GET", "/api/RazorPay/Callhistory");
        assertEquals(View.VISIBLE, history.findViewById(R.id.emptyview).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.indicator).getVisibility());
    }

    /** Account → Practice group, with 60803 the current group. */
    private PracticeGroupActivity practiceGroups() {
        // Stores 60803 as the current group before the screen reads it.
        PrefernceManager.save_profile_practice_group(app, "60803");
        backend.reply("GET", "/api/Hospital/PatientPracticeGroups", GROUPS);
        HomeDashboardActivity home = dashboard(ACCOUNT);
        PracticeGroupActivity groups = open(tapRow(home, R.id.lvList, 2), PracticeGroupActivity.class);
        RecyclerView list = groups.findViewById(R.id.list);
        // Two rows: the three groups minus the current one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The extra idle lets the RecyclerView lay out its rows, so that codeDialog can find a
        // view holder for each position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return groups;
    }

    /** Taps a group's switch and gives the code dialog it opens. */
    private static Dialog codeDialog(PracticeGroupActivity groups, int row) {
        RecyclerView list = groups.findViewById(R.id.list);
        // Each row's switch opens the code dialog, and the newest dialog is taken to be that one.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.pswitch).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a group's switch and types the code into the dialog it opens. */
    private static Dialog join(PracticeGroupActivity groups, int row, String code) {
        Dialog dialog = codeDialog(groups, row);
        ((TextView) dialog.findViewById(R.id.textView1)).setText(code);
        return dialog;
    }

    @Test
    public void practiceGroupsShowTheCurrentAndTheOthers() {
        PracticeGroupActivity groups = practiceGroups();
        // The content view shows the current group's name, found in the reply by the stored id
        // 60803.
        assertEquals("Belvalin Default", text(groups, R.id.content));
        assertEquals(USER, backend.last("GET", "/api/Hospital/PatientPracticeGroups").params().get("PatientId"));
    }

    @Test
    public void theRightCodeSwitchesTheGroupAndItsColours() {
        backend.reply("POST", "/api/Hospital/ChangePracticeGroup", "{\"Message\":\"Success\"}");
        PracticeGroupActivity groups = practiceGroups();
        // The code card matches CARD regardless of case, so the change posts HospitalId 61000.
        join(groups, 0, "card").findViewById(R.id.btn_yes).performClick();
        assertEquals("61000", waitForRequest("POST", "/api/Hospital/ChangePracticeGroup").params().get("HospitalId"));
        // A successful change restarts this same screen, then stores the new group id and its
        // ThemeColor, #AA0000.
        assertEquals(PracticeGroupActivity.class.getName(), awaitNext(groups).getComponent().getClassName());
        assertEquals("61000", PrefernceManager.get_practice_group(app));
        assertEquals("#AA0000", PrefernceManager.getApp_Color(app));
    }

    @Test
    public void aWrongCodeOffersTheDefaultGroup() {
        backend.reply("POST", "/api/Hospital/ChangePracticeGroup", "{\"Message\":\"Success\"}");
        PracticeGroupActivity groups = practiceGroups();
        // WRONG matches no code, so yes opens a second dialog that offers the default group by
        // name.
        join(groups, 0, "WRONG").findViewById(R.id.btn_yes).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Invalid practice group code, would you like to join with \"Belvalin Default\"?",
                ((TextView) offer.findViewById(R.id.textView1)).getText().toString());
        offer.findViewById(R.id.btn_yes).performClick();
        assertEquals("60803", waitForRequest("POST", "/api/Hospital/ChangePracticeGroup").params().get("HospitalId"));
        // The default group's entry has no ThemeColor, and the stored app colour must become
        // #790d7c after joining it.
        waitFor(() -> PrefernceManager.getApp_Color(app).equals("#790d7c"));
    }

    @Test
    public void aCodeMatchedInACancelledDialogJoinsNoOtherGroup() {
        backend.reply("POST", "/api/Hospital/ChangePracticeGroup", "{\"Message\":\"Success\"}");
        PracticeGroupActivity groups = practiceGroups();
        // The first dialog matches card but is cancelled. The second is confirmed with no code
        // typed, so the earlier match must not carry over into it.
        join(groups, 0, "card").findViewById(R.id.btn_cancel).performClick();
        codeDialog(groups, 1).findViewById(R.id.btn_yes).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Invalid practice group code, would you like to join with \"Belvalin Default\"?",
                ((TextView) offer.findViewById(R.id.textView1)).getText().toString());
        // After everything settles no change request may have been sent, since the offer was never
        // accepted.
        settle();
        assertNull(backend.last("POST", "/api/Hospital/ChangePracticeGroup"));
    }

    @Test
    public void aRefusedChangeCanBeTriedAgainWithTheSameCode() {
        // The first change is refused by a Failed reply. The same code must then succeed once the
        // reply is switched to Success.
        backend.reply("POST", "/api/Hospital/ChangePracticeGroup", "{\"Message\":\"Failed\"}");
        PracticeGroupActivity groups = practiceGroups();
        join(groups, 0, "card").findViewById(R.id.btn_yes).performClick();
        waitForRequest("POST", "/api/Hospital/ChangePracticeGroup");
        backend.reply("POST", "/api/Hospital/ChangePracticeGroup", "{\"Message\":\"Success\"}");
        join(groups, 0, "card").findViewById(R.id.btn_yes).performClick();
        // The retry must end like a first success: the screen restarts and 61000 is stored.
        assertEquals(PracticeGroupActivity.class.getName(), awaitNext(groups).getComponent().getClassName());
        assertEquals("61000", PrefernceManager.get_practice_group(app));
    }
}
