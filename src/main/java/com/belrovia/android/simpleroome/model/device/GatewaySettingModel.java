/*
 * Holds one gateway's settings as plain fields and carries them between Android components through
 * a Parcel. writeToParcel flattens the thirteen fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. A Parcel carries no
 * field names, so these two matching sequences are the only link between the bytes and the fields.
 * The getters and setters do no checking: any value, including a null String, is stored and
 * returned as given.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class GatewaySettingModel implements Parcelable{

    private String deviceCode;
    private String deviceName;
    private int dispIndex;
    /**
     * A long, so it is written with writeLong and read with readLong; using an int call on either
     * side would shift every later field by four bytes.
     */
    private long roomId;
    private String roomName;
    private int changeInform;
    private String firmVersion;
    private String productName;
    private String productModel;
    private int wifiStatus;
    private int connectDevNum;
    private int signalIntensity;
    private int updating;

    /**
     * Every String stays null and every number stays 0 until a setter runs. Writing such an
     * instance still works, because writeString accepts null and readString gives null back.
     */
    public GatewaySettingModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. For example, a writeInt added before
     * wifiStatus without a matching readInt here would move every later read one slot off:
     * wifiStatus would get the new value and updating would get signalIntensity's.
     */
    protected GatewaySettingModel(Parcel in) {
        deviceCode = in.readString();
        deviceName = in.readString();
        dispIndex = in.readInt();
        roomId = in.readLong();
        roomName = in.readString();
        changeInform = in.readInt();
        firmVersion = in.readString();
        productName = in.readString();
        productModel = in.readString();
        wifiStatus = in.readInt();
        connectDevNum = in.readInt();
        signalIntensity = in.readInt();
        updating = in.readInt();
    }

    /**
     * The framework looks for a public static final field named CREATOR to rebuild instances from
     * a Parcel, a Bundle or an Intent extra.
     */
    public static final Creator<GatewaySettingModel> CREATOR = new Creator<GatewaySettingModel>() {
        @Override
        public GatewaySettingModel createFromParcel(Parcel in) {
            return new GatewaySettingModel(in);
        }

        @Override
        public GatewaySettingModel[] newArray(int size) {
            // Only allocates the array; each slot stays null until the caller fills it.
            return new GatewaySettingModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 marks that no file descriptors are inside; only strings and numbers are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeString(deviceName);
        dest.writeInt(dispIndex);
        dest.writeLong(roomId);
        dest.writeString(roomName);
        dest.writeInt(changeInform);
        dest.writeString(firmVersion);
        dest.writeString(productName);
        dest.writeString(productModel);
        dest.writeInt(wifiStatus);
        dest.writeInt(connectDevNum);
        dest.writeInt(signalIntensity);
        dest.writeInt(updating);
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDispIndex() {
        return dispIndex;
    }

    public void setDispIndex(int dispIndex) {
        this.dispIndex = dispIndex;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getChangeInform() {
        return changeInform;
    }

    public void setChangeInform(int changeInform) {
        this.changeInform = changeInform;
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

    public void setProductName(String productName) {
        this.productName = productName;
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

    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    public int getConnectDevNum() {
        return connectDevNum;
    }

    public void setConnectDevNum(int connectDevNum) {
        this.connectDevNum = connectDevNum;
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
}
