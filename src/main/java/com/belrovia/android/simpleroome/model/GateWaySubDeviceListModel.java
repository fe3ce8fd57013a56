/*
 * Splits gateway sub-devices into three arrays, connect, disconnect and deleted, and parcels them.
 * Each array is written with writeTypedArray and rebuilt with GateWaySubDeviceModel.CREATOR. Both
 * the constructor and writeToParcel follow the fixed order connect, disconnect, deleted.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrovia.android.simpleroome.model.device.GateWaySubDeviceModel;

public class GateWaySubDeviceListModel implements Parcelable {

    private GateWaySubDeviceModel[] connect;
    private GateWaySubDeviceModel[] disconnect;
    private GateWaySubDeviceModel[] deleted;

    protected GateWaySubDeviceListModel(Parcel in) {
        // A null array written by writeTypedArray comes back as null, not as an empty array, so
        // callers of the getters have to handle null.
        connect = in.createTypedArray(GateWaySubDeviceModel.CREATOR);
        disconnect = in.createTypedArray(GateWaySubDeviceModel.CREATOR);
        deleted = in.createTypedArray(GateWaySubDeviceModel.CREATOR);
    }

    public static final Creator<GateWaySubDeviceListModel> CREATOR = new Creator<GateWaySubDeviceListModel>() {
        @Override
        public GateWaySubDeviceListModel createFromParcel(Parcel in) {
            return new GateWaySubDeviceListModel(in);
        }

        @Override
        public GateWaySubDeviceListModel[] newArray(int size) {
            return new GateWaySubDeviceListModel[size];
        }
    };

    public GateWaySubDeviceModel[] getConnect() {
        return connect;
    }

    public void setConnect(GateWaySubDeviceModel[] connect) {
        this.connect = connect;
    }

    public GateWaySubDeviceModel[] getDisconnect() {
        return disconnect;
    }

    public void setDisconnect(GateWaySubDeviceModel[] disconnect) {
        this.disconnect = disconnect;
    }

    public GateWaySubDeviceModel[] getDeleted() {
        return deleted;
    }

    public void setDeleted(GateWaySubDeviceModel[] deleted) {
        this.deleted = deleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is passed on to each element's writeToParcel. The array order must match the
        // constructor.
        dest.writeTypedArray(connect, flags);
        dest.writeTypedArray(disconnect, flags);
        dest.writeTypedArray(deleted, flags);
    }
}
