/*
 * Represents a scene with its identifiers, display settings, trigger data, the devices it drives
 * and a list of device timer records. writeToParcel writes the scalar fields first and then four
 * nested values: the timer trigger, the device array, the master trigger and the timer record
 * array. The protected constructor reads everything back in exactly that order, and each nested
 * type supplies its own writeToParcel and CREATOR. Each SceneDeviceModel in the device array
 * carries its own action arrays, so a single scene parcel holds the whole tree.
 */
package com.belrovia.android.simpleroome.model.scene;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrovia.android.simpleroome.model.DeviceTimerFullBackModel;

public class SceneModel implements Parcelable {

    /**
     * sceneId : 1
     * sceneName : 红外线001
     * triggerType : 4
     * enable : 0
     * dispIndex : 0
     * iconNumber : 3
     * triggerTimerDTO : {"minute":30,"hour":14,"day":3,"year":2018,"month":2}
     * sceneDeviceList : [{"deviceCode":"BDC467010001","keyOption":1,"userDeviceName":"彩灯","userIconNum":1,"roomId":1,"sceneLampActionDTOs":[{"actionName":"开","onOff":1,"bright":100,"colorR":255,"colorG":100,"colorB":70},{"actionName":"关","onOff":0,"bright":50,"colorR":200,"colorG":160,"colorB":50}]}]
     */

    private long homeId;
    private long sceneId;
    private String sceneName;
    private int triggerType;
    private int enable;
    private int dispIndex;
    private int iconNumber;
    /**
     * The timer trigger is written with writeParcelable, which records the class name so the
     * reader can rebuild it through the given class loader. It may be null.
     */
    private TriggerTimerModel triggerTimerDTO;
    private SceneDeviceModel[] sceneDeviceList;
    private DeviceTimerFullBackModel []deviceTimerFullBackList;//设备定时全情景推送数据

    private MasterTriggerDeviceModel masterTriggerDeviceDto;
    private long addTime;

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
     * Returns the array held by this scene, not a copy.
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

    /**
     * The empty constructor leaves ids and ints at 0 and all references null. writeToParcel still
     * works on such an object because the string, Parcelable and typed-array writes all accept
     * null.
     */
    public SceneModel() {
    }

    /**
     * Reads in write order: homeId, sceneId, enable, dispIndex, name, triggerType, iconNumber and
     * addTime, then the four nested values. The class loaders let readParcelable locate each
     * nested class's CREATOR.
     */
    protected SceneModel(Parcel in) {
        this.homeId = in.readLong();
        this.sceneId = in.readLong();
        this.enable = in.readInt();
        this.dispIndex = in.readInt();
        this.sceneName = in.readString();
        this.triggerType = in.readInt();
        this.iconNumber = in.readInt();
        this.addTime = in.readLong();
        // This is null when a null timer trigger was written.
        this.triggerTimerDTO = in.readParcelable(TriggerTimerModel.class.getClassLoader());
        this.sceneDeviceList = in.createTypedArray(SceneDeviceModel.CREATOR);
        this.masterTriggerDeviceDto = in.readParcelable(MasterTriggerDeviceModel.class.getClassLoader());
        this.deviceTimerFullBackList = in.createTypedArray(DeviceTimerFullBackModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.homeId);
        dest.writeLong(this.sceneId);
        dest.writeInt(this.enable);
        dest.writeInt(this.dispIndex);
        dest.writeString(this.sceneName);
        dest.writeInt(this.triggerType);
        dest.writeInt(this.iconNumber);
        dest.writeLong(this.addTime);
        // flags is passed on so nested objects are written under the same conditions as this
        // scene.
        dest.writeParcelable(this.triggerTimerDTO, flags);
        dest.writeTypedArray(this.sceneDeviceList, flags);
        dest.writeParcelable(this.masterTriggerDeviceDto, flags);
        dest.writeTypedArray(this.deviceTimerFullBackList, flags);
    }

    public static final Creator<SceneModel> CREATOR = new Creator<SceneModel>() {
        @Override
        public SceneModel createFromParcel(Parcel source) {
            return new SceneModel(source);
        }

        @Override
        public SceneModel[] newArray(int size) {
            return new SceneModel[size];
        }
    };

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

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public MasterTriggerDeviceModel getMasterTriggerDeviceDto() {
        return masterTriggerDeviceDto;
    }

    public void setMasterTriggerDeviceDto(MasterTriggerDeviceModel masterTriggerDeviceDto) {
        this.masterTriggerDeviceDto = masterTriggerDeviceDto;
    }
}
