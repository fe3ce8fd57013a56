// Stand-in for Cling (not served): why a GENA subscription ended.
package org.teleal.cling.model.gena;

public enum CancelReason {
    /**
     * Only DEVICE_WAS_REMOVED here; Cling also has RENEWAL_FAILED and EXPIRED.
     */
    DEVICE_WAS_REMOVED
}
