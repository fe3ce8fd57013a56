/*
 * Cling callback for the BrowseQueue action. The Service constructor builds the invocation with
 * the queue name. success extracts QueueContext as text and passes it, with the name, to received,
 * which subclasses implement.
 */
package org.teleal.cling.support.playqueue.callback.browsequeue;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

/*
Browses the named queue and passes its QueueContext, with the queue name, to received.
*/
public abstract class BrowseQueue extends ActionCallback {

	/**
	 * Set only by the Service constructor; with the other two constructors it stays null, and
	 * received then gets null as the name.
	 */
	String QueueName;

	public BrowseQueue(ActionInvocation actionInvocation, ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}

	public BrowseQueue(ActionInvocation actionInvocation) {
		super(actionInvocation);
	}

	public BrowseQueue(Service service, String QueueName) {
		// Chains to the one-argument constructor, so the invocation exists before its input is
		// set.
		this(new ActionInvocation(service.getAction("BrowseQueue")));

		getActionInvocation().setInput("QueueName", QueueName);

		this.QueueName = QueueName;
	}

	@Override
	public void success(ActionInvocation invocation) {
		try {
			// Throws with NPE if not found
			received(invocation.getOutput("QueueContext").getValue().toString(), QueueName);
		} catch (Exception ex) {
			// A missing QueueContext output is reported through failure with no response object.
			failure(invocation, null, ex.toString());
		}
	}

	public abstract void received(String QueueContext, Object QueueName);
}
