/*
 * Gives lazy access to app identity: the package name, app key, channel and process name are read
 * once from a config object or the running ActivityThread and cached in QubeRemoteConstants'
 * static fields. The config object comes from getConfig, which instantiates the class named by
 * CONFIG_CLASSPATH_COMMON_CONFIGCLASS_DB once under a class lock. It also reports whether a
 * network is connected and whether the locale is Chinese.
 */
package com.tencent.tms.remote.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.tms.QubeCommonBaseConfig;

import java.util.Locale;

import qrom.component.log.QRomLog;

public class RemoteUtil {
    private static final String TAG = "RemoteUtil";
    private static QubeCommonBaseConfig mBaseConfig = null;

    public static boolean isNetWorkConnected(Context context) {
        if (null == context) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivityManager) {
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                if ((netInfo != null) && (netInfo.isConnected())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // If the query throws, the method answers true, treating the network as connected.
            e.printStackTrace();
            return true;
        }

        return false;
    }

    /**
     * 获取app的packagename
     *
     * @return packagename
     */
    public static String getAppPackageName() {
        // Returns the cached value when non-empty; otherwise initCommonConfig fills both the
        // package name and the app key in one pass.
        if (!StringUtil.isEmpty(QubeRemoteConstants.APP_PACKAGE_NAME_DB)) {
            return QubeRemoteConstants.APP_PACKAGE_NAME_DB;
        }

        initCommonConfig();

        return QubeRemoteConstants.APP_PACKAGE_NAME_DB;
    }


    /**
     * 获取app的KEY
     *
     * @return
     */
    public static String getAppKey() {
        if (!StringUtil.isEmpty(QubeRemoteConstants.APP_KEY)) {
            return QubeRemoteConstants.APP_KEY;
        }

        initCommonConfig();

        return QubeRemoteConstants.APP_KEY;
    }

    /**
     * 获取APP渠道号
     *
     * @return
     */
    public static String getChannel() {
        if (!StringUtil.isEmpty(QubeRemoteConstants.APP_CHANNEL)) {
            return QubeRemoteConstants.APP_CHANNEL;
        }

        // Only the channel is read here; a null config leaves the cached value unchanged.
        QubeCommonBaseConfig config = getConfig();
        if (config != null) {
            QubeRemoteConstants.APP_CHANNEL = config.getChannel();
        }

        return QubeRemoteConstants.APP_CHANNEL;
    }

    public static String getProcessName() {
        if (!StringUtil.isEmpty(QubeRemoteConstants.PROCESSNAME)) {
            return QubeRemoteConstants.PROCESSNAME;
        }

        // 进程名
        try {
            // ActivityThread is a hidden platform class; any failure is ignored and the cached
            // value stays empty, so the next call tries again.
            QubeRemoteConstants.PROCESSNAME = ActivityThread.currentActivityThread().getProcessName();
        } catch (Exception e) {
        }

        return QubeRemoteConstants.PROCESSNAME;
    }

    private static void initCommonConfig() {
        try {
            if (null != getConfig()) {
                QubeRemoteConstants.APP_PACKAGE_NAME_DB = getConfig()
                        .getAppPackageName();
                QubeRemoteConstants.APP_KEY = getConfig().getAppKey();
            }
        } catch (Exception e) {
            // On failure both caches become null rather than empty.
            QubeRemoteConstants.APP_PACKAGE_NAME_DB = null;
            QubeRemoteConstants.APP_KEY = null;
            QRomLog.w(TAG, "initAppInfoByAppConfig -> err msg : "+e.getMessage());
        }
    }

    /**
     * 包括了简体，繁体
     *
     * @param context
     * @return
     */
    public static boolean isCHDefaultLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            return true;
        }
        String language = locale.getLanguage();
        // Any country with language zh matches, so simplified and traditional variants both count,
        // as does a null locale.
        if ("zh".equalsIgnoreCase(language)) {
            return true;
        } else if (Locale.CHINA.equals(locale)
                || Locale.CHINESE.equals(locale)
                || Locale.TAIWAN.equals(locale) || locale == null) {
            return true;
        }
        return false;
    }

    private static QubeCommonBaseConfig getConfig() {
        try {
            // Locked on the class so concurrent first calls create one instance; any failure to
            // load, instantiate or cast leaves the field null, so this returns null and a later
            // call tries again.
            synchronized (RemoteUtil.class) {
                if (mBaseConfig == null) {
                    Class<?> appConfigCls = Class
                            .forName(QubeRemoteConstants.CONFIG_CLASSPATH_COMMON_CONFIGCLASS_DB);
                    mBaseConfig = (QubeCommonBaseConfig) appConfigCls
                            .newInstance();
                }
            }
        } catch (Exception e) {
        }
        return mBaseConfig;
    }
}
