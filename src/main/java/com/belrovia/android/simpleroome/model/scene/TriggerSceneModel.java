/*
 * Holds two counts, sucNum and totalNum, which are set and read through accessors and parcelled as
 * two ints in that order. The class checks no relation between them, such as sucNum not exceeding
 * totalNum.
 */
package com.belrovia.android.simpleroome.model.scene;

import android.os.Parcel;
import android.os.Parcelable;

public class TriggerSceneModel implements Parcelable {

    /**
     * sucNum : 7
     * totalNum : 9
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
    public TriggerSceneModel() {
    }

    /**
     * sucNum is read first because writeToParcel writes it first; swapping the order on only one
     * side would exchange the two counts.
     */
    protected TriggerSceneModel(Parcel in) {
        this.sucNum = in.readInt();
        this.totalNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sucNum);
        dest.writeInt(this.totalNum);
    }

    public static final Creator<TriggerSceneModel> CREATOR = new Creator<TriggerSceneModel>() {
        @Override
        public TriggerSceneModel createFromParcel(Parcel source) {
            return new TriggerSceneModel(source);
        }

        @Override
        public TriggerSceneModel[] newArray(int size) {
            return new TriggerSceneModel[size];
        }
    };
}
