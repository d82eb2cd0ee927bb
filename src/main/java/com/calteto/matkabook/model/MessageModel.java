/*
 * One chat entry with message text and sender; only the text has a getter, which the adapter
 * shows.
 */
package com.calteto.matkabook.model;

public class MessageModel {
    private final String message;
    private final String sender;

    public MessageModel(String message, String sender) {
        this.message = message;
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }
}
