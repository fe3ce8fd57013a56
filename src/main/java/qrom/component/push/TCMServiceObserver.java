/*
 * Base hooks for observing the push service, with defaults that do nothing: onMessage returns
 * false and getStatisticBinder returns null.
 */
package qrom.component.push;

import android.content.Context;
import android.os.IBinder;

public abstract class TCMServiceObserver
{
	public void onCreate(){};
	public boolean onMessage(Context context,String appPkgName,int msgid, int msgtype, byte[] message, boolean need_exec_result)
	{
		return false;
	}
	public IBinder getStatisticBinder(){return null;};
}
