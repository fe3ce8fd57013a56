/*
 * Carries a snapshot of a clock device's settings: display, lamp and screen-contrast options, auto
 * modes, a screen-sleep period, Wi-Fi state, signal strength and a firmware-update flag. It also
 * carries identity data such as device code, product name and model, room and home ids, room name,
 * firmware version and a current time value. Every field is a plain mutable value with its own
 * getter and setter, and the class moves between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor share one field order that differs from the declaration order, so
 * those two lists form the contract and must always be changed together.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockDetailModel implements Parcelable {

    private int twentyFourHour; //0 关闭, 1 开启
    private int lampOn; //0 关闭, 1 开启
    private int autoDateEnable; //0 关闭, 1 开启
    /**
     * The brightness, contrast, auto-lamp and off-speed values carry no stated range in this
     * class, and their setters store whatever int they receive.
     */
    private int autoLampBrightness;
    private int autoLampEnable;
    private int autoLampOffSpeed;
    private int autoScreenContrast;
    private int lampBrightness;
    private int screenContrast;
    private int hotEnable; //0 关闭, 1 开启
    private int tellHourEnable; //0 关闭, 1 开启
    private int dispIndex; //0 时钟, 1 温度, 2 温湿度
    private int signalIntensity; //信号强度
    private int wifiStatus; //0 关闭, 1 正常连接, 2 手机配置模式, 3 灯光配置模式, 4 浏览器配置模式, 5 连接异常
    /**
     * The three screen-sleep values are stored independently; nothing here validates the start
     * hour or the total, or checks how the two combine.
     */
    private int screenSleepEnable;
    private int screenSleepStartHour;
    private int screenSleepTotalHours;
    private int updating; //闹钟是否固件更新

    /**
     * Any of the String fields may be null; Parcel.writeString and readString carry null through
     * unchanged, so a default-constructed instance survives a round trip.
     */
    private String productModel; //产品型号
    private String deviceCode;
    /**
     * currentTime, roomId and homeId are longs, so they must be written and read with the long
     * Parcel calls; using the int calls would leave the stream misaligned for every field after
     * them.
     */
    private long currentTime;
    private long roomId;
    private long homeId;
    private String firmVersion;
    private String roomName;
    private String userDeviceName;
    private String productName; //产品名称

    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Creator<ClockDetailModel> CREATOR = new Creator<ClockDetailModel>() {
        public ClockDetailModel createFromParcel(Parcel in) {
            return new ClockDetailModel(in);
        }

        public ClockDetailModel[] newArray(int size) {
            return new ClockDetailModel[size];
        }
    };

    /**
     * Leaves every int and long at 0 and every String at null, so an untouched instance reports
     * wifiStatus 0 and dispIndex 0, the first value listed for each.
     */
    public ClockDetailModel() {

    }

    /**
     * Read order: device code; ten ints for contrast, lamp and toggle settings; user device name;
     * room id; room name; display index; firmware version; home id; current time; 24-hour flag;
     * product name; Wi-Fi status; signal strength; three screen-sleep ints; updating flag; product
     * model.
     */
    protected ClockDetailModel(Parcel in) {
        deviceCode = in.readString();
        autoScreenContrast = in.readInt();
        screenContrast = in.readInt();
        autoLampBrightness = in.readInt();
        lampBrightness = in.readInt();
        autoLampEnable = in.readInt();
        autoLampOffSpeed = in.readInt();
        lampOn = in.readInt();
        hotEnable = in.readInt();
        tellHourEnable = in.readInt();
        autoDateEnable = in.readInt();
        userDeviceName = in.readString();
        roomId = in.readLong();
        roomName = in.readString();
        dispIndex = in.readInt();
        firmVersion = in.readString();
        homeId = in.readLong();
        currentTime = in.readLong();
        twentyFourHour = in.readInt();
        productName = in.readString();
        wifiStatus = in.readInt();
        signalIntensity = in.readInt();

        // The screen-sleep trio and the update flag follow signal strength in both directions. A
        // new field has to go at the same position here and in writeToParcel, or every value read
        // after it will be wrong.
        screenSleepEnable = in.readInt();
        screenSleepStartHour = in.readInt();
        screenSleepTotalHours = in.readInt();

        updating = in.readInt();
        productModel = in.readString();
    }

    public int getTwentyFourHour() {
        return twentyFourHour;
    }

    public int getLampOn() {
        return lampOn;
    }

    public int getAutoDateEnable() {
        return autoDateEnable;
    }

    public int getAutoLampBrightness() {
        return autoLampBrightness;
    }

    public int getAutoLampEnable() {
        return autoLampEnable;
    }

    public int getAutoLampOffSpeed() {
        return autoLampOffSpeed;
    }

    public int getAutoScreenContrast() {
        return autoScreenContrast;
    }

    public int getDispIndex() {
        return dispIndex;
    }

    public int getHotEnable() {
        return hotEnable;
    }

    public int getLampBrightness() {
        return lampBrightness;
    }

    public int getScreenContrast() {
        return screenContrast;
    }

    public int getTellHourEnable() {
        return tellHourEnable;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getHomeId() {
        return homeId;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getFirmVersion() {
        return firmVersion;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setTwentyFourHour(int twentyFourHour) {
        this.twentyFourHour = twentyFourHour;
    }

    public void setLampOn(int lampOn) {
        this.lampOn = lampOn;
    }

    public void setAutoDateEnable(int autoDateEnable) {
        this.autoDateEnable = autoDateEnable;
    }

    public void setAutoLampBrightness(int autoLampBrightness) {
        this.autoLampBrightness = autoLampBrightness;
    }

    public void setAutoLampEnable(int autoLampEnable) {
        this.autoLampEnable = autoLampEnable;
    }

    public void setAutoLampOffSpeed(int autoLampOffSpeed) {
        this.autoLampOffSpeed = autoLampOffSpeed;
    }

    public void setAutoScreenContrast(int autoScreenContrast) {
        this.autoScreenContrast = autoScreenContrast;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDispIndex(int dispIndex) {
        this.dispIndex = dispIndex;
    }

    public void setFirmVersion(String firmVersion) {
        this.firmVersion = firmVersion;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setHotEnable(int hotEnable) {
        this.hotEnable = hotEnable;
    }

    public void setLampBrightness(int lampBrightness) {
        this.lampBrightness = lampBrightness;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setScreenContrast(int screenContrast) {
        this.screenContrast = screenContrast;
    }

    public void setTellHourEnable(int tellHourEnable) {
        this.tellHourEnable = tellHourEnable;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }

    public int getSignalIntensity() {
        return signalIntensity;
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSignalIntensity(int signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    public int getScreenSleepEnable() {
        return screenSleepEnable;
    }

    public void setScreenSleepEnable(int screenSleepEnable) {
        this.screenSleepEnable = screenSleepEnable;
    }

    public int getScreenSleepStartHour() {
        return screenSleepStartHour;
    }

    public void setScreenSleepStartHour(int screenSleepStartHour) {
        this.screenSleepStartHour = screenSleepStartHour;
    }

    public int getScreenSleepTotalHours() {
        return screenSleepTotalHours;
    }

    public void setScreenSleepTotalHours(int screenSleepTotalHours) {
        this.screenSleepTotalHours = screenSleepTotalHours;
    }

    public int getUpdating() {
        return updating;
    }

    public void setUpdating(int updating) {
        this.updating = updating;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeInt(autoScreenContrast);
        dest.writeInt(screenContrast);
        dest.writeInt(autoLampBrightness);
        dest.writeInt(lampBrightness);
        dest.writeInt(autoLampEnable);
        dest.writeInt(autoLampOffSpeed);
        dest.writeInt(lampOn);
        dest.writeInt(hotEnable);
        dest.writeInt(tellHourEnable);
        dest.writeInt(autoDateEnable);
        dest.writeString(userDeviceName);
        dest.writeLong(roomId);
        dest.writeString(roomName);
        dest.writeInt(dispIndex);
        dest.writeString(firmVersion);
        dest.writeLong(homeId);
        dest.writeLong(currentTime);
        dest.writeInt(twentyFourHour);
        dest.writeString(productName);
        dest.writeInt(wifiStatus);
        dest.writeInt(signalIntensity);
        dest.writeInt(screenSleepEnable);
        dest.writeInt(screenSleepStartHour);
        dest.writeInt(screenSleepTotalHours);
        dest.writeInt(updating);
        dest.writeString(productModel);
    }
}
