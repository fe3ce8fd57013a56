/*
 * Prepares a UserRegister action call as an abstract ActionCallback, with subclasses supplying the
 * result handling. The Service constructor builds the invocation from the action of that name and
 * sets QueueName, UserName and PassWord as plain string inputs.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

public abstract class UserRegister extends ActionCallback {

	public UserRegister(ActionInvocation actionInvocation, ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}

	public UserRegister(ActionInvocation actionInvocation) {
		super(actionInvocation);
	}
	
	
	public UserRegister(Service ser, String QueueName, String UserName, String PassWord) {
		this(new ActionInvocation(ser.getAction("UserRegister")));
		
		getActionInvocation().setInput("QueueName", QueueName);
		getActionInvocation().setInput("UserName", UserName);
		getActionInvocation().setInput("PassWord", PassWord);
	}
}
