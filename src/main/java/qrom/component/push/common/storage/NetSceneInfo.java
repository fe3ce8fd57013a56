/*
 * Serializable record of one network scene (net type, Wi-Fi SSID, APN type) together with the
 * server type it applies to, the ip:port to use there, and when it was saved. NetSceneIpInfo reads
 * and writes the public fields directly, and the accessors only get or set them.
 */
package qrom.component.push.common.storage;

import java.io.Serializable;

public class NetSceneInfo implements Serializable{
	private static final long serialVersionUID = 7391369805701714480L;
	public long timeStamp = 0;
	public int netType = 0;
	public String ssid = null;
	public String apnType = null;
	/**
	 * Holds an eNetSceneSvrType ordinal, so reordering that enum changes which stored entries
	 * match.
	 */
	public int svrType = 0;//eNetSceneSvrType
	public String ipport = null;
	public void setTimeStamp(long l){
		timeStamp = l;
	}
	public long getTimeStamp(){
		return timeStamp;
	}
	public void setNetType(int i){
		netType = i;
	}
	public int getNetType(){
		return netType;
	}
	public void setSsid(String s){
		ssid = s;
	}
	public String getSsid(){
		return ssid;
	}
	public void setApnType(String s){
		apnType = s;
	}
	public String getApnType(){
		return apnType;
	}
	public void setSvrType(int i){
		svrType = i;
	}
	public int getSvrType(){
		return svrType;
	}
	public void setIpPort(String str){
		ipport = str;
	}
	public String getIpPort(){
		return ipport;
	}
}
