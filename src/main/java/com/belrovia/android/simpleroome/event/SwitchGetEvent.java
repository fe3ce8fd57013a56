/*
 * Carries a switch query reply whose meaningful fields depend on the id and on the constructor
 * that built it. Fields that a constructor does not set keep zero or null.
 */
package com.belrovia.android.simpleroome.event;

import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;

public class SwitchGetEvent {
    /**
     * The empty default is always replaced, since every constructor assigns mId.
     */
    public String mId = "";
    public int mSwitchControlType;
    public int mDistanceClass;
    public int mOriKeyType;
    public int mKeyStatus;
    public int mSteerType;
    public int mBigClass;
    public int mSmallClass;
    public int mKey;
    public LightAutoControlModel mLightAutoControlModel;

    /**
     * Stores small in one field chosen by id: "43" sets mSwitchControlType and "42" sets
     * mDistanceClass. Any other id stores nothing, and a null id throws from the string switch.
     */
    public SwitchGetEvent(String mId, int small) {
        this.mId = mId;
        switch (mId) {
            case "43":
                mSwitchControlType =small;
                break;
            case "42":
                mDistanceClass =small;
                break;
        }
    }

    /**
     * Sets only mOriKeyType and mKeyStatus, whatever the id.
     */
    public SwitchGetEvent(String mId, int oritype, int keystatus) {
        this.mId = mId;
        this.mOriKeyType = oritype;
        this.mKeyStatus = keystatus;
    }

    /**
     * Fills mSteerType, mBigClass and mSmallClass, in argument order.
     */
    public SwitchGetEvent(String mId, int steertype, int bigclass, int smallclass) {
        this.mId = mId;
        this.mSteerType = steertype;
        this.mBigClass = bigclass;
        this.mSmallClass = smallclass;
    }

    public SwitchGetEvent(String mId, LightAutoControlModel mLightAutoControlModel) {
        this.mId = mId;
        this.mLightAutoControlModel = mLightAutoControlModel;
    }
}
