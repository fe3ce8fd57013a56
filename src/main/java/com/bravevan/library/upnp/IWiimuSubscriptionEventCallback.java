/*
 * Receives the life of one Cling GENA subscription: when it is established, when it fails with a
 * response and message, when it ends with a cancel reason, each received event, and a count of
 * missed events.
 */
package com.bravevan.library.upnp;

import org.teleal.cling.model.gena.CancelReason;
import org.teleal.cling.model.gena.GENASubscription;
import org.teleal.cling.model.message.UpnpResponse;

public abstract interface IWiimuSubscriptionEventCallback {
	public abstract void established(GENASubscription subscription);

	public abstract void failed(GENASubscription subscription,
			UpnpResponse response, Exception exception,
			String defaultMsg);

	public abstract void ended(GENASubscription subscription,
			CancelReason reason, UpnpResponse response);

	public abstract void eventReceived(GENASubscription subscription);

	public abstract void eventsMissed(GENASubscription subscription,
			int numberOfMissedEvents);
}
