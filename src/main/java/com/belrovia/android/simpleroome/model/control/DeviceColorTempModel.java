/*
 * Parcelable state for a device's color temperature control: device code, a current colorTemp
 * value, a type, and two int arrays, colorList and iconList. The arrays are written with
 * writeIntArray and rebuilt with createIntArray. After a Parcel round trip the receiver therefore
 * holds new arrays, not the sender's.
 */
package com.belrovia.android.simpleroome.model.control;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceColorTempModel implements Parcelable {
    public static final Creator<DeviceColorTempModel> CREATOR = new Creator<DeviceColorTempModel>() {
        @Override
        public DeviceColorTempModel createFromParcel(Parcel in) {
            return new DeviceColorTempModel(in);
        }

        @Override
        public DeviceColorTempModel[] newArray(int size) {
            return new DeviceColorTempModel[size];
        }
    };
    private String deviceCode;
    private int[] colorList;
    private int colorTemp;
    private int type;
    private int[] iconList;

    /**
     * deviceCode and both arrays start null and the ints start at 0. Callers must set the arrays
     * before relying on them.
     */
    public DeviceColorTempModel() {

    }

    protected DeviceColorTempModel(Parcel in) {
        deviceCode = in.readString();
        // The read order is string, array, int, int, array, as in writeToParcel. createIntArray
        // returns null where a null array was written, so colorList and iconList may be null after
        // unparcelling.
        colorList = in.createIntArray();
        colorTemp = in.readInt();
        type = in.readInt();
        iconList = in.createIntArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeIntArray(colorList);
        dest.writeInt(colorTemp);
        dest.writeInt(type);
        dest.writeIntArray(iconList);
    }


    public String getDeviceCode() {
        return deviceCode;
    }

    public int getType() {
        return type;
    }

    public int getColorTemp() {
        return colorTemp;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setColorTemp(int colorTemp) {
        this.colorTemp = colorTemp;
    }

    /**
     * Returns the stored array itself, so a caller changing its elements changes this model's list
     * as well.
     */
    public int[] getColorList() {
        return colorList;
    }

    public void setColorList(int[] colorList) {
        this.colorList = colorList;
    }

    public int[] getIconList() {
        return iconList;
    }

    public void setIconList(int[] iconList) {
        this.iconList = iconList;
    }
}
