/*
 * Carries a device's clock and audio settings as plain fields with getters and setters, plus two
 * lists of nested models, and flattens them into an Android Parcel so the whole set can be passed
 * between components. writeToParcel writes every field in a fixed sequence, and the Parcel
 * constructor reads them back in that same sequence. CREATOR is the entry point Android uses to
 * rebuild instances from a Parcel. No method checks or converts values, so ids, hours and minutes
 * are stored exactly as set. A new field must be written and read at matching positions, or every
 * value after it is read from the wrong slot.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Instances are mutable and unsynchronized. Setters store references as given, and the two list
 * getters hand back the stored list itself, so a caller's changes to it show up in this object and
 * in anything parcelled from it later.
 */
public class ClockMusicSyncModel implements Parcelable {
    /**
     * Every int field defaults to 0 when never set, and after parcelling that 0 cannot be told
     * apart from an explicit 0.
     */
    private int id;
    private String deviceCode;
    private int wakeup1RingId;
    private int wakeup2RingId;
    private int ring1AlbumId;
    private int ring2AlbumId;
    private int wakeup1VoiceId;
    private int wakeup2VoiceId;
    private int sleep1VoiceId;
    private int sleep2VoiceId;
    /**
     * wakeup1MusicIds, wakeup2MusicIds and sleepAidIds are Strings rather than ints, and nothing
     * here parses them. They may be null, and writeString/readString carry a null through the
     * parcel intact.
     */
    private String wakeup1MusicIds;
    private String wakeup2MusicIds;
    private int morningGreetingId;
    private int holidayBlessingId;
    private int dailyGreetingId;
    private int tellHourId;
    private String sleepAidIds;
    private int idolAlbumId;
    private int enjoyAlbumId;
    /**
     * Each of the two wake-up and two sleep slots keeps its time as a separate hour int and minute
     * int. Nothing in this class limits them to 0–23 or 0–59, so any range checks must happen
     * where they are set or consumed.
     */
    private int wakeUpOneHour;
    private int wakeUpOneMin;
    private int wakeUpTwoHour;
    private int wakeUpTwoMin;
    private int sleepOneHour;
    private int sleepOneMin;
    private int sleepTwoHour;
    private int sleepTwoMin;
    private int helpSleepMin;
    /**
     * repeatOne and repeatTwo are opaque ints here; this class neither interprets nor validates
     * them.
     */
    private int repeatOne;
    private int repeatTwo;
    /**
     * Both lists may be null. writeTypedList records a null list as length -1 and
     * createTypedArrayList turns that back into null, so null and empty survive the round trip as
     * distinct values.
     */
    private ArrayList<ClockDiymusicTimeModel> diyMusicTimeDTOS;

    private ArrayList<MusicModel> musicList;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getWakeup1RingId() {
        return wakeup1RingId;
    }

    public void setWakeup1RingId(int wakeup1RingId) {
        this.wakeup1RingId = wakeup1RingId;
    }

    public int getWakeup2RingId() {
        return wakeup2RingId;
    }

    public void setWakeup2RingId(int wakeup2RingId) {
        this.wakeup2RingId = wakeup2RingId;
    }

    public int getWakeup1VoiceId() {
        return wakeup1VoiceId;
    }

    public void setWakeup1VoiceId(int wakeup1VoiceId) {
        this.wakeup1VoiceId = wakeup1VoiceId;
    }

    public int getWakeup2VoiceId() {
        return wakeup2VoiceId;
    }

    public void setWakeup2VoiceId(int wakeup2VoiceId) {
        this.wakeup2VoiceId = wakeup2VoiceId;
    }

    public int getSleep1VoiceId() {
        return sleep1VoiceId;
    }

    public void setSleep1VoiceId(int sleep1VoiceId) {
        this.sleep1VoiceId = sleep1VoiceId;
    }

    public int getSleep2VoiceId() {
        return sleep2VoiceId;
    }

    public void setSleep2VoiceId(int sleep2VoiceId) {
        this.sleep2VoiceId = sleep2VoiceId;
    }

    public String getWakeup1MusicIds() {
        return wakeup1MusicIds;
    }

    public void setWakeup1MusicIds(String wakeup1MusicIds) {
        this.wakeup1MusicIds = wakeup1MusicIds;
    }

    public String getWakeup2MusicIds() {
        return wakeup2MusicIds;
    }

    public void setWakeup2MusicIds(String wakeup2MusicIds) {
        this.wakeup2MusicIds = wakeup2MusicIds;
    }

    public int getMorningGreetingId() {
        return morningGreetingId;
    }

    public void setMorningGreetingId(int morningGreetingId) {
        this.morningGreetingId = morningGreetingId;
    }

    public int getHolidayBlessingId() {
        return holidayBlessingId;
    }

    public void setHolidayBlessingId(int holidayBlessingId) {
        this.holidayBlessingId = holidayBlessingId;
    }

    public int getDailyGreetingId() {
        return dailyGreetingId;
    }

    public void setDailyGreetingId(int dailyGreetingId) {
        this.dailyGreetingId = dailyGreetingId;
    }

    public int getTellHourId() {
        return tellHourId;
    }

    public void setTellHourId(int tellHourId) {
        this.tellHourId = tellHourId;
    }

    public String getSleepAidIds() {
        return sleepAidIds;
    }

    public void setSleepAidIds(String sleepAidIds) {
        this.sleepAidIds = sleepAidIds;
    }

    public int getIdolAlbumId() {
        return idolAlbumId;
    }

    public void setIdolAlbumId(int idolAlbumId) {
        this.idolAlbumId = idolAlbumId;
    }

    public int getEnjoyAlbumId() {
        return enjoyAlbumId;
    }

    public void setEnjoyAlbumId(int enjoyAlbumId) {
        this.enjoyAlbumId = enjoyAlbumId;
    }

    public int getWakeUpOneHour() {
        return wakeUpOneHour;
    }

    public void setWakeUpOneHour(int wakeUpOneHour) {
        this.wakeUpOneHour = wakeUpOneHour;
    }

    public int getWakeUpOneMin() {
        return wakeUpOneMin;
    }

    public void setWakeUpOneMin(int wakeUpOneMin) {
        this.wakeUpOneMin = wakeUpOneMin;
    }

    public int getWakeUpTwoHour() {
        return wakeUpTwoHour;
    }

    public void setWakeUpTwoHour(int wakeUpTwoHour) {
        this.wakeUpTwoHour = wakeUpTwoHour;
    }

    public int getWakeUpTwoMin() {
        return wakeUpTwoMin;
    }

    public void setWakeUpTwoMin(int wakeUpTwoMin) {
        this.wakeUpTwoMin = wakeUpTwoMin;
    }

    public int getSleepOneHour() {
        return sleepOneHour;
    }

    public void setSleepOneHour(int sleepOneHour) {
        this.sleepOneHour = sleepOneHour;
    }

    public int getSleepOneMin() {
        return sleepOneMin;
    }

    public void setSleepOneMin(int sleepOneMin) {
        this.sleepOneMin = sleepOneMin;
    }

    public int getSleepTwoHour() {
        return sleepTwoHour;
    }

    public void setSleepTwoHour(int sleepTwoHour) {
        this.sleepTwoHour = sleepTwoHour;
    }

    public int getSleepTwoMin() {
        return sleepTwoMin;
    }

    public void setSleepTwoMin(int sleepTwoMin) {
        this.sleepTwoMin = sleepTwoMin;
    }

    public int getHelpSleepMin() {
        return helpSleepMin;
    }

    public void setHelpSleepMin(int helpSleepMin) {
        this.helpSleepMin = helpSleepMin;
    }

    public int getRepeatOne() {
        return repeatOne;
    }

    public void setRepeatOne(int repeatOne) {
        this.repeatOne = repeatOne;
    }

    public int getRepeatTwo() {
        return repeatTwo;
    }

    public void setRepeatTwo(int repeatTwo) {
        this.repeatTwo = repeatTwo;
    }

    public ArrayList<ClockDiymusicTimeModel> getDiyMusicTimeDTOS() {
        return diyMusicTimeDTOS;
    }

    public void setDiyMusicTimeDTOS(ArrayList<ClockDiymusicTimeModel> diyMusicTimeDTOS) {
        this.diyMusicTimeDTOS = diyMusicTimeDTOS;
    }

    public int getRing1AlbumId() {
        return ring1AlbumId;
    }

    public int getRing2AlbumId() {
        return ring2AlbumId;
    }

    public void setRing1AlbumId(int ring1AlbumId) {
        this.ring1AlbumId = ring1AlbumId;
    }

    public void setRing2AlbumId(int ring2AlbumId) {
        this.ring2AlbumId = ring2AlbumId;
    }

    public ArrayList<MusicModel> getMusicList() {
        return musicList;
    }

    public void setMusicList(ArrayList<MusicModel> musicList) {
        this.musicList = musicList;
    }


    /**
     * Leaves every int at 0 and every String and list at null; callers fill the fields through the
     * setters.
     */
    public ClockMusicSyncModel() {
    }

    /**
     * Returns 0 because nothing in the flattened form is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the wire format. Ints go through writeInt, the four Strings
     * through writeString, and the two lists come last through writeTypedList, which has each
     * element write itself. The Parcel constructor must mirror this sequence exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.deviceCode);
        dest.writeInt(this.wakeup1RingId);
        dest.writeInt(this.wakeup2RingId);
        // The two album ids sit between the ring ids and the voice ids in this sequence, matching
        // where the constructor reads them. The order of getters and setters in the class plays no
        // part in the layout.
        dest.writeInt(this.ring1AlbumId);
        dest.writeInt(this.ring2AlbumId);
        dest.writeInt(this.wakeup1VoiceId);
        dest.writeInt(this.wakeup2VoiceId);
        dest.writeInt(this.sleep1VoiceId);
        dest.writeInt(this.sleep2VoiceId);
        dest.writeString(this.wakeup1MusicIds);
        dest.writeString(this.wakeup2MusicIds);
        dest.writeInt(this.morningGreetingId);
        dest.writeInt(this.holidayBlessingId);
        dest.writeInt(this.dailyGreetingId);
        dest.writeInt(this.tellHourId);
        dest.writeString(this.sleepAidIds);
        dest.writeInt(this.idolAlbumId);
        dest.writeInt(this.enjoyAlbumId);
        dest.writeInt(this.wakeUpOneHour);
        dest.writeInt(this.wakeUpOneMin);
        dest.writeInt(this.wakeUpTwoHour);
        dest.writeInt(this.wakeUpTwoMin);
        dest.writeInt(this.sleepOneHour);
        dest.writeInt(this.sleepOneMin);
        dest.writeInt(this.sleepTwoHour);
        dest.writeInt(this.sleepTwoMin);
        dest.writeInt(this.helpSleepMin);
        dest.writeInt(this.repeatOne);
        dest.writeInt(this.repeatTwo);
        // Each element must write itself in a form its own CREATOR can read back, because the
        // constructor rebuilds these lists through ClockDiymusicTimeModel.CREATOR and
        // MusicModel.CREATOR.
        dest.writeTypedList(this.diyMusicTimeDTOS);
        dest.writeTypedList(this.musicList);
    }

    /**
     * A Parcel stores no field names, so values come back purely by position. Swapping two reads
     * of the same type would silently swap those values, and a read of the wrong type would shift
     * every later read. For example, moving the readString for deviceCode after wakeup1RingId
     * would put an int's bytes into a String.
     */
    protected ClockMusicSyncModel(Parcel in) {
        this.id = in.readInt();
        this.deviceCode = in.readString();
        this.wakeup1RingId = in.readInt();
        this.wakeup2RingId = in.readInt();
        this.ring1AlbumId = in.readInt();
        this.ring2AlbumId = in.readInt();
        this.wakeup1VoiceId = in.readInt();
        this.wakeup2VoiceId = in.readInt();
        this.sleep1VoiceId = in.readInt();
        this.sleep2VoiceId = in.readInt();
        this.wakeup1MusicIds = in.readString();
        this.wakeup2MusicIds = in.readString();
        this.morningGreetingId = in.readInt();
        this.holidayBlessingId = in.readInt();
        this.dailyGreetingId = in.readInt();
        this.tellHourId = in.readInt();
        this.sleepAidIds = in.readString();
        this.idolAlbumId = in.readInt();
        this.enjoyAlbumId = in.readInt();
        this.wakeUpOneHour = in.readInt();
        this.wakeUpOneMin = in.readInt();
        this.wakeUpTwoHour = in.readInt();
        this.wakeUpTwoMin = in.readInt();
        this.sleepOneHour = in.readInt();
        this.sleepOneMin = in.readInt();
        this.sleepTwoHour = in.readInt();
        this.sleepTwoMin = in.readInt();
        this.helpSleepMin = in.readInt();
        this.repeatOne = in.readInt();
        this.repeatTwo = in.readInt();
        // Each list is rebuilt as a fresh ArrayList through the element type's CREATOR, and a list
        // written as null comes back as null.
        this.diyMusicTimeDTOS = in.createTypedArrayList(ClockDiymusicTimeModel.CREATOR);
        this.musicList = in.createTypedArrayList(MusicModel.CREATOR);
    }

    /**
     * Android calls createFromParcel to unparcel one object and newArray to allocate a correctly
     * typed array when an array of these is read.
     */
    public static final Creator<ClockMusicSyncModel> CREATOR = new Creator<ClockMusicSyncModel>() {
        @Override
        public ClockMusicSyncModel createFromParcel(Parcel source) {
            return new ClockMusicSyncModel(source);
        }

        @Override
        public ClockMusicSyncModel[] newArray(int size) {
            return new ClockMusicSyncModel[size];
        }
    };
}
