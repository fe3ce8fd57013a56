/*
 * Writes log and trace text to files on the thread of the Looper it is bound to, driven only by
 * messages. MSG_LOG and MSG_TRACE carry a String to append. The other message kinds close a
 * stream, purge old files or quit the thread. Each stream opens its file lazily on its first
 * message, and reopens it when the day of the month changes. Each keeps a running size and rolls
 * its file over past a limit: log files at 8 MiB, renamed with a counter, and trace files at 1
 * MiB, renamed with a timestamp. All the file state sits in fields that only handleMessage and its
 * helpers touch, so it stays on that one thread.
 */
package qrom.component.log.file;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

import qrom.component.log.QRomLog;
import qrom.component.log.QRomLogBaseConfig;

public final class LogFileHandler extends Handler {
	// 消息类型定义
	private static final int MSG_LOG = 1;					// 写 log 文件
	private static final int MSG_LOG_CLOSE = 2;				// 关闭文件输出
	private static final int MSG_TRACE = 3;					// 写 trace 文件
	private static final int MSG_TRACE_CLOSE = 4;			// 关闭 trace 文件输出
	private static final int MSG_EXIT = 5;					// 退出
	private static final int MSG_DELETE_EXPIRED_FILES = 6;	// 删除过期文件

	// 时间常量
	private static final long ONE_MINUTE_MILLIS = 60 * 1000L;
	/**
	 * 180,000 ms. This is the delay before a stream that failed to open is closed.
	 */
	private static final long THREE_MINUTES_MILLIS = 3 * 60 * 1000L;
	private static final long ONE_DAY_MILLIS = 24*60*ONE_MINUTE_MILLIS;
	/**
	 * 259,200,000 ms. Files older than this are purged.
	 */
	private static final long THREE_DAYS_MILLIS = 3*ONE_DAY_MILLIS;

	/**
	 * One Calendar is reused for every message. It is safe only because it is used solely on the
	 * handler thread.
	 */
	private Calendar calendar = null;			// 全局日历对象
	private boolean traceOpened = false;			// trace 文件是否打开
	private FileWriter traceWriter = null;		// trace 文件写对象
	private File traceFile = null;					// trace 文件
	private long traceSize = 0;					// trace 文件大小
	private int traceDay = -1;					// trace 最后修改日期“天”
	private boolean logOpened = false;			// log 文件是否打开
	private FileWriter logWriter = null;			// log 文件写对象
	private File logFile = null;					// log 文件
	private long logSize = 0;						// log 文件大小
	private int logDay = -1;						// log 最后修改日期“天”
	private String logName = null;				// log 的行为名

	private QRomLogBaseConfig config = null;

	/**
	 * The looper chosen here decides which thread runs handleMessage and every file operation.
	 */
	public LogFileHandler(Looper looper, QRomLogBaseConfig cfg) {
		super(looper);
		config = cfg;
		calendar = Calendar.getInstance();
	}

	/**
	 * The process name is looked up once and cached, with ':' changed to '_', for example
	 * "app:remote" becomes "app_remote". If it is empty, "pid-<pid>" is used instead. Trace files
	 * get the bare name. Log names get "_yyyyMMdd", with Calendar's zero-based month shifted by
	 * one, so month index 0 prints as "01".
	 */
	private String getFileTag(boolean trace) {
		if (logName == null) {
			logName = LogFileUtils.getProcessName();
			if (!TextUtils.isEmpty(logName)) {
				logName = logName.replaceAll(":", "_");
			}
		}

		if (TextUtils.isEmpty(logName)) {
			logName = "pid-" + android.os.Process.myPid();
		}

		if (trace) return logName;
		// log 文件名带日期
		Calendar now = Calendar.getInstance();
		return String.format("%s_%d%02d%02d", logName,
				now.get(Calendar.YEAR),
				now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Closes the trace writer without renaming the file, so the .txt file stays and is reopened in
	 * append mode on the next MSG_TRACE.
	 */
	private void closeTraceWriter() {
		if (traceWriter != null) {
			try {
				traceWriter.close();
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
			traceWriter = null;
		}
		traceOpened = false;
		traceSize = 0;
		traceFile = null;
		traceDay = -1;
	}

	private void closeLogWriter() {
		if (logWriter != null) {
			try {
				logWriter.close();
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
			logWriter = null;
		}
		logOpened = false;
		logSize = 0;
		logFile = null;
		logDay = -1;
	}

	/**
	 * After the rename, the next MSG_TRACE opens a new, empty trace_<tag>.txt.
	 */
	private void closeAndArchiveTrace() {
		if (traceWriter != null) {
			try {
				traceWriter.close();
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
			traceWriter = null;
			traceSize = 0;
		}
		if (traceFile != null) {
			renameWithTimestamp(traceFile);
		}

		traceOpened = false;
		traceFile = null;
		traceDay = -1;
	}

	/**
	 * Only names of the form trace_*.txt are handled. For example, trace_X.txt becomes
	 * trace_X_<yyyyMMddHHmmss>.log. It returns the new file, or null if the name doesn't fit or an
	 * exception is thrown; in that case both files are deleted.
	 */
	private static File renameWithTimestamp(File file) {
		if (file.getName().startsWith("trace_")
				&& file.getName().endsWith(".txt")) {
			Calendar now = Calendar.getInstance();
			String timestamp = String.format("%d%02d%02d%02d%02d%02d",
							now.get(Calendar.YEAR),
							now.get(Calendar.MONTH) + 1,
							now.get(Calendar.DAY_OF_MONTH),
							now.get(Calendar.HOUR_OF_DAY),
							now.get(Calendar.MINUTE),
							now.get(Calendar.SECOND));
			String newName = file.getAbsolutePath().replace(".txt", "_"
					+ timestamp + ".log");
			File newFile = new File(newName);
			try {
				@SuppressWarnings("unused")
				boolean created = newFile.createNewFile();
				@SuppressWarnings("unused")
				boolean renamed = file.renameTo(newFile);
				return newFile;
			} catch (Exception e) {
				file.delete();
				if (newFile.exists()) {
					newFile.delete();
				}
				return null;
			}
		}

		return null;
	}

	/**
	 * Clearing logOpened makes the next MSG_LOG reopen the dated file and set logSize again from
	 * its length.
	 */
	private void archiveLog() {
		// Log 文件超过限定大小，分割文件。
		if (logWriter != null) {
			try {
				logWriter.close();
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
			logWriter = null;
		}

		if (logFile != null) {
			String filename = logFile.getName().replace(".log", "");
			File parent = LogFileUtils.getLogDir(config.getPackageName(), false);
			String[] names = parent.list(new NameContainsFilter(this, filename));
			// The counter is the number of files whose names contain the base name. With log_X.log
			// and log_X(1).log present, count is 2, so the file becomes log_X(2).log. If the
			// listing fails, count is 1.
			int count = (names == null) ? 1 : names.length;
			File newFile = new File(logFile.getParent(), filename + "(" + count + ").log");
			logFile.renameTo(newFile);
		}
		logOpened = false;
		logFile = null;
	}

	/**
	 * Age is measured from lastModified. Only names starting with "log" or "crash" are removed, so
	 * trace_*.txt files and archived trace_*.log files are left alone.
	 */
	private static void deleteExpiredFiles(File logDir, long expiredMilliSeconds) {
		if (logDir == null || !logDir.exists()) { return; }
		// Delete log files expired 3 days.
		File[] files = logDir.listFiles();
		if (files != null && files.length > 0) {
			for (File file : files) {
				if (file.getName().startsWith("log")
					|| file.getName().startsWith("crash")) {
					long timeexp = System.currentTimeMillis() - file.lastModified();
					if (timeexp > expiredMilliSeconds) {
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * Queued trace messages are removed first, so none can reopen the trace file after it has been
	 * archived. HandlerThread.quit then ends the looper, and it drops any MSG_LOG messages still
	 * queued.
	 */
	private void quitLogThread(boolean force_exit) {
		this.removeMessages(MSG_TRACE);
		this.removeMessages(MSG_TRACE_CLOSE);
		this.closeAndArchiveTrace();
		Thread thread = Thread.currentThread();
		if (HandlerThread.class.isInstance(thread)) {
			((HandlerThread) thread).quit();
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOG_CLOSE:
			this.closeLogWriter();
			break;
		case MSG_LOG:
			// The calendar is refreshed with the current time so the day test below uses it.
			calendar.setTimeInMillis(System.currentTimeMillis());

			try {
				// 首次运行或者日期更改，需要重开 log 文件
				if (!logOpened || logDay != calendar.get(Calendar.DATE)) {
					File parent = LogFileUtils.getLogDir(config.getPackageName(), false);
					if (parent != null) {
						logFile = LogFileUtils.getLogFile(parent.getAbsolutePath(), "log_" + this.getFileTag(false) + ".log");
						logDay = calendar.get(Calendar.DATE);
						if (logFile != null) {
							try {
								logWriter = new FileWriter(logFile, true);
								logOpened = true;
								logSize = logFile.length();
							} catch (IOException e) {
								logWriter = null;
								logSize = 0;
							}
						}
					}

					// When no writer could be opened, this message is dropped and a close is
					// scheduled three minutes later. Each failed message schedules another close.
					if (logWriter == null) {
						// 超过预定时间，关闭 log 文件。
						this.sendEmptyMessageDelayed(MSG_LOG_CLOSE, THREE_MINUTES_MILLIS);
						return;
					}
				}

				if (logWriter != null) {
					try {
						logWriter.write((String)msg.obj);
						logWriter.flush();
						// logSize starts from the file's length in bytes, then grows by each
						// string's char count.
						logSize += ((String)msg.obj).length();
					}
					catch (IOException e) {
						this.closeLogWriter();
					}

				}

				// Log 文件超过限定大小，分割文件。
				if (logSize > 8*1024*1024) {
					this.archiveLog();
					return;
				}
			}
			catch (Exception e) {
				QRomLog.w("TraceLog", e.getMessage());
			}
			break;

		case MSG_EXIT:
			// A null obj passes false and any other obj passes true.
			if (msg.obj == null) {
				this.quitLogThread(false);
			} else {
				this.quitLogThread(true);
			}
			break;			

		case MSG_TRACE:
			calendar.setTimeInMillis(System.currentTimeMillis());
			if (!traceOpened || traceDay != calendar.get(Calendar.DATE)) {
				File parent = LogFileUtils.getLogDir(config.getPackageName(), false);
				if (parent != null) {
					traceFile = LogFileUtils.getLogFile(parent.getAbsolutePath(), "trace_" + this.getFileTag(true) + ".txt");
					if (traceFile != null) {
						// 记录当前文件 最后更改的日期（以 天 为单位）
						traceDay = calendar.get(Calendar.DATE);
						try {
							traceWriter = new FileWriter(traceFile, true);
							traceOpened = true;
							traceSize = traceFile.length();
						}
						catch (IOException e) {
							// A failed open clears all trace state, including traceOpened, so the
							// next MSG_TRACE tries again.
							this.closeTraceWriter();
						}
					}
				}
				if (traceWriter == null) {
					// The delayed close closes whatever trace writer is open when it fires.
					this.sendEmptyMessageDelayed(MSG_TRACE_CLOSE, THREE_MINUTES_MILLIS);
					return;
				}
			}

			if (traceWriter != null) {
				try {
					traceWriter.write((String)msg.obj);
					traceWriter.flush();
					traceSize += ((String)msg.obj).length();
				}
				catch (IOException e) {
					this.closeTraceWriter();
				}
			}

			// 1024*1024 is 1,048,576. Going past it archives the file, and the next message starts
			// a new one.
			if (traceSize > 1024*1024) {
				this.closeAndArchiveTrace();
			}
			break;
		case MSG_TRACE_CLOSE:
			this.closeTraceWriter();
			break;
		case MSG_DELETE_EXPIRED_FILES:
			{
				// The two getLogDir calls, with true and with false, and the crash directory are
				// all purged with the same three-day limit.
				File upLogDirFile = LogFileUtils.getLogDir(config.getPackageName(), true);
				LogFileHandler.deleteExpiredFiles(upLogDirFile, THREE_DAYS_MILLIS);
				File downlogDir = LogFileUtils.getLogDir(config.getPackageName(), false);
				deleteExpiredFiles(downlogDir, THREE_DAYS_MILLIS);
				File crashDir = LogFileUtils.getCrashDir(config.getPackageName());
				deleteExpiredFiles(crashDir, THREE_DAYS_MILLIS);
			}
			break;
		default:
			break;
		}
	}
}
