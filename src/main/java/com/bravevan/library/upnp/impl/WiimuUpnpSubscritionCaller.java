/*
 * Routes event subscriptions for the AVTransport, play-queue and rendering-control services of a
 * cling Device to the IWiimuSubscriptionEvent in subscriptionEventHelper, passing the device and
 * callback unchanged. One shared instance is created lazily by the nested holder class. If the
 * helper has been set to null, each subscription call returns without doing anything and without
 * raising an error.
 */
package com.bravevan.library.upnp.impl;

import com.bravevan.library.upnp.IWiimuSubscriptionEvent;
import com.bravevan.library.upnp.IWiimuSubscriptionEventCallback;

import org.teleal.cling.model.meta.Device;

public class WiimuUpnpSubscritionCaller implements IWiimuSubscriptionEvent {

	/**
	 * The JVM initializes this nested class, and so creates caller, only on first access, and
	 * class initialization runs once even under concurrent access, so every getInstance call
	 * returns the same object.
	 */
	private static class WiimuUpnpSubscritionBinder {
		static WiimuUpnpSubscritionCaller caller = new WiimuUpnpSubscritionCaller();
	}

	public static WiimuUpnpSubscritionCaller getInstance() {
		return WiimuUpnpSubscritionBinder.caller;
	}

	/**
	 * Package-private and shared by every user of the single instance, so one
	 * setSubscriptionEventHelper call changes the target for all of them.
	 */
	IWiimuSubscriptionEvent subscriptionEventHelper = new WiimuSubscriptionEventImpl();

	private WiimuUpnpSubscritionCaller() {

	}

	public void setSubscriptionEventHelper(IWiimuSubscriptionEvent helper) {
		this.subscriptionEventHelper = helper;
	}

	public IWiimuSubscriptionEvent getSubscriptionEventHelper() {
		return subscriptionEventHelper;
	}

	@Override
	public void subscriptEventAVTransport(Device device,
			IWiimuSubscriptionEventCallback callback) throws Exception {
		if (null != subscriptionEventHelper) {
			subscriptionEventHelper.subscriptEventAVTransport(device, callback);
		}
	}

	@Override
	public void subscriptEventPlayQueue(Device device,
			IWiimuSubscriptionEventCallback callback) throws Exception {
		if (null != subscriptionEventHelper) {
			subscriptionEventHelper.subscriptEventPlayQueue(device, callback);
		}
	}

	@Override
	public void subscriptEventRenderingControl(Device device,
			IWiimuSubscriptionEventCallback callback) throws Exception {
		if (null != subscriptionEventHelper) {
			subscriptionEventHelper.subscriptEventRenderingControl(device, callback);
		}
	}
}
