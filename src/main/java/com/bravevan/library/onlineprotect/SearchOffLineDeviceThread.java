/*
 * Periodically reloads the devices recorded for the current Wi-Fi network from a history file and
 * feeds each one to the UPnP router as a search response. run only starts a timer. On each tick in
 * the foreground, doWork reads the SSID and local IP and submits a CheckIPThread to a bounded
 * pool. That task parses the file, merges its entries with the app's online map, injects the new
 * ones and rewrites the file. If any recorded IP is outside the local range, it calls IPScanUtils'
 * removal helper for the SSID and stops.
 */
package com.bravevan.library.onlineprotect;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.bravevan.library.app.WiimuUpnpApplication;
import com.bravevan.library.onlineprotect.entity.IPScanEntity;
import com.bravevan.library.onlineprotect.utils.IPScanUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.teleal.cling.model.message.IncomingDatagramMessage;
import org.teleal.cling.transport.Router;
import org.teleal.cling.transport.impl.DatagramProcessorImpl;
import org.teleal.cling.transport.spi.DatagramProcessor;

public class SearchOffLineDeviceThread extends Thread{
	

	private final  String TAG = "WiimuSDK";
	private Executor executorService;
	private boolean isRunning = false;
	private Timer timer = null;
	/**
	 * Replaced by each CheckIPThread with the list it just parsed, which that task then prunes in
	 * place.
	 */
	private List<IPScanEntity> entityList = new ArrayList<IPScanEntity>();


	public SearchOffLineDeviceThread(){
		executorService = createDefaultExecutor();
	}
	
	private Executor createDefaultExecutor() {
    	// Eight core threads, growing to sixteen only once the 512-slot queue is full; idle extra
    	// threads exit after five seconds.
    	ThreadPoolExecutor executor = new ThreadPoolExecutor(8, 16, 5, 
    			TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(512)) {
			@Override
            protected void beforeExecute(Thread t, Runnable r) {
                super.beforeExecute(t, r);
                // Renames the worker before each task so log lines show its id and the pool's
                // active count at that moment.
                t.setName("Thread " + t.getId() + " (Active: " + getActiveCount() + ")");
                Log.i("MUZO-UI", "SCAN SERVICE Thread " + t.getId() + " (Active: " + getActiveCount() + ")");
        	}
    	};
    	// On saturation keep only the head of the queue and drop the rest
    	executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy() {
			@Override
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
				// Example: with 16 threads busy and 512 checks queued, a new check clears the
				// queue down to its oldest task. The DiscardPolicy super call then drops the new
				// check silently, so this log line is its only trace.
				Runnable head = executor.getQueue().peek();
				BlockingQueue<Runnable> queue = executor.getQueue();
                if (queue != null) {
                	queue.clear();
                	if (head != null)
                		queue.add(head);
                }
				Log.v("UpnpLog", "Thread pool saturated, discarding execution of '"
				+ r.getClass() + "', consider raising the maximum pool or queue size");
				super.rejectedExecution(r, executor);
			}
		});
		return executor;
	}
	
	
	@Override
	public void run() {
		// The thread itself ends once the Timer is scheduled; the Timer's own thread does the
		// periodic work.
		startTimer();
	}
	
	private void startTimer(){
		
		timer = new Timer();
		// First tick after 1 second, then every 10 seconds with fixed-delay timing; ticks while
		// the app is in the background do nothing.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(WiimuUpnpApplication.instance.isAppOnForeground()){
					doWork();
				}
			}
		}, 1000, 10000);
	}
	
	private void stopTimer(){
		if(timer != null){
			// Cancelling stops future ticks; checks already handed to the pool still run.
			timer.cancel();
		}
	}
	
	private void doWork(){
		
		WifiManager wifiManager = (WifiManager)WiimuUpnpApplication.instance.getSystemService(Context.WIFI_SERVICE);
		if(wifiManager == null){
			return;
		}
		// getSSID can return the name wrapped in double quotes, so "Home" becomes Home before it
		// selects the history file.
		String ssid = wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
		// WifiManager gives the address as a packed int; it is converted to text for the range
		// check in CheckIPThread.
		String ip = IPScanUtils.int2Ip(wifiManager.getConnectionInfo().getIpAddress());
		
		File file = IPScanUtils.getIPScanFile(ssid);
		
		if(executorService != null){
			executorService.execute(new CheckIPThread(file,ssid,ip));
		}
	}
	
	public void stopWork(){
		isRunning = false;
		stopTimer();
	}
	
	/**
	 * Captures the file, SSID and local IP at submission, so each check works on the network state
	 * of its own tick.
	 */
	private class CheckIPThread implements Runnable{

		private File file;
		private String ssid;
		private String ip;
		
		public CheckIPThread(File file,String ssid,String ip){
			this.file = file;
			this.ssid = ssid;
			this.ip = ip;

		}
		
		@Override
		public void run() {
			List<IPScanEntity> ipScanEntities = getIPScanList();
			Log.i("WiimuSDK", "ipScanEntities: " + ipScanEntities);
			entityList = ipScanEntities;
			for (int i = 0; i < ipScanEntities.size(); i++) {
				IPScanEntity ipScanEntity = ipScanEntities.get(i);
				// One out-of-range IP is enough: the task passes the SSID to the removal helper
				// and returns before merging or rewriting, so nothing from this file is injected
				// on that tick.
				if(!IPScanUtils.isInRange(ipScanEntity.getIp(), ip)){
					IPScanUtils.removeLYQFileBySSID(ssid);
					return;
				}
				
				if(TextUtils.isEmpty(ipScanEntity.getIp()) || TextUtils.isEmpty(ipScanEntity.getUuid())){
					continue;
				}
				
				if(OnlineDevcieManager.onlineDevMap.containsKey(ipScanEntity.getIp())){
					
				}
			}
			
			
			int size = entityList.size();
			StringBuffer needToWriteData = new StringBuffer();
			
			HashMap<String,Integer> uuidMap = new HashMap<String,Integer>();
			
			StringBuffer appData = new StringBuffer();
			// Online-map devices are written to appData and marked in uuidMap first, so a file
			// entry with the same UUID counts as a duplicate below and the online entry wins.
			Set<Entry<String, String>> onlineEntrySet = OnlineDevcieManager.onlineDevMap.entrySet();
			Iterator<Entry<String, String>> onlineIterator = onlineEntrySet.iterator();
			while(onlineIterator.hasNext()){
				Map.Entry<String,String> entry = onlineIterator.next();
				IPScanEntity scanEntity = new IPScanEntity(entry.getKey(),entry.getValue(),null);
				appData.append(scanEntity.toString()+"\r\n");
				uuidMap.put(scanEntity.getUuid(), 1);
			}
			
			if(entityList.isEmpty()){
				
			}else{
				// Walks from the end so remove(i) only shifts entries already visited; size was
				// taken before any removal.
				for (int i = size - 1; i >= 0; i--) {
					IPScanEntity ipScanEntity = entityList.get(i);
					// Example: if the file lists U1 twice and U1 is not online, the later line,
					// visited first, gets count 1 and is kept; the earlier one is then removed.
					Integer count = uuidMap.get(ipScanEntity.getUuid());
					if(count == null){
						count = 0;
					}
					// Entries already present in IPScanUtils.ssdpScanMap, or whose UUID is already
					// counted, are removed from the list and neither written back nor injected.
					if(IPScanUtils.ssdpScanMap.containsKey(ipScanEntity.getUuid()) || count > 0){
						entityList.remove(i);
						continue;
					}else{
						count = count + 1;
						uuidMap.put(ipScanEntity.getUuid(), count);
						// Entries with an empty IP or UUID stay in the list but are neither
						// written nor injected, so they drop out of the file on this rewrite.
						if(TextUtils.isEmpty(ipScanEntity.getIp()) || TextUtils.isEmpty(ipScanEntity.getUuid())){
							continue;
						}
						needToWriteData.append(ipScanEntity.toString()+"\r\n");
						makeDeviceOnline(ipScanEntity);
					}
				}
			}
			
			// Order of the rewritten file: surviving file entries in reverse read order, then
			// every online-map entry.
			needToWriteData.append(appData.toString());
			IPScanUtils.writeHistoryData(needToWriteData.toString(),ssid);
		}
		
		/**
		 * A missing or unreadable file yields an empty list, so the loops do nothing and the file
		 * is rewritten with online-map entries only.
		 */
		private List<IPScanEntity> getIPScanList(){
			List<IPScanEntity> list = new ArrayList<IPScanEntity>();
			
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String line = null;
				while ((line = reader.readLine()) != null) {
					if(line.contains("@")){
						String[] arr = line.split("@");
						try {
							// Splitting "a@b@c" gives a and b; a line such as "a@" splits to one
							// element, so arr[1] throws and the inner catch skips just that line.
							list.add(new IPScanEntity(arr[0], arr[1]));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return list;
		}
		
		/**
		 * The response text is wrapped in a datagram whose address is the device IP and parsed by
		 * DatagramProcessorImpl. The resulting message goes to router.received, as the transport
		 * would do for a packet from the network.
		 */
		private void makeDeviceOnline(IPScanEntity scanEntity){
			if(TextUtils.isEmpty(scanEntity.getUuid())){
				return;
			}
			
			if(WiimuUpnpApplication.upnpservice != null){
				Router router = WiimuUpnpApplication.upnpservice.getRegistry().getUpnpService().getRouter();
				if(router == null){
					return;
				}
				String sDatagramPacket = getDataPacket(scanEntity);
				byte[] buf= sDatagramPacket.getBytes();
				try {
		            DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
		            DatagramProcessor datagramProcessor = new DatagramProcessorImpl();
		            datagramPacket.setAddress(InetAddress.getByName(scanEntity.getIp()));
		            Log.i(TAG, "makeDeviceOnline: " + scanEntity.getIp() + " " + scanEntity.getUuid());
		            IncomingDatagramMessage msg = datagramProcessor.read(InetAddress.getByName(scanEntity.getIp()), datagramPacket);
		            router.received(msg);
				} catch (Exception e) {
		            e.printStackTrace();
		        } catch (AssertionError e) {
		        	e.printStackTrace();
		        }
			}
		}
		
	    /**
	     * Builds an SSDP search-response header block ending in a blank line. The location, server
	     * and search target are fixed, the MAC header appears only when the entity has one, and
	     * USN pairs the UUID with the MediaRenderer type.
	     */
	    private String getDataPacket(IPScanEntity scanEntity){
	        StringBuffer sb= new StringBuffer();
	        sb.append("HTTP/1.1 200 OK\r\n");
	        sb.append("CACHE-CONTROL: max-age=1800\r\n");
			sb.append("LOCATION: http://" + scanEntity.getIp() + ":59152/description.xml\r\n");
	        sb.append("SERVER: Linux/2.6.21\r\n");
	        sb.append("ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n");
	        if(!TextUtils.isEmpty(scanEntity.getMac())){
		        sb.append("MAC: " + scanEntity.getMac().toUpperCase() + "\r\n");
	        }
	        sb.append("USN: "+scanEntity.getUuid()+"::urn:schemas-upnp-org:device:MediaRenderer:1\r\n");
	        sb.append("\r\n");
	        return sb.toString();
	    }
	}
}
