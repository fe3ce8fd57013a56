/*
 * Plain mutable holder for the values describing one device: status, edit-mode and BLE flags,
 * desc, room and user names, on/off, model, icon number, signal intensity, an alarm list, playing,
 * volume and updating. Unlike the other models it does not implement Parcelable, so it cannot be
 * put into a Bundle or Intent as a Parcelable. The only logic is in getDesc, which turns a null
 * description into an empty string.
 */
package com.belrovia.android.simpleroome.model;

import java.util.ArrayList;

public class DeviceItemModel {
    /**
     * The ints default to 0 and the two booleans to false, so an unset model reads as status 0,
     * off and not in edit mode.
     */
    private int deviceStatus;
    private boolean isEditMode;
    private boolean isBleDevice;
    private int bleDtatus;
    private String desc;
    private String roomName;
    private String userDeviceName;
    private int onOff;
    private String deviceModel;
    private int iconNum;
    private int signalIntensity;
    /**
     * The list is stored and returned by reference and is null until set, so callers that change
     * it change this model's state.
     */
    private ArrayList<Integer> AlarmEnableList;
    private int playing;
    private int volume;
    private int updating;

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public boolean isBleDevice() {
        return isBleDevice;
    }

    public void setBleDevice(boolean bleDevice) {
        isBleDevice = bleDevice;
    }

    public int getBleDtatus() {
        return bleDtatus;
    }

    public void setBleDtatus(int bleDtatus) {
        this.bleDtatus = bleDtatus;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getIconNum() {
        return iconNum;
    }

    public void setIconNum(int iconNum) {
        this.iconNum = iconNum;
    }

    /**
     * Callers can show or concatenate the result without a null check. A stored empty string is
     * returned as is, and the field itself stays null, so the null-to-empty swap happens on every
     * read.
     */
    public String getDesc() {
        if(desc==null){
            return "";
        }
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(int signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    public void setUpdating(int updating) {
        this.updating = updating;
    }

    public int getUpdating() {
        return this.updating;
    }

    public ArrayList<Integer> getAlarmEnableList() {
        return AlarmEnableList;
    }

    public void setAlarmEnableList(ArrayList<Integer> alarmEnableList) {
        AlarmEnableList = alarmEnableList;
    }

    public int getPlaying() {
        return this.playing;
    }
    public int getVolume() {
        return this.volume;
    }
    public void setPlaying(int playing) {
        this.playing = playing;
    }
    public void setVolume(int volume) {
        this.volume = volume;
    }
}
