/*
 * Holds eight int fields of a switch key timer entry and passes them through Android's Parcel
 * mechanism. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two must change together. The
 * getters and setters just read and write the fields directly.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data model for switch key timer configuration
 */
public class SwitchKeyTimerModel implements Parcelable {
    private int timingNum;
    private int enable;
    private int toOnOff;
    private int hour;
    private int minute;
    private int second;
    private int repeat;
    private int switchOption;

    /**
     * The no-arg constructor leaves every field at zero until the setters fill them.
     */
    public SwitchKeyTimerModel() {
    }

    // Parcelable implementation
    protected SwitchKeyTimerModel(Parcel in) {
        // Reads must match writeToParcel's order exactly; since all fields are ints, a swapped
        // pair would load values into the wrong fields without error.
        timingNum = in.readInt();
        enable = in.readInt();
        toOnOff = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        second = in.readInt();
        repeat = in.readInt();
        switchOption = in.readInt();
    }

    /**
     * Android looks this field up by name to rebuild instances, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<SwitchKeyTimerModel> CREATOR = new Parcelable.Creator<SwitchKeyTimerModel>() {
        @Override
        public SwitchKeyTimerModel createFromParcel(Parcel in) {
            return new SwitchKeyTimerModel(in);
        }

        @Override
        public SwitchKeyTimerModel[] newArray(int size) {
            return new SwitchKeyTimerModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes define the parcel layout: eight ints, timingNum first and switchOption
        // last.
        dest.writeInt(timingNum);
        dest.writeInt(enable);
        dest.writeInt(toOnOff);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(second);
        dest.writeInt(repeat);
        dest.writeInt(switchOption);
    }

    // Getters and Setters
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

    /**
     * The setters take any int without range checks; for example, an hour of 25 is stored as is.
     */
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
}
