/*
 * Carries one music entry between screens as a Parcelable. writeToParcel writes the eight fields
 * in a fixed order and the Parcel constructor reads them back in that same order, so a field added
 * to one must be added to the other at the same place.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of clock music or voice.
 */
public class ClockMusicModel implements Parcelable {
    private int id;
    private String title;
    private String author;
    private String coverUrl;
    private String url;
    private int sec; // 时长，秒
    private int typeId; // 音乐类型
    private int tagId; // 标签

    /**
     * Leaves id, sec, typeId and tagId at 0 and the strings null; nothing in the class sets them
     * afterwards.
     */
    public ClockMusicModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; one mismatch would shift every later field.
     */
    protected ClockMusicModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        author = in.readString();
        coverUrl = in.readString();
        url = in.readString();
        sec = in.readInt();
        typeId = in.readInt();
        tagId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(coverUrl);
        dest.writeString(url);
        dest.writeInt(sec);
        dest.writeInt(typeId);
        dest.writeInt(tagId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls CREATOR to rebuild one entry, or an array of them, from a Parcel.
     */
    public static final Creator<ClockMusicModel> CREATOR = new Creator<ClockMusicModel>() {
        @Override
        public ClockMusicModel createFromParcel(Parcel in) {
            return new ClockMusicModel(in);
        }

        @Override
        public ClockMusicModel[] newArray(int size) {
            return new ClockMusicModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getSec() {
        return sec;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getTagId() {
        return tagId;
    }
}
