// Stand-in for the QuickBlox SDK's BaseServiceException, written for this project (the real SDK
// is not served by any registry here). Thrown when the session is not in a usable state.
package com.quickblox.core.exception;

/**
 * Thrown by BaseService when there is no session to answer from.
 */
public class BaseServiceException extends Exception {

    public BaseServiceException(String message) {
        super(message);
    }
}
