/*
 * Holds one bulb's reported state as plain mutable fields: an on/off flag, brightness, an RGB
 * colour split into three ints, a delayed switch-off flag and time, and a timestamp. Android can
 * pass it between components because it is Parcelable. writeToParcel flattens the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class BulbStatusModel implements Parcelable {
    private int onOff;          //亮灯状态
    private int lampBright;     //灯亮度
    /**
     * Each colour channel has its own int, and the setters store any value without checking its
     * range.
     */
    private int colorR,colorG,colorB;    //色彩
    private int lazyCloseStatus;//延时关灯
    private long lazyCloseTime; //关灯时间
    private long nowTimeStamp;  //当前时间

    public int getOnOff() {
        return onOff;
    }

    public int getLazyCloseStatus() {
        return lazyCloseStatus;
    }

    public int getLampBright() {
        return lampBright;
    }

    public int getColorB() {
        return colorB;
    }

    public int getColorG() {
        return colorG;
    }

    public int getColorR() {
        return colorR;
    }

    public void setColorB(int colorB) {
        this.colorB = colorB;
    }

    public void setColorG(int colorG) {
        this.colorG = colorG;
    }

    public void setColorR(int colorR) {
        this.colorR = colorR;
    }

    public void setLampBright(int lampBright) {
        this.lampBright = lampBright;
    }

    public void setLazyCloseStatus(int lazyCloseStatus) {
        this.lazyCloseStatus = lazyCloseStatus;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public long getLazyCloseTime() {
        return lazyCloseTime;
    }

    public void setLazyCloseTime(long lazyCloseTime) {
        this.lazyCloseTime = lazyCloseTime;
    }

    public long getNowTimeStamp() {
        return nowTimeStamp;
    }

    public void setNowTimeStamp(long nowTimeStamp) {
        this.nowTimeStamp = nowTimeStamp;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel hands the Parcel
     * to the Parcel constructor, and newArray returns an array of the requested size with every
     * slot null.
     */
    public static final Parcelable.Creator<BulbStatusModel> CREATOR = new Parcelable.Creator<BulbStatusModel>() {
        public BulbStatusModel createFromParcel(Parcel in) {
            return new BulbStatusModel(in);
        }

        public BulbStatusModel[] newArray(int size) {
            return new BulbStatusModel[size];
        }
    };

    public BulbStatusModel() {

    }

    /**
     * Reads must mirror writeToParcel exactly: six ints, then two longs. Swapping any two reads,
     * or reading a long with readInt, shifts every later field.
     */
    protected BulbStatusModel(Parcel in) {
        onOff = in.readInt();
        lampBright = in.readInt();
        colorR = in.readInt();
        colorG = in.readInt();
        colorB = in.readInt();
        lazyCloseStatus = in.readInt();
        lazyCloseTime = in.readLong();
        nowTimeStamp = in.readLong();
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(onOff);
        dest.writeInt(lampBright);
        dest.writeInt(colorR);
        dest.writeInt(colorG);
        dest.writeInt(colorB);
        dest.writeInt(lazyCloseStatus);
        dest.writeLong(lazyCloseTime);
        dest.writeLong(nowTimeStamp);
    }
}
