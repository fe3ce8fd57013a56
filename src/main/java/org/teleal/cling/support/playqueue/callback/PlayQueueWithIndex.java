/*
 * Wraps the PlayQueueWithIndex action in a callback class that cannot be instantiated directly.
 * Constructors chain to the four-argument one, which looks up the action and sets the QueueName
 * and Index inputs. The instance id defaults to 0 and is not sent. The success and failure methods
 * are empty, so a subclass overrides them to learn whether playback was accepted.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/*
Plays the named queue starting at the given index.
*/
public abstract class PlayQueueWithIndex extends ActionCallback {
	
	public PlayQueueWithIndex(ActionInvocation actionInvocation,
		    ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}
	
	public PlayQueueWithIndex(
			ActionInvocation actionInvocation) {
		    super(actionInvocation);
	}
	
	public PlayQueueWithIndex(Service service) {
		// Leaves both QueueName and Index null, so the invocation carries no values for those
		// inputs unless they are set later.
		this(new UnsignedIntegerFourBytes(0), service, null, null);
	}
	
	public PlayQueueWithIndex(Service service, String QueueName, UnsignedIntegerFourBytes Index) {
		this(new UnsignedIntegerFourBytes(0), service, QueueName, Index);
	}
	
	public PlayQueueWithIndex(UnsignedIntegerFourBytes instanceId,
			Service service, String QueueName, UnsignedIntegerFourBytes Index) {
	    super(new ActionInvocation(service.getAction("PlayQueueWithIndex")));

	    getActionInvocation().setInput("QueueName", QueueName);
	    // Index is already unsigned, so a caller passes for example new
	    // UnsignedIntegerFourBytes(3) rather than a plain int.
	    getActionInvocation().setInput("Index", Index);
	}
	

	@Override
	public void success(ActionInvocation invocation) {


	}

	public void failure(ActionInvocation invocation,
			UpnpResponse operation,
			String defaultMsg) {


	}
}
