// Stand-in for the QuickBlox SDK's SubscribeService, written for this project (the real SDK is
// not served by any registry here). Ends this device's push subscription.
package com.quickblox.messages.services;

import android.content.Context;

import com.quickblox.core.Performer;

import org.webrtc.ContextUtils;

import java.util.List;

/**
 * Push subscription requests.
 */
public final class SubscribeService {

    private SubscribeService() {
    }

    /**
     * Ends the push subscription; QBPushManager's listeners hear onSubscriptionDeleted on the main
     * thread, with true if there was a subscription to end.
     */
    public static void unSubscribeFromPushes(Context context) {
        ContextUtils.noteContext(context);
        final boolean[] wasSubscribed = new boolean[1];
        final List<QBPushManager.QBSubscribeListener> listeners = QBPushManager.getInstance().unsubscribe(wasSubscribed);
        Performer.postToMain(new Runnable() {
            @Override
            public void run() {
                for (QBPushManager.QBSubscribeListener listener : listeners) {
                    listener.onSubscriptionDeleted(wasSubscribed[0]);
                }
            }
        });
    }
}
