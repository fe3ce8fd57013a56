/*
 * Carries one device state change (device code, key, change type, name, model, on/off, brightness,
 * online flag, delayed-close minutes) and passes it between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel both follow the field declaration order. The setters
 * store values as given and check none of the ranges noted on the fields.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知设备状态model
 */
public class NotifyDeviceModel implements Parcelable {
    private String deviceCode; //设备码
    private int keyOption; //按键码, 主控
    private int changeType;//操作类型; 1:开关 2:调亮度
    private String deviceName; //设备名称
    private String deviceModel; //设备型号
    private int onOff; //设备开关状态, 0:关闭 1:开启
    private int lampBright;    //亮灯亮度
    private int online;    //在线状态
    private int delayedClose;           //延时开关 单位,分钟 0-240min

    /**
     * Leaves every int at 0 and every string null until set, so onOff reads as 0, the value the
     * field comment gives for off.
     */
    public NotifyDeviceModel() {
    }

    /**
     * Reads the nine fields in writeToParcel's order: one string, two ints, two strings, four
     * ints; for example deviceName is the second string read, coming after keyOption and
     * changeType.
     */
    public NotifyDeviceModel(Parcel in) {

        deviceCode = in.readString();
        keyOption = in.readInt();
        changeType = in.readInt();
        deviceName = in.readString();
        deviceModel = in.readString();
        onOff = in.readInt();
        lampBright = in.readInt();
        online = in.readInt();
        delayedClose = in.readInt();
    }

    /**
     * Writes in the order the constructor reads; adding a field means inserting it at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(deviceCode);
        dest.writeInt(keyOption);
        dest.writeInt(changeType);
        dest.writeString(deviceName);
        dest.writeString(deviceModel);
        dest.writeInt(onOff);
        dest.writeInt(lampBright);
        dest.writeInt(online);
        dest.writeInt(delayedClose);
    }

    /**
     * Returns the raw int as stored; no mapping to a boolean happens here.
     */
    public int getOnline() {
        return online;
    }

    public int getOnOff() {
        return onOff;
    }

    public int getChangeType() {
        return changeType;
    }

    public int getDelayedClose() {
        return delayedClose;
    }

    public int getKeyOption() {
        return keyOption;
    }

    public int getLampBright() {
        return lampBright;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public void setDelayedClose(int delayedClose) {
        this.delayedClose = delayedClose;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setLampBright(int lampBright) {
        this.lampBright = lampBright;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotifyDeviceModel> CREATOR = new Creator<NotifyDeviceModel>() {
        @Override
        public NotifyDeviceModel createFromParcel(Parcel source) {
            return new NotifyDeviceModel(source);
        }

        @Override
        public NotifyDeviceModel[] newArray(int size) {
            return new NotifyDeviceModel[size];
        }
    };
}
