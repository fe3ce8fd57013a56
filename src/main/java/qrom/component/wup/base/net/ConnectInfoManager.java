/*
 * Turns the platform's active-network state into a ConnectInfo. With no context, a missing
 * permission or no connected network it reports NET_NONE. Wi-Fi is reported as such, and a mobile
 * connection is classed WAP or NET by its access point name.
 */
package qrom.component.wup.base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

import qrom.component.wup.base.ContextHolder;

/**
 * Reads the current connection from the ConnectivityManager.
 */
public final class ConnectInfoManager {
    private static final ConnectInfoManager INSTANCE = new ConnectInfoManager();

    private ConnectInfoManager() {
    }

    public static ConnectInfoManager get() {
        return INSTANCE;
    }

    /** The connection as it is now; not connected when there is no context or no network. */
    public ConnectInfo getConnectInfo() {
        // Before ContextHolder is set, the result is always not connected.
        Context context = ContextHolder.getApplicationContext();
        NetworkInfo info = null;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                info = cm == null ? null : cm.getActiveNetworkInfo();
            } catch (SecurityException e) {
                info = null;
            }
        }
        if (info == null || !info.isConnected()) {
            return new ConnectInfo(false, NetType.NET_NONE, ApnType.APN_TYPE_UNKNOWN, "", null);
        }
        String extra = info.getExtraInfo();
        // Wi-Fi keeps the raw extra info but gets no APN name.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return new ConnectInfo(true, NetType.NET_WIFI, ApnType.APN_TYPE_WIFI, "", extra);
        }
        String apnName = extra == null ? "" : extra.toLowerCase(Locale.US);
        // The test is a case-insensitive substring match on the lowered name. For example, "MyWap"
        // becomes "mywap" and is WAP, while null extra info gives "" and NET.
        ApnType apnType = apnName.contains("wap") ? ApnType.APN_TYPE_WAP : ApnType.APN_TYPE_NET;
        return new ConnectInfo(true, NetType.NET_MOBILE, apnType, apnName, extra);
    }
}
