/*
 * Holds only the message type read from the notification body.
 */
package com.belrovia.android.simpleroome.model;

/**
 * Body of a "home_message" notification.
 */
public class HomeMessageModel {
    private int messageType;

    public int getMessageType() {
        return messageType;
    }
}
