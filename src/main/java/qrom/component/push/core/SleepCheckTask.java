/*
 * Worker-thread task for a forced reconnect: it stops the heartbeat, then sets status 1, which
 * queues a fresh init.
 */
package qrom.component.push.core;

import qrom.component.push.base.utils.LogUtil;

final class SleepCheckTask implements Runnable {
	final PushManager owner;

	SleepCheckTask(PushManager pushManager) {
		owner = pushManager;
	}

	@Override
	public final void run() {
		LogUtil.LogD("PushManager",
				"AlarmCheckIfNeedForceReConnect force process checkIfPhoneSleep...");
		owner.heartbeatManager.stop();
		owner.setPushStatus(1);
	}
}
