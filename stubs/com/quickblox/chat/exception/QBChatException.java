// Stand-in for the QuickBlox SDK's QBChatException, written for this project (the real SDK is
// not served by any registry here). A chat-level failure.
package com.quickblox.chat.exception;

/**
 * A failure of the chat connection, such as sending while not logged in.
 */
public class QBChatException extends Exception {

    public QBChatException(String message) {
        super(message);
    }
}
