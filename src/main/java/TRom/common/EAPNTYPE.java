/*
 * Models a fixed set of APN type codes as a type-safe enumeration class. Each constant is built
 * once during static initialization, holds an int code and a name, and registers itself in a
 * shared array at the slot it is given. The two convert methods scan that array to map a code or a
 * name back to the single shared constant, so callers can compare instances by identity.
 */
package TRom.common;

import java.io.Serializable;

public final class EAPNTYPE implements Serializable {

	public final static int _APN_UNKNOWN = 0;
	public final static int _APN_CMWAP = 1;
	public final static int _APN_CMNET = 2;
	public final static int _APN_UNWAP = 3;
	public final static int _APN_UNNET = 4;
	public final static int _APN_CTWAP = 5;
	public final static int _APN_CTNET = 6;
	public final static int _APN_3GWAP = 7;
	public final static int _APN_3GNET = 8;

	// must be initialized before the instances below register themselves
	private static EAPNTYPE[] _values = new EAPNTYPE[9];

	/**
	 * The first constructor argument is the array slot and the second is the code; here both are
	 * equal, so slot i holds code i and the nine slots 0 to 8 are filled.
	 */
	public final static EAPNTYPE APN_UNKNOWN = new EAPNTYPE(0, _APN_UNKNOWN,
			"APN_UNKNOWN");
	public final static EAPNTYPE APN_CMWAP = new EAPNTYPE(1, _APN_CMWAP,
			"APN_CMWAP");
	public final static EAPNTYPE APN_CMNET = new EAPNTYPE(2, _APN_CMNET,
			"APN_CMNET");
	public final static EAPNTYPE APN_UNWAP = new EAPNTYPE(3, _APN_UNWAP,
			"APN_UNWAP");
	public final static EAPNTYPE APN_UNNET = new EAPNTYPE(4, _APN_UNNET,
			"APN_UNNET");
	public final static EAPNTYPE APN_CTWAP = new EAPNTYPE(5, _APN_CTWAP,
			"APN_CTWAP");
	public final static EAPNTYPE APN_CTNET = new EAPNTYPE(6, _APN_CTNET,
			"APN_CTNET");
	public final static EAPNTYPE APN_3GWAP = new EAPNTYPE(7, _APN_3GWAP,
			"APN_3GWAP");
	public final static EAPNTYPE APN_3GNET = new EAPNTYPE(8, _APN_3GNET,
			"APN_3GNET");

	/**
	 * Linear scan over the nine constants; an unknown code such as 9 or -1 yields null rather than
	 * an exception.
	 */
	public final static EAPNTYPE convert(int value) {
		for (int i = 0; i < _values.length; ++i) {
			if (_values[i].value() == value)
				return _values[i];
		}
		return null;
	}

	/**
	 * Matching is exact and case-sensitive through String.equals, so "APN_CMNET" yields APN_CMNET,
	 * while "apn_cmnet" or null yields null.
	 */
	public final static EAPNTYPE convert(String value) {
		for (int i = 0; i < _values.length; ++i) {
			if (_values[i].toString().equals(value))
				return _values[i];
		}
		return null;
	}

	public final int value() {
		return this._value;
	}

	public final String toString() {
		return this._name;
	}

	private EAPNTYPE(int index, int value, String name) {
		this._name = name;
		this._value = value;
		_values[index] = this;
	}

	/**
	 * The empty-string initializer runs before the constructor body, which then replaces it with
	 * the given name.
	 */
	private String _name = new String();
	private int _value;

}
