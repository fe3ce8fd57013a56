/*
 * Carries 21 setting and status values for one device (six strings, one long room id and fourteen
 * ints) and passes them between Android components as a Parcel. writeToParcel and the protected
 * Parcel constructor used by CREATOR walk the fields in declaration order, so each read picks up
 * the value its matching write put at that position. The public no-argument constructor leaves
 * strings null and numbers 0, and setters fill most fields afterwards. deviceCode, productName,
 * productModel and changeInform have getters but no setters in this class.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class BulbSettingModel implements Parcelable {
    private String deviceCode;
    private String deviceName;
    private int dispIndex;
    /**
     * roomId is the only long. It is written fourth with writeLong, between dispIndex and
     * roomName, so its read must also be readLong at that spot.
     */
    private long roomId;
    private String roomName;
    private int changeInform;
    private int nbCloseEnable;
    private int hbOpenEnable;
    private int sleepCloseEnable;
    private int upOpenEnable;
    private int envLightOpenEnable;
    private int envLightCloseEnable;
    /**
     * The three firmware and product strings are written together, right after envLightCloseEnable
     * and before the trailing ints.
     */
    private String firmVersion;
    private String productName;
    private String productModel;
    /**
     * wifiStatus, bright, onOffStatus, autoMainCtrl, signalIntensity and updating end the Parcel
     * as its last six ints, in this declared order.
     */
    private int wifiStatus;
    private int bright;
    private int onOffStatus;
    private int autoMainCtrl;
    private int signalIntensity;
    private int updating;

    /**
     * Leaves strings null and numbers 0 for callers that fill the model with setters.
     */
    public BulbSettingModel() {
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getBright() {
        return bright;
    }

    public int getChangeInform() {
        return changeInform;
    }

    public int getDispIndex() {
        return dispIndex;
    }

    public int getEnvLightCloseEnable() {
        return envLightCloseEnable;
    }

    public int getEnvLightOpenEnable() {
        return envLightOpenEnable;
    }

    public int getHbOpenEnable() {
        return hbOpenEnable;
    }

    public int getNbCloseEnable() {
        return nbCloseEnable;
    }

    public int getOnOffStatus() {
        return onOffStatus;
    }

    public int getSleepCloseEnable() {
        return sleepCloseEnable;
    }

    public int getUpOpenEnable() {
        return upOpenEnable;
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getFirmVersion() {
        return firmVersion;
    }

    public void setFirmVersion(String firmVersion) {
        this.firmVersion = firmVersion;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDispIndex(int dispIndex) {
        this.dispIndex = dispIndex;
    }

    public void setEnvLightCloseEnable(int envLightCloseEnable) {
        this.envLightCloseEnable = envLightCloseEnable;
    }

    public void setEnvLightOpenEnable(int envLightOpenEnable) {
        this.envLightOpenEnable = envLightOpenEnable;
    }

    public void setHbOpenEnable(int hbOpenEnable) {
        this.hbOpenEnable = hbOpenEnable;
    }

    public void setNbCloseEnable(int nbCloseEnable) {
        this.nbCloseEnable = nbCloseEnable;
    }

    public void setOnOffStatus(int onOffStatus) {
        this.onOffStatus = onOffStatus;
    }

    public void setSleepCloseEnable(int sleepCloseEnable) {
        this.sleepCloseEnable = sleepCloseEnable;
    }

    public void setUpOpenEnable(int upOpenEnable) {
        this.upOpenEnable = upOpenEnable;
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

    public int getAutoMainCtrl() {
        return autoMainCtrl;
    }

    public void setAutoMainCtrl(int autoMainCtrl) {
        this.autoMainCtrl = autoMainCtrl;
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

    @Override
    public int describeContents() {
        // 0 reports that no file descriptors are part of the flattened data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format, with no field names or tags. If the constructor read
        // productModel before productName, the two strings would come back swapped with no error.
        dest.writeString(this.deviceCode);
        dest.writeString(this.deviceName);
        dest.writeInt(this.dispIndex);
        dest.writeLong(this.roomId);
        dest.writeString(this.roomName);
        dest.writeInt(this.changeInform);
        dest.writeInt(this.nbCloseEnable);
        dest.writeInt(this.hbOpenEnable);
        dest.writeInt(this.sleepCloseEnable);
        dest.writeInt(this.upOpenEnable);
        dest.writeInt(this.envLightOpenEnable);
        dest.writeInt(this.envLightCloseEnable);
        dest.writeString(this.firmVersion);
        dest.writeString(this.productName);
        dest.writeString(this.productModel);
        dest.writeInt(this.wifiStatus);
        dest.writeInt(this.bright);
        dest.writeInt(this.onOffStatus);
        dest.writeInt(this.autoMainCtrl);
        dest.writeInt(this.signalIntensity);
        dest.writeInt(this.updating);
    }

    /**
     * Consumes values exactly as writeToParcel produced them: six strings, one long and fourteen
     * ints, interleaved in declaration order.
     */
    protected BulbSettingModel(Parcel in) {
        this.deviceCode = in.readString();
        this.deviceName = in.readString();
        this.dispIndex = in.readInt();
        this.roomId = in.readLong();
        this.roomName = in.readString();
        this.changeInform = in.readInt();
        this.nbCloseEnable = in.readInt();
        this.hbOpenEnable = in.readInt();
        this.sleepCloseEnable = in.readInt();
        this.upOpenEnable = in.readInt();
        this.envLightOpenEnable = in.readInt();
        this.envLightCloseEnable = in.readInt();
        this.firmVersion = in.readString();
        this.productName = in.readString();
        this.productModel = in.readString();
        this.wifiStatus = in.readInt();
        this.bright = in.readInt();
        this.onOffStatus = in.readInt();
        this.autoMainCtrl = in.readInt();
        this.signalIntensity = in.readInt();
        this.updating = in.readInt();
    }

    /**
     * Android finds this public static CREATOR field to rebuild instances, for example from an
     * Intent extra.
     */
    public static final Parcelable.Creator<BulbSettingModel> CREATOR = new Parcelable.Creator<BulbSettingModel>() {
        @Override
        public BulbSettingModel createFromParcel(Parcel source) {
            return new BulbSettingModel(source);
        }

        @Override
        public BulbSettingModel[] newArray(int size) {
            // Returns an array whose slots are all null.
            return new BulbSettingModel[size];
        }
    };
}
