/*
 * An immutable record of one network reading, built by ConnectInfoManager and used by the IP list
 * to choose an entry for the access type.
 */
package qrom.component.wup.base.net;

/**
 * A snapshot of the network connection.
 */
public final class ConnectInfo {
    /**
     * False whenever there is no context, no active network, or the network is not connected.
     */
    private final boolean connected;
    private final NetType netType;
    private final ApnType apnType;
    /**
     * Always non-null: either "" or the lowercased extra info.
     */
    private final String apnName;
    private final String extraInfo;

    public ConnectInfo(boolean connected, NetType netType, ApnType apnType, String apnName, String extraInfo) {
        this.connected = connected;
        this.netType = netType;
        this.apnType = apnType;
        this.apnName = apnName;
        this.extraInfo = extraInfo;
    }

    public boolean isConnected() {
        return connected;
    }

    public NetType getNetType() {
        return netType;
    }

    public ApnType getApnType() {
        return apnType;
    }

    /** Lowercased access point name of a mobile connection; "" otherwise. */
    public String getApnName() {
        return apnName;
    }

    /** The platform's extra information about the connection (the APN or SSID); may be null. */
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        return "ConnectInfo[connected=" + connected + ", netType=" + netType + ", apnType=" + apnType
                + ", apnName=" + apnName + "]";
    }
}
