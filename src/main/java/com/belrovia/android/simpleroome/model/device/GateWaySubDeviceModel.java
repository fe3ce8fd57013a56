/*
 * Describes one sub-device entry and passes it between Android components as a Parcelable. Each
 * entry has its own identity fields, the ctr lamp and room fields, switch names, key and on/off
 * status, and a type and isSet value. writeToParcel flattens every field in a fixed sequence that
 * the Parcel constructor reads back positionally, so the two must stay in step. getBleKeyOption
 * derives a small code from keyOption with the same mapping DeviceModel uses; every other method
 * just reads or replaces one field.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class GateWaySubDeviceModel implements Parcelable {

    private String ctrLampName;
    /**
     * ctrRoomId is the only long here. It is written with writeLong and read with readLong, and
     * reading it as an int would misalign everything after it.
     */
    private long ctrRoomId;
    private String ctrRoomName;
    private String deviceCode;
    private String deviceModel;
    private String deviceType;
    private int dispIndex;
    private int keyStatus;
    private int keyOption;
    private int online;
    private int oriKeyType;
    private String switchName;
    private String switchRoomName;
    private String userDeviceName;

    private int ctrlLampIcon;
    private int isSet;
    private int onOff;

    /**
     * type is kept apart from keyOption and deviceType, and getBleKeyOption does not use it.
     */
    private int type;

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one. Fields
     * start at null or 0, so getBleKeyOption returns 0 until keyOption is set.
     */
    public GateWaySubDeviceModel() {
    }

    /**
     * Reads in the sequence writeToParcel writes: deviceCode, keyOption, the two switch names, the
     * ctr lamp and room group, the status ints, the descriptive strings, online and onOff, and
     * finally type and isSet.
     */
    protected GateWaySubDeviceModel(Parcel in) {
        this.deviceCode = in.readString();
        this.keyOption = in.readInt();
        this.switchName = in.readString();
        this.switchRoomName = in.readString();

        this.ctrLampName = in.readString();
        this.ctrlLampIcon = in.readInt();
        this.ctrRoomId = in.readLong();
        this.ctrRoomName = in.readString();
        this.keyStatus = in.readInt();
        this.oriKeyType = in.readInt();
        this.dispIndex = in.readInt();
        this.userDeviceName = in.readString();
        this.deviceModel = in.readString();
        this.deviceType = in.readString();
        this.online = in.readInt();
        this.onOff = in.readInt();

        this.type = in.readInt();
        this.isSet = in.readInt();

    }

    /**
     * Any change to this order, or to a value's type, must be mirrored in the Parcel constructor,
     * because both sides work positionally with no field tags. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceCode);
        dest.writeInt(this.keyOption);
        dest.writeString(this.switchName);
        dest.writeString(this.switchRoomName);

        dest.writeString(this.ctrLampName);
        dest.writeInt(this.ctrlLampIcon);
        dest.writeLong(this.ctrRoomId);
        dest.writeString(this.ctrRoomName);
        dest.writeInt(this.keyStatus);
        dest.writeInt(this.oriKeyType);
        dest.writeInt(this.dispIndex);
        dest.writeString(this.userDeviceName);
        dest.writeString(this.deviceModel);
        dest.writeString(this.deviceType);
        dest.writeInt(this.online);
        dest.writeInt(this.onOff);

        dest.writeInt(this.type);
        dest.writeInt(this.isSet);
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getKeyOption() {
        return keyOption;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public String getCtrLampName() {
        return ctrLampName;
    }

    public void setCtrLampName(String ctrLampName) {
        this.ctrLampName = ctrLampName;
    }

    public int getCtrlLampIcon() {
        return ctrlLampIcon;
    }

    public void setCtrlLampIcon(int ctrlLampIcon) {
        this.ctrlLampIcon = ctrlLampIcon;
    }

    public long getCtrRoomId() {
        return ctrRoomId;
    }

    public void setCtrRoomId(long ctrRoomId) {
        this.ctrRoomId = ctrRoomId;
    }

    public String getCtrRoomName() {
        return ctrRoomName;
    }

    public void setCtrRoomName(String ctrRoomName) {
        this.ctrRoomName = ctrRoomName;
    }

    public int getKeyStatus() {
        return keyStatus;
    }

    public void setKeyStatus(int keyStatus) {
        this.keyStatus = keyStatus;
    }

    public int getOriKeyType() {
        return oriKeyType;
    }

    public void setOriKeyType(int oriKeyType) {
        this.oriKeyType = oriKeyType;
    }

    public int getDispIndex() {
        return dispIndex;
    }

    public void setDispIndex(int dispIndex) {
        this.dispIndex = dispIndex;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public void setSwitchRoomName(String switchRoomName) {
        this.switchRoomName = switchRoomName;
    }

    public String getSwitchRoomName() {
        return switchRoomName;
    }

    /**
     * 对象转成BLE协议中的设备类型
     */
    public int getBleKeyOption() {
        // Starts at 0, so every keyOption other than 2, 4 or 8 returns 0, including the 0 left by
        // the default constructor.
        int deviceType = 0;

        // Uses the same mapping as DeviceModel.getBleKeyOption: 2 gives 1, 4 gives 2 and 8 gives
        // 3. For example keyOption 8 yields 3, while 16 yields 0.
        switch (keyOption) {
            case 2:
                deviceType = 1;
                break;
            case 4:
                deviceType = 2;
                break;
            case 8:
                deviceType = 3;
                break;
        }

        return deviceType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getIsSet() {
        return isSet;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }

    /**
     * 0 because only strings, ints and a long are written, with no file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public,
     * static and keep that name. createFromParcel delegates to the protected Parcel constructor,
     * and newArray returns an array whose slots are all null.
     */
    public static final Creator<GateWaySubDeviceModel> CREATOR = new Creator<GateWaySubDeviceModel>() {
        @Override
        public GateWaySubDeviceModel createFromParcel(Parcel in) {
            return new GateWaySubDeviceModel(in);
        }

        @Override
        public GateWaySubDeviceModel[] newArray(int size) {
            return new GateWaySubDeviceModel[size];
        }
    };
}
