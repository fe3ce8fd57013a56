/*
 * Holds one device's sleep time, day and night close settings and speeds, special setting and room
 * type as ints, plus a device code string, and passes them between Android components as a
 * Parcelable. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so the two must change together. The special setting has two forms: the stored value, read
 * and written by the plain accessors, and a converted value produced and consumed by the Ble
 * accessors.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class PeopleInteractionModel implements Parcelable {
    public PeopleInteractionModel() {
    }

    /**
     * Called only through CREATOR. Each read takes the next value from the parcel, so reordering
     * or skipping a line here shifts every later field by one position.
     */
    protected PeopleInteractionModel(Parcel parcel) {
        this.deviceCode = parcel.readString();
        this.sleepTime = parcel.readInt();
        this.daytimeCloseSetting = parcel.readInt();
        this.daytimeCloseSpeed = parcel.readInt();
        this.nightCloseSetting = parcel.readInt();
        this.nightCloseSpeed = parcel.readInt();
        this.specialSetting = parcel.readInt();
        this.roomType = parcel.readInt();
    }

    /**
     * Factory required by Parcelable; newArray only allocates, leaving every slot null.
     */
    public static final Creator<PeopleInteractionModel> CREATOR = new Creator<PeopleInteractionModel>() {
        @Override
        public PeopleInteractionModel createFromParcel(Parcel in) {
            return new PeopleInteractionModel(in);
        }

        @Override
        public PeopleInteractionModel[] newArray(int size) {
            return new PeopleInteractionModel[size];
        }
    };


    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceCode);
        dest.writeInt(this.sleepTime);
        dest.writeInt(this.daytimeCloseSetting);
        dest.writeInt(this.daytimeCloseSpeed);
        dest.writeInt(this.nightCloseSetting);
        dest.writeInt(this.nightCloseSpeed);
        dest.writeInt(this.specialSetting);
        dest.writeInt(this.roomType);
    }

    public int getDaytimeCloseSetting() {
        return this.daytimeCloseSetting;
    }

    public int getDaytimeCloseSpeed() {
        return this.daytimeCloseSpeed;
    }

    public int getNightCloseSetting() {
        return this.nightCloseSetting;
    }

    public int getNightCloseSpeed() {
        return this.nightCloseSpeed;
    }

    public int getRoomType() {
        return this.roomType;
    }

    public int getSleepTime() {
        return this.sleepTime;
    }

    public int getSpecialSetting() {
        return this.specialSetting;
    }

    /**
     * Maps the stored value to its converted form: 0 stays 0 and 1 becomes 0x0F. Any other value,
     * such as 2 or -1, also becomes 0x0F, because the default branch gives the same result as case
     * 1.
     */
    public int getBleSpecialSetting() {
        int realValue;
        switch (this.specialSetting) {
            case 0:
                realValue = this.specialSetting;
                break;
            case 1:
                realValue = 0x0F;
                break;
            default:
                realValue = 0x0F;
        }
        return realValue;
    }

    /**
     * Reverse of getBleSpecialSetting: 0x0F is stored as 1 and anything else is stored unchanged.
     * For example, passing 0 stores 0, and the getter then returns 0 again.
     */
    public void setBleSpecialSetting(int realValue) {
        if(realValue == 0x0F){
            this.specialSetting = 0x01;
        }else{
            this.specialSetting = realValue;
        }
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    /*-----------下面都是set方法--------*/

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDaytimeCloseSetting(int daytimeCloseSetting) {
        this.daytimeCloseSetting = daytimeCloseSetting;
    }

    public void setDaytimeCloseSpeed(int daytimeCloseSpeed) {
        this.daytimeCloseSpeed = daytimeCloseSpeed;
    }

    public void setNightCloseSetting(int nightCloseSetting) {
        this.nightCloseSetting = nightCloseSetting;
    }

    public void setNightCloseSpeed(int nightCloseSpeed) {
        this.nightCloseSpeed = nightCloseSpeed;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setSpecialSetting(int specialSetting) {
        this.specialSetting = specialSetting;
    }

    private String deviceCode;
    private int sleepTime;
    private int daytimeCloseSetting;
    private int daytimeCloseSpeed;
    private int nightCloseSetting;
    private int nightCloseSpeed;
    private int specialSetting;
    private int roomType;

}
