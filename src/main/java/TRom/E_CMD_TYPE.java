/*
 * Lists four push command kinds: plain and TEA_1 variants of both request and response, with codes
 * 1 to 4. The constants live in a four-slot table filled by the private constructor, and convert
 * searches it by code or name.
 */
package TRom;

import java.io.Serializable;

public final class E_CMD_TYPE
    implements Serializable
{
    private static E_CMD_TYPE[] __values = new E_CMD_TYPE[4];

    public final static int _E_CT_PUSH_REQ = 1;
    public final static int _E_CT_PUSH_RSP = 2;
    public final static int _E_CT_PUSH_REQ_TEA_1 = 3;
    public final static int _E_CT_PUSH_RSP_TEA_1 = 4;

    /**
     * Slot indices start at 0 while codes start at 1, so convert(1) finds E_CT_PUSH_REQ in slot 0,
     * and convert(0) returns null.
     */
    public final static E_CMD_TYPE E_CT_PUSH_REQ = new E_CMD_TYPE(0,_E_CT_PUSH_REQ,"E_CT_PUSH_REQ");
    public final static E_CMD_TYPE E_CT_PUSH_RSP = new E_CMD_TYPE(1,_E_CT_PUSH_RSP,"E_CT_PUSH_RSP");
    public final static E_CMD_TYPE E_CT_PUSH_REQ_TEA_1 = new E_CMD_TYPE(2,_E_CT_PUSH_REQ_TEA_1,"E_CT_PUSH_REQ_TEA_1");
    public final static E_CMD_TYPE E_CT_PUSH_RSP_TEA_1 = new E_CMD_TYPE(3,_E_CT_PUSH_RSP_TEA_1,"E_CT_PUSH_RSP_TEA_1");

    public final int value()
    {
        return __value;
    }

    public final String toString()
    {
        return __T;
    }

    public static E_CMD_TYPE convert(int value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
                return __values[i];
        }
        return null;
    }

    public static E_CMD_TYPE convert(String value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(value))
                return __values[i];
        }
        return null;
    }

    private E_CMD_TYPE(int index, int value, String str)
    {
        __T = str;
        __value = value;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
