package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/*
Allows a control point to query the index of the current track in the named queue.
*/
public class GetQueueIndex extends ActionCallback {
	
	public GetQueueIndex(ActionInvocation actionInvocation,
		    ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}
	
	public GetQueueIndex(
			ActionInvocation actionInvocation) {
		    super(actionInvocation);
	}
	
	public GetQueueIndex(Service service) {
		this(new UnsignedIntegerFourBytes(0), service);
	}
	
	public GetQueueIndex(UnsignedIntegerFourBytes instanceId,
			Service service) {
		    // Leaves QueueName null when no name is supplied.
		    this(instanceId, service, null);
	}
	
	public GetQueueIndex(Service service, String QueueName) {
	    this(new UnsignedIntegerFourBytes(0), service, QueueName);
	}
	
	
	/**
	 * The instance id is accepted but never sent; only QueueName is set as input.
	 */
	public GetQueueIndex(UnsignedIntegerFourBytes instanceId,
			Service service, String QueueName) {
	    // Throws if the service has no GetQueueIndex action.
	    super(new ActionInvocation(service.getAction("GetQueueIndex")));

	    getActionInvocation().setInput("QueueName", QueueName);
	}
	
	@Override
	public void success(ActionInvocation invocation) {


	}

	public void failure(ActionInvocation invocation,
			UpnpResponse operation,
			String defaultMsg) {


	}
}
