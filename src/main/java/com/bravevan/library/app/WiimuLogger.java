/*
 * Thin wrappers over Android's Log that drop every message while one static, process-wide flag is
 * false; the flag starts out true.
 */
package com.bravevan.library.app;

import android.util.Log;

public class WiimuLogger {

	private static boolean enableLogged = true;
	
	public static void setEnableLogged(boolean isEnable){
		enableLogged = isEnable;
	}

	public static void logV(String tag, String msg) {
		if (enableLogged) {
			Log.v(tag, msg);
		}
	}

	public static void logI(String tag, String msg) {
		if (enableLogged) {
			Log.i(tag, msg);
		}
	}

	public static void logD(String tag, String msg) {
		if (enableLogged) {
			Log.d(tag, msg);
		}
	}

	public static void logE(String tag, String msg) {
		if (enableLogged) {
			Log.e(tag, msg);
		}
	}
	
	/**
	 * Logs at debug level under the fixed tag UpnpLog, so it obeys the same flag.
	 */
	public static void logDUpnp(String msg) {
		logD("UpnpLog", msg);
	}
	
}
