/*
 * Carries a device code, device model, key option and home id between Android components as a
 * Parcelable. writeToParcel writes deviceCode, keyOption, deviceModel and homeId in that order,
 * and the Parcel constructor reads them back in the same order, so the two must always change
 * together. CREATOR is what Parcel and Intent extras use to rebuild instances.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceTimerFullBackModel implements Parcelable {
    private String deviceCode;
    private String deviceModel;
    private long homeId;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    private int keyOption;

    /**
     * Leaves both strings null and keyOption and homeId at 0 until the setters fill them.
     */
    public DeviceTimerFullBackModel() {
    }

    /**
     * Public, so callers can use it directly as well as through CREATOR. Reading in any order
     * other than the one writeToParcel uses would misread every later field.
     */
    public DeviceTimerFullBackModel(Parcel in) {
        deviceCode = in.readString();
        keyOption = in.readInt();
        deviceModel = in.readString();
        homeId=in.readLong();
    }

    public final static Creator<DeviceTimerFullBackModel> CREATOR = new Creator<DeviceTimerFullBackModel>() {
        @Override
        public DeviceTimerFullBackModel createFromParcel(Parcel in) {
            return new DeviceTimerFullBackModel(in);
        }

        @Override
        public DeviceTimerFullBackModel[] newArray(int size) {
            return new DeviceTimerFullBackModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeInt(keyOption);
        dest.writeString(deviceModel);
        dest.writeLong(homeId);

    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getKeyOption() {
        return keyOption;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

}
