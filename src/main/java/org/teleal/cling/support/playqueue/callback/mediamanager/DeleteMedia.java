/*
 * Wraps the DeleteMedia UPnP action as a Cling action callback carrying ObjectID, MediaType,
 * Filter and FileID string inputs. The service-taking constructors all end in the last one, which
 * looks the action up by name and copies the four strings in as given. The shortest form leaves
 * all four null with instance 0, and the invocation-taking constructors take an invocation built
 * elsewhere.
 */
package org.teleal.cling.support.playqueue.callback.mediamanager;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public class DeleteMedia extends ActionCallback {

	public final static String DeleteMediaFun = "DeleteMedia";
	public final static String ObjectID = "ObjectID";
	public final static String MediaType = "MediaType";
	public final static String Filter = "Filter";
	public final static String FileID = "FileID";

	public DeleteMedia(ActionInvocation invocation, ControlPoint controlPoint) {
		super(invocation, controlPoint);
	}

	public DeleteMedia(ActionInvocation invocation) {
		super(invocation);
	}

	public DeleteMedia(Service service) {
		this(new UnsignedIntegerFourBytes(0), service);
	}

	public DeleteMedia(UnsignedIntegerFourBytes instanceId,
			Service service) {
		this(instanceId, service, null, null, null, null);
	}

	public DeleteMedia(Service service, String objectID,
			String mediaType, String filter, String fileID) {
		this(new UnsignedIntegerFourBytes(0), service, objectID, mediaType, filter,
				fileID);
	}

	/**
	 * Unlike the browse and task actions, every input here is a string, so no numeric range
	 * applies, and null values are set as they are.
	 */
	public DeleteMedia(UnsignedIntegerFourBytes instanceId,
			Service service, String objectID,
			String mediaType, String filter, String fileID) {
		super(new ActionInvocation(service.getAction(DeleteMediaFun)));
		getActionInvocation().setInput(ObjectID, objectID);
		getActionInvocation().setInput(MediaType, mediaType);
		getActionInvocation().setInput(Filter, filter);
		getActionInvocation().setInput(FileID, fileID);

	}

	@Override
	public void success(ActionInvocation invocation) {
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation,
			String defaultMsg) {
	}

}
