// Stand-in for the QuickBlox SDK's request objects, written for this project (the real SDK is
// not served by any registry here). A request against the in-memory LocalStore, run later on
// the Android main thread.
package com.quickblox.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.exception.QBResponseException;

/**
 * A request that the SDK's static methods hand back. performAsync queues it on the main thread;
 * when it runs, its result (or failure) goes to the callback.
 */
public abstract class Performer<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Does the work against the store. Extra values for the callback go into params.
     */
    protected abstract T perform(Bundle params) throws QBResponseException;

    /**
     * Runs the request on the main thread after the current message; a null callback just runs
     * it.
     */
    public void performAsync(final QBEntityCallback<T> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                T result;
                try {
                    result = perform(params);
                } catch (QBResponseException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(result, params);
                }
            }
        });
    }

    /**
     * Runs r on the main thread after the current message.
     */
    public static void postToMain(Runnable r) {
        MAIN.post(r);
    }
}
