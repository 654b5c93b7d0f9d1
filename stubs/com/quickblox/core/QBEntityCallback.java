// Stand-in for the QuickBlox SDK's QBEntityCallback, written for this project (the real SDK is
// not served by any registry here). Receives the result of a request.
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

/**
 * The answer to a request made with {@link Performer#performAsync}. Both methods are called on
 * the Android main thread.
 */
public interface QBEntityCallback<T> {

    /**
     * The request succeeded; params holds extra values some requests give (otherwise empty).
     */
    void onSuccess(T result, Bundle params);

    /**
     * The request failed.
     */
    void onError(QBResponseException error);
}
