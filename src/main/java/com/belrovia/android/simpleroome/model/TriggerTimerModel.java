/*
 * Holds a timed trigger for a scene (hour, minute, repeat options, time type and two ids) and
 * carries it across Parcels as five ints and two longs. writeToParcel and the Parcel constructor
 * walk the seven fields in one fixed order with matching int or long calls, so both methods must
 * change together.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TriggerTimerModel implements Parcelable{

    /**
     * Leaves triggerType at its default of 2 and every other field at 0.
     */
    public TriggerTimerModel() {
    }

    protected TriggerTimerModel(Parcel in) {
        hour = in.readInt();
        minute = in.readInt();
        repeatOptions = in.readInt();
        // sceneId and triggerId are read with readLong to match writeLong. An int read here would
        // shift every later field.
        sceneId = in.readLong();
        timeType = in.readInt();
        triggerId = in.readLong();
        triggerType = in.readInt();
    }

    public static final Creator<TriggerTimerModel> CREATOR = new Creator<TriggerTimerModel>() {
        @Override
        public TriggerTimerModel createFromParcel(Parcel in) {
            return new TriggerTimerModel(in);
        }

        @Override
        public TriggerTimerModel[] newArray(int size) {
            return new TriggerTimerModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(repeatOptions);
        dest.writeLong(sceneId);
        dest.writeInt(timeType);
        dest.writeLong(triggerId);
        dest.writeInt(triggerType);
    }

    private int hour;
    private int minute;
    private int repeatOptions;
    private long sceneId;
    private int timeType;
    private long triggerId;
    private int triggerType=2;//1.设备实体触发  2.定时

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getRepeatOptions() {
        return repeatOptions;
    }

    public int getTimeType() {
        return timeType;
    }

    public long getSceneId() {
        return sceneId;
    }

    public long getTriggerId() {
        return triggerId;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setRepeatOptions(int repeatOptions) {
        this.repeatOptions = repeatOptions;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setTriggerId(long triggerId) {
        this.triggerId = triggerId;
    }

    /**
     * Returns the constant 2, not the triggerType field. A value from setTriggerType or from a
     * Parcel is stored and re-parceled but never returned here.
     */
    public int getTriggerType() {
        return 2;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }
}
