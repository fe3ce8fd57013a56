/*
 * Holds one device timer as ten int fields: enable flag, on/off command, hour, minute, second,
 * switch mode, brightness, scene number, device type and repeat mode. It travels between Android
 * components as a Parcelable. writeToParcel and the protected Parcel constructor share a fixed
 * field order that differs from the declaration order. No method checks ranges, and every setter
 * stores whatever int it is given.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceTimerModel implements Parcelable {


    /** 有效。 1- 有效  0 -无效  默认无效*/
    private int enable;
    /** 开关命令  1: 开灯命令  2:关灯命令*/
    private int toOnOff;
    /** 时间*/
    private int hour;
    /** 时间*/
    private int minute;
    /** 时间*/
    private int second;
    /** 1:直灯开关命令 2: 开关情景灯方式 3: 开灯情景灯方式  4：关灯情景灯方式*/
    private int switchOption;
    /** 灯亮度*/
    private int brightness;
    /** 0-255 对应 场数字id  当switchOption 是2  这个值是0才有意义值*/
    private int timingNum;
    private int devType;

    /** 重复模式*/
    private int repeat;



    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getEnable() {
        return enable;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getSecond() {
        return second;
    }

    public int getSwitchOption() {
        return switchOption;
    }

    public int getTimingNum() {
        return timingNum;
    }

    public int getToOnOff() {
        return toOnOff;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setSwitchOption(int switchOption) {
        this.switchOption = switchOption;
    }

    public void setTimingNum(int timingNum) {
        this.timingNum = timingNum;
    }

    public void setToOnOff(int toOnOff) {
        this.toOnOff = toOnOff;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    /**
     * Every field starts at 0, so a new timer is disabled (enable 0), and its toOnOff value
     * matches neither listed command until the setters run.
     */
    public DeviceTimerModel() {

    }


    /**
     * Reads the ten ints in exactly the order writeToParcel writes them: devType, timingNum,
     * enable, toOnOff, hour, minute, second, repeat, switchOption, brightness. Every slot is an
     * int, so swapping two reads on one side would not fail. It would silently move values, for
     * example putting hour into minute.
     */
    protected DeviceTimerModel(Parcel in) {

        devType = in.readInt();
        timingNum = in.readInt();
        enable = in.readInt();
        toOnOff = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        second = in.readInt();
        repeat = in.readInt();
        switchOption = in.readInt();
        brightness = in.readInt();

    }

    public static final Creator<DeviceTimerModel> CREATOR = new Creator<DeviceTimerModel>() {
        @Override
        public DeviceTimerModel createFromParcel(Parcel in) {
            return new DeviceTimerModel(in);
        }

        @Override
        public DeviceTimerModel[] newArray(int size) {
            return new DeviceTimerModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Must match the Parcel constructor's order. A new field has to go at the same position in
        // both methods, for example appended at the end of each.
        dest.writeInt(devType);
        dest.writeInt(timingNum);
        dest.writeInt(enable);
        dest.writeInt(toOnOff);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(second);
        dest.writeInt(repeat);
        dest.writeInt(switchOption);
        dest.writeInt(brightness);

    }
}
