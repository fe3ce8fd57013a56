/*
 * Holds a string id and an int type, both stored unchanged.
 */
package com.belrovia.android.simpleroome.event;

public class BleComEvent {
    public String mId;
    public int mType;

    public BleComEvent(String id, int type) {
        mId = id;
        mType = type;
    }
}
