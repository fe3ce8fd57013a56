/*
 * Carries a switch's live state as a Parcelable: online and on/off flags, key type, key option,
 * battery and two timestamps. One helper maps the stored key option onto the Bluetooth protocol
 * value. A public no-arg constructor lets callers fill the object through setters, while the
 * protected Parcel constructor restores it.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchStatusModel implements Parcelable {
    private String deviceCode;//设备编码
    private int online;//在线状态
    private int onOff;  //开关灯状态
    private int lazyCloseStatus; //远程关灯状态
    private int oriKeyType;    //按键类型
    private int ctrlLampIcon;  //控制设备
    private int keyOption;    //按键功能
    /**
     * Both timestamps are kept as raw longs; this class never compares them, so any check between
     * them is left to callers.
     */
    private long settedTimeStamp;//设置时间戳， 用于校验时间
    private long nowTimeStamp;//当前时间戳 ，用于校验时间
    private int battery;

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getOnline() {
        return online;
    }

    public int getOnOff() {
        return onOff;
    }

    public int getLazyCloseStatus() {
        return lazyCloseStatus;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setLazyCloseStatus(int lazyCloseStatus) {
        this.lazyCloseStatus = lazyCloseStatus;
    }

    public int getOriKeyType() {
        return oriKeyType;
    }

    public void setOriKeyType(int oriKeyType) {
        this.oriKeyType = oriKeyType;
    }

    public int getCtrlLampIcon() {
        return ctrlLampIcon;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public void setCtrlLampIcon(int ctrlLampIcon) {
        this.ctrlLampIcon = ctrlLampIcon;
    }

    public int getKeyOption() {
        return keyOption;
    }

    // 将按键功能转换为蓝牙协议中的取值
    public int getBleKeyOption() {
        // Only key options 1, 2 and 4 have explicit mappings, giving 0, 1 and 2; for example,
        // keyOption 4 returns 2.
        switch (keyOption) {
            case 1: {
                return 0;
            }
            case 2: {
                return 1;
            }
            case 4: {
                return 2;
            }
        }
        // Every other keyOption falls through to 3, including the default 0 and the value 3
        // itself.
        return 3;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public long getNowTimeStamp() {
        return nowTimeStamp;
    }

    public long getSettedTimeStamp() {
        return settedTimeStamp;
    }

    public void setNowTimeStamp(long nowTimeStamp) {
        this.nowTimeStamp = nowTimeStamp;
    }

    public void setSettedTimeStamp(long settedTimeStamp) {
        this.settedTimeStamp = settedTimeStamp;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    /**
     * Leaves every int and both timestamps at 0 and deviceCode null until setters are called.
     */
    public SwitchStatusModel() {

    }

    protected SwitchStatusModel(Parcel in) {
        deviceCode = in.readString();
        onOff = in.readInt();
        lazyCloseStatus = in.readInt();
        oriKeyType = in.readInt();
        ctrlLampIcon = in.readInt();
        keyOption = in.readInt();
        // online comes after keyOption in the parcel even though it is declared second. Reading it
        // any earlier would shift every value after it, and writeToParcel uses the same position.
        online = in.readInt();
        settedTimeStamp = in.readLong();
        nowTimeStamp = in.readLong();
        battery = in.readInt();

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
        dest.writeInt(oriKeyType);
        dest.writeInt(ctrlLampIcon);
        dest.writeInt(keyOption);
        dest.writeInt(online);
        dest.writeLong(settedTimeStamp);
        dest.writeLong(nowTimeStamp);
        dest.writeInt(battery);
    }

    public static final Creator<SwitchStatusModel> CREATOR = new Creator<SwitchStatusModel>() {
        @Override
        public SwitchStatusModel createFromParcel(Parcel in) {
            return new SwitchStatusModel(in);
        }

        @Override
        public SwitchStatusModel[] newArray(int size) {
            return new SwitchStatusModel[size];
        }
    };
}
