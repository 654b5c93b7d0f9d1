// Stand-in for the QuickBlox SDK's QBMessageGetBuilder, written for this project (the real SDK
// is not served by any registry here). Options of a chat-history request.
package com.quickblox.chat.request;

import com.quickblox.core.request.QBRequestGetBuilder;

/**
 * Options of a history request: limit, a descending sort field (oldest first unless set) and
 * whether the fetched messages become read by the signed-in user (they do unless told not to).
 */
public class QBMessageGetBuilder extends QBRequestGetBuilder {

    private String sortDescField;
    private boolean markAsRead = true;

    public void sortDesc(String field) {
        this.sortDescField = field;
    }

    public String getSortDescField() {
        return sortDescField;
    }

    public void markAsRead(boolean markAsRead) {
        this.markAsRead = markAsRead;
    }

    public boolean isMarkAsRead() {
        return markAsRead;
    }
}
