/*
 * Runs once on the PushManager worker thread, posted by its constructor, and builds the manager's
 * collaborators in dependency order: the connection listener before the long-connection manager,
 * the short-connection manager before the config and register managers that use it, and the
 * heartbeat manager last because it needs both connection managers. It then registers for alarm
 * broadcasts and for the system events PushManager reacts to, records and broadcasts the start
 * time, sets status 1 and updates the wakeup alarm.
 */
package qrom.component.push.core;

import android.content.Context;
import android.content.IntentFilter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import qrom.component.push.base.events.EventCenter;
import qrom.component.push.base.events.EventConstans;
import qrom.component.push.base.events.EventMessage;
import qrom.component.push.base.timer.AlarmReceiver;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.EnvUtil;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.net.cnet.LongConnMgr;
import qrom.component.push.net.cnet.ShortConnMgr;
import qrom.component.push.wup.GuidFacade;

final class InitTask implements Runnable {
	final PushManager owner;

	InitTask(PushManager pushManager) {
		owner = pushManager;
	}

	@Override
	public final void run() {
		LogUtil.LogD("PushManager", "PushManager init()...");
		Context context = AppContextHolder.getInstance().getContext();
		EnvUtil.init(context);
		// A failure here is swallowed so the rest of the setup still runs.
		try {
			GuidFacade.getInstance().startup(context);
		} catch (Throwable e) {
		}
		owner.connListener = new LcObserverAdapter(owner);
		owner.longConnMgr = new LongConnMgr(owner.connListener);
		owner.shortConnMgr = new ShortConnMgr();
		owner.keepAliveManager = new ConfigManager(owner.shortConnMgr,owner);
		owner.registerManager = new RegisterManager(owner.shortConnMgr);
		owner.intervalTracker = new PendingMessageList(owner);
		// The alarm receiver is created and registered at most once per PushManager, since the
		// field is checked first.
		if (owner.alarmReceiver == null) {
			owner.alarmReceiver = new AlarmReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("qrom.component.push.timer.alarm");
			TcmBroadcastProtocol.registerReceiver(context,owner.alarmReceiver, filter);
		}
		EventCenter.getInstance().register(new EventConstans.ID[] {
			EventConstans.ID.EVENT_SYSNET_CONNECTED, EventConstans.ID.EVENT_SCREEN_ON,
			EventConstans.ID.EVENT_SEND_EXEC_RESULT, EventConstans.ID.EVENT_UPDATE_GUID,
			EventConstans.ID.EVENT_FORCE_RECONN }, owner);
		owner.heartbeatManager = new HeartbeatManager(owner,
				owner.shortConnMgr, owner.longConnMgr);
		// Status 1 queues message 0 on this same worker thread, so the init step only runs after
		// this task returns, when every manager above is already assigned.
		owner.setPushStatus(1);
		owner.startTime = new SimpleDateFormat("MM\u6708dd\u65e5   HH:mm:ss", Locale
				.getDefault()).format(new Date(System.currentTimeMillis()));
		EventMessage msg = new EventMessage(EventConstans.ID.EVENT_PUSH_STARTTIME,owner.startTime);
		EventCenter.getInstance().dispatch(EventConstans.ID.EVENT_PUSH_STARTTIME, msg);
		owner.updateAlarmTimer();
	}
}
