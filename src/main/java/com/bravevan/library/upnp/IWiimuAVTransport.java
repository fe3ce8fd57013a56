/*
 * Declares the transport actions sent to a media device: play, stop, pause, next, previous and
 * seek, setting the URI to play, and reading transport, position, media, settings, play type and
 * capability state. Every method takes the target Device and an IWiimuActionCallback. The callback
 * gets the result map through success or the error through failure, and each method may also throw
 * directly.
 */
package com.bravevan.library.upnp;

import org.teleal.cling.model.meta.Device;

public interface IWiimuAVTransport {
	// ACTION for AVTransport
	public void play(Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;
	public void stop(Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;
	public void pause(Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;
	public void next(Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;
	public void previous(Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;
	/**
	 * The position to seek to is passed as a whole number of seconds.
	 */
	public void seek(int seconds, Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;

	public void getTransportInfo(Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;
	public void getCurrentTranportActions(Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;

	public void setAVTransportURI(String currentURI, String currentURIMetaData,
								  Device wiimuDevice, IWiimuActionCallback actionCallback) throws Exception;

	public void getDeviceCapabilities(Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;

	public void getPositionInfo(Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;

	public void getInfoEx(Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;

	public void getMediaInfo(Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;

	public void getTransportSettings(Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;
	public void getPlayType(Device wiimuDevice, IWiimuActionCallback actionCallback)
			throws Exception;

}
