/*
 * Wakeup-alarm callback that, only while the device has network, asks the owning PushManager to
 * run its sleep check and possibly force a reconnect.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerData;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;

final class AlarmTimerCallback implements TimerCallback {
	final PushManager owner;

	AlarmTimerCallback(PushManager pushManager) {
		owner = pushManager;
	}

	@Override
	public final boolean accept(TimerData data) {
		if (NetworkUtil.isNetworkAvailable(AppContextHolder
				.getInstance().getContext())) {
			LogUtil.LogD("PushManager",
					"TCMServiceCore mAlarmTimer.onTimerExpired...");
			// Without network the check is skipped entirely; any reconnect is posted to the worker
			// thread by checkSleepAndReconnect.
			owner.checkSleepAndReconnect();
		}
		return true;
	}
}
