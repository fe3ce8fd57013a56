/*
 * Integer codes 101 to 103 for delete-friend types, kept as plain int constants rather than an
 * enum.
 */
package SmartService;

import java.io.Serializable;

public final class EDeleteFriendType 
	implements Serializable
{
    public static final int _ENORMALACTIVELY = 101;

    public static final int _ENORMALBYADMIN = 102;

    public static final int _EADMINDISMISS = 103;
}
