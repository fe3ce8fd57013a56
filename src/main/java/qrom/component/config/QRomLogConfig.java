/*
 * Supplies a fixed app package name and asks for logs to go to both the console and a file.
 */
package qrom.component.config;

import qrom.component.log.QRomLogBaseConfig;

public class QRomLogConfig extends QRomLogBaseConfig {

	@Override
	public String getPackageName() {
		return "com.belrovia.android.simpleroome";
	}

	@Override
	public int getLogMode() {
		return QRomLogBaseConfig.LOG_BOTH;
	}


}
