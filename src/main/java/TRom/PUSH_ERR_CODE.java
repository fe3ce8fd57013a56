/*
 * Enum-like set of five push result codes, each instance pairing a wire integer with its constant
 * name. The private constructor registers every constant in a static array by slot. The two
 * convert methods scan that array to map an integer or a name back to the shared instance,
 * returning null when nothing matches.
 */
package TRom;

import java.io.Serializable;

public final class PUSH_ERR_CODE implements Serializable
{
    public static final int _PUSH_ERR_CODE_SUCC = 1;
    public static final int _PUSH_ERR_CODE_UNKNOWN = -1;
    public static final int _PUSH_ERR_CODE_NO_CONNECT = -2;
    public static final int _PUSH_ERR_CODE_REQ_FAIL = -3;
    public static final int _PUSH_ERR_CODE_NO_RSP = -4;
    /**
     * Must stay above the constants because static initializers run in textual order and each
     * constructor call stores into this array.
     */
    private static TRom.PUSH_ERR_CODE[] __values = new TRom.PUSH_ERR_CODE[5];
    /**
     * The first argument is the array slot and the second is the wire code: success is 1 and the
     * failure codes are negative.
     */
    public final static TRom.PUSH_ERR_CODE PUSH_ERR_CODE_SUCC = new TRom.PUSH_ERR_CODE(0,_PUSH_ERR_CODE_SUCC,"PUSH_ERR_CODE_SUCC");
    public final static TRom.PUSH_ERR_CODE PUSH_ERR_CODE_UNKNOWN = new TRom.PUSH_ERR_CODE(1,_PUSH_ERR_CODE_UNKNOWN,"PUSH_ERR_CODE_UNKNOWN");
    public final static TRom.PUSH_ERR_CODE PUSH_ERR_CODE_NO_CONNECT = new TRom.PUSH_ERR_CODE(2,_PUSH_ERR_CODE_NO_CONNECT,"PUSH_ERR_CODE_NO_CONNECT");
    public final static TRom.PUSH_ERR_CODE PUSH_ERR_CODE_REQ_FAIL = new TRom.PUSH_ERR_CODE(3,_PUSH_ERR_CODE_REQ_FAIL,"PUSH_ERR_CODE_REQ_FAIL");
    public final static TRom.PUSH_ERR_CODE PUSH_ERR_CODE_NO_RSP = new TRom.PUSH_ERR_CODE(4,_PUSH_ERR_CODE_NO_RSP,"PUSH_ERR_CODE_NO_RSP");
    public final int value()
    {
        return __value;
    }
    public final String toString()
    {
        return __T;
    }
    public static TRom.PUSH_ERR_CODE convert(int value)
    {
        // Linear scan: convert(-2) checks slots 0, 1 and 2, then returns PUSH_ERR_CODE_NO_CONNECT.
        for(int i=0;i<__values.length;i++)
        {
            if(__values[i].value()==value)
                return __values[i];
        }
        return null;
    }
    public static TRom.PUSH_ERR_CODE convert(String str)
    {
        for(int i=0;i<__values.length;i++)
        {
            if(__values[i].toString().equals(str))
                return __values[i];
        }
        return null;
    }
    private PUSH_ERR_CODE(int index,int value,String str)
    {
        __T = str;
        __value=value;
        __values[index]=this;
    }
    private String __T=new String();
    private int __value;
}
