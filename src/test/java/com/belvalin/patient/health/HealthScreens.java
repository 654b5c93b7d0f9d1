package com.belvalin.patient.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.healthprofile.HealthProfileActivity;

import org.robolectric.shadows.ShadowToast;

/** Ways into the health screens: the dashboard's Health page and the rows of their lists. */
abstract class HealthScreens extends Screens {

    /** Opens the dashboard on its Health page and clicks menu row `row`; gives the started screen. */
    static Intent fromHealthMenu(int row) {
        HomeDashboardActivity home = start(HomeDashboardActivity.class,
                intent(HomeDashboardActivity.class).putExtra("flag", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = home.findViewById(R.id.lvList);
        menu.performItemClick(null, row, row);
        return next(home);
    }

    /** Health page → Health profile → its row `row` (0 conditions, 1 allergies, 2 vaccinations, 3 surgeries). */
    static Intent fromHealthProfile(int row) {
        HealthProfileActivity profile = start(HealthProfileActivity.class, fromHealthMenu(1));
        ListView menu = profile.findViewById(R.id.lstMenus);
        menu.performItemClick(null, row, row);
        return next(profile);
    }

    /** Waits for the list's rows, then taps row i (the adapters listen on the row views). */
    static Intent tapRow(Activity screen, int listId, int i) {
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        list.getAdapter().getView(i, null, list).performClick();
        return next(screen);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
