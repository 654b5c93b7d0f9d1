package com.belvalin.patient.activities.quickblox;

import java.io.Serializable;

/**
 * One chat message as shown in the chat screens: the text, the attachment id ("null" when
 * there is none) and the sender's id.
 */
public class chatModel implements Serializable {
    private String chatBody;
    private String chatImage;
    private String chatSenderid;

    public String getChatBody() {
        return chatBody;
    }

    public void setChatBody(String chatBody) {
        this.chatBody = chatBody;
    }

    public String getChatImage() {
        return chatImage;
    }

    public void setChatImage(String chatImage) {
        this.chatImage = chatImage;
    }

    public String getChatSenderid() {
        return chatSenderid;
    }

    public void setChatSenderid(String chatSenderid) {
        this.chatSenderid = chatSenderid;
    }
}
