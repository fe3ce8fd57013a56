/*
 * Inspects a cling Device: its IP address via DeviceItem, and whether its type name marks it as a
 * media renderer or media server.
 */
package com.bravevan.library.utils;

import com.bravevan.library.model.DeviceItem;

import org.teleal.cling.model.meta.Device;

public class WiimuDeviceUtils {

	public static String getDeviceIP(Device dev) {
		DeviceItem item = DeviceItem.convert2DeviceItem(dev);
		// Returns null when the DeviceItem conversion yields null.
		if (null == item) {
			return null;
		}
		return item.getIP();
	}

	public static boolean isMediaRenderDevice(Device dev){
		if(dev == null){
			return false;
		}
		String deviceType = null;
		try {
			// Both sides are upper-cased, so the type name matches regardless of case; any
			// exception while reading it yields false instead of propagating.
			deviceType = dev.getType().getType().toUpperCase();
			if(deviceType.equals("MediaRenderer".toUpperCase())){
				return true;
			}else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	public static boolean isMediaServerDevice(Device dev){
		if(dev == null){
			return false;
		}
		String deviceType = null;
		try {
			deviceType = dev.getType().getType().toUpperCase();
			if(deviceType.equals("MediaServer".toUpperCase())){
				return true;
			}else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

}
