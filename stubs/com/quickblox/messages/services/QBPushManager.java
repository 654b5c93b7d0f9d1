// Stand-in for the QuickBlox SDK's QBPushManager, written for this project (the real SDK is not
// served by any registry here). Whether this device is subscribed to push notifications.
package com.quickblox.messages.services;

import java.util.ArrayList;
import java.util.List;

/**
 * The push-subscription state and its listeners. Nothing in this stand-in subscribes, so the
 * device starts unsubscribed.
 */
public final class QBPushManager {

    private static final QBPushManager INSTANCE = new QBPushManager();

    private boolean subscribed;
    private final List<QBSubscribeListener> listeners = new ArrayList<>();

    private QBPushManager() {
    }

    public static QBPushManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isSubscribedToPushes() {
        return subscribed;
    }

    public synchronized void addListener(QBSubscribeListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(QBSubscribeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Ends the subscription; the listeners hear onSubscriptionDeleted, with whether there was one.
     */
    synchronized List<QBSubscribeListener> unsubscribe(boolean[] wasSubscribed) {
        wasSubscribed[0] = subscribed;
        subscribed = false;
        return new ArrayList<>(listeners);
    }

    /**
     * Hears changes of the push subscription.
     */
    public interface QBSubscribeListener {

        void onSubscriptionCreated();

        void onSubscriptionError(Exception e, int resultCode);

        void onSubscriptionDeleted(boolean success);
    }
}
