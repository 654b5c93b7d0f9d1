// Stand-in for the WebRTC library's ContextUtils, written for this project (the real library
// is not served by any registry here). It hands out the application's context.
package org.webrtc;

import android.content.Context;

/**
 * Gives the application's context. The app never initialises this class, so it answers with the
 * application context of the last Context that was handed to one of the project's stand-ins
 * (QBSettings.init, the OpenTok Session, Publisher and Subscriber, the map and bubble views).
 */
public final class ContextUtils {

    private static Context applicationContext;

    private ContextUtils() {
    }

    /**
     * Called by the other stand-ins with each Context they are given; keeps its application
     * context.
     */
    public static void noteContext(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        synchronized (ContextUtils.class) {
            applicationContext = app != null ? app : context;
        }
    }

    /**
     * The application's context.
     *
     * @throws IllegalStateException if no stand-in has been given a Context yet
     */
    public static Context getApplicationContext() {
        synchronized (ContextUtils.class) {
            if (applicationContext == null) {
                throw new IllegalStateException("No Context has been seen yet");
            }
            return applicationContext;
        }
    }
}
