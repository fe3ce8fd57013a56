/*
 * Parcelable holding a device's list of ClockModel entries together with its type and device code.
 * The list is written with writeTypedList and rebuilt through ClockModel.CREATOR, so each clock is
 * parcelled by its own writeToParcel. The int type comes first in the Parcel, then the device
 * code, then the list.
 */
package com.belrovia.android.simpleroome.model.control;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrovia.android.simpleroome.model.device.ClockModel;

import java.util.List;

/**
 * 起夜灯
 */
public class DeviceLightWakeupModel implements Parcelable {

    private int type;

    private String deviceCode;

    private List<ClockModel> clockModelList;

    public DeviceLightWakeupModel() {

    }

    protected DeviceLightWakeupModel(Parcel in) {
        type = in.readInt();
        deviceCode = in.readString();
        // Reads type before deviceCode, matching writeToParcel. createTypedArrayList returns a new
        // ArrayList, or null if a null list was written.
        clockModelList = in.createTypedArrayList(ClockModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(deviceCode);
        // This single-argument writeTypedList passes flags 0 to each ClockModel rather than the
        // flags given to this method.
        dest.writeTypedList(clockModelList);
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this model's clocks.
     */
    public List<ClockModel> getClockModelList() {
        return clockModelList;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setClockModelList(List<ClockModel> clockModelList) {
        this.clockModelList = clockModelList;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static final Creator<DeviceLightWakeupModel> CREATOR = new Creator<DeviceLightWakeupModel>() {
        @Override
        public DeviceLightWakeupModel createFromParcel(Parcel in) {
            return new DeviceLightWakeupModel(in);
        }

        @Override
        public DeviceLightWakeupModel[] newArray(int size) {
            return new DeviceLightWakeupModel[size];
        }
    };
}
