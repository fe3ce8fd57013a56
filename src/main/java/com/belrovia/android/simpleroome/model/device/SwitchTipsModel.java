/*
 * Carries a device code and two long prompt settings between Android components as a Parcelable.
 * The Parcel constructor reads the string and then both longs, in the order writeToParcel writes
 * them.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchTipsModel implements Parcelable {
    private String deviceCode;//设备编码
    /**
     * Both prompt values are longs in the parcel too, so writeLong and readLong must be used as a
     * pair.
     */
    private long buzzerPrompt;  //蜂鸣器提示
    private long lightPrompt; //灯光提示

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public long getBuzzerPrompt() {
        return buzzerPrompt;
    }

    public void setBuzzerPrompt(long buzzerPrompt) {
        this.buzzerPrompt = buzzerPrompt;
    }

    public long getLightPrompt() {
        return lightPrompt;
    }

    public void setLightPrompt(long lightPrompt) {
        this.lightPrompt = lightPrompt;
    }

    protected SwitchTipsModel(Parcel in) {
        deviceCode = in.readString();
        buzzerPrompt = in.readLong();
        lightPrompt = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeLong(buzzerPrompt);
        dest.writeLong(lightPrompt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the only way to rebuild an instance, since the constructor is protected.
     */
    public static final Creator<SwitchTipsModel> CREATOR = new Creator<SwitchTipsModel>() {
        @Override
        public SwitchTipsModel createFromParcel(Parcel in) {
            return new SwitchTipsModel(in);
        }

        @Override
        public SwitchTipsModel[] newArray(int size) {
            return new SwitchTipsModel[size];
        }
    };
}
