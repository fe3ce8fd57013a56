/*
 * Carries a light sensor's lamp-on and lamp-off settings and the matching suggested values as a
 * Parcelable of 28 int fields. The open side holds an enable flag, a reference illuminance, a
 * target illuminance, a sensitivity, a start and end time split into hour and minute, a repeat
 * value and a longest value. The close side holds only the enable flag, reference illuminance,
 * target illuminance and sensitivity. Instances are created only from a Parcel through CREATOR,
 * whose constructor reads the fields in the same order writeToParcel writes them. The setters then
 * change single fields without validation.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class LightPerception19Model implements Parcelable {



    /**
     * The initializer runs before the Parcel constructor body, which then overwrites keyOption
     * with the parceled value, so the default of 0 never survives construction.
     */
    private int keyOption=0; //按键动作类型 0：无动作 1：按键动作 默认为0
    private int openEnable;//开灯是否使能传感器动作
    private int openEnvironmentLight;//打开灯具参照的照度
    private int openLight;//开灯照度置
    private int openSensitivity;//开灯灵敏度
    /**
     * The enable window is stored as four separate ints rather than one time value; nothing here
     * checks that hours or minutes fall in a clock range or that the end comes after the start.
     */
    private int openEnableStartHour;//开灯使能时段开始计时-小时
    private int openEnableStartMinute;//开灯使能时段开始计时-分钟
    private int openEnableEndHour;//开灯使能时段结束计时-小时
    private int openEnableEndMinute;//开灯使能时段结束计时-分钟
    private int openEnableRepeat;//开灯使能重复时间
    private int openEnableLongest;//开灯使能最大值
    private int closeEnable;//关灯是否使能传感器动作
    private int closeEnvironmentLight;//关闭灯具参照的照度
    private int closeLight;//关灯照度
    private int closeSensitivity;//关灯灵敏度


    /**
     * Suggested values mirror most of the open and close settings, but they have no counterpart
     * for the enable flags or the reference illuminances, and they add open and close key fields
     * that the settings lack.
     */
    private int  suggestionsOpenLight;//建议开灯照度
    private int  suggestionsOpenKeys;//建议开灯按键
    private int suggestionsOpenSensitivity;//建议开灯灵敏度
    private int  suggestionsOpenEnableStartHour;
    private int  suggestionsOpenEnableStartMinute;
    private int     suggestionsOpenEnableEndHour;
    private int  suggestionsOpenEnableEndMinute;
    private int suggestionsOpenEnableRepeat;//重复时间
    private int suggestionsOpenEnableLongestMinute;
    private int suggestionsCloseLight;//建议关灯照度
    private int suggestionsCloseKeys;//建议关灯按键
    private int  suggestionsCloseSensitivity;

    private int inCurRoom; //盒子是否在当前房间

    /**
     * Protected and the only constructor, so outside this package and its subclasses new instances
     * come from CREATOR; it reads the 28 ints in the exact order writeToParcel writes them.
     */
    protected LightPerception19Model(Parcel in) {
        keyOption = in.readInt();
        openEnable = in.readInt();
        openEnvironmentLight = in.readInt();
        openLight = in.readInt();
        openSensitivity = in.readInt();
        openEnableStartHour = in.readInt();
        openEnableStartMinute = in.readInt();
        openEnableEndHour = in.readInt();
        openEnableEndMinute = in.readInt();
        openEnableRepeat = in.readInt();
        openEnableLongest = in.readInt();
        closeEnable = in.readInt();
        closeEnvironmentLight = in.readInt();
        closeLight = in.readInt();
        closeSensitivity = in.readInt();
        suggestionsOpenLight = in.readInt();
        suggestionsOpenKeys = in.readInt();
        suggestionsOpenSensitivity = in.readInt();
        suggestionsOpenEnableStartHour = in.readInt();
        suggestionsOpenEnableStartMinute = in.readInt();
        suggestionsOpenEnableEndHour = in.readInt();
        suggestionsOpenEnableEndMinute = in.readInt();
        suggestionsOpenEnableRepeat = in.readInt();
        suggestionsOpenEnableLongestMinute = in.readInt();
        suggestionsCloseLight = in.readInt();
        suggestionsCloseKeys = in.readInt();
        suggestionsCloseSensitivity = in.readInt();
        // inCurRoom is read last because it is written last; a new field must be appended at the
        // same position in both this constructor and writeToParcel.
        inCurRoom = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds instances from a Parcel, so it
     * must stay public, static and final.
     */
    public static final Creator<LightPerception19Model> CREATOR = new Creator<LightPerception19Model>() {
        @Override
        public LightPerception19Model createFromParcel(Parcel in) {
            return new LightPerception19Model(in);
        }

        @Override
        public LightPerception19Model[] newArray(int size) {
            return new LightPerception19Model[size];
        }
    };

    /**
     * Like every accessor in this class, these read or replace one field directly, with no range
     * check and no effect on any other field.
     */
    public int getOpenEnable() {
        return openEnable;
    }

    public void setOpenEnable(int openEnable) {
        this.openEnable = openEnable;
    }

    public int getOpenEnvironmentLight() {
        return openEnvironmentLight;
    }

    public void setOpenEnvironmentLight(int openEnvironmentLight) {
        this.openEnvironmentLight = openEnvironmentLight;
    }

    public int getOpenLight() {
        return openLight;
    }

    public void setOpenLight(int openLight) {
        this.openLight = openLight;
    }

    public int getOpenSensitivity() {
        return openSensitivity;
    }

    public void setOpenSensitivity(int openSensitivity) {
        this.openSensitivity = openSensitivity;
    }

    public int getOpenEnableStartHour() {
        return openEnableStartHour;
    }

    /**
     * Stores whatever value it is given; for example 25 is kept as 25, and any wrap-around or
     * rejection is left to the code that uses the value.
     */
    public void setOpenEnableStartHour(int openEnableStartHour) {
        this.openEnableStartHour = openEnableStartHour;
    }

    public int getOpenEnableStartMinute() {
        return openEnableStartMinute;
    }

    public void setOpenEnableStartMinute(int openEnableStartMinute) {
        this.openEnableStartMinute = openEnableStartMinute;
    }

    public int getOpenEnableEndHour() {
        return openEnableEndHour;
    }

    public void setOpenEnableEndHour(int openEnableEndHour) {
        this.openEnableEndHour = openEnableEndHour;
    }

    public int getOpenEnableEndMinute() {
        return openEnableEndMinute;
    }

    public void setOpenEnableEndMinute(int openEnableEndMinute) {
        this.openEnableEndMinute = openEnableEndMinute;
    }

    public int getOpenEnableRepeat() {
        return openEnableRepeat;
    }

    /**
     * The repeat value is stored and parceled as a plain int, and this class gives no meaning to
     * its individual values.
     */
    public void setOpenEnableRepeat(int openEnableRepeat) {
        this.openEnableRepeat = openEnableRepeat;
    }

    public int getOpenEnableLongest() {
        return openEnableLongest;
    }

    /**
     * The suggested counterpart of this field is named suggestionsOpenEnableLongestMinute; the two
     * fields are separate and neither setter changes the other.
     */
    public void setOpenEnableLongest(int openEnableLongest) {
        this.openEnableLongest = openEnableLongest;
    }

    public int getCloseEnable() {
        return closeEnable;
    }

    public void setCloseEnable(int closeEnable) {
        this.closeEnable = closeEnable;
    }

    public int getCloseEnvironmentLight() {
        return closeEnvironmentLight;
    }

    public void setCloseEnvironmentLight(int closeEnvironmentLight) {
        this.closeEnvironmentLight = closeEnvironmentLight;
    }

    public int getCloseLight() {
        return closeLight;
    }

    public void setCloseLight(int closeLight) {
        this.closeLight = closeLight;
    }

    public int getCloseSensitivity() {
        return closeSensitivity;
    }

    public void setCloseSensitivity(int closeSensitivity) {
        this.closeSensitivity = closeSensitivity;
    }

    public int getSuggestionsOpenLight() {
        return suggestionsOpenLight;
    }

    public void setSuggestionsOpenLight(int suggestionsOpenLight) {
        this.suggestionsOpenLight = suggestionsOpenLight;
    }

    /**
     * Both suggested key fields are plain ints with no counterpart among the open or close
     * settings, so copying a suggestion into the settings has no key field to receive it.
     */
    public int getSuggestionsOpenKeys() {
        return suggestionsOpenKeys;
    }

    public void setSuggestionsOpenKeys(int suggestionsOpenKeys) {
        this.suggestionsOpenKeys = suggestionsOpenKeys;
    }

    public int getSuggestionsOpenSensitivity() {
        return suggestionsOpenSensitivity;
    }

    public void setSuggestionsOpenSensitivity(int suggestionsOpenSensitivity) {
        this.suggestionsOpenSensitivity = suggestionsOpenSensitivity;
    }

    public int getSuggestionsOpenEnableStartHour() {
        return suggestionsOpenEnableStartHour;
    }

    public void setSuggestionsOpenEnableStartHour(int suggestionsOpenEnableStartHour) {
        this.suggestionsOpenEnableStartHour = suggestionsOpenEnableStartHour;
    }

    public int getSuggestionsOpenEnableStartMinute() {
        return suggestionsOpenEnableStartMinute;
    }

    public void setSuggestionsOpenEnableStartMinute(int suggestionsOpenEnableStartMinute) {
        this.suggestionsOpenEnableStartMinute = suggestionsOpenEnableStartMinute;
    }

    public int getSuggestionsOpenEnableEndHour() {
        return suggestionsOpenEnableEndHour;
    }

    public void setSuggestionsOpenEnableEndHour(int suggestionsOpenEnableEndHour) {
        this.suggestionsOpenEnableEndHour = suggestionsOpenEnableEndHour;
    }

    public int getSuggestionsOpenEnableEndMinute() {
        return suggestionsOpenEnableEndMinute;
    }

    public void setSuggestionsOpenEnableEndMinute(int suggestionsOpenEnableEndMinute) {
        this.suggestionsOpenEnableEndMinute = suggestionsOpenEnableEndMinute;
    }

    public int getSuggestionsOpenEnableRepeat() {
        return suggestionsOpenEnableRepeat;
    }

    public void setSuggestionsOpenEnableRepeat(int suggestionsOpenEnableRepeat) {
        this.suggestionsOpenEnableRepeat = suggestionsOpenEnableRepeat;
    }

    public int getSuggestionsOpenEnableLongestMinute() {
        return suggestionsOpenEnableLongestMinute;
    }

    /**
     * Stored and parceled like the other suggestion fields, between suggestionsOpenEnableRepeat
     * and suggestionsCloseLight.
     */
    public void setSuggestionsOpenEnableLongestMinute(int suggestionsOpenEnableLongestMinute) {
        this.suggestionsOpenEnableLongestMinute = suggestionsOpenEnableLongestMinute;
    }

    public int getSuggestionsCloseLight() {
        return suggestionsCloseLight;
    }

    public void setSuggestionsCloseLight(int suggestionsCloseLight) {
        this.suggestionsCloseLight = suggestionsCloseLight;
    }

    public int getSuggestionsCloseKeys() {
        return suggestionsCloseKeys;
    }

    public void setSuggestionsCloseKeys(int suggestionsCloseKeys) {
        this.suggestionsCloseKeys = suggestionsCloseKeys;
    }

    public int getSuggestionsCloseSensitivity() {
        return suggestionsCloseSensitivity;
    }

    public void setSuggestionsCloseSensitivity(int suggestionsCloseSensitivity) {
        this.suggestionsCloseSensitivity = suggestionsCloseSensitivity;
    }

    public int getInCurRoom() {
        return inCurRoom;
    }

    public void setInCurRoom(int inCurRoom) {
        this.inCurRoom = inCurRoom;
    }

    public int getKeyOption() {
        return keyOption;
    }

    /**
     * Accepts any int, while the field comment lists only 0 for no action and 1 for a key action.
     */
    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parceled data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 28 fields as ints in declaration order; the Parcel constructor depends on
        // this exact sequence, so moving a single write shifts every value read after it.
        dest.writeInt(keyOption);
        dest.writeInt(openEnable);
        dest.writeInt(openEnvironmentLight);
        dest.writeInt(openLight);
        dest.writeInt(openSensitivity);
        dest.writeInt(openEnableStartHour);
        dest.writeInt(openEnableStartMinute);
        dest.writeInt(openEnableEndHour);
        dest.writeInt(openEnableEndMinute);
        dest.writeInt(openEnableRepeat);
        dest.writeInt(openEnableLongest);
        dest.writeInt(closeEnable);
        dest.writeInt(closeEnvironmentLight);
        dest.writeInt(closeLight);
        dest.writeInt(closeSensitivity);
        dest.writeInt(suggestionsOpenLight);
        dest.writeInt(suggestionsOpenKeys);
        dest.writeInt(suggestionsOpenSensitivity);
        dest.writeInt(suggestionsOpenEnableStartHour);
        dest.writeInt(suggestionsOpenEnableStartMinute);
        dest.writeInt(suggestionsOpenEnableEndHour);
        dest.writeInt(suggestionsOpenEnableEndMinute);
        dest.writeInt(suggestionsOpenEnableRepeat);
        dest.writeInt(suggestionsOpenEnableLongestMinute);
        dest.writeInt(suggestionsCloseLight);
        dest.writeInt(suggestionsCloseKeys);
        dest.writeInt(suggestionsCloseSensitivity);
        // Written last to match the last read in the constructor; adding a field after it needs a
        // matching read appended there.
        dest.writeInt(inCurRoom);
    }
}
