/*
 * Runs the BrowseQueue action for one queue name, with "USBDiskQueue" as the default name. On
 * success, it reads the QueueContext output and passes it, together with the requested name, to
 * the subclass's received method. Any error while reading that output is reported through failure.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

/*
Browses the named queue (by default the USB disk queue) and passes its QueueContext to received.
*/
public abstract class BrowseQueueUSBDisk extends ActionCallback {
	
	/**
	 * Set only by the name-taking constructors and stays null when the callback is built from a
	 * ready-made invocation, so received then gets a null name.
	 */
	String QueueName;
	
	public BrowseQueueUSBDisk(ActionInvocation actionInvocation,
		    ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}
	
	public BrowseQueueUSBDisk(
			ActionInvocation actionInvocation) {
		    super(actionInvocation);
	}
	

	
	public BrowseQueueUSBDisk(Service service, String QueueName) {
	    this(new ActionInvocation(service.getAction("BrowseQueue")));

	    getActionInvocation().setInput("QueueName", QueueName);
	    
	    this.QueueName = QueueName;
	}
	
	public BrowseQueueUSBDisk(Service service) {
	    this(service, "USBDiskQueue");
	}

	@Override
	public void success(ActionInvocation invocation) {
		
	    // Any exception thrown by received is also caught here, and is reported as a failure.
	    try {
			
	        // Throws with NPE if not found
			received(QueueName, invocation.getOutput("QueueContext").getValue());

		} catch (Exception ex) {
			// No UPnP response exists for this local error, so null is passed as the operation and
			// the exception text serves as the message.
			failure(invocation, null, ex.toString());
		}
	}
	
	/**
	 * The context is passed as Object because the output's getValue is untyped, and a receiver
	 * must cast it itself.
	 */
	public abstract void received(String QueueName, Object QueueContext);
	

}
