/*
 * A single report-type constant, EMRT_PROCESS_RESULT with code 1, is held in a one-slot table.
 * convert returns it for code 1 or its exact name, and null otherwise.
 */
package TRom;

import java.io.Serializable;

public final class E_MSG_REPORT_TYPE
    implements Serializable
{
    private static E_MSG_REPORT_TYPE[] __values = new E_MSG_REPORT_TYPE[1];

    public final static int _EMRT_PROCESS_RESULT = 1;

    public final static E_MSG_REPORT_TYPE EMRT_PROCESS_RESULT = new E_MSG_REPORT_TYPE(0,_EMRT_PROCESS_RESULT,"EMRT_PROCESS_RESULT");

    public final int value()
    {
        return __value;
    }

    public final String toString()
    {
        return __T;
    }

    /**
     * With one slot, the loop checks only slot 0, so convert(0) returns null even though 0 is the
     * slot index.
     */
    public static E_MSG_REPORT_TYPE convert(int value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
                return __values[i];
        }
        return null;
    }

    public static E_MSG_REPORT_TYPE convert(String value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(value))
                return __values[i];
        }
        return null;
    }

    private E_MSG_REPORT_TYPE(int index, int value, String str)
    {
        __T = str;
        __value = value;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
