/*
 * Carries three ints, login, progress and version, through an Android Parcel. The Parcel
 * constructor, reached through CREATOR, reads progress, then version, then login, which matches
 * writeToParcel but not the field declaration order. No other constructor is declared, so
 * instances come from a Parcel and their values change through the setters.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmUpdateProgressModel implements Parcelable {
    private int login;
    private int progress;
    private int version;

    protected AlarmUpdateProgressModel(Parcel in) {
        this.progress = in.readInt();
        this.version = in.readInt();
        this.login = in.readInt();
    }

    public static final Creator<AlarmUpdateProgressModel> CREATOR = new Creator<AlarmUpdateProgressModel>() {
        @Override
        public AlarmUpdateProgressModel createFromParcel(Parcel in) {
            return new AlarmUpdateProgressModel(in);
        }

        @Override
        public AlarmUpdateProgressModel[] newArray(int size) {
            return new AlarmUpdateProgressModel[size];
        }
    };

    public int getLogin() {
        return login;
    }

    public int getProgress() {
        return progress;
    }

    public int getVersion() {
        return version;
    }

    public void setLogin(int login) {
        this.login = login;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order, progress then version then login, identical to the reads in the
        // constructor.
        dest.writeInt(this.progress);
        dest.writeInt(this.version);
        dest.writeInt(this.login);
    }
}
