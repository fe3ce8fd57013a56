/*
 * Pairs a device code with a union id string, both stored exactly as passed, nulls included.
 */
package com.belrovia.android.simpleroome.event;

public class AlarmUnionIdEvent {
    public String deviceCode;
    public String unionId;

    public AlarmUnionIdEvent(String deviceCode, String unionId) {
        this.deviceCode = deviceCode;
        this.unionId = unionId;
    }
}
