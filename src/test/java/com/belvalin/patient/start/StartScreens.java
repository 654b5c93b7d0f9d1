package com.belvalin.patient.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belvalin.patient.Screens;


import org.robolectric.Robolectric;

/** Helpers of the start tests: follow the screens' Intents and reach the dashboard's pages. */
abstract class StartScreens extends Screens {
    static final int HEALTH = 1, VIRTUAL_CARE = 3, ACCOUNT = 4;

    /** Waits for the next screen that the activity starts (after a reply, say). */
    static Intent awaitNext(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = next(from)) != null);
        return next[0];
    }

    /** Starts the screen that the Intent names, as the system would. */
    static <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
    /** Taps a row of a page's menu list and gives the screen it starts. */
    static Intent tapRow(Activity screen, int id, int position) {
        ListView list = screen.findViewById(id);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return next(screen);
    }
}
