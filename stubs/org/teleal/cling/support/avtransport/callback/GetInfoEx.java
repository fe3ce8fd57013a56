// Stand-in for Cling (not served): the GetInfoEx action of an AVTransport service.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class GetInfoEx extends ActionCallback {

    public GetInfoEx(Service service) {
        super(new ActionInvocation(service.getAction("GetInfoEx")));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
    }

    /** Nothing beyond the answer itself to handle. */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
