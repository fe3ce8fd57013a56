/*
 * Defines the fixed set of ticket-check result codes as enum-like singleton constants, each
 * pairing a non-positive integer code with its name. It converts back from either the integer or
 * the name by scanning a shared table.
 */
package TRom.log;

import java.io.Serializable;

public final class ECheckTicketRetCode implements Serializable
{
    public static final int _E_TICKET_SUCC = 0;
    public static final int _E_TICKET_EMPTY = -1;
    public static final int _E_TICKET_DECRYPT_ERR = -2;
    public static final int _E_TICKET_FORMAT_ERR = -3;
    public static final int _E_TICKET_GUID_ERR = -4;
    public static final int _E_TICKET_EXPIRE = -5;
    public static final int _E_TICKET_FREQ_LIMITED = -6;
    /**
     * Must stay declared before the constants. Static initializers run in text order, and each
     * constructor stores itself into this array at its position, 0 to 6.
     */
    private static ECheckTicketRetCode[] __values = new ECheckTicketRetCode[7];
    private int __value;
    private String __T = new String();
    public static final ECheckTicketRetCode E_TICKET_SUCC = new ECheckTicketRetCode(0, 0, "E_TICKET_SUCC");
    public static final ECheckTicketRetCode E_TICKET_EMPTY = new ECheckTicketRetCode(1, -1, "E_TICKET_EMPTY");
    public static final ECheckTicketRetCode E_TICKET_DECRYPT_ERR = new ECheckTicketRetCode(2, -2, "E_TICKET_DECRYPT_ERR");
    public static final ECheckTicketRetCode E_TICKET_FORMAT_ERR = new ECheckTicketRetCode(3, -3, "E_TICKET_FORMAT_ERR");
    public static final ECheckTicketRetCode E_TICKET_GUID_ERR = new ECheckTicketRetCode(4, -4, "E_TICKET_GUID_ERR");
    public static final ECheckTicketRetCode E_TICKET_EXPIRE = new ECheckTicketRetCode(5, -5, "E_TICKET_EXPIRE");
    public static final ECheckTicketRetCode E_TICKET_FREQ_LIMITED = new ECheckTicketRetCode(6, -6, "E_TICKET_FREQ_LIMITED");
    private ECheckTicketRetCode(int index, int value, String name)
    {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }
    public static ECheckTicketRetCode convert(int value) {
        // Scans the table for a matching code. For example, convert(-5) returns E_TICKET_EXPIRE,
        // while any value outside 0 to -6, such as 1, returns null.
        for (int i = 0; i < __values.length; i++)
            if (__values[i].value() == value)
                return __values[i];
        return null;
    }
    public static ECheckTicketRetCode convert(String name) {
        // Matches the exact, case-sensitive constant name. An unknown or null name returns null.
        for (int i = 0; i < __values.length; i++)
            if (__values[i].toString().equals(name))
                return __values[i];
        return null;
    }
    public final int value() {
        return this.__value;
    }
    public final String toString() {
        return this.__T;
    }
}
