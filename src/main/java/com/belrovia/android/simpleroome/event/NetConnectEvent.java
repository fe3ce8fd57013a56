/*
 * Carries one int network status value, stored unchanged.
 */
package com.belrovia.android.simpleroome.event;

public class NetConnectEvent {
    public int netStatus;

    public NetConnectEvent(int netStatus) {
        this.netStatus = netStatus;
    }
}
