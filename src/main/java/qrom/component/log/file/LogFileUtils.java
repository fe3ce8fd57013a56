/*
 * Finds this process's name and the log, upload and crash directories for LogFileHandler, creating
 * directories and files on demand. getProcessName runs ps in a CommandRunner thread with a
 * three-second limit and falls back to /proc/self/cmdline. The directory and file helpers return
 * null when external storage is missing or creation fails, so callers must handle null.
 */
package qrom.component.log.file;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Directories and names for LogFileHandler: logs live under
 * &lt;external storage&gt;/qrom/&lt;package&gt;/, in log/ (written), uplog/ (kept for upload) and crash/.
 */
public final class LogFileUtils {
	private static final long PS_TIMEOUT_MILLIS = 3000L;

	private LogFileUtils() { }

	/**
	 * The name of this process: the last token of the second line of "ps &lt;pid&gt;", or, when
	 * that fails, the first entry of /proc/self/cmdline. Null when neither is readable.
	 */
	public static String getProcessName() {
		// The ps command runs on its own thread so that a hanging command cannot block the caller
		// past the join timeout.
		CommandRunner runner = new CommandRunner(new String[]{"ps", String.valueOf(android.os.Process.myPid())});
		runner.start();
		try {
			// Waits at most 3 seconds; an interrupt just ends the wait early.
			runner.join(PS_TIMEOUT_MILLIS);
		} catch (InterruptedException e) {
			System.out.println(e.getMessage());
		}
		Process process = runner.getProcess();
		if (process != null) {
			// A null exit code means ps did not finish in time, so it is destroyed and its output
			// is ignored.
			if (runner.getExitCode() == null) {
				process.destroy();
			} else {
				// Only a non-empty String result from LineTokenParser is used; anything else falls
				// through to cmdline.
				Object name = new LineTokenParser().parse(process.getInputStream());
				if (name instanceof String && ((String) name).length() > 0) {
					return (String) name;
				}
			}
		}
		java.io.FileInputStream in = null;
		try {
			in = new java.io.FileInputStream("/proc/self/cmdline");
			// Only the first 256 bytes are read. Entries in cmdline are NUL-separated, so
			// "com.x\0..." gives com.x. On an empty file read returns -1, end stays 0 and the
			// method returns null.
			byte[] buf = new byte[256];
			int len = in.read(buf);
			int end = 0;
			while (end < len && buf[end] != 0) {
				end++;
			}
			if (end > 0) {
				return new String(buf, 0, end);
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					System.out.println(e.getMessage());
				}
			}
		}
		return null;
	}

	private static File getBaseDir(String packageName) {
		File storage = Environment.getExternalStorageDirectory();
		if (storage == null) {
			return null;
		}
		return new File(storage, "qrom" + File.separator + packageName);
	}

	private static File getDir(String packageName, String name) {
		File base = getBaseDir(packageName);
		if (base == null) {
			return null;
		}
		File dir = new File(base, name);
		// A missing directory is created with its parents; a failed mkdirs gives null.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}

	/** The upload directory when up is true, else the directory log files are written to. */
	public static File getLogDir(String packageName, boolean up) {
		return getDir(packageName, up ? "uplog" : "log");
	}

	public static File getCrashDir(String packageName) {
		return getDir(packageName, "crash");
	}

	/** The file dir/name, created if missing; null when it cannot be created. */
	public static File getLogFile(String dir, String name) {
		File file = new File(dir, name);
		try {
			// Existence was just checked, so createNewFile returning false is treated as failure.
			if (!file.exists() && !file.createNewFile()) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return file;
	}
}
