/*
 * Holds a switch's restore settings and carries them between Android components as a Parcelable:
 * five ints, a device model string, one nested LightAutoControlModel and two typed lists. The key
 * type is stored in its own numbering, and a second getter and setter pair converts it to and from
 * the Bluetooth numbering by a fixed offset. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so any added or reordered field must change both together.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrovia.android.simpleroome.model.CustomKeyModel;

import java.util.List;

public class SwitchRestoreSettingsModel implements Parcelable {
    private int oriKeyType;//按键类型
    private int keyStatus;//开关状态
    private int powerDegree;
    private int operationType;
    private int smartPower;
    private String deviceModel;

    /**
     * Nested parcelable written with writeParcelable, so it may be null; it is rebuilt using
     * LightAutoControlModel's class loader.
     */
    private LightAutoControlModel swtichEnvRestoreDto;
    private List<KeyRestoreSettingsModel> keyRestoreSettings;
    private List<CustomKeyModel> switchKeyDiyList;

    // 蓝牙协议中的按键类型比 oriKeyType 大 1
    public int getBleOriKeyType() {
        // For example, a stored oriKeyType of 0 is returned as 1.
        return oriKeyType + 1;
    }

    /**
     * Inverse of getBleOriKeyType: setBleOriKeyType(3) stores 2, and getBleOriKeyType then gives 3
     * back.
     */
    public void setBleOriKeyType(int bleKeyType) {
        this.oriKeyType = bleKeyType - 1;
    }

    public int getOriKeyType() {
        return oriKeyType;
    }

    public int getKeyStatus() {
        return keyStatus;
    }

    public int getOperationType() {
        return operationType;
    }

    public int getPowerDegree() {
        return powerDegree;
    }

    public LightAutoControlModel getSwtichEnvRestoreDto() {
        return swtichEnvRestoreDto;
    }

    public List<KeyRestoreSettingsModel> getKeyRestoreSettings() {
        return keyRestoreSettings;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show up here.
     */
    public void setKeyRestoreSettings(List<KeyRestoreSettingsModel> keyRestoreSettings) {
        this.keyRestoreSettings = keyRestoreSettings;
    }

    public void setKeyStatus(int keyStatus) {
        this.keyStatus = keyStatus;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setOriKeyType(int oriKeyType) {
        this.oriKeyType = oriKeyType;
    }

    public void setPowerDegree(int powerDegree) {
        this.powerDegree = powerDegree;
    }

    public void setSwtichEnvRestoreDto(LightAutoControlModel swtichEnvRestoreDto) {
        this.swtichEnvRestoreDto = swtichEnvRestoreDto;
    }

    public int getSmartPower() {
        return smartPower;
    }

    public void setSmartPower(int smartPower) {
        this.smartPower = smartPower;
    }

    public List<CustomKeyModel> getSwitchKeyDiyList() {
        return switchKeyDiyList;
    }

    public void setSwitchKeyDiyList(List<CustomKeyModel> switchKeyDiyList) {
        this.switchKeyDiyList = switchKeyDiyList;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Reached through CREATOR. The sequence is the five ints, then the string, the nested object
     * and the two lists, and it must match what writeToParcel wrote.
     */
    protected SwitchRestoreSettingsModel(Parcel in) {
        oriKeyType = in.readInt();
        keyStatus = in.readInt();
        powerDegree = in.readInt();
        operationType = in.readInt();
        smartPower = in.readInt();
        deviceModel = in.readString();
        swtichEnvRestoreDto = in.readParcelable(LightAutoControlModel.class.getClassLoader());
        // A list written as null by writeTypedList is read back as null here, not as an empty
        // list.
        keyRestoreSettings = in.createTypedArrayList(KeyRestoreSettingsModel.CREATOR);
        switchKeyDiyList = in.createTypedArrayList(CustomKeyModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(oriKeyType);
        dest.writeInt(keyStatus);
        dest.writeInt(powerDegree);
        dest.writeInt(operationType);
        dest.writeInt(smartPower);
        dest.writeString(deviceModel);
        // Passes flags through so the nested object is written with the same context as this one.
        dest.writeParcelable(swtichEnvRestoreDto, flags);
        dest.writeTypedList(keyRestoreSettings);
        dest.writeTypedList(switchKeyDiyList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name when unmarshalling; newArray sizes
     * arrays of this type.
     */
    public static final Creator<SwitchRestoreSettingsModel> CREATOR = new Creator<SwitchRestoreSettingsModel>() {
        @Override
        public SwitchRestoreSettingsModel createFromParcel(Parcel in) {
            return new SwitchRestoreSettingsModel(in);
        }

        @Override
        public SwitchRestoreSettingsModel[] newArray(int size) {
            return new SwitchRestoreSettingsModel[size];
        }
    };

}
