/*
 * Enum-style set of ten return codes. Each instance pairs an int code with its name, and the int
 * _SP_ constants repeat the same codes. The static block builds the instances, and the constructor
 * registers each one in __values at its index. convert looks up a code or a name by scanning that
 * array.
 */
package TRom;

import java.io.Serializable;

public final class SECPROXY_RETCODE
  implements Serializable
{
  public static final int _SP_BUS_SERVER_FAILED = -8;
  public static final int _SP_RC_DECRYPT_FAILED = -1;
  public static final int _SP_RC_INVALID_GUID = -7;
  public static final int _SP_RC_INVALID_SERVANT = -2;
  public static final int _SP_RC_OK = 0;
  public static final int _SP_RC_SERVER_ERR = -999;
  public static final int _SP_RC_SESSION_OUTDATE = -5;
  public static final int _SP_RC_SESSION_PARAM_ERROR = -4;
  public static final int _SP_RC_UNREGIST_PACKAGE = -3;
  public static final int _SP_RC_ZIP_FAILED = -6;
  public static final SECPROXY_RETCODE SP_BUS_SERVER_FAILED;
  public static final SECPROXY_RETCODE SP_RC_DECRYPT_FAILED;
  public static final SECPROXY_RETCODE SP_RC_INVALID_GUID;
  public static final SECPROXY_RETCODE SP_RC_INVALID_SERVANT;
  public static final SECPROXY_RETCODE SP_RC_OK;
  public static final SECPROXY_RETCODE SP_RC_SERVER_ERR;
  public static final SECPROXY_RETCODE SP_RC_SESSION_OUTDATE;
  public static final SECPROXY_RETCODE SP_RC_SESSION_PARAM_ERROR;
  public static final SECPROXY_RETCODE SP_RC_UNREGIST_PACKAGE;
  public static final SECPROXY_RETCODE SP_RC_ZIP_FAILED;
  /**
   * Must stay declared before the static block: static initializers run in textual order, and the
   * constructors store into this array.
   */
  private static SECPROXY_RETCODE[] __values = new SECPROXY_RETCODE[10];
  private int __value;
  private String __T = new String();

  static
  {
    SP_RC_OK = new SECPROXY_RETCODE(0, 0, "SP_RC_OK");
    SP_RC_DECRYPT_FAILED = new SECPROXY_RETCODE(1, -1, "SP_RC_DECRYPT_FAILED");
    SP_RC_INVALID_SERVANT = new SECPROXY_RETCODE(2, -2, "SP_RC_INVALID_SERVANT");
    SP_RC_UNREGIST_PACKAGE = new SECPROXY_RETCODE(3, -3, "SP_RC_UNREGIST_PACKAGE");
    SP_RC_SESSION_PARAM_ERROR = new SECPROXY_RETCODE(4, -4, "SP_RC_SESSION_PARAM_ERROR");
    SP_RC_SESSION_OUTDATE = new SECPROXY_RETCODE(5, -5, "SP_RC_SESSION_OUTDATE");
    SP_RC_ZIP_FAILED = new SECPROXY_RETCODE(6, -6, "SP_RC_ZIP_FAILED");
    SP_RC_INVALID_GUID = new SECPROXY_RETCODE(7, -7, "SP_RC_INVALID_GUID");
    SP_BUS_SERVER_FAILED = new SECPROXY_RETCODE(8, -8, "SP_BUS_SERVER_FAILED");
    // Index and code differ here: the index is 9 but the code is -999.
    SP_RC_SERVER_ERR = new SECPROXY_RETCODE(9, -999, "SP_RC_SERVER_ERR");
  }

  private SECPROXY_RETCODE(int index, int value, String name)
  {
    this.__T = name;
    this.__value = value;
    __values[index] = this;
  }

  /**
   * Scans all ten entries in order and returns the first whose value matches, or null if none
   * does. For example, convert(-999) matches index 9, while convert(-9) returns null.
   */
  public static SECPROXY_RETCODE convert(int value)
  {
    for (int i = 0; ; i++)
    {
      if (i < __values.length)
      {
        if (__values[i].value() == value)
          return __values[i];
      }
      else
        return null;
    }
  }

  /**
   * Matches on the exact, case-sensitive name returned by toString; a null or unknown name returns
   * null.
   */
  public static SECPROXY_RETCODE convert(String name)
  {
    for (int i = 0; ; i++)
    {
      if (i < __values.length)
      {
        if (__values[i].toString().equals(name))
          return __values[i];
      }
      else
        return null;
    }
  }

  public final int value()
  {
    return this.__value;
  }

  public final String toString()
  {
    return this.__T;
  }
}
