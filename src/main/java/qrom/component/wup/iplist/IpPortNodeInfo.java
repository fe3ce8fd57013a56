/*
 * Holds a node picked from an IP list, together with its index and the size of that list, plus the
 * client IP recorded for it.
 */
package qrom.component.wup.iplist;

import qrom.component.wup.iplist.model.IpPortNode;

/**
 * selected result ip node info
 *
 */
public final class IpPortNodeInfo {
    /**
     * selected node
     */
    public IpPortNode node;
    /**
     * size of the ip list
     */
    public int ipListSize;
    /**
     * ipIndex of ipList
     */
    public int ipIndex;
    /**
     * client IP
     */
    public String clientIP = "";

    public IpPortNodeInfo(IpPortNode ipPortNode, int ipListSize, int ipIndex, String clientIP) {
        this.node = ipPortNode;
        this.ipListSize = ipListSize;
        this.ipIndex = ipIndex;
        this.clientIP = clientIP;
    }

    @Override
    public final String toString() {
        // Formats the fields for logging under labels such as mNode and mIPIndex; a null node
        // prints as "null".
        return new StringBuilder(48).append("IPPortNodeInfo=[mNode=").append(node).append(", mIPListSize=").append(ipListSize).append(", mIPIndex=") .append(ipIndex).append(", mClientIP=").append(clientIP).append("]").toString();
    }
}
