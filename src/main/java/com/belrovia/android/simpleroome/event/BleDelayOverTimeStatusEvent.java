/*
 * Carries a command id with delay and overTime integers; the constructor's id parameter is stored
 * in commandId.
 */
package com.belrovia.android.simpleroome.event;

public class BleDelayOverTimeStatusEvent {
    public String commandId;
    public int delay;
    public int overTime;

    public BleDelayOverTimeStatusEvent(String id, int delay, int overTime) {
        this.commandId = id;
        this.delay = delay;
        this.overTime = overTime;
    }
}
