/*
 * Holds three strings, a sender, a notification id and a message type, and passes them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor agree on the order
 * from, notifyUniId, messType.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JpushExtraExtraModel implements Parcelable {
    private String from;
    private String notifyUniId;
    private String messType;

    public String getFrom() {
        return from;
    }

    public String getMessType() {
        return messType;
    }

    public String getNotifyUniId() {
        return notifyUniId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setNotifyUniId(String notifyUniId) {
        this.notifyUniId = notifyUniId;
    }

    public void setMessType(String messType) {
        this.messType = messType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are allowed here, since Parcel.writeString records null and readString returns
     * it, so unset fields survive a round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(from);
        parcel.writeString(notifyUniId);
        parcel.writeString(messType);

    }

    public JpushExtraExtraModel() {
    }

    /**
     * Must read from, notifyUniId and messType in the same order they were written, because the
     * Parcel keeps no field names.
     */
    protected JpushExtraExtraModel(Parcel in) {
        this.from = in.readString();
        this.notifyUniId = in.readString();
        this.messType=in.readString();
    }

    public static final Creator<JpushExtraExtraModel> CREATOR = new Creator<JpushExtraExtraModel>() {
        @Override
        public JpushExtraExtraModel createFromParcel(Parcel in) {
            return new JpushExtraExtraModel(in);
        }

        @Override
        public JpushExtraExtraModel[] newArray(int size) {
            return new JpushExtraExtraModel[size];
        }
    };
}
