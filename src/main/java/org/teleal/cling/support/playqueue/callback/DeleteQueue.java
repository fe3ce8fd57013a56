/*
 * Builds a DeleteQueue invocation whose only input is QueueName. A subclass must implement success
 * and failure, because this class implements neither.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

/*
This action allows the control point to delete a queue by name.
*/
public abstract class DeleteQueue extends ActionCallback {
	
	public DeleteQueue(ActionInvocation actionInvocation,
		    ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}
	
	public DeleteQueue(
			ActionInvocation actionInvocation) {
		    super(actionInvocation);
	}
	
	public DeleteQueue(Service service, String QueueName) {
	    // Chains to the single-argument constructor, and the name is set afterwards on the
	    // invocation it created.
	    this(new ActionInvocation(service.getAction("DeleteQueue")));

	    getActionInvocation().setInput("QueueName", QueueName);
	}

}
