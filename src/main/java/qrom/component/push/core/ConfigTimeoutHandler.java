/*
 * Timer callback for the request timeout: if a response is still awaited (state 1), it sets state
 * 2 without network or 6 otherwise, then dispatches the result.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerData;

final class ConfigTimeoutHandler implements TimerCallback {

	final PushConfigManager owner;

	ConfigTimeoutHandler(PushConfigManager configManager) {
		this.owner = configManager;
	}

	@Override
	public boolean accept(TimerData timerData) {

		if (owner.state == 1) {
			if (!PushConfigManager.isNetworkAvailable()) {
				owner.state = 2;
				owner.dispatchResult();
			} else {
				owner.state = 6;
				owner.dispatchResult();
			}
		}

		return false;
	}
}
