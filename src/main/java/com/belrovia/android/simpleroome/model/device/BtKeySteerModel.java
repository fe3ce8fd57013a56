/*
 * Holds a device code and four int settings, keyOption, steererAdjustType, steererLevelOn and
 * steererLevelOff, and moves them through an Android Parcel in that order, string first. The only
 * constructor takes a Parcel, so instances come from CREATOR or from code in the package or a
 * subclass calling it, and then change through setters. getBleKeyOption derives a small index from
 * keyOption without changing the stored value.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class BtKeySteerModel implements Parcelable {
    private String deviceCode;
    private int keyOption;
    private int steererAdjustType;
    private int steererLevelOn;
    private int steererLevelOff;

    protected BtKeySteerModel(Parcel in) {
        this.deviceCode = in.readString();
        this.keyOption = in.readInt();
        this.steererAdjustType = in.readInt();
        this.steererLevelOn = in.readInt();
        this.steererLevelOff = in.readInt();
    }

    public int getKeyOption() {
        return keyOption;
    }

    public int getSteererAdjustType() {
        return steererAdjustType;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public void setSteererAdjustType(int steererAdjustType) {
        this.steererAdjustType = steererAdjustType;
    }

    public int getSteererLevelOff() {
        return steererLevelOff;
    }

    public int getSteererLevelOn() {
        return steererLevelOn;
    }

    public void setSteererLevelOff(int steererLevelOff) {
        this.steererLevelOff = steererLevelOff;
    }

    public void setSteererLevelOn(int steererLevelOn) {
        this.steererLevelOn = steererLevelOn;
    }

    // Maps the key option flag to the index used over BLE; unknown options map to 0.
    public int getBleKeyOption() {
        int option = 0;
        // Only the exact values 2, 4 and 8 match, giving 1, 2 and 3. A keyOption of 6 or 1 falls
        // to default and returns 0, the same as an unset field.
        switch (keyOption) {
            case 2:
                option = 1;
                break;
            case 4:
                option = 2;
                break;
            case 8:
                option = 3;
                break;
            default:
        }
        return option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order the Parcel constructor reads: one string, then four ints.
        dest.writeString(this.deviceCode);
        dest.writeInt(this.keyOption);
        dest.writeInt(this.steererAdjustType);
        dest.writeInt(this.steererLevelOn);
        dest.writeInt(this.steererLevelOff);
    }

    /**
     * Public static CREATOR is what Android looks up to rebuild this type from a Parcel.
     */
    public static final Parcelable.Creator<BtKeySteerModel> CREATOR = new Parcelable.Creator<BtKeySteerModel>() {
        @Override
        public BtKeySteerModel createFromParcel(Parcel source) {
            return new BtKeySteerModel(source);
        }

        @Override
        public BtKeySteerModel[] newArray(int size) {
            return new BtKeySteerModel[size];
        }
    };
}
