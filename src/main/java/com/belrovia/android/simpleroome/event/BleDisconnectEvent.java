/*
 * Holds one public flag for a disconnect notification, set by the constructor.
 */
package com.belrovia.android.simpleroome.event;

public class BleDisconnectEvent {
    public boolean isBlueOff;

    public BleDisconnectEvent(boolean isBlueOff) {
        this.isBlueOff = isBlueOff;
    }
}
