/*
 * Adapts the WUP manager base class to the push component as a lazily created singleton, which
 * GuidFacade calls into in framework mode. updataBaseInfo writes the QIMEI into the RomBaseInfo it
 * is given. onGuidChanged converts the new GUID bytes to a hex string and broadcasts it through
 * EventCenter as EVENT_UPDATE_GUID. The data-change, receive and error callbacks are empty, so
 * responses and errors reported through them are not handled here.
 */
package qrom.component.push.wup;

import TRom.RomBaseInfo;

import android.content.Context;
import android.qrom.tcm.QRomTCMService;

import qrom.component.push.base.events.EventCenter;
import qrom.component.push.base.events.EventConstans;
import qrom.component.push.base.events.EventMessage;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.stat.StatProxy;
import qrom.component.push.sys.TCMSysSvrMgr;
import qrom.component.wup.QRomComponentWupManager;
import qrom.component.wup.QRomWupReqExtraData;
import qrom.component.wup.QRomWupRspExtraData;

public class WupManagerImpl extends QRomComponentWupManager {

	private static WupManagerImpl instance;

	public static WupManagerImpl getInstance() {
		if (instance == null) {
			synchronized (WupManagerImpl.class) {
				if (instance == null) {
					instance = new WupManagerImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void updataBaseInfo(RomBaseInfo baseInfo) {
		Context context = AppContextHolder.getInstance().getContext();
		try {
			// Any Throwable, errors included, leaves the fixed value "-30004" and is logged under
			// the inherited TAG. Unlike WupFactory, there is no empty check, so an empty QIMEI
			// from either source is kept as it is.
			if (QRomTCMService.isInFramework()) {
				baseInfo.sQIMEI = TCMSysSvrMgr.getInstance(context).getQIMEI(
						context);
			} else {
				baseInfo.sQIMEI = StatProxy.getQimei();
			}
		} catch (Throwable e) {
			baseInfo.sQIMEI = "-30004";
			LogUtil.LogE(TAG, e);
		}
		LogUtil.LogD("JWupManager", "JWupManager updataBaseInfo qimei="
				+ baseInfo.sQIMEI);
	}

	@Override
	public void sendWupDataChangeMsg(int mergeId) {
	}

	@Override
	public void onReceiveAllData(int mergeId, int packageId, int sendId,
			QRomWupReqExtraData reqExtraData, QRomWupRspExtraData rspExtraData,
			String funName, byte[] result) {
	}

	@Override
	public void onReceiveError(int mergeId, int packageId, int sendId,
			QRomWupReqExtraData reqExtraData, QRomWupRspExtraData rspExtraData,
			String funName, int errType, String errMsg) {
	}

	@Override
	public void onGuidChanged(byte[] guid) {

		LogUtil.printHexString("JWupManager onGuidChanged guid=", guid);
		// Listeners receive the GUID as a hex string inside the EventMessage, not as the raw
		// bytes.
		String bg2String = StringUtil.bytesToHexString(guid);
		EventMessage msgObj = new EventMessage(
				EventConstans.ID.EVENT_UPDATE_GUID, bg2String);
		// 使用EVENT_UPDATE_GUID事件通知GUID更新
		EventCenter.getInstance().dispatch(EventConstans.ID.EVENT_UPDATE_GUID,
				msgObj);

	}

}
