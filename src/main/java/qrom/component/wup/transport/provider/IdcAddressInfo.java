/*
 * Package-private, so only code in the provider package builds one. The item supplies the server
 * address and run environment given to AddressInfo, while the connection and the provider come
 * from the caller.
 */
package qrom.component.wup.transport.provider;

import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.iplist.ServerItem;
import qrom.component.wup.transport.address.AddressInfo;
import qrom.component.wup.transport.address.AddressProvider;

/**
 * An address taken from the IP list; it keeps the list item so the result can be reported back.
 */
final class IdcAddressInfo extends AddressInfo {
    final ServerItem serverItem;

    IdcAddressInfo(ServerItem serverItem, ConnectInfo connectInfo, AddressProvider provider) {
        super(connectInfo, serverItem.getServerAddress(), serverItem.getRunEnv(), provider);
        this.serverItem = serverItem;
    }
}
