/*
 * Pairs a DeviceModel with an int type and an int loading flag for widget use, and passes them
 * between components as a Parcelable. The device is nested with writeParcelable and restored with
 * DeviceModel's class loader, followed by the two ints in the same order.
 */
package com.belrovia.android.simpleroome.model.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrovia.android.simpleroome.model.device.DeviceModel;

public class WidgetDeviecModel implements Parcelable {

    public static final Parcelable.Creator<WidgetDeviecModel> CREATOR = new Parcelable.Creator<WidgetDeviecModel>() {
        @Override
        public WidgetDeviecModel createFromParcel(Parcel source) {
            return new WidgetDeviecModel(source);
        }

        @Override
        public WidgetDeviecModel[] newArray(int size) {
            return new WidgetDeviecModel[size];
        }
    };

    private DeviceModel device; // 设备
    private int type;

    /**
     * Order is device, type, isloading, the same as writeToParcel; the class loader lets the
     * nested DeviceModel be found when unparcelling.
     */
    protected WidgetDeviecModel(Parcel in) {
        this.device = in.readParcelable(DeviceModel.class.getClassLoader());
        this.type = in.readInt();
        this.isloading = in.readInt();
    }

    private int isloading;

    /**
     * isloading is not set here, so it starts at 0.
     */
    public WidgetDeviecModel(int type, DeviceModel device) {
        this.type = type;
        this.device = device;
    }

    public int getIsloading() {
        return isloading;
    }

    public void setIsloading(int isloading) {
        this.isloading = isloading;
    }

    public DeviceModel getDevice() {
        return device;
    }

    public void setDevice(DeviceModel device) {
        this.device = device;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the device's class name so readParcelable can rebuild it; a
        // null device comes back as null.
        dest.writeParcelable(this.device, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.isloading);
    }
}
