/*
 * Parcelable state of an on/off key: device code, keyOption, on/off state, original key type,
 * type, icon, battery and signal intensity. getBleKeyOption turns keyOption 1, 2 or 4 into index
 * 0, 1 or 2, the same mapping DeviceDelayOffModel uses. Both Parcel directions use the order
 * deviceCode, keyOption, onOff, battery, oriKeyType, type, icon, signalIntensity.
 */
package com.belrovia.android.simpleroome.model.control;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电灯开关
 */
public class DeviceOnOffModel implements Parcelable {
    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only sizes an empty
     * array for the framework to fill.
     */
    public static final Creator<DeviceOnOffModel> CREATOR = new Creator<DeviceOnOffModel>() {
        @Override
        public DeviceOnOffModel createFromParcel(Parcel in) {
            return new DeviceOnOffModel(in);
        }

        @Override
        public DeviceOnOffModel[] newArray(int size) {
            return new DeviceOnOffModel[size];
        }
    };
    private String deviceCode;
    private int keyOption;
    private int onOff;
    private int oriKeyType;
    private int type;
    private int icon;

    private int battery;
    private int signalIntensity;

    /**
     * A fresh instance has a null deviceCode and 0 in every int until the setters are called.
     */
    public DeviceOnOffModel() {

    }

    /**
     * battery is read third, straight after onOff, and signalIntensity is read last; neither
     * follows the declaration order. Keep this sequence identical to writeToParcel, since the
     * untagged ints would otherwise shift.
     */
    protected DeviceOnOffModel(Parcel in) {
        deviceCode = in.readString();
        keyOption = in.readInt();
        onOff = in.readInt();
        battery = in.readInt();
        oriKeyType = in.readInt();
        type = in.readInt();
        icon = in.readInt();
        signalIntensity = in.readInt();
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public int getKeyOption() {
        return keyOption;
    }

    /**
     * Example: keyOption 4 hits the third case and yields 2. keyOption 1 and any unlisted value,
     * such as 0 or 3, both yield 0, so a 0 result does not prove keyOption was 1.
     */
    public int getBleKeyOption() {
        int bleOption = 0;
        switch (keyOption) {
            case 1:
                bleOption = 0;
                break;
            case 2:
                bleOption = 1;
                break;
            case 4:
                bleOption = 2;
                break;
            default:
                bleOption = 0;
                break;
        }
        return bleOption;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getOriKeyType() {
        return oriKeyType;
    }

    public void setOriKeyType(int oriKeyType) {
        this.oriKeyType = oriKeyType;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(int signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    /**
     * Writes battery right after onOff and signalIntensity at the end, the exact order the Parcel
     * constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeInt(keyOption);
        dest.writeInt(onOff);
        dest.writeInt(battery);
        dest.writeInt(oriKeyType);
        dest.writeInt(type);
        dest.writeInt(icon);
        dest.writeInt(signalIntensity);
    }
}
