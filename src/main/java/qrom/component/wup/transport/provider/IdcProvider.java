/*
 * Supplies a WUPPROXY server from IpListManager, matched to the current connection, but only when
 * the environment is IDC. Otherwise, or when no server item is found, it returns null. The item is
 * kept in an IdcAddressInfo so that reportResult can report the outcome for that exact item, which
 * it skips when there is no connection.
 */
package qrom.component.wup.transport.provider;

import TRom.common.EIPType;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.base.net.ConnectInfoManager;
import qrom.component.wup.iplist.IpListManager;
import qrom.component.wup.iplist.ServerItem;
import qrom.component.wup.transport.address.AddressInfo;
import qrom.component.wup.transport.address.AddressProvider;

public final class IdcProvider implements AddressProvider {
	private RunEnvType runEnv;

	/**
	 * Leaves runEnv null, so getAddressInfo always returns null.
	 */
	public IdcProvider() {
	}

	public IdcProvider(RunEnvType run) {
		this.runEnv = run;
	}

	@Override
	public final AddressInfo getAddressInfo() {
		if (this.runEnv != RunEnvType.IDC) {
			return null;
		}

		ConnectInfo conInfo = ConnectInfoManager.get().getConnectInfo();
		ServerItem serverItem = IpListManager.get().getServerItem(this.runEnv, EIPType.WUPPROXY, conInfo);
		if (serverItem == null) {
			return null;
		}

		IdcAddressInfo senceInfo = new IdcAddressInfo(serverItem,
				conInfo,
				this);

		return senceInfo;
	}

	@Override
	public final void reportResult(AddressInfo i, int netWorkType) {
		// 仅在有网络连接时上报
		if (!i.connectInfo.isConnected()) {
			return;
		}

		// The cast requires info produced by this provider's getAddressInfo.
		IpListManager.get().reportResult(((IdcAddressInfo) i).serverItem, netWorkType);
	}
}
