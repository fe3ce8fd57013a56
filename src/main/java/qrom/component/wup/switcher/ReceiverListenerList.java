/*
 * Listener list used by FileWupSwitch's receiver, holding references to both the receiver and the
 * switch that own it.
 */
package qrom.component.wup.switcher;

import qrom.component.wup.base.utils.ListenerList;

final class ReceiverListenerList extends ListenerList {
	final FileWupSwitch.SwitchReceiver receiver;
	final FileWupSwitch wupSwitch;
	
	ReceiverListenerList(FileWupSwitch.SwitchReceiver receiver, FileWupSwitch wupSwitch) {
		super();
		this.receiver = receiver;
		this.wupSwitch = wupSwitch;
	}

	@Override
	protected final void onNotifyListener(Object listener, Object[] args) {
	}
}
