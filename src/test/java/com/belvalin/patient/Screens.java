package com.belvalin.patient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;



import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.manager.PrefernceManager;
import com.google.android.material.tabs.TabLayout;

import backend.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * Base of the screen tests: the backend stand-in with no replies, a signed-in user, and helpers
 * that wait for the app's background requests.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class Screens {
    protected static final String USER = "42";
    protected StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        // FileProvider caches its roots, which lie in each test's own temporary folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        backend = StandInBackend.start();
        PrefernceManager.saveSignUpUserId(RuntimeEnvironment.getApplication(), USER);
    }

    /** Runs the main looper until the condition holds (the app's requests run on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the backend has answered a request to method + path, and the app has had its reply. */
    protected StandInBackend.Request waitForRequest(String method, String path) {
        waitFor(() -> backend.last(method, path) != null);
        settle();
        return backend.last(method, path);
    }

    /**
     * Runs the main looper until no request reaches the backend for a while (replies delivered),
     * for two seconds at most (some screens poll).
     */
    protected void settle() {
        int seen;
        int rounds = 0;
        do {
            seen = backend.requests().size();
            for (int i = 0; i < 8; i++) {
                runReadyTasks();
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        } while (seen != backend.requests().size() && ++rounds < 10);
    }

    /** Runs the main looper's ready tasks, a bounded number (call screens repost timers at once). */
    private static void runReadyTasks() {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Lets the test's requests finish, so that none of their replies reaches the next test. */
    @After
    public void finishRequests() {
        settle();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        return controller.setup().get();
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The next screen that the activity started. */
    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Asserts that a time sent as "yyyy-MM-dd'T'HH:mm:ss'Z'" is now, read as UTC. */
    protected static void assertNowInUtc(String sent) throws ParseException {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertTrue(sent, Math.abs(utc.parse(sent).getTime() - System.currentTimeMillis()) < 60000);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue(view.performClick());
    }

    /** Taps item i of a recycler view (laid out first if the screen has not drawn it yet). */
    protected static void tapItem(androidx.recyclerview.widget.RecyclerView list, int i) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        if (list.findViewHolderForAdapterPosition(i) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 4000, 400);
        }
        org.junit.Assert.assertNotNull("no item " + i, list.findViewHolderForAdapterPosition(i));
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** Starts the dashboard and selects its page (0 Home, 1 Health, 2 Appointments, 3 Virtual care, 4 Account). */
    protected static HomeDashboardActivity dashboard(int page) {
        HomeDashboardActivity dashboard = start(HomeDashboardActivity.class);
        ((TabLayout) dashboard.findViewById(R.id.tabs)).getTabAt(page).select();
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    /** Opens the dashboard on its Health page, taps menu row {@code row} and gives the screen it starts. */
    protected static Intent fromHealthMenu(int row) {
        HomeDashboardActivity dashboard = start(HomeDashboardActivity.class,
                intent(HomeDashboardActivity.class).putExtra("flag", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = dashboard.findViewById(R.id.lvList);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        return next(dashboard);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
