/*
 * Wraps the DeleteDownloadTask UPnP action as a Cling action callback that sends a task ID, a
 * delete mode and a task context. The full constructor resolves the action by name and sets all
 * three inputs. The shorter service-taking constructors chain into it, defaulting to instance 0, a
 * null ID and context, and DeleteFile_Task.
 */
package org.teleal.cling.support.playqueue.callback.mediamanager;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public class DeleteDownloadTask extends ActionCallback {

	public final static String TaskID = "TaskID";
	public final static String DeleteFile = "DeleteFile";
	/**
	 * These are the DeleteFile codes this class defines. The service-only constructors pick
	 * DeleteFile_Task, which is 0.
	 */
	public final static int DeleteFile_Task = 0;
	public final static int DeleteFile_Task_And_File = 1;
	public final static String TaskContext = "TaskContext";
	public final static String DeleteDownloadTaskFun = "DeleteDownloadTask";

	public DeleteDownloadTask(ActionInvocation invocation, ControlPoint controlPoint) {
		super(invocation, controlPoint);
	}

	public DeleteDownloadTask(ActionInvocation invocation) {
		super(invocation);
	}

	public DeleteDownloadTask(Service service) {
		this(new UnsignedIntegerFourBytes(0), service);
	}

	public DeleteDownloadTask(UnsignedIntegerFourBytes instanceId,
			Service service) {
		this(instanceId, service, null, DeleteFile_Task, null);
	}

	public DeleteDownloadTask(Service service, String taskID,
			int deleteFile, String taskContext) {
		this(new UnsignedIntegerFourBytes(0), service, taskID, deleteFile,
				taskContext);
	}

	/**
	 * deleteFile is sent as an unsigned four-byte integer, so this parameter accepts any int, but
	 * a negative one cannot be wrapped.
	 */
	public DeleteDownloadTask(UnsignedIntegerFourBytes instanceId,
			Service service, String taskID, int deleteFile,
			String taskContext) {
		super(new ActionInvocation(service.getAction(DeleteDownloadTaskFun)));
		getActionInvocation().setInput(TaskID, taskID);
		getActionInvocation().setInput(DeleteFile,
				new UnsignedIntegerFourBytes(deleteFile));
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
