/*
 * Gives a single entry point for rendering-control actions on a cling Device: volume, mute,
 * channel, equalizer, presets, the multi-play slave mask, device info and alarm queues. No action
 * returns a value; results reach the caller through the IWiimuActionCallback passed along, and
 * exceptions from the helper propagate uncaught. getInstance creates a new caller each time, each
 * starting with a WiimuRenderingControlImpl helper that setRenderingControlHelper can replace on
 * that instance.
 */
package com.bravevan.library.upnp.impl;

import com.bravevan.library.model.WiimuBoxChannel;
import com.bravevan.library.upnp.IWiimuActionCallback;
import com.bravevan.library.upnp.IWiimuRenderingControl;

import org.teleal.cling.model.meta.Device;

/**
 * Forwards each rendering-control action unchanged to renderingControlHelper.
 */
public class WiimuUpnpRenderingControlActionCaller implements
		IWiimuRenderingControl {

	/**
	 * Target of every forwarding method; none checks it for null, so it must hold a real helper
	 * before any action runs.
	 */
	private IWiimuRenderingControl renderingControlHelper = new WiimuRenderingControlImpl();

	private WiimuUpnpRenderingControlActionCaller() {

	}

	/**
	 * getCaller constructs a new instance on each call instead of keeping one.
	 */
	private static class InstanceBinder {
		public static WiimuUpnpRenderingControlActionCaller getCaller() {
			return new WiimuUpnpRenderingControlActionCaller();
		}
	}

	/**
	 * Callers that swap the helper must keep using the same returned instance, since a later
	 * getInstance call hands back a fresh one with the default helper.
	 */
	public static WiimuUpnpRenderingControlActionCaller getInstance() {
		return InstanceBinder.getCaller();
	}

	public IWiimuRenderingControl getRenderingControlHelper() {
		return renderingControlHelper;
	}

	/**
	 * Affects only later calls made on this instance; null here makes the next action throw
	 * NullPointerException.
	 */
	public void setRenderingControlHelper(
			IWiimuRenderingControl renderingControlHelper) {
		this.renderingControlHelper = renderingControlHelper;
	}

	@Override
	public void setEqualizer(final String name, final Device device,
			final IWiimuActionCallback callback) throws Exception {
		renderingControlHelper.setEqualizer(name, device, callback);
	}

	@Override
	public void getChannel(Device device, final IWiimuActionCallback callback)
			throws Exception {
		renderingControlHelper.getChannel(device, callback);
	}

	@Override
	public void getControlDeviceInfo(Device device,
			final IWiimuActionCallback callback) throws Exception {
		renderingControlHelper.getControlDeviceInfo(device, callback);
	}

	@Override
	public void getEqualizer(Device device, final IWiimuActionCallback callback)
			throws Exception {
		renderingControlHelper.getEqualizer(device, callback);
	}

	@Override
	public void getMute(Device device, final IWiimuActionCallback callback)
			throws Exception {
		renderingControlHelper.getMute(device, callback);
	}

	@Override
	public void getVolume(Device device, final IWiimuActionCallback callback)
			throws Exception {
		renderingControlHelper.getVolume(device, callback);
	}

	@Override
	public void listPresets(Device device, final IWiimuActionCallback callback)
			throws Exception {
		renderingControlHelper.listPresets(device, callback);
	}

	@Override
	public void multiPlaySlaveMask(Device device,
			final IWiimuActionCallback callback) throws Exception {
		renderingControlHelper.multiPlaySlaveMask(device, callback);
	}

	@Override
	public void selectPreset(Device device, final IWiimuActionCallback callback)
			throws Exception {
		renderingControlHelper.selectPreset(device, callback);
	}

	@Override
	public void setChannel(WiimuBoxChannel channel, Device device,
			final IWiimuActionCallback callback) throws Exception {
		renderingControlHelper.setChannel(channel, device, callback);
	}

	@Override
	public void setMute(boolean mute, Device device,
			final IWiimuActionCallback callback) throws Exception {
		renderingControlHelper.setMute(mute, device, callback);
	}

	/**
	 * volume is forwarded as is; no range check happens here.
	 */
	@Override
	public void setVolume(int volume, Device device,
			final IWiimuActionCallback callback) throws Exception {
		renderingControlHelper.setVolume(volume, device, callback);
	}


	/**
	 * The xml string is passed through without parsing or escaping at this layer.
	 */
	@Override
	public void setAlarmQueue(String xml, Device device,
			final IWiimuActionCallback callback) throws Exception {
		renderingControlHelper.setAlarmQueue(xml,device,callback);
	}

	@Override
	public void deleteAlarmQueue(String id, Device device,
			final IWiimuActionCallback callback) throws Exception {
		renderingControlHelper.deleteAlarmQueue(id,device,callback);
	}

	@Override
	public void getAlarmQueue(String id, Device device,
			IWiimuActionCallback callback) throws Exception {
		renderingControlHelper.getAlarmQueue(id, device, callback);
	}


}
