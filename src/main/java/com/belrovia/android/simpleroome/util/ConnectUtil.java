/*
 * Static helpers that read the network state from ConnectivityManager and WifiManager and connect
 * to Wi-Fi networks already saved on the device. getWifiManager caches a WifiManager in the static
 * mWifiManager. connectByNetworkId reads that field directly, so getWifiManager has to run first,
 * as connectWifi does before calling it. The connect helpers reach non-public WifiManager connect
 * methods by reflection and only print any exception.
 */
package com.belrovia.android.simpleroome.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ConnectUtil {
    /**
     * Values returned by getNetWorkState.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;
    /**
     * Shared cache set lazily by getWifiManager; it is null until that has run.
     */
    public static WifiManager mWifiManager;
    /**
     * Labels matching the strings that getCipherType returns.
     */
    public static final String CipherTypeWEP = "WEP";
    public static final String CipherTypeWPA = "WPA";
    public static final String CipherTypeWPA2 = "WPA2";
    public static final String CipherTypeNONE = "NONE";
    public static final String CipherTypeUnKonw = "UNKNOW";

    public ConnectUtil() {
    }

    /**
     * Reports whether the Wi-Fi network is connected, whether or not it is the active default
     * network.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetWorkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetWorkInfo.isConnected();
    }

    /**
     * Classifies the first scan result whose SSID equals ssid exactly. WPA2 is tested before WPA
     * because "WPA2" contains "WPA": "[WPA2-PSK-CCMP][ESS]" gives WPA2, "[WPA-PSK-TKIP]" gives WPA
     * and "[WEP]" gives WEP. Empty capabilities give UNKNOW. An open network and an SSID that is
     * not found both give NONE.
     */
    public static String getCipherType(WifiManager wifiman, String ssid) {
        String type = "NONE";
        List list = wifiman.getScanResults();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            ScanResult result = (ScanResult) iterator.next();
            if (!TextUtils.isEmpty(result.SSID) && result.SSID.equals(ssid)) {
                String cap = result.capabilities;
                if (TextUtils.isEmpty(cap)) {
                    type = "UNKNOW";
                } else if (!cap.contains("WPA2") && !cap.contains("wpa2")) {
                    if (!cap.contains("WPA") && !cap.contains("wpa")) {
                        if (!cap.contains("WEP") && !cap.contains("wep")) {
                            type = "NONE";
                        } else {
                            type = "WEP";
                        }
                    } else {
                        type = "WPA";
                    }
                } else {
                    type = "WPA2";
                }
                break;
            }
        }

        return type;
    }

    /**
     * True only for a connected Wi-Fi whose frequency lies strictly between 4900 and 5900 MHz;
     * 5180 gives true and 2437 gives false. Above API level 21 the frequency comes from WifiInfo.
     * Otherwise the connected SSID is stripped of its quotes and looked up in the scan results,
     * and no match leaves 0, which gives false.
     */
    public static boolean isWifi5G(Context context) {
        if (!isWifiConnected(context)) {
            return false;
        } else {
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr == null) {
                return false;
            } else {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                int wifiFrequencyMHz = 0;
                if (Build.VERSION.SDK_INT > 21) {
                    wifiFrequencyMHz = wifiInfo.getFrequency();
                } else {
                    String ssid = wifiInfo.getSSID();
                    if (ssid != null && ssid.length() > 2) {
                        String name = ssid.substring(1, ssid.length() - 1);
                        List scanResultArray = wifiMgr.getScanResults();
                        Iterator iterator = scanResultArray.iterator();

                        while (iterator.hasNext()) {
                            ScanResult scanResult = (ScanResult) iterator.next();
                            if (scanResult.SSID.equals(name)) {
                                wifiFrequencyMHz = scanResult.frequency;
                                break;
                            }
                        }
                    }
                }

                return wifiFrequencyMHz > 4900 && wifiFrequencyMHz < 5900;
            }
        }
    }

    /**
     * Returns the connected SSID without its surrounding quotes, so a raw value of "Home"
     * including its quotes gives Home. A name not wrapped in quotes is returned as it is. A
     * missing manager, missing info or any exception gives an empty string.
     */
    public static String getSSid(Context context) {
        try {
            if (getWifiManager(context) == null) {
                return "";
            } else {
                WifiInfo info = getWifiManager(context).getConnectionInfo();
                if (info == null) {
                    return "";
                } else {
                    String ssId = info.getSSID();
                    if (ssId.length() > 2 && ssId.startsWith("\"") && ssId.endsWith("\"")) {
                        return ssId.substring(1, ssId.length() - 1);
                    } else {
                        return ssId;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only Wi-Fi and mobile connections are told apart; any other connected type, and having no
     * active network, both give NETWORK_NONE.
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return NETWORK_NONE;
        } else {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return NETWORK_WIFI;
                } else {
                    return mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_NONE;
                }
            } else {
                return NETWORK_NONE;
            }
        }
    }

    /**
     * Finds the first saved configuration for ssid and, if given, stores pwd as its key. It then
     * connects through the reflective helper and also through enableNetwork and reassociate. It
     * returns without acting when the list is null or no configuration matches.
     */
    public static void connectWifi(Context context, String ssid, String pwd, boolean mathContent) {
        List existingConfigs = getWifiManager(context).getConfiguredNetworks();
        if (existingConfigs == null) {
            return;
        }
        Iterator iterator = existingConfigs.iterator();

        while (true) {
            WifiConfiguration existingConfig;
            String configSSID;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                existingConfig = (WifiConfiguration) iterator.next();
                configSSID = existingConfig.SSID;
                // with mathContent a prefix match is enough, otherwise the SSID must match exactly
                if (mathContent) {
                    // The prefix includes the closing quote, so for ssid Home the stored "Home"
                    // and "Home"x match but "Home2" does not.
                    if (!configSSID.startsWith("\"" + ssid + "\"")) {
                        continue;
                    }
                    break;
                }
            } while (!configSSID.equals("\"" + ssid + "\""));

            if (!TextUtils.isEmpty(pwd)) {
                // A non-empty password replaces the saved key and is passed to updateNetwork.
                existingConfig.preSharedKey = "\"" + pwd + "\"";
                getWifiManager(context).updateNetwork(existingConfig);
            }

            connectByNetworkId(context, existingConfig.networkId);
            // Passing true to enableNetwork also disables the other saved networks.
            getWifiManager(context).enableNetwork(existingConfig.networkId, true);
            getWifiManager(context).reassociate();
            return;
        }
    }

    /**
     * Calls the hidden connect(WifiConfiguration, ActionListener) with no listener. When the
     * method is absent getDeclaredMethod throws, and that exception is printed like any other.
     */
    public static void connectByConfig(Context context, WifiConfiguration wifiConfig) {
        try {
            Method connectMethod = WifiManager.class.getDeclaredMethod("connect", new Class[]{WifiConfiguration.class, Class.forName(
                    "android.net.wifi.WifiManager$ActionListener")});
            if (connectMethod != null) {
                connectMethod.setAccessible(true);
                connectMethod.invoke(getWifiManager(context), new Object[]{wifiConfig, null});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks among WifiManager's declared methods for a connect whose first parameter is a
     * primitive int, and invokes it with networkId and a null second argument. It uses
     * mWifiManager without calling getWifiManager.
     */
    public static void connectByNetworkId(Context context, int networkId) {
        Class wifiManagerClass = ConnectUtil.mWifiManager.getClass();
        Method[] methods = wifiManagerClass.getDeclaredMethods();
        Method connect = null;

        for (Method m : methods) {
            if ("connect".equalsIgnoreCase(m.getName())) {
                Class[] paramsByClass = m.getParameterTypes();
                if (paramsByClass != null) {
                    // getName on a primitive class returns "int", so this matches connect(int,
                    // ...) overloads.
                    if (paramsByClass.length > 0 && "int".equalsIgnoreCase(paramsByClass[0].getName())) {
                        connect = m;
                    }
                }
            }

            if (connect != null) {
                try {
                    connect.invoke(ConnectUtil.mWifiManager, new Object[]{Integer.valueOf(networkId), null});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Taken from the application context, so the first caller's own context is not kept.
     */
    public static WifiManager getWifiManager(Context context) {
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }

        return mWifiManager;
    }
}
