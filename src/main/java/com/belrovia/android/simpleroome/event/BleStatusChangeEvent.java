/*
 * Carries an int bleOnOff value and a boolean flag, both stored unchanged.
 */
package com.belrovia.android.simpleroome.event;

public class BleStatusChangeEvent {
    public int bleOnOff;
    public boolean isDisconnect;//是否是蓝牙手动断开的事件通知

    public BleStatusChangeEvent(int bleOnOff,boolean isDisconnect){
        this.bleOnOff=bleOnOff;
        this.isDisconnect=isDisconnect;
    }
}
