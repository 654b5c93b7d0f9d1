// Stand-in for the OpenTok SDK's OpentokError, written for this project (the real SDK is not
// served by any registry here). Why a session, publisher or subscriber call failed.
package com.opentok.android;

/**
 * An error reported to a listener's onError.
 */
public class OpentokError {

    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "OpentokError{" + message + "}";
    }
}
