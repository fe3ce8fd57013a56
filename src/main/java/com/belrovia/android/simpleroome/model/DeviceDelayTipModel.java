/*
 * Holds a message, its title, a model String and an int key_option as a Parcelable, with plain
 * getters and setters and no validation. The constructor and writeToParcel share one field order,
 * and CREATOR rebuilds instances for Android.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceDelayTipModel implements Parcelable {
    private int key_option;
    private String model;
    private String msg;
    private String title;

    /**
     * The parcel order is msg, title, model, key_option, not the declaration order; writeToParcel
     * uses the same order, so the two must change together. This protected constructor is the only
     * one, so code outside the package and subclasses gets instances through CREATOR.
     */
    protected DeviceDelayTipModel(Parcel in) {
        msg=in.readString();
        title=in.readString();
        model=in.readString();
        key_option=in.readInt();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeString(title);
        dest.writeString(model);
        dest.writeInt(key_option);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Must stay public, static, final and named CREATOR, because Android looks it up by that name
     * when unparcelling.
     */
    public  static  final  Creator<DeviceDelayTipModel> CREATOR =new Creator<DeviceDelayTipModel>() {
        @Override
        public DeviceDelayTipModel createFromParcel(Parcel in) {
            return new DeviceDelayTipModel(in);
        }

        @Override
        public DeviceDelayTipModel[] newArray(int size) {
            return new DeviceDelayTipModel[size];
        }

    };

    public String getTitle() {
        return title;
    }

    public int getKey_option() {
        return key_option;
    }
    public String getModel() {
        return this.model;
    }

    public String getMsg() {
        return this.msg;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey_option(int key_option) {
        this.key_option = key_option;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
