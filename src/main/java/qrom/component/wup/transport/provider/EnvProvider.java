/*
 * Builds a fixed proxy address from the runtime environment on each call, together with the
 * current connection info, the environment and this provider. Gamma and EX each map to their own
 * host and port, and any other value gets the default host on port 8080. It never returns null,
 * and reportResult does nothing.
 */
package qrom.component.wup.transport.provider;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfoManager;
import qrom.component.wup.transport.address.AddressInfo;
import qrom.component.wup.transport.address.AddressProvider;
import qrom.component.wup.transport.address.ServerAddress;

/**
 * 环境配置策略：按运行环境（Gamma, EX, 其他）返回固定地址
 * 
 */
public final class EnvProvider implements AddressProvider
{
	private RunEnvType runEnv;


	/**
	 * Leaves runEnv null, which falls through to the default address.
	 */
	public EnvProvider()
	{
		this( null );
	}


	public EnvProvider( RunEnvType nai )
	{
		runEnv = nai;
	}


	@Override
	public final AddressInfo getAddressInfo()
	{
		if ( runEnv == RunEnvType.Gamma ) {
			return new AddressInfo( ConnectInfoManager.get().getConnectInfo(),
					new ServerAddress( "gamma.proxy.example", 8080 ), runEnv, this );
		}
		else {
			if ( runEnv == RunEnvType.EX ) {
				return new AddressInfo( ConnectInfoManager.get().getConnectInfo(),
						new ServerAddress( "experience.proxy.example", 443 ), runEnv, this );
			}
			return new AddressInfo( ConnectInfoManager.get().getConnectInfo(),
					new ServerAddress( "proxy.example", 8080 ), runEnv, this );
		}

	}


	@Override
	public final void reportResult( AddressInfo info, int netWorkType )
	{

	}
}
