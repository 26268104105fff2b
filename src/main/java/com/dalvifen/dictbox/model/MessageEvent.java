/*
 * A bare text message sent as an EventBus event, nothing more.
 */
package com.dalvifen.dictbox.model;

/**
 * An EventBus message.
 */
public class MessageEvent {
    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
