package com.belvalin.patient.health;


import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.healthprofile.HealthProfileActivity;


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

    static String string(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
