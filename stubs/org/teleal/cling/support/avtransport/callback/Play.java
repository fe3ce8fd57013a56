// Stand-in for Cling (not served): the AVTransport Play action (normal speed).
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class Play extends ActionCallback {

    public Play(Service service) {
        super(new ActionInvocation(service.getAction("Play")));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        getActionInvocation().setInput("Speed", "1");
    }

    /** Nothing beyond the answer itself to handle. */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
