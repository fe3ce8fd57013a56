/*
 * Wraps UniPacket and JCE stream calls for building requests and decoding responses. A request is
 * a version-3 packet with one struct stored under a named key. A response goes the other way: raw
 * bytes are decoded into a packet, and a result code and a response struct are read from it. Most
 * decoding failures are logged and turned into null, false or a sentinel code rather than thrown.
 * Structs can also be encoded to, or read from, bare JCE bytes with no packet around them.
 */
package qrom.component.push.wup;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.StringUtil;

public class JceDataHelper {

	private static String TAG = "a";

	/*
	 * JCE请求响应包辅助函数
	 */
	/**
	 * 构建一个基于UniPacket V3的请求包
	 * 
	 * @param keyName
	 *            可以为空，为空将取”req”
	 * @param keyVal
	 *            不能为null，为null将返回null
	 */
	public static UniPacket createReqPacket(String servantName,
			String funcName, String keyName, Object keyVal) {

		// A null value returns before any packet is built, so callers that encode the result must
		// handle null.
		if (keyVal == null) {
			return null;
		}

		UniPacket unipkt = new UniPacket();
		unipkt.setServantName(servantName);
		unipkt.setFuncName(funcName);
		// StringUtil.isEmpty(null) picks the encoding, so this is expected to resolve to "UTF-8".
		unipkt.setEncodeName(StringUtil.isEmpty(null) ? "UTF-8" : null);
		// Requests use version 3; the byte-based readers below, getResultCodeFromBytes and
		// decodeStruct, also decode with version 3.
		unipkt.useVersion3();
		unipkt.put(StringUtil.isEmpty(keyName) ? "req" : keyName, keyVal);
		LogUtil.LogD(TAG,
				"[req] JCEDataHelper.createReqUnipacketV3.(svr, func)=("
						+ servantName + ", " + funcName + ")");
		return unipkt;
	}

	/**
	 * Decodes without useVersion3, unlike parseRespPacketV3. Returns null on null input or on any
	 * decode exception.
	 */
	public static UniPacket createRespPacket(byte[] rawData) {
		return parseRespPacket(rawData);
	}

	private static UniPacket parseRespPacket(byte[] rawData) {

		if (rawData == null)
			return null;

		UniPacket unipkt = new UniPacket();
		try {
			unipkt.setEncodeName(StringUtil.isEmpty(null) ? "UTF-8"
					: null);
			unipkt.decode(rawData);
			LogUtil.LogD(TAG,
					"[resp] JCEDataHelper.createRespUniPacket.(svr, func)=("
							+ unipkt.getServantName() + ", "
							+ unipkt.getFuncName() + ")");
			return unipkt;
		} catch (Exception e) {
			LogUtil.LogD(TAG,
					"[resp] JCEDataHelper.createRespUniPacket failed!");
			return null;
		}
	}

	/**
	 * Identical to parseRespPacket except that useVersion3 is called before decode;
	 * getResultCodeFromBytes and decodeStruct go through this one.
	 */
	private static UniPacket parseRespPacketV3(byte[] rawData) {

		if (rawData == null)
			return null;

		UniPacket unipkt = new UniPacket();
		try {
			String encodeName = StringUtil.isEmpty(null) ? "UTF-8" : null;

			unipkt.useVersion3(); // need to call this
			unipkt.setEncodeName(encodeName);
			unipkt.decode(rawData);

			LogUtil.LogD(TAG,
					"[resp] JCEDataHelper.createRespUniPacketV3.(svr, func)=("
							+ unipkt.getServantName() + ", "
							+ unipkt.getFuncName() + ")");
			return unipkt;
		} catch (Exception e) {
			LogUtil.LogD(TAG,
					"[resp] JCEDataHelper.createRespUniPacket failed!");
			return null;
		}
	}

	/**
	 * 解析出返回码，参数为null或没有返回码的话返回-99
	 */
	public static int getResultCode(UniPacket respPkt) {
		int rc = -99;
		if (respPkt == null)
			return rc;

		// The code is looked up under the key "" and cast to Integer, so a stored value of another
		// type throws ClassCastException.
		Integer resultCode = (Integer) respPkt.get("");
		if (resultCode != null) {
			rc = resultCode.intValue();
		}

		return rc;
	}

	/**
	 * 从响应包中获取返回码
	 * 
	 * @return -99表示封包解析出错，-100表示没有返回码
	 */
	public static int getResultCodeFromBytes(byte[] respPkt) {

		int rc = -99;
		UniPacket unipkt = parseRespPacketV3(respPkt);

		if (unipkt == null)
			return rc;

		Integer resultCode = null;
		try {
			// resultCode is set to -100 before the call, so if getByClass throws, -100 is what
			// gets returned. The same object is handed to getByClass as its prototype argument.
			resultCode = -100;
			resultCode = unipkt.getByClass("", resultCode);
		} catch (Exception e) {
			LogUtil.LogW(TAG, e);
		}

		// If getByClass returns null, rc keeps -99.
		if (resultCode != null) {
			rc = resultCode.intValue();
		}

		return rc;
	}

	/**
	 * 获取返回包中的结构数据<br>
	 * 如果没有返回码或返回码resultCode!=0，返回空<br>
	 * 
	 * @param keyName
	 *            可为空，用于取键值为keyName的响应包数据结构<br>
	 *            为空则取默认键值”rsp”的数据
	 */
	public static JceStruct getResponseStruct(UniPacket respPkt, String keyName) {
		if (respPkt == null)
			return null;

		if (StringUtil.isEmpty(keyName))
			keyName = "rsp";

		Integer resultCode = (Integer) respPkt.get("");
		// The struct is read only when the code is exactly 0. A failed call and an absent struct
		// therefore look the same to callers.
		if (resultCode == null || resultCode.intValue() != 0) {
			return null;
		}

		return (JceStruct) respPkt.get(keyName);
	}

	/**
	 * 从UniPacket回包解析出对应的JceStruct，回包解析失败返回null
	 * 
	 * @param respData
	 *            UniPacket回包
	 * @param keyName
	 *            可为null，为null则取”rsp”
	 * @param data
	 *            jce对象
	 */
	public static JceStruct decodeStruct(byte[] respData, String keyName,
			JceStruct data) {

		UniPacket unipkt = parseRespPacketV3(respData);
		if (unipkt == null) {
			return null;
		}

		// Unlike getResponseStruct, no result code is checked here. An empty keyName is passed
		// through unchanged; only null falls back to "rsp".
		return unipkt.getByClass(keyName == null ? "rsp" : keyName, data);
	}

	//
	// 杂项
	//
	public static byte[] encodeStruct(JceStruct jceData) {
		return encodeStructBytes(jceData);
	}

	private static byte[] encodeStructBytes(JceStruct jceData) {

		if (jceData == null)
			return null;

		try {
			JceOutputStream jos = new JceOutputStream();
			jos.setServerEncoding(StringUtil.isEmpty(null) ? "UTF-8" : null);
			// writeTo serializes the struct into the stream; any exception is logged and reported
			// as null instead of being thrown.
			jceData.writeTo(jos);

			return jos.toByteArray();
		} catch (Exception e) {
			LogUtil.LogE(TAG, e);
			return null;
		}
	}

	public static boolean decodeStructInto(JceStruct jceData, byte[] rawData) {

		// An empty array is rejected just like null. false tells the caller that jceData was not
		// filled.
		if (jceData == null || rawData == null || rawData.length == 0) {
			return false;
		}

		try {
			JceInputStream jis = new JceInputStream(rawData);
			// readFrom fills the passed object in place, so the caller keeps its own reference to
			// the result.
			jceData.readFrom(jis);

			return true;
		} catch (Exception e) {
			LogUtil.LogE(TAG, e);
			return false;
		}
	}

}
