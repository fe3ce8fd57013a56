/*
 * Static logger that sends each line to the console, to a file, or both, according to the bits of
 * a mode read once from a config class loaded by reflection. getMode loads the config lazily. For
 * file output, getFileHandler starts a HandlerThread-backed LogFileHandler on first use and asks
 * it to delete expired files. Formatted lines are then posted to that handler as MSG_LOG messages.
 * registerLogReceiver makes a device shutdown send MSG_EXIT and drop the handler; a later file log
 * starts a new one.
 */
package qrom.component.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import qrom.component.log.file.LogFileHandler;

/**
 * Static log calls. The output mode comes from qrom.component.config.QRomLogConfig (a
 * QRomLogBaseConfig found by name); without it, lines go to the console only. File lines are
 * written on a LogFileHandler thread.
 */
public final class QRomLog {
	private static final String CONFIG_CLASS = "qrom.component.config.QRomLogConfig";
	// LogFileHandler message codes: write a log line, quit the log thread, delete expired files
	private static final int MSG_LOG = 1;
	private static final int MSG_EXIT = 5;
	private static final int MSG_DELETE_EXPIRED_FILES = 6;

	private static QRomLogBaseConfig sConfig;
	/**
	 * -1 means not loaded yet; getMode sets it once and never reloads it.
	 */
	private static int sMode = -1;
	/**
	 * Shared by log and the shutdown receiver, both of which change it only while holding the
	 * QRomLog class lock.
	 */
	private static LogFileHandler sFileHandler;
	private static boolean sReceiverRegistered = false;

	private QRomLog() { }

	public static void v(String tag, String msg) { log(Log.VERBOSE, "V", tag, msg); }

	public static void d(String tag, String msg) { log(Log.DEBUG, "D", tag, msg); }

	public static void i(String tag, String msg) { log(Log.INFO, "I", tag, msg); }

	public static void w(String tag, String msg) { log(Log.WARN, "W", tag, msg); }

	public static void e(String tag, String msg) { log(Log.ERROR, "E", tag, msg); }

	public static void w(String tag, Throwable t) { log(Log.WARN, "W", tag, stackTrace(t)); }

	public static void e(String tag, Throwable t) { log(Log.ERROR, "E", tag, stackTrace(t)); }

	public static void e(String tag, String msg, Throwable t) {
		log(Log.ERROR, "E", tag, msg + "\n" + stackTrace(t));
	}

	/**
	 * A null throwable gives an empty string rather than an exception.
	 */
	private static String stackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		if (t != null) {
			t.printStackTrace(new PrintWriter(sw));
		}
		return sw.toString();
	}

	/** Closes the log files (archiving the trace file) when the device shuts down. */
	public static synchronized void registerLogReceiver(Context context) {
		// Registers at most once per process; a call with a null context does nothing, and a later
		// call may still register.
		if (sReceiverRegistered || context == null) {
			return;
		}
		// The application context holds the registration, not the caller's context.
		context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				synchronized (QRomLog.class) {
					if (sFileHandler != null) {
						sFileHandler.sendEmptyMessage(MSG_EXIT);
						sFileHandler = null;
					}
				}
			}
		}, new IntentFilter(Intent.ACTION_SHUTDOWN));
		sReceiverRegistered = true;
	}

	private static synchronized int getMode() {
		if (sMode < 0) {
			try {
				// Any failure, such as a missing class, a wrong type or a throwing getLogMode,
				// falls back to console only, with no config.
				sConfig = (QRomLogBaseConfig) Class.forName(CONFIG_CLASS).newInstance();
				sMode = sConfig.getLogMode();
			} catch (Throwable t) {
				sConfig = null;
				sMode = QRomLogBaseConfig.LOG_CONSOLE;
			}
		}
		return sMode;
	}

	private static synchronized LogFileHandler getFileHandler() {
		// sConfig is null only on the console fallback, so no file handler is made then.
		if (sFileHandler == null && sConfig != null) {
			HandlerThread thread = new HandlerThread("QRomLogFile");
			thread.start();
			sFileHandler = new LogFileHandler(thread.getLooper(), sConfig);
			// Expired files are pruned once each time a new handler thread starts.
			sFileHandler.sendEmptyMessage(MSG_DELETE_EXPIRED_FILES);
		}
		return sFileHandler;
	}

	private static void log(int priority, String level, String tag, String msg) {
		// A null message is logged as the text null instead of failing.
		if (msg == null) {
			msg = "null";
		}
		int mode = getMode();
		if ((mode & QRomLogBaseConfig.LOG_CONSOLE) != 0) {
			Log.println(priority, tag, msg);
		}
		if ((mode & QRomLogBaseConfig.LOG_FILE) != 0) {
			LogFileHandler handler = getFileHandler();
			if (handler != null) {
				// A new SimpleDateFormat for every call, because the class is not thread-safe and
				// log runs on any thread.
				String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
				// Line layout: time as MM-dd HH:mm:ss.SSS, then pid, thread id, level/tag, a colon
				// and the message, ending in a newline.
				String line = time + " " + android.os.Process.myPid() + " " + Thread.currentThread().getId()
						+ " " + level + "/" + tag + ": " + msg + "\n";
				// The line is only queued here; the QRomLogFile thread writes lines in the order
				// they were sent.
				handler.obtainMessage(MSG_LOG, line).sendToTarget();
			}
		}
	}
}
