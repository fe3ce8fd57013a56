/*
 * Defines a fixed set of nine APN type constants in the typesafe-constant pattern. Each constant
 * pairs an int code with its name string, and the private constructor registers it in the static
 * __values table. The two convert methods scan that table to map an int code or a name back to its
 * constant.
 */
package TRom;

import java.io.Serializable;

public final class EAPNTYPE
    implements Serializable
{
    /**
     * Declared before the constants so the table already exists when their initializers run the
     * constructor. Its length must equal the number of constants, or a slot stays null.
     */
    private static EAPNTYPE[] __values = new EAPNTYPE[9];

    public final static int _APN_UNKNOWN = 0;
    public final static int _APN_CMWAP = 1;
    public final static int _APN_CMNET = 2;
    public final static int _APN_UNWAP = 3;
    public final static int _APN_UNNET = 4;
    public final static int _APN_CTWAP = 5;
    public final static int _APN_CTNET = 6;
    public final static int _APN_3GWAP = 7;
    public final static int _APN_3GNET = 8;

    public final static EAPNTYPE APN_UNKNOWN = new EAPNTYPE(0,_APN_UNKNOWN,"APN_UNKNOWN");
    public final static EAPNTYPE APN_CMWAP = new EAPNTYPE(1,_APN_CMWAP,"APN_CMWAP");
    public final static EAPNTYPE APN_CMNET = new EAPNTYPE(2,_APN_CMNET,"APN_CMNET");
    public final static EAPNTYPE APN_UNWAP = new EAPNTYPE(3,_APN_UNWAP,"APN_UNWAP");
    public final static EAPNTYPE APN_UNNET = new EAPNTYPE(4,_APN_UNNET,"APN_UNNET");
    public final static EAPNTYPE APN_CTWAP = new EAPNTYPE(5,_APN_CTWAP,"APN_CTWAP");
    public final static EAPNTYPE APN_CTNET = new EAPNTYPE(6,_APN_CTNET,"APN_CTNET");
    public final static EAPNTYPE APN_3GWAP = new EAPNTYPE(7,_APN_3GWAP,"APN_3GWAP");
    public final static EAPNTYPE APN_3GNET = new EAPNTYPE(8,_APN_3GNET,"APN_3GNET");

    public final int value()
    {
        return __value;
    }

    public final String toString()
    {
        return __T;
    }

    /**
     * Linear search by code that returns null when no constant matches, for example convert(9).
     */
    public static EAPNTYPE convert(int value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
                return __values[i];
        }
        return null;
    }

    public static EAPNTYPE convert(String value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(value))
                return __values[i];
        }
        return null;
    }

    private EAPNTYPE(int index, int value, String str)
    {
        __T = str;
        __value = value;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
