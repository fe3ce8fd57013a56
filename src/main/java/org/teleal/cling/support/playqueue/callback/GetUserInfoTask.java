/*
 * Invokes the service's GetUserInfo action with a single AccountSource input. The subclass must
 * implement success and failure to read the reply.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

public abstract class GetUserInfoTask extends ActionCallback {
	
	public GetUserInfoTask(ActionInvocation actionInvocation,
		    ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}
	
	public GetUserInfoTask(
			ActionInvocation actionInvocation) {
		    super(actionInvocation);
	}

	public GetUserInfoTask(Service service, String AccountSource) {
	    this(new ActionInvocation(service.getAction("GetUserInfo")));

	    getActionInvocation().setInput("AccountSource", AccountSource);
	}

}
