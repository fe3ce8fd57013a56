/*
 * Groups one device's timer scenes with its name, code, model, room name and key option so they
 * can be passed as a Parcelable. The nested timerSceneDTOList is written with writeTypedList and
 * rebuilt through DeviceTimerSceneModel.CREATOR, so each scene is flattened along with this
 * object. getBleKeyOption turns the stored keyOption bit value into the key position the Bluetooth
 * side uses.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeviceTimerSceneListModel implements Parcelable {

    private String deviceName;
    private String deviceCode;
    private String deviceModel;

    public int getKeyOption() {
        return keyOption;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    /**
     * 通用位表 转成蓝牙可以识别的键的位数。
     *
     * @return 蓝牙可以识别的键的位数
     */
    public int getBleKeyOption() {
        // The local variable shadows the field, so the switch has to read this.keyOption. Each
        // single-bit value maps to its bit position: 2 (bit 1) gives 1, 4 gives 2 and 8 gives 3.
        // Everything else falls to the default and gives 0, including 1, 0, negative values and
        // combined bits such as 6.
        int keyOption = 0;
        switch (this.keyOption) {
            case 2:
                keyOption = 1;
                break;
            case 4:
                keyOption = 2;
                break;
            case 8:
                keyOption = 3;
                break;
            default:
                keyOption = 0;
                break;
        }
        return keyOption;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Stored and parceled as a raw int. getBleKeyOption only returns a nonzero result when it is
     * 2, 4 or 8.
     */
    private int keyOption;
    private String roomName;
    private List<DeviceTimerSceneModel> timerSceneDTOList;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public List<DeviceTimerSceneModel> getTimerSceneDTOList() {
        return timerSceneDTOList;
    }

    public void setTimerSceneDTOList(List<DeviceTimerSceneModel> timerSceneDTOList) {
        this.timerSceneDTOList = timerSceneDTOList;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }


    /**
     * Reads the fields in the order writeToParcel writes them. createTypedArrayList returns a new
     * list, or null when a null list was written.
     */
    protected DeviceTimerSceneListModel(Parcel in) {
        deviceName = in.readString();
        deviceCode = in.readString();
        deviceModel = in.readString();
        keyOption = in.readInt();
        roomName = in.readString();
        timerSceneDTOList = in.createTypedArrayList(DeviceTimerSceneModel.CREATOR);
    }

    public static final Creator<DeviceTimerSceneListModel> CREATOR = new Creator<DeviceTimerSceneListModel>() {
        @Override
        public DeviceTimerSceneListModel createFromParcel(Parcel in) {
            return new DeviceTimerSceneListModel(in);
        }

        @Override
        public DeviceTimerSceneListModel[] newArray(int size) {
            return new DeviceTimerSceneListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(deviceCode);
        dest.writeString(deviceModel);
        dest.writeInt(keyOption);
        dest.writeString(roomName);
        dest.writeTypedList(timerSceneDTOList);
    }
}
