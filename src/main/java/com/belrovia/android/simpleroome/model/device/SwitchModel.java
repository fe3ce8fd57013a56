/*
 * Models one switch device: identity, product and firmware strings, room, icon, power, signal,
 * steerer and click settings, envlight options and an array of SwitchKeyModel keys. All of it
 * moves between Android components as a Parcelable and is copied with clone. The parcel
 * constructor reads thirty fields in the exact order writeToParcel writes them, with the key array
 * nested in the middle through SwitchKeyModel.CREATOR, so both methods must be edited together.
 * clone copies one level deep, so a copy and its original share the same key array.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchModel implements Parcelable, Cloneable {

    /**
     * Leaves switchKeys and every string null, so callers of getSwitchKeys must handle a null
     * array.
     */
    public SwitchModel() {

    }

    /**
     * 双击是否重按
     */
    public int getDoubleClickType() {
        return doubleClickType;
    }

    public void setDoubleClickType(int doubleClickType) {
        this.doubleClickType = doubleClickType;
    }

    /**
     * 双击间隔时间
     */
    public int getDoubleLazyTime() {
        return doubleLazyTime;
    }

    public void setDoubleLazyTime(int doubleLazyTime) {
        this.doubleLazyTime = doubleLazyTime;
    }

    public int getIsReset() {
        return isReset;
    }

    public void setIsReset(int isReset) {
        this.isReset = isReset;
    }

    /**
     * Returns the stored array itself. Changing an element through it changes this model's keys.
     */
    public SwitchKeyModel[] getSwitchKeys() {
        return switchKeys;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getOriKeyType() {
        return oriKeyType;
    }

    public int getEnvlightCloseLampEnable() {
        return envlightCloseLampEnable;
    }

    public int getEnvlightOpenLampEnable() {
        return envlightOpenLampEnable;
    }

    public int getIconNum() {
        return iconNum;
    }

    public int getKeyStatus() {
        return keyStatus;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getFirmWareVersion() {
        return firmWareVersion;
    }

    public String getName() {
        return name;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getRoomName() {
        return roomName;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show
     * through this model. Null is accepted and survives parceling as null.
     */
    public void setSwitchKeys(SwitchKeyModel[] switchKeys) {
        this.switchKeys = switchKeys;
    }

    public void setKeyStatus(int keyStatus) {
        this.keyStatus = keyStatus;
    }

    public void setOriKeyType(int oriKeyType) {
        this.oriKeyType = oriKeyType;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setEnvlightCloseLampEnable(int envlightCloseLampEnable) {
        this.envlightCloseLampEnable = envlightCloseLampEnable;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setEnvlightOpenLampEnable(int envlightOpenLampEnable) {
        this.envlightOpenLampEnable = envlightOpenLampEnable;
    }

    public void setFirmWareVersion(String firmWareVersion) {
        this.firmWareVersion = firmWareVersion;
    }

    public void setIconNum(int iconNum) {
        this.iconNum = iconNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    public int getEnvlightCloseLampCtrlKeys() {
        return envlightCloseLampCtrlKeys;
    }

    public int getEnvlightOpenLampCtrlKeys() {
        return envlightOpenLampCtrlKeys;
    }

    public void setEnvlightCloseLampCtrlKeys(int envlightCloseLampCtrlKeys) {
        this.envlightCloseLampCtrlKeys = envlightCloseLampCtrlKeys;
    }

    public void setEnvlightOpenLampCtrlKeys(int envlightOpenLampCtrlKeys) {
        this.envlightOpenLampCtrlKeys = envlightOpenLampCtrlKeys;
    }

    public int getSteererAdjustType() {
        return steererAdjustType;
    }

    public int getSteererLevel() {
        return steererLevel;
    }

    public void setSteererAdjustType(int steererAdjustType) {
        this.steererAdjustType = steererAdjustType;
    }

    public void setSteererLevel(int steererLevel) {
        this.steererLevel = steererLevel;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPowerDegree() {
        return powerDegree;
    }

    public void setPowerDegree(int powerDegree) {
        this.powerDegree = powerDegree;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(int signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    public int getDoubleClickEnable() {
        return doubleClickEnable;
    }

    public int getPressTwoSecondsEnable() {
        return pressTwoSecondsEnable;
    }

    public void setDoubleClickEnable(int doubleClickEnable) {
        this.doubleClickEnable = doubleClickEnable;
    }

    public void setPressTwoSecondsEnable(int pressTwoSecondsEnable) {
        this.pressTwoSecondsEnable = pressTwoSecondsEnable;
    }

    public int getUpdating() {
        return updating;
    }

    public void setUpdating(int updating) {
        this.updating = updating;
    }

    public String getGateWayFirmwareVersion() {
        return gateWayFirmwareVersion;
    }

    public void setGateWayFirmwareVersion(String gateWayFirmwareVersion) {
        this.gateWayFirmwareVersion = gateWayFirmwareVersion;
    }

    public String getGateWayDeviceCode() {
        return gateWayDeviceCode;
    }

    public void setGateWayDeviceCode(String gateWayDeviceCode) {
        this.gateWayDeviceCode = gateWayDeviceCode;
    }

    public int getAutoPowerSave() {
        return autoPowerSave;
    }

    public void setAutoPowerSave(int autoPowerSave) {
        this.autoPowerSave = autoPowerSave;
    }

    /**
     * Called only through CREATOR. Each read takes the next value in sequence, so this list must
     * stay in step with writeToParcel. A parcel written in any other order would misread every
     * field after the first difference.
     */
    protected SwitchModel(Parcel parcel) {
        this.deviceCode = parcel.readString();
        this.envlightOpenLampEnable = parcel.readInt();
        this.envlightCloseLampEnable = parcel.readInt();
        this.envlightOpenLampCtrlKeys = parcel.readInt();
        this.envlightCloseLampCtrlKeys = parcel.readInt();
        this.firmWareVersion = parcel.readString();
        this.keyStatus = parcel.readInt();
        this.oriKeyType = parcel.readInt();
        this.productModel = parcel.readString();
        this.productName = parcel.readString();
        this.roomId = parcel.readLong();
        this.roomName = parcel.readString();
        this.name = parcel.readString();
        this.iconNum = parcel.readInt();
        this.wifiStatus = parcel.readInt();
        this.steererLevel = parcel.readInt();
        this.steererAdjustType = parcel.readInt();
        this.powerDegree = parcel.readInt();
        this.operationType = parcel.readInt();
        // createTypedArray first reads the length written by writeTypedArray; a length of -1 gives
        // null. Each present key is rebuilt by SwitchKeyModel's parcel constructor, which consumes
        // all of that key's values before signalIntensity is read.
        this.switchKeys = parcel.createTypedArray(SwitchKeyModel.CREATOR);
        this.signalIntensity = parcel.readInt();
        this.doubleClickEnable = parcel.readInt();
        this.pressTwoSecondsEnable = parcel.readInt();
        this.updating = parcel.readInt();
        this.gateWayFirmwareVersion = parcel.readString();
        this.gateWayDeviceCode = parcel.readString();
        // These four fields come after the gateway strings. New fields added at the end of both
        // lists leave every earlier position unchanged.
        this.doubleClickType = parcel.readInt();
        this.doubleLazyTime = parcel.readInt();
        this.isReset = parcel.readInt();
        this.autoPowerSave = parcel.readInt();
    }

    /**
     * Factory that Parcel uses; newArray leaves every slot null.
     */
    public static final Creator<SwitchModel> CREATOR = new Creator<SwitchModel>() {
        @Override
        public SwitchModel createFromParcel(Parcel in) {
            return new SwitchModel(in);
        }

        @Override
        public SwitchModel[] newArray(int size) {
            return new SwitchModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that neither this model nor its keys write file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset strings such as
        // gateWayDeviceCode come back null, not empty.
        dest.writeString(this.deviceCode);
        dest.writeInt(this.envlightOpenLampEnable);
        dest.writeInt(this.envlightCloseLampEnable);
        dest.writeInt(this.envlightOpenLampCtrlKeys);
        dest.writeInt(this.envlightCloseLampCtrlKeys);
        dest.writeString(this.firmWareVersion);
        dest.writeInt(this.keyStatus);
        dest.writeInt(this.oriKeyType);
        dest.writeString(this.productModel);
        dest.writeString(this.productName);
        dest.writeLong(this.roomId);
        dest.writeString(this.roomName);
        dest.writeString(this.name);
        dest.writeInt(this.iconNum);
        dest.writeInt(this.wifiStatus);
        dest.writeInt(this.steererLevel);
        dest.writeInt(this.steererAdjustType);
        dest.writeInt(this.powerDegree);
        dest.writeInt(this.operationType);
        // Writes the array length, or -1 for null, and then each key through its own writeToParcel
        // with the same flags. The keys' layout must therefore match what SwitchKeyModel's
        // constructor reads.
        dest.writeTypedArray(this.switchKeys, flags);
        dest.writeInt(this.signalIntensity);
        dest.writeInt(this.doubleClickEnable);
        dest.writeInt(this.pressTwoSecondsEnable);
        dest.writeInt(this.updating);
        dest.writeString(this.gateWayFirmwareVersion);
        dest.writeString(this.gateWayDeviceCode);
        dest.writeInt(this.doubleClickType);
        dest.writeInt(this.doubleLazyTime);
        dest.writeInt(this.isReset);
        dest.writeInt(this.autoPowerSave);
    }

    private String deviceCode;
    private int envlightOpenLampEnable;//是否开启环境光
    private int envlightCloseLampEnable;
    private int envlightOpenLampCtrlKeys;
    private int envlightCloseLampCtrlKeys;
    private String firmWareVersion;//固件版本
    private int keyStatus;//ModBus开关的状态
    private int oriKeyType;
    private String productModel;
    private String productName;
    private long roomId;//所属房间id
    private String roomName;//所属房间名称
    private String name;
    private int iconNum;
    private int wifiStatus;//当前设备工作电源 0-干电池 1-wifi联网供电
    private int steererLevel;//调光器的状态级别，MODBUS ，BLE调光器为255
    private int steererAdjustType;//调节方式 0-调过总结点，1-渐变 2-一直按着调光键调光 3-双击然后按着调光键调光
    /**
     * The explicit 0 equals the default Java gives any int field, so a new instance reports 0
     * until it is set or read from a parcel.
     */
    private int powerDegree = 0;//电量
    private int operationType;//MODBUS 单击 双击 双击并保持
    private SwitchKeyModel[] switchKeys;//开关模块
    private int signalIntensity;//信号强度
    private int doubleClickEnable;// 是否开启双击
    private int pressTwoSecondsEnable;//是否开启按两秒
    private int updating;//更新中
    private String gateWayFirmwareVersion;//固件版本
    private String gateWayDeviceCode;
    private int doubleClickType;//双击是否重按
    private int doubleLazyTime;//双击双击间隔时间
    private int isReset;//一键脱离keyStatus=2 或者 3 开关是否恢复出厂设置

    private int autoPowerSave;//开关是否省电模式（0关闭1开启），BLE操作项

    /**
     * Object.clone copies each field value. Primitives and strings are then independent, but
     * switchKeys points at the same array, so editing a key through the copy also edits the
     * original. To get a separate set, clone the array and each SwitchKeyModel.
     */
    @Override
    public SwitchModel clone() {
        SwitchModel switchModel = null;
        try {
            // Since SwitchModel implements Cloneable, super.clone does not throw here. The catch
            // only prints the message and would return null.
            switchModel = (SwitchModel) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.getMessage());
        }
        return switchModel;
    }
}
