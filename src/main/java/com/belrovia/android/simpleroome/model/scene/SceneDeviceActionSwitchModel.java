/*
 * Describes one action a switch can take in a scene, reduced to a display name and an on/off int.
 * It goes through a Parcel as the string followed by the int, and the protected constructor reads
 * them back in that order. SceneDeviceModel carries arrays of these.
 */
package com.belrovia.android.simpleroome.model.scene;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneDeviceActionSwitchModel implements Parcelable {
    /**
     * actionName : 开
     * onOff : 1
     */

    private String actionName;
    private int onOff;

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

    public SceneDeviceActionSwitchModel() {
    }

    /**
     * The string must be read before the int because writeToParcel writes them in that order.
     */
    protected SceneDeviceActionSwitchModel(Parcel in) {
        this.actionName = in.readString();
        this.onOff = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actionName);
        dest.writeInt(this.onOff);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SceneDeviceActionSwitchModel> CREATOR = new Parcelable.Creator<SceneDeviceActionSwitchModel>() {
        @Override
        public SceneDeviceActionSwitchModel createFromParcel(Parcel source) {
            return new SceneDeviceActionSwitchModel(source);
        }

        @Override
        public SceneDeviceActionSwitchModel[] newArray(int size) {
            return new SceneDeviceActionSwitchModel[size];
        }
    };
}
