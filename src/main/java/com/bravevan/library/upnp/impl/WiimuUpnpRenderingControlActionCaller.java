package com.bravevan.library.upnp.impl;

import com.bravevan.library.model.WiimuBoxChannel;
import com.bravevan.library.upnp.IWiimuActionCallback;
import com.bravevan.library.upnp.IWiimuRenderingControl;

import org.teleal.cling.model.meta.Device;

/**
 * Forwards each rendering-control action unchanged to playHelper.
 */
public class WiimuUpnpRenderingControlActionCaller implements
		IWiimuRenderingControl {

	/**
	 * Defaults to WiimuRenderingControlImpl. It is replaceable, and null is not checked before
	 * use.
	 */
	private IWiimuRenderingControl playHelper = new WiimuRenderingControlImpl();

	private WiimuUpnpRenderingControlActionCaller() {

	}

	/**
	 * Holder method builds a new caller on every call.
	 */
	private static class InstanceBinder {
		public static WiimuUpnpRenderingControlActionCaller getCaller() {
			return new WiimuUpnpRenderingControlActionCaller();
		}
	}

	/**
	 * Not shared. Each call returns a new instance with its own default helper, so a replacement
	 * helper must be set on the instance that is used.
	 */
	public static WiimuUpnpRenderingControlActionCaller getInstance() {
		return InstanceBinder.getCaller();
	}

	public IWiimuRenderingControl getRenderingControlHelper() {
		return playHelper;
	}

	public void setRenderingControlHelper(
			IWiimuRenderingControl renderingControlHelper) {
		this.playHelper = renderingControlHelper;
	}

	@Override
	public void setEqualizer(final String name, final Device device,
			final IWiimuActionCallback callback) throws Exception {
		playHelper.setEqualizer(name, device, callback);
	}

	@Override
	public void getChannel(Device device, final IWiimuActionCallback callback)
			throws Exception {
		playHelper.getChannel(device, callback);
	}

	@Override
	public void getControlDeviceInfo(Device device,
			final IWiimuActionCallback callback) throws Exception {
		playHelper.getControlDeviceInfo(device, callback);
	}

	@Override
	public void getEqualizer(Device device, final IWiimuActionCallback callback)
			throws Exception {
		playHelper.getEqualizer(device, callback);
	}

	@Override
	public void getMute(Device device, final IWiimuActionCallback callback)
			throws Exception {
		playHelper.getMute(device, callback);
	}

	@Override
	public void getVolume(Device device, final IWiimuActionCallback callback)
			throws Exception {
		playHelper.getVolume(device, callback);
	}

	@Override
	public void listPresets(Device device, final IWiimuActionCallback callback)
			throws Exception {
		playHelper.listPresets(device, callback);
	}

	@Override
	public void multiPlaySlaveMask(Device device,
			final IWiimuActionCallback callback) throws Exception {
		playHelper.multiPlaySlaveMask(device, callback);
	}

	@Override
	public void selectPreset(Device device, final IWiimuActionCallback callback)
			throws Exception {
		playHelper.selectPreset(device, callback);
	}

	@Override
	public void setChannel(WiimuBoxChannel channel, Device device,
			final IWiimuActionCallback callback) throws Exception {
		playHelper.setChannel(channel, device, callback);
	}

	@Override
	public void setMute(boolean mute, Device device,
			final IWiimuActionCallback callback) throws Exception {
		playHelper.setMute(mute, device, callback);
	}

	/**
	 * volume is forwarded unchecked. Any range limit is left to the helper or the device.
	 */
	@Override
	public void setVolume(int volume, Device device,
			final IWiimuActionCallback callback) throws Exception {
		playHelper.setVolume(volume, device, callback);
	}


	/**
	 * xml is passed as-is and is not encoded here.
	 */
	@Override
	public void setAlarmQueue(String xml, Device device,
			final IWiimuActionCallback callback) throws Exception {
		playHelper.setAlarmQueue(xml,device,callback);
	}

	@Override
	public void deleteAlarmQueue(String id, Device device,
			final IWiimuActionCallback callback) throws Exception {
		playHelper.deleteAlarmQueue(id,device,callback);
	}

	@Override
	public void getAlarmQueue(String id, Device device,
			IWiimuActionCallback callback) throws Exception {
		playHelper.getAlarmQueue(id, device, callback);
	}


}
