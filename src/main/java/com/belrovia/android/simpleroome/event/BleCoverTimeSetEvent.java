/*
 * Wraps a single string id, stored as passed.
 */
package com.belrovia.android.simpleroome.event;

public class BleCoverTimeSetEvent {
    public String mId;

    public BleCoverTimeSetEvent(String id) {
        mId = id;
    }
}
