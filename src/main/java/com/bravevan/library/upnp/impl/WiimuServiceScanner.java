/*
 * Finds a device's AVTransport, RenderingControl or PlayQueue service, returning null when the
 * device has none, which callers check for.
 */
package com.bravevan.library.upnp.impl;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.UDAServiceType;

public class WiimuServiceScanner {

	/**
	 * These first two names are matched as standard UPnP service types.
	 */
	public static final String RenderingControl = "RenderingControl";
	public static final String AVTransport = "AVTransport";
	public static final String PlayQueue = "PlayQueue";
	public static Service findAVTranportService(Device device) throws Exception {
			return device.findService(new UDAServiceType(AVTransport));
	}
	public static Service findRenderingControlService(Device device) throws Exception {
			return device.findService(new UDAServiceType(RenderingControl));
	}
	public static Service findPlayQueueService(Device device) throws Exception {
			// PlayQueue is matched by a vendor service id, not by a service type.
			return device.findService(ServiceId.valueOf("urn:wiimu-com:serviceId:PlayQueue"));
	}
}
