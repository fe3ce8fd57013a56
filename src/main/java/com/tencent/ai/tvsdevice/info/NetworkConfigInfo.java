package com.tencent.ai.tvsdevice.info;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

/**
 * 设备配网所需的一些信息
 */
public class NetworkConfigInfo implements Serializable {
	/**
	 * 设备的SSID（WiFi名称）
	 */
	public String ssid ;

	/**
	 * 蓝牙设备
	 */
	public BluetoothDevice bluetoothDevice;

	/**
	 * 需要配置的SSID
	 */
	public String configSsid;


	/**
	 * 需要设置的密码
	 */
	public String configPsk;

	public String token;

	/**
	 * Prints every field on its own tab-indented line, including the password in configPsk; unset
	 * fields print as "null".
	 */
	@Override
	public String toString() {
		return "[NetworkConfigInfo:"
				+ "\n\tssid=" + ssid
				+ "\n\tbluetoothDevice=" + bluetoothDevice
				+ "\n\tconfigSsid=" + configSsid
				+ "\n\tconfigPsk=" + configPsk
				+ "\n\ttoken=" + token
				+ "\n]";
	}
}
