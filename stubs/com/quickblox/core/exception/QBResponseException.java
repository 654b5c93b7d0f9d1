// Stand-in for the QuickBlox SDK's QBResponseException, written for this project (the real SDK
// is not served by any registry here). Why a request failed.
package com.quickblox.core.exception;

/**
 * A failed request, with the reason as its message.
 */
public class QBResponseException extends Exception {

    public QBResponseException(String message) {
        super(message);
    }
}
