// Stand-in for the QuickBlox SDK's QBIncomingMessagesManager, written for this project (the real
// SDK is not served by any registry here). Hears messages arriving in any dialog.
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.core.LocalStore;

/**
 * Hands messages that arrive in any of the chat user's dialogs to its listeners.
 */
public class QBIncomingMessagesManager {

    QBIncomingMessagesManager() {
    }

    public void addDialogMessageListener(QBChatDialogMessageListener listener) {
        LocalStore.get().addIncomingListener(listener);
    }

    public void removeDialogMessageListrener(QBChatDialogMessageListener listener) {
        LocalStore.get().removeIncomingListener(listener);
    }
}
