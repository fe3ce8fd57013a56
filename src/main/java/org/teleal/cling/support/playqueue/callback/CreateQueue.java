/*
 * Wraps the CreateQueue action in a callback class that cannot be instantiated directly. Each
 * constructor taking a service ends at the four-argument one, which looks up the action by name
 * and sets the single QueueContext input. The instance id defaults to 0 and is never sent. The
 * success and failure methods are empty, so a subclass that needs the outcome must override them.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/*
This action allows the control point to create a new queue, described by QueueContext.
*/
public abstract class CreateQueue extends ActionCallback {
	
	public CreateQueue(ActionInvocation actionInvocation,
		    ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}
	
	public CreateQueue(
			ActionInvocation actionInvocation) {
		    super(actionInvocation);
	}
	
	public CreateQueue(Service service) {
		// Uses instance 0 and a null QueueContext.
		this(new UnsignedIntegerFourBytes(0), service);
	}
	
	public CreateQueue(UnsignedIntegerFourBytes instanceId,
			Service service) {
		    this(instanceId, service, null);
	}
	
	public CreateQueue(Service service, String QueueContext) {
	    this(new UnsignedIntegerFourBytes(0), service, QueueContext);
	}
	
	
	public CreateQueue(UnsignedIntegerFourBytes instanceId,
			Service service, String QueueContext) {
	    super(new ActionInvocation(service.getAction("CreateQueue")));

	    // The instanceId argument is not placed in the invocation, so callers using different ids
	    // send identical requests.
	    getActionInvocation().setInput("QueueContext", QueueContext);
	}
	
	@Override
	public void success(ActionInvocation invocation) {


	}

	public void failure(ActionInvocation invocation,
			UpnpResponse operation,
			String defaultMsg) {


	}
}
