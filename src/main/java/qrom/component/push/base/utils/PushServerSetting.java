package qrom.component.push.base.utils;

/**
 * Where the push component's servers are. The push gateway, the WUP proxy and the config server
 * cannot be had here; the setting -Dqrom.push.server=host (system property) names the host that
 * stands in for all of them, this machine when unset.
 */
public final class PushServerSetting
{
	public static final String PROPERTY = "qrom.push.server";

	public static String host()
	{
		return System.getProperty(PROPERTY, "127.0.0.1");
	}
}
