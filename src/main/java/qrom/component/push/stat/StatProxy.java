/*
 * Calls an optional statistics library through reflection, so this code runs whether or not that
 * library is present. Each method does nothing unless enabled is true. When enabled, it loads
 * QStatExecutor by name and invokes one of its static methods. Any Throwable, such as a missing
 * class or method or an error inside the called method, is logged and swallowed. Value-returning
 * methods then give null or 0.
 */
package qrom.component.push.stat;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;

public final class StatProxy {
	private static final String TAG = "StatProxy";
	/**
	 * Checked by every public method; while it is false they return at once, with null or 0 where
	 * a value is expected.
	 */
	private static boolean enabled;
	
	public static void init(Context context){
		if(enabled){
			try{
				Class<?> initClazz = Class.forName("qrom.component.statistic.QStatExecutor");
				Method initMethod = initClazz.getMethod("init",new Class[]{Context.class});
				// The receiver argument is ignored because the target is static, and the context
				// is passed as the only parameter.
				initMethod.invoke(initClazz, new Object[]{context});
			}catch(Throwable t){
				Log.d(TAG, "请添加使用qrom.component.statistic.jar");
				t.printStackTrace();
			}
		}
	}
	/**
	 * 获取qimei
	 * **/
	public static String getQimei(){
		// Returns null when disabled or when the lookup fails, so callers must handle null.
		String qimei = null;
		if(enabled){
			qimei = fetchQimei();
		}
		return qimei;
	}
	
	public static void triggerUserActionCntByWifi(String key){
		if(enabled){
			try{
				Class<?> initClazz = Class.forName("qrom.component.statistic.QStatExecutor");
				Method initMethod = initClazz.getMethod("triggerUserActionCntByWifi",new Class[]{String.class});
				initMethod.invoke(initClazz, new Object[]{key});
			}catch(Throwable t){
				Log.d(TAG, "请添加使用qrom.component.statistic.jar");
				t.printStackTrace();
			}
		}
	}
	
	public static void triggerPushData(Map<String,String> data){
		if(enabled){
			try{
				Class<?> initClazz = Class.forName("qrom.component.statistic.QStatExecutor");
				Method initMethod = initClazz.getMethod("triggerPushData", new Class[]{Map.class});
				initMethod.invoke(initClazz, new Object[]{data});
			}catch(Throwable t){
				Log.d(TAG, "请添加使用qrom.component.statistic.jar");
				t.printStackTrace();
			}
		}
	}
	/**
	 * 上报全部统计数据，返回其结果
	 * **/
	public static int countAllStatDatas(){
		// Returns 0 when disabled or on failure, so a 0 result cannot tell a failure from an empty
		// report.
		int count = 0;
		if(enabled){
			count =  reportAllStatDatasCount();
		}
		return count;
	}
	
	public static void reportAllStatDatas(){
		if(enabled){
			try{
				Class<?> cls = Class.forName("qrom.component.statistic.QStatExecutor");
				Method method = cls.getMethod("reportAllStatDatas");
				method.invoke(cls);
			}catch(Throwable t){
				Log.d(TAG, "请添加使用qrom.component.statistic.jar");
				t.printStackTrace();
			}
		}
	}
	
	public static void triggerAppUsageInfo(Map<String,String> data){
		if(enabled){
			try{
				Class<?> cls = Class.forName("qrom.component.statistic.QStatExecutor");
				Method method = cls.getMethod("triggerAppUsageInfo", Map.class);
				method.invoke(cls,data);
			}catch(Throwable t){
				Log.d(TAG, "请添加使用qrom.component.statistic.jar");
				t.printStackTrace();
			}
		}
	}
	
	public static void triggerThirdAppCrashTimes(Map<String,String> data){
		if(enabled){
			try{
				Class<?> cls = Class.forName("qrom.component.statistic.QStatExecutor");
				Method method = cls.getMethod("triggerThirdAppCrashTimes", Map.class);
				method.invoke(cls,data);
			}catch(Throwable t){
				Log.d(TAG, "请添加使用qrom.component.statistic.jar");
				t.printStackTrace();
			}
		}
	}
	
	public static void triggerExternalCrashData(byte[] data){
		if(enabled){
			try{
				Class<?> cls = Class.forName("qrom.component.statistic.QStatExecutor");
				Method method = cls.getMethod("triggerExternalCrashData", byte[].class);
				// The array is wrapped so it is passed as the single byte[] parameter.
				method.invoke(cls, new Object[]{data});
			}catch(Throwable t){
				Log.d(TAG, "请添加使用qrom.component.statistic.jar");
				t.printStackTrace();
			}
		}
	}
	
	private static String fetchQimei(){
		try{
			String qimei = null;
			Class<?> cls = Class.forName("qrom.component.statistic.QStatExecutor");
			Method method = cls.getMethod("getQIMEI");
			qimei = (String)method.invoke(cls);
			return qimei;
		}catch(Throwable t){
			Log.d(TAG, "请添加使用qrom.component.statistic.jar");
			t.printStackTrace();
		}
		return null;
	}
	
	private static int reportAllStatDatasCount(){
		try{
			Class<?> cls = Class.forName("qrom.component.statistic.QStatExecutor");
			Method method = cls.getMethod("reportAllStatDatasWithReturn");
			// The result is unboxed from Integer. A null return throws, which the catch turns into
			// 0.
			return (Integer)method.invoke(cls);
		}catch(Throwable t){
			Log.d(TAG, "请添加使用qrom.component.statistic.jar");
			t.printStackTrace();
		}
		return 0;
	}
}
