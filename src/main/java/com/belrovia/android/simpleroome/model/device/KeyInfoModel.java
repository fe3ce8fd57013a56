/*
 * Holds a flat set of device and key attributes as sixteen plain fields and carries them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the same
 * sixteen fields in one fixed order, so the two must always change together. CREATOR rebuilds
 * instances through that constructor. Beyond the accessors, getBleKeyOption turns keyOption into a
 * small index, and clone makes a field-by-field copy.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyInfoModel implements Parcelable, Cloneable {

    /**
     * Android finds this public static field by name when it rebuilds an instance, for example
     * from Intent extras or readParcelable. createFromParcel simply hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<KeyInfoModel> CREATOR = new Creator<KeyInfoModel>() {
        @Override
        public KeyInfoModel createFromParcel(Parcel in) {
            return new KeyInfoModel(in);
        }

        @Override
        public KeyInfoModel[] newArray(int size) {
            // Only allocates the array; every element starts as null.
            return new KeyInfoModel[size];
        }
    };
    private String deviceCode;
    private int keyOption;
    private String ctrLampName;
    private int ctrlLampIcon;
    private int dispIndex;
    private String firmWareVersion;
    private int keyStatus;
    private String mainDeviceName;
    private int oriKeyType;
    private long ctrRoomId;
    private String productModel;
    private String productName;
    private String ctrRoomName;

    private int overtimeOffEnable;
    private int overtimeOffTime;
    private int signalIntensity;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel stores no field
     * names, so reading in any other order would take each value from the wrong slot and shift
     * every value after it.
     */
    protected KeyInfoModel(Parcel in) {
        deviceCode = in.readString();
        keyOption = in.readInt();
        ctrLampName = in.readString();
        ctrlLampIcon = in.readInt();
        dispIndex = in.readInt();
        firmWareVersion = in.readString();
        keyStatus = in.readInt();
        mainDeviceName = in.readString();
        oriKeyType = in.readInt();
        // productModel is read before ctrRoomId even though the fields are declared the other way
        // round. Only agreement with writeToParcel matters, not declaration order.
        productModel = in.readString();
        ctrRoomId = in.readLong();
        ctrRoomName = in.readString();
        productName = in.readString();
        overtimeOffEnable = in.readInt();
        overtimeOffTime = in.readInt();
        signalIntensity = in.readInt();
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any String field may be null here; writeString records the null and readString gives it
        // back, so unset text survives the round trip.
        dest.writeString(deviceCode);
        dest.writeInt(keyOption);
        dest.writeString(ctrLampName);
        dest.writeInt(ctrlLampIcon);
        dest.writeInt(dispIndex);
        dest.writeString(firmWareVersion);
        dest.writeInt(keyStatus);
        dest.writeString(mainDeviceName);
        dest.writeInt(oriKeyType);
        dest.writeString(productModel);
        dest.writeLong(ctrRoomId);
        dest.writeString(ctrRoomName);
        dest.writeString(productName);
        dest.writeInt(overtimeOffEnable);
        dest.writeInt(overtimeOffTime);
        dest.writeInt(signalIntensity);
    }

    public int getDispIndex() {
        return dispIndex;
    }

    public int getCtrlLampIcon() {
        return ctrlLampIcon;
    }

    public int getKeyStatus() {
        return keyStatus;
    }

    public int getOriKeyType() {
        return oriKeyType;
    }

    public String getCtrLampName() {
        return ctrLampName;
    }

    public String getFirmWareVersion() {
        return firmWareVersion;
    }

    public String getMainDeviceName() {
        return mainDeviceName;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setDispIndex(int dispIndex) {
        this.dispIndex = dispIndex;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setCtrLampName(String ctrLampName) {
        this.ctrLampName = ctrLampName;
    }

    public void setCtrlLampIcon(int ctrlLampIcon) {
        this.ctrlLampIcon = ctrlLampIcon;
    }

    public void setFirmWareVersion(String firmWareVersion) {
        this.firmWareVersion = firmWareVersion;
    }

    public void setKeyStatus(int keyStatus) {
        this.keyStatus = keyStatus;
    }

    public void setMainDeviceName(String mainDeviceName) {
        this.mainDeviceName = mainDeviceName;
    }

    public void setOriKeyType(int oriKeyType) {
        this.oriKeyType = oriKeyType;
    }


    public long getCtrRoomId() {
        return ctrRoomId;
    }

    public String getCtrRoomName() {
        return ctrRoomName;
    }

    public void setCtrRoomId(long ctrRoomId) {
        this.ctrRoomId = ctrRoomId;
    }

    public void setCtrRoomName(String ctrRoomName) {
        this.ctrRoomName = ctrRoomName;
    }

    public String getProductName() {
        return productName;
    }

    public int getKeyOption() {
        return keyOption;
    }

    /**
     * Maps keyOption 1, 2 and 4 to 0, 1 and 2. Every other value, such as 8, 0 or 3, falls to the
     * default and gives 3. KeyRestoreSettingsModel uses a different table, where 8 gives 3 and
     * unmatched values give 0, so results from the two methods are not interchangeable.
     */
    public int getBleKeyOption() {
        switch (keyOption) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 4:
                return 2;
            default:
                return 3;
        }
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public int getOvertimeOffEnable() {
        return overtimeOffEnable;
    }

    public void setOvertimeOffTime(int overtimeOffTime) {
        this.overtimeOffTime = overtimeOffTime;
    }

    public int getOvertimeOffTime() {
        return overtimeOffTime;
    }

    public void setOvertimeOffEnable(int overtimeOffEnable) {
        this.overtimeOffEnable = overtimeOffEnable;
    }

    public int getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(int signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    @Override
    public KeyInfoModel clone() {
        KeyInfoModel o = null;
        try {
            // Object.clone copies each field by value. Primitives are duplicated and Strings are
            // shared, which is harmless because Strings are immutable, so a setter called on the
            // copy leaves the original unchanged.
            o = (KeyInfoModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable, Object.clone does not throw here; if it did,
            // o would stay null and null would be returned.
            System.out.println(e.getMessage());
        }
        return o;
    }
}
