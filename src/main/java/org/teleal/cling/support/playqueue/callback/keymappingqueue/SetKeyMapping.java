/*
 * Cling callback that builds the SetKeyMapping invocation with the caller's mapping text as its
 * one input; subclasses handle the result.
 */
package org.teleal.cling.support.playqueue.callback.keymappingqueue;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

/**
 * Callback that stores the device's preset key mapping, sent as QueueContext exactly as given.
 */
public abstract class SetKeyMapping extends ActionCallback {

	public SetKeyMapping(Service ser, String keyMapping) {
		super(new ActionInvocation(ser.getAction("SetKeyMapping")));
		// The text is not escaped or checked here, so callers must pass it in the form the device
		// expects.
		getActionInvocation().setInput("QueueContext", keyMapping);
	}
}
