/*
 * Keeps a file-backed list of NetSceneInfo records that remember which ip:port to use for each
 * server type under a given network scene: net type, APN type, and for net type 4 also the SSID.
 * The singleton loads the list from netsceneinfo.dat once. getIp searches a copy of it. saveIp
 * trims the list, replaces any entry for the same scene and rewrites the whole file. clear deletes
 * the file and empties the list in memory.
 */
package qrom.component.push.common.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.FileUtil;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;

public class NetSceneIpInfo {
	public enum eNetSceneSvrType {
		WUPPROXY_SC,
		PUSHSOCKET_LC,
		PUSHSOCKET_SC
	}

	/**
	 * Raw list of NetSceneInfo records, read from and written back to filePath as one serialized
	 * object.
	 */
	private ArrayList ipList = null;
	private String filePath = "";
	private static NetSceneIpInfo instance = null;
	private Object lock = new Object();
	/**
	 * A missing file is created and an empty file gives an empty list; any read or cast failure
	 * also falls back to an empty list and is logged rather than thrown.
	 */
	private NetSceneIpInfo(String path){
		filePath = path;
		try{
			FileInputStream fis = null;
			File file = new File(filePath);
			if(!file.exists()) {
				file.createNewFile();
				ipList = new ArrayList();
				return;
			}
			if(file.length()==0){
				ipList = new ArrayList();
				return;
			}
			fis = new FileInputStream(file);
			ObjectInputStream ois = new ObjectInputStream(fis);
			ipList = (ArrayList)ois.readObject();
			ois.close();
			fis.close();
		}catch(Throwable e){
			ipList =  new ArrayList();
			LogUtil.LogE("NetSceneIpInfo", e);
		}
	}
	/**
	 * Lazily builds the single instance with double-checked locking; a null application context
	 * becomes an IllegalAccessException, which sneakyThrow rethrows without a throws clause.
	 */
	public static NetSceneIpInfo getInstance(){
		try{
			if(instance==null){
				synchronized (NetSceneIpInfo.class) {
					if(instance==null){
						try{
							Context ctx = AppContextHolder.getInstance().getContext();
							if (null == ctx) {
								throw new IllegalAccessException(
										"context cannt be null");
							}
							String path = FileUtil.getDataDir(ctx).getAbsolutePath() + File.separator + "netsceneinfo.dat";
							instance = new NetSceneIpInfo(path);
						}catch(Exception e){
							throw e;
						}
					}
				}
			}
			return instance;
		}catch(Throwable t){
			throw sneakyThrow(t);
		}
	}
	/**
	 * Returns the ipport of the first entry whose net type, APN type and svrType ordinal match the
	 * current network, or null if none matches; it iterates over a copy of ipList rather than the
	 * list itself.
	 */
	public final String getIp(eNetSceneSvrType type){
		int netType = NetworkUtil.getNetType(AppContextHolder.getInstance().getContext());
		String apnType = NetworkUtil.getApnType();
		String ssid = NetworkUtil.getWifiSsid(AppContextHolder.getInstance().getContext());
		String ipPort = null;

		ArrayList listSnapshot = new ArrayList(ipList);
		Iterator it = listSnapshot.iterator();
		while(it.hasNext()){
			NetSceneInfo netSceneInfo = (NetSceneInfo)it.next();
			if(netSceneInfo.netType == netType && netSceneInfo.apnType.equals(apnType) && netSceneInfo.svrType == type.ordinal()){
				// For net type 4 the SSID must also agree, meaning both are null or both are equal
				// strings; if one is null and the other is not, the entry is skipped.
				if(4 == netType){
					if((ssid==null && netSceneInfo.ssid !=null) || (ssid!=null&&netSceneInfo.ssid==null)){
						continue;
					}
					if(ssid!=null && netSceneInfo.ssid !=null){
						if(!ssid.equals(netSceneInfo.ssid)){
							continue;
						}
					}
				}
				
				ipPort = netSceneInfo.ipport;
				break;
			}
		}
		return ipPort;
	}
	/**
	 * Records ipAddr for the given server type under the current network scene, then writes the
	 * whole list to disk; failures are logged, not thrown.
	 */
	public final void saveIp(eNetSceneSvrType type,String ipAddr){
		NetSceneInfo info = new NetSceneInfo();
		
		int netType = NetworkUtil.getNetType(AppContextHolder.getInstance().getContext());
		String apnType = NetworkUtil.getApnType();
		String ssid = NetworkUtil.getWifiSsid(AppContextHolder.getInstance().getContext());
		
		info.timeStamp = System.currentTimeMillis();
		info.netType = netType;
		info.ssid = ssid;
		info.apnType = apnType;
		info.svrType = type.ordinal();
		info.ipport = ipAddr;
		
		try{
			if(ipList == null){
				ipList = new ArrayList();
			}
			synchronized (lock) {
				trimList(ipList);
			}
			// Adding comes after trimming, so this call's trim never drops the new record.
			addInfo(info);
			try{
				FileOutputStream fos = new FileOutputStream(filePath);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(ipList);
				oos.close();
				fos.flush();
				fos.close();
			}catch(IOException e){
				LogUtil.LogE("NetSceneIpInfo", e);
			}
		}catch(Exception e){
			LogUtil.LogW("NetSceneIpInfo", e);
		}
	}
	/**
	 * Does nothing below ten entries; otherwise it sorts with NetSceneTimeComparator and removes
	 * the first five, e.g. 12 entries become 7 before the new one is added.
	 */
	private void trimList(ArrayList list) {
		if(list == null) return ;
		if (list.size() < 10) {
			return;
		}
		int count = 0;
		Collections.sort(list, new NetSceneTimeComparator());
		Iterator it = list.iterator();
		while (it.hasNext()) {
			it.next();
			count++;
			it.remove();
			if (5 == count) {
				break;
			}
		}
	}
	/**
	 * Removes the first existing entry for the same scene, using the same rule as getIp including
	 * the SSID check for net type 4, then appends info, so repeated saves for one scene replace
	 * each other rather than accumulate.
	 */
	private void addInfo(NetSceneInfo info) {	
		Iterator it = ipList.iterator();
		while(it.hasNext()) {
			NetSceneInfo lastInfo = (NetSceneInfo)it.next();
			if(lastInfo.netType == info.netType && lastInfo.apnType.equals(info.apnType)&&lastInfo.svrType==info.svrType){
				//Wifi网络判断SSID
				if(4 == lastInfo.netType){
					if((lastInfo.ssid==null && info.ssid !=null) || (lastInfo.ssid!=null&&info.ssid==null)){
						continue;
					}
					if(lastInfo.ssid!=null && info.ssid !=null){
						if(!lastInfo.ssid.equals(info.ssid)){
							continue;
						}
					}
				}
				it.remove();
				break;
			}
		}
		ipList.add(info);
	}
	/**
	 * Deletes the backing file and starts a fresh empty list; the next saveIp writes the file
	 * again.
	 */
	public final void clear(){
		File file = new File(filePath);
		if(file.exists()){
			file.delete();
		}
		ipList =  new ArrayList();
	}
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
