/*
 * Holds the settings of one numbered key on a device: an enable flag, trigger type, lazyTime, key
 * option, an on/off value, a target scene id and name, and a target device code with its device
 * and room names. The Parcel constructor and writeToParcel carry all twelve fields in the same
 * fixed order, and CREATOR rebuilds instances for Android. clone makes a copy that can be changed
 * without touching the source.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomKeyModel implements Parcelable ,Cloneable{

    /**
     * Leaves the Strings null, the ints at 0 and sceneId at 0L until the setters fill them.
     */
    public CustomKeyModel() {
    }

    /**
     * Reads the twelve values in the order writeToParcel writes them. sceneId is the only long, so
     * its readLong must stay in seventh place to line up with the writeLong.
     */
    protected CustomKeyModel(Parcel in) {
        deviceCode = in.readString();
        functionKeyNum = in.readInt();
        enable = in.readInt();
        triggerType = in.readInt();
        lazyTime = in.readInt();
        keyOption = in.readInt();
        sceneId = in.readLong();
        sceneName = in.readString();
        actionDeviceCode = in.readString();
        actionDeviceName = in.readString();
        actionRoomName = in.readString();
        onOff = in.readInt();
    }

    /**
     * The order of these writes defines the parcel layout; the field declarations at the bottom of
     * the class do not. Moving the declarations is harmless, but reordering these writes without
     * the matching reads breaks unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeInt(functionKeyNum);
        dest.writeInt(enable);
        dest.writeInt(triggerType);
        dest.writeInt(lazyTime);
        dest.writeInt(keyOption);
        dest.writeLong(sceneId);
        dest.writeString(sceneName);
        dest.writeString(actionDeviceCode);
        dest.writeString(actionDeviceName);
        dest.writeString(actionRoomName);
        dest.writeInt(onOff);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds CREATOR by this exact public static final name when it unparcels a
     * CustomKeyModel.
     */
    public static final Creator<CustomKeyModel> CREATOR = new Creator<CustomKeyModel>() {
        @Override
        public CustomKeyModel createFromParcel(Parcel in) {
            return new CustomKeyModel(in);
        }

        @Override
        public CustomKeyModel[] newArray(int size) {
            return new CustomKeyModel[size];
        }
    };

    public String getDeviceCode() {
        return  this.deviceCode;
    }
    public String getActionDeviceCode() {
        return  this.actionDeviceCode;
    }

    public int getEnable() {
        return this.enable;
    }
    public int getFunctionKeyNum() {
        return this.functionKeyNum;
    }

    public int getKeyOption() {
       return this.keyOption;
    }

    public int getLazyTime() {
        return this.lazyTime;
    }

    public int getTriggerType() {
        return this.triggerType;
    }


    public long getSceneId() {
        return this.sceneId;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
    public void setActionDeviceCode(String actionDeviceCode) {
        this.actionDeviceCode = actionDeviceCode;
    }
    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setFunctionKeyNum(int functionKeyNum) {
        this.functionKeyNum = functionKeyNum;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public void setLazyTime(int lazyTime) {
        this.lazyTime = lazyTime;
    }


    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getActionDeviceName() {
        return actionDeviceName;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setActionDeviceName(String actionDeviceName) {
        this.actionDeviceName = actionDeviceName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getActionRoomName() {
        return actionRoomName;
    }

    public void setActionRoomName(String actionRoomName) {
        this.actionRoomName = actionRoomName;
    }

    /**
     * All fields are primitives or immutable Strings, which is why the field-by-field copy in
     * clone yields an independent object without any deeper copying.
     */
    private String deviceCode;
    private int functionKeyNum;
    private int enable;
    private int triggerType;
    private int lazyTime;
    private int keyOption;
    private long sceneId;
    private String sceneName;
    private String actionDeviceCode;
    private String actionDeviceName;
    private String actionRoomName;
    private int onOff;






    /**
     * super.clone copies every field value as it stands. Because this class implements Cloneable,
     * Object.clone does not throw CloneNotSupportedException here, so the catch branch is not
     * reached and the returned copy is non-null. The covariant return type spares callers a cast.
     */
    public CustomKeyModel clone()
    {
        CustomKeyModel o=null;
        try
        {
            o=(CustomKeyModel)super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            System.out.println(e.getMessage());
        }
        return o;
    }
}
