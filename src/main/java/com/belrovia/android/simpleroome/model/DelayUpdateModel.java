/*
 * Wraps two int status values, updateRes and isOnline, as a Parcelable so they can travel between
 * Android components. The Parcel constructor reads them in the same order writeToParcel writes
 * them.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DelayUpdateModel implements Parcelable {
    private int updateRes;
    private int isOnline;



    /**
     * This protected constructor is the only one, so code outside the package and subclasses gets
     * instances through CREATOR. Both values are read in the order written, updateRes before
     * isOnline.
     */
    protected DelayUpdateModel(Parcel in) {
        updateRes = in.readInt();
        isOnline = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(updateRes);
        dest.writeInt(isOnline);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public int getIsOnline() {
        return this.isOnline;
    }

    public int getUpdateRes() {
        return updateRes;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setUpdateRes(int updateRes) {
        this.updateRes = updateRes;
    }
    public static final Creator<DelayUpdateModel> CREATOR = new Creator<DelayUpdateModel>() {
        @Override
        public DelayUpdateModel createFromParcel(Parcel in) {
            return new DelayUpdateModel(in);
        }

        @Override
        public DelayUpdateModel[] newArray(int size) {
            return new DelayUpdateModel[size];
        }
    };
}
