/*
 * Its fields are final and public. HttpTransport builds the URL from serverAddress, copies
 * connectInfo into its statistics and hands this same object back to provider.reportResult.
 */
package qrom.component.wup.transport.address;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfo;

/**
 * A server to send to, with the connection it was chosen for and the provider that chose it (to
 * which the result is reported).
 */
public class AddressInfo {
    public final ConnectInfo connectInfo;
    public final ServerAddress serverAddress;
    public final RunEnvType runEnv;
    public final AddressProvider provider;

    public AddressInfo(ConnectInfo connectInfo, ServerAddress serverAddress, RunEnvType runEnv, AddressProvider provider) {
        this.connectInfo = connectInfo;
        this.serverAddress = serverAddress;
        this.runEnv = runEnv;
        this.provider = provider;
    }

    @Override
    public String toString() {
        // Shows the server in host:port form, then the environment and the connection.
        return "AddressInfo[" + serverAddress + ", env=" + runEnv + ", " + connectInfo + "]";
    }
}
