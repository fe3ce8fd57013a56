/*
 * Carries a small set of option values, a room type, three nullable Integer settings and a name as
 * a Parcelable. writeToParcel and the Parcel constructor share one field order. The Integer fields
 * go through writeValue and readValue so that a null value survives the trip. getBleKeyOption
 * derives a small index from keyOption; everything else is a plain accessor without validation.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyRestoreSettingsModel implements Parcelable {

    public static final Creator<KeyRestoreSettingsModel> CREATOR = new Creator<KeyRestoreSettingsModel>() {
        @Override
        public KeyRestoreSettingsModel createFromParcel(Parcel in) {
            return new KeyRestoreSettingsModel(in);
        }

        @Override
        public KeyRestoreSettingsModel[] newArray(int size) {
            return new KeyRestoreSettingsModel[size];
        }
    };
    private int keyOption;
    private int overtimeOffEnable;
    private int overtimeOffTime;
    private int roomType;

    /**
     * Boxed so that null can stand for "not set". Callers must check for null before unboxing, or
     * a NullPointerException follows.
     */
    private Integer steererAdjustType;
    private Integer steererLevelOn;
    private Integer steererLevelOff;
    private String userDeviceName;

    /**
     * overtimeOffTime is read before overtimeOffEnable, the reverse of their declaration order,
     * because writeToParcel writes them that way. Any new field has to go into the same slot in
     * both methods.
     */
    protected KeyRestoreSettingsModel(Parcel in) {
        keyOption = in.readInt();
        overtimeOffTime = in.readInt();
        overtimeOffEnable = in.readInt();
        // readValue returns either an Integer or null, matching what writeValue recorded; the
        // class loader argument is used only for types that need one.
        steererAdjustType = (Integer) in.readValue(Integer.class.getClassLoader());
        steererLevelOn = (Integer) in.readValue(Integer.class.getClassLoader());
        steererLevelOff = (Integer) in.readValue(Integer.class.getClassLoader());
        userDeviceName = in.readString();
        roomType = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keyOption);
        dest.writeInt(overtimeOffTime);
        dest.writeInt(overtimeOffEnable);
        // writeValue tags each value with its type, so a null Integer is written as a null marker
        // instead of failing the way writeInt would on unboxing.
        dest.writeValue(steererAdjustType);
        dest.writeValue(steererLevelOn);
        dest.writeValue(steererLevelOff);
        dest.writeString(userDeviceName);
        dest.writeInt(roomType);
    }

    /**
     * 按键选项转换为BLE参数
     * 2 -> 1
     * 4 -> 2
     * 8 -> 3
     * 其他 -> 0
     *
     * @return
     */
    public int getBleKeyOption() {
        // For example, keyOption 4 returns 2. keyOption 1 has no case of its own and returns 0, as
        // do 0, 6 and every other unlisted value.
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


    public String getUserDeviceName() {
        return userDeviceName;
    }

    public int getKeyOption() {
        return keyOption;
    }

    public int getOvertimeOffEnable() {
        return overtimeOffEnable;
    }

    public int getOvertimeOffTime() {
        return overtimeOffTime;
    }

    public int getRoomType() {
        return roomType;
    }

    public Integer getSteererAdjustType() {
        return steererAdjustType;
    }

    public Integer getSteererLevelOff() {
        return steererLevelOff;
    }

    public Integer getSteererLevelOn() {
        return steererLevelOn;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public void setOvertimeOffEnable(int overtimeOffEnable) {
        this.overtimeOffEnable = overtimeOffEnable;
    }

    public void setOvertimeOffTime(int overtimeOffTime) {
        this.overtimeOffTime = overtimeOffTime;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setSteererAdjustType(Integer steererAdjustType) {
        this.steererAdjustType = steererAdjustType;
    }

    public void setSteererLevelOff(Integer steererLevelOff) {
        this.steererLevelOff = steererLevelOff;
    }

    public void setSteererLevelOn(Integer steererLevelOn) {
        this.steererLevelOn = steererLevelOn;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }

    /**
     * Returns the same static CREATOR instance; it creates nothing new.
     */
    public static Creator<KeyRestoreSettingsModel> getCREATOR() {
        return CREATOR;
    }
}
