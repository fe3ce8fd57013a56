/*
 * Subscribes to GENA events from a device's AVTransport, PlayQueue or RenderingControl service.
 * Each public method finds its service through WiimuServiceScanner and passes it to
 * subscriptionEvent. That method wraps the caller's IWiimuSubscriptionEventCallback in a Cling
 * SubscriptionCallback and submits it through WiimuUpnpActionCaller.execute.
 */
package com.bravevan.library.upnp.impl;

import com.bravevan.library.upnp.IWiimuSubscriptionEvent;
import com.bravevan.library.upnp.IWiimuSubscriptionEventCallback;

import org.teleal.cling.controlpoint.SubscriptionCallback;
import org.teleal.cling.model.gena.CancelReason;
import org.teleal.cling.model.gena.GENASubscription;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;

/**
 * 设备事件订阅接口
 * 
 */
public class WiimuSubscriptionEventImpl implements IWiimuSubscriptionEvent{

	@Override
	public void subscriptEventAVTransport(Device device,final IWiimuSubscriptionEventCallback eventCallback) throws Exception{
		 Service service =  WiimuServiceScanner.findAVTranportService(device);
		subscriptionEvent(service,eventCallback);
	}

	@Override
	public void subscriptEventPlayQueue(Device device,final IWiimuSubscriptionEventCallback eventCallback) throws Exception{
		Service service =  WiimuServiceScanner.findPlayQueueService(device);
		subscriptionEvent(service,eventCallback);
	}

	@Override
	public void subscriptEventRenderingControl(Device device,
			final IWiimuSubscriptionEventCallback eventCallback)throws Exception {
		Service service =  WiimuServiceScanner.findRenderingControlService(device);
		subscriptionEvent(service,eventCallback);
	}
	
	/**
	 * Rejects a device that lacks the service with WiimuUpnpArgumentException, before anything is
	 * submitted. Each lifecycle event (established, eventReceived, eventsMissed, failed, ended) is
	 * passed on with its arguments unchanged. A null eventCallback still subscribes but drops
	 * every event.
	 */
	private void subscriptionEvent(Service service ,final IWiimuSubscriptionEventCallback eventCallback){
		if(service == null){
			throw new WiimuUpnpArgumentException("this service subscription  is not supported ");
		}
		SubscriptionCallback callback = new SubscriptionCallback(service) {
			
			@Override
			protected void failed(GENASubscription subscription,
					UpnpResponse operation, Exception exception,
					String defaultMsg) {
				if(eventCallback != null){
					eventCallback.failed(subscription, operation, exception, defaultMsg);
				}
				subscription.getCurrentValues();
				
			}
			
			@Override
			protected void eventsMissed(GENASubscription subscription,
					int numberOfMissedEvents) {
				if(eventCallback != null){
					// numberOfMissedEvents is passed on as reported; no resubscription or recovery
					// is done here.
					eventCallback.eventsMissed(subscription, numberOfMissedEvents);
				}
			}
			
			@Override
			protected void eventReceived(GENASubscription subscription) {
				if(eventCallback != null){
					eventCallback.eventReceived(subscription);
				}
			}
			
			@Override
			protected void established(GENASubscription subscription) {
				if(eventCallback != null){
					eventCallback.established(subscription);
				}
			}
			
			@Override
			protected void ended(GENASubscription subscription, CancelReason reason,
					UpnpResponse responseStatus) {
				if(eventCallback != null){
					eventCallback.ended(subscription, reason, responseStatus);
				}
			}
		};
		// Throws if the UPnP service is not initialized; otherwise the control point runs the
		// subscription from here on.
		WiimuUpnpActionCaller.execute(callback);
	}
	
	
	
	
}
