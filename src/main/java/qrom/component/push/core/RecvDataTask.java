/*
 * Worker-thread task that hands one received buffer to dispatchRecvData with the connection type
 * fixed at 2.
 */
package qrom.component.push.core;

final class RecvDataTask implements Runnable {
	final PushManager owner;

	final byte[] data;

	final int len;

	RecvDataTask(PushManager pushManager, byte[] data, int len) {
		owner = pushManager;
		this.data = data;
		this.len = len;
	}

	@Override
	public final void run() {
		owner.dispatchRecvData(2, data, len);
	}
}
