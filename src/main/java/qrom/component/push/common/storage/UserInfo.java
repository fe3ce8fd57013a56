/*
 * Keeps the device facts the push component needs in one FileBackedMap, stored as userinfo.dat in
 * FileUtil's data directory and keyed by small integers. Accessors synchronize on the single
 * instance, which getInstance builds lazily by checking, locking and checking again. Server lists
 * are chosen by the network current at call time: getIpList and setIpList ask NetworkUtil for the
 * Wi-Fi name or APN, so a list saved on one network is not found on another. The many setter
 * aliases only fix the server kind and APN slot before reaching saveList or saveWifiList.
 */
package qrom.component.push.common.storage;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import qrom.component.push.base.storage.FileBackedMap;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.FileUtil;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.StringUtil;

/**
 * What the push component keeps about this device, in userinfo.dat of the data directory: the
 * GUID, the server lists of each kind (per Wi-Fi network, per APN 1..8 or default), the resolved
 * server addresses, the detected heartbeat interval and the network environment.
 */
public final class UserInfo
{
	public static final String DEFAULT_GUID = "00000000000000000000000000000000";
	public static final byte[] defaultGuid = new byte[16];
	/** Address that stands for "no server". */
	public static final String defaultSvrIp = "0.0.0.0";

	/** Kind of server: the push socket or the WUP proxy. */
	public enum eSvrType
	{
		PUSHSOCKET, WUPPROXY
	}

	/**
	 * Order matters: entry i is stored as APN slot i + 1, and slot 0 is kept for the default list,
	 * so ctwap is slot 5.
	 */
	private static final String[] APN_NAMES = { "cmwap", "cmnet", "uniwap", "uninet", "ctwap", "ctnet", "3gwap", "3gnet" };

	/**
	 * Single values use keys 1 to 6; per-kind values add eSvrType.ordinal to a base, so
	 * PUSHSOCKET's cached address is key 10 and WUPPROXY's is key 11.
	 */
	private static final int KEY_GUID = 1;
	private static final int KEY_NET_ENV = 2;
	private static final int KEY_DETECT_INTERVAL = 3;
	private static final int KEY_DETECT_INTERVAL_TIME = 4;
	private static final int KEY_CLIENT_IP = 5;
	private static final int KEY_IPLIST_UPDATED = 6;
	private static final int KEY_CACHED_IP = 10;		// + type ordinal
	private static final int KEY_LAST_UPDATE = 20;		// + type ordinal
	private static final int KEY_WIFI_LISTS = 30;		// + type ordinal: map of network name to list
	/**
	 * Lists go to 100 + 100 * ordinal + slot, so WUPPROXY on cmnet (slot 2) is key 202 and its
	 * default list is 200; bases stay apart only while there are fewer than 10 kinds and fewer
	 * than 100 slots.
	 */
	private static final int KEY_IP_LIST = 100;		// + 100 * type ordinal + apn index (0 = default)

	private static UserInfo instance;

	private final String filePath;
	private FileBackedMap store;
	/**
	 * Held in memory only, never in the file, so it starts false in each process.
	 */
	private boolean needSendQua = false;
	/**
	 * A new random UUID for each instance; reset keeps it.
	 */
	private final String sessionId = UUID.randomUUID().toString();

	private UserInfo(String filePath)
	{
		this.filePath = filePath;
		this.store = new FileBackedMap(filePath);
	}

	public static UserInfo getInstance()
	{
		if (instance == null)
		{
			synchronized (UserInfo.class)
			{
				if (instance == null)
				{
					Context context = AppContextHolder.getInstance().getContext();
					if (context == null)
						throw new IllegalStateException("context cannt be null");
					// Inside the framework this is /data/system/qrom/userinfo.dat; otherwise the
					// file is in the app's files directory.
					instance = new UserInfo(FileUtil.getDataDir(context).getAbsolutePath() + File.separator + "userinfo.dat");
				}
			}
		}
		return instance;
	}

	/** Forgets everything stored (used when the network environment changes). */
	public synchronized void reset()
	{
		// The file is deleted and a new map is opened on the same path; the session id survives,
		// and the QUA flag is cleared.
		new File(filePath).delete();
		store = new FileBackedMap(filePath);
		needSendQua = false;
	}

	// ---- GUID ----

	/** The stored GUID as hex, or null when there is none. */
	public synchronized String getCachedGuid()
	{
		String guid = (String) store.get(KEY_GUID);
		// An empty stored string counts as no GUID.
		return StringUtil.isEmpty(guid) ? null : guid;
	}

	/** The stored GUID as hex, DEFAULT_GUID when there is none. */
	public String getGuid()
	{
		String guid = getCachedGuid();
		return guid == null ? DEFAULT_GUID : guid;
	}

	public String getGuidStr()
	{
		return getGuid();
	}

	/** The stored GUID, or null when there is none. */
	public byte[] getGuidBytes()
	{
		String guid = getCachedGuid();
		// Two hex digits per byte, so an odd length or a non-hex pair gives null, never a partial
		// array: "a0ff" gives {0xa0, 0xff}, and "a0f" gives null.
		if (guid == null || guid.length() % 2 != 0)
			return null;
		byte[] bytes = new byte[guid.length() / 2];
		try
		{
			for (int i = 0; i < bytes.length; i++)
				bytes[i] = (byte) Integer.parseInt(guid.substring(2 * i, 2 * i + 2), 16);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		return bytes;
	}

	public synchronized void setGuid(String guid)
	{
		store.put(KEY_GUID, guid);
	}

	// ---- request flags ----

	/** Set when the server asked for the QUA again; the next push request then carries it. */
	public synchronized void enableQIMEI(boolean enable)
	{
		needSendQua = enable;
	}

	public synchronized boolean needSendQua()
	{
		return needSendQua;
	}

	/** Identifies this run of the push component in statistics. */
	public String getSessionId()
	{
		return sessionId;
	}

	public synchronized void setClientIp(String clientIp)
	{
		store.put(KEY_CLIENT_IP, clientIp);
	}

	public synchronized int getNetEnv()
	{
		Integer env = (Integer) store.get(KEY_NET_ENV);
		return env == null ? 0 : env.intValue();
	}

	public synchronized void setNetEnv(int env)
	{
		store.put(KEY_NET_ENV, Integer.valueOf(env));
	}

	// ---- detected heartbeat interval ----

	public synchronized int getDetectInterval()
	{
		Integer interval = (Integer) store.get(KEY_DETECT_INTERVAL);
		return interval == null ? 0 : interval.intValue();
	}

	/** When setDetectInterval was last called (ms), 0 if never. */
	public synchronized long getDetectIntervalSetTime()
	{
		Long time = (Long) store.get(KEY_DETECT_INTERVAL_TIME);
		return time == null ? 0L : time.longValue();
	}

	public synchronized void setDetectInterval(int interval)
	{
		store.put(KEY_DETECT_INTERVAL, Integer.valueOf(interval));
		// The time is stored together with the interval, so callers can judge how old the detected
		// interval is.
		store.put(KEY_DETECT_INTERVAL_TIME, Long.valueOf(System.currentTimeMillis()));
	}

	// ---- resolved server addresses ----

	/** The resolved address of the server of this kind, or "" when none is stored. */
	public synchronized String getCachedIp(eSvrType type)
	{
		String ip = (String) store.get(KEY_CACHED_IP + type.ordinal());
		return ip == null ? "" : ip;
	}

	public synchronized void setCachedIp(eSvrType type, String ip)
	{
		store.put(KEY_CACHED_IP + type.ordinal(), ip);
	}

	public String getIp(eSvrType type)
	{
		return getCachedIp(type);
	}

	public void saveIp(eSvrType type, String ip)
	{
		setCachedIp(type, ip);
	}

	/** The push server address last resolved and connected to. */
	public String getRecentConnectSvrIp()
	{
		return getCachedIp(eSvrType.PUSHSOCKET);
	}

	/** Drops the resolved address of this kind, so another server is resolved next time. */
	public void switchServer(eSvrType type)
	{
		// Storing null makes getCachedIp return "", the same as never stored.
		setCachedIp(type, null);
	}

	// ---- server lists ----

	public synchronized boolean isIpListUpdated()
	{
		// A missing entry reads as false.
		return Boolean.TRUE.equals(store.get(KEY_IPLIST_UPDATED));
	}

	public synchronized void setIpListUpdated(boolean updated)
	{
		store.put(KEY_IPLIST_UPDATED, Boolean.valueOf(updated));
	}

	public synchronized long getLastUpdateTime(eSvrType type)
	{
		Long time = (Long) store.get(KEY_LAST_UPDATE + type.ordinal());
		return time == null ? 0L : time.longValue();
	}

	/** The current network's APN as index 1..8 (cmwap .. 3gnet), 0 for any other. */
	private static int currentApnIndex()
	{
		// Matching is exact on the lowercased APN, so on Wi-Fi (APN "") or an unknown name such as
		// internet the slot is 0.
		String apn = NetworkUtil.getApnName();
		for (int i = 0; i < APN_NAMES.length; i++)
		{
			if (APN_NAMES[i].equals(apn))
				return i + 1;
		}
		return 0;
	}

	private static String currentWifiName()
	{
		// Off Wi-Fi this returns null; on Wi-Fi the SSID names the network, and the BSSID is used
		// when the SSID is empty.
		if (!"Wlan".equals(NetworkUtil.getNetworkType()))
			return null;
		Context context = AppContextHolder.getInstance().getContext();
		String ssid = NetworkUtil.getSsid(context);
		return StringUtil.isEmpty(ssid) ? NetworkUtil.getBssid(context) : ssid;
	}

	/**
	 * The server list ("host:port" entries) of this kind for the current network: the Wi-Fi
	 * network's own list on Wi-Fi, else the list of the APN, else the default list. Null if none.
	 */
	public synchronized ArrayList getIpList(eSvrType type)
	{
		String wifi = currentWifiName();
		// On Wi-Fi home, the map at key 30 (PUSHSOCKET) is asked for home, then for the access
		// point's BSSID; if both miss, the slot lookup follows, and since the APN is "" on Wi-Fi
		// both remaining lookups hit the default key 100.
		if (wifi != null)
		{
			HashMap lists = (HashMap) store.get(KEY_WIFI_LISTS + type.ordinal());
			ArrayList list = lists == null ? null : (ArrayList) lists.get(wifi);
			if (list != null)
				return list;
			Context context = AppContextHolder.getInstance().getContext();
			String bssid = NetworkUtil.getBssid(context);
			list = lists == null || bssid == null ? null : (ArrayList) lists.get(bssid);
			if (list != null)
				return list;
		}
		// Off Wi-Fi, the list of the current APN slot comes first, then the default list of slot
		// 0.
		ArrayList list = (ArrayList) store.get(KEY_IP_LIST + 100 * type.ordinal() + currentApnIndex());
		return list != null ? list : (ArrayList) store.get(KEY_IP_LIST + 100 * type.ordinal());
	}

	/** Sets (null: drops) the list of this kind for the current network, as getIpList finds it. */
	public synchronized void setIpList(eSvrType type, ArrayList list)
	{
		String wifi = currentWifiName();
		// Saves under the same Wi-Fi name getIpList looks up first; off Wi-Fi an unknown APN means
		// slot 0, so the default list is replaced.
		if (wifi != null)
			saveWifiList(type, wifi, list);
		else
			saveList(type, currentApnIndex(), list);
	}

	private void saveList(eSvrType type, int apnIndex, ArrayList list)
	{
		// A copy is stored, so later changes to the caller's list do not reach it; the update time
		// moves only when a list is saved, not when it is dropped.
		store.put(KEY_IP_LIST + 100 * type.ordinal() + apnIndex, list == null ? null : new ArrayList(list));
		if (list != null)
			store.put(KEY_LAST_UPDATE + type.ordinal(), Long.valueOf(System.currentTimeMillis()));
	}

	private void saveWifiList(eSvrType type, String wifi, ArrayList list)
	{
		HashMap lists = (HashMap) store.get(KEY_WIFI_LISTS + type.ordinal());
		// The stored map is copied, changed and put back whole, so the map object held before is
		// never modified in place.
		lists = lists == null ? new HashMap() : new HashMap(lists);
		if (list == null)
			lists.remove(wifi);
		else
			lists.put(wifi, new ArrayList(list));
		store.put(KEY_WIFI_LISTS + type.ordinal(), lists);
		if (list != null)
			store.put(KEY_LAST_UPDATE + type.ordinal(), Long.valueOf(System.currentTimeMillis()));
	}

	/**
	 * These setters ignore the current network: slot 0 is the default list, and 1..8 follow
	 * APN_NAMES.
	 */
	public synchronized void setPushWifiIpList(String wifi, ArrayList list) { saveWifiList(eSvrType.PUSHSOCKET, wifi, list); }
	public synchronized void setPushIpListDefault(ArrayList list) { saveList(eSvrType.PUSHSOCKET, 0, list); }
	public synchronized void setPushIpListApn1(ArrayList list) { saveList(eSvrType.PUSHSOCKET, 1, list); }
	public synchronized void setPushIpListApn2(ArrayList list) { saveList(eSvrType.PUSHSOCKET, 2, list); }
	public synchronized void setPushIpListApn3(ArrayList list) { saveList(eSvrType.PUSHSOCKET, 3, list); }
	public synchronized void setPushIpListApn4(ArrayList list) { saveList(eSvrType.PUSHSOCKET, 4, list); }
	public synchronized void setPushIpListApn5(ArrayList list) { saveList(eSvrType.PUSHSOCKET, 5, list); }
	public synchronized void setPushIpListApn6(ArrayList list) { saveList(eSvrType.PUSHSOCKET, 6, list); }
	public synchronized void setPushIpListApn7(ArrayList list) { saveList(eSvrType.PUSHSOCKET, 7, list); }
	public synchronized void setPushIpListApn8(ArrayList list) { saveList(eSvrType.PUSHSOCKET, 8, list); }

	public synchronized void setWupWifiIpList(String wifi, ArrayList list) { saveWifiList(eSvrType.WUPPROXY, wifi, list); }
	public synchronized void setWupIpListDefault(ArrayList list) { saveList(eSvrType.WUPPROXY, 0, list); }
	public synchronized void setWupIpListApn1(ArrayList list) { saveList(eSvrType.WUPPROXY, 1, list); }
	public synchronized void setWupIpListApn2(ArrayList list) { saveList(eSvrType.WUPPROXY, 2, list); }
	public synchronized void setWupIpListApn3(ArrayList list) { saveList(eSvrType.WUPPROXY, 3, list); }
	public synchronized void setWupIpListApn4(ArrayList list) { saveList(eSvrType.WUPPROXY, 4, list); }
	public synchronized void setWupIpListApn5(ArrayList list) { saveList(eSvrType.WUPPROXY, 5, list); }
	public synchronized void setWupIpListApn6(ArrayList list) { saveList(eSvrType.WUPPROXY, 6, list); }
	public synchronized void setWupIpListApn7(ArrayList list) { saveList(eSvrType.WUPPROXY, 7, list); }
	public synchronized void setWupIpListApn8(ArrayList list) { saveList(eSvrType.WUPPROXY, 8, list); }

	// The same lists under the names of the IP-list types: type 1 is the push socket, type 2 the
	// WUP proxy.
	public void saveWifiIpListType1(String wifi, ArrayList list) { setPushWifiIpList(wifi, list); }
	public void saveDefaultIpListType1(ArrayList list) { setPushIpListDefault(list); }
	public void saveApn1IpListType1(ArrayList list) { setPushIpListApn1(list); }
	public void saveApn2IpListType1(ArrayList list) { setPushIpListApn2(list); }
	public void saveApn3IpListType1(ArrayList list) { setPushIpListApn3(list); }
	public void saveApn4IpListType1(ArrayList list) { setPushIpListApn4(list); }
	public void saveApn5IpListType1(ArrayList list) { setPushIpListApn5(list); }
	public void saveApn6IpListType1(ArrayList list) { setPushIpListApn6(list); }
	public void saveApn7IpListType1(ArrayList list) { setPushIpListApn7(list); }
	public void saveApn8IpListType1(ArrayList list) { setPushIpListApn8(list); }

	public void saveWifiIpListType2(String wifi, ArrayList list) { setWupWifiIpList(wifi, list); }
	public void saveDefaultIpListType2(ArrayList list) { setWupIpListDefault(list); }
	public void saveApn1IpListType2(ArrayList list) { setWupIpListApn1(list); }
	public void saveApn2IpListType2(ArrayList list) { setWupIpListApn2(list); }
	public void saveApn3IpListType2(ArrayList list) { setWupIpListApn3(list); }
	public void saveApn4IpListType2(ArrayList list) { setWupIpListApn4(list); }
	public void saveApn5IpListType2(ArrayList list) { setWupIpListApn5(list); }
	public void saveApn6IpListType2(ArrayList list) { setWupIpListApn6(list); }
	public void saveApn7IpListType2(ArrayList list) { setWupIpListApn7(list); }
	public void saveApn8IpListType2(ArrayList list) { setWupIpListApn8(list); }
}
