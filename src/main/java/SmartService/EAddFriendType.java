/*
 * Integer codes for how a friend is added: 1 for admin and 2 for normal.
 */
package SmartService;

import java.io.Serializable;

public final class EAddFriendType 
	implements Serializable
{
    public static final int _EADMIN = 1;

    public static final int _ENORMAL = 2;
}
