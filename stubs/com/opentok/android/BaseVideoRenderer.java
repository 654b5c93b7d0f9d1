// Stand-in for the OpenTok SDK's BaseVideoRenderer, written for this project (the real SDK and
// its video renderer are not served by any registry here). Shows a plain placeholder where the
// video would be drawn.
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Where a publisher's or subscriber's video appears: a plain dark View (no video is decoded),
 * dimmed while its session is paused. Style settings are held as given.
 */
public class BaseVideoRenderer {

    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";
    public static final String STYLE_VIDEO_FIT = "STYLE_VIDEO_FIT";

    private final View view;
    private final Map<String, String> styles = new HashMap<>();

    BaseVideoRenderer(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
    }

    public void setStyle(String key, String value) {
        styles.put(key, value);
    }

    View getView() {
        return view;
    }

    void setPaused(boolean paused) {
        view.setAlpha(paused ? 0.5f : 1f);
    }

    @Override
    public String toString() {
        return "BaseVideoRenderer{styles=" + styles + "}";
    }
}
