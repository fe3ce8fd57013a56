/*
 * Defines two typed device kinds, phone and watch, each pairing an int code with a name and
 * registered in a static table for lookup.
 */
package TRom;

import java.io.Serializable;

public final class E_ROM_DEVICE_TYPE implements Serializable
{
	public static final int _ERDT_PHONE = 0;
	public static final int _ERDT_WATCH = 1;
	private  java.lang.String __T = new java.lang.String();
	private int __value;
	/**
	 * Declared before the instances, which store themselves here using their code as the slot, so
	 * ERDT_WATCH fills slot 1.
	 */
	private static E_ROM_DEVICE_TYPE[] __values = new E_ROM_DEVICE_TYPE[2];
	public static final E_ROM_DEVICE_TYPE ERDT_PHONE = new E_ROM_DEVICE_TYPE(_ERDT_PHONE,0,"ERDT_PHONE");
	public static final E_ROM_DEVICE_TYPE ERDT_WATCH = new E_ROM_DEVICE_TYPE(_ERDT_WATCH,1,"ERDT_WATCH");
	public static E_ROM_DEVICE_TYPE convert(int value)
	{
		for(int i = 0;i<__values.length;i++)
		{
			if(__values[i].value() == value)
			return __values[i];
		}
		return null;
	}
	/**
	 * Compares the argument exactly against each constant's name, and any other name yields null.
	 */
	public static E_ROM_DEVICE_TYPE convert(java.lang.String s)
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
	private E_ROM_DEVICE_TYPE(int index,int value,java.lang.String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}
}
