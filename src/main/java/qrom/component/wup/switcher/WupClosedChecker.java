/*
 * Request interceptor that cancels each request while the WUP environment reports all-closed, and
 * lets it pass otherwise.
 */
package qrom.component.wup.switcher;

import qrom.component.wup.QRomWupEnvironment;
import qrom.component.wup.base.ContextHolder;
import qrom.component.wup.request.Interception;
import qrom.component.wup.request.RequestInterceptor;

public class WupClosedChecker implements RequestInterceptor {

	@Override
	public final Interception.Result intercept(long maxWaitTime, Object extParam,
		Interception.ExceptionHandler exHandler) {
		// The switch is read on every call, so a change takes effect from the next request without
		// re-registering the interceptor.
		boolean allClosed = QRomWupEnvironment.getInstance(ContextHolder.getApplicationContextForSure()).isAllClosed();
		if (allClosed) {
			// The cancelled result carries error code -16 and the message "wup closed!", which
			// tell this cancellation apart from others.
			Interception.Result result = new Interception.Result(Interception.ResultCode.E_CANCEL);
			result.errorCode = -16;
			result.errorMessage = "wup closed!";
			return result;
		} else {
			return Interception.PASS;
		}
	}

	@Override
	public final void onWaitTimeout(long maxWaitTime) {
		// do nothing
	}

	@Override
	public final String getName() {
		return WupClosedChecker.class.getSimpleName();
	}
}
