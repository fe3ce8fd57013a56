/*
 * Groups the alarm music data into six lists: albums, four lists of ClockMusicModel and one list
 * of ClockMusicTypeModel. It parcels them all as one object. writeToParcel writes each list with
 * writeTypedList, and the Parcel constructor rebuilds them in the same order with
 * createTypedArrayList, choosing the CREATOR that matches each list's element type. Albums parcel
 * their own track lists in turn, so one instance carries a nested tree of entries.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description: 闹钟音乐各个列表
 */
public class ClockMusicListModel implements Parcelable {
    private List<ClockAlbumModel> ablumList;
    private List<ClockMusicModel> clockMusicSoloList;
    private List<ClockMusicModel> classicMusicList;
    private List<ClockMusicModel> creativityMusicList;
    private List<ClockMusicModel> myselfMusicList;
    private List<ClockMusicTypeModel> clockMusicTypeEnums;

    public List<ClockAlbumModel> getAblumList() {
        return ablumList;
    }

    public void setAblumList(List<ClockAlbumModel> ablumList) {
        this.ablumList = ablumList;
    }

    public List<ClockMusicModel> getClockMusicSoloList() {
        return clockMusicSoloList;
    }

    public void setClockMusicSoloList(List<ClockMusicModel> clockMusicSoloList) {
        this.clockMusicSoloList = clockMusicSoloList;
    }

    public List<ClockMusicModel> getClassicMusicList() {
        return classicMusicList;
    }

    public void setClassicMusicList(List<ClockMusicModel> classicMusicList) {
        this.classicMusicList = classicMusicList;
    }

    public List<ClockMusicModel> getCreativityMusicList() {
        return creativityMusicList;
    }

    public void setCreativityMusicList(List<ClockMusicModel> creativityMusicList) {
        this.creativityMusicList = creativityMusicList;
    }

    public List<ClockMusicModel> getMyselfMusicList() {
        return myselfMusicList;
    }

    public void setMyselfMusicList(List<ClockMusicModel> myselfMusicList) {
        this.myselfMusicList = myselfMusicList;
    }

    public List<ClockMusicTypeModel> getClockMusicTypeEnums() {
        return clockMusicTypeEnums;
    }

    public void setClockMusicTypeEnums(List<ClockMusicTypeModel> clockMusicTypeEnums) {
        this.clockMusicTypeEnums = clockMusicTypeEnums;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters here. The four ClockMusicModel lists share an element type, so swapping
        // two of them here but not in the constructor raises no error; the entries would simply
        // land in the wrong list.
        dest.writeTypedList(this.ablumList);
        dest.writeTypedList(this.clockMusicSoloList);
        dest.writeTypedList(this.classicMusicList);
        dest.writeTypedList(this.creativityMusicList);
        dest.writeTypedList(this.myselfMusicList);
        dest.writeTypedList(this.clockMusicTypeEnums);
    }

    public ClockMusicListModel() {
    }

    /**
     * Each createTypedArrayList reads a count and then that many elements. A list written as null
     * comes back as null, not empty, so the getters can return null after unparceling.
     */
    protected ClockMusicListModel(Parcel in) {
        this.ablumList = in.createTypedArrayList(ClockAlbumModel.CREATOR);
        this.clockMusicSoloList = in.createTypedArrayList(ClockMusicModel.CREATOR);
        this.classicMusicList = in.createTypedArrayList(ClockMusicModel.CREATOR);
        this.creativityMusicList = in.createTypedArrayList(ClockMusicModel.CREATOR);
        this.myselfMusicList = in.createTypedArrayList(ClockMusicModel.CREATOR);
        // This list needs ClockMusicTypeModel.CREATOR. Reading it with ClockMusicModel.CREATOR
        // would interpret the remaining bytes with the wrong element layout.
        this.clockMusicTypeEnums = in.createTypedArrayList(ClockMusicTypeModel.CREATOR);
    }

    /**
     * Lets the framework rebuild the whole grouped catalogue, including nested album track lists,
     * from a single Parcel.
     */
    public static final Creator<ClockMusicListModel> CREATOR = new Creator<ClockMusicListModel>() {
        @Override
        public ClockMusicListModel createFromParcel(Parcel source) {
            return new ClockMusicListModel(source);
        }

        @Override
        public ClockMusicListModel[] newArray(int size) {
            return new ClockMusicListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
