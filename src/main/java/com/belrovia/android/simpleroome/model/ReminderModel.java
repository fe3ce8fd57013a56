/*
 * Holds one reminder (ids, wake-up time, device code, repeat type, source, link, note, type) and
 * passes it between Android components as a Parcelable. It caches a derived next wake-up time,
 * obtained from LongUtil.getNextTimeStamp using the repeat type and the wake-up time, and
 * compareTo orders reminders by that cached value. The cache is refreshed when the wake-up time or
 * repeat type is set, and it travels in the Parcel, so it is not recomputed after unpacking.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.belrovia.android.simpleroome.util.LongUtil;

public class ReminderModel implements Parcelable, Comparable<ReminderModel> {
    private int id;// 铃声ID
    private int musicId;// 铃声 ID,    0正常提醒 1特殊铃声提醒
    private long wakeupTime; //唤醒时间
    private String deviceCode; //绑定设备码
    private long gmtCreate;
    private int triggerType; //是否重复
    private long txId;// 第三方平台会话跟踪ID
    private int sourceType; //业务来源,
    private String wakeupUrl; //活动跳转连接
    private String note; //备注

    /**
     * 铃声类型（0：普通铃声，1：特殊边疆, 2：提示音）
     */
    private int reminderType;
    /**
     * -1 marks the cache as not yet computed; getNextWakeupTime fills it on first use.
     */
    private long nextWakeupTime = -1;

    public long getNextWakeupTime() {
        if (nextWakeupTime == -1) {
            // For sourceType 2, wakeupTime is passed unchanged; for any other source it is divided
            // by 1000, so 1500000000000 becomes 1500000000.
            nextWakeupTime = LongUtil.getNextTimeStamp(1, triggerType, sourceType == 2 ? wakeupTime : wakeupTime / 1000);
        }
        return nextWakeupTime;
    }

    public void setNextWakeupTime(long nextTime) {
        nextWakeupTime = nextTime;
    }

    public String getUrl() {
        return wakeupUrl;
    }

    public void setUrl(String wakeupUrl) {
        this.wakeupUrl = wakeupUrl;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public long getWakeupTime() {
        return wakeupTime;
    }

    public void setWakeupTime(long wakeupTime) {
        this.wakeupTime = wakeupTime;
        // Recomputes with the current triggerType and sourceType, so set those first;
        // setSourceType does not refresh the cached value, and changing the source afterwards
        // leaves it based on the old divide-or-not choice.
        this.nextWakeupTime = LongUtil.getNextTimeStamp(1, triggerType, sourceType != 2 ? (wakeupTime / 1000) : wakeupTime);
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    /**
     * 重复时间 0 一次, 1 每天，2 工作日，3周末，4每周5-日
     */
    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        // Same recomputation as in setWakeupTime, now with the new repeat type, so the cache
        // reflects whichever of the two setters ran last.
        this.nextWakeupTime = LongUtil.getNextTimeStamp(1, triggerType,
                sourceType == 2 ? wakeupTime : (wakeupTime / 1000L));
    }


    public long getTxId() {
        return txId;
    }

    public void setTxId(long txId) {
        this.txId = txId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getWakeupUrl() {
        return wakeupUrl;
    }

    public void setWakeupUrl(String wakeupUrl) {
        this.wakeupUrl = wakeupUrl;
    }

    public ReminderModel() {
    }

    protected ReminderModel(Parcel in) {
        id = in.readInt();
        musicId = in.readInt();
        wakeupTime = in.readLong();
        deviceCode = in.readString();
        gmtCreate = in.readLong();
        triggerType = in.readInt();
        txId = in.readLong();
        sourceType = in.readInt();
        wakeupUrl = in.readString();
        note = in.readString();
        reminderType = in.readInt();
        // Read last, after reminderType, matching writeToParcel; a value of -1 here means the
        // sender never computed it, so it will be computed lazily on this side.
        nextWakeupTime = in.readLong();
    }

    public static final Creator<ReminderModel> CREATOR = new Creator<ReminderModel>() {
        @Override
        public ReminderModel createFromParcel(Parcel in) {
            return new ReminderModel(in);
        }

        @Override
        public ReminderModel[] newArray(int size) {
            return new ReminderModel[size];
        }
    };


    public int getReminderType() {
        return reminderType;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    /**
     * Builds an order against the current time in seconds: past reminders come first in ascending
     * order, then upcoming ones in descending order. With now at 100 and next times 50, 200, 80
     * and 150, sorting yields 50, 80, 200, 150.
     */
    @Override
    public int compareTo(@NonNull ReminderModel remider) {
        long current = System.currentTimeMillis() / 1000;
        if (this.getNextWakeupTime() < current && remider.getNextWakeupTime() < current) {
            //都过期 按实际时间排序
            if (this.getNextWakeupTime() > remider.getNextWakeupTime()) {
                return 1;
            } else if (this.getNextWakeupTime() < remider.getNextWakeupTime()) {
                return -1;
            } else {
                return 0;
            }
        }

        // When both are upcoming, later times sort first and equal times return 0.
        if (this.getNextWakeupTime() >= current && remider.getNextWakeupTime() >= current) {
            //都没过期
            if (this.getNextWakeupTime() > remider.getNextWakeupTime()) {
                return -1;
            } else if (this.getNextWakeupTime() < remider.getNextWakeupTime()) {
                return 1;
            } else {
                return 0;
            }
        }

        // One time is past and one is upcoming, so the upcoming one is larger and returns 1 when
        // it is this, sorting after the past one; this branch never returns 0 because the two
        // times must differ.
        if (this.getNextWakeupTime() > remider.getNextWakeupTime()) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.musicId);
        dest.writeLong(this.wakeupTime);
        dest.writeString(this.deviceCode);
        dest.writeLong(this.gmtCreate);
        dest.writeInt(this.triggerType);
        dest.writeLong(this.txId);
        dest.writeInt(this.sourceType);
        dest.writeString(this.wakeupUrl);
        dest.writeString(this.note);
        dest.writeInt(this.reminderType);
        dest.writeLong(this.nextWakeupTime);
    }
}
