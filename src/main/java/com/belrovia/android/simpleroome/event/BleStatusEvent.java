/*
 * Carries a command id and, optionally, key and bright values.
 */
package com.belrovia.android.simpleroome.event;

public class BleStatusEvent {
    public String commandId;
    public int key;
    public int bright;

    public BleStatusEvent(String id, int key, int bright) {
        this.commandId = id;
        this.key = key;
        this.bright = bright;
    }

    /**
     * Leaves key and bright at 0, which cannot be told apart from a reply that reports zeros.
     */
    public BleStatusEvent(String id) {
        this.commandId = id;
    }
}
