/*
 * Wraps a string id; the constructor overwrites the empty initializer.
 */
package com.belrovia.android.simpleroome.event;

public class BleSetSuccessEvent {
    public String mId = "";

    public BleSetSuccessEvent(String id) {
        mId = id;
    }

}
