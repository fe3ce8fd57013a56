/*
 * Cling callback that builds a GetKeyMapping invocation with no inputs; subclasses read the
 * device's answer.
 */
package org.teleal.cling.support.playqueue.callback.keymappingqueue;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

/**
 * Callback that reads the device's preset key mapping.
 */
public abstract class GetKeyMapping extends ActionCallback {

	public GetKeyMapping(Service ser) {
		super(new ActionInvocation(ser.getAction("GetKeyMapping")));
	}
}
