// Stand-in for the SmartLink Wi-Fi provisioning SDK (not served): progress of a provisioning run, called on
// the main thread.
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    /** A device answered: it has joined the Wi-Fi. */
    void onLinked(SmartLinkedModule module);

    /** The run ended after a device answered. */
    void onCompleted();

    /** No device answered within the timeout period. */
    void onTimeOut();
}
