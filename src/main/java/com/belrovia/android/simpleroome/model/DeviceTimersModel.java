/*
 * Pairs a device code and a key option with an array of timer numbers for parceling.
 * getBleKeyOption converts keyOption the same way DeviceTimerSceneListModel does. The Parcel
 * constructor and writeToParcel share the order deviceCode, timerNumbers, keyOption.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceTimersModel implements Parcelable {
    private String deviceCode;
    private int[] timerNumbers;
    private int keyOption;
    public int getKeyOption() {
        return keyOption;
    }
    /**
     * 通用位表 转成蓝牙可以识别的键的位数。
     * @return 蓝牙可以识别的键的位数
     */
    public int getBleKeyOption(){
        // For example, keyOption 8 (bit 3) returns 3. Any value other than 2, 4 or 8 returns 0.
        int keyOption = 0;
        switch (this.keyOption){
            case 2:
                keyOption = 1;
                break;
            case 4:
                keyOption = 2;
                break;
            case 8:
                keyOption = 3;
                break;
            default:keyOption = 0;
        }
        return keyOption;
    }
    protected DeviceTimersModel(Parcel in) {
        deviceCode = in.readString();
        // createIntArray reads the length that writeIntArray wrote first, and returns null when a
        // null array was written.
        timerNumbers = in.createIntArray();
        keyOption = in.readInt();
    }

    public static final Creator<DeviceTimersModel> CREATOR = new Creator<DeviceTimersModel>() {
        @Override
        public DeviceTimersModel createFromParcel(Parcel in) {
            return new DeviceTimersModel(in);
        }

        @Override
        public DeviceTimersModel[] newArray(int size) {
            return new DeviceTimersModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeIntArray(timerNumbers);
        dest.writeInt(keyOption);
    }
    public String getDeviceCode() {
        return deviceCode;
    }

    /**
     * Returns the stored array itself, so edits made by the caller also change this object.
     */
    public int[] getTimerNumbers() {
        return timerNumbers;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setTimerNumbers(int[] timerNumbers) {
        this.timerNumbers = timerNumbers;
    }
}
