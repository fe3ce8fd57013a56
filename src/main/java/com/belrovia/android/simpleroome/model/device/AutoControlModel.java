/*
 * Holds one long id and ten int settings, most named in pairs such as autoSensitivityEnable with
 * handSensitivity, with getters and setters that store values unchecked. Android passes it as a
 * Parcel: writeToParcel writes id first and then the ints in declaration order. The protected
 * Parcel constructor reached through CREATOR reads them back in that same order.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoControlModel implements Parcelable {
    /**
     * The only long: writeLong and readLong move 8 bytes, so reading it with readInt would
     * misalign all ten int values after it.
     */
    private long id;
    private int enable;
    private int autoSetTimeEnable;
    private int autoSensitivityEnable;
    private int handSensitivity;
    private int autoSetNbLazyCloseEnable;
    private int handNbLazyCloseTimeSecond;
    private int autoSetUnOpenTimeEnable;
    private int handSetUnOpenTimeSecond;
    private int autoSetSleepLazyCloseEnable;
    private int handSleepLazyCloseTimeSecond;

    protected AutoControlModel(Parcel in) {
        // Reads mirror writeToParcel slot by slot: id, then enable, autoSetTimeEnable and the four
        // named pairs in declaration order.
        this.id = in.readLong();
        this.enable = in.readInt();
        this.autoSetTimeEnable = in.readInt();
        this.autoSensitivityEnable = in.readInt();
        this.handSensitivity = in.readInt();
        this.autoSetNbLazyCloseEnable = in.readInt();
        this.handNbLazyCloseTimeSecond = in.readInt();
        this.autoSetUnOpenTimeEnable = in.readInt();
        this.handSetUnOpenTimeSecond = in.readInt();
        this.autoSetSleepLazyCloseEnable = in.readInt();
        this.handSleepLazyCloseTimeSecond = in.readInt();
    }

    /**
     * Android rebuilds instances through this public static CREATOR field; createFromParcel hands
     * the Parcel to the protected constructor.
     */
    public static final Creator<AutoControlModel> CREATOR = new Creator<AutoControlModel>() {
        @Override
        public AutoControlModel createFromParcel(Parcel in) {
            return new AutoControlModel(in);
        }

        @Override
        public AutoControlModel[] newArray(int size) {
            return new AutoControlModel[size];
        }
    };

    /**
     * Leaves id and all ten ints at 0 until setters fill them.
     */
    public AutoControlModel() {

    }

    public int getEnable() {
        return enable;
    }

    public int getAutoSensitivityEnable() {
        return autoSensitivityEnable;
    }

    public int getAutoSetNbLazyCloseEnable() {
        return autoSetNbLazyCloseEnable;
    }

    public int getAutoSetTimeEnable() {
        return autoSetTimeEnable;
    }

    public int getHandNbLazyCloseTimeSecond() {
        return handNbLazyCloseTimeSecond;
    }

    public int getHandSensitivity() {
        return handSensitivity;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAutoSensitivityEnable(int autoSensitivityEnable) {
        this.autoSensitivityEnable = autoSensitivityEnable;
    }

    public void setAutoSetNbLazyCloseEnable(int autoSetNbLazyCloseEnable) {
        this.autoSetNbLazyCloseEnable = autoSetNbLazyCloseEnable;
    }

    public void setAutoSetTimeEnable(int autoSetTimeEnable) {
        this.autoSetTimeEnable = autoSetTimeEnable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setHandNbLazyCloseTimeSecond(int handNbLazyCloseTimeSecond) {
        this.handNbLazyCloseTimeSecond = handNbLazyCloseTimeSecond;
    }

    public void setHandSensitivity(int handSensitivity) {
        this.handSensitivity = handSensitivity;
    }

    /**
     * These accessors sit after the others, yet in the Parcel autoSetUnOpenTimeEnable is slot 8 of
     * 11, right after handNbLazyCloseTimeSecond. Accessor order plays no part in the layout.
     */
    public int getAutoSetUnOpenTimeEnable() {
        return autoSetUnOpenTimeEnable;
    }

    public int getHandSetUnOpenTimeSecond() {
        return handSetUnOpenTimeSecond;
    }

    public void setAutoSetUnOpenTimeEnable(int autoSetUnOpenTimeEnable) {
        this.autoSetUnOpenTimeEnable = autoSetUnOpenTimeEnable;
    }

    public void setHandSetUnOpenTimeSecond(int handSetUnOpenTimeSecond) {
        this.handSetUnOpenTimeSecond = handSetUnOpenTimeSecond;
    }

    public int getAutoSetSleepLazyCloseEnable() {
        return autoSetSleepLazyCloseEnable;
    }

    public int getHandSleepLazyCloseTimeSecond() {
        return handSleepLazyCloseTimeSecond;
    }

    public void setAutoSetSleepLazyCloseEnable(int autoSetSleepLazyCloseEnable) {
        this.autoSetSleepLazyCloseEnable = autoSetSleepLazyCloseEnable;
    }

    public void setHandSleepLazyCloseTimeSecond(int handSleepLazyCloseTimeSecond) {
        this.handSleepLazyCloseTimeSecond = handSleepLazyCloseTimeSecond;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written; the contents are one long and ten ints.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the format. A new field must be added here and at the same point in
        // the Parcel constructor.
        dest.writeLong(this.id);
        dest.writeInt(this.enable);
        dest.writeInt(this.autoSetTimeEnable);
        dest.writeInt(this.autoSensitivityEnable);
        dest.writeInt(this.handSensitivity);
        dest.writeInt(this.autoSetNbLazyCloseEnable);
        dest.writeInt(this.handNbLazyCloseTimeSecond);
        dest.writeInt(this.autoSetUnOpenTimeEnable);
        dest.writeInt(this.handSetUnOpenTimeSecond);
        dest.writeInt(this.autoSetSleepLazyCloseEnable);
        dest.writeInt(this.handSleepLazyCloseTimeSecond);
    }
}
