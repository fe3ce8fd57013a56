// Stand-in for Cling (not served): the GetChannel action of a RenderingControl service.
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class GetChannel extends ActionCallback {

    public GetChannel(Service service) {
        super(new ActionInvocation(service.getAction("GetChannel")));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
    }

    /** Hands on CurrentChannel as a number. */
    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, Integer.parseInt(invocation.getOutput("CurrentChannel").getValue().toString()));
    }

    public abstract void received(ActionInvocation invocation, int channel);
}
