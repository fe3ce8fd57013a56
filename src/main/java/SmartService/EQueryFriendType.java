/*
 * Two int codes that choose whether friends are queried by device (1) or by account (2).
 */
package SmartService;

import java.io.Serializable;

public final class EQueryFriendType 
	implements Serializable
{
    public static final int _EBYDEVICE = 1;

    public static final int _EBYACCT = 2;
}
