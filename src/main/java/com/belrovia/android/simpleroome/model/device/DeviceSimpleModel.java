/*
 * Carries five device fields (code, type, model, keyOption and room id) as a Parcelable. Setters
 * fill the fields, and a positional parcel layout passes them between Android components.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceSimpleModel implements Parcelable {

    private String deviceModel;
    private String deviceCode;
    private String deviceType;
    private int keyOption;
    private long roomId;

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one; fields
     * start null or 0.
     */
    public DeviceSimpleModel() {
    }

    /**
     * Reads deviceCode, deviceType, deviceModel, keyOption and roomId in that order. This differs
     * from the field declaration order and must match writeToParcel exactly.
     */
    protected DeviceSimpleModel(Parcel in) {
        this.deviceCode = in.readString();
        this.deviceType = in.readString();
        this.deviceModel = in.readString();
        this.keyOption = in.readInt();
        this.roomId = in.readLong();
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getKeyOption() {
        return keyOption;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceSimpleModel> CREATOR = new Creator<DeviceSimpleModel>() {
        @Override
        public DeviceSimpleModel createFromParcel(Parcel in) {
            return new DeviceSimpleModel(in);
        }

        @Override
        public DeviceSimpleModel[] newArray(int size) {
            return new DeviceSimpleModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the layout the Parcel constructor reads. Changing one list without the
        // other puts values in the wrong fields, for example deviceModel's value ending up in
        // deviceType.
        dest.writeString(this.deviceCode);
        dest.writeString(this.deviceType);
        dest.writeString(this.deviceModel);
        dest.writeInt(this.keyOption);
        dest.writeLong(this.roomId);
    }
}
