/*
 * Keeps the all-closed switch as the presence of a flag file in the app's files directory, so the
 * state outlives the process and is read fresh on every query. Changing it sends a broadcast with
 * a package-scoped action. The inner receiver, registered in the constructor, turns that broadcast
 * into a notification of its listener list.
 */
package qrom.component.wup.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;

import qrom.component.log.QRomLog;
import qrom.component.wup.base.utils.ListenerList;

public class FileWupSwitch implements WupSwitch {
	private static final String TAG = "a";
	
	private Context context;
	private SwitchReceiver receiver;
	private File closedFlagFile;

	public FileWupSwitch(Context context) {
		this.context = context;
		// The file's existence is the whole state: present means closed, absent means open.
		this.closedFlagFile = new File(context.getFilesDir().getAbsoluteFile() + "/wup_all_closed");
		this.receiver = new SwitchReceiver();
		
		// 注册开关变化的广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(this.receiver.getAction());
		this.context.registerReceiver(this.receiver, intentFilter);
	}

	@Override
	public final boolean isAllClosed() {
		return this.closedFlagFile.exists();
	}

	@Override
	public final void setAllClosed(boolean closed) {
		// 状态与参数一致，直接返回
		if (closed == this.closedFlagFile.exists()) return;
		
		// 设置文件状态，和参数一致即可
		try {
			if (closed) {
				if (!this.closedFlagFile.exists()) this.closedFlagFile.createNewFile();
			} else {
				if (this.closedFlagFile.exists()) this.closedFlagFile.delete();
			}
		} catch (Exception e) {
			QRomLog.e(TAG, e);
		}
		
		// 通过广播接收器通知
		Intent intent = new Intent();
		// Any receiver registered for this action hears the broadcast, so other FileWupSwitch
		// instances of the app notify their listeners too.
		intent.setAction(this.receiver.getAction());
		this.context.sendBroadcast(intent);
	}
	
	@Override
	public final void addListener(WupSwitchListener listener) {
		this.receiver.addListener(listener);
	}

	@Override
	public final void removeListener(WupSwitchListener listener) {
		this.receiver.removeListener(listener);
	}
	
	final class SwitchReceiver extends BroadcastReceiver {
		private String action;
		private ListenerList<WupSwitchListener> listeners;
		
		public SwitchReceiver() {
			// Prefixed with the package name so the action stays specific to this app.
			this.action = context.getPackageName()+ ".wup.switchChanged";
			this.listeners = new ReceiverListenerList(this, FileWupSwitch.this);
		}
		
		public final void addListener(WupSwitchListener listener) {
			this.listeners.registerListener(listener);
		}
		
		public final void removeListener(WupSwitchListener listener) {
			this.listeners.unregisterListener(listener);
		}
		
		public final String getAction() {
			return this.action;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction() != null) {
				// The match ignores case; intents with any other action are ignored.
				if (intent.getAction().equalsIgnoreCase(this.action)) {
					this.listeners.notifyListeners();
				}
			}
		}
	}
}
