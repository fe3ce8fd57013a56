/*
 * Forwards every AVTransport call to a replaceable IWiimuAVTransport delegate, which defaults to
 * WiimuAVTransportImpl. One shared instance is reached through getInstance. So
 * setAVTransportHelper changes the delegate for every caller that goes through that instance,
 * including WiimuUpnpActionCaller.
 */
package com.bravevan.library.upnp.impl;

import com.bravevan.library.upnp.IWiimuAVTransport;
import com.bravevan.library.upnp.IWiimuActionCallback;

import org.teleal.cling.model.meta.Device;

/**
 * avtransport实现类
 * <p>所有逻辑在avtransportHelper</p>
 * @see WiimuAVTransportImpl
 */
public class WiimuUpnpAVTransportActionCaller implements IWiimuAVTransport {

	/**
	 * Private, so the holder's instance is the only one.
	 */
	private WiimuUpnpAVTransportActionCaller() {

	}

	/**
	 * The holder class is loaded, and the instance created, on the first getInstance call. JVM
	 * class initialization ensures the instance is created once, even when first calls happen at
	 * the same time.
	 */
	private static class InstanceBinder {
		private static final WiimuUpnpAVTransportActionCaller INSTANCE = new WiimuUpnpAVTransportActionCaller();

		public static WiimuUpnpAVTransportActionCaller getCaller() {
			return INSTANCE;
		}
	}

	public static WiimuUpnpAVTransportActionCaller getInstance() {
		return WiimuUpnpAVTransportActionCaller.InstanceBinder.getCaller();
	}

	/**
	 * Each forwarding method reads this field when it is called, so a replacement takes effect on
	 * the next call. Setting it to null makes later calls throw NullPointerException.
	 */
	private IWiimuAVTransport avtransportHelper = new WiimuAVTransportImpl();

	public IWiimuAVTransport getAVTransportHelper() {
		return avtransportHelper;
	}

	public void setAVTransportHelper(IWiimuAVTransport avtransportHelper) {
		this.avtransportHelper = avtransportHelper;
	}

	/**
	 * Each override passes its arguments on unchanged and adds no checks of its own.
	 */
	@Override
	public void getCurrentTranportActions(Device device,
			IWiimuActionCallback callback) throws Exception {
		avtransportHelper.getCurrentTranportActions(device,callback);
	}

	@Override
	public void getDeviceCapabilities(Device device,
			IWiimuActionCallback callback) throws Exception {
		avtransportHelper.getDeviceCapabilities(device,callback);
	}

	@Override
	public void getInfoEx(Device device, IWiimuActionCallback callback)
			throws Exception {
		avtransportHelper.getInfoEx(device,callback);
		
	}

	@Override
	public void getMediaInfo(Device device, IWiimuActionCallback callback)
			throws Exception {
		avtransportHelper.getMediaInfo(device,callback);	
	}

	@Override
	public void getPlayType(Device device, IWiimuActionCallback callback)
			throws Exception {
		avtransportHelper.getPlayType(device,callback);
	
	}

	@Override
	public void getPositionInfo(Device device, IWiimuActionCallback callback)
			throws Exception {
		avtransportHelper.getPositionInfo(device,callback);
	}

	@Override
	public void getTransportInfo(Device device, IWiimuActionCallback callback)
			throws Exception {
		avtransportHelper.getTransportInfo(device,callback);
	}

	@Override
	public void getTransportSettings(Device device, IWiimuActionCallback callback)
			throws Exception {
		avtransportHelper.getTransportSettings(device,callback);
	}

	@Override
	public void next(Device device, IWiimuActionCallback callback)
			throws Exception {
		avtransportHelper.next(device,callback);
	}

	@Override
	public void pause(Device device, IWiimuActionCallback callback)
			throws Exception {
		avtransportHelper.pause(device,callback);
	}

	@Override
	public void play(Device device, IWiimuActionCallback callback)
			throws Exception {
		avtransportHelper.play(device,callback);
	}

	@Override
	public void previous(Device device, IWiimuActionCallback callback)
			throws Exception {
		avtransportHelper.previous(device,callback);
	}

	/**
	 * second is handed to the delegate as is; the delegate decides how it becomes a seek target.
	 */
	@Override
	public void seek(int second, Device device, IWiimuActionCallback callback)
			throws Exception {
		avtransportHelper.seek(second,device,callback);
	}

	@Override
	public void setAVTransportURI(String currentURI,
			String currentURIMetaData, Device device,
			IWiimuActionCallback callback) throws Exception {
		avtransportHelper.setAVTransportURI(currentURI,currentURIMetaData,device,callback);
	}

	@Override
	public void stop(Device device, IWiimuActionCallback callback)
			throws Exception {
		avtransportHelper.stop(device,callback);
	}

	

}
