/*
 * Groups static constants for device communication: two port numbers, a request timeout,
 * connection-state and access-point-state strings, the hotspot address, UI refresh identifiers and
 * command names.
 */
package com.tencent.ai.tvsdevice.smartlinkcomm;

public class DevConfig {
	/**
	 * These two ports are static but not final, so any code can reassign them at runtime and later
	 * readers see the new value; every other constant here is final.
	 */
	public static int ALADE_PORT = 52717;
	public static int GGMM_PORT = 80;
	public static final int REQUEST_TIMEOUT = 60;


	public static final String CONNSTATE_PAIRFAIL = "PAIRFAIL";
	public static final String CONNSTATE_FAIL = "FAIL";
	public static final String CONNSTATE_PROCESS = "PROCESS";
	public static final String CONNSTATE_OK = "OK";

	/**
	 * APSTATE_HIDE, APSTATE_SHOWING and APSTATE_HIDDEN all hold "1", so an equals comparison
	 * cannot tell them apart; only APSTATE_SHOW holds "0".
	 */
	public static final String APSTATE_SHOW = "0";
	public static final String APSTATE_HIDE = "1";
	public static final String APSTATE_SHOWING = "1";
	public static final String APSTATE_HIDDEN = "1";

	//设备热点IP
	public static final String DEV_EX_IP = "10.10.10.254";

	public static final String REFRESH_UI_DEVICELIST = "REFRESH_UI_DEVICELIST";
	public static final String REFRESH_UI_TIMEOUT = "REFRESH_UI_TIMEOUT";

	/**
	 * CMD holds the text "command", while each CMD_ constant holds a case-sensitive command name,
	 * such as getStatus.
	 */
	public static final String CMD = "command";
	public static final String CMD_GETSTATUS = "getStatus";
	public static final String CMD_GETSTATUSEX = "getStatusEx";
	public static final String CMD_WLANGETAPLIST = "wlanGetApList";
	public static final String CMD_WLANGETAPLISTEX = "wlanGetApListEx";
	public static final String CMD_WLANCONNECTAP = "wlanConnectAp";
	public static final String CMD_WLANCONNECTAPEX = "wlanConnectApEx";
	public static final String CMD_WLANCONNECTHIDEAPEX = "wlanConnectHideApEx";
	public static final String CMD_WLANGETCONNECTSTATE = "wlanGetConnectState";
	public static final String CMD_GETHIDESSID = "getHideSSID";
	public static final String CMD_SETHIDESSID = "setHideSSID";

}
