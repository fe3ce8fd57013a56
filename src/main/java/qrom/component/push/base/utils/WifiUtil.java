/*
 * Supplies environment helpers for the push component: a cached key=value description of app and
 * device (the qua), a shared wrapping sequence counter, API level checks, a Wi-Fi test and a
 * screen-off test. getQua builds the string once. It first tries the optional WUP library via
 * reflection when GuidFacade reports framework mode; otherwise it uses package and Build fields.
 * Later calls return the cached value. nextSeq and nextReqId draw from one counter under a lock.
 * isScreenOff reads the context held by AppContextHolder, so the holder must be initialised first.
 */
package qrom.component.push.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import java.lang.reflect.Method;

import qrom.component.push.wup.GuidFacade;

public final class WifiUtil
{
	private final static String tag = "QuaUtil";
	
	public static int appVersion = 10010;

    /**
     * Cache filled by getQua; once it is non-empty, it is never rebuilt for the life of the
     * process.
     */
    private static String qua = null;
    private static int counter = 0;
    private static int timeout = 5000;
    
	public static String getQua(Context context)
	{
		if (!StringUtil.isEmpty(qua))
			return qua;

		try
		{
			// Any Throwable from the WUP path is logged and leaves qua empty, so the default
			// builder below takes over.
			qua = buildQuaFromWup(context);
			LogUtil.LogD(tag, "1111 getQua qua=" + qua);
		}
		catch(Throwable t)
		{
			LogUtil.LogE(tag, t);
		}

		// Also covers the WUP path returning null outside framework mode. The default string
		// always starts with SN=, so after this step qua is non-empty.
		if(StringUtil.isEmpty(qua))
		{
			qua = buildDefaultQua(context);
		}

		LogUtil.LogD(tag, "getQua qua=" + qua);
		
		return qua;
	}
	
	private static String buildDefaultQua(Context context) 
	{

		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		
		try 
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if(packageInfo != null)
			{
				versionCode = packageInfo.versionCode;
			}
		}
		catch (Exception e)
		{
			LogUtil.LogE(tag, e);
		}

		String manufacturer = Build.MANUFACTURER;			//VC
		String model = Build.MODEL;							//MO
		String incremental = Build.VERSION.INCREMENTAL;
		if(StringUtil.isEmpty(incremental)){
			incremental = "NA";
		}
		
		String brand = Build.BRAND;							//RV
		if(StringUtil.isEmpty(brand)){
			brand = "NA";
		}
		// Brand and incremental are trimmed and default to NA when empty; with both empty, RV
		// becomes NA.NA. Manufacturer and model are used as given.
		String rv = brand.trim()+"."+incremental.trim();
		
		String osVersion = "Android" + Build.VERSION.RELEASE;
		
		// Fields are key=value pairs joined by &, in the fixed order SN, PG, VN, VC, MO, RV, OS,
		// QV.
		StringBuilder qua = new StringBuilder();

		qua.append("SN=").append("ADROPENPUSHSDK_GA1");
		qua.append("&PG=").append(context.getPackageName());
		qua.append("&VN=").append(versionCode);		
		qua.append("&VC=").append(manufacturer);
		qua.append("&MO=").append(model);
		qua.append("&RV=").append(rv);
		qua.append("&OS=").append(osVersion);
		qua.append("&QV=").append("V5");

		return qua.toString();
	}


    public static int nextSeq()
    {
        // The lock is the tag constant, a shared interned string; it makes the increment and the
        // reset one step across threads.
        synchronized (tag)
        {
            int seq = counter + 1;
            counter = seq;

            // wraps around, but the value before the reset is still returned
            if (seq > 4000)
            {
                // Values run from 1 to 4001: the call that yields 4001 resets the counter, so the
                // next call returns 1.
                counter = 0;
            }

            return seq;
        }
    }


    public static boolean isSdkAbove18()
    {
        // JELLY_BEAN_MR2 is API 18, so this is true from API 19 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static int nextReqId()
    {
        // Shares the nextSeq counter, so request ids and sequence numbers interleave: after
        // nextSeq gives 5, nextReqId gives 6.
        return nextSeq();
    }

    /** AlarmManager.setExact exists from KitKat (API 19) up. */
    public static boolean isExactAlarmSupported()
    {
        return isSdkAbove18();
    }

    public static boolean isWifi()
    {
        return isWifiNetwork();
    }

    public static boolean isWifiConnected()
    {
        return isWifiNetwork();
    }

    public static boolean isWifiNetwork()
    {

        String networkType = NetworkUtil.getNetworkType();
        // True only for the exact string Wlan; null or any other type gives false.
        if ("Wlan".equals(networkType)) {
            LogUtil.LogD(tag, "isWifiNet true");
            return true;
        }
        return false;
    }

    public static boolean isScreenOff()
    {
        try
        {
            // Depends on AppContextHolder having been given a context; a missing context or
            // service fails inside this try and goes to the catch branch.
            final Context context = AppContextHolder.getInstance().getContext();
            final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            if (!pm.isScreenOn())
                return true;
            else
                return false;
        }
        catch (Throwable t)
        {
            if (AppContextHolder.getInstance().getCallbackIndex() == 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    }
	
	private static String buildQuaFromWup(Context context)
	{
		// Outside framework mode, the WUP factory is not tried at all and null is returned.
		if (! GuidFacade.isFrameworkMode())
		{
			Log.d(tag, "f_QRomQuaFactory_buildQua WupProxy.IsOpenWup()=" + GuidFacade.isFrameworkMode());
			
			return null;
		}
		
		String qua = null;
		
		try 
		{
			final Class<?> f_QRomQuaFactory = Class.forName("qrom.component.wup.QRomQuaFactory");
			final Method f_buildQua = f_QRomQuaFactory.getMethod("buildQua", new Class[]{Context.class});
			// Reflective static call; a missing jar or method, or an exception inside buildQua,
			// leaves qua null.
			qua = (String)f_buildQua.invoke(f_QRomQuaFactory, new Object[]{context});
		} 
		catch (Throwable t) 
		{
			Log.d(tag, "请添加使用qrom.component.wup.jar");
			LogUtil.LogW(tag, t);
		}
		
		return qua;
	}
}
