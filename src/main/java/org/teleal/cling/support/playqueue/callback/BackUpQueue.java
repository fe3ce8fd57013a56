/*
 * Builds a BackUpQueue invocation whose only input is QueueContext. The class is abstract and does
 * not implement success or failure, so a subclass must supply both.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

/*
Invokes the BackUpQueue action with the given QueueContext.
*/
public abstract class BackUpQueue extends ActionCallback {
	
	public BackUpQueue(ActionInvocation actionInvocation,
		    ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}
	
	public BackUpQueue(
			ActionInvocation actionInvocation) {
		    super(actionInvocation);
	}
	
	public BackUpQueue(Service service, String QueueContext) {
	    // Chains to the single-argument constructor, which leaves the control point to be provided
	    // when the callback is executed.
	    this(new ActionInvocation(service.getAction("BackUpQueue")));

	    getActionInvocation().setInput("QueueContext", QueueContext);
	}


}
