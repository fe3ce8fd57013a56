/*
 * Asks an ITransportRouter for the WUPPROXY address of the given environment and turns its
 * host:port string into an AddressInfo with the current connection info. A missing router, an
 * empty string, a bad shape or an unparsable port each give null; reportResult does nothing.
 */
package qrom.component.wup.transport.provider;

import TRom.common.EIPType;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfoManager;
import qrom.component.wup.base.utils.StringUtil;
import qrom.component.wup.transport.ITransportRouter;
import qrom.component.wup.transport.address.AddressInfo;
import qrom.component.wup.transport.address.AddressProvider;
import qrom.component.wup.transport.address.ServerAddress;

public final class RouterProvider implements AddressProvider {
    private ITransportRouter router;
    private RunEnvType runEnv;

    public RouterProvider(ITransportRouter router, RunEnvType runEnv) {
        this.router = router;
        this.runEnv = runEnv;
    }

    @Override
    public final AddressInfo getAddressInfo() {
        if (this.router == null) {
            return null;
        }
        String server = this.router.getAddress(this.runEnv, EIPType.WUPPROXY);
        if (StringUtil.isEmpty(server)) {
            return null;
        }

        // 地址格式为 host:port
        String[] serList = server.split(":");
        // Example: "host:8080" splits into two parts and is used, while "host" or "a:b:c" gives
        // another count and returns null.
        if (serList.length != 2) {
            return null;
        }

        // A non-numeric port such as "host:abc" makes Integer.valueOf throw; the error is printed
        // and turned into null.
        try {
            ServerAddress proxy = new ServerAddress(serList[0], Integer.valueOf(serList[1]));

            return new AddressInfo(ConnectInfoManager.get().getConnectInfo(),
                    proxy,
                    this.runEnv, this);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }

    }

    @Override
    public final void reportResult(AddressInfo info, int netWorkType) {
    }
}
