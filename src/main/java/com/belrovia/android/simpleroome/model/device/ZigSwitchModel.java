/*
 * Pairs a gateway code with a switch code, along with the switch's online state, room, name and
 * model, and carries them as a Parcelable. A public no-arg constructor allows building by setters.
 * The protected Parcel constructor reads the six fields in the same order writeToParcel writes
 * them.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class ZigSwitchModel implements Parcelable {
    private String gateDeviceCode;//网关的ID.
    private String zigDeviceCode;//开关ID
    private int online;          //设备是否在线
    private String roomName; //房间名称
    private String deviceName;//设备名称
    private String deviceModel;//设备模板编码

    public int getOnline() {
        return online;
    }

    public String getGateDeviceCode() {
        return gateDeviceCode;
    }

    public String getZigDeviceCode() {
        return zigDeviceCode;
    }

    public void setGateDeviceCode(String gateDeviceCode) {
        this.gateDeviceCode = gateDeviceCode;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setZigDeviceCode(String zigDeviceCode) {
        this.zigDeviceCode = zigDeviceCode;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gateDeviceCode);
        dest.writeString(zigDeviceCode);
        // online is the only int among five strings and sits third on both the write and the read
        // side. Moving it on one side only would misread every later field.
        dest.writeInt(online);
        dest.writeString(roomName);
        dest.writeString(deviceName);
        dest.writeString(deviceModel);
    }

    /**
     * All strings start null and online starts at 0 until setters run.
     */
    public ZigSwitchModel() {

    }

    protected ZigSwitchModel(Parcel in) {
        gateDeviceCode = in.readString();
        zigDeviceCode = in.readString();
        online = in.readInt();
        roomName = in.readString();
        deviceName = in.readString();
        deviceModel = in.readString();
    }

    /**
     * CREATOR must stay public and static under this name for Android to unmarshal the class.
     */
    public static final Creator<ZigSwitchModel> CREATOR = new Creator<ZigSwitchModel>() {
        @Override
        public ZigSwitchModel createFromParcel(Parcel in) {
            return new ZigSwitchModel(in);
        }

        @Override
        public ZigSwitchModel[] newArray(int size) {
            return new ZigSwitchModel[size];
        }
    };
}
