// Stand-in for Cling (not served): the AVTransport Stop action.
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class Stop extends ActionCallback {

    public Stop(Service service) {
        super(new ActionInvocation(service.getAction("Stop")));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
    }

    /** Nothing beyond the answer itself to handle. */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
