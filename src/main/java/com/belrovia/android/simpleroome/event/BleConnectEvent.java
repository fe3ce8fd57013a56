/*
 * Carries a type code with either a bulb status model or a switch status model; each constructor
 * fills only one of them and leaves the other null.
 */
package com.belrovia.android.simpleroome.event;

import com.belrovia.android.simpleroome.model.device.BulbStatusModel;
import com.belrovia.android.simpleroome.model.device.SwitchStatusModel;

public class BleConnectEvent {

    public BulbStatusModel mBulbStatusModel;
    public SwitchStatusModel mSwitchStatusModel;

    public int mType;

    /**
     * Both constructors print the same fixed line to standard output every time an instance is
     * built.
     */
    public BleConnectEvent(int type, BulbStatusModel bulbStatusModel)
    {
        System.out.println("进入发送BleConnectEvent");
        mType = type;

        mBulbStatusModel = bulbStatusModel;
    }

    public BleConnectEvent(int type, SwitchStatusModel switchStatusModel)
    {
        System.out.println("进入发送BleConnectEvent");
        mType = type;

        mSwitchStatusModel = switchStatusModel;
    }
}
