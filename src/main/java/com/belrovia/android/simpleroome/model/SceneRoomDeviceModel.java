/*
 * Groups one room's id and name with an array of SceneDeviceModel entries and carries them across
 * Android Parcels. writeToParcel emits the device array, then the id, then the name, and the
 * Parcel constructor reads them back in that same order, so any field change must touch both
 * methods.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneRoomDeviceModel implements Parcelable {


    private long roomId;
    private String roomName;
    private SceneDeviceModel[] sceneDeviceDTOs;

    /**
     * Leaves roomId at 0 and both references null until the setters fill them.
     */
    public SceneRoomDeviceModel() {
    }


    public static final Creator<SceneRoomDeviceModel> CREATOR = new Creator<SceneRoomDeviceModel>() {
        @Override
        public SceneRoomDeviceModel createFromParcel(Parcel in) {
            return new SceneRoomDeviceModel(in);
        }

        @Override
        public SceneRoomDeviceModel[] newArray(int size) {
            return new SceneRoomDeviceModel[size];
        }
    };

    protected SceneRoomDeviceModel(Parcel in) {
        // Each element is rebuilt through SceneDeviceModel.CREATOR, and a null array written by
        // writeTypedArray comes back as null.
        sceneDeviceDTOs = in.createTypedArray(SceneDeviceModel.CREATOR);
        roomId = in.readLong();
        roomName = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(sceneDeviceDTOs, flags);
        dest.writeLong(roomId);
        dest.writeString(roomName);
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public SceneDeviceModel[] getSceneDeviceDTOs() {
        return sceneDeviceDTOs;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSceneDeviceDTOs(SceneDeviceModel[] sceneDeviceDTOs) {
        this.sceneDeviceDTOs = sceneDeviceDTOs;
    }
}
