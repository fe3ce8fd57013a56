/*
 * Groups scene devices under one room: the room's id and name and the array of SceneDeviceModel
 * entries in it. Unlike the other models here, it parcels the device array first and then the id
 * and name. The protected constructor reads in that same order.
 */
package com.belrovia.android.simpleroome.model.scene;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneRoomDeviceModel implements Parcelable {

    /**
     * roomId : 19
     * roomName : 厨房
     * sceneDeviceDTOs : [{"deviceCode":"BDC467010011","keyOption":1,"userDeviceName":"大灯","userIconNum":1,"roomId":11,"sceneLampActionDTOs":[{"actionName":"开","onOff":1,"bright":80,"colorR":255,"colorG":200,"colorB":140},{"actionName":"关","onOff":0,"bright":40,"colorR":230,"colorG":150,"colorB":30}]}]
     */

    private long roomId;
    private String roomName;
    /**
     * This array may be null; writeTypedArray and createTypedArray pass a null array through as
     * null.
     */
    private SceneDeviceModel[] sceneDeviceDTOs;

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

    public SceneRoomDeviceModel() {
    }

    protected SceneRoomDeviceModel(Parcel in) {
        // The array is read first to match writeToParcel. Moving the read or the write on only one
        // side would put every later read out of step with the bytes written.
        this.sceneDeviceDTOs = in.createTypedArray(SceneDeviceModel.CREATOR);
        this.roomId = in.readLong();
        this.roomName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(this.sceneDeviceDTOs, flags);
        dest.writeLong(this.roomId);
        dest.writeString(this.roomName);
    }

    public static final Parcelable.Creator<SceneRoomDeviceModel> CREATOR = new Parcelable.Creator<SceneRoomDeviceModel>() {
        @Override
        public SceneRoomDeviceModel createFromParcel(Parcel source) {
            return new SceneRoomDeviceModel(source);
        }

        @Override
        public SceneRoomDeviceModel[] newArray(int size) {
            return new SceneRoomDeviceModel[size];
        }
    };
}
