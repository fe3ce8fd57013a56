/*
 * Describes one device found in a search, with its type, id, bleName, signal strength and three
 * flags: added, isOld and autoAdd. It is Parcelable, so the Parcel constructor and writeToParcel
 * must agree on one order: type, id, bleName, signalStrength, then the three flags. CREATOR is how
 * Android rebuilds instances from a Parcel.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceSearchModel implements Parcelable {
    private  int type;
    private String bleName;
    private  String id;
    private  int signalStrength;
    private boolean added;
    private boolean isOld;
    private boolean autoAdd;

    /**
     * Each boolean is read as a single byte, and any non-zero byte counts as true. The id is read
     * before bleName, unlike the field declarations, to match the write order.
     */
    protected DeviceSearchModel(Parcel in) {
        type=in.readInt();
        id=in.readString();
        bleName=in.readString();
        signalStrength=in.readInt();
        added = in.readByte() != 0;
        isOld = in.readByte() != 0;
        autoAdd=in.readByte() != 0;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Each boolean is written as byte 1 or 0, mirroring the byte reads in the constructor. For
     * example, added=true, isOld=false, autoAdd=true becomes the bytes 1, 0, 1 after
     * signalStrength.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(bleName);
        dest.writeInt(signalStrength);
        dest.writeByte((byte) (added ? 1 : 0));
        dest.writeByte((byte) (isOld?1:0));
        dest.writeByte((byte) (autoAdd?1:0));
    }
    /**
     * Leaves id and bleName null, type and signalStrength at 0, and all three flags false.
     */
    public  DeviceSearchModel(){}

    public static final Creator<DeviceSearchModel> CREATOR = new Creator<DeviceSearchModel>() {
        @Override
        public DeviceSearchModel createFromParcel(Parcel in) {
            return new DeviceSearchModel(in);
        }

        @Override
        public DeviceSearchModel[] newArray(int size) {
            return new DeviceSearchModel[size];
        }
    };


    public int getType() {
        return type;
    }
    public int getSignalStrength() {
        return signalStrength;
    }
    public String getBleName() {
        return bleName;
    }
    public String getId() {
        return id;
    }

    /**
     * The boolean getters use a getIs prefix while the setters are setAdded, setAutoAdd and
     * setOld. Tools that pair getters and setters by bean naming will not match them.
     */
    public boolean getIsAdded(){
        return added;
    }
    public boolean getIsAutoAdd(){
        return autoAdd;
    }
    public boolean getIsOld(){
        return isOld;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setAutoAdd(boolean autoAdd) {
        this.autoAdd = autoAdd;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }
    public void setId(String id) {
        this.id = id;
    }

    public void setOld(boolean old) {
        isOld = old;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }
}
