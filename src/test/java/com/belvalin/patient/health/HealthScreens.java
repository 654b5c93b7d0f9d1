package com.belvalin.patient.health;


import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.healthprofile.HealthProfileActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/** Ways into the health screens: the dashboard's Health page and the rows of their lists. */
abstract class HealthScreens extends Screens {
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

    /**
     * Opens the list from Health profile row `row` with the one row `list` gives, then comes back to
     * it after the server's list has emptied: the empty view shows and the old rows are hidden.
     */
    void assertEmptiedListHidesTheOldRows(Class<? extends Activity> screen, int row, String path, String list) {
        backend.reply("GET", path, list);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, fromHealthProfile(row)).setup();
        ListView rows = controller.get().findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        backend.reply("GET", path, "[]");
        controller.pause().resume();
        waitFor(() -> controller.get().findViewById(R.id.scrollView2).getVisibility() == View.VISIBLE);
        org.junit.Assert.assertEquals(View.GONE, rows.getVisibility());
    }

    static String string(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
