/*
 * Stores app settings and per-device state in a preference store named "setting", through a
 * singleton wrapper around LBSharePreferences. Per-device keys are a fixed prefix followed by a
 * MAC string. Because of this, removeBtDevice can find and drop every entry of one device by
 * scanning all keys for that MAC. releaseInstance drops both the wrapper and the singleton, and
 * the next getInstance builds a fresh pair. An instance reference held across releaseInstance has
 * a null store and must not be used.
 */
package com.belrovia.android.simpleroome.prefs;

import android.content.Context;

import com.belrovia.android.simpleroome.model.AdModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CommonPrefs {
    private final String Nrf_Bulb_idList = "nrf_bulb_id_list";

    private final String Nrf_Bulb = "nrf_bulb";

    /**
     * Used with a MAC suffix. For a MAC m the key is "nrf_bulb_delay" + m, and the delay time is
     * kept under "nrf_bulb_delay_time" + m.
     */
    private final String Nrf_Bulb_Delay = "nrf_bulb_delay";   //延时开关定时任务

    private final String Nrf_Bulb_Delay_Time = "nrf_bulb_delay_time";   //延时时间

    /**
     * The string value is the key persisted on devices, with its spelling as shown. Changing it
     * would orphan values that were already saved.
     */
    private final String Home_Scene_Not_First = "home_secne_not_first";

    private final String Home_Device_Not_First = "home_device_not_first";

    private final String Home_Scene_Device_Not_First = "home_scene_device_not_first";

    private final String Setting_Snap = "setting_snap";

    private final String Bt_Update_Normal = "bt_update_normal";

    private final String Bt_Update_Must = "bt_update_must";

    private final String Ad_Link = "ad_link";

    private final String Exit_Time = "exit_time";

    private final String Have_Showed_Ad = "have_showed_ad";

    private final String Home_Edit_Tip_Showed = "home_edit_tip_showed";

    private final String Country_Code = "country_code";

    private final String Data_Center = "data_center";

    private final String Last_Ble_Mac = "last_ble_mac";

    /**
     * The stored key is "switch_calibration_first", whatever the constant's name says. Keep it
     * unchanged so that earlier saved flags are still found.
     */
    private final String SWITCH_CALIBRATION_NOT_FIRST = "switch_calibration_first";

    private final String SHOWBULB_LIGHT_TIP_FIRST = "showbulb_light_tip_first";

    private final String CONTROL_CLICK_OUTSIDE = "control_click_outside";


    private LBSharePreferences mLBSharedPrefs = null;

    private static CommonPrefs mPrefs = null;

    /**
     * Builds the instance on the first call only. Later calls return it unchanged, even with
     * another context, until releaseInstance runs.
     */
    public static CommonPrefs getInstance(Context context) {
        if (mPrefs == null) {
            mPrefs = new CommonPrefs(context);
        }
        return mPrefs;
    }

    /**
     * Drops this instance's store so that it no longer holds the wrapper after release.
     */
    private void release() {
        mLBSharedPrefs = null;
    }

    /**
     * Releases and forgets the singleton. The next getInstance creates a new wrapper over the same
     * "setting" store, so saved values remain.
     */
    public static void releaseInstance() {
        if (mPrefs != null) {
            mPrefs.release();
            mPrefs = null;
        }
    }

    private CommonPrefs(Context context) {
        mLBSharedPrefs = new LBSharePreferences(context, "setting");
    }

    /**
     * Reads and writes a long per bulb MAC. The remove call deletes only this MAC's delay key and
     * leaves its delay-time key in place.
     */
    public long getNrf_Bulb_Delay(String mac) {
        return mLBSharedPrefs.getLong(Nrf_Bulb_Delay + mac);
    }

    public boolean setNrf_Bulb_Delay(String mac, long delayTime) {
        return mLBSharedPrefs.putLong(Nrf_Bulb_Delay + mac, delayTime);
    }

    public boolean removeNrf_Bulb_Delay(String mac) {
        return mLBSharedPrefs.removeKey(Nrf_Bulb_Delay + mac);
    }

    public int getNrf_Bulb_Delay_Time(String mac) {
        return mLBSharedPrefs.getInt(Nrf_Bulb_Delay_Time + mac);
    }

    public boolean setNrf_Bulb_Delay_Time(String mac, int delayTime) {
        return mLBSharedPrefs.putInt(Nrf_Bulb_Delay_Time + mac, delayTime);
    }

    public boolean removeNrf_Bulb_Delay_Time(String mac) {
        return mLBSharedPrefs.removeKey(Nrf_Bulb_Delay_Time + mac);
    }

    /**
     * Although the name reads like a flag, this is stored and returned as an int.
     */
    public boolean setHome_Scene_Not_First(int sum) {
        return mLBSharedPrefs.putInt(Home_Scene_Not_First, sum);
    }

    public int getHome_Scene_Not_First() {
        return mLBSharedPrefs.getInt(Home_Scene_Not_First);
    }

    public boolean setHome_Device_Not_First(int sum) {
        return mLBSharedPrefs.putInt(Home_Device_Not_First, sum);
    }

    public int getHome_Device_Not_First() {
        return mLBSharedPrefs.getInt(Home_Device_Not_First);
    }

    public boolean setHome_Scene_Device_Not_First(int sum) {
        return mLBSharedPrefs.putInt(Home_Scene_Device_Not_First, sum);
    }

    public int getHome_Scene_Device_Not_First() {
        return mLBSharedPrefs.getInt(Home_Scene_Device_Not_First);
    }

    /**
     * One serializable snapshot is kept per cutOff suffix, under the key "setting_snap" + cutOff.
     */
    public boolean setSetting_Snap(String cutOff, Serializable serializable) {
        return mLBSharedPrefs.setSerializable(Setting_Snap + cutOff, serializable);
    }

    public Serializable getSetting_Snap(String cutOff) {
        return mLBSharedPrefs.getSerializable(Setting_Snap + cutOff);
    }

    public boolean setLast_Ble_Mac(String mac) {
        return mLBSharedPrefs.putString(Last_Ble_Mac, mac);
    }

    public String getLast_Ble_Mac() {
        return mLBSharedPrefs.getString(Last_Ble_Mac);
    }

    /**
     * The normal and forced update statuses are stored as separate int keys for each MAC, so one
     * can be set without touching the other.
     */
    public boolean setBt_Update_Normal(String mac, int status) {
        return mLBSharedPrefs.putInt(Bt_Update_Normal + mac, status);
    }

    public int getBt_Update_Normal(String mac) {
        return mLBSharedPrefs.getInt(Bt_Update_Normal + mac);
    }

    public boolean setBt_Update_Must(String mac, int status) {
        return mLBSharedPrefs.putInt(Bt_Update_Must + mac, status);
    }

    public int getBt_Update_Must(String mac) {
        return mLBSharedPrefs.getInt(Bt_Update_Must + mac);
    }

    public boolean setHome_Edit_Tip_Showed(boolean tipShowed) {
        return mLBSharedPrefs.putBoolean(Home_Edit_Tip_Showed, tipShowed);
    }

    /**
     * Returns false until a value has been stored. The calibration and bulb-light tip getters use
     * the same default.
     */
    public boolean getHome_Edit_Tip_Showed() {
        return mLBSharedPrefs.getBoolean(Home_Edit_Tip_Showed, false);
    }

    public boolean setSwitchCalibrationNotFirst(boolean tipShowed) {
        return mLBSharedPrefs.putBoolean(SWITCH_CALIBRATION_NOT_FIRST, tipShowed);
    }

    public boolean getSwitchCalibrationNotFirst() {
        return mLBSharedPrefs.getBoolean(SWITCH_CALIBRATION_NOT_FIRST, false);
    }

    public boolean setShowBulbLightTipFirst(boolean tipShowed) {
        return mLBSharedPrefs.putBoolean(SHOWBULB_LIGHT_TIP_FIRST, tipShowed);
    }

    public boolean getShowBulbLightTipFirst() {
        return mLBSharedPrefs.getBoolean(SHOWBULB_LIGHT_TIP_FIRST, false);
    }

    //获取国家代码
    public String getCountry_Code() {
        // Returns null when no country code has been saved, so callers can tell "unset" apart from
        // any real code.
        return mLBSharedPrefs.getString(Country_Code, null);
    }

    //设置国家代码
    public boolean setCountry_Code(String countryCode) {
        return mLBSharedPrefs.putString(Country_Code, countryCode);
    }

    //获取数据中心标识
    public String getData_Center() {
        return mLBSharedPrefs.getString(Data_Center, null);
    }

    //设置数据中心标识
    public boolean setData_Center(String countryCode) {
        // Stores the given string under the "data_center" key, despite the parameter name.
        return mLBSharedPrefs.putString(Data_Center, countryCode);
    }

    public String getString(String key) {
        // A generic read for any key. It returns null when the key is missing.
        return mLBSharedPrefs.getString(key, null);
    }

    public boolean putString(String key, String value) {
        return mLBSharedPrefs.putString(key, value);
    }

    public boolean getBoolean(String key, boolean value) {
        return mLBSharedPrefs.getBoolean(key, value);
    }

    public boolean putBoolean(String key, boolean value) {
        return mLBSharedPrefs.putBoolean(key, value);
    }

    public boolean putClickOutSide(boolean sh) {
        // Goes through this class's own putBoolean, so it writes to the same "setting" store under
        // "control_click_outside".
        return putBoolean(CONTROL_CLICK_OUTSIDE, sh);
    }

    public boolean getClickOutSide() {
        return getBoolean(CONTROL_CLICK_OUTSIDE, false);
    }

    public boolean setAd(List<AdModel> list) {
        // The ad list is saved as one entry under "ad_link". getAd reads it back and removeAd
        // deletes it.
        return mLBSharedPrefs.putList(Ad_Link, list);
    }

    public boolean setExit_Time(long time) {
        return mLBSharedPrefs.putLong(Exit_Time, time);
    }

    public long getExit_Time() {
        return mLBSharedPrefs.getLong(Exit_Time);
    }

    public boolean setHave_Showed_Ad(boolean sumber) {
        return mLBSharedPrefs.putBoolean(Have_Showed_Ad, sumber);
    }

    public boolean getHave_Showed_Ad() {
        // Uses the wrapper's getBoolean without an explicit default, unlike the tip getters, which
        // pass false.
        return mLBSharedPrefs.getBoolean(Have_Showed_Ad);
    }

    public List<AdModel> getAd() {
        return mLBSharedPrefs.getList(Ad_Link);
    }

    public boolean removeAd() {
        return mLBSharedPrefs.removeKey(Ad_Link);
    }


    /**
     * 删除所有包含设备mac的键
     *
     * @param deviceMac       设备mac
     */
    public void removeBtDevice(String deviceMac) {
        // Scans every stored key and removes each one whose text contains deviceMac as a
        // substring. For MAC m this clears "bt_update_normal"+m, "bt_update_must"+m,
        // "nrf_bulb_delay"+m, "nrf_bulb_delay_time"+m and "setting_snap"+m. "last_ble_mac" is
        // kept, because the MAC is its value, not part of its key. An empty deviceMac is contained
        // in every key, so every entry would be removed. A null deviceMac makes String.contains
        // throw.
        Map<String, ?> list = mLBSharedPrefs.getAll();
        for (String s : list.keySet()) {
            if (s.contains(deviceMac)) {
                mLBSharedPrefs.removeKey(s);
            }
        }
    }

}
