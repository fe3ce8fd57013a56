/*
 * Holds a scene's timer trigger (hour, minute, repeat options, time type, scene ID, trigger ID and
 * trigger type) and carries it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same seven fields in the same order, and CREATOR rebuilds
 * instances through that constructor, so any field added or reordered must change in both places.
 */
package com.belrovia.android.simpleroome.model.scene;

import android.os.Parcel;
import android.os.Parcelable;

public class TriggerTimerModel implements Parcelable {

    public static final Parcelable.Creator<TriggerTimerModel> CREATOR = new Parcelable.Creator<TriggerTimerModel>() {
        @Override
        public TriggerTimerModel createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, so the read order there is the only
            // decoding logic.
            return new TriggerTimerModel(source);
        }

        @Override
        public TriggerTimerModel[] newArray(int size) {
            return new TriggerTimerModel[size];
        }
    };

    /**
     * Leaves every numeric field at zero except triggerType, which starts at 2 from its
     * initializer.
     */
    public TriggerTimerModel() {
    }

    /**
     * 小时
     */
    private int hour;

    /**
     * 分钟
     */
    private int minute;

    /**
     * 重复选项
     */
    private int repeatOptions;

    /**
     * 场景ID
     */
    private long sceneId;

    /**
     * 时间类型
     */
    private int timeType;

    /**
     * 触发条件ID
     */
    private long triggerId;

    /**
     * 触发类型  普通的就是2了
     */
    private int triggerType = 2;

    /**
     * Reads int, int, int, long, int, long, int, matching writeToParcel exactly; reading a long
     * where an int was written would shift and corrupt every later field.
     */
    protected TriggerTimerModel(Parcel in) {
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.repeatOptions = in.readInt();
        this.sceneId = in.readLong();
        this.timeType = in.readInt();
        this.triggerId = in.readLong();
        this.triggerType = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeInt(this.repeatOptions);
        dest.writeLong(this.sceneId);
        dest.writeInt(this.timeType);
        dest.writeLong(this.triggerId);
        dest.writeInt(this.triggerType);
    }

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

    public int getTriggerType() {
        return 2;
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
     * The value set here is the one writeToParcel sends and the Parcel constructor restores.
     */
    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }
}
