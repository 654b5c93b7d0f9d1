package com.belvalin.patient.insurance;


import android.widget.ListView;

import com.belvalin.patient.Screens;

/** Base of this area's tests: the way in through the dashboard's Health page. */
abstract class InsuranceScreens extends Screens {
    /** Taps row of a list view as the user would. */
    protected static void tapRow(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }
}
