// Stand-in for the QuickBlox SDK's BaseService, written for this project (the real SDK is not
// served by any registry here). Gives the token of the open session.
package com.quickblox.auth.session;

import com.quickblox.core.LocalStore;
import com.quickblox.core.exception.BaseServiceException;

/**
 * Access to the open REST session.
 */
public final class BaseService {

    private static final BaseService INSTANCE = new BaseService();

    private BaseService() {
    }

    public static BaseService getBaseService() {
        return INSTANCE;
    }

    /**
     * The open session's token.
     *
     * @throws BaseServiceException if no session is open
     */
    public String getToken() throws BaseServiceException {
        QBSession session = LocalStore.get().session();
        if (session == null) {
            throw new BaseServiceException("No session is open");
        }
        return session.getToken();
    }
}
