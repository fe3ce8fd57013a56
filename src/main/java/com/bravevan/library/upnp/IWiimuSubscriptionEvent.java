/*
 * Declares subscriptions to a device's PlayQueue, RenderingControl and AVTransport event services.
 * Each one reports its lifecycle and events through an IWiimuSubscriptionEventCallback.
 */
package com.bravevan.library.upnp;

import org.teleal.cling.model.meta.Device;

public interface IWiimuSubscriptionEvent {

	// Subscription for PlayQueue
	public void subscriptEventPlayQueue(Device wiimuDevice, IWiimuSubscriptionEventCallback actionCallback) throws Exception;
	public void subscriptEventRenderingControl(Device wiimuDevice, IWiimuSubscriptionEventCallback actionCallback) throws Exception;
	public void subscriptEventAVTransport(Device wiimuDevice, IWiimuSubscriptionEventCallback actionCallback) throws Exception;

}
