package com.bravevan.library.utils;

public class UnsignedUtils {

	/**
	 * For example, (byte)-1 gives 255.
	 */
	public static int getUnsignedByte(byte data) {
	    // converts to unsigned
		return data & 0xFF;
	}

	public static int getUnsignedChar(byte data) {
	    // converts to unsigned
		return data & 0xFF;
	}
	// java does not have unsigned int, so we use long to store them 
	
	public static long getUnsignedInt(int data) {
	    // converts to unsigned
		return data & 0xFFFFFFFFL;
	}
	/**
	 * Same result as getUnsignedInt. It takes an int, so values above 32 bits cannot occur.
	 */
	public static long getUnsignedLong(int data) {
	    // converts to unsigned
		return data & 0xFFFFFFFFL;
	}
	// java does not have unsigned short, so we use int for them 
	public static int getUnsignedShort(short data) {
	    // converts to unsigned
		return data & 0xFFFF;
	}

}
