/*
 * Defines a fixed set of security result codes in the style of an enum, each pairing an int with
 * its name. Each constant's constructor stores itself in the static values array at its own index.
 * Both convert methods scan that array to map an int or a name back to the shared instance, and
 * return null when nothing matches.
 */
package TRom;

import java.io.Serializable;

public final class Securty_RetCode implements Serializable
{
    public static final int _SEC_RC_OK = 0;

    public static final int _SEC_RC_INVALID_APP = -1;

    public static final int _SEC_RC_INVALID_SESSIONID = -2;

    public static final int _SEC_RC_ROOT_PUBKEY_EXPIRED = -3;

    public static final int _SEC_RC_APP_PUBKEY_EXPIRED = -4;

    public static final int _SEC_RC_INVALID_PARAM = -5;

    public static final int _SEC_RC_DECRYPT_FAILED = -6;

    public static final int _SEC_RC_SERVER_ERR = -999;

    /**
     * Index is the slot in values and must be below its length of 8, or class initialization
     * fails; _v is the int code.
     */
    private Securty_RetCode(int index, int _v, String n) {
        this.name = n;
        this.value = _v;
        values[index] = this;
    }

    /**
     * Scans linearly by code, so convert(-999) returns SEC_RC_SERVER_ERR from slot 7 and
     * convert(-7) returns null. Every slot must be filled, because each entry is dereferenced.
     */
    public static Securty_RetCode convert(int v) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].value() == v) {
                return values[i];
            }
        }
        return null;
    }

    /**
     * Matches the exact, case-sensitive name; a null argument matches nothing and gives null.
     */
    public static Securty_RetCode convert(String s) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].toString().equals(s)) {
                return values[i];
            }
        }
        return null;
    }

    public final int value() {
        return value;
    }

    public final String toString() {
        return name;
    }

    private String name = new String();

    private int value;

    // Must be initialized before the constants below, whose constructors register into it.
    private static Securty_RetCode[] values;
    static
    {
        values = new Securty_RetCode[8];
    }

    public static final Securty_RetCode SEC_RC_OK = new Securty_RetCode(0, 0, "SEC_RC_OK");

    public static final Securty_RetCode SEC_RC_INVALID_APP = new Securty_RetCode(1, -1, "SEC_RC_INVALID_APP");

    public static final Securty_RetCode SEC_RC_INVALID_SESSIONID = new Securty_RetCode(2, -2, "SEC_RC_INVALID_SESSIONID");

    public static final Securty_RetCode SEC_RC_ROOT_PUBKEY_EXPIRED = new Securty_RetCode(3, -3, "SEC_RC_ROOT_PUBKEY_EXPIRED");

    public static final Securty_RetCode SEC_RC_APP_PUBKEY_EXPIRED = new Securty_RetCode(4, -4, "SEC_RC_APP_PUBKEY_EXPIRED");

    public static final Securty_RetCode SEC_RC_INVALID_PARAM = new Securty_RetCode(5, -5, "SEC_RC_INVALID_PARAM");

    public static final Securty_RetCode SEC_RC_DECRYPT_FAILED = new Securty_RetCode(6, -6, "SEC_RC_DECRYPT_FAILED");

    public static final Securty_RetCode SEC_RC_SERVER_ERR = new Securty_RetCode(7, -999, "SEC_RC_SERVER_ERR");
}
