// Stand-in for the QuickBlox SDK's QBChatService, written for this project (the real SDK is not
// served by any registry here). The chat login, against the in-memory LocalStore.
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.core.LocalStore;
import com.quickblox.core.Performer;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

/**
 * The chat connection: who is logged in, and the manager of incoming messages.
 */
public final class QBChatService {

    private static final QBChatService INSTANCE = new QBChatService();

    private final QBIncomingMessagesManager incomingMessagesManager = new QBIncomingMessagesManager();

    private QBChatService() {
    }

    public static QBChatService getInstance() {
        return INSTANCE;
    }

    /**
     * Logs the user (by id) into chat; the password is the user's own or the open session's
     * token. The callback hears of it on the main thread.
     */
    public void login(final QBUser user, final QBEntityCallback<Void> callback) {
        new Performer<Void>() {
            @Override
            protected Void perform(Bundle params) throws QBResponseException {
                LocalStore.get().chatLogin(user);
                return null;
            }
        }.performAsync(callback);
    }

    /** The user logged into chat, or null. */
    public QBUser getUser() {
        return LocalStore.get().chatUser();
    }

    public QBIncomingMessagesManager getIncomingMessagesManager() {
        return incomingMessagesManager;
    }

    /** Logs out of chat and drops every message listener. */
    public void destroy() {
        LocalStore.get().chatDestroy();
    }
}
