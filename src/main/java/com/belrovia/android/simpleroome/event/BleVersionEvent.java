/*
 * Carries a message id and a three-part version number (major, minor, build) as public fields.
 */
package com.belrovia.android.simpleroome.event;

public class BleVersionEvent {
    public String mId;
    public int mMajor;
    public int mMinor;
    public int mBuild;

    public BleVersionEvent(String mId, int mMajor, int mMinor, int mBuild) {
        this.mId = mId;
        this.mMajor = mMajor;
        this.mMinor = mMinor;
        this.mBuild = mBuild;
    }
}
