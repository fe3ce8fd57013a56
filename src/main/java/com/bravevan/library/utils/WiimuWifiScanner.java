/*
 * Reads Wi-Fi state through Android's WifiManager: the current connection info, a list of scan
 * results, and whether the connected access point's BSSID begins with a fixed prefix.
 */
package com.bravevan.library.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WiimuWifiScanner {

	public static WifiInfo getCurrentWifiInfo(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo();
	}

	public static List<ScanResult> scanWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// startScan only requests a scan; getScanResults returns whatever results are already
		// available, which may predate this request.
		wifiManager.startScan();
		return wifiManager.getScanResults();
	}

	public static boolean isWiimuWifi(Context context) {
		WifiInfo currentWifiConnection = getCurrentWifiInfo(context);
		if(null == currentWifiConnection){
			return false;
		}
		String bssid = currentWifiConnection.getBSSID();
		if(null == bssid){
			return false;
		}
		// The match is case-sensitive against a lower-case prefix; a null connection info or BSSID
		// gives false.
		if(bssid.startsWith("00:22:6c")){
			return true;
		}
		return false;
	}

}
