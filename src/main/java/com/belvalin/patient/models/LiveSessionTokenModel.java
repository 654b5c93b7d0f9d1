package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * Video session credentials for one call: the session id and the token to join it with.
 */
public class LiveSessionTokenModel implements Serializable {
    private String mSessionId;
    private String mTokenId;

    public String getmSessionId() {
        return mSessionId;
    }

    public void setmSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public String getmTokenId() {
        return mTokenId;
    }

    public void setmTokenId(String mTokenId) {
        this.mTokenId = mTokenId;
    }
}
