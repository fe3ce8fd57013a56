/*
 * Queries a list of address providers in the order given and returns the first non-null
 * AddressInfo, or null if all of them return null or the list is empty. Null arguments are dropped
 * at construction, and reportResult does nothing.
 */
package qrom.component.wup.transport.provider;

import java.util.ArrayList;
import java.util.List;

import qrom.component.wup.transport.address.AddressInfo;
import qrom.component.wup.transport.address.AddressProvider;

/**
 * 复合策略：按序依次查询各策略，返回第一个非空结果
 * 
 */
public final class CompositeProvider implements AddressProvider
{
	private List<AddressProvider> providers;


	/**
	 * 复合策略
	 */
	public CompositeProvider( AddressProvider... sources )
	{
		providers = new ArrayList<AddressProvider>();

		for ( AddressProvider s : sources ) {
			if ( s != null ) {
				providers.add( s );
			}
		}
	}


	@Override
	public final AddressInfo getAddressInfo()
	{
		for ( AddressProvider p : providers ) {
			AddressInfo i = p.getAddressInfo();
			if ( i != null ) {
				return i;
			}
		}

		return null;
	}


	@Override
	public final void reportResult( AddressInfo info, int netWorkType )
	{

	}

}
