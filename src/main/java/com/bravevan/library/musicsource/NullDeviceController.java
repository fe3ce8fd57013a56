/*
 * Guards requests against a missing media renderer. On null it hands an IllegalArgumentException
 * to the handler and returns true, so the caller can stop.
 */
package com.bravevan.library.musicsource;

import com.bravevan.library.net.HttpResponseHandler;

import org.teleal.cling.model.meta.Device;

public class NullDeviceController {
	public static Throwable getIllegalMessage(String message) {
		return new IllegalArgumentException(message);
	}
	
	public static Throwable getDefualtMessage() {
		String message = " media render device is null ";
		return getIllegalMessage(message);
	}
	
	/**
	 * Returns true only for a null device. The handler, if one is given, receives onFailure before
	 * the return, and a non-null device triggers no callback.
	 */
	public static boolean forbidNullMediaRender(Device lMediaRender, HttpResponseHandler responseHandler) {
		boolean forbiddenResult = false;
		if(null == lMediaRender) {
			forbiddenResult = true;

			if(responseHandler != null) {
				Throwable e = NullDeviceController.getDefualtMessage();
				responseHandler.onFailure(e);
			}
		}
		
		return forbiddenResult;
	}
}
