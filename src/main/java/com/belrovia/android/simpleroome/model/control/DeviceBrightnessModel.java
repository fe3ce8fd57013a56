/*
 * Parcelable state of a device's brightness control: device code, brightness, on/off state, type,
 * battery level and signal intensity. Callers can build one with the no-arg constructor and
 * setters, or CREATOR can rebuild it from a Parcel. writeToParcel and the Parcel constructor share
 * one order: the string first, then five ints.
 */
package com.belrovia.android.simpleroome.model.control;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceBrightnessModel implements Parcelable {
    /**
     * Used by Android to rebuild instances, and arrays of them, from a Parcel. It is declared
     * before the fields but still works, because it only calls the constructor at unparcel time.
     */
    public static final Creator<DeviceBrightnessModel> CREATOR = new Creator<DeviceBrightnessModel>() {
        @Override
        public DeviceBrightnessModel createFromParcel(Parcel in) {
            return new DeviceBrightnessModel(in);
        }

        @Override
        public DeviceBrightnessModel[] newArray(int size) {
            return new DeviceBrightnessModel[size];
        }
    };
    private String deviceCode;
    private int brightness;
    private int onOff;  //开关状态
    private int type;

    private int battery;
    private int signalIntensity;

    /**
     * Leaves deviceCode null and every int at 0 until the setters run, so a fresh object reports
     * brightness 0 and onOff 0.
     */
    public DeviceBrightnessModel() {

    }

    /**
     * Reads deviceCode, brightness, onOff, type, battery, signalIntensity, mirroring
     * writeToParcel. The five ints carry no tags, so a field added on only one side would shift
     * later values into the wrong fields.
     */
    protected DeviceBrightnessModel(Parcel in) {
        deviceCode = in.readString();
        brightness = in.readInt();
        onOff = in.readInt();
        type = in.readInt();
        battery = in.readInt();
        signalIntensity = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeInt(brightness);
        dest.writeInt(onOff);
        dest.writeInt(type);
        dest.writeInt(battery);
        dest.writeInt(signalIntensity);
    }

    public int getType() {
        return type;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getOnOff() {
        return onOff;
    }


    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(int signalIntensity) {
        this.signalIntensity = signalIntensity;
    }
}
