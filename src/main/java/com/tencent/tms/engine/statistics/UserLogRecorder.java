/*
 * Process-wide singleton that keeps recent user actions as timestamped lines in a queue built with
 * a limit of 100; ExtraMsgCollector reads it as crash context.
 */
package com.tencent.tms.engine.statistics;

import com.tencent.tms.utils.LimitedQueue;

import qrom.component.log.QRomLog;

public class UserLogRecorder {

	private static UserLogRecorder mInstance = null;

	private static final String TAG = UserLogRecorder.class.getSimpleName();

	private LimitedQueue<String> mLogQueue = new LimitedQueue<String>(100);

	public static UserLogRecorder getInstance() {
		if (mInstance == null) {
			synchronized (UserLogRecorder.class) {
				if (mInstance == null)
					mInstance = new UserLogRecorder();
			}
		}
		return mInstance;
	}

	private UserLogRecorder() {

	}

	/**
	 * Each entry starts with a newline and the epoch milliseconds, for example "\n<millis>
	 * r:Main".
	 */
	public void recordLog(String msg) {
		mLogQueue.add(ExtraMsgCollector.SPLIT + System.currentTimeMillis()
				+ " " + msg);
		QRomLog.d(TAG, msg);
	}

	public void recordActivityResume(String msg) {
		recordLog("r:" + msg);
	}

	public void recordActivityPause(String msg) {
		recordLog("p:" + msg);
	}

	/**
	 * View entries are indented four spaces to nest under activity lines; resume and remove-view
	 * entries both use "r:" and differ only by that indent.
	 */
	public void recordAddView(String msg) {
		recordLog("    a:" + msg);
	}

	public void recordRemoveView(String msg) {
		recordLog("    r:" + msg);
	}

	/**
	 * Starts with one newline and concatenates entries in queue order; an empty queue gives just
	 * "\n".
	 */
	public String getLog() {

		String result = ExtraMsgCollector.SPLIT;

		if (mLogQueue != null && mLogQueue.size() != 0) {
			for (String str : mLogQueue) {
				result += str;
			}
		}

		return result;
	}

}
