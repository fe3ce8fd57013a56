// Stand-in for Cling (not served): the GetControlDeviceInfo action of a RenderingControl service.
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class GetControlDeviceInfo extends ActionCallback {

    public GetControlDeviceInfo(Service service) {
        super(new ActionInvocation(service.getAction("GetControlDeviceInfo")));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
    }
}
