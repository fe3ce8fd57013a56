/*
 * Describes one key of a switch: the lamp or scene it controls, its key option, on/off status,
 * overtime-off settings and on/off steerer levels. It is carried between Android components as a
 * Parcelable and copied with clone. The parcel constructor and writeToParcel handle eleven fields
 * in the same order, with ctrRoomId as a long and the two names as strings, so a new field must go
 * at the same position in both. getBleKeyOption turns the stored key option into a small index.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchKeyModel implements Parcelable, Cloneable  {

    public int getSteererLevelOn() {
        return steererLevelOn;
    }

    public void setSteererLevelOn(int steererLevelOn) {
        this.steererLevelOn = steererLevelOn;
    }

    public int getSteererLevelOff() {
        return steererLevelOff;
    }

    public void setSteererLevelOff(int steererLevelOff) {
        this.steererLevelOff = steererLevelOff;
    }

    /**
     * Leaves both name strings null. writeString records a null and readString returns it as null,
     * so unset names survive parceling as null.
     */
    public SwitchKeyModel() {
    }

    /**
     * Must mirror writeToParcel exactly. The long read for ctrRoomId sits between int reads, so
     * reading it as an int would misalign every later field.
     */
    protected SwitchKeyModel(Parcel parcel) {
        this.ctrLampName = parcel.readString();
        this.ctrlLampIcon = parcel.readInt();
        this.keyOption = parcel.readInt();
        this.onOffStatus = parcel.readInt();
        this.ctrRoomId = parcel.readLong();
        this.ctrRoomName = parcel.readString();
        this.ctrlRoomNum = parcel.readInt();
        this.overtimeOffTime = parcel.readInt();
        this.overtimeOffEnable = parcel.readInt();
        this.steererLevelOn = parcel.readInt();
        this.steererLevelOff = parcel.readInt();
    }

    /**
     * Parcelable factory. SwitchModel also passes it to createTypedArray to rebuild its key array.
     */
    public static final Creator<SwitchKeyModel> CREATOR = new Creator<SwitchKeyModel>() {
        @Override
        public SwitchKeyModel createFromParcel(Parcel in) {
            return new SwitchKeyModel(in);
        }

        @Override
        public SwitchKeyModel[] newArray(int size) {
            return new SwitchKeyModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ctrLampName);
        dest.writeInt(this.ctrlLampIcon);
        dest.writeInt(this.keyOption);
        dest.writeInt(this.onOffStatus);
        dest.writeLong(this.ctrRoomId);
        dest.writeString(this.ctrRoomName);
        dest.writeInt(this.ctrlRoomNum);
        dest.writeInt(this.overtimeOffTime);
        dest.writeInt(this.overtimeOffEnable);
        dest.writeInt(this.steererLevelOn);
        dest.writeInt(this.steererLevelOff);
    }

    public int getCtrlLampIcon() {
        return ctrlLampIcon;
    }

    public int getKeyOption() {
        return keyOption;
    }

    /**
     * Only the single-bit values 0x02, 0x04 and 0x08 map to 1, 2 and 3. Every other stored value,
     * including 0x01 and combined values such as 0x06, matches no case and returns 0.
     */
    public int getBleKeyOption() {
        int realKeyOptionValue = 0x00;
        switch (this.keyOption) {
            case 0x02:
                realKeyOptionValue = 0x01;
                break;
            case 0x04:
                realKeyOptionValue = 0x02;
                break;
            case 0x08:
                realKeyOptionValue = 0x03;
                break;
        }
        return realKeyOptionValue;
    }

    public String getCtrLampName() {
        return ctrLampName;
    }

    public int getOnOffStatus() {
        return onOffStatus;
    }

    public void setOnOffStatus(int onOffStatus) {
        this.onOffStatus = onOffStatus;
    }

    public void setCtrLampName(String ctrLampName) {
        this.ctrLampName = ctrLampName;
    }

    public void setCtrlLampIcon(int ctrlLampIcon) {
        this.ctrlLampIcon = ctrlLampIcon;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public long getCtrRoomId() {
        return ctrRoomId;
    }

    public String getCtrRoomName() {
        return ctrRoomName;
    }

    public void setCtrRoomId(long ctrRoomId) {
        this.ctrRoomId = ctrRoomId;
    }

    public void setCtrRoomName(String ctrRoomName) {
        this.ctrRoomName = ctrRoomName;
    }

    public int getCtrlRoomNum() {
        return ctrlRoomNum;
    }

    public void setCtrlRoomNum(int ctrlRoomNum) {
        this.ctrlRoomNum = ctrlRoomNum;
    }

    public int getOvertimeOffEnable() {
        return overtimeOffEnable;
    }

    public void setOvertimeOffEnable(int overtimeOffEnable) {
        this.overtimeOffEnable = overtimeOffEnable;
    }

    public int getOvertimeOffTime() {
        return overtimeOffTime;
    }

    public void setOvertimeOffTime(int overtimeOffTime) {
        this.overtimeOffTime = overtimeOffTime;
    }

    private int ctrlLampIcon;
    private int keyOption;//按键选项 modbus
    private String ctrLampName;
    private int onOffStatus;//0关闭1开灯
    private long ctrRoomId;//所控灯或场景的id
    private String ctrRoomName;//所控灯或场景的名称
    private int ctrlRoomNum;//所控灯或场景的编号
    private int overtimeOffTime;//开关的超时时间
    private int overtimeOffEnable;//开关的超时时间是否启用

    /**
     * Object.clone copies every field value. The two String references end up shared, but strings
     * are immutable, so the copies do not affect each other.
     */
    @Override
    public SwitchKeyModel clone() {
        SwitchKeyModel switchKeyModel = null;
        try{
            // Because the class implements Cloneable, super.clone does not throw here. The catch
            // only prints the message, which would leave null to be returned.
            switchKeyModel = (SwitchKeyModel) super.clone();
        }catch (CloneNotSupportedException e) {
            System.out.println(e.getMessage());
        }
        return switchKeyModel;
    }

    /**
     * Declared apart from the other fields, but still parceled last in both directions and copied
     * by clone like the rest.
     */
    private int steererLevelOn;
    private int steererLevelOff;
}
