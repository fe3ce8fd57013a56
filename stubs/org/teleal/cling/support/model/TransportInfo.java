// Stand-in for Cling (not served): the answer to AVTransport GetTransportInfo, as the output values the device sent.
package org.teleal.cling.support.model;

import java.util.Map;

import org.teleal.cling.model.action.ActionArgumentValue;

public class TransportInfo {

    /**
     * Kept but never read here; Cling's TransportInfo has getCurrentTransportState.
     */
    private final Map<String, ActionArgumentValue> values;

    public TransportInfo(Map<String, ActionArgumentValue> values) {
        this.values = values;
    }
}
