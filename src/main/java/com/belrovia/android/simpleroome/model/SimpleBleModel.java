/*
 * Holds a BLE device's MAC string, integer type and device code, and parcels them so they can be
 * handed between Android components. The fields are public and also have getters and setters, so
 * any caller can change them directly.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleBleModel implements Parcelable
{
    /**
     * Builds a model from its three values, taking them in the same order in which they are
     * parceled.
     */
    public SimpleBleModel(String mac, int bleType, String devicecode)
    {
        this.mac = mac;
        this.bleType = bleType;
        this.devicecode = devicecode;
    }

    public int    bleType;       // ble类型
    public String devicecode;    // 设备类型
    public String mac;


    public static final Creator<SimpleBleModel> CREATOR = new Creator<SimpleBleModel>()
    {
        @Override
        public SimpleBleModel createFromParcel(Parcel source)
        {
            return new SimpleBleModel(source);
        }

        @Override
        public SimpleBleModel[] newArray(int size)
        {
            return new SimpleBleModel[ size ];
        }
    };

    /**
     * Reads mac, then bleType, then devicecode, which is the order writeToParcel uses.
     */
    protected SimpleBleModel(Parcel p)
    {
        mac = p.readString();
        bleType = p.readInt();
        devicecode = p.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mac);
        dest.writeInt(bleType);
        dest.writeString(devicecode);
    }

    public int getBleType()
    {
        return bleType;
    }

    public String getDevicecode()
    {
        return devicecode;
    }

    public String getMac()
    {
        return mac;
    }

    public void setBleType(int bleType)
    {
        this.bleType = bleType;
    }

    public void setDevicecode(String devicecode)
    {
        this.devicecode = devicecode;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
