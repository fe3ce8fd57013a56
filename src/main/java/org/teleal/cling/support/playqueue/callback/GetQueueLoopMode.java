/*
 * Cling action callback for the device's GetQueueLoopMode action; subclasses supply the success
 * and failure handling.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

/**
 * Callback that reads the queue's loop mode; the device answers it as the LoopMode output.
 */
public abstract class GetQueueLoopMode extends ActionCallback {

	public GetQueueLoopMode(Service ser) {
		// No inputs are set on the invocation.
		super(new ActionInvocation(ser.getAction("GetQueueLoopMode")));
	}
}
