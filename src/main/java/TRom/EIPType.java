package TRom;

import java.io.Serializable;

/**
 * Hand-rolled enum of the server kinds an IP list serves, the same values as TRom.common.EIPType:
 * each constant registers itself in __values at its index, and convert looks names up by scanning
 * that table.
 */
public final class EIPType
    implements Serializable
{
    private static EIPType[] __values = new EIPType[3];

    public final static int _WUPPROXY = 1;
    public final static int _PUSHSOCKET = 2;
    public final static int _WUPSOCKET = 3;

    public final static EIPType WUPPROXY = new EIPType(0,_WUPPROXY,"WUPPROXY");
    public final static EIPType PUSHSOCKET = new EIPType(1,_PUSHSOCKET,"PUSHSOCKET");
    public final static EIPType WUPSOCKET = new EIPType(2,_WUPSOCKET,"WUPSOCKET");

    public final int value()
    {
        return __value;
    }

    public final String toString()
    {
        return __T;
    }

    public static EIPType convert(String s)
    {
        // Exact name match; returns null for any other text.
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(s))
                return __values[i];
        }
        return null;
    }

    private int __value;
    private String __T = new String();

    private EIPType(int index, int value, String s)
    {
        __T = s;
        __value = value;
        __values[index] = this;
    }
}
