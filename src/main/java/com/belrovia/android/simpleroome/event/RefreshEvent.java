/*
 * Carries a refresh type code and an optional message.
 */
package com.belrovia.android.simpleroome.event;

public class RefreshEvent {
    public String message;
    public int type;

    /**
     * Leaves message null.
     */
    public RefreshEvent(int type) {
        this.type = type;
    }

    public RefreshEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
