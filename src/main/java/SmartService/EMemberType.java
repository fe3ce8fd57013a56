/*
 * A single int constant, 1, for the one member type defined here.
 */
package SmartService;

import java.io.Serializable;

public final class EMemberType 
	implements Serializable
{
    public static final int _QQMusic = 1;
}
