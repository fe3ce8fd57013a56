/*
 * Owns the background thread that pings known UPnP devices and keeps them current. It also exposes
 * a shared map of devices the app has seen online. startWork creates and starts a fresh daemon
 * thread each time; stopWork stops that thread's timer and pool, then drops the reference.
 */
package com.bravevan.library.onlineprotect;

import java.util.concurrent.ConcurrentHashMap;

public class OnlineDevcieManager {
	
	private UpdateDeviceThread updateThread;
	private SearchOffLineDeviceThread deviceSearchThread;
	/**
	 * Read from SearchOffLineDeviceThread's pool threads, which look entries up by an entity's IP
	 * and rebuild entities from each key and value.
	 */
	public static ConcurrentHashMap<String, String> onlineDevMap = new ConcurrentHashMap<String, String>();
	
	public void startWork(){
		startUpdateThread();
	}
	
	public void stopWork(){
		stopUpdateThread();
	}
	
	private void startUpdateThread(){
		updateThread = new UpdateDeviceThread();
		updateThread.setDaemon(true);
		updateThread.start();
	}
	
	private void stopUpdateThread(){
		if(updateThread != null){
			updateThread.stopPingTimer();
			updateThread = null;
		}
	}
	
	private void startSearchOffLineDeviceThread(){
		deviceSearchThread = new SearchOffLineDeviceThread();
		deviceSearchThread.setDaemon(true);
		deviceSearchThread.start();
	}
	
	private void stopSearchThread(){
		if(deviceSearchThread != null){
			deviceSearchThread.stopWork();
		}
	}
	
}
