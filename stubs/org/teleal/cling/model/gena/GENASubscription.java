// Stand-in for Cling (not served): an event subscription to a service. The stand-in has no GENA
// transport, so no event values arrive.
package org.teleal.cling.model.gena;

import java.util.Collections;
import java.util.Map;

public class GENASubscription {

    /** The state variables last evented, by name. */
    public Map<String, Object> getCurrentValues() {
        return Collections.emptyMap();
    }
}
