/*
 * Holds one device's sleep-aid, lamp, screen-contrast and volume settings, together with a list of
 * ClockAlbumModel entries, and moves them through a Parcel. writeToParcel writes the twenty-three
 * fields in declaration order, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order. The album list goes through writeTypedList and createTypedArrayList, so
 * each entry is flattened and rebuilt by ClockAlbumModel's own Parcelable code. The getters and
 * setters store and return values unchanged, with no range checks.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrovia.android.simpleroome.model.ClockAlbumModel;

import java.util.List;

public class HelpSleepAndLampSettingModel implements Parcelable{

    private String deviceCode;
    private int sleepAidEnable;
    private int sleepAidTime;
    /**
     * This and sleepAidEndTime are the only long fields. Both go through writeLong/readLong at the
     * fourth and fifth positions of the layout.
     */
    private long clockCurrentTime;
    private long sleepAidEndTime;
    /**
     * This is a separate field from sleepAidBrightness, with its own getter, setter and parcel
     * slot. Changing one does not change the other.
     */
    private int sleepAidLampBright;
    private int sleepAidMusicCount;
    private int sleepAidVolume;
    private int sleepAidMode;
    private int sleepAidBrightness;
    private int autoScreenContrast;
    /**
     * The name is used as it stands by its getter, its setter and the parcel code.
     */
    private int screemContrast;
    private int autoLampBrightness;
    private int lampBrightness;
    private int autoLampEnable;
    private int autoLampOffSpeed;
    private int lampOn;
    private int deviceVolume;
    private String sleepAblumName;
    /**
     * May be null. writeTypedList writes a null list as a marker that createTypedArrayList turns
     * back into null. A non-null list of any List type comes back as a new ArrayList, and an empty
     * one comes back empty.
     */
    private List<ClockAlbumModel> clockAlbumDOs;
    private int nowPlayMusicId;
    private int sleepStart;
    private String ablumCoverUrl;

    public int getSleepStart() {
        return sleepStart;
    }

    public void setSleepStart(int sleepStart) {
        this.sleepStart = sleepStart;
    }

    public int getNowPlayMusicId() {
        return nowPlayMusicId;
    }

    public void setNowPlayMusicId(int nowPlayMusicId) {
        this.nowPlayMusicId = nowPlayMusicId;
    }

    /**
     * Keeps the caller's list object itself, not a copy. Later changes the caller makes to that
     * list show up here and in the next parcel write.
     */
    public void setClockAlbumDOs(List<ClockAlbumModel> clockAlbumDOs) {
        this.clockAlbumDOs = clockAlbumDOs;
    }

    /**
     * Returns the held list, not a copy, so edits made through it change this model.
     */
    public List<ClockAlbumModel> getClockAlbumDOs() {
        return clockAlbumDOs;
    }

    /**
     * The album list starts null and every other field starts null or 0 until set.
     */
    public HelpSleepAndLampSettingModel() {
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getSleepAidEnable() {
        return sleepAidEnable;
    }

    public void setSleepAidEnable(int sleepAidEnable) {
        this.sleepAidEnable = sleepAidEnable;
    }

    public int getSleepAidTime() {
        return sleepAidTime;
    }

    public void setSleepAidTime(int sleepAidTime) {
        this.sleepAidTime = sleepAidTime;
    }

    public long getSleepAidEndTime() {
        return sleepAidEndTime;
    }

    public void setSleepAidEndTime(long sleepAidEndTime) {
        this.sleepAidEndTime = sleepAidEndTime;
    }

    public int getSleepAidLampBright() {
        return sleepAidLampBright;
    }

    public void setSleepAidLampBright(int sleepAidLampBright) {
        this.sleepAidLampBright = sleepAidLampBright;
    }

    public int getSleepAidMusicCount() {
        return sleepAidMusicCount;
    }

    public void setSleepAidMusicCount(int sleepAidMusicCount) {
        this.sleepAidMusicCount = sleepAidMusicCount;
    }

    public int getSleepAidVolume() {
        return sleepAidVolume;
    }

    public void setSleepAidVolume(int sleepAidVolume) {
        this.sleepAidVolume = sleepAidVolume;
    }

    public int getSleepAidMode() {
        return sleepAidMode;
    }

    public void setSleepAidMode(int sleepAidMode) {
        this.sleepAidMode = sleepAidMode;
    }

    public int getSleepAidBrightness() {
        return sleepAidBrightness;
    }

    public void setSleepAidBrightness(int sleepAidBrightness) {
        this.sleepAidBrightness = sleepAidBrightness;
    }

    public int getScreemContrast() {
        return screemContrast;
    }

    public void setScreemContrast(int screemContrast) {
        this.screemContrast = screemContrast;
    }

    public int getLampBrightness() {
        return lampBrightness;
    }

    public void setLampBrightness(int lampBrightness) {
        this.lampBrightness = lampBrightness;
    }

    public int getAutoLampBrightness() {
        return autoLampBrightness;
    }

    /**
     * The auto-lamp and auto-screen getters and setters below are not in field order. Each still
     * reads or writes only the field it names.
     */
    public void setAutoLampEnable(int autoLampEnable) {
        this.autoLampEnable = autoLampEnable;
    }

    public int getAutoLampEnable() {
        return autoLampEnable;
    }

    public int getAutoLampOffSpeed() {
        return autoLampOffSpeed;
    }

    public int getAutoScreenContrast() {
        return autoScreenContrast;
    }

    public void setAutoLampBrightness(int autoLampBrightness) {
        this.autoLampBrightness = autoLampBrightness;
    }

    public void setAutoLampOffSpeed(int autoLampOffSpeed) {
        this.autoLampOffSpeed = autoLampOffSpeed;
    }

    public void setAutoScreenContrast(int autoScreenContrast) {
        this.autoScreenContrast = autoScreenContrast;
    }

    public int getLampOn() {
        return lampOn;
    }

    public void setLampOn(int lampOn) {
        this.lampOn = lampOn;
    }

    public long getClockCurrentTime() {
        return clockCurrentTime;
    }

    public void setClockCurrentTime(long clockCurrentTime) {
        this.clockCurrentTime = clockCurrentTime;
    }

    public int getDeviceVolume() {
        return deviceVolume;
    }

    public void setDeviceVolume(int deviceVolume) {
        this.deviceVolume = deviceVolume;
    }

    public String getSleepAblumName() {
        return sleepAblumName;
    }

    public void setSleepAblumName(String sleepAblumName) {
        this.sleepAblumName = sleepAblumName;
    }

    public String getAblumCoverUrl() {
        return ablumCoverUrl;
    }

    public void setAblumCoverUrl(String ablumCoverUrl) {
        this.ablumCoverUrl = ablumCoverUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeInt(sleepAidEnable);
        dest.writeInt(sleepAidTime);
        dest.writeLong(clockCurrentTime);
        dest.writeLong(sleepAidEndTime);
        dest.writeInt(sleepAidLampBright);
        dest.writeInt(sleepAidMusicCount);
        dest.writeInt(sleepAidVolume);
        dest.writeInt(sleepAidMode);
        dest.writeInt(sleepAidBrightness);
        dest.writeInt(autoScreenContrast);
        dest.writeInt(screemContrast);
        dest.writeInt(autoLampBrightness);
        dest.writeInt(lampBrightness);
        dest.writeInt(autoLampEnable);
        dest.writeInt(autoLampOffSpeed);
        dest.writeInt(lampOn);
        dest.writeInt(deviceVolume);
        dest.writeString(sleepAblumName);
        // Writes the list length, or the null marker, followed by each element through its own
        // writeToParcel. The list must sit between sleepAblumName and nowPlayMusicId in both this
        // method and the constructor.
        dest.writeTypedList(clockAlbumDOs);
        dest.writeInt(nowPlayMusicId);
        dest.writeInt(sleepStart);
        dest.writeString(ablumCoverUrl);
    }

    /**
     * Declared after writeToParcel here. Its place in the class does not matter; only its name and
     * modifiers do.
     */
    public static final Creator<HelpSleepAndLampSettingModel> CREATOR = new Creator<HelpSleepAndLampSettingModel>() {
        @Override
        public HelpSleepAndLampSettingModel createFromParcel(Parcel in) {
            return new HelpSleepAndLampSettingModel(in);
        }

        @Override
        public HelpSleepAndLampSettingModel[] newArray(int size) {
            return new HelpSleepAndLampSettingModel[size];
        }
    };

    /**
     * Mirrors writeToParcel read for read. Any field added to one method must be added at the same
     * position in the other.
     */
    protected HelpSleepAndLampSettingModel(Parcel in) {
        deviceCode = in.readString();
        sleepAidEnable = in.readInt();
        sleepAidTime = in.readInt();
        clockCurrentTime = in.readLong();
        sleepAidEndTime = in.readLong();
        sleepAidLampBright = in.readInt();
        sleepAidMusicCount = in.readInt();
        sleepAidVolume = in.readInt();
        sleepAidMode = in.readInt();
        sleepAidBrightness = in.readInt();
        autoScreenContrast = in.readInt();
        screemContrast = in.readInt();
        autoLampBrightness = in.readInt();
        lampBrightness = in.readInt();
        autoLampEnable = in.readInt();
        autoLampOffSpeed = in.readInt();
        lampOn = in.readInt();
        deviceVolume = in.readInt();
        sleepAblumName = in.readString();
        // Reads the length first and then calls ClockAlbumModel.CREATOR once per entry. If
        // ClockAlbumModel's own write and read ever disagree, every field after this one
        // (nowPlayMusicId, sleepStart, ablumCoverUrl) is read from the wrong bytes.
        clockAlbumDOs = in.createTypedArrayList(ClockAlbumModel.CREATOR);
        nowPlayMusicId = in.readInt();
        sleepStart = in.readInt();
        ablumCoverUrl = in.readString();
    }
}
