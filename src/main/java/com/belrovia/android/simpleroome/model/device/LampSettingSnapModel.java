/*
 * A flat record of twenty fields: a device code, a model, a display name, a room name, and five
 * groups of settings. Each group holds one or two int enable flags, an operator name and a long
 * operator id. The record can travel as a Parcelable, through the explicit order shared by
 * writeToParcel and the Parcel constructor. It can also travel through Java serialization, which
 * copies fields by name and ignores that order. Apart from the parcel pair, every method is a
 * plain accessor without validation.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or renaming fields changes it, and data serialized before the change then fails to
 * deserialize.
 */
public class LampSettingSnapModel implements Parcelable, Serializable {


    /**
     * Used by Android to rebuild instances from a Parcel. Java deserialization does not use it; it
     * restores the fields directly.
     */
    public static final Parcelable.Creator<LampSettingSnapModel> CREATOR = new Parcelable.Creator<LampSettingSnapModel>() {
        @Override
        public LampSettingSnapModel createFromParcel(Parcel source) {
            return new LampSettingSnapModel(source);
        }

        @Override
        public LampSettingSnapModel[] newArray(int size) {
            return new LampSettingSnapModel[size];
        }
    };

    /**
     * Identity fields. In the Parcel they come first, together with userDeivceName and roomName.
     */
    private String deviceCode;
    private String deviceModel;
    /**
     * The envlight group carries two enable flags, close and open, but only one operator and one
     * operator id. Every other group has a single flag.
     */
    private int envlightCloseEnable;
    private int envlightOpenEnable;
    private String envlightOperator;
    /**
     * Every operator id is a long and is written with writeLong directly after its operator
     * String. Reading it with readInt would misalign every field after it.
     */
    private long envlightOperatorId;
    private int hbOpenEnable;
    private String hbOpenOperator;
    private long hbOpenOperatorId;
    private int nbCloseEnable;
    private String nbCloseOperator;
    private long nbCloseOperatorId;
    private int sleepCloseEnable;
    private String sleepCloseOperator;
    private long sleepCloseOperatorId;
    private int upNightOpenEnable;
    private String upNightOperator;
    private long upNightOperatorId;
    private String userDeivceName;
    private String roomName;

    /**
     * Reads the four identity Strings first and then each group in turn: its flag or flags, its
     * operator name, then its operator id. userDeivceName and roomName are read third and fourth
     * here even though they are declared last, because writeToParcel writes them in that position.
     */
    protected LampSettingSnapModel(Parcel in) {
        deviceCode = in.readString();
        deviceModel = in.readString();
        userDeivceName = in.readString();
        roomName = in.readString();
        envlightCloseEnable = in.readInt();
        envlightOpenEnable = in.readInt();
        // When a group is added or changed, its int, String and long must go into the same slot
        // both here and in writeToParcel.
        envlightOperator = in.readString();
        envlightOperatorId = in.readLong();
        hbOpenEnable = in.readInt();
        hbOpenOperator = in.readString();
        hbOpenOperatorId = in.readLong();
        nbCloseEnable = in.readInt();
        nbCloseOperator = in.readString();
        nbCloseOperatorId = in.readLong();
        sleepCloseEnable = in.readInt();
        sleepCloseOperator = in.readString();
        sleepCloseOperatorId = in.readLong();
        upNightOpenEnable = in.readInt();
        upNightOperator = in.readString();
        upNightOperatorId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence must mirror the constructor's reads one for one: four Strings, then an int,
        // int, String, long for envlight, followed by int, String, long for each of the four
        // remaining groups.
        dest.writeString(deviceCode);
        dest.writeString(deviceModel);
        dest.writeString(userDeivceName);
        dest.writeString(roomName);
        dest.writeInt(envlightCloseEnable);
        dest.writeInt(envlightOpenEnable);
        // Operator names may be null; writeString records the null and readString restores it.
        dest.writeString(envlightOperator);
        dest.writeLong(envlightOperatorId);
        dest.writeInt(hbOpenEnable);
        dest.writeString(hbOpenOperator);
        dest.writeLong(hbOpenOperatorId);
        dest.writeInt(nbCloseEnable);
        dest.writeString(nbCloseOperator);
        dest.writeLong(nbCloseOperatorId);
        dest.writeInt(sleepCloseEnable);
        dest.writeString(sleepCloseOperator);
        dest.writeLong(sleepCloseOperatorId);
        dest.writeInt(upNightOpenEnable);
        dest.writeString(upNightOperator);
        dest.writeLong(upNightOperatorId);
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getEnvlightCloseEnable() {
        return envlightCloseEnable;
    }

    public int getEnvlightOpenEnable() {
        return envlightOpenEnable;
    }

    public int getHbOpenEnable() {
        return hbOpenEnable;
    }

    public int getNbCloseEnable() {
        return nbCloseEnable;
    }

    public int getSleepCloseEnable() {
        return sleepCloseEnable;
    }

    public int getUpNightOpenEnable() {
        return upNightOpenEnable;
    }

    public long getEnvlightOperatorId() {
        return envlightOperatorId;
    }

    public long getHbOpenOperatorId() {
        return hbOpenOperatorId;
    }

    public long getNbCloseOperatorId() {
        return nbCloseOperatorId;
    }

    public long getSleepCloseOperatorId() {
        return sleepCloseOperatorId;
    }

    public String getUpNightOperator() {
        return upNightOperator;
    }

    public String getEnvlightOperator() {
        return envlightOperator;
    }

    public String getHbOpenOperator() {
        return hbOpenOperator;
    }

    public String getNbCloseOperator() {
        return nbCloseOperator;
    }

    public String getSleepCloseOperator() {
        return sleepCloseOperator;
    }

    public long getUpNightOperatorId() {
        return upNightOperatorId;
    }

    /**
     * Java serialization matches fields by name, so renaming userDeivceName changes the serialized
     * form even though the Parcel form would be unaffected.
     */
    public String getUserDeivceName() {
        return userDeivceName;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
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

    public void setEnvlightOperator(String envlightOperator) {
        this.envlightOperator = envlightOperator;
    }

    public void setEnvlightOperatorId(long envlightOperatorId) {
        this.envlightOperatorId = envlightOperatorId;
    }

    public void setHbOpenEnable(int hbOpenEnable) {
        this.hbOpenEnable = hbOpenEnable;
    }

    public void setHbOpenOperator(String hbOpenOperator) {
        this.hbOpenOperator = hbOpenOperator;
    }

    public void setHbOpenOperatorId(long hbOpenOperatorId) {
        this.hbOpenOperatorId = hbOpenOperatorId;
    }

    public void setNbCloseEnable(int nbCloseEnable) {
        this.nbCloseEnable = nbCloseEnable;
    }

    public void setNbCloseOperator(String nbCloseOperator) {
        this.nbCloseOperator = nbCloseOperator;
    }

    public void setNbCloseOperatorId(long nbCloseOperatorId) {
        this.nbCloseOperatorId = nbCloseOperatorId;
    }

    public void setSleepCloseEnable(int sleepCloseEnable) {
        this.sleepCloseEnable = sleepCloseEnable;
    }

    public void setSleepCloseOperator(String sleepCloseOperator) {
        this.sleepCloseOperator = sleepCloseOperator;
    }

    public void setSleepCloseOperatorId(long sleepCloseOperatorId) {
        this.sleepCloseOperatorId = sleepCloseOperatorId;
    }

    public void setUpNightOpenEnable(int upNightOpenEnable) {
        this.upNightOpenEnable = upNightOpenEnable;
    }

    public void setUpNightOperator(String upNightOperator) {
        this.upNightOperator = upNightOperator;
    }

    public void setUpNightOperatorId(long upNightOperatorId) {
        this.upNightOperatorId = upNightOperatorId;
    }

    public void setUserDeivceName(String userDeivceName) {
        this.userDeivceName = userDeivceName;
    }

    /**
     * roomName is not tied to any group; in the Parcel it sits fourth, right after userDeivceName.
     */
    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
