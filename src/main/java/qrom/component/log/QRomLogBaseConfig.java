/*
 * Base settings that a logger reads: the app package name and a log mode. The modes are bit flags
 * that can be combined.
 */
package qrom.component.log;

public abstract class QRomLogBaseConfig {
	public static final int LOG_NONE = 0;
	public static final int LOG_CONSOLE = 1;
	public static final int LOG_FILE = 2;
	/**
	 * 1 | 2 gives 3, so a test for either bit is true in this mode.
	 */
	public static final int LOG_BOTH = (LOG_CONSOLE | LOG_FILE);

	protected QRomLogBaseConfig() { }

	/** 获取App包名 */
	public abstract String getPackageName();

	/** 获取输出日志模式，可为LOG_NONE(不输出)、LOG_CONSOLE(控制台)、LOG_FILE(文件)、或LOG_BOTH(即输出到控制台，也保存到文件) */
	public abstract int getLogMode();
}
