// Stand-in for the QuickBlox SDK's QBSession, written for this project (the real SDK is not
// served by any registry here). The session a sign-in opens.
package com.quickblox.auth.session;

/**
 * A REST session: its token and the signed-in user's id.
 */
public class QBSession {

    private final String token;
    private final Integer userId;

    public QBSession(String token, Integer userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public Integer getUserId() {
        return userId;
    }
}
