/*
 * Drives a two-phase configuration fetch for the push service: first it makes sure a guid is
 * stored, then it refreshes the push-socket and wup-proxy ip lists when they are missing or stale.
 * State lives in mode (which phase) and status (where that phase stands). startMode sets both, and
 * then either finishes at once or sends a request through connect() and arms an 80-second timer.
 * Replies reach onResponse, network failures reach onNetworkError and onAllIpFailed, timer expiry
 * reaches ConfigTimerListener, and guid broadcasts reach onNotify. Each of these sets status and
 * calls dispatchStatus, which either advances to the next phase or reports to the callback and
 * returns to idle.
 */
package qrom.component.push.core;

import TRom.common.IPListRsp;
import TRom.common.JoinIPInfo;
import TRom.common.LoginRsp;

import android.content.Context;

import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import qrom.component.push.base.events.EventCenter;
import qrom.component.push.base.events.EventConstans.ID;
import qrom.component.push.base.events.EventListener;
import qrom.component.push.base.events.EventMessage;
import qrom.component.push.base.timer.HandlerTimer;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.DebugLog;
import qrom.component.push.base.utils.ErrorLog;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.net.HttpRequester;
import qrom.component.push.wup.GuidFacade;
import qrom.component.push.wup.JceDataHelper;
import qrom.component.push.wup.WupFactory;

public class ConfigManager extends ShortConnBase implements EventListener, ConnectionListener{

	/**
	 * Phase: CM_MODE_IDLE (0), 1 for the guid phase, CM_MODE_IPLIST (2); package-visible so
	 * ConfigTimerListener can read it.
	 */
	int mode = 0;
	/**
	 * Progress within the phase: 0 idle, 1 request in flight, 2 done, 3 network unavailable, 4
	 * timed out, 7 no usable result, 8 every ip failed; ConfigTimerListener writes it directly.
	 */
	int status = 0;
	private static String tag;
	/**
	 * Maximum age of the stored ip lists, one day (86,400,000 ms); onNotify sets it to 0 to force
	 * a refresh and saveIpList restores the one-day value.
	 */
	private long updateIpThreshold = 1000*60*60*24;
	private LinkedList pendingTasks = new LinkedList();
	private static int defaultPort2 = 8080;
	private ScEventListener callback = null;
	private HttpRequester network = null;
	/**
	 * One-shot timer guarding each outstanding request; on expiry ConfigTimerListener marks a
	 * timeout or network loss.
	 */
	private HandlerTimer heartBeatTimer = null;

	public ConfigManager(HttpRequester network, ScEventListener callback)
	{
		super(network);
		this.heartBeatTimer = new HandlerTimer(new ConfigTimerListener(this), false);
		this.callback = null;
		this.network = null;
		this.network = network;
		this.callback = callback;
		// Subscribes to guid and ip-list broadcasts so onNotify can finish a guid wait early or
		// force an ip-list refresh; finalize unsubscribes.
		EventCenter.getInstance().register(new ID[]{
				ID.EVENT_UPDATE_GUID, 
				ID.EVENT_UPDATE_IPLIST
				}, this);
		Context context = AppContextHolder.getInstance().getContext();
		GuidFacade.getInstance().startup(context);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		EventCenter.getInstance().unregister(new ID[]{
				ID.EVENT_UPDATE_GUID, 
				ID.EVENT_UPDATE_IPLIST
			}, this);
	}

	@Override
	public final void onStart()
	{
	}

	@Override
	public final void onStop()
	{
		// Begins the guid phase only when idle, so a fetch already under way is not restarted.
		if(this.mode != CM_MODE_IDLE)
		{
			return;
		}
		DebugLog.write((new StringBuilder()).append("entry ").append("configMgr").append(" startGetConfig").append("....").toString());
		LogUtil.LogD("ConfigManager3", (new StringBuilder()).append("entry ").append("configMgr").append(" startGetConfig").append("....").toString());
		startMode(1);
	}

	/**
	 * Resets status and enters the given phase; each branch either completes synchronously via
	 * dispatchStatus or leaves status at 1 with a request sent and the timer running. A guid phase
	 * reaching status 2 chains into startMode(CM_MODE_IPLIST) through dispatchStatus.
	 */
	private void startMode(int mode)
	{
		this.status = CM_ST_IDLE;
		this.mode = mode;
		if(this.mode == 1)
		{
			LogUtil.LogD("ConfigManager3", "entry configManager2 startGetGuid....");
			String guid = UserInfo.getInstance().getGuid();
			LogUtil.LogD("ConfigManager3", (new StringBuilder()).append("configManager2 checkIfNeedGetGuid guid=").append(guid).toString());
			// A stored guid that is neither empty nor DEFAULT_GUID lets the guid phase finish at
			// once.
			boolean bNeedGetGuid = UserInfo.DEFAULT_GUID.equals(guid) || StringUtil.isEmpty(guid);
			if(!bNeedGetGuid)
			{
				this.status = 2;
				dispatchStatus();
				return;
			}
			this.status = 1;
			String guidStr = GuidFacade.getInstance().getGuidStr();
			LogUtil.LogD("ConfigManager3", (new StringBuilder()).append("configManager2 WupProxy.getInstance().getGUIDBytes() guid=").append(guidStr).toString());
			// GuidFacade has no guid yet either, so one must be waited for or requested.
			if(UserInfo.DEFAULT_GUID.equals(guidStr))
			{
				if(!isNetworkAvailable())
				{
					status = CM_ST_NETUNAVAIL;
					dispatchStatus();
					return;
				}
				LogUtil.LogD("ConfigManager3", (new StringBuilder()).append("configMgr startGetConfig getguid WupProxy.IsOpenWup()=").append(GuidFacade.IsOpenWup()).toString());
				// When GuidFacade.IsOpenWup() is true no request is sent here; the phase waits for
				// an EVENT_UPDATE_GUID broadcast or the timer.
				if(!GuidFacade.IsOpenWup())
				{
					connect();
					// Stopping before the start below discards any timer still pending from an
					// earlier request.
					heartBeatTimer.stop();
				}
				heartBeatTimer.start(80000L);
				return;
			}
			// GuidFacade already holds a real guid, so it is copied into UserInfo and the phase
			// ends without any network call.
			if(guidStr != null)
			{
				UserInfo.getInstance().setGuid(guidStr);
				this.status = 2;
				dispatchStatus();
				return;
			}
		} else
		if(this.mode == CM_MODE_IPLIST)
		{
			LogUtil.LogD("ConfigManager3", "entry configManager2 startGetipList....");
			// needGetIpList clears both stored lists when it returns true, so the request below
			// starts from empty lists.
			boolean bIpListValid = !needGetIpList();
			if(bIpListValid)
			{
				status = 2;
				dispatchStatus();
				return;
			}
			// Mode is set to CM_MODE_IPLIST again, as startMode already did.
			this.mode = CM_MODE_IPLIST;
			status = CM_ST_IDLE;
			boolean bNetWorkAvailable = isNetworkAvailable();
			if(!bNetWorkAvailable)
			{
				status = CM_ST_NETUNAVAIL;
				dispatchStatus();
				return;
			}
			status = 1;
			DebugLog.write((new StringBuilder()).append("configMgr startGetConfig mCurMode=").append(this.mode).toString());
			LogUtil.LogD("ConfigManager3", (new StringBuilder()).append("configMgr startGetConfig mCurMode=").append(this.mode).toString());
			connect();
			heartBeatTimer.stop();
			heartBeatTimer.start(80000L);
		}
	}

	/**
	 * Maps the current mode and status to the next action; statuses 0 and 1 mean idle or pending
	 * and do nothing. Statuses 3, 7 and 8 in either phase, status 4 in the ip-list phase or
	 * without a guid, and status 2 in the ip-list phase call back at most once and set mode to
	 * idle, which lets onStop start a new fetch.
	 */
	final void dispatchStatus()
	{
		switch(this.mode)
		{
		default:
			break;

		case 1:
			switch(status)
			{
			default:
				break;
			case 2:
			{
				startMode(CM_MODE_IPLIST);
				break;
			}
			case CM_ST_NETUNAVAIL:
			{
				if(callback != null)
				{
					callback.onScConnect();
				}
				mode = CM_MODE_IDLE;
			}
			break;
			// Timeout in the guid phase: GuidFacade is checked once more, since a guid may have
			// arrived without a broadcast; a real guid still moves on to the ip-list phase.
			case 4:
			{
				String guid = GuidFacade.getInstance().getGuidStr();
				LogUtil.LogD("ConfigManager3", (new StringBuilder()).append("configManager2 processGetGuid CM_ST_TIMEOUT WupProxy.getInstance().getGUIDStr() guid=").append(guid).toString());
				if(StringUtil.isEmpty(guid) || UserInfo.DEFAULT_GUID.equals(guid))
				{
					if(callback != null)
					{
						callback.onScException();
					}
					mode = CM_MODE_IDLE;
				} else
				{
					startMode(CM_MODE_IPLIST);
				}
			}
			break;
			case CM_ST_IDLE:
			case 1:
				break;
			case CM_ST_NOTFOUND:
				LogUtil.LogD("ConfigManager3", "configMgr getguid result null....");
				if(callback != null)
				{
					callback.onScException();
				}
				mode = CM_MODE_IDLE;
				break;
			case 8:
				LogUtil.LogD("ConfigManager3", "configMgr getguid all ip is not ok....");
				if(callback != null)
				{
					callback.onScException();
				}
				mode = CM_MODE_IDLE;
				break;
			}
			break;

		case CM_MODE_IPLIST:
			switch(status)
			{
			default:
				break;

			case CM_ST_IDLE:
			case 1:
				break;

			case 5:
			{
				mode = CM_MODE_IDLE;
				if(callback != null)
				{
					callback.onScException();
					return;
				}
			}
			break;

			case 6:
			{
				mode = CM_MODE_IDLE;
				if(callback != null)
				{
					callback.onScTimeout();
					return;
				}
			}
			break;

			// The ip-list phase finished; this outcome is reported through callback.onScTimeout
			// before going idle.
			case 2:
			{
				if(callback != null)
				{
					callback.onScTimeout();
				}
				mode = CM_MODE_IDLE;
			}
			break;

			case CM_ST_NETUNAVAIL:
			{
				if(callback != null)
				{
					callback.onScConnect();
				}
				mode = CM_MODE_IDLE;
			}
			break;

			case 4:
			{
				if(callback != null)
				{
					callback.onScException();
				}
				mode = CM_MODE_IDLE;
			}
			break;

			case CM_ST_NOTFOUND:
				LogUtil.LogD("ConfigManager3", "configMgr getiplist result null....");
				if(callback != null)
				{
					callback.onScException();
				}
				mode = CM_MODE_IDLE;
				break;
			case 8:
				LogUtil.LogD("ConfigManager3", "configMgr getiplist all ip is not ok....");
				if(callback != null)
				{
					callback.onScException();
				}
				mode = CM_MODE_IDLE;
				break;
			}
		break;
		}
	}

	/**
	 * Decides whether the ip lists must be fetched; on true both stored lists are also cleared.
	 */
	private boolean needGetIpList()
	{
		try
		{
			long curTime = System.currentTimeMillis();
			long lastUpdateTimepush = UserInfo.getInstance().getLastUpdateTime(UserInfo.eSvrType.PUSHSOCKET);
			long lastUpdateTimewup = UserInfo.getInstance().getLastUpdateTime(UserInfo.eSvrType.WUPPROXY);
			long diffTimepush = curTime - lastUpdateTimepush;
			long diffTimewup = curTime - lastUpdateTimewup;
			// The older of the two update times decides. Example: push updated 2 hours ago and wup
			// 30 hours ago gives diffTime 30 hours, which exceeds the one-day threshold, so a
			// fetch is needed even though both lists are present.
			long diffTime = diffTimepush <= diffTimewup ? diffTimewup : diffTimepush;
			ArrayList pushlist = UserInfo.getInstance().getIpList(UserInfo.eSvrType.PUSHSOCKET);
			ArrayList wuplist = UserInfo.getInstance().getIpList(UserInfo.eSvrType.WUPPROXY);
			int npushlist = pushlist != null ? pushlist.size() : 0;
			int nwuplist = wuplist != null ? wuplist.size() : 0;
			Context context = AppContextHolder.getInstance().getContext();
			String ssid = NetworkUtil.getSsid(context);
			LogUtil.LogD("ConfigManager3", (new StringBuilder()).append("ConfigManager2 checkIfNeedGetIplist diffTime=").append(diffTime / 60000L).append("(minitues)").append(" pushlist=").append(pushlist).append(" pushlist.size()=").append(npushlist).append(" wuplist=").append(wuplist).append(" wuplist.size()=").append(nwuplist).toString());
			// An empty or absent list for either server type forces a fetch regardless of age;
			// with updateIpThreshold at 0 any positive age does too.
			if(pushlist == null || pushlist.size() == 0 || wuplist == null || wuplist.size() == 0 || diffTime > updateIpThreshold)
			{
				LogUtil.LogD("ConfigManager3", (new StringBuilder()).append("ConfigManager2 checkIfNeedGetIplist true, ssid=").append(ssid).append(" UPDATE_IP_THRESHOLD=").append(updateIpThreshold).toString());
				UserInfo.getInstance().setIpList(UserInfo.eSvrType.WUPPROXY, null);
				UserInfo.getInstance().setIpList(UserInfo.eSvrType.PUSHSOCKET, null);
				LogUtil.LogD("ConfigManager3", "ConfigManager2 checkIfNeedGetIplist clear dns cache");
				return true;
			} else
			{
				return false;
			}
		}
		catch(Exception exception)
		{
			LogUtil.LogW("ConfigManager3", exception);
		}
		// Reached only after an exception, so any failure in the check is treated as a need to
		// fetch.
		return true;
	}

	static boolean isNetworkAvailable()
	{
		try
		{
			Context context = AppContextHolder.getInstance().getContext();
			if(NetworkUtil.isNetworkConnected(context))
			{
				return true;
			}
			else
			{
				LogUtil.LogD("ConfigManager3", "ConfigManager2 check sysNetModule is not work...");
				return false;				
			}
		}
		catch(Throwable t)
		{
			// If the connectivity check itself throws, the network is assumed available and the
			// request goes ahead.
			return true;
		}
		
	}

	@Override
	public String getListerName()
	{
		return ConfigManager.class.getSimpleName();
	}

	@Override
	public void onNotify(EventMessage msg)
	{
		switch(msg.eventId)
		{
		case EVENT_UPDATE_IPLIST:
			LogUtil.LogD("ConfigManager3", "updateiplist configmgr recv EVENT_UPDATE_IPLIST");
			// Forces the next needGetIpList call to report stale lists, and the cleared flag makes
			// buildPacket ask for all ips.
			updateIpThreshold = 0L;
			UserInfo.getInstance().setIpListUpdated(false);
			break;
		default:
			break;
		case EVENT_UPDATE_GUID:
			// The broadcast's source field carries the guid string.
			String guid = msg.source;
			logAndRecord("ConfigManager3", (new StringBuilder()).append("ConfigManager2 guid=").append(guid).toString());
			if(guid != null && !UserInfo.DEFAULT_GUID.equals(guid))
			{
				UserInfo.getInstance().setGuid(guid);
				logAndRecord("ConfigManager3", (new StringBuilder()).append("config2 guid=").append(guid).toString());
				// Only a guid request still in flight is completed here; in any other state the
				// guid is stored and nothing else changes.
				if(mode == 1 && status == 1)
				{
					heartBeatTimer.stop();
					status = 2;
					dispatchStatus();
					return;
				}
			}
			break;
		}
	}

	/**
	 * Builds the request that connect() sends: a login packet in the guid phase, an ip-list packet
	 * in the ip-list phase, both only while status is 1. Any other state logs a locally thrown
	 * exception, so the log carries a stack trace, and returns an empty UniPacket.
	 */
	@Override
	protected final UniPacket buildPacket()
	{
		UniPacket uniPacket = null;
		if(mode == 1 && status == 1)
		{
			LogUtil.LogD("ConfigManager3", "configmgr getReq guid");
			uniPacket = WupFactory.createLoginPacket();
		} else
		if(mode == CM_MODE_IPLIST && status == 1)
		{
			// A full ip list is requested until saveIpList has stored a push-type entry and set
			// the updated flag.
			boolean needAllip = !UserInfo.getInstance().isIpListUpdated();
			LogUtil.LogD("ConfigManager3", (new StringBuilder()).append("configmgr getReq iplist needAllip=").append(needAllip).toString());
			uniPacket = WupFactory.createIpListPacket(needAllip);
		} else
		{
			try
			{
				LogUtil.LogD("ConfigManager3", (new StringBuilder()).append("configmgr getReq mCurMode=").append(mode).append(" mCurStatus=").append(status).toString());
				throw new RuntimeException("configManager3 getReq status error");
			}
			catch(Throwable t)
			{
				LogUtil.LogW("ConfigManager3", t);
			}
			uniPacket = new UniPacket();
		}
		return uniPacket;
	}

	@Override
	protected final void onResponse(byte recvData[], int len)
	{
		LogUtil.LogD("ConfigManager3", (new StringBuilder()).append("recvData length=").append(len).toString());
		LogUtil.printHexString("java recvData=", recvData);
		// An empty reply leaves status at 1, so the timer later ends the request.
		if(recvData == null || len == 0)
		{
			return;
		}
		try
		{
			if(mode == 1 && status == 1)
			{
				LoginRsp result = WupFactory.parseLoginRsp(recvData);
				// A guid is accepted only when present, non-empty and not DEFAULT_GUID; a parsed
				// but unusable guid ends the phase with status 7.
				if(result != null && result.vGUID != null && result.vGUID.length != 0)
				{
					String guid = StringUtil.bytesToString(result.getVGUID());
					if(guid != null && !UserInfo.DEFAULT_GUID.equals(guid))
					{
						UserInfo.getInstance().setGuid(guid);
						logAndRecord("ConfigManager3", (new StringBuilder()).append("push self get, configManager3 guid=").append(guid).toString());
						heartBeatTimer.stop();
						status = 2;
						dispatchStatus();
						return;
					}
					//guid is not right	
					status = CM_ST_NOTFOUND;
					dispatchStatus();						
				}else
				{
					// No guid in the reply: the result code is read only to log the failures -1
					// and -2, and every case ends with status 7.
					int ret = JceDataHelper.getResultCodeFromBytes(recvData);
					if(ret==-1)
					{
						ErrorLog.write((new StringBuilder()).append("ConfigManager3").append(" push self get guid fail, qua\u4e0d\u6b63\u786e").toString());
						
					}
					else if(ret==-2)
					{
						ErrorLog.write((new StringBuilder()).append("ConfigManager3").append(" push self get guid fail, \u6ca1\u6709\u5728\u540e\u53f0\u914d\u7f6e\u76f8\u5173\u4fe1\u606f").toString());
					}
					status = CM_ST_NOTFOUND;
					dispatchStatus();
				}
				return;
			}
			if(mode == CM_MODE_IPLIST && status == 1)
			{
				IPListRsp result = WupFactory.parseIpListRsp(recvData);
				if(result != null)
				{
					saveIpList(result);
					status = 2;
					dispatchStatus();
				}else
				{
					status = CM_ST_NOTFOUND;
					dispatchStatus();					
				}
			}
		}
		catch(Exception exception)
		{
			// A parse failure is only logged and status stays 1, so the timer ends the request.
			LogUtil.LogW("ConfigManager3", exception);
		}
	}

	@Override
	protected final void onNetworkError()
	{
		// Acts only while a request is in flight; in the guid phase dispatchStatus sets mode to
		// idle on status 3, so the second check below cannot also match.
		if(mode == 1 && status == 1)
		{
			status = CM_ST_NETUNAVAIL;//net un valid
			dispatchStatus();
		}
		if(mode == CM_MODE_IPLIST && status == 1)
		{
			status = CM_ST_NETUNAVAIL;//net un valid
			dispatchStatus();
		}
	}
	
	/**
	 * Same guard as onNetworkError; status 8 calls back with onScException and leaves the manager
	 * idle in either phase.
	 */
	@Override
	protected final void onAllIpFailed()
	{
		if(mode == 1 && status == 1)
		{
			status = 8;//all ip ret failed
			dispatchStatus();
		}
		if(mode == CM_MODE_IPLIST && status == 1)
		{
			status = 8;//all ip ret failed
			dispatchStatus();
		}		
	}
	

	private static void logAndRecord(String tag, String msg)
	{
		DebugLog.record(msg);
		LogUtil.LogD(tag, msg);
	}

	/**
	 * Stores the lists from an ip-list reply into UserInfo, keyed by server type, then by Wi-Fi
	 * ssid or mobile apn type.
	 */
	private void saveIpList(IPListRsp result)
	{
		ArrayList ipList = result.getVJoinIPInfo();
		try
		{
			// The client ip is optional; a failure reading it is logged and the lists are still
			// saved.
			String clientip = result.getSClientIp();
			if(!StringUtil.isEmpty(clientip))
			{
				logAndRecord("ConfigManager3", (new StringBuilder()).append("configManager success").append(" clientip=").append(clientip).toString());
				UserInfo.getInstance().setClientIp(clientip);
			}
		}
		catch(Throwable t)
		{
			logAndRecord("ConfigManager3", (new StringBuilder()).append("configManager success").append(" rsp.getSClientIp fail").toString());
		}
		logAndRecord("ConfigManager3", (new StringBuilder()).append("configManager success").append(" saveIpList...").append("ipList=").append(ipList.toString()).toString());
		for(Iterator it = ipList.iterator(); it.hasNext();)
		{
			JoinIPInfo info = (JoinIPInfo)it.next();
			// eIPType 1 entries go to the push-socket lists; only these restore the one-day
			// threshold and set the updated flag, so a reply with only eIPType 2 entries keeps the
			// next request asking for all ips.
			if(info.eIPType == 1 && info.vIPList != null)
			{
				// 0x5265c00 is 86,400,000 ms, the same one-day value the field starts with,
				// undoing a forced refresh from onNotify.
				updateIpThreshold = 0x5265c00L;
				UserInfo.getInstance().setIpListUpdated(true);
				// eNetType 1 lists are stored under the current Wi-Fi ssid and dropped when no
				// ssid can be read; other entries are stored by eApnType 1 to 8, anything else as
				// the default list.
				if(info.eNetType == 1)
				{
					Context context = AppContextHolder.getInstance().getContext();
					String ssid = NetworkUtil.getSsid(context);
					if(!StringUtil.isEmpty(ssid))
					{
						UserInfo.getInstance().setPushWifiIpList(ssid, info.vIPList);
					}
				} else
				{
					switch(info.eApnType)
					{
					case 1:
						UserInfo.getInstance().setPushIpListApn1(info.vIPList);
						// apn type 1 also stores the list for apn type 2

					case 2:
						UserInfo.getInstance().setPushIpListApn2(info.vIPList);
						break;

					case 3:
						UserInfo.getInstance().setPushIpListApn3(info.vIPList);
						break;

					case 4:
						UserInfo.getInstance().setPushIpListApn4(info.vIPList);
						break;

					case 5:
						UserInfo.getInstance().setPushIpListApn5(info.vIPList);
						break;

					case 6:
						UserInfo.getInstance().setPushIpListApn6(info.vIPList);
						break;

					case 7:
						UserInfo.getInstance().setPushIpListApn7(info.vIPList);
						break;

					case 8:
						UserInfo.getInstance().setPushIpListApn8(info.vIPList);
						break;

					default:
						UserInfo.getInstance().setPushIpListDefault(info.vIPList);
						break;
					}
				}
				continue;
			}
			// eIPType 2 entries fill the wup-proxy lists with the same ssid and apn rules, but
			// change neither the threshold nor the updated flag.
			if(info.eIPType == 2 && info.vIPList != null)
			{
				if(info.eNetType == 1)
				{
					Context context = AppContextHolder.getInstance().getContext();
					String ssid = NetworkUtil.getSsid(context);
					if(!StringUtil.isEmpty(ssid))
					{
						UserInfo.getInstance().setWupWifiIpList(ssid, info.vIPList);
					}
				} else
				{
					switch(info.eApnType)
					{
					case 1:
						UserInfo.getInstance().setWupIpListApn1(info.vIPList);
						// apn type 1 also stores the list for apn type 2

					case 2:
						UserInfo.getInstance().setWupIpListApn2(info.vIPList);
						break;

					case 3:
						UserInfo.getInstance().setWupIpListApn3(info.vIPList);
						break;

					case 4:
						UserInfo.getInstance().setWupIpListApn4(info.vIPList);
						break;

					case 5:
						UserInfo.getInstance().setWupIpListApn5(info.vIPList);
						break;

					case 6:
						UserInfo.getInstance().setWupIpListApn6(info.vIPList);
						break;

					case 7:
						UserInfo.getInstance().setWupIpListApn7(info.vIPList);
						break;

					case 8:
						UserInfo.getInstance().setWupIpListApn8(info.vIPList);
						break;

					default:
						UserInfo.getInstance().setWupIpListDefault(info.vIPList);
						break;
					}
				}
			}
		}

		logAndRecord("ConfigManager3", (new StringBuilder()).append("configManager success").append(" saveIpList...").append("end").toString());
	}

	/**
	 * Named values for some of the mode and status codes used above.
	 */
	private static final byte CM_MODE_IDLE = 0;
	private static final byte CM_MODE_IPLIST = 2;
	private static final byte CM_ST_IDLE = 0;
	private static final byte CM_ST_NETUNAVAIL = 3;
	private static final byte CM_ST_NOTFOUND = 7;
}
