/*
 * Describes one device in a scene. It carries identity and display fields, the room, the model,
 * the MAC address, the timer count, online and timer status, and three arrays of actions for
 * lamps, switches and wallplugs. The only declared constructor takes a Parcel, and writeToParcel
 * writes the same fields in the same order so CREATOR can rebuild instances; SceneModel embeds
 * arrays of these objects. getBleKeyOption turns the one-bit keyOption mask into a bit index.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneDeviceModel implements Parcelable {
    private String deviceCode;
    private int checkStatus;
    private String deviceType;
    private int keyOption;
    private String userDeviceName;
    private int userIconNum;
    private long roomId;
    private String roomName;
    private String deviceModel; //设备型号：FOR-210-A 是灯，FOR-215-A智能开关，FOR-240-A智能插座
    private String macAddress; //mac地址
    private int timerNumber;  //该设备下定时数量
    private int online;  //0、离线，1、在线
    private int timerStatus;  //0、停用，1、正常

    /**
     * Nothing here ties these three arrays to deviceModel; each one may independently be null,
     * empty or filled.
     */
    private SceneDeviceActionModel[] sceneLampActionDTOs;
    private SceneDeviceActionSwitchModel[] sceneSwitchActionDTOs;
    private SceneDeviceActionWallplugModel[] sceneWallplugActionDTOs;

    /**
     * Scalars are read in declaration order and the three action arrays after them.
     * createTypedArray returns null when a null array was written, so any of the arrays can be
     * null after unparcelling.
     */
    protected SceneDeviceModel(Parcel in) {
        deviceCode = in.readString();
        checkStatus = in.readInt();
        deviceType = in.readString();
        keyOption = in.readInt();
        userDeviceName = in.readString();
        userIconNum = in.readInt();
        roomId = in.readLong();
        roomName = in.readString();
        deviceModel = in.readString();
        macAddress = in.readString();
        timerNumber = in.readInt();
        online = in.readInt();
        timerStatus = in.readInt();

        sceneLampActionDTOs = in.createTypedArray(SceneDeviceActionModel.CREATOR);
        sceneSwitchActionDTOs = in.createTypedArray(SceneDeviceActionSwitchModel.CREATOR);
        sceneWallplugActionDTOs = in.createTypedArray(SceneDeviceActionWallplugModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeInt(checkStatus);
        dest.writeString(deviceType);
        dest.writeInt(keyOption);
        dest.writeString(userDeviceName);
        dest.writeInt(userIconNum);
        dest.writeLong(roomId);
        dest.writeString(roomName);
        dest.writeString(deviceModel);
        dest.writeString(macAddress);
        dest.writeInt(timerNumber);
        dest.writeInt(online);
        dest.writeInt(timerStatus);

        // Each typed array is written as a length followed by its elements, or as a -1 marker for
        // null. The constructor's createTypedArray calls expect exactly this, in this same order.
        dest.writeTypedArray(sceneLampActionDTOs, flags);
        dest.writeTypedArray(sceneSwitchActionDTOs, flags);
        dest.writeTypedArray(sceneWallplugActionDTOs, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SceneDeviceModel> CREATOR = new Creator<SceneDeviceModel>() {
        @Override
        public SceneDeviceModel createFromParcel(Parcel in) {
            return new SceneDeviceModel(in);
        }

        @Override
        public SceneDeviceModel[] newArray(int size) {
            return new SceneDeviceModel[size];
        }
    };

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSceneLampActionDTOs(SceneDeviceActionModel[] sceneLampActionDTOs) {
        this.sceneLampActionDTOs = sceneLampActionDTOs;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }

    public void setUserIconNum(int userIconNum) {
        this.userIconNum = userIconNum;
    }

    /**
     * Returns the stored mask unchanged; getBleKeyOption gives the converted index.
     */
    public int getKeyOption() {
        return keyOption;
    }

    /**
     * Maps a single-bit keyOption mask to its bit position: 0x01 gives 0, 0x02 gives 1, 0x04 gives
     * 2 and 0x08 gives 3. Any other value falls through the switch and yields 0, the same result
     * as 0x01. That includes 0, combined bits such as 0x03 and bits above 0x08, so the result
     * alone cannot tell those cases from the first key.
     */
    public int getBleKeyOption() {
        int blekey = 0;
        switch (keyOption) {
            case 0x01:
                blekey = 0;
                break;
            case 0x02:
                blekey = 1;
                break;
            case 0x04:
                blekey = 2;
                break;
            case 0x08:
                blekey = 3;
                break;
        }
        return blekey;
    }


    public long getRoomId() {
        return roomId;
    }

    public int getUserIconNum() {
        return userIconNum;
    }

    /**
     * Returns the stored array itself, so changes to its elements show up in this model; the other
     * two action array getters work the same way.
     */
    public SceneDeviceActionModel[] getSceneLampActionDTOs() {
        return sceneLampActionDTOs;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }


    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public SceneDeviceActionSwitchModel[] getSceneSwitchActionDTOs() {
        return sceneSwitchActionDTOs;
    }

    public void setSceneSwitchActionDTOs(SceneDeviceActionSwitchModel[] sceneSwitchActionDTOs) {
        this.sceneSwitchActionDTOs = sceneSwitchActionDTOs;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getTimerNumber() {
        return timerNumber;
    }

    public void setTimerNumber(int timerNumber) {
        this.timerNumber = timerNumber;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getTimerStatus() {
        return timerStatus;
    }

    public void setTimerStatus(int timerStatus) {
        this.timerStatus = timerStatus;
    }

    public SceneDeviceActionWallplugModel[] getSceneWallplugActionDTOs() {
        return sceneWallplugActionDTOs;
    }

    public void setSceneWallplugActionDTOs(SceneDeviceActionWallplugModel[] sceneWallplugActionDTOs) {
        this.sceneWallplugActionDTOs = sceneWallplugActionDTOs;
    }
}
