// Stand-in for Cling (not served): the RenderingControl GetVolume action (Master channel).
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class GetVolume extends ActionCallback {

    public GetVolume(Service service) {
        super(new ActionInvocation(service.getAction("GetVolume")));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        getActionInvocation().setInput("Channel", "Master");
    }

    /** Hands on CurrentVolume as a number. */
    @Override
    public void success(ActionInvocation invocation) {
        // A non-numeric CurrentVolume throws NumberFormatException here; Cling instead reports it
        // through failure.
        received(invocation, Integer.parseInt(invocation.getOutput("CurrentVolume").getValue().toString()));
    }

    public abstract void received(ActionInvocation invocation, int volume);
}
