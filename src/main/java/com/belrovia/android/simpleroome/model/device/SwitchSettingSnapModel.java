/*
 * Snapshot of a switch's settings, passed between components as a Parcelable and also marked
 * Serializable. It holds names, the device code and model, the room, two environment-light enable
 * ints, and the operator who set them. The Parcel order is device code, model, user name, room,
 * the two ints, operator, then operator id, which differs from the declaration order. The
 * constructor and writeToParcel must keep matching that parcel order, not the field order.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 开关设置快照
 **/
public class SwitchSettingSnapModel implements Parcelable, Serializable {
    private String userDeivceName;//用户修改的设备名称
    private String deviceModel;//设备型号
    /**
     * Stored as plain ints; this class gives no meaning to particular values and passes them
     * through unchanged.
     */
    private int envlightCloseEnable;
    private int envlightOpenEnable;
    private String envlightOperator; //操作人
    /**
     * Written and read as a long; both sides must use the long methods or the value is misread.
     */
    private long envlightOperatorId;//操作人id
    private String deviceCode;
    private String roomName;

    /**
     * Protected, so only reached through CREATOR; string fields written as null are read back as
     * null.
     */
    protected SwitchSettingSnapModel(Parcel in) {
        deviceCode = in.readString();
        deviceModel = in.readString();
        userDeivceName = in.readString();
        roomName = in.readString();
        envlightCloseEnable = in.readInt();
        envlightOpenEnable = in.readInt();
        envlightOperator = in.readString();
        envlightOperatorId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeString(deviceModel);
        dest.writeString(userDeivceName);
        dest.writeString(roomName);
        dest.writeInt(envlightCloseEnable);
        dest.writeInt(envlightOpenEnable);
        dest.writeString(envlightOperator);
        dest.writeLong(envlightOperatorId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public static CREATOR field that the Parcelable mechanism looks up by name to rebuild
     * instances and typed arrays.
     */
    public static final Creator<SwitchSettingSnapModel> CREATOR = new Creator<SwitchSettingSnapModel>() {
        @Override
        public SwitchSettingSnapModel createFromParcel(Parcel in) {
            return new SwitchSettingSnapModel(in);
        }

        @Override
        public SwitchSettingSnapModel[] newArray(int size) {
            return new SwitchSettingSnapModel[size];
        }
    };

    public String getUserDeivceName() {
        return userDeivceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getEnvlightCloseEnable() {
        return envlightCloseEnable;
    }

    public int getEnvlightOpenEnable() {
        return envlightOpenEnable;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setUserDeivceName(String userDeivceName) {
        this.userDeivceName = userDeivceName;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setEnvlightCloseEnable(int envlightCloseEnable) {
        this.envlightCloseEnable = envlightCloseEnable;
    }

    public void setEnvlightOpenEnable(int envlightOpenEnable) {
        this.envlightOpenEnable = envlightOpenEnable;
    }

    public String getEnvlightOperator() {
        return envlightOperator;
    }

    public long getEnvlightOperatorId() {
        return envlightOperatorId;
    }

    public void setEnvlightOperatorId(long envlightOperatorId) {
        this.envlightOperatorId = envlightOperatorId;
    }

    public void setEnvlightOperator(String envlightOperator) {
        this.envlightOperator = envlightOperator;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
