/*
 * Parcelable holder of one music type; it can be rebuilt from a Parcel or built empty and filled
 * with setType and setDescription.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A clock music type: its code and the text shown for it.
 */
public class ClockMusicTypeModel implements Parcelable {
    private int type;
    private String description;

    public ClockMusicTypeModel() {
    }

    /**
     * Reads type, then description, the order writeToParcel writes them; the two methods must
     * change together.
     */
    protected ClockMusicTypeModel(Parcel in) {
        type = in.readInt();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no special contents such as file descriptors.
        return 0;
    }

    /**
     * Used by Android to recreate the object, or an array of it, from a Parcel.
     */
    public static final Creator<ClockMusicTypeModel> CREATOR = new Creator<ClockMusicTypeModel>() {
        @Override
        public ClockMusicTypeModel createFromParcel(Parcel in) {
            return new ClockMusicTypeModel(in);
        }

        @Override
        public ClockMusicTypeModel[] newArray(int size) {
            return new ClockMusicTypeModel[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
