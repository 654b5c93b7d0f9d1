/*
 * Holds one chat-history row as plain mutable String fields with paired getters and setters;
 * nothing is computed or checked, so each getter returns whatever was last set, or null before any
 * set. Being Serializable, a row can be written out whole with standard Java serialization.
 */
package com.belvalin.patient.activities.quickblox.chatHistory.Hmodels;

import java.io.Serializable;

/**
 * One conversation in the chat history list: dialog id and name, last message and its date,
 * unread count, read and photo status, and the colour of its name tag.
 */
public class ChatHistoryModel implements Serializable {
    private String chatName;
    private String lastMessage;
    /**
     * No format is enforced on the dialog id, and it may stay null if never set.
     */
    private String dialogueID;
    private String readStatus;
    private String photostatus;
    /**
     * The send date is plain text; this class fixes no date format or time zone.
     */
    private String datesend;
    /**
     * The unread count is kept as text, so a caller needing a number must parse it and handle null
     * or non-numeric values.
     */
    private String chatcount;
    /**
     * The tag colour is stored exactly as given; its format is not checked here.
     */
    private String colors;

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getDialogueID() {
        return dialogueID;
    }

    public void setDialogueID(String dialogueID) {
        this.dialogueID = dialogueID;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getPhotostatus() {
        return photostatus;
    }

    public void setPhotostatus(String photostatus) {
        this.photostatus = photostatus;
    }

    public String getDatesend() {
        return datesend;
    }

    public void setDatesend(String datesend) {
        this.datesend = datesend;
    }

    public String getChatcount() {
        return chatcount;
    }

    public void setChatcount(String chatcount) {
        this.chatcount = chatcount;
    }

    public String getColors() {
        return colors;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }
}
