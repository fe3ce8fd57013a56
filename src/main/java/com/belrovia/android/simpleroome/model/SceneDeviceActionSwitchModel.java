/*
 * Holds one switch action of a scene, an action name and an on/off value, and passes it through a
 * Parcel, with CREATOR rebuilding instances and arrays.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneDeviceActionSwitchModel implements Parcelable {
    private String actionName;
    private int onOff;

    public SceneDeviceActionSwitchModel() {
    }

    /**
     * Reads the name and then the on/off int, the same order writeToParcel uses; the two methods
     * must change together or the values swap places.
     */
    protected SceneDeviceActionSwitchModel(Parcel in) {
        actionName = in.readString();
        onOff = in.readInt();
    }

    public static final Creator<SceneDeviceActionSwitchModel> CREATOR = new Creator<SceneDeviceActionSwitchModel>() {
        @Override
        public SceneDeviceActionSwitchModel createFromParcel(Parcel in) {
            return new SceneDeviceActionSwitchModel(in);
        }

        @Override
        public SceneDeviceActionSwitchModel[] newArray(int size) {
            return new SceneDeviceActionSwitchModel[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionName);
        dest.writeInt(onOff);
    }
}
