/*
 * Builds and parses the push service's packets: token register and unregister, login, IP list and
 * the push request itself. Most request structs are filled from the UserInfo GUID,
 * AppContextHolder state and network info, then put in a UniPacket under a servant, function and
 * key name. Responses are read back from the matching key. encodePushRequest works differently: it
 * encodes a PushReq as bare JCE bytes, encrypts them and adds its own length header. Its two
 * request-id counters are static state that persists across calls.
 */
package qrom.component.push.wup;

import TRom.PushReq;
import TRom.RegisteTokenReq;
import TRom.RegisteTokenRsp;
import TRom.UnregisteTokenReq;
import TRom.UnregisteTokenRsp;
import TRom.common.IPListReq;
import TRom.common.IPListRsp;
import TRom.common.LoginReq;
import TRom.common.LoginRsp;
import TRom.common.RomBaseInfo;

import android.content.Context;
import android.qrom.tcm.QRomTCMService;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.DebugLog;
import qrom.component.push.base.utils.ErrorLog;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.PacketEncryptor;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.base.utils.TmsConstant;
import qrom.component.push.base.utils.WifiUtil;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.stat.StatProxy;
import qrom.component.push.sys.TCMSysSvrMgr;

public final class WupFactory {

	//
	// 注册推送
	//
	public static UniPacket createRegisterPacket(String appid, String pkgname) {
		// Built directly rather than through JceDataHelper.createReqPacket, so no version 3 or
		// encoding name is set. The package name goes into the QUA field, whereas the unregister
		// packet sends the context's QUA.
		RegisteTokenReq req = new RegisteTokenReq();

		req.setSAppId(appid);
		req.setSQua(pkgname);
		
		ErrorLog.log("RegisterImpl WupFactory app " + appid + " 注册  guid="
				+ UserInfo.getInstance().getGuidStr());
		req.setVGuid(UserInfo.getInstance().getGuidBytes());
		
		UniPacket unipkt = new UniPacket();
		unipkt.setServantName("pushregister");
		unipkt.setFuncName("getToken");
		unipkt.put("stReq", req);

		return unipkt;
	}

	public static UniPacket createUnregisterPacket(String appid, String token) {
		UnregisteTokenReq data = new UnregisteTokenReq();
		data.setSAppId(appid);
		data.setSQua(AppContextHolder.getInstance().getQua());
		data.setVGuid(UserInfo.getInstance().getGuidBytes());
		data.setSToken(token);

		UniPacket unipkt = new UniPacket();
		unipkt.setServantName("pushregister");
		unipkt.setFuncName("disableToken");
		unipkt.put("stReq", data); // 这个req 就是 上面的req。

		return unipkt;
	}

	/**
	 * Decodes without useVersion3 and without checking a result code. Returns null for null input
	 * or a failed decode.
	 */
	public static UnregisteTokenRsp parseUnregisterRsp(byte[] rawData) {
		return (UnregisteTokenRsp) parseStruct(rawData);
	}

	/**
	 * Returns null unless the packet carries result code 0 and a struct under "stRsp".
	 */
	public static RegisteTokenRsp parseRegisterRsp(UniPacket respPkt) {
		RegisteTokenRsp rsp = (RegisteTokenRsp) JceDataHelper
				.getResponseStruct(respPkt, "stRsp");
		return rsp;
	}

	private static JceStruct parseStruct(byte[] rawData) {
		if (rawData != null) {
			try {
				UniPacket unipkt = new UniPacket();
				unipkt.decode(rawData);

				return (JceStruct) unipkt.get("stRsp");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	//
	// 登录
	//
	public static UniPacket createLoginPacket() {
		LoginReq loginReq = new LoginReq();
		RomBaseInfo tromBaseInfo = new RomBaseInfo();
		tromBaseInfo.setSQUA(AppContextHolder.getInstance().getQua());
		byte[] guids = UserInfo.getInstance().getGuidBytes();
		// A null GUID is replaced with UserInfo.defaultGuid rather than being left unset.
		if (guids != null) {
			tromBaseInfo.setVGUID(guids);
		} else {
			tromBaseInfo.setVGUID(UserInfo.defaultGuid);
		}
		// The IMEI field receives DeviceIdHelper's result, which is null without telephony service
		// or phone-state permission.
		tromBaseInfo.setSIMEI(DeviceIdHelper.getDeviceId(AppContextHolder.getInstance()
				.getContext()));
		loginReq.setStBaseInfo(tromBaseInfo);

		return JceDataHelper.createReqPacket("tromlogin", "login",
				"stLoginReq", loginReq);
	}

	public static byte[] encodeLoginRequest() {
		UniPacket unipkt = createLoginPacket();
		// createLoginPacket cannot return null here, because it always passes a non-null LoginReq,
		// so encode is called directly.
		return unipkt.encode();
	}

	public static LoginRsp parseLoginRsp(byte[] rawData) {
		// Uses the version-3 decoder and skips the result-code check; null means the packet itself
		// failed to decode.
		return (LoginRsp) JceDataHelper.decodeStruct(rawData, "stLoginRsp",
				new LoginRsp());
	}

	//
	// ip列表
	//
	public static UniPacket createIpListPacket(boolean getAll) {
		IPListReq ipReq = new IPListReq();
		ipReq.setVGUID(UserInfo.getInstance().getGuidBytes());

		ArrayList<Integer> vIPTypes = new ArrayList<Integer>();
		int IPLIST_TYPE_LONG_LINK = 1;
		vIPTypes.add(IPLIST_TYPE_LONG_LINK);
		int IPLIST_TYPE_BACKEND = 2;
		vIPTypes.add(IPLIST_TYPE_BACKEND);
		ipReq.setVIPType(vIPTypes);

		// Maps NetworkUtil.getNetType to the request's net-type code: 4→1, 8→2, 16→3, 17→4, and
		// anything else →0. For example, 16 yields 3.
		int netType = 0;
		int iNetType = NetworkUtil.getNetType(AppContextHolder.getInstance().getContext());
		switch (iNetType) {
		case 4:
			netType = 1;
			break;
		case 8:
			netType = 2;
			break;
		case 16:
			netType = 3;
			break;
		case 17:
			netType = 4;
			break;
		case 0:
		default:
			netType = 0;
			break;
		}
		ipReq.setENetType(netType);

		// Matching is exact and case-sensitive, and any unlisted APN sends 0. A null from
		// getApnName would throw NullPointerException at the first equals.
		String apn = NetworkUtil.getApnName();
		int iETAPNType = 0;
		if (apn.equals("cmwap")) {
			iETAPNType = 1;
		} else if (apn.equals("cmnet")) {
			iETAPNType = 2;
		} else if (apn.equals("3gwap")) {
			iETAPNType = 7;
		} else if (apn.equals("3gnet")) {
			iETAPNType = 8;
		} else if (apn.equals("uniwap")) {
			iETAPNType = 3;
		} else if (apn.equals("uninet")) {
			iETAPNType = 4;
		} else if (apn.equals("ctwap")) {
			iETAPNType = 5;
		} else if (apn.equals("ctnet")) {
			iETAPNType = 6;
		}

		ipReq.setEApnType(iETAPNType);

		// bAll keeps the struct's default unless getAll is true; encodeIpListRequest passes false.
		if (getAll) { // Default:false

			ipReq.bAll = true;
		}

		return JceDataHelper.createReqPacket("tromlogin", "getIpList",
				"stIPListReq", ipReq);
	}

	public static byte[] encodeIpListRequest() {
		UniPacket unipkt = createIpListPacket(false);
		return unipkt.encode();
	}

	public static IPListRsp parseIpListRsp(byte[] rawData) {
		return (IPListRsp) JceDataHelper.decodeStruct(rawData, "stIPListRsp",
				new IPListRsp());
	}

	//
	// 推送专用
	//
	private static byte shortReqId = 0;
	/**
	 * Request ids come from two counters that never overlap. Requests without feedback use 0–99,
	 * and those with a feedback list use 100–199.
	 */
	private static int longReqId = 100;

	public static byte[] encodePushRequest(ArrayList feedbackinfo) {

		// A non-null but empty list counts as no feedback for the device data below. It still
		// takes a long request id, because that choice tests only for null.
		boolean hasFeedBackinfo = (feedbackinfo != null && feedbackinfo.size() > 0) ? true
				: false;

		Context context = AppContextHolder.getInstance().getContext();

		PushReq pushReq = new PushReq();

		byte[] guids = UserInfo.getInstance().getGuidBytes();
		LogUtil.printHexString("bigPushReq guid=", guids);
		pushReq.setVGuid(guids);

		DebugLog.log("guid=" + UserInfo.getInstance().getGuidStr());

		// 没有反馈信息时才上传机型等数据
		if (!hasFeedBackinfo) {

			boolean needSendQua = UserInfo.getInstance().needSendQua();
			boolean isWifi = WifiUtil.isWifi();

			LogUtil.LogD("WupFactory", "checkqua needSendQua=" + needSendQua
					+ " isWifi=" + isWifi);
			String qua = "";
			// QUA is sent when UserInfo asks for it or the device is on Wi-Fi; otherwise sQua
			// keeps its default.
			if (needSendQua || isWifi) {
				qua = AppContextHolder.getInstance().getQua();
				LogUtil.LogD("WupFactory", "checkqua bigPushReq qua=" + qua);
				pushReq.setSQua(qua);
			} else {
				LogUtil.LogD("WupFactory",
						"checkqua bigPushReq not need send qua");
			}

			GuidFacade guidFacade = GuidFacade.getInstance();
			long romId = guidFacade.getQRomId();
			String sRomid = String.valueOf(romId);
			LogUtil.LogD("WupFactory", "sRomid=" + sRomid);
			// In local GUID mode, GuidFacade returns 0, so sUid becomes "0".
			pushReq.setSUid(sRomid);

			int screenStatus = AppContextHolder.getInstance().getScreenStatus();
			LogUtil.LogD("WupFactory", "screenStatus=" + screenStatus);

			int status;
			TmsConstant.eTCMMode tcmMode = AppContextHolder.getInstance().getTcmMode();
			// Keeps the low 8 bits of the screen status and, in RomIntegration and Framework
			// modes, sets bit 12. For example, status 1 becomes 0x1001 (4097) in those modes and
			// stays 1 otherwise.
			switch (tcmMode) {
			case RomIntegration:
				status = screenStatus & 0xff | 0x1000;// 1<<12
				break;
			case Framework:
				status = screenStatus & 0xff | 0x1000;// 1<<12
				break;
			default:
				status = screenStatus & 0xff;
			}

			pushReq.setIStatus(status);

			byte romType = 0;
			int iNetType = NetworkUtil.getNetType(AppContextHolder.getInstance().getContext());
			// Same net-type mapping as in createIpListPacket, stored as a byte.
			switch (iNetType) {
			case 4:
				romType = 1;
				break;
			case 8:
				romType = 2;
				break;
			case 16:
				romType = 3;
				break;
			case 17:
				romType = 4;
				break;
			case 0:
			default:
				romType = 0;
				break;
			}

			pushReq.setCNetType((byte) romType);
			pushReq.setCReqFlag((byte) 0);

			byte[] vCookie = new byte[1];

			pushReq.setVCookie(vCookie);

			String qimei;
			// Inside the framework, the QIMEI comes from the system service; otherwise it comes
			// from StatProxy. A value that StringUtil.isEmpty accepts is replaced by the fixed
			// string "-30002".
			if (QRomTCMService.isInFramework()) {
				qimei = TCMSysSvrMgr.getInstance(context).getQIMEI(context);
			} else {
				qimei = StatProxy.getQimei();
			}
			pushReq.setSQimei(StringUtil.isEmpty(qimei) ? "-30002" : qimei);

		}

		if (feedbackinfo == null) {
			// 设置短响应ID
			byte reqId = shortReqId++;
			// The id is taken before the increment, and the counter wraps after 99, so ids cycle
			// 0, 1, …, 99, 0.
			if (shortReqId > 99) {
				shortReqId = 0;
			}

			pushReq.setCReqId(reqId);
		} else {
			// 设置长响应ID
			int reqId = longReqId++;
			// Same scheme over 100–199. The cast to byte turns ids above 127 negative; for
			// example, 150 is sent as -106.
			if (longReqId > 199) {
				longReqId = 100;
			}

			pushReq.setCReqId((byte) reqId);
		}

		if (feedbackinfo != null && feedbackinfo.size() > 0) {
			pushReq.setVFeedBackInfo(feedbackinfo);
		}

		byte[] sendData = null;

		try {
			byte[] buf = JceDataHelper.encodeStruct(pushReq);
			// The encoded struct is encrypted with PacketEncryptor using a fixed literal key
			// before framing.
			byte[] data = new PacketEncryptor("PLACEHOLDER_KEY_".getBytes())
					.encrypt(buf);
			int bodyLength = data.length;

			// 包头：短包1字节长度，长包0xFF加2字节长度
			if (bodyLength + 2 < 255) {
				sendData = new byte[bodyLength + 2];
				sendData[0] = (byte) (bodyLength + 2);
				sendData[1] = 3;
				System.arraycopy(data, 0, sendData, 2, data.length);
			} else {
				sendData = new byte[bodyLength + 4];
				sendData[0] = (byte) 0xFF;
				sendData[1] = (byte) ((bodyLength + 4) >> 8 & 0xFF);
				sendData[2] = (byte) ((bodyLength + 4) & 0xFF);
				sendData[3] = 3;
				System.arraycopy(data, 0, sendData, 4, data.length);

				LogUtil.LogD("WupFactory",
						"java sendData length=" + (bodyLength + 4));
			}

		} catch (Exception e) {
			// On any failure, sendData stays null and null is returned, so callers must check it.
			LogUtil.LogE("WupFactory", e);
		}

		LogUtil.printHexString("sendData=", sendData);

		return sendData;
	}

	public static byte[] getScreenStatusBytes() {
		byte[] vCookie = new byte[1];
		int screenStatus = AppContextHolder.getInstance().getScreenStatus();
		LogUtil.LogD("WupFactory", "screenStatus=" + screenStatus);
		// Any non-zero screen status collapses to 1.
		if (screenStatus == 0) {
			vCookie[0] = 0;
		} else {
			vCookie[0] = 1;
		}
		return vCookie;
	}
}
