// Stand-in for the QuickBlox SDK's QBChatDialog, written for this project (the real SDK is not
// served by any registry here). A conversation between users, backed by the in-memory LocalStore.
package com.quickblox.chat.model;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.core.LocalStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog and its occupants. A dialog built by DialogUtils has no id until
 * QBRestChatService.createChatDialog stores it; the store hands out one instance per stored
 * dialog. Name, last message and unread count are read from the store, as seen by the
 * signed-in user.
 */
public class QBChatDialog {

    private final String dialogId;
    private final QBDialogType type;
    private final List<Integer> occupants;

    public QBChatDialog(String dialogId, QBDialogType type, List<Integer> occupants) {
        this.dialogId = dialogId;
        this.type = type;
        this.occupants = new ArrayList<>(occupants);
    }

    public String getDialogId() {
        return dialogId;
    }

    public QBDialogType getType() {
        return type;
    }

    /**
     * Occupant user ids, in the order they joined.
     */
    public List<Integer> getOccupants() {
        return Collections.unmodifiableList(occupants);
    }

    /**
     * For a private dialog, the other occupant's login as seen by the signed-in user.
     */
    public String getName() {
        return LocalStore.get().dialogName(this);
    }

    /**
     * Body of the newest message kept in history, or null if there is none.
     */
    public String getLastMessage() {
        return LocalStore.get().lastMessage(dialogId);
    }

    /**
     * Messages of this dialog the signed-in user has not read yet.
     */
    public Integer getUnreadMessageCount() {
        return LocalStore.get().unreadCount(dialogId);
    }

    /**
     * Sends a message from the chat user: kept in history if asked, and handed to the listeners
     * when it comes from another occupant.
     *
     * @throws QBChatException if the chat is not logged in or the dialog was never created
     */
    public void sendMessage(QBChatMessage message) throws QBChatException {
        LocalStore.get().sendMessage(this, message);
    }

    /**
     * Hears messages that arrive in this dialog from other occupants.
     */
    public void addMessageListener(QBChatDialogMessageListener listener) {
        LocalStore.get().addDialogListener(dialogId, listener);
    }

    public void removeMessageListrener(QBChatDialogMessageListener listener) {
        LocalStore.get().removeDialogListener(dialogId, listener);
    }

    /**
     * Binds the dialog to the chat connection. The stand-in's dialogs share the one local store, so
     * there is nothing to bind.
     */
    public void initForChat(QBChatService chatService) {
    }

    @Override
    public String toString() {
        return "QBChatDialog{id=" + dialogId + ", type=" + type + ", occupants=" + occupants + "}";
    }
}
