/*
 * Prepares a SetQueueRecord action call as an abstract ActionCallback, with subclasses supplying
 * the result handling. The Service constructor builds the invocation from the action named
 * SetQueueRecord and sets QueueName, QueueID and Action as string inputs, passed through
 * unchanged.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

public abstract class SetQueueRecord extends ActionCallback{

	public SetQueueRecord(ActionInvocation actionInvocation,
			ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}

	public SetQueueRecord(ActionInvocation actionInvocation) {
		super(actionInvocation);
	}
	
	public SetQueueRecord(Service ser,String QueueName, String QueueID, String Action) {
		this(new ActionInvocation(ser.getAction("SetQueueRecord")));

        getActionInvocation().setInput("QueueName", QueueName);
        getActionInvocation().setInput("QueueID", QueueID);
        getActionInvocation().setInput("Action", Action);
	}

}
