/*
 * Reads the firmware-update settings of one device family from a private SharedPreferences file.
 * Each getter returns the stored value or a fixed default, and nothing here writes them.
 * initialize must run once before getInstance, which returns null until then.
 */
package com.belrovia.android.simpleroome.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 天猫蓝牙设备（Realtek 芯片）固件升级的设置，存在 "tm_dfu_settings" 里，没有设置时用默认值。
 * 在 RoomeApplication 里 initialize 一次后 getInstance 才可用。
 */
public class TMDfuSettingsHelper {

    private static final String PREFS_NAME = "tm_dfu_settings";

    private static TMDfuSettingsHelper mInstance;

    private final SharedPreferences mPrefs;

    private TMDfuSettingsHelper(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        if (mInstance == null) {
            // The application context is kept, so the singleton holds no Activity or Service;
            // later calls to initialize are ignored.
            mInstance = new TMDfuSettingsHelper(context.getApplicationContext());
        }
    }

    public static TMDfuSettingsHelper getInstance() {
        return mInstance;
    }

    /** 0 不检查电量，1 电量低时不升级 */
    public int getDfuBatteryCheckMechanism() {
        // With nothing stored, the defaults are battery check on, version check off, all images,
        // the first work mode and speed level 0.
        return mPrefs.getInt("dfu_battery_check_mechanism", 1);
    }

    /** 0 不检查版本，1 跳过比设备上旧的镜像，2 有旧镜像时失败 */
    public int getDfuVersionCheckMechanism() {
        return mPrefs.getInt("dfu_version_check_mechanism", 0);
    }

    /** 文件有多个镜像时：0 全部升级，1 让用户选（现在也全部升级） */
    public int getDfuFileContentMechanism() {
        return mPrefs.getInt("dfu_file_content_mechanism", 0);
    }

    /** 设备支持多种升级方式时：0 第一种，1 优先 0x10 方式，2 优先普通方式 */
    public int getDfuWorkModeMechanism() {
        return mPrefs.getInt("dfu_work_mode_mechanism", 0);
    }

    /** 速度控制等级 0~3，见 DfuUtils.getControlSpeed / getBufferCheckLength */
    public int getDfuSpeedControlLevel() {
        return mPrefs.getInt("dfu_speed_control_level", 0);
    }

    /** 传完后是否自动激活新固件 */
    public boolean isAutomaticActiveEnabled() {
        return mPrefs.getBoolean("dfu_automatic_active", true);
    }

    public boolean isDfuBankLinkEnabled() {
        return mPrefs.getBoolean("dfu_bank_link", false);
    }

    /** HID 设备是否先自动配对 */
    public boolean isHidAutoPairEnabled() {
        return mPrefs.getBoolean("dfu_hid_auto_pair", false);
    }
}
