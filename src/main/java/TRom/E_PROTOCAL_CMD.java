/*
 * Defines two typed command codes, request and response, as constants that pair an int code with a
 * name. The private constructor files each one into a static table, which the convert methods
 * scan.
 */
package TRom;

import java.io.Serializable;

public final class E_PROTOCAL_CMD implements Serializable
{
	public static final int _EPC_PUSH_REQ = 1;
	public static final int _EPC_PUSH_RSP = 2;
	private  java.lang.String __T = new java.lang.String();
	private int __value;
	/**
	 * Must come before the instances, whose constructors store into it during static
	 * initialization.
	 */
	private static E_PROTOCAL_CMD[] __values = new E_PROTOCAL_CMD[2];
	public static final E_PROTOCAL_CMD EPC_PUSH_REQ = new E_PROTOCAL_CMD(0,_EPC_PUSH_REQ,"EPC_PUSH_REQ");
	public static final E_PROTOCAL_CMD EPC_PUSH_RSP = new E_PROTOCAL_CMD(1,_EPC_PUSH_RSP,"EPC_PUSH_RSP");
	public static E_PROTOCAL_CMD convert(int value)
	{
		for(int i = 0;i<__values.length;i++)
		{
			if(__values[i].value() == value)
			return __values[i];
		}
		return null;
	}
	/**
	 * A name with no match, including null, returns null.
	 */
	public static E_PROTOCAL_CMD convert(java.lang.String s)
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
	private E_PROTOCAL_CMD(int index,int value,java.lang.String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}
}
