/*
 * Holds one alarm configuration for a device as plain fields with getters and setters, and lets
 * Android pass it between components by flattening it into a Parcel. writeToParcel writes the 21
 * fields in a fixed order, and the Parcel constructor reached through CREATOR reads them back in
 * that same order, so the two lists together are the format and must change together. Strings go
 * through writeString, so a null name comes back as null. The other seventeen values are ints that
 * start at 0 under the no-argument constructor.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Setters store whatever they are given with no range check, so an hour, minute, volume or
 * brightness is valid only as far as the caller keeps it so.
 */
public class AlarmSettingModel implements Parcelable {
    /**
     * The Parcel layout starts with this string. Adding a field means inserting one write in
     * writeToParcel and one read at the same position in the Parcel constructor.
     */
    private String deviceCode;
    private int alarmNum;
    private int wakeupOn;
    private String wakeupName;
    private int wakeupHour;
    private int wakeupMin;
    private int repeat;
    private int wakeupAi;
    private int wakeupMusicCount;
    private int wakeupMusicMode;
    private int wakeupLightOn;
    private int wakeupBrightness;
    private int wakeupVolume;
    private int snooze;
    private int sleepOn;
    private int sleepHour;
    private int sleepMin;
    private int sleepVolume;
    private int sleepLightOn;
    /**
     * Declared after all the ints, the two sound names are also the last two Parcel entries, after
     * sleepLightOn.
     */
    private String wakeupSoundName;
    private String sleepSoundName;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getAlarmNum() {
        return alarmNum;
    }

    public void setAlarmNum(int alarmNum) {
        this.alarmNum = alarmNum;
    }

    public int getWakeupOn() {
        return wakeupOn;
    }

    public void setWakeupOn(int wakeupOn) {
        this.wakeupOn = wakeupOn;
    }

    public String getWakeupName() {
        return wakeupName;
    }

    public void setWakeupName(String wakeupName) {
        this.wakeupName = wakeupName;
    }

    public int getWakeupHour() {
        return wakeupHour;
    }

    public void setWakeupHour(int wakeupHour) {
        this.wakeupHour = wakeupHour;
    }

    public int getWakeupMin() {
        return wakeupMin;
    }

    public void setWakeupMin(int wakeupMin) {
        this.wakeupMin = wakeupMin;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getWakeupAi() {
        return wakeupAi;
    }

    public void setWakeupAi(int wakeupAi) {
        this.wakeupAi = wakeupAi;
    }

    public int getWakeupMusicCount() {
        return wakeupMusicCount;
    }

    public void setWakeupMusicCount(int wakeupMusicCount) {
        this.wakeupMusicCount = wakeupMusicCount;
    }

    public int getWakeupMusicMode() {
        return wakeupMusicMode;
    }

    public void setWakeupMusicMode(int wakeupMusicMode) {
        this.wakeupMusicMode = wakeupMusicMode;
    }

    public int getWakeupLightOn() {
        return wakeupLightOn;
    }

    public void setWakeupLightOn(int wakeupLightOn) {
        this.wakeupLightOn = wakeupLightOn;
    }

    public int getWakeupBrightness() {
        return wakeupBrightness;
    }

    public void setWakeupBrightness(int wakeupBrightness) {
        this.wakeupBrightness = wakeupBrightness;
    }

    public int getWakeupVolume() {
        return wakeupVolume;
    }

    public void setWakeupVolume(int wakeupVolume) {
        this.wakeupVolume = wakeupVolume;
    }

    public int getSnooze() {
        return snooze;
    }

    public void setSnooze(int snooze) {
        this.snooze = snooze;
    }

    public int getSleepOn() {
        return sleepOn;
    }

    public void setSleepOn(int sleepOn) {
        this.sleepOn = sleepOn;
    }

    public int getSleepHour() {
        return sleepHour;
    }

    public void setSleepHour(int sleepHour) {
        this.sleepHour = sleepHour;
    }

    public int getSleepMin() {
        return sleepMin;
    }

    public void setSleepMin(int sleepMin) {
        this.sleepMin = sleepMin;
    }

    public int getSleepVolume() {
        return sleepVolume;
    }

    public void setSleepVolume(int sleepVolume) {
        this.sleepVolume = sleepVolume;
    }

    public int getSleepLightOn() {
        return sleepLightOn;
    }

    public void setSleepLightOn(int sleepLightOn) {
        this.sleepLightOn = sleepLightOn;
    }

    public String getSleepSoundName() {
        return sleepSoundName;
    }

    public String getWakeupSoundName() {
        return wakeupSoundName;
    }

    public void setSleepSoundName(String sleepSoundName) {
        this.sleepSoundName = sleepSoundName;
    }

    public void setWakeupSoundName(String wakeupSoundName) {
        this.wakeupSoundName = wakeupSoundName;
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened form holds no file descriptors; every field is a string or
        // an int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the whole Parcel format: 4 strings and 17 ints with no tags. If the
        // constructor read wakeupOn before alarmNum, an alarm written with alarmNum 2 and wakeupOn
        // 1 would come back with those two values swapped.
        dest.writeString(this.deviceCode);
        dest.writeInt(this.alarmNum);
        dest.writeInt(this.wakeupOn);
        dest.writeString(this.wakeupName);
        dest.writeInt(this.wakeupHour);
        dest.writeInt(this.wakeupMin);
        dest.writeInt(this.repeat);
        dest.writeInt(this.wakeupAi);
        dest.writeInt(this.wakeupMusicCount);
        dest.writeInt(this.wakeupMusicMode);
        dest.writeInt(this.wakeupLightOn);
        dest.writeInt(this.wakeupBrightness);
        dest.writeInt(this.wakeupVolume);
        dest.writeInt(this.snooze);
        dest.writeInt(this.sleepOn);
        dest.writeInt(this.sleepHour);
        dest.writeInt(this.sleepMin);
        dest.writeInt(this.sleepVolume);
        dest.writeInt(this.sleepLightOn);
        dest.writeString(this.wakeupSoundName);
        dest.writeString(this.sleepSoundName);
    }

    /**
     * Leaves every int at 0 and every string null, for callers that build an alarm through the
     * setters.
     */
    public AlarmSettingModel() {
    }

    /**
     * Reads each value at the position writeToParcel wrote it, so the two lists must stay
     * identical in both order and type.
     */
    protected AlarmSettingModel(Parcel in) {
        this.deviceCode = in.readString();
        this.alarmNum = in.readInt();
        this.wakeupOn = in.readInt();
        this.wakeupName = in.readString();
        this.wakeupHour = in.readInt();
        this.wakeupMin = in.readInt();
        this.repeat = in.readInt();
        this.wakeupAi = in.readInt();
        this.wakeupMusicCount = in.readInt();
        this.wakeupMusicMode = in.readInt();
        this.wakeupLightOn = in.readInt();
        this.wakeupBrightness = in.readInt();
        this.wakeupVolume = in.readInt();
        this.snooze = in.readInt();
        this.sleepOn = in.readInt();
        this.sleepHour = in.readInt();
        this.sleepMin = in.readInt();
        this.sleepVolume = in.readInt();
        this.sleepLightOn = in.readInt();
        this.wakeupSoundName = in.readString();
        this.sleepSoundName = in.readString();
    }

    /**
     * The Parcelable contract looks up a public static field named CREATOR to rebuild objects, so
     * renaming or removing it breaks unmarshalling from Bundles and Intents.
     */
    public static final Parcelable.Creator<AlarmSettingModel> CREATOR = new Parcelable.Creator<AlarmSettingModel>() {
        @Override
        public AlarmSettingModel createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes exactly the 21 values that
            // one writeToParcel call produced.
            return new AlarmSettingModel(source);
        }

        @Override
        public AlarmSettingModel[] newArray(int size) {
            // Allocates the array only; every slot starts as null.
            return new AlarmSettingModel[size];
        }
    };
}
