/*
 * Reconnect-timer callback that re-initialises the push client by setting status 1 once the
 * back-off delay started in handleServerTimeout has passed.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerData;
import qrom.component.push.base.utils.DebugLog;

final class ReconnectTimerCallback implements TimerCallback {
	final PushManager owner;

	ReconnectTimerCallback(PushManager pushManager) {
		owner = pushManager;
	}

	@Override
	public final boolean accept(TimerData data) {
		DebugLog.log("pushManager mReConnectTimer onTimerExpired...");
		owner.setPushStatus(1);
		return false;
	}
}
