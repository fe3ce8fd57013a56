/*
 * Describes a scan result in one of three shapes chosen by the constructor: a Bluetooth device
 * with its signal strength, an id with old and add flags, or a search model. Fields outside the
 * chosen shape keep their defaults.
 */
package com.belrovia.android.simpleroome.event;

import android.bluetooth.BluetoothDevice;

import com.belrovia.android.simpleroome.model.DeviceSearchModel;
import com.belrovia.android.simpleroome.util.StringUtil;

public class ScanDeviceEvent {
    public boolean isOld;
    public String id;
    public boolean shouldAdd;

    public BluetoothDevice bledevice;
    public int rssi;
    public DeviceSearchModel searchModel;
    public boolean added;

    public ScanDeviceEvent(BluetoothDevice bledevice, int rssi)
    {
        this.bledevice = bledevice;
        this.rssi = rssi;
    }

    /**
     * id holds the result of StringUtil.getIDstrFromHexstr applied to the argument, not the raw
     * string passed in.
     */
    public   ScanDeviceEvent(boolean isOld, String id, boolean shouldAdd) {
        this.isOld = isOld;
        this.id = StringUtil.getIDstrFromHexstr(id);
        this.shouldAdd = shouldAdd;
    }
	
	public ScanDeviceEvent(DeviceSearchModel searchModel)
    {
        this.searchModel = searchModel;
    }
}
