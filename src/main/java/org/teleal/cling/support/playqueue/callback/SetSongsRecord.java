/*
 * Prepares a SetSongsRecord action call as an abstract ActionCallback, with subclasses supplying
 * the result handling. The Service constructor builds the invocation from the action of that name
 * and sets QueueName, SongID and Action as string inputs, unchanged.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;

public abstract class SetSongsRecord extends ActionCallback {

	public SetSongsRecord(ActionInvocation actionInvocation, ControlPoint controlPoint) {
		super(actionInvocation, controlPoint);
	}

	public SetSongsRecord(ActionInvocation actionInvocation) {
		super(actionInvocation);
	}

	public SetSongsRecord(Service ser, String QueueName, String SongID, String Action) {
		this(new ActionInvocation(ser.getAction("SetSongsRecord")));
		
		getActionInvocation().setInput("QueueName", QueueName);
		getActionInvocation().setInput("SongID", SongID);
		getActionInvocation().setInput("Action", Action);
	}
	
	
}
