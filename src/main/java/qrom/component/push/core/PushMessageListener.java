/*
 * Lets the host consume a push packet before it is broadcast.
 */
package qrom.component.push.core;

import android.content.Context;

public interface PushMessageListener {
	boolean onMessage(Context context, String appId, int msgId, int msgType,
			byte[] message, boolean needExecResult);
}
