/*
 * Builds a GetQueueOnline invocation carrying five inputs: queue name, ID, type, limit and
 * auto-insert flag. Only constructors are defined, so a subclass supplies success and failure and
 * reads any outputs itself.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class GetQueueOnline extends ActionCallback{
	
	public GetQueueOnline(ActionInvocation actionInvocation,
		    ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}
	
	public GetQueueOnline(
			ActionInvocation actionInvocation) {
		    super(actionInvocation);
	}
	
	public GetQueueOnline(Service service,String QueueName,
			String QueueID, String QueueType,
			int Queuelimit, String QueueAutoInsert) {
	    this(new ActionInvocation(service.getAction("GetQueueOnline")));

	    getActionInvocation().setInput("QueueName", QueueName);
	    getActionInvocation().setInput("QueueID", QueueID);
	    getActionInvocation().setInput("QueueType", QueueType);
	    // The int limit is wrapped in an unsigned 32-bit type, so it is expected to be zero or
	    // more, for example 50 to request up to fifty entries.
	    getActionInvocation().setInput("Queuelimit", new UnsignedIntegerFourBytes(Queuelimit));
	    getActionInvocation().setInput("QueueAutoInsert", QueueAutoInsert);
	}
	

}
