/*
 * Applies the same self-registering enumeration pattern to IP types, with three constants whose
 * codes start at 1 while their array slots start at 0.
 */
package TRom.common;

import java.io.Serializable;

public final class EIPType implements Serializable {

	public final static int _WUPPROXY = 1;
	public final static int _PUSHSOCKET = 2;
	public final static int _WUPSOCKET = 3;

	// must be initialized before the instances below register themselves
	private static EIPType[] _values = new EIPType[3];

	/**
	 * Slot and code differ by one here, so convert(2) passes slot 0 (code 1), matches slot 1 and
	 * returns PUSHSOCKET, while convert(0) returns null.
	 */
	public final static EIPType WUPPROXY = new EIPType(0, _WUPPROXY,
			"WUPPROXY");
	public final static EIPType PUSHSOCKET = new EIPType(1, _PUSHSOCKET,
			"PUSHSOCKET");
	public final static EIPType WUPSOCKET = new EIPType(2, _WUPSOCKET,
			"WUPSOCKET");

	public final static EIPType convert(int value) {
		for (int i = 0; i < _values.length; ++i) {
			if (_values[i].value() == value)
				return _values[i];
		}
		return null;
	}

	/**
	 * Any string other than the three exact names gives null.
	 */
	public final static EIPType convert(String value) {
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

	private EIPType(int index, int value, String name) {
		this._name = name;
		this._value = value;
		_values[index] = this;
	}

	private String _name = new String();
	private int _value;

}
