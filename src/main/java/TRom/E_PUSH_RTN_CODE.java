/*
 * Defines two typed push result codes, each pairing an int code with a name and kept in a static
 * table for lookup by code or by name.
 */
package TRom;

import java.io.Serializable;

public final class E_PUSH_RTN_CODE implements Serializable
{
	public static final int _EPRC_OK = 0;
	public static final int _EPRC_NEED_QUA = 1;
	private  java.lang.String __T = new java.lang.String();
	private int __value;
	private static E_PUSH_RTN_CODE[] __values = new E_PUSH_RTN_CODE[2];
	/**
	 * Here the code constant doubles as the table slot, so EPRC_OK sits in slot 0 and
	 * EPRC_NEED_QUA in slot 1.
	 */
	public static final E_PUSH_RTN_CODE EPRC_OK = new E_PUSH_RTN_CODE(_EPRC_OK,0,"EPRC_OK");
	public static final E_PUSH_RTN_CODE EPRC_NEED_QUA = new E_PUSH_RTN_CODE(_EPRC_NEED_QUA,1,"EPRC_NEED_QUA");
	/**
	 * Returns null for any code other than 0 or 1.
	 */
	public static E_PUSH_RTN_CODE convert(int value)
	{
		for(int i = 0;i<__values.length;i++)
		{
			if(__values[i].value() == value)
			return __values[i];
		}
		return null;
	}
	public static E_PUSH_RTN_CODE convert(java.lang.String s)
	{
		for(int i = 0;i<__values.length;i++)
		{
			if(__values[i].toString().equals(s))
			return __values[i];
		}
		return null;
	}
	public final int value()
	{
		return __value;
	}
	public final java.lang.String toString()
	{
		return __T;
	}
	private E_PUSH_RTN_CODE(int index,int value,java.lang.String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}
}
