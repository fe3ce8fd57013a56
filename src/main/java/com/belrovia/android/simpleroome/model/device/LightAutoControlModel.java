/*
 * Holds one device's light-triggered automatic lamp on/off settings together with illuminance
 * readings, and carries them between Android components as a Parcelable. Callers fill the object
 * through setters after the no-arg constructor, and read it back through getters. writeToParcel
 * writes every field in a fixed sequence, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence. Each of the two lamp control-key masks can also
 * be read or set as binary text, and two pairs of accessors share one underlying field each.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *  光感自动开启/关闭 设备数据实体类
 */

public class LightAutoControlModel implements Parcelable{
    /**
     * deviceCode and deviceModel are the only String fields; writeString and readString carry a
     * null value through unchanged.
     */
    private String deviceCode;
    private int envlightOpenLampEnable;
    private int envlightCloseLampEnable;
    private int autoSetOpenEnvlightEnable;
    private int handOpenEnvlightLevel;
    private int autoSetCloseEnvlightEnable;
    private int handCloseEnvlightLevel;
    /**
     * Control-key bit masks; the Str accessors below render the open and close masks as binary
     * text, most significant bit first.
     */
    private int envlightOpenLampCtrlKeys;
    private int envlightCloseLampCtrlKeys;
    private int btEnvlightCtrlKeys;
    private int handOpenEnvlightLevelCurEnvlight;
    private int handCloseEnvlightLevelCurEnvlight;
    //setting mode options
    private int repeatOptions;   //共用模式设置 repeat options=1:repeat options=0:non-repeat
    private int hour;
    private String deviceModel;
    private int inCurRoom;  //盒子是否在当前房间 1:在 0：不在 盒子模块才有这个字段
    private int light; //单个盒子照度(lux);盒子模块没有这个字段，亮灯模块才有该字段
    private int dayMax;//单个盒子范围内阳光照度最大值
    private int dayMin;// 单个盒子范围内阳光照度最小值
    private int lightStd;//单个盒子范围内的照度均值
    private int envBright;//下等盒子当前照度
    private List<SwitchKeyThresholdModel> switchKeyThresholds;//所有按键阈值
    /**
     * Leaves every int at 0 and both Strings and switchKeyThresholds at null until setters fill
     * them.
     */
    public LightAutoControlModel() {
    }

    public int getAutoSetCloseEnvlightEnable() {
        return autoSetCloseEnvlightEnable;
    }

    public int getAutoSetOpenEnvlightEnable() {
        return autoSetOpenEnvlightEnable;
    }

    public int getEnvlightCloseLampEnable() {
        return envlightCloseLampEnable;
    }

    public int getEnvlightOpenLampEnable() {
        return envlightOpenLampEnable;
    }

    public int getHandCloseEnvlightLevel() {
        return handCloseEnvlightLevel;
    }

    public int getHandOpenEnvlightLevel() {
        return handOpenEnvlightLevel;
    }

    public void setAutoSetCloseEnvlightEnable(int autoSetCloseEnvlightEnable) {
        this.autoSetCloseEnvlightEnable = autoSetCloseEnvlightEnable;
    }

    public void setAutoSetOpenEnvlightEnable(int autoSetOpenEnvlightEnable) {
        this.autoSetOpenEnvlightEnable = autoSetOpenEnvlightEnable;
    }

    public void setEnvlightCloseLampEnable(int envlightCloseLampEnable) {
        this.envlightCloseLampEnable = envlightCloseLampEnable;
    }

    public void setEnvlightOpenLampEnable(int envlightOpenLampEnable) {
        this.envlightOpenLampEnable = envlightOpenLampEnable;
    }

    public void setHandCloseEnvlightLevel(int handCloseEnvlightLevel) {
        this.handCloseEnvlightLevel = handCloseEnvlightLevel;
    }

    public void setHandOpenEnvlightLevel(int handOpenEnvlightLevel) {
        this.handOpenEnvlightLevel = handOpenEnvlightLevel;
    }



    /**
     * Reads the same field as getHandCloseEnvlightLevelCurEnvlight, so a value stored through
     * either close-side setter is seen by both getters.
     */
    public int getCurCloseEnvlight() {
        return handCloseEnvlightLevelCurEnvlight;
    }

    /**
     * Reads the same field as getHandOpenEnvlightLevelCurEnvlight; setCurOpenEnvlight and
     * setHandOpenEnvlightLevelCurEnvlight likewise write that one field.
     */
    public int getCurOpenEnvlight() {
        return handOpenEnvlightLevelCurEnvlight;
    }

    public void setCurCloseEnvlight(int handCloseEnvlightLevelCurEnvlight) {
        this.handCloseEnvlightLevelCurEnvlight = handCloseEnvlightLevelCurEnvlight;
    }

    public void setCurOpenEnvlight(int handOpenEnvlightLevelCurEnvlight) {
        this.handOpenEnvlightLevelCurEnvlight = handOpenEnvlightLevelCurEnvlight;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getEnvlightOpenLampCtrlKeys() {
        return envlightOpenLampCtrlKeys;
    }

    /**
     * Returns the open mask as binary text left-padded with zeros to four characters, for example
     * 5 gives "101" and then "0101". A mask wider than four bits, such as 18 ("10010"), comes back
     * unpadded, and a negative mask gives its full 32-character two's-complement form.
     */
    public String getEnvlightOpenLampCtrlKeysStr() {
       String txtDeg=Integer.toBinaryString(envlightOpenLampCtrlKeys);
        // The bound is recomputed from the field, not from txtDeg, so it stays fixed and exactly 4
        // minus the original length zeros are prepended; when that difference is zero or negative
        // the loop does not run.
        for (int i = 0; i < 4-Integer.toBinaryString(envlightOpenLampCtrlKeys).length(); i++) {
            txtDeg="0"+txtDeg;
        }
        return txtDeg;
    }
    /**
     * Parses the text as base 2, so "0101" stores 5. Empty text, null, characters other than 0 and
     * 1, or a 32-digit string starting with 1 (above Integer.MAX_VALUE) throw
     * NumberFormatException and leave the field unchanged.
     */
    public void setEnvlightOpenLampCtrlKeysStr(String str) {
        this. envlightOpenLampCtrlKeys=Integer.valueOf(str,2).intValue();
    }

    /**
     * Same padding rule as the open-side getter, applied to the close mask; a mask of 0 yields "0"
     * padded to "0000".
     */
    public String getEnvlightCloseLampCtrlKeysStr() {
        String txtDeg=Integer.toBinaryString(envlightCloseLampCtrlKeys);
        for (int i = 0; i < 4-Integer.toBinaryString(envlightCloseLampCtrlKeys).length(); i++) {
            txtDeg="0"+txtDeg;
        }
        return txtDeg ;
    }

    /**
     * Base-2 parse of the close mask with the same exceptions as setEnvlightOpenLampCtrlKeysStr;
     * the getter's output for a mask of 0 to 15 parses back to that mask.
     */
    public void setEnvlightCloseLampCtrlKeysStr(String str) {
        this. envlightCloseLampCtrlKeys=Integer.valueOf(str,2).intValue();
    }

    public int getEnvlightCloseLampCtrlKeys() {
        return envlightCloseLampCtrlKeys;
    }

    public int getHandCloseEnvlightLevelCurEnvlight() {
        return handCloseEnvlightLevelCurEnvlight;
    }

    public int getHandOpenEnvlightLevelCurEnvlight() {
        return handOpenEnvlightLevelCurEnvlight;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setEnvlightOpenLampCtrlKeys(int envlightOpenLampCtrlKeys) {
        this.envlightOpenLampCtrlKeys = envlightOpenLampCtrlKeys;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setEnvlightCloseLampCtrlKeys(int envlightCloseLampCtrlKeys) {
        this.envlightCloseLampCtrlKeys = envlightCloseLampCtrlKeys;
    }

    public void setHandCloseEnvlightLevelCurEnvlight(int handCloseEnvlightLevelCurEnvlight) {
        this.handCloseEnvlightLevelCurEnvlight = handCloseEnvlightLevelCurEnvlight;
    }

    public void setHandOpenEnvlightLevelCurEnvlight(int handOpenEnvlightLevelCurEnvlight) {
        this.handOpenEnvlightLevelCurEnvlight = handOpenEnvlightLevelCurEnvlight;
    }

    public int getHour() {
        return hour;
    }

    public int getRepeatOptions() {
        return repeatOptions;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setRepeatOptions(int repeatOptions) {
        this.repeatOptions = repeatOptions;
    }

    public int getBtEnvlightCtrlKeys() {
        return btEnvlightCtrlKeys;
    }

    public void setBtEnvlightCtrlKeys(int btEnvlightCtrlKeys) {
        this.btEnvlightCtrlKeys = btEnvlightCtrlKeys;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getDayMax() {
        return dayMax;
    }

    public void setDayMax(int dayMax) {
        this.dayMax = dayMax;
    }

    public int getDayMin() {
        return dayMin;
    }

    public void setDayMin(int dayMin) {
        this.dayMin = dayMin;
    }

    public int getLightStd() {
        return lightStd;
    }

    public void setLightStd(int lightStd) {
        this.lightStd = lightStd;
    }

    public int getInCurRoom() {
        return inCurRoom;
    }

    public void setInCurRoom(int inCurRoom) {
        this.inCurRoom = inCurRoom;
    }

    public int getEnvBright() {
        return envBright;
    }

    public void setEnvBright(int envBright) {
        this.envBright = envBright;
    }

    public List<SwitchKeyThresholdModel> getSwitchKeyThresholds() {
        return switchKeyThresholds;
    }

    /**
     * Keeps the given list object itself, so later changes to that list appear here and in what
     * writeToParcel sends.
     */
    public void setSwitchKeyThresholds(List<SwitchKeyThresholdModel> switchKeyThresholds) {
        this.switchKeyThresholds = switchKeyThresholds;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, so it must stay
     * public, static and final under that name.
     */
    public static final Creator<LightAutoControlModel> CREATOR = new Creator<LightAutoControlModel>() {
        @Override
        public LightAutoControlModel createFromParcel(Parcel in) {
            return new LightAutoControlModel(in);
        }

        @Override
        public LightAutoControlModel[] newArray(int size) {
            return new LightAutoControlModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence must match the reads in the Parcel constructor field by field;
        // inserting or reordering one write shifts every later value.
        dest.writeString(deviceCode);
        dest.writeInt(envlightOpenLampEnable);
        dest.writeInt(envlightCloseLampEnable);
        dest.writeInt(autoSetOpenEnvlightEnable);
        dest.writeInt(handOpenEnvlightLevel);
        dest.writeInt(autoSetCloseEnvlightEnable);
        dest.writeInt(handCloseEnvlightLevel);
        dest.writeInt(envlightOpenLampCtrlKeys);
        dest.writeInt(envlightCloseLampCtrlKeys);
        dest.writeInt(btEnvlightCtrlKeys);
        dest.writeInt(handOpenEnvlightLevelCurEnvlight);
        dest.writeInt(handCloseEnvlightLevelCurEnvlight);
        dest.writeInt(repeatOptions);
        dest.writeInt(hour);
        dest.writeString(deviceModel);
        dest.writeInt(inCurRoom);
        dest.writeInt(light);
        dest.writeInt(dayMax);
        dest.writeInt(dayMin);
        dest.writeInt(lightStd);
        dest.writeInt(envBright);
        // writeTypedList writes a length of -1 for a null list, which createTypedArrayList turns
        // back into null; each element is written through its own writeToParcel.
        dest.writeTypedList(switchKeyThresholds);
    }

    /**
     * Rebuilds an instance from data written by writeToParcel, reading two Strings, nineteen ints
     * and the list in the exact write order.
     */
    protected LightAutoControlModel(Parcel in) {
        deviceCode = in.readString();
        envlightOpenLampEnable = in.readInt();
        envlightCloseLampEnable = in.readInt();
        autoSetOpenEnvlightEnable = in.readInt();
        handOpenEnvlightLevel = in.readInt();
        autoSetCloseEnvlightEnable = in.readInt();
        handCloseEnvlightLevel = in.readInt();
        envlightOpenLampCtrlKeys = in.readInt();
        envlightCloseLampCtrlKeys = in.readInt();
        btEnvlightCtrlKeys = in.readInt();
        handOpenEnvlightLevelCurEnvlight = in.readInt();
        handCloseEnvlightLevelCurEnvlight = in.readInt();
        repeatOptions = in.readInt();
        hour = in.readInt();
        deviceModel = in.readString();
        inCurRoom = in.readInt();
        light = in.readInt();
        dayMax = in.readInt();
        dayMin = in.readInt();
        lightStd = in.readInt();
        envBright = in.readInt();
        // Each element is built by SwitchKeyThresholdModel.CREATOR, so that class must read its
        // fields in the order its own writeToParcel writes them.
        switchKeyThresholds=in.createTypedArrayList(SwitchKeyThresholdModel.CREATOR);
    }
}
