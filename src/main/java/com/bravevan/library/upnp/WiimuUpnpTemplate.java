/*
 * Binds the Cling Android UPnP service to the application and gives access to its control point
 * and registry. initUpnpSearch starts the bind. When the connection callback fires, the service is
 * stored here and in WiimuUpnpApplication.upnpservice, the registry listener is attached and a
 * first search is sent. Until then upnpService is null, so the search methods do nothing and the
 * getters return null.
 */
package com.bravevan.library.upnp;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bravevan.library.app.WiimuLogger;
import com.bravevan.library.app.WiimuUpnpApplication;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.android.AndroidUpnpServiceImpl;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.registry.RegistryListener;

public class WiimuUpnpTemplate {
	static final String UpnpLog = "UpnpLog";
	private AndroidUpnpService upnpService;
	private RegistryListener registryListener;
	/**
	 * serviceIsBinded becomes true only here, when the connection arrives, not when bindService
	 * returns. So a stopUpnpSearch call made before the connection does nothing.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			serviceIsBinded = true;
			String serviceName = service.getClass().getSimpleName();
			boolean isAndroidUpnpService = (service instanceof AndroidUpnpService);
			WiimuLogger.logD(UpnpLog, "<<initUpnpSearch onServiceConnected... isAndroidUpnpService="+ serviceName + ":" + isAndroidUpnpService);
			if (isAndroidUpnpService == true) {
				upnpService = (AndroidUpnpService) service;
				WiimuUpnpApplication.upnpservice = upnpService;
				upnpService.getRegistry().addListener(registryListener);
				upnpService.getControlPoint().search();
				WiimuLogger.logD(UpnpLog, "<<Service Creating  Ssuccess...");
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Removes whichever listener the field holds at this moment.
			if (upnpService != null && registryListener != null) {
				upnpService.getRegistry().removeListener(registryListener);
			}
			upnpService = null;
			serviceIsBinded = false;
			WiimuLogger.logD(UpnpLog, "<<Service Disconnected Success...");
		}
	};
	private boolean serviceIsBinded = false;
	Application app;

	public WiimuUpnpTemplate(Application application) {
		super();
		app = application;
	}

	public WiimuUpnpTemplate(Application application,
			RegistryListener registryListener) {
		super();
		app = application;
		this.registryListener = registryListener;
	}

	public synchronized boolean initUpnpSearch() {
		// app must be a WiimuUpnpApplication, or the cast throws ClassCastException. The max age
		// is set on the service class before binding.
		AndroidUpnpServiceImpl.setMaxAgeSecons(((WiimuUpnpApplication) app)
				.getRegisterItemMaintainMaxAgeSeconds());
		// Returns bindService's result, which only says the bind was requested. The service itself
		// arrives later in onServiceConnected.
		return app.bindService(new Intent(app, AndroidUpnpServiceImpl.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void executeUpnpSearch() {
		if(upnpService!=null)
			upnpService.getControlPoint().search();
	}

    public void executeUpnpSearchOld() {
		if(upnpService!=null)
            upnpService.getControlPoint().searchOld();
    }

	public ControlPoint getControlPoint() {
		if (upnpService != null) {
			return upnpService.getControlPoint();
		}
		return null;
	}

	public Registry getRegistryListener() {
		if (upnpService != null)
			return upnpService.getRegistry();
		return null;
	}

	public synchronized void stopUpnpSearch() {
		if (serviceIsBinded && serviceConnection != null) {
			// Clears only the flag. upnpService and WiimuUpnpApplication.upnpservice keep their
			// last values, because Android does not call onServiceDisconnected on an ordinary
			// unbind.
			app.unbindService(serviceConnection);
			serviceIsBinded = false;
		}
	}

	public AndroidUpnpService getUpnpService() {
		return upnpService;
	}

	/**
	 * Only affects a later onServiceConnected. A listener set while a service is already connected
	 * is not added to its registry.
	 */
	public void setRegistryListener(RegistryListener registryListener) {
		this.registryListener = registryListener;
	}

	public static class StrictModeUtil {
	}

}
