// Stand-in for Cling (not served): the value of one action argument.
package org.teleal.cling.model.action;

public class ActionArgumentValue {

    private final Object value;

    /**
     * No datatype check here, unlike Cling.
     */
    public ActionArgumentValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
