/*
 * Holds a device type number and a string named back, both stored unchanged by the constructor.
 */
package com.belrovia.android.simpleroome.event;

public class ApWiFiConnectEvent {
    public int devType;
    public String back;

    public ApWiFiConnectEvent(int devType, String back) {
        this.devType = devType;
        this.back = back;
    }
}
