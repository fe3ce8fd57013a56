/*
 * Holds a time span as four public ints, reachable both directly and through the getters and
 * setters, and passes it between screens as a Parcelable.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A time span within a day, from startHour:startMinute to endHour:endMinute (the end may be on the
 * next day, e.g. a rest time from 22:00 to 7:00).
 */
public class TimeModel implements Parcelable {
    /**
     * Nothing here checks ranges; a value such as hour 25 is stored and parcelled unchanged.
     */
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    /**
     * The empty constructor gives 0:00 to 0:00 until the fields are set.
     */
    public TimeModel() {
    }

    /**
     * Reads start hour, start minute, end hour, end minute, the order writeToParcel writes;
     * reading end before start would turn 22:00 to 7:00 into 7:00 to 22:00.
     */
    protected TimeModel(Parcel in) {
        startHour = in.readInt();
        startMinute = in.readInt();
        endHour = in.readInt();
        endMinute = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR lets Android rebuild a TimeModel, or an array of them, from a Parcel.
     */
    public static final Creator<TimeModel> CREATOR = new Creator<TimeModel>() {
        @Override
        public TimeModel createFromParcel(Parcel in) {
            return new TimeModel(in);
        }

        @Override
        public TimeModel[] newArray(int size) {
            return new TimeModel[size];
        }
    };

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }
}
