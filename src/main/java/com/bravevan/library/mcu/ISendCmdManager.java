/*
 * Contract for sending command strings to a remote device and for setting the callback tied to
 * that device.
 */
package com.bravevan.library.mcu;

import com.bravevan.library.upnp.IWiimuActionCallback;

import org.teleal.cling.model.meta.RemoteDevice;

public interface ISendCmdManager {

	public void setCmdCallback(RemoteDevice dev, IWiimuActionCallback callback);
	public void sendCmd(RemoteDevice dev, String cmdStr);
	
}
