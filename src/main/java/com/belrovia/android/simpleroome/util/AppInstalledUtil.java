/*
 * Tells whether the WeChat app is installed on the device.
 */
package com.belrovia.android.simpleroome.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查手机上是否安装了某个 app
 */
public class AppInstalledUtil {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    public static boolean isWeixinAvilible(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed, and
            // that becomes false.
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
