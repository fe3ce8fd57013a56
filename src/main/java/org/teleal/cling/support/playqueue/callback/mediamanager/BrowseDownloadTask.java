/*
 * Wraps the BrowseDownloadTask UPnP action as a Cling action callback. The full constructor looks
 * the action up on the given service by name, builds an invocation and fills its TaskName, PerPage
 * and Page inputs. The shorter service-taking constructors chain down to it with instance 0, a
 * null task name and zero paging. The two invocation-taking constructors reuse an invocation
 * prepared elsewhere.
 */
package org.teleal.cling.support.playqueue.callback.mediamanager;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public class BrowseDownloadTask extends ActionCallback {

	/**
	 * Action and argument names are looked up by string, so they must match the service
	 * description exactly, including case.
	 */
	public final static String BrowseDownloadTaskFun = "BrowseDownloadTask";
	public final static String TaskName = "TaskName";
	public final static String PerPage = "PerPage";
	public final static String Page = "Page";
	public final static String TaskContext = "TaskContext";

	public BrowseDownloadTask(ActionInvocation invocation, ControlPoint controlPoint) {
		super(invocation, controlPoint);
	}

	public BrowseDownloadTask(ActionInvocation invocation) {
		super(invocation);
	}

	public BrowseDownloadTask(Service service) {
		this(new UnsignedIntegerFourBytes(0), service);
	}

	public BrowseDownloadTask(UnsignedIntegerFourBytes instanceId, Service service) {
		this(instanceId, service, null, 0, 0);
	}

	public BrowseDownloadTask(Service service, String taskName, int perPage,
			int page) {
		this(new UnsignedIntegerFourBytes(0), service, taskName, perPage, page);
	}

	/**
	 * perPage and page are wrapped as unsigned four-byte integers, so they must not be negative.
	 */
	public BrowseDownloadTask(UnsignedIntegerFourBytes instanceId,
			Service service, 
			String taskName, int perPage,
			int page) {
		super(new ActionInvocation(service
				.getAction(BrowseDownloadTaskFun)));
		getActionInvocation().setInput(TaskName, taskName);
		getActionInvocation().setInput(PerPage,
				new UnsignedIntegerFourBytes(perPage));
		getActionInvocation().setInput(Page, new UnsignedIntegerFourBytes(page));
	}

	@Override
	public void success(ActionInvocation invocation) {
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation,
			String defaultMsg) {
	}

}
