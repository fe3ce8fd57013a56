/*
 * Holds one wallplug action of a scene, an action name and an on/off value, and passes it through
 * a Parcel, with CREATOR rebuilding instances and arrays.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneDeviceActionWallplugModel implements Parcelable {
    private String actionName;
    private int onOff;

    public SceneDeviceActionWallplugModel() {
    }

    /**
     * Reads the name and then the on/off int, the same order writeToParcel uses; the two methods
     * must change together or the values swap places.
     */
    protected SceneDeviceActionWallplugModel(Parcel in) {
        actionName = in.readString();
        onOff = in.readInt();
    }

    public static final Creator<SceneDeviceActionWallplugModel> CREATOR = new Creator<SceneDeviceActionWallplugModel>() {
        @Override
        public SceneDeviceActionWallplugModel createFromParcel(Parcel in) {
            return new SceneDeviceActionWallplugModel(in);
        }

        @Override
        public SceneDeviceActionWallplugModel[] newArray(int size) {
            return new SceneDeviceActionWallplugModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionName);
        dest.writeInt(onOff);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getOnOff() {
        return onOff;
    }

    public String getActionName() {
        return actionName;
    }


    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }
}
