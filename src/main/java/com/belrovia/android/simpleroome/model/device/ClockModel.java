/*
 * Describes one alarm entry: its slot number, enabled flag, repeat options, hour and minute, an
 * id, the owning device code and a terminal type. The only constructor reads from a Parcel and is
 * reached through CREATOR; clone() is the other way shown to obtain an instance. writeToParcel
 * emits the fields in exactly the order that constructor reads them. clone() returns a
 * field-by-field copy, so a caller can change the copy through its setters without altering the
 * original.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockModel implements Parcelable, Cloneable {
    private int number; //闹钟编号
    private int enable; //0 关闭, 1 开启
    private int repeatOptions = 0;
    /**
     * The hour and minute are stored as given, and their setters do no range checking.
     */
    private int clockHour;
    private int clockMinute;
    private long clockId;
    private String deviceCode;
    private int terminalType;//终端类型 1 智能挂钟， 2 门锁， 3 电源插座

    /**
     * Reads a long, five ints, a String and an int, mirroring writeToParcel step by step.
     * Reordering either side alone shifts every later field, and a deviceCode written as null
     * comes back as null.
     */
    protected ClockModel(Parcel in) {
        clockId = in.readLong();
        clockHour = in.readInt();
        clockMinute = in.readInt();
        enable = in.readInt();
        repeatOptions = in.readInt();
        number = in.readInt();
        deviceCode = in.readString();
        terminalType = in.readInt();
    }

    public int getEnable() {
        return enable;
    }

    public int getClockHour() {
        return clockHour;
    }

    public int getClockMinute() {
        return clockMinute;
    }

    public int getNumber() {
        return number;
    }

    public int getRepeatOptions() {
        return repeatOptions;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public long getClockId() {
        return clockId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setClockHour(int clockHour) {
        this.clockHour = clockHour;
    }

    public void setClockId(long clockId) {
        this.clockId = clockId;
    }

    public void setClockMinute(int clockMinute) {
        this.clockMinute = clockMinute;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRepeatOptions(int repeatOptions) {
        this.repeatOptions = repeatOptions;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * super.clone() copies each field shallowly, so the copy shares the original's deviceCode
     * reference, which cannot be altered because Strings are immutable. Because the class
     * implements Cloneable, Object.clone does not throw here; if it ever did, the message is
     * printed and null is returned.
     */
    @Override
    public ClockModel clone() {
        ClockModel clock = null;
        try {
            clock = (ClockModel) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.getMessage());
        }
        return clock;
    }

    public static final Parcelable.Creator<ClockModel> CREATOR = new Parcelable.Creator<ClockModel>() {
        @Override
        public ClockModel createFromParcel(Parcel source) {
            return new ClockModel(source);
        }

        @Override
        public ClockModel[] newArray(int size) {
            return new ClockModel[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(clockId);
        dest.writeInt(clockHour);
        dest.writeInt(clockMinute);
        dest.writeInt(enable);
        dest.writeInt(repeatOptions);
        dest.writeInt(number);
        dest.writeString(deviceCode);
        dest.writeInt(terminalType);
    }
}
