/*
 * Carries the values for one network-configuration run and customizes Java serialization so that
 * the BluetoothDevice, which is not serialized directly, survives as its address string.
 */
package com.tencent.ai.tvsdevice.info;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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
	public transient BluetoothDevice bluetoothDevice;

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
	 * bluetoothDevice is transient, so after the default fields only its address (or null) is
	 * written; readObject must read this extra object at the same position.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(bluetoothDevice != null ? bluetoothDevice.getAddress() : null);
	}

	/**
	 * Rebuilds the device from the stored address through the default adapter; if the address was
	 * null or the platform has no adapter, bluetoothDevice stays null.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String address = (String) in.readObject();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (address != null && adapter != null) {
			bluetoothDevice = adapter.getRemoteDevice(address);
		}
	}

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
