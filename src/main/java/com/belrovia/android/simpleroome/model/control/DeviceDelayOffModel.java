/*
 * Parcelable state for a device key with a delayed turn-off: device code, keyOption, on/off state,
 * a delay enable flag, delay seconds, original key type, type and icon. getBleKeyOption converts
 * keyOption into a small index, mapping 1, 2 and 4 to 0, 1 and 2. The Parcel order differs from
 * the field declaration order, but writeToParcel and the Parcel constructor agree on it.
 */
package com.belrovia.android.simpleroome.model.control;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceDelayOffModel implements Parcelable {

    private String deviceCode;
    private int keyOption;
    private int onOff;
    private int oriKeyType;
    private int type;
    private int icon;
    private int delayEnable;
    private int delaySeconds;


    /**
     * All ints start at 0 and deviceCode starts null. In this state getBleKeyOption returns 0,
     * through its default branch.
     */
    public DeviceDelayOffModel() {

    }


    /**
     * The order is deviceCode, keyOption, onOff, delayEnable, delaySeconds, oriKeyType, type,
     * icon, which is not the declaration order. It must stay identical to writeToParcel, or the
     * untagged ints land in the wrong fields.
     */
    protected DeviceDelayOffModel(Parcel in) {
        deviceCode = in.readString();
        keyOption = in.readInt();
        onOff = in.readInt();
        delayEnable = in.readInt();
        delaySeconds = in.readInt();
        oriKeyType = in.readInt();
        type = in.readInt();
        icon = in.readInt();
    }

    public int getDelayEnable() {
        return delayEnable;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public void setDelayEnable(int delayEnable) {
        this.delayEnable = delayEnable;
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public int getKeyOption() {
        return keyOption;
    }

    /**
     * Maps keyOption to the bit position of a single-bit value: 1 gives 0, 2 gives 1, 4 gives 2.
     * Any other value, such as 0, 3, or a combined value like 6, falls to default and also gives
     * 0. The result therefore cannot tell an unmatched keyOption apart from key 1.
     */
    public int getBleKeyOption() {
        int bleOption = 0;
        switch (keyOption) {
            case 1:
                bleOption = 0;
                break;
            case 2:
                bleOption = 1;
                break;
            case 4:
                bleOption = 2;
                break;
            default:
                bleOption = 0;
                break;
        }
        return bleOption;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getOriKeyType() {
        return oriKeyType;
    }

    public void setOriKeyType(int oriKeyType) {
        this.oriKeyType = oriKeyType;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Writes in the same custom order the Parcel constructor reads, with delayEnable and
     * delaySeconds right after onOff.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeInt(keyOption);
        dest.writeInt(onOff);
        dest.writeInt(delayEnable);
        dest.writeInt(delaySeconds);
        dest.writeInt(oriKeyType);
        dest.writeInt(type);
        dest.writeInt(icon);
    }


    public static final Creator<DeviceDelayOffModel> CREATOR = new Creator<DeviceDelayOffModel>() {
        @Override
        public DeviceDelayOffModel createFromParcel(Parcel in) {
            return new DeviceDelayOffModel(in);
        }

        @Override
        public DeviceDelayOffModel[] newArray(int size) {
            return new DeviceDelayOffModel[size];
        }
    };
}
