/*
 * Wraps the ReplaceQueue action of a Cling service as an abstract ActionCallback, and subclasses
 * handle the outcome. The Service constructor looks the action up by name and fills its single
 * QueueContext input with context_queue.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

public abstract class ReplaceQueue extends ActionCallback{

	public ReplaceQueue(ActionInvocation actionInvocation, ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}

	public ReplaceQueue(ActionInvocation actionInvocation) {
		super(actionInvocation);
	}
	
	public ReplaceQueue(Service ser, String context_queue) {
		this(new ActionInvocation(ser.getAction("ReplaceQueue")));
		getActionInvocation().setInput("QueueContext", context_queue);
	}
}
