/*
 * Holds three long ids, for a ring, an alarm and a ring album, and passes them between Android
 * components as a Parcelable.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Object:MusicModel
 * Description：音乐 类
 */


public class MusicModel implements Parcelable {
    private long ringId;
    private long alarmId;
    private long ringAlbumId;

    /**
     * Reads alarmId before ringId, not in declaration order, because writeToParcel writes them
     * that way; both sides must keep the same sequence or the two ids would swap.
     */
    protected MusicModel(Parcel in) {
        alarmId = in.readLong();
        ringId = in.readLong();
        ringAlbumId = in.readLong();
    }

    public static final Creator<MusicModel> CREATOR = new Creator<MusicModel>() {
        @Override
        public MusicModel createFromParcel(Parcel in) {
            return new MusicModel(in);
        }

        @Override
        public MusicModel[] newArray(int size) {
            return new MusicModel[size];
        }
    };

    /**
     * Leaves all three ids at 0 until the setters are called.
     */
    public MusicModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.alarmId);
        dest.writeLong(this.ringId);
        dest.writeLong(this.ringAlbumId);
    }

    public long getRingId() {
        return ringId;
    }

    public long getAlarmId() {
        return alarmId;
    }

    public long getRingAlbumId() {
        return ringAlbumId;
    }

    public void setRingId(long ringId) {
        this.ringId = ringId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public void setRingAlbumId(long ringAlbumId) {
        this.ringAlbumId = ringAlbumId;
    }
}
