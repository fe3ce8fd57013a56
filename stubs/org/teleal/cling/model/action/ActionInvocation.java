// Stand-in for Cling (not served): one call of an action: its input values, and the output values
// or the failure the device answered with.
package org.teleal.cling.model.action;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.teleal.cling.model.meta.Action;

public class ActionInvocation {

    private final Action action;
    private final Map<String, ActionArgumentValue> input = new LinkedHashMap<String, ActionArgumentValue>();
    private final Map<String, ActionArgumentValue> output = new LinkedHashMap<String, ActionArgumentValue>();
    private volatile Exception failure;

    public ActionInvocation(Action action) {
        if (action == null) {
            throw new IllegalArgumentException("the service has no such action");
        }
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public void setInput(String name, Object value) {
        input.put(name, new ActionArgumentValue(value));
    }

    /** The input value of that name, or null. */
    public ActionArgumentValue getInput(String name) {
        return input.get(name);
    }

    public synchronized void setOutput(String name, Object value) {
        output.put(name, new ActionArgumentValue(value));
    }

    /** The output value of that name, or null. */
    public synchronized ActionArgumentValue getOutput(String name) {
        return output.get(name);
    }

    public synchronized Map<String, ActionArgumentValue> getOutputMap() {
        return Collections.unmodifiableMap(new LinkedHashMap<String, ActionArgumentValue>(output));
    }

    public Exception getFailure() {
        return failure;
    }

    public void setFailure(Exception failure) {
        this.failure = failure;
    }
}
