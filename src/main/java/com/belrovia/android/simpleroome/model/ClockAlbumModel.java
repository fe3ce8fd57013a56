/*
 * Describes one album of alarm music, together with its list of tracks, and flattens it into a
 * Parcel and back. writeToParcel writes ten scalar fields and then the track list, and the Parcel
 * constructor reads them in the same order. It finishes with createTypedArrayList, so each track
 * is rebuilt from ClockMusicModel's own parcel format. The setter stores the track list by
 * reference and the getter returns it as is, so callers share the same list instance.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description:专辑
 */
public class ClockAlbumModel implements Parcelable {

    private int id;
    private String title;
    private String descrip;
    private String author;
    private String coverUrl;
    private int sortNo;
    private int isPack;
    private long gmtCreate;
    private int isCol;
    private int isQingTing;

    public int getIsQingTing() {
        return isQingTing;
    }

    public void setIsQingTing(int isQingTing) {
        this.isQingTing = isQingTing;
    }

    public List<ClockMusicModel> getClockMusicDOs() {
        return clockMusicDOs;
    }

    public void setClockMusicDOs(List<ClockMusicModel> clockMusicDOs) {
        this.clockMusicDOs = clockMusicDOs;
    }

    /**
     * Declared after its accessors but parceled last. A null list is written as a marker and read
     * back as null rather than as an empty list.
     */
    private List<ClockMusicModel> clockMusicDOs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public int getIsPack() {
        return isPack;
    }

    public void setIsPack(int isPack) {
        this.isPack = isPack;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getIsCol() {
        return isCol;
    }

    public void setIsCol(int isCol) {
        this.isCol = isCol;
    }

    public ClockAlbumModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.descrip);
        dest.writeString(this.author);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.sortNo);
        dest.writeInt(this.isPack);
        dest.writeLong(this.gmtCreate);
        dest.writeInt(this.isCol);
        dest.writeInt(this.isQingTing);
        // writeTypedList writes each element through its own writeToParcel without a class name.
        // The reader therefore has to supply the element type, which the constructor does with
        // ClockMusicModel.CREATOR.
        dest.writeTypedList(this.clockMusicDOs);
    }

    /**
     * Reads in write order: int, four Strings, two ints, one long, two ints, then the list.
     * gmtCreate is the only long, so reading it with readInt would misalign every value after it,
     * including the track list.
     */
    protected ClockAlbumModel(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.descrip = in.readString();
        this.author = in.readString();
        this.coverUrl = in.readString();
        this.sortNo = in.readInt();
        this.isPack = in.readInt();
        this.gmtCreate = in.readLong();
        this.isCol = in.readInt();
        this.isQingTing = in.readInt();
        // The element count comes from the parcel itself. The list is rebuilt element by element
        // with the element type's CREATOR.
        this.clockMusicDOs = in.createTypedArrayList(ClockMusicModel.CREATOR);
    }

    public static final Creator<ClockAlbumModel> CREATOR = new Creator<ClockAlbumModel>() {
        @Override
        public ClockAlbumModel createFromParcel(Parcel source) {
            return new ClockAlbumModel(source);
        }

        @Override
        public ClockAlbumModel[] newArray(int size) {
            return new ClockAlbumModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
