/*
 * Callbacks that report PSD, AK and RK readings for one access point, keyed by BSSID.
 */
package qrom.component.wup.wifi.listener;

public interface WifiStatListener {
	// 上报PSD
	public void reportPsd(String bssid, long psd);
	
	// 上报AK
	public void reportAk(String bssid, boolean ak);
	
	// 上报RK
	public void reportRk(String bssid, boolean ak);
}
