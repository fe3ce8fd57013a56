/*
 * Enum-like pair of request kinds, coded 1 and 2. The constants fill a static array through their
 * constructor, and convert maps a code or a name back to the shared instance, or to null.
 */
package TRom;

import java.io.Serializable;

public final class PUSH_REQ_TYPE implements Serializable
{
    public static final int _PUSH_REQ_TYPE_LONG_CONN = 1;
    public static final int _PUSH_REQ_TYPE_SHORT_CONN = 2;
    /**
     * Declared before the two constants so the array exists when their constructors write slots 0
     * and 1.
     */
    private static TRom.PUSH_REQ_TYPE[] __values = new TRom.PUSH_REQ_TYPE[2];
    public final static TRom.PUSH_REQ_TYPE PUSH_REQ_TYPE_LONG_CONN = new TRom.PUSH_REQ_TYPE(0,_PUSH_REQ_TYPE_LONG_CONN,"PUSH_REQ_TYPE_LONG_CONN");
    public final static TRom.PUSH_REQ_TYPE PUSH_REQ_TYPE_SHORT_CONN = new TRom.PUSH_REQ_TYPE(1,_PUSH_REQ_TYPE_SHORT_CONN,"PUSH_REQ_TYPE_SHORT_CONN");
    public final int value()
    {
        return __value;
    }
    public final String toString()
    {
        return __T;
    }
    public static TRom.PUSH_REQ_TYPE convert(int value)
    {
        for(int i=0;i<__values.length;i++)
        {
            if(__values[i].value()==value)
                return __values[i];
        }
        return null;
    }
    public static TRom.PUSH_REQ_TYPE convert(String str)
    {
        // Names must match exactly and case-sensitively, e.g. "PUSH_REQ_TYPE_SHORT_CONN".
        for(int i=0;i<__values.length;i++)
        {
            if(__values[i].toString().equals(str))
                return __values[i];
        }
        return null;
    }
    private PUSH_REQ_TYPE(int index,int value,String str)
    {
        __T = str;
        __value=value;
        __values[index]=this;
    }
    private String __T=new String();
    private int __value;
}
