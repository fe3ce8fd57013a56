/*
 * Holds one plug's settings as plain fields and carries them between Android components through a
 * Parcel. writeToParcel writes the thirteen fields in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that order. The type sequence of the
 * layout is the same as GatewaySettingModel's, so the bytes alone cannot tell the two apart; only
 * the CREATOR used to read decides which fields the values land in.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class HomiPlugSettingModel implements Parcelable {
    private String deviceCode;
    private String userDeviceName;
    private int dispIndex;
    /**
     * A long, so it is paired as writeLong/readLong; any int call on it would shift every later
     * field.
     */
    private long roomId;
    private String roomName;
    private int changeInform;
    private String firmwareVersion;
    private String productName;
    private String productModel;
    private int wifiStatus;
    private int screenHibernation;
    private int signalIntensity;
    private int updating;

    public int getChangeInform() {
        return changeInform;
    }

    public void setChangeInform(int changeInform) {
        this.changeInform = changeInform;
    }

    /**
     * Every String stays null and every number stays 0 until a setter runs.
     */
    public HomiPlugSettingModel() {
    }

    /**
     * Reads in exactly writeToParcel's order. For example, screenHibernation is the eleventh
     * value, after wifiStatus, so swapping the two reads here would silently exchange their
     * values, since both are ints.
     */
    protected HomiPlugSettingModel(Parcel in) {
        deviceCode = in.readString();
        userDeviceName = in.readString();
        dispIndex = in.readInt();
        roomId = in.readLong();
        roomName = in.readString();
        changeInform = in.readInt();
        firmwareVersion = in.readString();
        productName = in.readString();
        productModel = in.readString();
        wifiStatus = in.readInt();
        screenHibernation = in.readInt();
        signalIntensity = in.readInt();
        updating = in.readInt();
    }

    /**
     * The getters and setters below are grouped by kind rather than field order. Each one touches
     * only the field it names.
     */
    public int getDispIndex() {
        return dispIndex;
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getProductName() {
        return productName;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setDispIndex(int dispIndex) {
        this.dispIndex = dispIndex;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    /**
     * This field occupies the slot where GatewaySettingModel keeps connectDevNum; both are ints
     * between wifiStatus and signalIntensity.
     */
    public int getScreenHibernation() {
        return screenHibernation;
    }

    public void setScreenHibernation(int screenHibernation) {
        this.screenHibernation = screenHibernation;
    }

    public int getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(int signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    public int getUpdating() {
        return updating;
    }

    public void setUpdating(int updating) {
        this.updating = updating;
    }

    /**
     * Returning 0 marks that no file descriptors are inside the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeString(userDeviceName);
        dest.writeInt(dispIndex);
        dest.writeLong(roomId);
        dest.writeString(roomName);
        dest.writeInt(changeInform);
        dest.writeString(firmwareVersion);
        dest.writeString(productName);
        dest.writeString(productModel);
        dest.writeInt(wifiStatus);
        dest.writeInt(screenHibernation);
        dest.writeInt(signalIntensity);
        dest.writeInt(updating);
    }

    /**
     * The framework finds this field by its public static final name CREATOR when it rebuilds
     * instances.
     */
    public static final Creator<HomiPlugSettingModel> CREATOR = new Creator<HomiPlugSettingModel>() {
        @Override
        public HomiPlugSettingModel createFromParcel(Parcel in) {
            return new HomiPlugSettingModel(in);
        }

        @Override
        public HomiPlugSettingModel[] newArray(int size) {
            // Only allocates the array; each slot stays null until the caller fills it.
            return new HomiPlugSettingModel[size];
        }
    };
}
