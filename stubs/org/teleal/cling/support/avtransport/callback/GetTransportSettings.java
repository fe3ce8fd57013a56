// Stand-in for Cling (not served): the AVTransport GetTransportSettings action.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class GetTransportSettings extends ActionCallback {

    public GetTransportSettings(Service service) {
        super(new ActionInvocation(service.getAction("GetTransportSettings")));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
    }

    /** Nothing beyond the answer itself to handle. */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
