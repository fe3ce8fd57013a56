/*
 * Wraps the BrowseMedia UPnP action as a Cling action callback that requests one page of media
 * under an object. The full constructor resolves the action on the service by name and sets
 * ObjectID, BrowseFlag, MediaType, Filter, PerPage and Page. The other service-taking constructors
 * funnel into it with instance 0, and the service-only form leaves every string input null and
 * both paging values zero.
 */
package org.teleal.cling.support.playqueue.callback.mediamanager;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public class BrowseMedia extends ActionCallback {

	public final static String BrowseMediaFun = "BrowseMedia";
	public final static String ObjectID = "ObjectID";
	public final static String BrowseFlag = "BrowseFlag";
	public final static String MediaType = "MediaType";
	public final static String Filter = "Filter";
	public final static String PerPage = "PerPage";
	public final static String Page = "Page";
	/**
	 * Unlike the other argument names here, Result is never set as an input by any constructor.
	 */
	public final static String Result = "Result";

	public BrowseMedia(ActionInvocation invocation, ControlPoint controlPoint) {
		super(invocation, controlPoint);
	}

	public BrowseMedia(ActionInvocation invocation) {
		super(invocation);
	}

	public BrowseMedia(Service service) {
		this(new UnsignedIntegerFourBytes(0), service);
	}

	public BrowseMedia(UnsignedIntegerFourBytes instanceId, Service service
			) {
		this(instanceId, service, null, null, null, null, 0, 0);
	}

	public BrowseMedia(Service service, String objectID, String flag,
			String mediaType, String filter, int perPage, int page) {
		this(new UnsignedIntegerFourBytes(0), service, objectID, flag, mediaType, filter,
				perPage, page);
	}

	/**
	 * String inputs are set exactly as given, null included. perPage and page become unsigned
	 * four-byte values, so they must be zero or more.
	 */
	public BrowseMedia(UnsignedIntegerFourBytes instanceId,
			Service service,
			 String objectID, String flag, String mediaType,
			String filter, int perPage, int page) {
		super(new ActionInvocation(service.getAction(BrowseMediaFun)));
		getActionInvocation().setInput(ObjectID, objectID);
		getActionInvocation().setInput(BrowseFlag, flag);
		getActionInvocation().setInput(MediaType, mediaType);
		getActionInvocation().setInput(Filter, filter);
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
