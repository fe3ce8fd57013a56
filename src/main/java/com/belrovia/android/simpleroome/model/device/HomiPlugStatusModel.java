/*
 * Carries a plug's on/off state, a lazy-close status and two timestamps through a Parcel. The
 * layout is one string, two ints and two longs, written by writeToParcel and read back in that
 * order by the Parcel constructor. Because the only constructor takes a Parcel, code outside this
 * package and its subclasses gets instances through CREATOR.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class HomiPlugStatusModel implements Parcelable {
    private String deviceCode;
    private int onOff;
    private int lazyCloseStatus;
    /**
     * lazyCloseTime and nowTime are longs, written and read with the long calls in the last two
     * slots of the layout.
     */
    private long lazyCloseTime;
    private long nowTime;

    /**
     * Must read in writeToParcel's order. Swapping onOff and lazyCloseStatus here would silently
     * exchange their values, because both are ints.
     */
    protected HomiPlugStatusModel(Parcel in) {
        deviceCode = in.readString();
        onOff = in.readInt();
        lazyCloseStatus = in.readInt();
        lazyCloseTime = in.readLong();
        nowTime = in.readLong();
    }

    public int getOnOff() {
        return onOff;
    }

    public int getLazyCloseStatus() {
        return lazyCloseStatus;
    }

    public long getLazyCloseTime() {
        return lazyCloseTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setLazyCloseStatus(int lazyCloseStatus) {
        this.lazyCloseStatus = lazyCloseStatus;
    }

    public void setLazyCloseTime(long lazyCloseTime) {
        this.lazyCloseTime = lazyCloseTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeInt(onOff);
        dest.writeInt(lazyCloseStatus);
        dest.writeLong(lazyCloseTime);
        dest.writeLong(nowTime);
    }

    /**
     * Calls the protected constructor, which code outside this package cannot reach directly.
     */
    public static final Creator<HomiPlugStatusModel> CREATOR = new Creator<HomiPlugStatusModel>() {
        @Override
        public HomiPlugStatusModel createFromParcel(Parcel in) {
            return new HomiPlugStatusModel(in);
        }

        @Override
        public HomiPlugStatusModel[] newArray(int size) {
            return new HomiPlugStatusModel[size];
        }
    };
}
