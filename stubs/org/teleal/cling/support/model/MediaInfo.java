// Stand-in for Cling (not served): the answer to AVTransport GetMediaInfo, as the output values the device sent.
package org.teleal.cling.support.model;

import java.util.Map;

import org.teleal.cling.model.action.ActionArgumentValue;

public class MediaInfo {

    /**
     * Kept but never read here; Cling's MediaInfo has getters such as getCurrentURI.
     */
    private final Map<String, ActionArgumentValue> values;

    public MediaInfo(Map<String, ActionArgumentValue> values) {
        this.values = values;
    }
}
