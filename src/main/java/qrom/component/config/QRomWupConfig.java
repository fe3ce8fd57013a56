/*
 * Supplies this app's WUP settings to the base config: a fixed package name, forced test mode off,
 * and the debug address always used. The proxy address is read from a system property with a local
 * default.
 */
package qrom.component.config;

import qrom.component.wup.QRomWupBaseConfig;

/**
 * WUP settings of this app. The proxy every request goes to is the setting
 * -Dqrom.wup.proxy=host:port (system property), this machine's port 8080 when unset.
 */
public class QRomWupConfig extends QRomWupBaseConfig {
	public static final String PROXY_PROPERTY = "qrom.wup.proxy";

	@Override
	public String getAppPackageName() {
		return "com.belrovia.android.simpleroome";
	}

	@Override
	public boolean isRunTestForced() {
		return false;
	}

	@Override
	public String getTestWupProxyAddr() {
		// The property value is returned as given, without checking it has a host:port form.
		return System.getProperty(PROXY_PROPERTY, "127.0.0.1:8080");
	}

	@Override
	public boolean isForcedUsedDebugAddress() {
		return true;
	}
}
