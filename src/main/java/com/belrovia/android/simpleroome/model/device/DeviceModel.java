/*
 * Holds one device's state as plain fields and lets Android pass it between components as a
 * Parcelable. Each field is filled either by its setter or by the Parcel constructor, and
 * writeToParcel flattens every field so that CREATOR can rebuild an equal object on the other
 * side. The Parcel constructor must read the same sequence of types that writeToParcel writes, so
 * the two lists together form one fixed layout. getBleKeyOption is the only method that computes
 * anything: it turns the stored keyOption into a small code, and every other accessor returns or
 * replaces one field unchanged.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new instance from the no-argument constructor has every int and long at 0 and every String at
 * null until setters run. Those defaults also survive a parcel round trip, since writeString
 * accepts null and readString gives it back as null.
 */
public class DeviceModel implements Parcelable {

    /**
     * Stored as a long, so it is written with writeLong and must be read with readLong; reading an
     * int there would misalign every later field.
     */
    private long addTime;
    private String deviceCode;
    private String deviceModel;
    private String deviceType;
    private String gateWayFirmwareVersion;
    private String firmwareVersion;
    /**
     * The flag-like and status fields in this class are plain ints, and no setter or Parcel read
     * checks their range, so whatever value a caller or parcel supplies is stored as is.
     */
    private int lazyCloseStatus;
    private int lowPower;
    private String macAddress;
    private int online;
    private int overtimeOffEnable;
    private int signalIntensity;
    private int userOrder;
    private int isSet;

    private String userDeviceName;
    private int dispIndex;
    private int keyOption;  // 设备类型
    private int oriKeyType;

    private int lampBright;
    private int lampOnOff;

    private long roomId;
    private String roomName;
    private int userDeviceIcon;

    private int alarmOneWakeUpOn;
    private int alarmTwoWakeUpOn;
    private int alarmOneSleepOn;
    private int alarmTwoSleepOn;
    private int wakeupOneHour;
    private int wakeupOneMin;
    private int wakeupTwoHour;
    private int wakeupTwoMin;

    private int updating;

    private String unionId;
    private int authEnable;

    private int volume;
    private int playing;

    private int chargingStatus;
    private int gateDownFirmware;

    private String updateFailMessage;

    /**
     * Returns the raw keyOption unchanged; getBleKeyOption gives the mapped code instead.
     */
    public int getKeyOption() {
        return keyOption;
    }

    /**
     * 对象转成BLE协议中的设备类型
     */
    public int getBleKeyOption() {
        // Starts at 0, so any keyOption outside the three handled cases yields 0, including the
        // default 0 of a fresh object.
        int deviceType = 0;

        // Maps only the exact values 2, 4 and 8, to 1, 2 and 3. For example keyOption 4 gives 2,
        // while 6 or 3 match no case and keep 0.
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

    public int getAuthEnable() {
        return authEnable;
    }

    public void setAuthEnable(int authEnable) {
        this.authEnable = authEnable;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getLampBright() {
        return lampBright;
    }

    public int getLampOnOff() {
        return lampOnOff;
    }

    public int getUserDeviceIcon() {
        return userDeviceIcon;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public void setLampBright(int lampBright) {
        this.lampBright = lampBright;
    }

    public void setLampOnOff(int lampOnOff) {
        this.lampOnOff = lampOnOff;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setUserDeviceIcon(int userDeviceIcon) {
        this.userDeviceIcon = userDeviceIcon;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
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

    public int getOriKeyType() {
        return oriKeyType;
    }

    public void setOriKeyType(int oriKeyType) {
        this.oriKeyType = oriKeyType;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getUserOrder() {
        return userOrder;
    }

    public void setUserOrder(int userOrder) {
        this.userOrder = userOrder;
    }

    public int getLazyCloseStatus() {
        return lazyCloseStatus;
    }

    public void setLazyCloseStatus(int lazyCloseStatus) {
        this.lazyCloseStatus = lazyCloseStatus;
    }

    public int getOvertimeOffEnable() {
        return overtimeOffEnable;
    }

    public void setOvertimeOffEnable(int overtimeOffEnable) {
        this.overtimeOffEnable = overtimeOffEnable;
    }

    public int getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(int signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getLowPower() {
        return lowPower;
    }

    public void setLowPower(int lowPower) {
        this.lowPower = lowPower;
    }

    public int getUpdating() {
        return updating;
    }

    public void setUpdating(int updating) {
        this.updating = updating;
    }

    public int getIsSet() {
        return isSet;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }

    public int getAlarmOneSleepOn() {
        return alarmOneSleepOn;
    }

    public int getAlarmOneWakeUpOn() {
        return alarmOneWakeUpOn;
    }

    public int getAlarmTwoSleepOn() {
        return alarmTwoSleepOn;
    }

    public int getAlarmTwoWakeUpOn() {
        return alarmTwoWakeUpOn;
    }

    public void setAlarmOneSleepOn(int alarmOneSleepOn) {
        this.alarmOneSleepOn = alarmOneSleepOn;
    }

    public void setAlarmOneWakeUpOn(int alarmOneWakeUpOn) {
        this.alarmOneWakeUpOn = alarmOneWakeUpOn;
    }

    public void setAlarmTwoSleepOn(int alarmTwoSleepOn) {
        this.alarmTwoSleepOn = alarmTwoSleepOn;
    }

    public void setAlarmTwoWakeUpOn(int alarmTwoWakeUpOn) {
        this.alarmTwoWakeUpOn = alarmTwoWakeUpOn;
    }

    public int getWakeupOneHour() {
        return wakeupOneHour;
    }

    public int getWakeupOneMin() {
        return wakeupOneMin;
    }

    public int getWakeupTwoHour() {
        return wakeupTwoHour;
    }

    public int getWakeupTwoMin() {
        return wakeupTwoMin;
    }

    public void setWakeupOneHour(int wakeupOneHour) {
        this.wakeupOneHour = wakeupOneHour;
    }

    public void setWakeupOneMin(int wakeupOneMin) {
        this.wakeupOneMin = wakeupOneMin;
    }

    public void setWakeupTwoHour(int wakeupTwoHour) {
        this.wakeupTwoHour = wakeupTwoHour;
    }

    public void setWakeupTwoMin(int wakeupTwoMin) {
        this.wakeupTwoMin = wakeupTwoMin;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getGateWayFirmwareVersion() {
        return gateWayFirmwareVersion;
    }

    public void setGateWayFirmwareVersion(String gateWayFirmwareVersion) {
        this.gateWayFirmwareVersion = gateWayFirmwareVersion;
    }

    public String getUpdateFailMessage() {
        return updateFailMessage;
    }

    public void setUpdateFailMessage(String updateFailMessage) {
        this.updateFailMessage = updateFailMessage;
    }

    public int getVolume() {
        return volume;
    }

    public int getPlaying() {
        return playing;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setPlaying(int playing) {
        this.playing = playing;
    }

    public int getChargingStatus() {
        return chargingStatus;
    }

    public void setChargingStatus(int chargingStatus) {
        this.chargingStatus = chargingStatus;
    }

    public int getGateDownFirmware() {
        return gateDownFirmware;
    }

    public void setGateDownFirmware(int gateDownFirmware) {
        this.gateDownFirmware = gateDownFirmware;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this one
     * keeps plain new DeviceModel() available for code that fills the object through setters.
     */
    public DeviceModel() {
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling a DeviceModel, so it must
     * stay public, static and keep that name.
     */
    public static final Creator<DeviceModel> CREATOR = new Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new DeviceModel(in);
        }

        @Override
        public DeviceModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new DeviceModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the flattened form holds no file descriptors, which matches what is
        // written: only strings, ints and longs.
        return 0;
    }

    /**
     * The flags argument is not consulted, so every call writes the same layout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the layout. The Parcel constructor reads these values back in this
        // exact sequence and with the same types, so adding, removing or reordering a field here
        // needs the same change there, or every later field is read from the wrong position.
        dest.writeString(this.deviceCode);
        dest.writeString(this.deviceType);
        dest.writeInt(this.keyOption);
        dest.writeInt(this.lampBright);
        dest.writeInt(this.lampOnOff);
        // roomId and, further down, addTime are longs and use writeLong; every other numeric field
        // is an int.
        dest.writeLong(this.roomId);
        dest.writeString(this.roomName);
        dest.writeInt(this.userDeviceIcon);
        dest.writeString(this.userDeviceName);
        dest.writeString(this.macAddress);
        dest.writeInt(this.dispIndex);
        dest.writeString(this.deviceModel);
        dest.writeInt(this.oriKeyType);
        dest.writeInt(this.online);
        dest.writeInt(this.userOrder);
        dest.writeInt(this.lazyCloseStatus);
        dest.writeInt(this.overtimeOffEnable);
        dest.writeInt(this.signalIntensity);
        dest.writeLong(this.addTime);
        dest.writeInt(this.lowPower);
        dest.writeInt(this.updating);
        dest.writeInt(this.isSet);

        // The alarm switches and the wake-up hour and minute pairs follow isSet, each group in
        // one-then-two order. This write order, not the declaration order, is what the reader must
        // match.
        dest.writeInt(this.alarmOneWakeUpOn);
        dest.writeInt(this.alarmTwoWakeUpOn);
        dest.writeInt(this.alarmOneSleepOn);
        dest.writeInt(this.alarmTwoSleepOn);
        dest.writeInt(this.wakeupOneHour);
        dest.writeInt(this.wakeupOneMin);
        dest.writeInt(this.wakeupTwoHour);
        dest.writeInt(this.wakeupTwoMin);
        dest.writeString(this.firmwareVersion);
        dest.writeString(this.gateWayFirmwareVersion);
        dest.writeString(this.updateFailMessage);
        // playing is written before volume even though volume is declared first, and the Parcel
        // constructor follows this write order.
        dest.writeInt(this.playing);
        dest.writeInt(this.volume);
        dest.writeString(this.unionId);
        dest.writeInt(this.authEnable);
        dest.writeInt(this.chargingStatus);
        dest.writeInt(this.gateDownFirmware);
    }

    /**
     * Reads positionally with no field tags, so the sequence below has to mirror writeToParcel
     * line for line.
     */
    protected DeviceModel(Parcel in) {
        this.deviceCode = in.readString();
        this.deviceType = in.readString();
        this.keyOption = in.readInt();
        this.lampBright = in.readInt();
        this.lampOnOff = in.readInt();
        this.roomId = in.readLong();
        this.roomName = in.readString();
        this.userDeviceIcon = in.readInt();
        this.userDeviceName = in.readString();
        this.macAddress = in.readString();
        this.dispIndex = in.readInt();
        this.deviceModel = in.readString();
        this.oriKeyType = in.readInt();
        this.online = in.readInt();
        this.userOrder = in.readInt();
        this.lazyCloseStatus = in.readInt();
        this.overtimeOffEnable = in.readInt();
        this.signalIntensity = in.readInt();
        this.addTime = in.readLong();
        this.lowPower = in.readInt();
        this.updating = in.readInt();
        this.isSet = in.readInt();

        // Resumes after isSet with the alarm and wake-up ints, matching the second block of
        // writeToParcel.
        this.alarmOneWakeUpOn = in.readInt();
        this.alarmTwoWakeUpOn = in.readInt();
        this.alarmOneSleepOn = in.readInt();
        this.alarmTwoSleepOn = in.readInt();
        this.wakeupOneHour = in.readInt();
        this.wakeupOneMin = in.readInt();
        this.wakeupTwoHour = in.readInt();
        this.wakeupTwoMin = in.readInt();
        this.firmwareVersion = in.readString();
        this.gateWayFirmwareVersion = in.readString();
        this.updateFailMessage = in.readString();
        // Reads playing before volume to mirror the write order.
        this.playing = in.readInt();
        this.volume = in.readInt();
        this.unionId = in.readString();
        this.authEnable = in.readInt();
        this.chargingStatus = in.readInt();
        this.gateDownFirmware = in.readInt();
    }

}
