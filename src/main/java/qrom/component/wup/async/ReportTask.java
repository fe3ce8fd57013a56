/*
 * Carries one report's action, code and message so that running it on any thread calls
 * handleReport on the owning ReportHandler.
 */
package qrom.component.wup.async;

final class ReportTask implements Runnable {
	@Override
	public final void run() {
		this.owner.handleReport(this.action, this.code, this.message);
	}

	ReportTask(ReportHandler owner, String action, int code, String message) {
		this.owner = owner;
		this.action = action;
		this.code = code;
		this.message = message;
	}

	final ReportHandler owner;
	final String action;
	final int code;
	final String message;
}
