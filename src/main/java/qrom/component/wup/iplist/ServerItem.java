/*
 * Wraps the selection made by IpListManager. Callers see only its address and environment, and the
 * selection comes back to reportResult unchanged.
 */
package qrom.component.wup.iplist;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.transport.address.ServerAddress;

/**
 * A server picked from the IP list, with where it was picked from so a result can be reported.
 */
public final class ServerItem {
    /**
     * Package-private, so only iplist code can read the selection details or build an item.
     */
    final SelectedIpPortResult selected;

    ServerItem(SelectedIpPortResult selected) {
        this.selected = selected;
    }

    public ServerAddress getServerAddress() {
        // A new ServerAddress is built from the selected node on each call.
        return new ServerAddress(selected.nodeInfo.node.ip, selected.nodeInfo.node.port);
    }

    public RunEnvType getRunEnv() {
        return selected.envType;
    }

    @Override
    public String toString() {
        return "ServerItem[" + selected + "]";
    }
}
