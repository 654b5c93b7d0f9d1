package com.belvalin.patient.manager;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the screen an activity is shown on, in pixels, read once when created. Dialogs use
 * it to size themselves relative to the screen.
 */
public class DisplayManagerScale {

    private final int mDeviceWidth;
    private final int mDeviceHeight;

    public DisplayManagerScale(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDeviceWidth = metrics.widthPixels;
        mDeviceHeight = metrics.heightPixels;
    }

    /**
     * The screen's width in pixels.
     */
    public int getDeviceWidth() {
        return mDeviceWidth;
    }

    /**
     * The screen's height in pixels.
     */
    public int getDeviceHeight() {
        return mDeviceHeight;
    }
}
