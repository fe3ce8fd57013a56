/*
 * Four message return codes, named received, success, failure and no-process, are given codes 1 to
 * 4 on shared constants kept in a four-slot table. convert turns a code or name back into the
 * constant and returns null for anything else.
 */
package TRom;

import java.io.Serializable;

public final class E_MSG_RET_CODE
    implements Serializable
{
    /**
     * Filled by the constructors of the four constants below, in declaration order. Adding a
     * constant needs a larger array and a new slot index.
     */
    private static E_MSG_RET_CODE[] __values = new E_MSG_RET_CODE[4];

    public final static int _EMRC_APP_RECV = 1;
    public final static int _EMRC_APP_SUCC = 2;
    public final static int _EMRC_APP_FAIL = 3;
    public final static int _EMRC_APP_NO_PROCESS = 4;

    public final static E_MSG_RET_CODE EMRC_APP_RECV = new E_MSG_RET_CODE(0,_EMRC_APP_RECV,"EMRC_APP_RECV");
    public final static E_MSG_RET_CODE EMRC_APP_SUCC = new E_MSG_RET_CODE(1,_EMRC_APP_SUCC,"EMRC_APP_SUCC");
    public final static E_MSG_RET_CODE EMRC_APP_FAIL = new E_MSG_RET_CODE(2,_EMRC_APP_FAIL,"EMRC_APP_FAIL");
    public final static E_MSG_RET_CODE EMRC_APP_NO_PROCESS = new E_MSG_RET_CODE(3,_EMRC_APP_NO_PROCESS,"EMRC_APP_NO_PROCESS");

    public final int value()
    {
        return __value;
    }

    public final String toString()
    {
        return __T;
    }

    public static E_MSG_RET_CODE convert(int value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
                return __values[i];
        }
        return null;
    }

    public static E_MSG_RET_CODE convert(String value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(value))
                return __values[i];
        }
        return null;
    }

    private E_MSG_RET_CODE(int index, int value, String str)
    {
        __T = str;
        __value = value;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
