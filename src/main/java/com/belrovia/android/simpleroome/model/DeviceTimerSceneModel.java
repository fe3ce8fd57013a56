/*
 * Describes one scene attached to a device timer by its id, name and icon number, and is parceled
 * as an element of DeviceTimerSceneListModel's list. The protected Parcel constructor is the only
 * constructor. Instances therefore come from CREATOR or from code in this package or in
 * subclasses.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceTimerSceneModel implements Parcelable {

    private long sceneId;

    private String sceneName;

    private int iconNumber;

    /**
     * Reads a long, a String and an int in the same order writeToParcel writes them, so a change
     * on one side has to be made on the other.
     */
    protected DeviceTimerSceneModel(Parcel in) {
        sceneId = in.readLong();
        sceneName = in.readString();
        iconNumber = in.readInt();
    }

    public static final Creator<DeviceTimerSceneModel> CREATOR = new Creator<DeviceTimerSceneModel>() {
        @Override
        public DeviceTimerSceneModel createFromParcel(Parcel in) {
            return new DeviceTimerSceneModel(in);
        }

        @Override
        public DeviceTimerSceneModel[] newArray(int size) {
            return new DeviceTimerSceneModel[size];
        }
    };

    public long getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getIconNumber() {
        return iconNumber;
    }

    public void setIconNumber(int iconNumber) {
        this.iconNumber = iconNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sceneId);
        dest.writeString(sceneName);
        dest.writeInt(iconNumber);

    }
}
