// Stand-in for Cling (not served): one action call. Run by a control point, it is answered with
// success when the service's device is registered and its Responder answers, otherwise failure.
package org.teleal.cling.controlpoint;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;

public abstract class ActionCallback implements Runnable {

    private final ActionInvocation actionInvocation;
    ControlPoint controlPoint;

    protected ActionCallback(ActionInvocation actionInvocation, ControlPoint controlPoint) {
        this.actionInvocation = actionInvocation;
        this.controlPoint = controlPoint;
    }

    protected ActionCallback(ActionInvocation actionInvocation) {
        this(actionInvocation, null);
    }

    public ActionInvocation getActionInvocation() {
        return actionInvocation;
    }

    @Override
    public void run() {
        Service service = actionInvocation.getAction().getService();
        Device device = service.getDevice();
        // A missing control point is reported through failure, unlike Cling, which throws
        // IllegalStateException when a remote action is not run through a ControlPoint.
        if (controlPoint == null || device == null
                || controlPoint.getRegistry().getDevice(device.getIdentity().getUdn()) == null) {
            fail(null, "device not reachable: " + device);
            return;
        }
        Service.Responder responder = service.getResponder();
        if (responder == null) {
            fail(null, "no answer from device: " + device);
            return;
        }
        try {
            responder.respond(actionInvocation);
        } catch (Exception e) {
            fail(new UpnpResponse(500, "Internal Server Error"), e.toString());
            return;
        }
        success(actionInvocation);
    }

    private void fail(UpnpResponse response, String message) {
        actionInvocation.setFailure(new Exception(message));
        failure(actionInvocation, response, message);
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
