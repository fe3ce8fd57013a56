/*
 * Cling callback that fills the RemoveTracksInQueue invocation with a queue name and an index
 * range; subclasses handle the result.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

/**
 * Callback that removes the tracks from startIndex to endIndex from the named queue; the indices
 * are sent as given.
 */
public abstract class RemoveTracksInQueue extends ActionCallback {

	public RemoveTracksInQueue(Service ser, String QueueName, int startIndex, int endIndex) {
		super(new ActionInvocation(ser.getAction("RemoveTracksInQueue")));
		// Input names must match the device's argument names exactly. The range is not checked
		// here, so a start after the end is sent unchanged.
		getActionInvocation().setInput("QueueName", QueueName);
		getActionInvocation().setInput("StartIndex", startIndex);
		getActionInvocation().setInput("EndIndex", endIndex);
	}
}
