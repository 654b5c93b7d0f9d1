package com.belvalin.patient.adapters;

import java.io.Serializable;

/**
 * One message of the symptom-checker chat: its text and whether the user wrote it. The text
 * "012##" stands for the typing indicator.
 */
public class ChatMessage implements Serializable {
    private String content;
    private boolean mine;

    public ChatMessage(String content, boolean mine) {
        this.content = content;
        this.mine = mine;
    }

    public String getContent() {
        return content;
    }

    public boolean isMine() {
        return mine;
    }
}
