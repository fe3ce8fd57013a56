/*
 * Describes one scene of a home: its ids, enable flag, display index, name, trigger type and icon
 * number, a timer trigger object, the devices it drives and a list of device timer entries. It is
 * Parcelable, so a whole scene can be passed in one parcel, with the nested SceneDeviceModel and
 * DeviceTimerFullBackModel arrays and the TriggerTimerModel written inside it.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneModel implements Parcelable {
    private  long homeId;
    private  long sceneId;
    private  int enable;
    private  int dispIndex;
    private  String sceneName;
    private  int triggerType;
    private  int iconNumber;
    private TriggerTimerModel triggerTimerDTO;
    private  SceneDeviceModel[] sceneDeviceList;
    private  DeviceTimerFullBackModel[] deviceTimerFullBackList;

    /**
     * Leaves every field at its default: ids and ints are 0, and strings, the trigger and the
     * arrays are null.
     */
    public SceneModel() {
    }

    /**
     * Mirrors writeToParcel field by field. The trigger is read with TriggerTimerModel's class
     * loader so that the class named in the parcel can be resolved, and a trigger written as null
     * comes back as null.
     */
    protected SceneModel(Parcel in) {
        homeId = in.readLong();
        sceneId = in.readLong();
        enable = in.readInt();
        dispIndex = in.readInt();
        sceneName = in.readString();
        triggerType = in.readInt();
        iconNumber = in.readInt();
        triggerTimerDTO = in.readParcelable(TriggerTimerModel.class.getClassLoader());
        sceneDeviceList = in.createTypedArray(SceneDeviceModel.CREATOR);
        deviceTimerFullBackList = in.createTypedArray(DeviceTimerFullBackModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(homeId);
        dest.writeLong(sceneId);
        dest.writeInt(enable);
        dest.writeInt(dispIndex);
        dest.writeString(sceneName);
        dest.writeInt(triggerType);
        dest.writeInt(iconNumber);
        // writeParcelable records the object's class name ahead of its contents, unlike the typed
        // arrays below, which depend on the CREATOR supplied when reading.
        dest.writeParcelable(triggerTimerDTO, flags);
        dest.writeTypedArray(sceneDeviceList, flags);
        dest.writeTypedArray(deviceTimerFullBackList, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SceneModel> CREATOR = new Creator<SceneModel>() {
        @Override
        public SceneModel createFromParcel(Parcel in) {
            return new SceneModel(in);
        }

        @Override
        public SceneModel[] newArray(int size) {
            return new SceneModel[size];
        }
    };

    public int getEnable() {
        return enable;
    }

    public int getDispIndex() {
        return dispIndex;
    }

    public int getIconNumber() {
        return iconNumber;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public long getSceneId() {
        return sceneId;
    }

    /**
     * Returns the stored array itself, which may be null after unparcelling if null was written.
     */
    public SceneDeviceModel[] getSceneDeviceList() {
        return sceneDeviceList;
    }

    public String getSceneName() {
        return sceneName;
    }

    public TriggerTimerModel getTriggerTimerDTO() {
        return triggerTimerDTO;
    }

    public void setDispIndex(int dispIndex) {
        this.dispIndex = dispIndex;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setIconNumber(int iconNumber) {
        this.iconNumber = iconNumber;
    }

    public void setSceneDeviceList(SceneDeviceModel[] sceneDeviceList) {
        this.sceneDeviceList = sceneDeviceList;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setTriggerTimerDTO(TriggerTimerModel triggerTimerDTO) {
        this.triggerTimerDTO = triggerTimerDTO;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public DeviceTimerFullBackModel[] getDeviceTimerFullBackList() {
        return deviceTimerFullBackList;
    }

    public void setDeviceTimerFullBackList(DeviceTimerFullBackModel[] deviceTimerFullBackList) {
        this.deviceTimerFullBackList = deviceTimerFullBackList;
    }
}
