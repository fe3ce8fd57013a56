/*
 * Holds one alarm's settings as a plain mutable bean that can be passed between Android components
 * through a Parcel and copied with clone. writeToParcel emits all fourteen fields in declaration
 * order, and the Parcel constructor reads them back in that same order with matching read calls,
 * so the two must always be edited together. Settings such as the enable and AI switches are
 * stored as int, not boolean, and are carried through unchanged.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 闹钟
 */
public class AlarmModel  implements Parcelable ,Cloneable{

    private long id;
    private long txId;
    private String deviceCode;
    // 闹钟类型
    private int alarmType;
    // 闹钟时间
    private int alarmHour;
    private int alarmMinute;
    // 闹钟重复规则
    private int repeatOptions;
    // 闹钟是否使能
    private int alarmEnable;
    // 贪睡时长
    private int snoozeTime;
    // 闹钟音量
    private int alarmVolume;
    // AI贴心关心开关
    private int aiEnable;
    // 铃声名 RingName
    private String ringName;
    // 铃声Id
    private long ringId;
    private long startTime;

    public AlarmModel() {
    }

    /**
     * Rebuilds an alarm from a Parcel produced by writeToParcel. Each read consumes the next
     * value, so the sequence must match the write side exactly: long, long, String, eight ints,
     * String, long, long. If it does not, later fields receive bytes meant for earlier ones.
     */
    protected AlarmModel(Parcel in) {
        id = in.readLong();
        txId = in.readLong();
        deviceCode = in.readString();
        alarmType = in.readInt();
        alarmHour = in.readInt();
        alarmMinute = in.readInt();
        repeatOptions = in.readInt();
        alarmEnable = in.readInt();
        snoozeTime = in.readInt();
        alarmVolume = in.readInt();
        aiEnable = in.readInt();
        ringName = in.readString();
        // ringId and startTime follow ringName here and in writeToParcel. Adding a field at a
        // different position on only one side would shift both of these values.
        ringId=in.readLong();
        startTime=in.readLong();
    }

    /**
     * The framework uses this to unparcel alarms. newArray only allocates an array of the given
     * size filled with nulls.
     */
    public static final Creator<AlarmModel> CREATOR = new Creator<AlarmModel>() {
        @Override
        public AlarmModel createFromParcel(Parcel in) {
            return new AlarmModel(in);
        }

        @Override
        public AlarmModel[] newArray(int size) {
            return new AlarmModel[size];
        }
    };

    /**
     * Writes fields in declaration order and ignores flags. A null deviceCode or ringName is
     * written as a null string and comes back as null through readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(txId);
        dest.writeString(deviceCode);
        dest.writeInt(alarmType);
        dest.writeInt(alarmHour);
        dest.writeInt(alarmMinute);
        dest.writeInt(repeatOptions);
        dest.writeInt(alarmEnable);
        dest.writeInt(snoozeTime);
        dest.writeInt(alarmVolume);
        dest.writeInt(aiEnable);
        dest.writeString(ringName);
        dest.writeLong(ringId);
        dest.writeLong(startTime);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getAlarmEnable() {
        return alarmEnable;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public int getAiEnable() {
        return aiEnable;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public int getAlarmVolume() {
        return alarmVolume;
    }

    public long getId() {
        return id;
    }

    public int getRepeatOptions() {
        return repeatOptions;
    }

    public int getSnoozeTime() {
        return snoozeTime;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setAlarmEnable(int alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    public void setAiEnable(int aiEnable) {
        this.aiEnable = aiEnable;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setAlarmVolume(int alarmVolume) {
        this.alarmVolume = alarmVolume;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRepeatOptions(int repeatOptions) {
        this.repeatOptions = repeatOptions;
    }

    public void setSnoozeTime(int snoozeTime) {
        this.snoozeTime = snoozeTime;
    }

    public String getRingName() {
        return ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public long getRingId() {
        return ringId;
    }

    public void setRingId(long ringId) {
        this.ringId = ringId;
    }

    public long getTxId() {
        return txId;
    }

    public void setTxId(long txId) {
        this.txId = txId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns a shallow field-by-field copy made by Object.clone. Because the class implements
     * Cloneable, the catch branch is not reached in normal use; if it were, the method would print
     * the message and return null. The copy shares the two String references with the original,
     * and since strings are immutable, changing a field on one object does not affect the other.
     */
    @Override
    public AlarmModel clone(){
        AlarmModel model=null;
        try {
            model= (AlarmModel) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.getMessage());
        }
        return model;
    }
}
