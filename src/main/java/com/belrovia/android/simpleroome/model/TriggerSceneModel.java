/*
 * Carries two counts, sucNum and totalNum, across Parcels as two ints that are written and read in
 * that order.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TriggerSceneModel implements Parcelable{

    /**
     * Both counts start at 0 until set.
     */
    public TriggerSceneModel() {
    }

    protected TriggerSceneModel(Parcel in) {
        sucNum = in.readInt();
        totalNum = in.readInt();
    }

    public static final Creator<TriggerSceneModel> CREATOR = new Creator<TriggerSceneModel>() {
        @Override
        public TriggerSceneModel createFromParcel(Parcel in) {
            return new TriggerSceneModel(in);
        }

        @Override
        public TriggerSceneModel[] newArray(int size) {
            return new TriggerSceneModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sucNum);
        dest.writeInt(totalNum);
    }

    /**
     * These fields are declared after the Parcel methods, but the Parcel constructor and
     * writeToParcel both handle sucNum before totalNum. Reordering one method without the other
     * swaps the two counts.
     */
    private int sucNum;
    private int totalNum;

    public void setSucNum(int sucNum) {
        this.sucNum = sucNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getSucNum() {
        return sucNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
