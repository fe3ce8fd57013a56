// Stand-in for Cling (not served): the GetAlarmQueue action of a RenderingControl service.
package org.teleal.cling.support.renderingcontrol.callback.alarm;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class GetAlarmQueue extends ActionCallback {

    public GetAlarmQueue(Service service, String alarmName) {
        super(new ActionInvocation(service.getAction("GetAlarmQueue")));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        getActionInvocation().setInput("AlarmName", alarmName);
    }
}
