// Stand-in for Cling (not served): a service of a device and its actions. There is no SOAP
// transport: what the device answers to an action comes from its Responder.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.ServiceType;

public class Service {

    /** The device's end of this service: reads the inputs, sets the outputs, or throws to fail. */
    public interface Responder {
        void respond(ActionInvocation invocation) throws Exception;
    }

    private final ServiceType serviceType;
    private final ServiceId serviceId;
    private final Action[] actions;
    private volatile Responder responder;
    Device device;

    public Service(ServiceType serviceType, ServiceId serviceId, Action... actions) {
        this.serviceType = serviceType;
        this.serviceId = serviceId;
        this.actions = actions;
        for (Action action : actions) {
            action.service = this;
        }
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public ServiceId getServiceId() {
        return serviceId;
    }

    public Device getDevice() {
        return device;
    }

    /** The action of that name, or null. */
    public Action getAction(String name) {
        for (Action action : actions) {
            if (action.getName().equals(name)) {
                return action;
            }
        }
        return null;
    }

    public Responder getResponder() {
        return responder;
    }

    public void setResponder(Responder responder) {
        this.responder = responder;
    }
}
