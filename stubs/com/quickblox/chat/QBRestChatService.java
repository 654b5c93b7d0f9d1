// Stand-in for the QuickBlox SDK's QBRestChatService, written for this project (the real SDK is
// not served by any registry here). Dialog and history requests against the in-memory LocalStore.
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.core.LocalStore;
import com.quickblox.core.Performer;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;

import java.util.ArrayList;
import java.util.Set;

/**
 * Requests on dialogs and their history, made as the user of the open session.
 */
public final class QBRestChatService {

    private QBRestChatService() {
    }

    public static Performer<QBChatDialog> getChatDialogById(final String dialogId) {
        return new Performer<QBChatDialog>() {
            @Override
            protected QBChatDialog perform(Bundle params) throws QBResponseException {
                return LocalStore.get().dialogById(dialogId);
            }
        };
    }

    /**
     * The user's dialogs of the given type (all for null), most recently active first, at most
     * the builder's limit.
     */
    public static Performer<ArrayList<QBChatDialog>> getChatDialogs(final QBDialogType type,
                                                                   final QBRequestGetBuilder builder) {
        return new Performer<ArrayList<QBChatDialog>>() {
            @Override
            protected ArrayList<QBChatDialog> perform(Bundle params) throws QBResponseException {
                return LocalStore.get().dialogs(type, builder.getLimit());
            }
        };
    }

    /**
     * Creates the dialog with the user as an occupant; a private dialog that already exists
     * between the two users is given back instead.
     */
    public static Performer<QBChatDialog> createChatDialog(final QBChatDialog dialog) {
        return new Performer<QBChatDialog>() {
            @Override
            protected QBChatDialog perform(Bundle params) throws QBResponseException {
                return LocalStore.get().createDialog(dialog);
            }
        };
    }

    /**
     * The dialog's history, with the builder's limit, sort and mark-as-read honoured.
     */
    public static Performer<ArrayList<QBChatMessage>> getDialogMessages(final QBChatDialog dialog,
                                                                       final QBMessageGetBuilder builder) {
        return new Performer<ArrayList<QBChatMessage>>() {
            @Override
            protected ArrayList<QBChatMessage> perform(Bundle params) throws QBResponseException {
                return LocalStore.get().messages(dialog, builder.getLimit(), builder.getSortDescField(),
                        builder.isMarkAsRead());
            }
        };
    }

    /**
     * Total of the user's unread messages in the given dialogs. The callback's Bundle (the one
     * given here, or a new one when null) holds each dialog's count under the dialog id.
     */
    public static Performer<Integer> getTotalUnreadMessagesCount(final Set<String> dialogIds, final Bundle counts) {
        return new Performer<Integer>() {
            @Override
            protected Integer perform(Bundle params) throws QBResponseException {
                int total = LocalStore.get().totalUnread(dialogIds, params);
                if (counts != null) {
                    counts.putAll(params);
                }
                return total;
            }
        };
    }
}
