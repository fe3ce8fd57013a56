/*
 * A JCE struct that holds the request for the reportLog call: ROM base info, a business name, an
 * error code with its message, and a raw byte payload. writeTo and readFrom map the five fields to
 * tags 0 through 4 in declaration order, and every tag is read as optional. display and
 * displaySimple write the same fields, in the same order, into a StringBuilder.
 */
package TRom.log;

import TRom.RomBaseInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 
 * 日志上报请求包
 * 
 */
public final class ReportLogReq extends JceStruct implements Cloneable {
	/**
	 * Static type prototypes created lazily in readFrom, so the stream knows to decode a
	 * RomBaseInfo at tag 0 and a byte array at tag 4; they are shared by every instance.
	 */
	static RomBaseInfo cache_stRomBaseInfo;
	static byte[] cache_vData;

	/**
	 * Uses the same defaults as the field initializers: null info and payload, the name "default",
	 * code 0 and an empty message.
	 */
	public ReportLogReq() {
		this.stRomBaseInfo = null;
		this.sBussName = "default";
		this.iErrCode = 0;
		this.sErrMsg = "";
		this.vData = null;
	}

	public ReportLogReq(RomBaseInfo stRomBaseInfo, String sBussName,
			int iErrCode, String sErrMsg, byte[] vData) {
		this.stRomBaseInfo = stRomBaseInfo;
		this.sBussName = sBussName;
		this.iErrCode = iErrCode;
		this.sErrMsg = sErrMsg;
		this.vData = vData;
	}

	public RomBaseInfo stRomBaseInfo = null;
	public String sBussName = "default";
	public int iErrCode = 0;
	public String sErrMsg = "";
	public byte[] vData = null;

	public final RomBaseInfo getStRomBaseInfo() {
		return this.stRomBaseInfo;
	}

	public final void setStRomBaseInfo(RomBaseInfo stRomBaseInfo) {
		this.stRomBaseInfo = stRomBaseInfo;
	}

	public final String getSBussName() {
		return this.sBussName;
	}

	public final void setSBussName(String sBussName) {
		this.sBussName = sBussName;
	}

	public final int getIErrCode() {
		return this.iErrCode;
	}

	public final void setIErrCode(int iErrCode) {
		this.iErrCode = iErrCode;
	}

	public final String getSErrMsg() {
		return this.sErrMsg;
	}

	public final void setSErrMsg(String sErrMsg) {
		this.sErrMsg = sErrMsg;
	}

	public final byte[] getVData() {
		return this.vData;
	}

	public final void setVData(byte[] vData) {
		this.vData = vData;
	}

	public final boolean equals(Object o) {

		if (null == o) {

			return false;
		}
		ReportLogReq other = (ReportLogReq) o;

		// Compares all five fields through JceUtil, including the byte payload.
		return JceUtil.equals(this.stRomBaseInfo, other.stRomBaseInfo)
				&& JceUtil.equals(this.sBussName, other.sBussName)
				&& JceUtil.equals(this.iErrCode, other.iErrCode)
				&& JceUtil.equals(this.sErrMsg, other.sErrMsg)
				&& JceUtil.equals(this.vData, other.vData);
	}

	public final int hashCode() {
		int __result = 0;
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return __result;
	}

	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}

		return o;
	}

	public final void writeTo(JceOutputStream _os) {
		// Null object fields are skipped, so their tags are simply absent from the stream;
		// iErrCode is a primitive and tag 2 is always written.
		if (null != this.stRomBaseInfo) {
			_os.write(this.stRomBaseInfo, 0);
		}
		if (null != this.sBussName) {
			_os.write(this.sBussName, 1);
		}
		_os.write(this.iErrCode, 2);
		if (null != this.sErrMsg) {
			_os.write(this.sErrMsg, 3);
		}
		if (null != this.vData) {
			_os.write(this.vData, 4);
		}
	}

	public final void readFrom(JceInputStream _is) {
		if (cache_stRomBaseInfo == null) {

			cache_stRomBaseInfo = new RomBaseInfo();
		}
		// The false argument marks tag 0 as optional, as it is for every tag read below.
		this.stRomBaseInfo = ((RomBaseInfo) _is.read(cache_stRomBaseInfo, 0,
				false));

		this.sBussName = _is.readString(1, false);

		// The current iErrCode is passed in with tag 2, so the field keeps its value when the tag
		// is missing.
		this.iErrCode = _is.read(this.iErrCode, 2, false);

		this.sErrMsg = _is.readString(3, false);
		if (cache_vData == null) {

			// The single zero byte only serves as a type prototype telling the stream to read a
			// byte array at tag 4.
			cache_vData = new byte[1];
			cache_vData[0] = 0;
		}
		this.vData = _is.read(cache_vData, 4, false);
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.stRomBaseInfo, "stRomBaseInfo");
		_ds.display(this.sBussName, "sBussName");
		_ds.display(this.iErrCode, "iErrCode");
		_ds.display(this.sErrMsg, "sErrMsg");
		_ds.display(this.vData, "vData");
	}

	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.stRomBaseInfo, true);
		_ds.displaySimple(this.sBussName, true);
		_ds.displaySimple(this.iErrCode, true);
		_ds.displaySimple(this.sErrMsg, true);
		// The boolean is true for every field except this final one.
		_ds.displaySimple(this.vData, false);
	}

	public final String className() {
		return "TRom.ReportLogReq";
	}

	public final String fullClassName() {
		return "TRom.ReportLogReq";
	}
}
