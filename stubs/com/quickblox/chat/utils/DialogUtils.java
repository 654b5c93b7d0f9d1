// Stand-in for the QuickBlox SDK's DialogUtils, written for this project (the real SDK is not
// served by any registry here). Builds dialogs before they are created on the service.
package com.quickblox.chat.utils;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;

import java.util.Collections;

/**
 * Helpers that build unsaved dialogs.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * A one-to-one dialog with the given user; the creator joins it when it is created.
     */
    public static QBChatDialog buildPrivateDialog(Integer recipientId) {
        return new QBChatDialog(null, QBDialogType.PRIVATE, Collections.singletonList(recipientId));
    }
}
