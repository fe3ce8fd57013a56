/*
 * Wraps the CreateDownloadTask UPnP action as a Cling action callback whose single input,
 * TaskContext, comes from the caller's string. The service-taking constructors chain down to the
 * last one, using instance 0 and a null context when none is given. The invocation-taking
 * constructors accept an already prepared invocation instead.
 */
package org.teleal.cling.support.playqueue.callback.mediamanager;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public class CreateDownloadTask extends ActionCallback {

	public final static String TaskContext = "TaskContext";
	public final static String CreateDownloadTaskFun = "CreateDownloadTask";

	public CreateDownloadTask(ActionInvocation invocation, ControlPoint controlPoint) {
		super(invocation, controlPoint);
	}

	public CreateDownloadTask(ActionInvocation invocation) {
		super(invocation);
	}

	public CreateDownloadTask(Service service) {
		this(new UnsignedIntegerFourBytes(0), service);
	}

	public CreateDownloadTask(UnsignedIntegerFourBytes instanceId,
			Service service) {
		this(instanceId, service, null);
	}

	public CreateDownloadTask(Service service, String taskContext) {
		this(new UnsignedIntegerFourBytes(0), service, taskContext);
	}

	/**
	 * The action is resolved by its name on the service, so the service must declare
	 * CreateDownloadTask with a TaskContext argument.
	 */
	public CreateDownloadTask(UnsignedIntegerFourBytes instanceId,
			Service service, String taskContext) {
		super(new ActionInvocation(service.getAction(CreateDownloadTaskFun)));
		getActionInvocation().setInput(TaskContext, taskContext);
	}

	@Override
	public void success(ActionInvocation invocation) {
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation,
			String defaultMsg) {
	}

}
