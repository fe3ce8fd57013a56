/*
 * Represents one server address as an ip string and a port number. It can be parsed from or
 * formatted to "ip:port" text, and it compares by value, so equal nodes match in sets and maps.
 */
package qrom.component.wup.iplist.model;

public final class IpPortNode extends IpNodeBase {
    //# region fields

    public String ip = "";
    public int port = 0;

    //# endregion

    //# region constructor and creator

    IpPortNode() {
    }

    /**
     * constructor
     *
     * @param ip
     * @param port
     */
    public IpPortNode(String ip, int port) {
        if (this.ip == null) {
            throw new IllegalArgumentException("ip should not be null");
        }
        this.ip = ip;
        this.port = port;
    }

    /**
     * Copies the ip and port of the given node into this one.
     */
    public IpPortNode(IpPortNode ipPortNode) {
        this.ip = ipPortNode.ip;
        this.port = ipPortNode.port;
    }

    /**
     * parse ipPort
     *
     * @param ipPort ip:port
     * @return node
     */
    public static IpPortNode parse(String ipPort) {
        // Returns null instead of throwing for any input it cannot read.
        if (ipPort == null) {
            return null;
        }

        String[] split = ipPort.split(":");
        if (split.length != 2) {
            return null;
        }

        try {
            int port = 0;
            // A port that is not a number, such as "a", throws here and the catch returns null;
            // the range of the port is not checked.
            port = Integer.valueOf(split[1]);
            return new IpPortNode(split[0], port);
        } catch (Throwable ignore) {
            return null;
        }
    }

    //# endregion

    //# region override methods

    @Override
    public final String toString() {
        return new StringBuilder(32).append("IPPortNode[").append(ip).append(":").append(port).append("]").toString();
    }

    public final String toAddress() {
        return new StringBuilder(32).append(ip).append(":").append(port).toString();
    }

    /**
     * hashCode is overridden to match, so equal nodes fall into the same hash bucket.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null || !(other instanceof IpPortNode)) {
            return false;
        }
        IpPortNode otherNode = (IpPortNode) other;
        if (port != otherNode.port) {
            return false;
        }
        if (!ip.equals(otherNode.ip)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, ip "a" with hash 97 and port 80 gives 31*97+80 = 3087; a null ip counts as
        // 0.
        return 31 * (ip == null ? 0 : ip.hashCode()) + port;
    }

    //# endregion
}
