// Stand-in for Cling (not served): the AVTransport GetMediaInfo action; the answer comes as a MediaInfo.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.MediaInfo;

public abstract class GetMediaInfo extends ActionCallback {

    public GetMediaInfo(Service service) {
        super(new ActionInvocation(service.getAction("GetMediaInfo")));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
    }

    /** Hands the answer on as a MediaInfo. */
    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new MediaInfo(invocation.getOutputMap()));
    }

    public abstract void received(ActionInvocation invocation, MediaInfo value);
}
