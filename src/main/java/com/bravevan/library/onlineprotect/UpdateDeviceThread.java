/*
 * Pings UPnP devices already in the registry and refreshes the reachable ones. run only starts a
 * timer. From time zero and then every 5 seconds in the foreground, it walks the registry's remote
 * devices and submits one PingThread per device with a UDN to a ten-thread pool. Each PingThread
 * checks the descriptor host and, when the host answers within 3 seconds, calls registry.update
 * with the device identity. stopPingTimer cancels the timer and shuts the pool down.
 */
package com.bravevan.library.onlineprotect;

import android.util.Log;

import com.bravevan.library.app.WiimuUpnpApplication;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.RemoteDeviceIdentity;
import org.teleal.cling.model.types.UDN;
import org.teleal.cling.registry.Registry;

public class UpdateDeviceThread extends Thread{
	
	/**
	 * Stopping the ping timer also shuts down the executor; it is recreated when pinging starts again.
	 */
	private Timer pingTimer;
	private ExecutorService executorService = Executors.newFixedThreadPool(10);
	
	@Override
	public void run() {
		startPingTimer();
	}
	
	private void startPingTimer() {
		if(executorService.isShutdown()){
			executorService = Executors.newFixedThreadPool(10);
		}
		pingTimer = new Timer();
		pingTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(WiimuUpnpApplication.instance.isAppOnForeground()){
					try {
						// Every exception in a tick is swallowed; one escaping a TimerTask would
						// end the Timer thread and all later ticks.
						doPing();
					} catch (Exception e) {
					}
				}
			}
		}, 0, 5000);
	}
	
	private void doPing() {
		if(WiimuUpnpApplication.instance.getWiimuUpnpTemplate() == null){
			return;
		}else{
			Registry registry = WiimuUpnpApplication.instance.getWiimuUpnpTemplate().getUpnpService().getRegistry();
			Collection<RemoteDevice> remoteDevices = registry.getRemoteDevices();
			Iterator<RemoteDevice> deviceIterator = remoteDevices.iterator();
			while(deviceIterator.hasNext()){
				// The try sits inside the loop, so a device without a usable identity or
				// descriptor URL is skipped without ending the walk.
				try {
					RemoteDevice device = deviceIterator.next();
					UDN udn = device.getIdentity().getUdn();
					if(udn == null){
						continue;
					}
					String ip = device.getIdentity().getDescriptorURL().getHost();
					// Each tick queues a fresh ping per device, whether or not earlier ones are
					// still waiting; at most ten run at once.
					executorService.execute(new PingThread(ip,device.getIdentity()));
				} catch (Exception e) {
				}
			}
		}
	}
	
	public void stopPingTimer(){
		if(pingTimer != null){
			pingTimer.cancel();
			pingTimer = null;
		}
		// shutdown lets queued pings finish but refuses new ones; a tick already walking devices
		// then gets RejectedExecutionException, which the per-device catch absorbs.
		executorService.shutdown();
	}
	
	/**
	 * Only handed to the pool as a Runnable; it is never started as a thread of its own.
	 */
	private class PingThread extends Thread{  
        private String  ip;
        private RemoteDeviceIdentity identity;
        
        public PingThread(String  ip, RemoteDeviceIdentity identity){
            this.ip = ip;
            this.identity = identity;
        }
        
        @Override
        public void run(){
            try {
            	if(ping(ip)){
            		boolean updateFlag = WiimuUpnpApplication.instance.getWiimuUpnpTemplate().getUpnpService().getRegistry().update(identity);
            		Log.i("WiimuSDK", "updateFlag : " + updateFlag + " " + ip);
            	}
            } catch (Exception e) {
            }
        }
        
       private boolean ping(String ipAddress) {
    	   boolean online = false;
           try {
               InetAddress   net= InetAddress.getByName(ipAddress);
               // Unreachable hosts and lookup failures both yield false, and no update is made for
               // them.
               if(net.isReachable(3000)){
            	   online = true;
               }
           } catch (IOException e) {
               e.printStackTrace();
           }
           return online;
       }
       
	}

}
