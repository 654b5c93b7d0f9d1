package com.belvalin.patient.insurance;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;

/** Base of this area's tests: the way in through the dashboard's Health page. */
abstract class InsuranceScreens extends Screens {

    /** Opens the dashboard on its Health page, taps the menu row and gives the screen it starts. */
    protected static Intent fromHealthMenu(int row) {
        HomeDashboardActivity dashboard = start(HomeDashboardActivity.class,
                intent(HomeDashboardActivity.class).putExtra("flag", "0"));
        shadowOf(getMainLooper()).idle();
        ListView menu = dashboard.findViewById(R.id.lvList);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        return next(dashboard);
    }

    /** Taps row of a list view as the user would. */
    protected static void tapRow(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }
}
