/*
 * Turns RenderingControl requests on a UPnP device into asynchronous Cling actions. Each working
 * method finds the device's RenderingControl service through WiimuServiceScanner. It then wraps
 * that service in an anonymous subclass of the matching action callback, which passes the outcome
 * on to the caller's IWiimuActionCallback, and submits it with WiimuUpnpActionCaller.execute. On
 * success the caller gets the invocation's output map; on failure it gets an exception built by
 * WiimuActionFailureException.makeActionException. The equalizer, preset and slave-mask methods
 * only look up the service and then throw. No state is kept between calls, so the methods can be
 * called in any order.
 */
package com.bravevan.library.upnp.impl;

import android.util.Log;

import com.bravevan.library.model.WiimuBoxChannel;
import com.bravevan.library.upnp.IWiimuActionCallback;
import com.bravevan.library.upnp.IWiimuRenderingControl;

import java.util.HashMap;
import java.util.Map;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionArgumentValue;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.renderingcontrol.callback.GetChannel;
import org.teleal.cling.support.renderingcontrol.callback.GetControlDeviceInfo;
import org.teleal.cling.support.renderingcontrol.callback.GetMute;
import org.teleal.cling.support.renderingcontrol.callback.GetVolume;
import org.teleal.cling.support.renderingcontrol.callback.SetChannel;
import org.teleal.cling.support.renderingcontrol.callback.SetMute;
import org.teleal.cling.support.renderingcontrol.callback.SetVolume;
import org.teleal.cling.support.renderingcontrol.callback.alarm.DeleteAlarmQueue;
import org.teleal.cling.support.renderingcontrol.callback.alarm.GetAlarmQueue;
import org.teleal.cling.support.renderingcontrol.callback.alarm.SetAlarmQueue;

/**
 * Holds no fields. Every result reaches the caller later through the callback, never as a return
 * value.
 */
public class WiimuRenderingControlImpl implements IWiimuRenderingControl {

	/**
	 * Reads the current output channel. A null callback is allowed: the action still runs, but its
	 * outcome is dropped.
	 */
	@SuppressWarnings("unchecked")
	public void getChannel(Device device, final IWiimuActionCallback callback)
			throws Exception {
		Service service = WiimuServiceScanner
				.findRenderingControlService(device);
		ActionCallback actionCallback = new GetChannel(service) {

			@Override
			public void failure(ActionInvocation invocation,
					UpnpResponse operation, String msg) {
				if(callback != null){
					callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, msg));
				}
			}

			@Override
			public void success(ActionInvocation invocation) {
				// The base class's own success handling runs first. The empty received override
				// below means nothing more is done with it here.
				super.success(invocation);
				if(callback != null){
					Map<String, ActionArgumentValue> outputParameters = invocation.getOutputMap();
					// CurrentChannel must be a decimal integer string, or parseInt throws
					// NumberFormatException inside success. For example "1" gives index 1, and
					// values()[1] is the second WiimuBoxChannel constant. An index past the last
					// constant throws ArrayIndexOutOfBoundsException.
					int index = Integer.parseInt(outputParameters.get("CurrentChannel")
							.getValue().toString());
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("CurrentChannel", WiimuBoxChannel.values()[index]);
					// The caller receives the output map exactly as the invocation returned it.
					callback.success(outputParameters);
				}
				
			}


			@Override
			public void received(ActionInvocation invocation, int channel) {
			}
		};
		// Throws WiimuUpnpArgumentException at once if the UPnP service is not initialized.
		// Otherwise the control point runs the action and calls back into the overrides above.
		WiimuUpnpActionCaller.execute(actionCallback);
	}

	@SuppressWarnings("unchecked")
	public void getControlDeviceInfo(Device device,
			final IWiimuActionCallback callback) throws Exception {
		Service service = WiimuServiceScanner
				.findRenderingControlService(device);
		// Success passes the output map on without calling super.success, so the base class's
		// result handling is skipped.
		ActionCallback actionCallback = new GetControlDeviceInfo(service) {

					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String msg) {
						if(callback != null){
							callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, msg));
						}
					}

					@Override
					public void success(ActionInvocation invocation) {
						if(callback != null){
							callback.success(invocation.getOutputMap());
						}
					}
				};
		WiimuUpnpActionCaller.execute(actionCallback);
	}

	@SuppressWarnings("unchecked")
	public void getEqualizer(Device device, final IWiimuActionCallback callback)
			throws Exception {
		// The lookup still runs, so a lookup error surfaces first. Otherwise the method always
		// throws the no-action exception, and the callback is never called.
		WiimuServiceScanner.findRenderingControlService(device);
		
				throw WiimuActionFailureException.makeNoActionException(" getEqualizer  ", "");
	}

	@SuppressWarnings("unchecked")
	public void getMute(Device device, final IWiimuActionCallback callback)
			throws Exception {
		Service service = WiimuServiceScanner
				.findRenderingControlService(device);
		ActionCallback actionCallback = new GetMute(service) {
			
			@Override
			public void failure(ActionInvocation invocation,
					UpnpResponse operation, String msg) {
				if (callback != null) {
					callback.failure(WiimuActionFailureException
							.makeActionException(invocation, operation, msg));
				}
			}

			// Because success is overridden without super, the mute state reaches the caller only
			// inside the output map; the received hook below stays empty.
			@Override
			public void success(ActionInvocation invocation) {
				if (callback != null) {
					callback.success(invocation.getOutputMap());
				}
			}
			
			@Override
			public void received(ActionInvocation invocation, String mute) {
				
			}
		};

		WiimuUpnpActionCaller.execute(actionCallback);
	}

	@SuppressWarnings("unchecked")
	public void getVolume(Device device, final IWiimuActionCallback callback)
			throws Exception {
		Service service = WiimuServiceScanner
				.findRenderingControlService(device);
		ActionCallback actionCallback = new GetVolume(service) {

					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String msg) {
						if(callback != null){
							callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, msg));
						}
					}

					@Override
					public void success(ActionInvocation invocation) {
						if(callback != null){
							callback.success(invocation.getOutputMap());
						}
					}

			// Left empty: the volume reaches the caller through the output map passed on in
			// success.
			@Override
			public void received(ActionInvocation invocation, int volume) {
			}
				};
				
				WiimuUpnpActionCaller.execute(actionCallback);
	}

	@SuppressWarnings("unchecked")
	public void listPresets(Device device, final IWiimuActionCallback callback)
			throws Exception {
				// Like getEqualizer, this does a lookup and then throws unconditionally.
				WiimuServiceScanner.findRenderingControlService(device);
				throw WiimuActionFailureException.makeNoActionException(" listPresets  ", "");
	}

	@SuppressWarnings("unchecked")
	public void multiPlaySlaveMask(Device device,
			final IWiimuActionCallback callback) throws Exception {
				// This also looks up the service and then always throws, without calling the
				// callback.
				WiimuServiceScanner.findRenderingControlService(device);
				throw WiimuActionFailureException.makeNoActionException(" multiPlaySlaveMask  ", "");
	}

	@SuppressWarnings("unchecked")
	public void selectPreset(Device device, final IWiimuActionCallback callback)
			throws Exception {
		// This looks up the service and then always throws.
		WiimuServiceScanner.findRenderingControlService(device);
				throw WiimuActionFailureException.makeNoActionException(" selectPreset  ", "");
	}

	@SuppressWarnings("unchecked")
	public void setChannel(WiimuBoxChannel channel, Device device,
			final IWiimuActionCallback callback) throws Exception {
		Service service = WiimuServiceScanner
				.findRenderingControlService(device);
		// A missing service is only logged, here and in setMute, setVolume and setAlarmQueue. The
		// action is still built with the null service and submitted.
		if(service == null){
			Log.i("WiimuSDK","findRenderingControlService: "+ device +" return null");
		}
		// The enum ordinal is the channel number sent to the device, the reverse of getChannel's
		// values()[index] mapping; for example, the first WiimuBoxChannel constant is sent as 0. A
		// null channel throws NullPointerException here, before any action is submitted.
		int index = channel.ordinal();
		ActionCallback actionCallback = new SetChannel(service, index) {

					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String msg) {
						if(callback != null){
							callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, msg));
						}
					}

					@Override
					public void success(ActionInvocation invocation) {
						if(callback != null){
							callback.success(invocation.getOutputMap());
						}
					}
					
				};
				WiimuUpnpActionCaller.execute(actionCallback);
	}

	public void setEqualizer(String desiredEqualizer, Device device,
			final IWiimuActionCallback callback) throws Exception {
		// The desiredEqualizer value is never sent. After the lookup, the method always throws.
		WiimuServiceScanner.findRenderingControlService(device);
		throw WiimuActionFailureException.makeNoActionException(" setEqualizer ", " desiredEqualizer");
	}

	@SuppressWarnings("unchecked")
	public void setMute(final boolean mute, Device device,
			final IWiimuActionCallback callback) throws Exception {
		Service service = WiimuServiceScanner
				.findRenderingControlService(device);
		if(service == null){
			Log.i("WiimuSDK","findRenderingControlService: "+ device +" return null");
		}
		// The mute flag goes straight into the action; true asks the device to mute.
		ActionCallback actionCallback = new SetMute(service, mute) {
			
			@Override
			public void failure(ActionInvocation invocation,
					UpnpResponse operation, String msg) {
				if (callback != null) {
					callback.failure(WiimuActionFailureException
							.makeActionException(invocation, operation, msg));
				}
			}
			
			@Override
			public void success(ActionInvocation invocation) {
				if (callback != null) {
					callback.success(invocation.getOutputMap());
				}
			}
		};
		WiimuUpnpActionCaller.execute(actionCallback);
	}

	@SuppressWarnings("unchecked")
	public void setVolume(int desiredVolume, Device device,
			final IWiimuActionCallback callback) throws Exception {
		Service service = WiimuServiceScanner
				.findRenderingControlService(device);
		if(service == null){
			Log.i("WiimuSDK","findRenderingControlService: "+ device +" return null");
		}
		// desiredVolume is passed through unchanged, and this method applies no range check.
		ActionCallback actionCallback = new SetVolume(service, desiredVolume) {
					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String msg) {
						if(callback != null){
							callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, msg));
						}
					}

					@Override
					public void success(ActionInvocation invocation) {
						if(callback != null){
							callback.success(invocation.getOutputMap());
						}
					}
				};
				WiimuUpnpActionCaller.execute(actionCallback);
	}

	@SuppressWarnings("unchecked")
	public void setAlarmQueue(String alarmQueue, Device device,
			final IWiimuActionCallback callback) throws Exception {
		Service service = WiimuServiceScanner
				.findRenderingControlService(device);
		if(service == null){
			Log.i("WiimuSDK","findRenderingControlService: "+ device +" return null");
		}
		// alarmQueue is passed through as given, and its content is not inspected here.
		ActionCallback actionCallback = new SetAlarmQueue(service,alarmQueue) {
					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String msg) {
						if(callback != null){
							callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, msg));
						}
					}

					@Override
					public void success(ActionInvocation invocation) {
						if(callback != null){
							callback.success(invocation.getOutputMap());
						}
					}
				};
				WiimuUpnpActionCaller.execute(actionCallback);
	}
	
	@SuppressWarnings("unchecked")
	public void deleteAlarmQueue(String alarmQueue, Device device,
			final IWiimuActionCallback callback) throws Exception {
		Service service = WiimuServiceScanner
				.findRenderingControlService(device);
		// Unlike the setters, this method writes no null-service log before building the action.
		ActionCallback actionCallback = new DeleteAlarmQueue(service,alarmQueue) {
					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String msg) {
						if(callback != null){
							callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, msg));
						}
					}

					@Override
					public void success(ActionInvocation invocation) {
						if(callback != null){
							callback.success(invocation.getOutputMap());
						}
					}
				};
				WiimuUpnpActionCaller.execute(actionCallback);
	}
	
	@SuppressWarnings("unchecked")
	public void getAlarmQueue(String alarmQueue, Device device,
			final IWiimuActionCallback callback) throws Exception {
		Service service = WiimuServiceScanner
				.findRenderingControlService(device);
		// The alarmQueue argument is sent with the request, and the result comes back in the
		// output map.
		ActionCallback actionCallback = new GetAlarmQueue(service,alarmQueue) {
					@Override
					public void failure(ActionInvocation invocation,
							UpnpResponse operation, String msg) {
						if(callback != null){
							callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, msg));
						}
					}

					@Override
					public void success(ActionInvocation invocation) {
						if(callback != null){
							callback.success(invocation.getOutputMap());
						}
					}
				};
				WiimuUpnpActionCaller.execute(actionCallback);
	}
}
