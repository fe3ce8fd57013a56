/*
 * Holds a device code, an action string and three ints (keyOption, onOff, brightness) and lets
 * them cross Android component boundaries as a Parcelable. Setters fill the fields, and no method
 * combines or validates them.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceUdpControlModel implements Parcelable {

    private String deviceCode;

    private int brightness;

    private int keyOption;
    private int onOff;
    private String action;

    /**
     * Leaves both strings null and every int at 0 until setters run; a null action or deviceCode
     * survives a parcel round trip as null.
     */
    public DeviceUdpControlModel() {
    }

    /**
     * Reads the two strings first, then keyOption, onOff and brightness. This matches
     * writeToParcel rather than the declaration order, where brightness comes before keyOption.
     */
    protected DeviceUdpControlModel(Parcel in) {
        this.deviceCode = in.readString();
        this.action = in.readString();

        this.keyOption = in.readInt();
        this.onOff = in.readInt();
        this.brightness = in.readInt();
    }

    /**
     * Strings go first, then the three ints. The Parcel constructor reads positionally, so any
     * reordering here must be repeated there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceCode);
        dest.writeString(this.action);
        dest.writeInt(this.keyOption);
        dest.writeInt(this.onOff);
        dest.writeInt(this.brightness);
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getKeyOption() {
        return keyOption;
    }

    public int getOnOff() {
        return onOff;
    }

    public String getAction() {
        return action;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceUdpControlModel> CREATOR = new Creator<DeviceUdpControlModel>() {
        @Override
        public DeviceUdpControlModel createFromParcel(Parcel in) {
            return new DeviceUdpControlModel(in);
        }

        @Override
        public DeviceUdpControlModel[] newArray(int size) {
            return new DeviceUdpControlModel[size];
        }
    };
}
