/*
 * Carries one custom alarm music entry (an id, a music id, a timestamp, a name and a URL) and
 * converts it to and from a Parcel. writeToParcel writes int, int, long, String, String, and the
 * Parcel constructor reads the same sequence back, so the two must be changed together.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:定制闹钟模型
 */
public class ClockDiymusicTimeModel implements Parcelable {
    private int id;
    private int musicID;
    private long timeStamp;
    private String musicName;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMusicID() {
        return musicID;
    }

    public void setMusicID(int musicID) {
        this.musicID = musicID;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ClockDiymusicTimeModel() {
    }

    /**
     * flags is not used. Null strings survive the round trip through writeString and readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.musicID);
        dest.writeLong(this.timeStamp);
        dest.writeString(this.musicName);
        dest.writeString(this.url);
    }

    /**
     * Must read in exactly the order writeToParcel writes. For example, swapping the musicName and
     * url reads here would not fail; it would silently exchange the two strings, because both are
     * read with readString.
     */
    protected ClockDiymusicTimeModel(Parcel in) {
        this.id = in.readInt();
        this.musicID = in.readInt();
        this.timeStamp = in.readLong();
        this.musicName = in.readString();
        this.url = in.readString();
    }

    public static final Creator<ClockDiymusicTimeModel> CREATOR = new Creator<ClockDiymusicTimeModel>() {
        @Override
        public ClockDiymusicTimeModel createFromParcel(Parcel source) {
            return new ClockDiymusicTimeModel(source);
        }

        @Override
        public ClockDiymusicTimeModel[] newArray(int size) {
            return new ClockDiymusicTimeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
