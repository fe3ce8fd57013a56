/*
 * Bundles a home's id and name with an array of DeviceModel objects for parceling. writeToParcel
 * writes homeId, homeName and then the array through writeTypedArray. The protected constructor
 * reads them back in that order using DeviceModel.CREATOR, so a null array comes back as null.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrovia.android.simpleroome.model.device.DeviceModel;

public class HomeDeviceModel implements Parcelable {

    private long homeId;

    private String homeName;

    private DeviceModel[] roomDeviceStatusDTOs;

    /**
     * The only constructor, and protected, so instances are built from a Parcel by CREATOR or by
     * code in this package or in subclasses.
     */
    protected HomeDeviceModel(Parcel in) {
        homeId = in.readLong();
        homeName = in.readString();
        roomDeviceStatusDTOs = in.createTypedArray(DeviceModel.CREATOR);
    }

    public static final Creator<HomeDeviceModel> CREATOR = new Creator<HomeDeviceModel>() {
        @Override
        public HomeDeviceModel createFromParcel(Parcel in) {
            return new HomeDeviceModel(in);
        }

        @Override
        public HomeDeviceModel[] newArray(int size) {
            return new HomeDeviceModel[size];
        }
    };

    /**
     * Returns the stored array, not a copy.
     */
    public DeviceModel[] getRoomDeviceStatusDTOs() {
        return roomDeviceStatusDTOs;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setRoomDeviceStatusDTOs(DeviceModel[] roomDeviceStatusDTOs) {
        this.roomDeviceStatusDTOs = roomDeviceStatusDTOs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(homeId);
        dest.writeString(homeName);
        dest.writeTypedArray(roomDeviceStatusDTOs, flags);
    }
}
