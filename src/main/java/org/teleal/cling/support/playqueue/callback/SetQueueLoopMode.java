/*
 * Prepares a SetQueueLoopMode action call as an abstract ActionCallback by setting the LoopMode
 * input on the service's action of that name. The int constructor wraps its argument in an
 * UnsignedIntegerFourBytes and delegates to the other constructor.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class SetQueueLoopMode extends ActionCallback {

	protected SetQueueLoopMode(ActionInvocation actionInvocation) {
		super(actionInvocation);
	}

	public SetQueueLoopMode(Service ser, UnsignedIntegerFourBytes loopMode) {
		super(new ActionInvocation(ser.getAction("SetQueueLoopMode")));
		getActionInvocation().setInput("LoopMode", loopMode);
	}

	public SetQueueLoopMode(Service ser, int loopMode) {
		this(ser, new UnsignedIntegerFourBytes(loopMode));
	}
}
