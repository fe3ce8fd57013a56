/*
 * Receives formatted log lines per level when LogUtil's built-in logging is switched off.
 */
package qrom.component.push.base.utils;

public interface LogProxy {
	void LogD(String tag, String content);
	
	void LogV(String tag, String content);
	
	void LogE(String tag, String content);
	
	void LogE(String tag, Throwable throwable );
	
	void LogI(String tag, String content);
}
