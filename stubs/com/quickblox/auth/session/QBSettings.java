// Stand-in for the QuickBlox SDK's QBSettings, written for this project (the real SDK is not
// served by any registry here). Holds the application's credentials.
package com.quickblox.auth.session;

import android.content.Context;

import org.webrtc.ContextUtils;

/**
 * The application's QuickBlox credentials, as given. The in-memory service needs none of them,
 * so they are only held.
 */
public final class QBSettings {

    private static final QBSettings INSTANCE = new QBSettings();

    private String applicationId;
    private String authorizationKey;
    private String authorizationSecret;
    private String accountKey;

    private QBSettings() {
    }

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public synchronized QBSettings init(Context context, String applicationId, String authorizationKey,
                                        String authorizationSecret) {
        ContextUtils.noteContext(context);
        this.applicationId = applicationId;
        this.authorizationKey = authorizationKey;
        this.authorizationSecret = authorizationSecret;
        return this;
    }

    public synchronized QBSettings setAccountKey(String accountKey) {
        this.accountKey = accountKey;
        return this;
    }

    @Override
    public synchronized String toString() {
        return "QBSettings{applicationId=" + applicationId + ", authorizationKey=" + authorizationKey
                + ", authorizationSecret set=" + (authorizationSecret != null) + ", accountKey=" + accountKey + "}";
    }
}
