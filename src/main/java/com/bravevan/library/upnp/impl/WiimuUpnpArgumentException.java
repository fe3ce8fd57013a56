/*
 * Unchecked exception for bad setup or arguments, such as an uninitialized UPnP service, a null
 * callback or a device missing a service.
 */
package com.bravevan.library.upnp.impl;

public class WiimuUpnpArgumentException extends IllegalArgumentException {

	public WiimuUpnpArgumentException() {
		
	}

	public WiimuUpnpArgumentException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		
	}

	public WiimuUpnpArgumentException(String detailMessage) {
		super(detailMessage);
		
	}

	public WiimuUpnpArgumentException(Throwable throwable) {
		super(throwable);
		
	}
	
	

}
