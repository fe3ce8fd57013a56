/*
 * Reports a switch steering outcome in one of two shapes: an upload result with keys and class, or
 * a success flag with an error code, an extra flag, an action code and keys.
 */
package com.belrovia.android.simpleroome.event;

public class BleNewSwitchSteerEvent {
    public boolean isClassUpload = false;
    public int keys;
    public int mClass;

    public boolean uploadSuc = true;

    public int errorCode;
    public boolean isHaveExtra;
    public int doWhat;
    public boolean isSuc;

    public BleNewSwitchSteerEvent(boolean isClassUpload, int keys, int mClass, boolean uploadSuc)
    {
        this.isClassUpload = isClassUpload;
        this.keys = keys;
        this.mClass = mClass;
        this.uploadSuc = uploadSuc;
    }

    /**
     * Leaves isClassUpload false and uploadSuc true from their initializers, so keys is the only
     * field the two shapes share.
     */
    public BleNewSwitchSteerEvent(boolean isSuc, int errorCode, boolean isHaveExtra, int doWhat, int keys)
    {
        this.isSuc = isSuc;
        this.errorCode = errorCode;
        this.isHaveExtra = isHaveExtra;
        this.doWhat = doWhat;
        this.keys = keys;
    }
}
