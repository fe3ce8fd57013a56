/*
 * Holds the all-closed switch in a field for the life of this object, notifying its own listener
 * list only when the value actually changes.
 */
package qrom.component.wup.switcher;

import qrom.component.wup.base.utils.ListenerList;

public final class MemoryWupSwitch extends ListenerList implements WupSwitch {
	/**
	 * Starts open, so isAllClosed returns false until setAllClosed(true) is called.
	 */
	private boolean allClosed = false;
	
	@Override
	public final boolean isAllClosed() {
		return this.allClosed;
	}

	@Override
	public final void setAllClosed(boolean closed) {
		// 状态与参数一致，直接返回
		if (this.allClosed == closed) return;
		
		// 设置状态
		this.allClosed = closed;
		// 通知更新
		this.notifyListeners();
    }
	
	@Override
    public final void addListener(WupSwitchListener listener) {
		this.registerListener(listener);
	}

	@Override
	public final void removeListener(WupSwitchListener listener) {
		this.unregisterListener(listener);
	}
	
	@Override
	protected final void onNotifyListener(Object listener, Object[] args) {
	}
}
