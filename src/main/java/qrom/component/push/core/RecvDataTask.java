package qrom.component.push.core;

final class RecvDataTask implements Runnable {
	final PushManager owner;

	final byte[] bytes;

	final int offset;

	RecvDataTask(PushManager pushManager, byte[] what, int args) {
		owner = pushManager;
		bytes = what;
		offset = args;
	}

	@Override
	public final void run() {
		owner.dispatchRecvData(2, bytes, offset);
	}
}
