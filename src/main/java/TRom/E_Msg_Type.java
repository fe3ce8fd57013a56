/*
 * Models six message kinds as typed constants, each pairing an int code with the constant's name.
 * The private constructor registers each instance in a shared static table, and both convert
 * methods scan that table to map a code or a name back to its instance.
 */
package TRom;

import java.io.Serializable;

public final class E_Msg_Type implements Serializable
{
	public static final int _EMT_NOTIFY_MSG = 1;
	public static final int _EMT_DIALOG_MSG = 2;
	public static final int _EMT_CMD_MSG = 3;
	public static final int _EMT_EXTEND_MSG = 4;
	public static final int _EMT_APP_COMM_MSG = 5;
	public static final int _EMT_QUBE_MSG = 6;
	private  java.lang.String __T = new java.lang.String();
	private int __value;
	/**
	 * Declared before the instances so the table exists when each constructor stores itself,
	 * because static initializers run in order.
	 */
	private static E_Msg_Type[] __values = new E_Msg_Type[6];
	public static final E_Msg_Type EMT_NOTIFY_MSG = new E_Msg_Type(0,_EMT_NOTIFY_MSG,"EMT_NOTIFY_MSG");
	public static final E_Msg_Type EMT_DIALOG_MSG = new E_Msg_Type(1,_EMT_DIALOG_MSG,"EMT_DIALOG_MSG");
	public static final E_Msg_Type EMT_CMD_MSG = new E_Msg_Type(2,_EMT_CMD_MSG,"EMT_CMD_MSG");
	public static final E_Msg_Type EMT_EXTEND_MSG = new E_Msg_Type(3,_EMT_EXTEND_MSG,"EMT_EXTEND_MSG");
	public static final E_Msg_Type EMT_APP_COMM_MSG = new E_Msg_Type(4,_EMT_APP_COMM_MSG,"EMT_APP_COMM_MSG");
	public static final E_Msg_Type EMT_QUBE_MSG = new E_Msg_Type(5,_EMT_QUBE_MSG,"EMT_QUBE_MSG");
	/**
	 * Slot and code differ by one, so convert(3) finds EMT_CMD_MSG in slot 2. Codes outside 1 to 6
	 * yield null.
	 */
	public static E_Msg_Type convert(int value)
	{
		for(int i = 0;i<__values.length;i++)
		{
			if(__values[i].value() == value)
			return __values[i];
		}
		return null;
	}
	public static E_Msg_Type convert(java.lang.String s)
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
	private E_Msg_Type(int index,int value,java.lang.String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}
}
