/*
 * Maps client network types (unknown, Wi-Fi, and 2G to 5G) to int codes 0 to 5 as singleton
 * constants. Each constant is built once through the private constructor, which stores it in
 * __values at its slot. convert looks a constant up by code or by exact name.
 */
package TRom;

import java.io.Serializable;

public final class E_CLIENT_NETTYPE
    implements Serializable
{
    private static E_CLIENT_NETTYPE[] __values = new E_CLIENT_NETTYPE[6];

    public final static int _ECN_NT_UNKNOWN = 0;
    public final static int _ECN_NT_WIFI = 1;
    public final static int _ECN_NT_2G = 2;
    public final static int _ECN_NT_3G = 3;
    public final static int _ECN_NT_4G = 4;
    public final static int _ECN_NT_5G = 5;

    public final static E_CLIENT_NETTYPE ECN_NT_UNKNOWN = new E_CLIENT_NETTYPE(0,_ECN_NT_UNKNOWN,"ECN_NT_UNKNOWN");
    public final static E_CLIENT_NETTYPE ECN_NT_WIFI = new E_CLIENT_NETTYPE(1,_ECN_NT_WIFI,"ECN_NT_WIFI");
    public final static E_CLIENT_NETTYPE ECN_NT_2G = new E_CLIENT_NETTYPE(2,_ECN_NT_2G,"ECN_NT_2G");
    public final static E_CLIENT_NETTYPE ECN_NT_3G = new E_CLIENT_NETTYPE(3,_ECN_NT_3G,"ECN_NT_3G");
    public final static E_CLIENT_NETTYPE ECN_NT_4G = new E_CLIENT_NETTYPE(4,_ECN_NT_4G,"ECN_NT_4G");
    public final static E_CLIENT_NETTYPE ECN_NT_5G = new E_CLIENT_NETTYPE(5,_ECN_NT_5G,"ECN_NT_5G");

    public final int value()
    {
        return __value;
    }

    public final String toString()
    {
        return __T;
    }

    public static E_CLIENT_NETTYPE convert(int value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
                return __values[i];
        }
        return null;
    }

    /**
     * Matching uses String.equals, so it is case-sensitive, and a null argument finds nothing and
     * yields null.
     */
    public static E_CLIENT_NETTYPE convert(String value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(value))
                return __values[i];
        }
        return null;
    }

    /**
     * The slot index and the code are separate arguments. Here they coincide, so ECN_NT_4G sits in
     * slot 4 with code 4.
     */
    private E_CLIENT_NETTYPE(int index, int value, String str)
    {
        __T = str;
        __value = value;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
