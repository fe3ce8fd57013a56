/*
 * Packs a gateCode string and a zbCode string into an Android Parcel and rebuilds the pair from
 * one. CREATOR calls the Parcel constructor, which reads the fields back, and the setters can then
 * change either value.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZigBeeSwitchUnionModel implements Parcelable {

    private String gateCode;
    private String zbCode;

    /**
     * Reads the two strings in the order writeToParcel writes them. Swapping either side would
     * silently swap gateCode and zbCode for the receiver, because both are plain strings.
     */
    protected ZigBeeSwitchUnionModel(Parcel in) {
        gateCode = in.readString();
        zbCode = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gateCode);
        dest.writeString(zbCode);
    }

    public String getGateCode() {
        return gateCode;
    }

    public String getZbCode() {
        return zbCode;
    }

    /**
     * Android calls this factory when unparcelling. newArray only allocates slots, which the
     * framework then fills through createFromParcel.
     */
    public static final Creator<ZigBeeSwitchUnionModel> CREATOR = new Creator<ZigBeeSwitchUnionModel>() {
        @Override
        public ZigBeeSwitchUnionModel createFromParcel(Parcel in) {
            return new ZigBeeSwitchUnionModel(in);
        }

        @Override
        public ZigBeeSwitchUnionModel[] newArray(int size) {
            return new ZigBeeSwitchUnionModel[size];
        }
    };

    public void setGateCode(String gateCode) {
        this.gateCode = gateCode;
    }

    public void setZbCode(String zbCode) {
        this.zbCode = zbCode;
    }
}
