/*
 * Two screen-state constants, locking as code 0 and working as code 1, are each registered in a
 * two-slot table. convert can then resolve a code or name back to the shared instance, or return
 * null if nothing matches.
 */
package TRom;

import java.io.Serializable;

public final class E_CLIENT_STATUS
    implements Serializable
{
    private static E_CLIENT_STATUS[] __values = new E_CLIENT_STATUS[2];

    public final static int _ECS_SCREEN_LOCKING = 0;
    public final static int _ECS_SCREEN_WORKING = 1;

    public final static E_CLIENT_STATUS ECS_SCREEN_LOCKING = new E_CLIENT_STATUS(0,_ECS_SCREEN_LOCKING,"ECS_SCREEN_LOCKING");
    public final static E_CLIENT_STATUS ECS_SCREEN_WORKING = new E_CLIENT_STATUS(1,_ECS_SCREEN_WORKING,"ECS_SCREEN_WORKING");

    public final int value()
    {
        return __value;
    }

    public final String toString()
    {
        return __T;
    }

    public static E_CLIENT_STATUS convert(int value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
                return __values[i];
        }
        return null;
    }

    public static E_CLIENT_STATUS convert(String value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(value))
                return __values[i];
        }
        return null;
    }

    private E_CLIENT_STATUS(int index, int value, String str)
    {
        __T = str;
        __value = value;
        __values[index] = this;
    }

    /**
     * Set to an empty string first, then replaced by the constructor, since field initializers run
     * before the constructor body.
     */
    private String __T = new String();
    private int __value;
}
