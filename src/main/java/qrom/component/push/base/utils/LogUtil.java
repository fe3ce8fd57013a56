/*
 * Routes push log output by level to the QRomLog class, which it finds by name through reflection
 * on every call, so this code compiles and runs without the log jar. Each tag is first prefixed by
 * formatTag with the component name and the calling thread id. When the class or method is missing
 * or the call throws, the message is dropped and only a hint plus a stack trace goes to Android's
 * Log. When the enabled flag is false, the calls go instead to a LogProxy set through setLogProxy.
 * The hex helpers turn byte arrays into text and log it at debug level.
 */
package qrom.component.push.base.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class LogUtil 
{
	/**
	 * When true, calls go to QRomLog; when false, they go to the proxy if one is set, or nowhere.
	 */
	private static boolean enabled = true;
	
	private static LogProxy proxy;
	
	public static void setLogProxy(LogProxy proxy)
	{
		// A null proxy is accepted and turns the disabled-logging path into a no-op.
		LogUtil.proxy = proxy;
		Log.d("LogUtil", "LogUtil.setLogProxy proxyInstance=" + LogUtil.proxy);
	}
	
	public static void LogD(String tag, String content)
	{
		if (enabled)
		{
			final String f_tag = formatTag(tag);
			try
			{
				// The class and method are resolved anew on each call; invoke gets the Class
				// object as receiver, which reflection ignores for a static method.
				final Class<?> f_QRomLog = Class.forName("qrom.component.log.QRomLog");
				final Method f_d = f_QRomLog.getMethod("d", new Class[]{String.class, String.class});
				f_d.invoke(f_QRomLog, new Object[]{f_tag, content});
			}
			catch(final Throwable t)
			{
				// Any failure, from a missing class to an exception inside QRomLog, is swallowed
				// here: the message itself is lost, and only this hint and the stack trace reach
				// Android's debug log.
				Log.d("LogUtil", "请添加使用qrom.component.log.jar");
				t.printStackTrace();
			}
		}
		else
		{
			if (proxy != null)
			{
				proxy.LogD(formatTag(tag), content);
			}
		}
	}
	
	public static void LogV(String tag, String content)
	{
		if (enabled)
		{
			final String f_tag = formatTag(tag);
			try
			{
				final Class<?> f_QRomLog = Class.forName("qrom.component.log.QRomLog");
				final Method f_v = f_QRomLog.getMethod("v", new Class[]{String.class, String.class});
				f_v.invoke(f_QRomLog, new Object[]{f_tag, content});
			}
			catch(final Throwable t)
			{
				Log.d("LogUtil", "请添加使用qrom.component.log.jar");
				t.printStackTrace();
			}
		}
		else
		{
			if (proxy != null)
			{
				proxy.LogV(formatTag(tag), content);
			}
		}		
	}
	
	public static void LogE(String tag, String content)
	{
		if (enabled)
		{
			final String f_tag = formatTag(tag);
			try
			{
				final Class<?> f_QRomLog = Class.forName("qrom.component.log.QRomLog");
				final Method f_e = f_QRomLog.getMethod("e", new Class[]{String.class, String.class});
				f_e.invoke(f_QRomLog, new Object[]{f_tag, content});
			}
			catch(final Throwable t)
			{
				Log.d("LogUtil", "请添加使用qrom.component.log.jar");
				t.printStackTrace();
			}
		}
		else
		{
			if (proxy != null)
			{
				proxy.LogE(formatTag(tag), content);
			}
		}		
	}
	
	public static void LogE(String tag, Throwable e)
	{
		if (enabled)
		{			
			// With logging enabled, an error Throwable is written at warning level, as a marker
			// line followed by the Throwable through QRomLog.w(String, Throwable).
			logWarn(formatTag(tag), "cached exception:");
			logWarnThrowable(formatTag(tag), e);
		}
		else
		{
			if (proxy != null)
			{
				proxy.LogE(formatTag(tag), e);
			}
		}		
	}
	
	public static void LogI(String tag, String content)
	{
		if (enabled)
		{			
			final String f_tag = formatTag(tag);
			try
			{
				final Class<?> f_QRomLog = Class.forName("qrom.component.log.QRomLog");
				final Method f_i = f_QRomLog.getMethod("i", new Class[]{String.class, String.class});
				f_i.invoke(f_QRomLog, new Object[]{f_tag, content});
			}
			catch(final Throwable t)
			{
				Log.d("LogUtil", "请添加使用qrom.component.log.jar");
				t.printStackTrace();
			}
		}
		else
		{
			if (proxy != null)
			{
				proxy.LogI(formatTag(tag), content);
			}
		}		
	}
	
	/**
	 * No proxy branch here: with logging disabled, warnings are dropped rather than forwarded.
	 */
	public static void LogW(String tag, String content)
	{
		if (enabled)
		{			
			logWarn(formatTag(tag), content);
		}
	}
	
	public static void LogW(String tag, Throwable e)
	{
		if (enabled)
		{			
			logWarn(formatTag(tag), "cached exception:");
			logWarnThrowable(formatTag(tag), e);
		}
	}
	
	public static void printHexStringLog(String msg)
	{
		LogUtil.LogD("printHexString", msg);
	}
	
	public static void printHexString(String prefix, byte[] b)
	{
		// A null array logs nothing; an empty one logs just the prefix.
		if (b == null)
		{
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(prefix);

		for (int i = 0; i < b.length; i++)
		{
			// Masking with 0xFF turns the signed byte into 0 to 255 before conversion, and
			// one-digit results get a leading zero. Example: byte -1 gives ff, and byte 10 gives
			// a, then 0a.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1)
			{
				hex = '0' + hex;
			}
			sb.append(hex);
		}
		printHexStringLog(sb.toString());
	}

	public static void printHexString(String prefix, byte[] b, String splitStr)
	{
		if (b == null)
		{
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(prefix);

		for (int i = 0; i < b.length; i++)
		{
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1)
			{
				hex = '0' + hex;
			}
			// Hex is uppercased and the separator follows every byte, the last one included: bytes
			// {10, -1} with ":" give 0A:FF:.
			sb.append(hex.toUpperCase() + splitStr);
		}
		printHexStringLog(sb.toString());
	}
	
	private static String formatTag(String tag)
	{
		StringBuilder sb = new StringBuilder();
		// Example: tag Net logged on thread id 12 becomes TcmPush:(12):Net.
		sb.append("TcmPush:").append("(").append(Thread.currentThread().getId()+"").append(")").append(":").append(tag);
		return sb.toString();
	}
	
	private static void logWarn(String tag, String content)
	{
		final String f_tag = tag;
		try
		{
			final Class<?> f_QRomLog = Class.forName("qrom.component.log.QRomLog");
			final Method f_w = f_QRomLog.getMethod("w", new Class[]{String.class, String.class});
			f_w.invoke(f_QRomLog , new Object[]{f_tag, content});
		}
		catch(final Throwable t)
		{
			Log.d("LogUtil", "请添加使用qrom.component.log.jar");
			t.printStackTrace();
		}
	}
	
	private static void logWarnThrowable(String tag, Throwable e)
	{
		final String f_tag = tag;
		try
		{
			final Class<?> f_QRomLog = Class.forName("qrom.component.log.QRomLog");
			final Method f_w = f_QRomLog.getMethod("w", new Class[]{String.class, Throwable.class});
			f_w.invoke(f_QRomLog , new Object[]{f_tag, e});
		}
		catch(final Throwable t)
		{
			Log.d("LogUtil", "请添加使用qrom.component.log.jar");
			t.printStackTrace();
		}
	}
	
	public static void fregisterLogReceiver(Context context)
	{
		// Registration is skipped when logging is disabled; with no log jar it fails like the
		// other reflective calls and only logs the hint.
		if (! enabled)
			return;
		
		try
		{
			final Class<?> f_QRomLog = Class.forName("qrom.component.log.QRomLog");
			final Method f_registerLogReceiver = f_QRomLog.getMethod("registerLogReceiver", new Class[]{Context.class});
			f_registerLogReceiver.invoke(f_QRomLog , new Object[]{context});
		}
		catch(final Throwable t)
		{
			Log.d("LogUtil", "请添加使用qrom.component.log.jar");
			t.printStackTrace();
		}
	}
}
