// Stand-in for the QuickBlox SDK's QBChatMessage, written for this project (the real SDK is not
// served by any registry here). One chat message.
package com.quickblox.chat.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A chat message: body, sender, string properties, attachments, and the ids of the users it has
 * been delivered to and read by (filled in by the store once the message is sent).
 */
public class QBChatMessage {

    private String body;
    private Integer senderId;
    private boolean saveToHistory;
    private final Map<String, String> properties = new LinkedHashMap<>();
    private final List<QBAttachment> attachments = new ArrayList<>();
    private final List<Integer> readIds = new ArrayList<>();
    private final List<Integer> deliveredIds = new ArrayList<>();

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    /**
     * Whether the message is kept in the dialog's history when sent.
     */
    public boolean isSaveToHistory() {
        return saveToHistory;
    }

    public void setSaveToHistory(boolean saveToHistory) {
        this.saveToHistory = saveToHistory;
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    /**
     * The property's value, or null if it was never set.
     */
    public String getProperty(String name) {
        return properties.get(name);
    }

    public void addAttachment(QBAttachment attachment) {
        attachments.add(attachment);
    }

    /**
     * Ids of the users who have read the message; the store adds to it.
     */
    public Collection<Integer> getReadIds() {
        return readIds;
    }

    /**
     * Ids of the users the message has reached; the store adds to it.
     */
    public Collection<Integer> getDeliveredIds() {
        return deliveredIds;
    }

    @Override
    public String toString() {
        return "QBChatMessage{senderId=" + senderId + ", body=" + body + ", properties=" + properties
                + ", attachments=" + attachments + ", readIds=" + readIds
                + ", deliveredIds=" + deliveredIds + "}";
    }
}
