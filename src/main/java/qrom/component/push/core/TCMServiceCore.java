/*
 * Sets up the push service process. create initialises statistics and logging, stores the context
 * in AppContextHolder, then refreshes and applies the TCM mode. It registers one StatusReceiver
 * for screen, connectivity and push control actions, and installs a PushDataObserver as
 * PushManager's callback. The observer reads this object's listener on every packet, and an
 * active-count statistic is reported at the end.
 */
package qrom.component.push.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.stat.PushStat;
import qrom.component.push.stat.StatProxy;

public final class TCMServiceCore {

	StatusReceiver receiver = null;
	Context context = null;
	/**
	 * May be null; PushDataObserver then skips straight to broadcasting.
	 */
	PushMessageListener listener = null;

	public TCMServiceCore(PushMessageListener listener) {
		this.listener = listener;
	}

	public final void create(Context cx) {
		// A failure in stat or log setup is only logged and does not stop creation.
		try {
			StatProxy.init(cx);
			
			LogUtil.fregisterLogReceiver(cx);
		} catch (Throwable e) {
			LogUtil.LogD(
					"TCMServiceCore",
					"call QRomLog.registerLogReceiver fail");
		}
		
		this.context = cx;

		AppContextHolder.getInstance().init(this.context);

		LogUtil.LogD("TCMServiceCore",
				"TCMServiceCore.create refeshtcmmod");

		// The mode refresh runs inside this log call, so it always happens before handleTcmMode
		// applies the mode.
		LogUtil.LogD(
				"TCMServiceCore",
				"TCMService onCreate tcmmode = "
						+ AppContextHolder.getInstance().refreshTcmMode().ordinal());

		TcmBroadcastProtocol.handleTcmMode(this.context);
		// Guarded so repeated create calls on one instance register the receiver only once.
		if (receiver == null) {
			receiver = new StatusReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction("qrom.compoent.tcm.action.req");
			filter.addAction("qrom.component.push.action.closeLc");
			filter.addAction("com.component.push.netflg.release");
			filter.addAction("com.component.push.netflg.test");
			filter.addAction("qrom.component.push.action.closeAll");
			filter.addAction("qrom.component.push.action.updateIplist");
			filter.addAction("qrom.component.push.action.dumpMem");

			TcmBroadcastProtocol.registerReceiver(cx, receiver, filter);
		}
		PushManager.getInstance().setPushCallback(new PushDataObserver(this));

		PushStat.getInstance();
		PushStat.reportActiveCount();
	}
}
