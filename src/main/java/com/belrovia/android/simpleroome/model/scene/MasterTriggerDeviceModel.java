/*
 * Holds the device that serves as a scene's master trigger: its code, model, room, user-given name
 * and an integer action type. It travels between Android components inside a Parcel. writeToParcel
 * writes the four strings and then the int, and the Parcel constructor reads them back in that
 * same order. A new field must therefore go at the same position in both methods.
 */
package com.belrovia.android.simpleroome.model.scene;

import android.os.Parcel;
import android.os.Parcelable;

public class MasterTriggerDeviceModel implements Parcelable {

    private String deviceModel;
    private String deviceCode;
    private String roomName;
    private String userDeviceName;
    private int actionType; //1行进2着陆

    public int getActionType() {
        return actionType;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }

    public MasterTriggerDeviceModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them (code, room, user name, model,
     * action type), which is not declaration order. Reading them in any other order would put
     * values into the wrong fields.
     */
    protected MasterTriggerDeviceModel(Parcel in) {
        deviceCode = in.readString();
        roomName = in.readString();
        userDeviceName = in.readString();
        deviceModel = in.readString();
        actionType = in.readInt();

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeString(roomName);
        dest.writeString(userDeviceName);
        dest.writeString(deviceModel);
        dest.writeInt(actionType);

    }

    /**
     * Parcel.readParcelable finds this object to rebuild instances, as SceneModel does when it
     * reads its master trigger.
     */
    public static final Creator<MasterTriggerDeviceModel> CREATOR = new Creator<MasterTriggerDeviceModel>() {
        @Override
        public MasterTriggerDeviceModel createFromParcel(Parcel in) {
            return new MasterTriggerDeviceModel(in);
        }

        @Override
        public MasterTriggerDeviceModel[] newArray(int size) {
            return new MasterTriggerDeviceModel[size];
        }
    };
}
