/*
 * Bundles what a device information page needs into a Parcelable, so a settings screen can hand it
 * over in an Intent. The six-argument constructor fills every field at once, and the Parcel
 * constructor restores them in the order writeToParcel writes them. After that the object is
 * read-only except for productModel, which setProductModel can replace.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the device information page shows of one device; the set pages build it and pass it as
 * the "deviceModel" extra.
 */
public class DeviceInfoModel implements Parcelable {
    private String productName;
    private String deviceCode;
    private String productModel;
    private int wifiStatus;       // 1 已连接
    private int signalIntensity;  // 信号强度，0 为无
    private String firmVersion;

    /**
     * Values are stored as given, with no checks; NrfBulbSetActivity passes its loaded settings
     * straight in.
     */
    public DeviceInfoModel(String productName, String deviceCode, String productModel, int wifiStatus,
                           int signalIntensity, String firmVersion) {
        this.productName = productName;
        this.deviceCode = deviceCode;
        this.productModel = productModel;
        this.wifiStatus = wifiStatus;
        this.signalIntensity = signalIntensity;
        this.firmVersion = firmVersion;
    }

    /**
     * Order: three strings, two ints, one string, exactly as writeToParcel writes them; a field
     * moved in one method and not the other would corrupt every later field.
     */
    protected DeviceInfoModel(Parcel in) {
        productName = in.readString();
        deviceCode = in.readString();
        productModel = in.readString();
        wifiStatus = in.readInt();
        signalIntensity = in.readInt();
        firmVersion = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(deviceCode);
        dest.writeString(productModel);
        dest.writeInt(wifiStatus);
        dest.writeInt(signalIntensity);
        dest.writeString(firmVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls CREATOR to rebuild the model, or an array of it, from a Parcel.
     */
    public static final Creator<DeviceInfoModel> CREATOR = new Creator<DeviceInfoModel>() {
        @Override
        public DeviceInfoModel createFromParcel(Parcel in) {
            return new DeviceInfoModel(in);
        }

        @Override
        public DeviceInfoModel[] newArray(int size) {
            return new DeviceInfoModel[size];
        }
    };

    public String getProductName() {
        return productName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public int getSignalIntensity() {
        return signalIntensity;
    }

    public String getFirmVersion() {
        return firmVersion;
    }
}
