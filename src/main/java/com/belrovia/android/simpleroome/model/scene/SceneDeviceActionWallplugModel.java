/*
 * Has the same shape as the switch action: a wall plug action's display name and on/off int. Both
 * go into a Parcel as string then int and are read back in that order. SceneDeviceModel holds an
 * array of these alongside its lamp and switch action arrays.
 */
package com.belrovia.android.simpleroome.model.scene;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneDeviceActionWallplugModel implements Parcelable {
    /**
     * actionName : 开
     * onOff : 1
     */

    private String actionName;
    private int onOff;


    public SceneDeviceActionWallplugModel() {
    }

    protected SceneDeviceActionWallplugModel(Parcel in) {
        actionName = in.readString();
        onOff = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionName);
        dest.writeInt(onOff);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.createTypedArray uses createFromParcel to build each element and newArray to size the
     * array it fills.
     */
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
