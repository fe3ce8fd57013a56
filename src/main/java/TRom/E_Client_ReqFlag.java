/*
 * Enumerates request flags: a common link, three relink cases and a feedback request, plus three
 * start-up cases with codes from 100. The private constructor stores each constant in an
 * eight-slot table, and convert maps a code or name back to that instance.
 */
package TRom;

import java.io.Serializable;

public final class E_Client_ReqFlag
    implements Serializable
{
    private static E_Client_ReqFlag[] __values = new E_Client_ReqFlag[8];

    public final static int _ECRF_COMM_LINK = 0;
    public final static int _ECRF_TIMEOUT_RELINK = 1;
    public final static int _ECRF_CHANGENET_RELINK = 2;
    public final static int _ECRF_ERRDISCONN_RELINK = 3;
    public final static int _ECRF_FEEDBACK_REQ = 4;

    /**
     * Codes jump from 4 to 100 here, so codes and table slots differ for the last three constants.
     */
    public final static int _ECRF_NEWINSTALL_FIRST_START = 100;
    public final static int _ECRF_INSTALL_FIRST_START = 101;
    public final static int _ECRF_START_LIGHTAPP= 102;


    public final static E_Client_ReqFlag ECRF_COMM_LINK = new E_Client_ReqFlag(0,_ECRF_COMM_LINK,"ECRF_COMM_LINK");
    public final static E_Client_ReqFlag ECRF_TIMEOUT_RELINK = new E_Client_ReqFlag(1,_ECRF_TIMEOUT_RELINK,"ECRF_TIMEOUT_RELINK");
    public final static E_Client_ReqFlag ECRF_CHANGENET_RELINK = new E_Client_ReqFlag(2,_ECRF_CHANGENET_RELINK,"ECRF_CHANGENET_RELINK");
    public final static E_Client_ReqFlag ECRF_ERRDISCONN_RELINK = new E_Client_ReqFlag(3,_ECRF_ERRDISCONN_RELINK,"ECRF_ERRDISCONN_RELINK");
    public final static E_Client_ReqFlag ECRF_FEEDBACK_REQ = new E_Client_ReqFlag(4,_ECRF_FEEDBACK_REQ,"ECRF_FEEDBACK_REQ");

    /**
     * Slot 5 holds code 100. convert(100) scans slots 0 to 4 (codes 0 to 4) and then matches here,
     * while convert(5) matches nothing and returns null.
     */
    public final static E_Client_ReqFlag ECRF_NEWINSTALL_FIRST_START = new E_Client_ReqFlag(5,_ECRF_NEWINSTALL_FIRST_START,"ECRF_NEWINSTALL_FIRST_START");
    public final static E_Client_ReqFlag ECRF_INSTALL_FIRST_START = new E_Client_ReqFlag(6,_ECRF_INSTALL_FIRST_START,"ECRF_INSTALL_FIRST_START");
    public final static E_Client_ReqFlag ECRF_START_LIGHTAPP = new E_Client_ReqFlag(7,_ECRF_START_LIGHTAPP,"ECRF_START_LIGHTAPP");

    public final int value()
    {
        return __value;
    }

    public final String toString()
    {
        return __T;
    }

    /**
     * Compares each stored code in slot order and stops at the first match.
     */
    public static E_Client_ReqFlag convert(int value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
                return __values[i];
        }
        return null;
    }

    public static E_Client_ReqFlag convert(String value)
    {
        for (int i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(value))
                return __values[i];
        }
        return null;
    }

    private E_Client_ReqFlag(int index, int value, String str)
    {
        __T = str;
        __value = value;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
