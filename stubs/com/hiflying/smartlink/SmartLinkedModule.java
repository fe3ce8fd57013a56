// Stand-in for the SmartLink Wi-Fi provisioning SDK (not served): the device that answered.
package com.hiflying.smartlink;

public class SmartLinkedModule {
    /** The device's MAC as it sent it in its answer. */
    public final String mac;
    /** The address the answer came from. */
    public final String ip;

    public SmartLinkedModule(String mac, String ip) {
        this.mac = mac;
        this.ip = ip;
    }
}
