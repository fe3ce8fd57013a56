/*
 * Wraps a room model with two selection flags, check and isAdd, and passes the three together
 * between Android components as a Parcelable.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房间选择实体model
 */
public class RoomCheckModel implements Parcelable {
    private RoomModel model;
    private boolean check;
    private boolean isAdd;

    public RoomModel getModel() {
        return model;
    }

    public void setModel(RoomModel model) {
        this.model = model;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public RoomCheckModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nests the room through its own Parcelable form; a null model is recorded as null by
        // writeParcelable and read back as null.
        dest.writeParcelable(this.model, flags);
        // Booleans travel as one byte each, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
    }

    protected RoomCheckModel(Parcel in) {
        // Uses RoomModel's class loader so the nested object can be rebuilt from the Parcel.
        this.model = in.readParcelable(RoomModel.class.getClassLoader());
        this.check = in.readByte() != 0;
        this.isAdd = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RoomCheckModel> CREATOR = new Parcelable.Creator<RoomCheckModel>() {
        @Override
        public RoomCheckModel createFromParcel(Parcel source) {
            return new RoomCheckModel(source);
        }

        @Override
        public RoomCheckModel[] newArray(int size) {
            return new RoomCheckModel[size];
        }
    };
}
