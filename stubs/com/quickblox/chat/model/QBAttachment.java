// Stand-in for the QuickBlox SDK's QBAttachment, written for this project (the real SDK is not
// served by any registry here). A file attached to a chat message.
package com.quickblox.chat.model;

/**
 * An attachment of a message: its type (such as "photo") and the id of the uploaded file.
 */
public class QBAttachment {

    private final String type;
    private String id;

    public QBAttachment(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "QBAttachment{type=" + type + ", id=" + id + "}";
    }
}
