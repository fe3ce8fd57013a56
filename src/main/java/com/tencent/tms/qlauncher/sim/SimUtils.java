/*
 * Static helpers for the single-SIM platform path and for reflection into framework classes. Build
 * values are read with null replaced by UNKNOWN. Telephony getters take TelephonyManager from the
 * given Context and return a neutral value when the service is absent. The senders and the dial
 * helper catch exceptions and report them as an int code or a boolean. The reflection helpers pass
 * their exceptions on to the caller.
 */
package com.tencent.tms.qlauncher.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import qrom.component.log.QRomLog;

public final class SimUtils {
	
	private static final String TAG = "SimUtils";
	
	public static String getManufacturer() {
		
		return (null == android.os.Build.MANUFACTURER) ? "UNKNOWN" : android.os.Build.MANUFACTURER;
	}
	
	public static String getModel() {
		
		return (null == android.os.Build.MODEL) ? "UNKNOWN" : android.os.Build.MODEL;
	}
	
	public static String getHardware() {
		
		String hardware = "UNKNOWN";
		// Up to FROYO (API 8) this is skipped and UNKNOWN is returned. HARDWARE is static, so
		// Field.get ignores its "UNKNOWN" argument. Any failure is logged and the default is kept.
		if (getSDKVersion() > android.os.Build.VERSION_CODES.FROYO) {
			try {
				Class<?> buildClass = Class.forName("android.os.Build");
				Build buildProp = (Build) buildClass.newInstance();
				hardware = (String)(buildProp.getClass().getField("HARDWARE").get("UNKNOWN"));
			} catch (Exception e) {
				QRomLog.e(TAG, e.toString());
			}
		}
		
		return hardware;
	}
	
	public static int getSDKVersion() {
		
		return android.os.Build.VERSION.SDK_INT;
	}
	
	public static int getNetworkType(Context context) {
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getSystemService can return null, so each getter here falls back to the platform's
		// unknown or idle constant, or to false or null.
		if (telephonyManager != null) {
			return telephonyManager.getNetworkType();
		} else {
			return TelephonyManager.NETWORK_TYPE_UNKNOWN;
		}
	}
	
	public static int getCallState(Context context) {
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			return telephonyManager.getCallState();
		} else {
			return TelephonyManager.CALL_STATE_IDLE;
		}
	}
	
	public static boolean isSimStateReady(Context context) {
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			// Only SIM_STATE_READY counts; absent, locked or unknown states give false.
			return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
		} else {
			return false;
		}
	}
	
	public static String getImei(Context context) {
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			return telephonyManager.getDeviceId();
		} else {
			return null;
		}
	}
	
	public static String getPhoneNumber(Context context) {
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			return telephonyManager.getLine1Number();
		} else {
			return null;
		}
	}
	
	public static int sendTextMessage(String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent) {
		
	 	try {
	 		
			SmsManager.getDefault().sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
			// 0 means SmsManager accepted the call without throwing, and 1 means it threw and the
			// error was only logged. The delivery outcome arrives later through the
			// PendingIntents.
			return 0;
			
		} catch (Exception e) {
			QRomLog.e(TAG, e.toString());
			return 1;
		}
	}
	
	public static int sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		
	 	try {
	 		
	 		SmsManager.getDefault().sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
			return 0;
			
		} catch (Exception e) {
			QRomLog.e(TAG, e.toString());
			return 1;
		}
	}
	
	public static boolean directCall(Context context, String number) {
		
	 	try {
			// ACTION_CALL dials at once. Without the call permission, startActivity throws and
			// false is returned.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
			// NEW_TASK lets this start from a non-Activity Context, such as an application
			// context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
			
		} catch (Exception e) {
			QRomLog.e(TAG, e.toString());
			return false;
		}
	}
	
    public static boolean isValidImsi(String imsi) {
        
        // Valid means exactly 15 characters with a first character above '1'. Example: a 15-digit
        // string starting with 4 passes, one starting with 0 or 1 fails, and null or empty fails.
        return  !TextUtils.isEmpty(imsi) 
                && imsi.length() == 15
                && imsi.charAt(0) > '1';
        
    }
	
	public static boolean isSDKVersionMore2_2() {
		
		// True from API 9 upward.
		return getSDKVersion() > android.os.Build.VERSION_CODES.FROYO;
	}
	
	public static boolean isSDKVersionMoreOrEqual4_0() {
		
		return getSDKVersion() >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	public static boolean isSDKVersionMoreOrEqual4_1() {
		
		return getSDKVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	}
	
	public static IBinder getBinderByServiceName(String serviceName) throws Exception {
		// android.os.ServiceManager is not public API, so it is reached by name, and its static
		// getService is invoked with a null receiver.
		Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
		Method getServiceMethod = serviceManagerClass.getMethod("getService",
				new Class[] { String.class });
		return (IBinder) getServiceMethod.invoke(null,
				new Object[] { serviceName });
	}
	
	public static Object invokeStaticMethod(String className, String methodName,
			Class<?>[] paramTypes, Object[] args) throws Exception {
		Class<?> classs = Class.forName(className); 
		// getDeclaredMethod finds only methods declared on that exact class, not inherited ones,
		// and setAccessible allows private ones. For a static method, invoke ignores the receiver
		// passed to it.
		Method method = classs.getDeclaredMethod(methodName, paramTypes);
		method.setAccessible(true);
		return method.invoke(classs, args);
	}
	
	public static Object invokeMethod(Object object, String methodName,
			Class<?>[] paramTypes, Object[] args) throws Exception {
		// The lookup uses the runtime class of object, so a method declared only in a superclass
		// throws NoSuchMethodException.
		Method method = object.getClass().getDeclaredMethod(methodName, paramTypes);
		method.setAccessible(true);
		return method.invoke(object, args);
	}
	
	public static Object getStaticProperty(String className, String propertyName) throws Exception {
		Class<?> classs = Class.forName(className);
		Field field = classs.getDeclaredField(propertyName);
		field.setAccessible(true);
		// Reading with a null receiver works only for a static field.
		return field.get(null);
	}
	
	public static final class Contact {
		
		/**
		 * SimManager returns this as the contact URI for slot 0 when no adapter is chosen.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://icc/adn");
	}
	
	public static final class Sms {
		
		public static final Uri CONTENT_URI = Uri.parse("content://sms");
	}
	
}
