/*
 * Holds a key option with its bright and dark thresholds as three ints and passes them between
 * Android components as a Parcelable. The parcel constructor reads brightThreshold, darkThreshold
 * and keyOption in the same order writeToParcel writes them, so a change to one must be mirrored
 * in the other.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchKeyThresholdModel implements Parcelable {

    public int getBrightThreshold() {
        return brightThreshold;
    }

    public void setBrightThreshold(int brightThreshold) {
        this.brightThreshold = brightThreshold;
    }

    public int getDarkThreshold() {
        return darkThreshold;
    }

    public void setDarkThreshold(int darkThreshold) {
        this.darkThreshold = darkThreshold;
    }

    public int getKeyOption() {
        return keyOption;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public SwitchKeyThresholdModel() {
    }

    /**
     * Reads by position only. All three values are ints, so a change in the writer's order would
     * swap values with no error.
     */
    protected SwitchKeyThresholdModel(Parcel parcel) {
        this.brightThreshold = parcel.readInt();
        this.darkThreshold = parcel.readInt();
        this.keyOption = parcel.readInt();
    }

    /**
     * Factory that Parcel uses to rebuild instances and arrays; newArray leaves every slot null.
     */
    public static final Creator<SwitchKeyThresholdModel> CREATOR = new Creator<SwitchKeyThresholdModel>() {
        @Override
        public SwitchKeyThresholdModel createFromParcel(Parcel in) {
            return new SwitchKeyThresholdModel(in);
        }

        @Override
        public SwitchKeyThresholdModel[] newArray(int size) {
            return new SwitchKeyThresholdModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.brightThreshold);
        dest.writeInt(this.darkThreshold);
        dest.writeInt(this.keyOption);
    }

    private int brightThreshold;
    private int darkThreshold;
    private int keyOption;
}
