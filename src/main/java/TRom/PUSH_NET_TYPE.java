/*
 * Enum-like set of four network kinds, coded 1 to 4. Each constant registers itself in a static
 * array by slot, and the convert methods look it up there by code or by name, returning null when
 * there is no match.
 */
package TRom;

import java.io.Serializable;

public final class PUSH_NET_TYPE implements Serializable
{
    public static final int _PUSH_NET_TYPE_WIFI = 1;
    public static final int _PUSH_NET_TYPE_2G = 2;
    public static final int _PUSH_NET_TYPE_3G = 3;
    public static final int _PUSH_NET_TYPE_4G = 4;
    /**
     * Sized to the four constants below; adding a constant needs a larger array, or its
     * constructor call fails with an index error during class loading.
     */
    private static TRom.PUSH_NET_TYPE[] __values = new TRom.PUSH_NET_TYPE[4];
    public final static TRom.PUSH_NET_TYPE PUSH_NET_TYPE_WIFI = new TRom.PUSH_NET_TYPE(0,_PUSH_NET_TYPE_WIFI,"PUSH_NET_TYPE_WIFI");
    public final static TRom.PUSH_NET_TYPE PUSH_NET_TYPE_2G = new TRom.PUSH_NET_TYPE(1,_PUSH_NET_TYPE_2G,"PUSH_NET_TYPE_2G");
    public final static TRom.PUSH_NET_TYPE PUSH_NET_TYPE_3G = new TRom.PUSH_NET_TYPE(2,_PUSH_NET_TYPE_3G,"PUSH_NET_TYPE_3G");
    public final static TRom.PUSH_NET_TYPE PUSH_NET_TYPE_4G = new TRom.PUSH_NET_TYPE(3,_PUSH_NET_TYPE_4G,"PUSH_NET_TYPE_4G");
    public final int value()
    {
        return __value;
    }
    public final String toString()
    {
        return __T;
    }
    public static TRom.PUSH_NET_TYPE convert(int value)
    {
        // An unknown code, such as 0 or 5, falls through the loop and yields null.
        for(int i=0;i<__values.length;i++)
        {
            if(__values[i].value()==value)
                return __values[i];
        }
        return null;
    }
    public static TRom.PUSH_NET_TYPE convert(String str)
    {
        // A null name matches nothing because String.equals(null) is false, so the result is null.
        for(int i=0;i<__values.length;i++)
        {
            if(__values[i].toString().equals(str))
                return __values[i];
        }
        return null;
    }
    private PUSH_NET_TYPE(int index,int value,String str)
    {
        __T = str;
        __value=value;
        __values[index]=this;
    }
    private String __T=new String();
    private int __value;
}
