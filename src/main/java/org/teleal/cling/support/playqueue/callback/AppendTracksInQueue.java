/*
 * Wraps the AppendTracksInQueue action in a callback class that cannot be instantiated directly.
 * Every convenience constructor chains to the four-argument one, which looks up the action on the
 * service and sets only the QueueContext input. The instance id is defaulted to 0 but is never
 * placed in the invocation. The success and failure methods are empty, so a subclass overrides
 * them to react to the result.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/*
A control point can call this action to append tracks to a queue, passed as QueueContext.
*/
public abstract class AppendTracksInQueue extends ActionCallback {
	
	public AppendTracksInQueue(ActionInvocation actionInvocation,
		    ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}
	
	public AppendTracksInQueue(
			ActionInvocation actionInvocation) {
		    super(actionInvocation);
	}
	
	public AppendTracksInQueue(Service service) {
		// Defaults the instance id to 0 and leaves QueueContext null.
		this(new UnsignedIntegerFourBytes(0), service);
	}
	
	public AppendTracksInQueue(UnsignedIntegerFourBytes instanceId,
			Service service) {
		    this(instanceId, service, null);
	}
	
	public AppendTracksInQueue(Service service, String QueueContext) {
	    this(new UnsignedIntegerFourBytes(0), service, QueueContext);
	}
	
	
	public AppendTracksInQueue(UnsignedIntegerFourBytes instanceId,
			Service service, String QueueContext) {
	    super(new ActionInvocation(service.getAction("AppendTracksInQueue")));

	    // QueueContext is the only input set, so the instanceId parameter has no effect on what is
	    // sent.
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
