/*
 * Carries a room id together with a boolean isdel flag.
 */
package com.belrovia.android.simpleroome.event;

public class DeldeviceFromRoomEvent {
    public long roomid;
    public boolean isdel;

    public DeldeviceFromRoomEvent(long roomid, boolean isdel) {
        this.roomid = roomid;
        this.isdel = isdel;
    }
}
