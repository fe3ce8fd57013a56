/*
 * Static getters that read the host package's version name and the device's Build fields when
 * asked.
 */
package com.tencent.ai.tvs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Facts about the host app and the phone, sent to the user-center pages with the account info.
 */
public class AppInfo {

    /**
     * The host app's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package data; a null versionName becomes "", so callers
            // never receive null.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPlatform() {
        // A fixed string; it does not depend on the device.
        return "Android";
    }
}
