// Stand-in for Cling (not served): the answer to AVTransport GetPositionInfo, as the output values the device sent.
package org.teleal.cling.support.model;

import java.util.Map;

import org.teleal.cling.model.action.ActionArgumentValue;

public class PositionInfo {

    /**
     * Kept but never read here; Cling's PositionInfo has getters such as getRelTime.
     */
    private final Map<String, ActionArgumentValue> values;

    public PositionInfo(Map<String, ActionArgumentValue> values) {
        this.values = values;
    }
}
