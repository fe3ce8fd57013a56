/*
 * Reduces a Cling Device to its UDN string and the host name of its descriptor URL.
 * convert2DeviceItem returns null instead of throwing when any step fails.
 */
package com.bravevan.library.model;

import java.io.Serializable;
import java.net.URL;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.DeviceIdentity;

public class DeviceItem implements Serializable {
	private String uuid;
	private String IP;

	public DeviceItem() {
	}

	public DeviceItem(String uuid, String IP) {
		super();
		this.uuid = uuid;
		this.IP = IP;
	}

	public String getUuid() {
		return uuid;
	}

	public String getIP() {
		return IP;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}
	
	public static DeviceItem convert2DeviceItem(Device device) {
		try {
			DeviceItem item = new DeviceItem();
			DeviceDetails info = device.getDetails();
			DeviceIdentity id = device.getIdentity();
			// The result is discarded. Null manufacturer details still throw here, which makes the
			// method return null.
			info.getManufacturerDetails().getManufacturerURI();
			
			item.setUuid(id.getUdn().toString());
			
			// the descriptor URL follows "Descriptor" and one separator character in the identity text
			String ddiUrl = id.toString();
			int idx = ddiUrl.indexOf("Descriptor");
			// 10 is the length of "Descriptor" and the extra 1 skips the separator. If
			// "Descriptor" is absent, indexOf gives -1 and the cut starts at offset 10.
			ddiUrl = ddiUrl.substring(idx + 10 + 1);
			// Keeps only the host and drops the port and path.
			item.setIP(new URL(ddiUrl).getHost());
			
			return item;
		} catch (Exception e) {
			return null;
		}
	}
	
}
