// Stand-in for the QuickBlox SDK's QBProgressCallback, written for this project (the real SDK
// is not served by any registry here). Hears how far an upload has got.
package com.quickblox.core;

/**
 * Told the progress of an upload, on the Android main thread.
 */
public interface QBProgressCallback {

    /**
     * @param progress percentage done, 0 to 100
     */
    void onProgressUpdate(int progress);
}
