/*
 * Reports a command id together with whether the command succeeded, both as public fields.
 */
package com.belrovia.android.simpleroome.event;

public class BleSetAutoEvent {
    public String commandId;
    public boolean isSuccess;

    public BleSetAutoEvent(String commandId, boolean isSuccess) {
        this.commandId = commandId;
        this.isSuccess = isSuccess;
    }
}
