/*
 * Asks a UPnP service to resume a paused download task through its ResumeDownloadTask action,
 * sending the task id and task context as inputs. Some constructors wrap an existing
 * ActionInvocation, and the Service-based ones all lead to the four-argument constructor, which
 * builds the invocation. The success and failure callbacks are empty, so the result is dropped
 * unless a subclass overrides them.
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
 * @acti 恢复暂停的下载任务
 *
 */
public class ResumeDownloadTask   extends ActionCallback {
	/**
	 * The name used to find the action on the service, so it must equal the device's own action
	 * name.
	 */
	public final static String ResumeDownloadTaskFun = "ResumeDownloadTask";
    /**
     * Input argument names given to setInput. They must equal the names the action declares.
     */
    public final static String TaskID = "TaskID";
    public final static String TaskContext = "TaskContext";
    public ResumeDownloadTask(ActionInvocation actionInvocation, ControlPoint controlPoint) {
        super(actionInvocation, controlPoint);
    }

    public ResumeDownloadTask(ActionInvocation actionInvocation) {
        super(actionInvocation);
    }

    public ResumeDownloadTask(Service service) {
        this(new UnsignedIntegerFourBytes(0), service);
    }

    public ResumeDownloadTask(UnsignedIntegerFourBytes instanceId, Service service) {
        // Leaves the task id and the context as null.
        this(instanceId, service,null,null);
    }

    public ResumeDownloadTask(Service service,String TaskIDStr,String taskContext){
        this(new UnsignedIntegerFourBytes(0), service,TaskIDStr,taskContext); 	
    }
    
    public ResumeDownloadTask(UnsignedIntegerFourBytes instanceId,
                                   Service service,
                                   String TaskIDStr,String taskContext) {
        // The invocation is built around the action that the service returns for this name.
        super(new ActionInvocation(service.getAction(ResumeDownloadTaskFun)));
        getActionInvocation().setInput(TaskID, TaskIDStr);
        getActionInvocation().setInput(TaskContext, taskContext);
    }

    @Override
    public void success(ActionInvocation invocation) {
             
    }

    /**
     * Empty, so a failed call is not reported from here.
     */
    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String
            defaultMsg) {
    }
}
