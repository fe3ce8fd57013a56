/*
 * Answers network questions for the push component from the active NetworkInfo of
 * ConnectivityManager. Every lookup goes through getActiveInfo, which turns a null context, a
 * missing service or any thrown error into null, so callers see no network instead of an
 * exception. getNetType classifies the connection. The string, APN, Wi-Fi and proxy helpers are
 * derived from it or from the same NetworkInfo, and several public methods are plain aliases.
 */
package qrom.component.push.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Network facts for the push component. Network codes (getNetType / getNetworkType(Context)):
 * 0 none, 4 Wi-Fi, 8 2G, 16 3G, 17 4G. Without a context argument the context of
 * AppContextHolder is used.
 */
public final class NetworkUtil
{
	public static final int NET_NONE = 0;
	public static final int NET_WIFI = 4;
	public static final int NET_2G = 8;
	public static final int NET_3G = 16;
	public static final int NET_4G = 17;

	private static NetworkInfo getActiveInfo(Context context)
	{
		if (context == null)
			return null;
		try
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		}
		catch (Throwable t)
		{
			LogUtil.LogW("NetworkUtil", t);
			return null;
		}
	}

	public static boolean isNetworkConnected(Context context)
	{
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context)
	{
		return isNetworkConnected(context);
	}

	public static boolean isSysNetAvailable(Context context)
	{
		return isNetworkConnected(context);
	}

	public static int getNetType(Context context)
	{
		NetworkInfo info = getActiveInfo(context);
		if (info == null || !info.isConnected())
			return NET_NONE;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return NET_WIFI;
		switch (info.getSubtype())
		{
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NET_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_NR:
			return NET_4G;
		default:
			return NET_3G;
		}
	}

	public static int getNetworkType(Context context)
	{
		return getNetType(context);
	}

	/** "Wlan" on Wi-Fi, "Mobile" on a mobile network, "None" without a connection. */
	public static String getNetworkType()
	{
		int type = getNetType(AppContextHolder.getInstance().getContext());
		// Derived from getNetType, so a connected LTE link gives Mobile.
		return type == NET_WIFI ? "Wlan" : (type == NET_NONE ? "None" : "Mobile");
	}

	/** Lowercased access point name of the mobile connection; "" otherwise. */
	public static String getApnName()
	{
		NetworkInfo info = getActiveInfo(AppContextHolder.getInstance().getContext());
		// The extra info of a non-Wi-Fi NetworkInfo is taken as the APN; Wi-Fi or missing extra
		// info gives "", which UserInfo maps to its default list slot.
		if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI || info.getExtraInfo() == null)
			return "";
		return info.getExtraInfo().toLowerCase(Locale.US);
	}

	/** "Wlan" on Wi-Fi, else the APN name. */
	public static String getApnType()
	{
		return "Wlan".equals(getNetworkType()) ? "Wlan" : getApnName();
	}

	private static WifiInfo getWifiInfo(Context context)
	{
		// Only asks WifiManager while getNetType reports Wi-Fi, so SSID and BSSID stay null on
		// mobile or without a network.
		if (context == null || getNetType(context) != NET_WIFI)
			return null;
		try
		{
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wm == null ? null : wm.getConnectionInfo();
		}
		catch (Throwable t)
		{
			LogUtil.LogW("NetworkUtil", t);
			return null;
		}
	}

	/** SSID of the Wi-Fi connection (without quotes); null when not on Wi-Fi. */
	public static String getSsid(Context context)
	{
		WifiInfo info = getWifiInfo(context);
		String ssid = info == null ? null : info.getSSID();
		// Every double quote is removed, so a reported "home" (in quotes) becomes home.
		return ssid == null ? null : ssid.replace("\"", "");
	}

	public static String getWifiSsid(Context context)
	{
		return getSsid(context);
	}

	/** BSSID of the Wi-Fi access point; null when not on Wi-Fi. */
	public static String getBssid(Context context)
	{
		WifiInfo info = getWifiInfo(context);
		return info == null ? null : info.getBSSID();
	}

	/** A mobile WAP access point with a proxy set. */
	@SuppressWarnings("deprecation")
	public static boolean hasProxy()
	{
		// Both conditions are needed: an APN containing wap, such as cmwap, and a non-empty
		// default proxy host; cmnet gives false whatever proxy is set.
		return getApnName().contains("wap") && !StringUtil.isEmpty(android.net.Proxy.getDefaultHost());
	}

	@SuppressWarnings("deprecation")
	public static String getProxyHost()
	{
		return android.net.Proxy.getDefaultHost();
	}

	@SuppressWarnings("deprecation")
	public static int getProxyPort()
	{
		return android.net.Proxy.getDefaultPort();
	}

	/** 1 for a proxy addressed as a plain HTTP proxy (ctwap); 0 for one that takes x-online-host. */
	public static int getProxyType()
	{
		// Only the exact APN name ctwap yields 1.
		return "ctwap".equals(getApnName()) ? 1 : 0;
	}
}
