/*
 * Binder side of TCMService. registerListener stores the callback directly on the service in a
 * single slot, so a later registration replaces the earlier one. Both methods then ask PushManager
 * to report status. Errors are logged and swallowed, and registerListener always returns 0.
 */
package qrom.component.push.core;

import qrom.component.push.base.utils.LogUtil;

final class TCMServiceBinder extends TcmServiceStub {
	final TCMService service;

	TCMServiceBinder(TCMService service) {
		this.service = service;
	}

	@Override
	public final int registerListener(TcmServiceCallback callback) {
		try {
			LogUtil.LogD("TCMService",
					"aidl=====TCMService.mBinder.setupConnection");
			service.callback = callback;
			PushManager.getInstance().reportStatus();
		} catch (Throwable e) {
			LogUtil.LogW("TCMService", e);
		}

		return 0;
	}

	@Override
	public final void unregisterAll() {
		try {
			LogUtil.LogD("TCMService",
					"aidl=====TCMService.mBinder.refreshStatus");
			PushManager.getInstance().reportStatus();
		} catch (Throwable e) {
			LogUtil.LogW("TCMService", e);
		}
	}
}
