// Stand-in for Cling (not served): the RenderingControl GetMute action (Master channel).
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class GetMute extends ActionCallback {

    public GetMute(Service service) {
        super(new ActionInvocation(service.getAction("GetMute")));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        getActionInvocation().setInput("Channel", "Master");
    }

    /** Hands on CurrentMute as the text the device sent. */
    @Override
    public void success(ActionInvocation invocation) {
        // The mute state goes on as the device's text here; Cling's GetMute hands on a boolean.
        received(invocation, invocation.getOutput("CurrentMute").getValue().toString());
    }

    public abstract void received(ActionInvocation invocation, String mute);
}
