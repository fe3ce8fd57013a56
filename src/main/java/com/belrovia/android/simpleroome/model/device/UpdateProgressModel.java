/*
 * Tracks one device's firmware upgrade and passes it between components as a Parcelable. It holds
 * a progress value, a start time, an int state marker and a failure message, plus device and room
 * names. There is no public constructor, so instances come from CREATOR, and setters then change
 * fields in place.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 固件升级进度
 **/
public class UpdateProgressModel implements Parcelable {
    private String deviceCode;
    /**
     * Stored as given; this class does not clamp or check its range.
     */
    private int progressBar;//进度
    private long startTime;//开始时间
    private String roomName;//房间名称
    private String deviceName;//设备名称
    /**
     * Plain int; this class gives no meaning to its values and only copies it through the parcel.
     */
    private int updating; //升级状态的标示
    private String updateFailMessage;//升级失败原因

    /**
     * Parcel order is deviceCode, roomName, deviceName, progressBar, startTime, updating,
     * updateFailMessage, which differs from the declared order. writeToParcel uses the same
     * sequence, and the two must change together.
     */
    protected UpdateProgressModel(Parcel in) {
        deviceCode = in.readString();
        roomName = in.readString();
        deviceName = in.readString();
        progressBar = in.readInt();
        // startTime is a long and must be read with readLong to keep the following fields aligned.
        startTime = in.readLong();
        updating = in.readInt();
        updateFailMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeString(roomName);
        dest.writeString(deviceName);
        dest.writeInt(progressBar);
        dest.writeLong(startTime);
        dest.writeInt(updating);
        dest.writeString(updateFailMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateProgressModel> CREATOR = new Creator<UpdateProgressModel>() {
        @Override
        public UpdateProgressModel createFromParcel(Parcel in) {
            return new UpdateProgressModel(in);
        }

        @Override
        public UpdateProgressModel[] newArray(int size) {
            return new UpdateProgressModel[size];
        }
    };



    public String getDeviceCode() {
        return deviceCode;
    }

    public int getProgressBar() {
        return progressBar;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setProgressBar(int progressBar) {
        this.progressBar = progressBar;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getUpdating() {
        return updating;
    }

    public void setUpdating(int updating) {
        this.updating = updating;
    }

    public String getUpdateFailMessage() {
        return updateFailMessage;
    }

    public void setUpdateFailMessage(String updateFailMessage) {
        this.updateFailMessage = updateFailMessage;
    }
}
