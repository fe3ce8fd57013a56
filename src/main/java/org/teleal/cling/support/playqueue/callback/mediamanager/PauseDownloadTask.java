/*
 * Asks a UPnP service to pause one download task through its PauseDownloadTask action, with the
 * task id and task context as the action's inputs. Constructors either take a ready
 * ActionInvocation or build one from a Service. Every Service-based constructor ends in the
 * four-argument one. success and failure have empty bodies, so the outcome is ignored unless a
 * subclass overrides them.
 */
package org.teleal.cling.support.playqueue.callback.mediamanager;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/**
 * 
 * @acti 暂停文件下载
 *
 */
public class PauseDownloadTask   extends ActionCallback {
	/**
	 * The action name looked up on the service, so it must match the name the device advertises.
	 */
	public final static String PauseDownloadTaskFun = "PauseDownloadTask";
    /**
     * Argument names passed to setInput. They must match the action's declared input arguments.
     */
    public final static String TaskID = "TaskID";
    public final static String TaskContext = "TaskContext";
    public PauseDownloadTask(ActionInvocation actionInvocation, ControlPoint controlPoint) {
        super(actionInvocation, controlPoint);
    }

    public PauseDownloadTask(ActionInvocation actionInvocation) {
        super(actionInvocation);
    }

    public PauseDownloadTask(Service service) {
        this(new UnsignedIntegerFourBytes(0), service);
    }

    public PauseDownloadTask(UnsignedIntegerFourBytes instanceId, Service service) {
        // Passes null for both the task id and the context.
        this(instanceId, service,null,null);
    }

    public PauseDownloadTask(Service service,String TaskIDStr,String taskContext){
        this(new UnsignedIntegerFourBytes(0), service,TaskIDStr,taskContext); 	
    }
    
    public PauseDownloadTask(UnsignedIntegerFourBytes instanceId,
                                   Service service,
                                   String TaskIDStr,String taskContext) {
        // The service must offer an action with this name, because the invocation is built from
        // that lookup.
        super(new ActionInvocation(service.getAction(PauseDownloadTaskFun)));
        getActionInvocation().setInput(TaskID, TaskIDStr);
        getActionInvocation().setInput(TaskContext, taskContext);
    }

    /**
     * Empty, so a finished call has no effect here.
     */
    @Override
    public void success(ActionInvocation invocation) {
             
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String
            defaultMsg) {
    }
}
