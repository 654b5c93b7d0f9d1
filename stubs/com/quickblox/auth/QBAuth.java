// Stand-in for the QuickBlox SDK's QBAuth, written for this project (the real SDK is not served
// by any registry here). Opens sessions against the in-memory LocalStore.
package com.quickblox.auth;

import android.os.Bundle;

import com.quickblox.auth.session.QBSession;
import com.quickblox.core.LocalStore;
import com.quickblox.core.Performer;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

/**
 * Sign-in to the chat service.
 */
public final class QBAuth {

    private QBAuth() {
    }

    /**
     * Signs the user in by login and password, registering the login first if it is new; the
     * answer is the new session.
     */
    public static Performer<QBSession> createSession(final QBUser user) {
        return new Performer<QBSession>() {
            @Override
            protected QBSession perform(Bundle params) throws QBResponseException {
                return LocalStore.get().createSession(user);
            }
        };
    }
}
