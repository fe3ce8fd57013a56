/*
 * Represents one device taking part in a scene. It holds identity data, the user's name and icon
 * for it, its room, a key option, several status ints, and three arrays of actions, one each for
 * lamps, switches and wall plugs. writeToParcel flattens the whole object, nested action arrays
 * included, and the protected constructor rebuilds it in one fixed order, so the two must change
 * together. getBleKeyOption turns the stored key option into a small index. SceneModel and
 * SceneRoomDeviceModel both hold arrays of these.
 */
package com.belrovia.android.simpleroome.model.scene;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneDeviceModel implements Parcelable {

    /**
     * deviceCode : BDC467010001
     * keyOption :
     * userDeviceName : 彩灯
     * userIconNum : 1
     * roomId : 1
     * sceneLampActionDTOs : [{"actionName":"开","onOff":1,"bright":100,"colorR":255,"colorG":100,"colorB":70},{"actionName":"关","onOff":0,"bright":50,"colorR":200,"colorG":160,"colorB":50}]
     */

    private String deviceCode;
    /**
     * getKeyOption returns this value as stored, and getBleKeyOption translates it; any value
     * other than 2, 4 or 8 translates to 0.
     */
    private int keyOption;
    private String userDeviceName;
    private String roomName;
    private int userIconNum;
    private long roomId;
    /**
     * There is one action array per device kind, and any of them may be null. writeTypedArray and
     * createTypedArray carry a null array through the Parcel as null.
     */
    private SceneDeviceActionModel[] sceneLampActionDTOs;
    private SceneDeviceActionSwitchModel[] sceneSwitchActionDTOs;
    private SceneDeviceActionWallplugModel[] sceneWallplugActionDTOs;
    private String deviceType;
    private int checkStatus = 0;//1被设置	0未被设置
    private String deviceModel; //插座区分是否可以计量
    private String macAddress;
    private int timerNumber;//当前设备存在的定时数量
    private int online;//插座，Sol情景设置是否在线
    private int timerStatus;//数据来自情景模式定时状态

    /**
     * This is the only declared constructor, so the class has no no-argument form. It reads the
     * scalar fields first, in the order writeToParcel writes them (not declaration order), then
     * the three action arrays in lamp, switch, wall plug order.
     */
    protected SceneDeviceModel(Parcel in) {
        this.deviceCode = in.readString();
        this.checkStatus = in.readInt();
        this.deviceType = in.readString();
        this.keyOption = in.readInt();
        this.userDeviceName = in.readString();
        this.userIconNum = in.readInt();
        this.roomId = in.readLong();
        this.roomName = in.readString();
        this.deviceModel = in.readString();
        this.macAddress = in.readString();
        this.timerNumber = in.readInt();
        this.online = in.readInt();
        this.timerStatus = in.readInt();
        this.sceneLampActionDTOs = in.createTypedArray(SceneDeviceActionModel.CREATOR);
        this.sceneSwitchActionDTOs = in.createTypedArray(SceneDeviceActionSwitchModel.CREATOR);
        this.sceneWallplugActionDTOs = in.createTypedArray(SceneDeviceActionWallplugModel.CREATOR);

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceCode);
        dest.writeInt(this.checkStatus);
        dest.writeString(this.deviceType);
        dest.writeInt(this.keyOption);
        dest.writeString(this.userDeviceName);
        dest.writeInt(this.userIconNum);
        dest.writeLong(this.roomId);
        dest.writeString(this.roomName);
        dest.writeString(this.deviceModel);
        dest.writeString(this.macAddress);
        dest.writeInt(this.timerNumber);
        dest.writeInt(this.online);
        dest.writeInt(this.timerStatus);
        // The typed arrays go last. Their element class is not written into the stream; the reader
        // supplies it through the CREATOR it passes, so each read must use the CREATOR that
        // matches its array.
        dest.writeTypedArray(this.sceneLampActionDTOs, flags);
        dest.writeTypedArray(this.sceneSwitchActionDTOs, flags);
        dest.writeTypedArray(this.sceneWallplugActionDTOs, flags);

    }

    public static final Parcelable.Creator<SceneDeviceModel> CREATOR = new Parcelable.Creator<SceneDeviceModel>() {
        @Override
        public SceneDeviceModel createFromParcel(Parcel source) {
            return new SceneDeviceModel(source);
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

    public int getKeyOption() {
        return keyOption;
    }

    /**
     * Maps single-bit key values to an index: 2 gives 1, 4 gives 2 and 8 gives 3. Every other
     * value gives 0, including 1, 0, combinations such as 6 and anything larger, so a result of 0
     * alone does not show which of these the key option was.
     */
    public int getBleKeyOption() {
        switch (keyOption) {
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            default:
                return 0;

        }
    }

    public long getRoomId() {
        return roomId;
    }

    public int getUserIconNum() {
        return userIconNum;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this model.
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

    /**
     * checkStatus is parcelled right after deviceCode even though it is declared much later; for
     * the round trip only the parcel order matters.
     */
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
