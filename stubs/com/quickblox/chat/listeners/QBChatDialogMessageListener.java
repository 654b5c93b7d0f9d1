// Stand-in for the QuickBlox SDK's QBChatDialogMessageListener, written for this project (the
// real SDK is not served by any registry here). Hears incoming chat messages.
package com.quickblox.chat.listeners;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;

/**
 * Told of messages arriving in a dialog, on the Android main thread.
 */
public interface QBChatDialogMessageListener {

    void processMessage(String dialogId, QBChatMessage message, Integer senderId);

    void processError(String dialogId, QBChatException error, QBChatMessage message, Integer senderId);
}
