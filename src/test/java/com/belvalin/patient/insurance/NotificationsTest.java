/*
 * Tests the notifications screen, where two tabs both read the same notification list path and
 * each keeps only the rows of its own NotificationType. Push messages go to the text-alert tab and
 * picture messages to the infographics tab. tab opens the screen from the Health menu, finds the
 * fragment of the given class and waits until its load has ended. It keeps the activity in tabs,
 * because the share test needs its package manager and the intents it fires. fullPageOffersTheNext
 * covers paging, the menu test covers which page each entry opens, and the last tests cover
 * enlarging a picture and sharing an alert.
 */
package com.belvalin.patient.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.ImageDialog;
import com.belvalin.patient.activities.notifications.InfoGraphicsListActivity;
import com.belvalin.patient.activities.notifications.NotifactionTabsActivity;
import com.belvalin.patient.activities.notifications.NotificationListActivity;
import com.belvalin.patient.activities.notifications.TextAlertListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Health → Notifications: text alerts, infographics and sharing one. */
public class NotificationsTest extends InsuranceScreens {

    private static final String PATH = "/api/Notifications/NotificationList";

    /**
     * Builds one notification item. The id also names its image path, and every item has the same
     * created time.
     */
    private static String alert(int id, String type, String title, String message) {
        return "{\"NotificationId\":\"" + id + "\",\"NotificationType\":\"" + type + "\",\"PushMessageTypeName\":\"Generic\","
                + "\"Title\":\"" + title + "\",\"Message\":\"" + message + "\",\"ImageUrl\":\"img/" + id + ".png\","
                + "\"CreatedDate\":\"2024-05-01T10:30:00.000\"}";
    }

    /**
     * Two push messages with one picture message between them. The text tab should show items 1
     * and 3 as rows 0 and 1, and the infographics tab should show item 2 alone.
     */
    private static final String ALERTS = "[" + alert(1, "Push Messages", "Flu shots", "Flu shots are in")
            + "," + alert(2, "Picture Messages", "Stay fit", "Walk daily")
            + "," + alert(3, "Push Messages", "Lab results", "Your results are ready") + "]";

    /**
     * Set anew by every call to tab, so it always holds the most recently started screen.
     */
    private NotifactionTabsActivity tabs;

    /** The notifications screen from the Health menu, with both tabs loaded. */
    private View tab(Class<? extends Fragment> page) {
        Intent notifications = fromHealthMenu(6);
        assertEquals(NotifactionTabsActivity.class.getName(), notifications.getComponent().getClassName());
        tabs = start(NotifactionTabsActivity.class, notifications);
        // Fragments are matched by class. A page class that the tabs do not host ends in the
        // AssertionError below.
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                View root = fragment.getView();
                // Loading counts as over when the indicator view is gone, or when the empty view
                // shows. Accepting either lets the failed-request test use this helper too.
                waitFor(() -> root.findViewById(R.id.indicator).getVisibility() == View.GONE
                        || root.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
                return root;
            }
        }
        throw new AssertionError("no tab " + page.getSimpleName());
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void textAlertsListThePushMessages() {
        backend.reply("GET", PATH, ALERTS);
        ListView rows = tab(TextAlertListActivity.class).findViewById(R.id.lstMenus);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Lab results", rowText(rows, 1, R.id.notif_tv_desc));
        assertEquals("Your results are ready", rowText(rows, 1, R.id.notif_tv_content));
        // The patient record goes as a query parameter spelled PatientrecordId, with a lower-case
        // r.
        assertEquals(USER, backend.last("GET", PATH).params().get("PatientrecordId"));
    }

    /**
     * A full page of 20 rows, the first of type first, offers "Load more", which asks for the rows
     * after those received.
     */
    private void fullPageOffersTheNext(Class<? extends Fragment> page, String type, String first) {
        // Twenty items make a full page. Item 0 has type first and the rest have type. When first
        // differs from type, the tab keeps only 19 rows yet must still offer more, so that
        // decision has to rest on the 20 items received, not on the rows kept.
        StringBuilder rows = new StringBuilder("[");
        for (int i = 0; i < 20; i++) {
            rows.append(i == 0 ? "" : ",").append(alert(i, i == 0 ? first : type, "Alert " + i, "Text " + i));
        }
        backend.reply("GET", PATH, rows.append("]").toString());
        View root = tab(page);
        TextView more = root.findViewById(R.id.txtLoadMore);
        assertEquals(View.VISIBLE, more.getVisibility());
        // This reply replaces the first one before the tap, and it holds one more item of the
        // tab's type.
        backend.reply("GET", PATH, "[" + alert(21, type, "Alert 21", "Text 21") + "]");
        assertTrue(more.performClick());
        ListView list = root.findViewById(R.id.lstMenus);
        // If all 20 items matched the tab, the tab shows 20 rows plus the new one, giving 21.
        // Otherwise it shows 19 rows plus one, giving 20.
        int shown = type.equals(first) ? 21 : 20;
        waitFor(() -> list.getAdapter().getCount() == shown);
        // count is the offset of the next page: the 20 items already received, whatever their
        // type.
        assertEquals("20", backend.last("GET", PATH).params().get("count"));
    }

    @Test
    public void aFullPageOfAlertsOffersTheNextOne() {
        fullPageOffersTheNext(TextAlertListActivity.class, "Push Messages", "Push Messages");
    }

    @Test
    public void aFullPageWithARowOfTheOtherListStillOffersTheNextOne() {
        fullPageOffersTheNext(TextAlertListActivity.class, "Push Messages", "Picture Messages");
        // Runs once per tab, each time with the odd item of the other tab's type. tab replaces the
        // stored activity on each run.
        fullPageOffersTheNext(InfoGraphicsListActivity.class, "Picture Messages", "Push Messages");
    }

    @Test
    public void aFullPageOfInfographicsOffersTheNextOne() {
        fullPageOffersTheNext(InfoGraphicsListActivity.class, "Picture Messages", "Picture Messages");
    }

    @Test
    public void theNotificationsMenuOpensEachListOnItsTab() {
        NotificationListActivity menu = start(NotificationListActivity.class);
        ListView rows = menu.findViewById(R.id.lstMenus);
        for (int row = 0; row < 2; row++) {
            // Row positions 0 and 1 each open the tabs screen, and the ViewPager must land on the
            // page index equal to that position.
            rows.performItemClick(null, row, row);
            Intent open = next(menu);
            assertEquals(NotifactionTabsActivity.class.getName(), open.getComponent().getClassName());
            ViewPager pages = start(NotifactionTabsActivity.class, open).findViewById(R.id.viewpager);
            assertEquals(row, pages.getCurrentItem());
        }
    }

    @Test
    public void aFailedRequestShowsTheEmptyView() {
        // The failing reply ends the load with the empty view showing, which tab's wait accepts.
        backend.reply("GET", PATH, 500, "error");
        View root = tab(TextAlertListActivity.class);
        assertEquals(View.VISIBLE, root.findViewById(R.id.emptyview).getVisibility());
    }

    @Test
    public void infographicsListThePicturesAndEnlargeOne() {
        backend.reply("GET", PATH, ALERTS);
        ListView rows = tab(InfoGraphicsListActivity.class).findViewById(R.id.lstMenus);
        // Only the picture message is kept. Tapping its thumbnail must open an ImageDialog and
        // show it.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Stay fit", ((TextView) row.findViewById(R.id.notif_tv_desc)).getText().toString());
        assertTrue(row.findViewById(R.id.notif_iv_thumb).performClick());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTextAlertIsSharedByMail() throws Exception {
        backend.reply("GET", PATH, ALERTS);
        ListView rows = tab(TextAlertListActivity.class).findViewById(R.id.lstMenus);
        // A mail app that takes shared text
        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivity");
        // Registers an activity that accepts ACTION_SEND with text/plain, so the share code finds
        // exactly one mail target.
        shadowOf(tabs.getPackageManager()).addActivityIfNotPresent(gmail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(tabs.getPackageManager()).addIntentFilterForActivity(gmail, filter);

        // Sharing row 0, the first push message, must start a chooser. Its initial intents must
        // hold one intent aimed at the mail package, carrying the message rather than the title as
        // EXTRA_TEXT.
        assertTrue(rows.getAdapter().getView(0, null, rows).findViewById(R.id.notif_iv_share).performClick());
        Intent chooser = next(tabs);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Parcelable[] targets = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, targets.length);
        Intent mail = (Intent) targets[0];
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertEquals("Flu shots are in", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
