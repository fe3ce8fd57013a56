/*
 * Fetches a GUID and then server IP lists over HTTP posts, reporting each outcome to a listener
 * and to registered customer components. onStop starts mode 1 (GUID), and a GUID success or an
 * already cached GUID chains into mode 2 (IP list) through dispatchResult calling startFetch
 * again. The fields mode and state form a shared state machine: startFetch sets state, onData and
 * the timeout callback advance it, and dispatchResult turns each mode and state pair into listener
 * calls and broadcasts. onStart must run first so the static host and port are set.
 */
package qrom.component.push.core;

import TRom.common.IPListRsp;
import TRom.common.JoinIPInfo;
import TRom.common.LoginRsp;

import android.os.Bundle;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import qrom.component.push.base.timer.HandlerTimer;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.DebugLog;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.PushServerSetting;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.net.HttpRequester;
import qrom.component.push.net.ShortConnListener;
import qrom.component.push.wup.WupFactory;

public class PushConfigManager implements ConnectionListener, ShortConnListener {
	
	private static final String TAG = "c"; 
	/**
	 * Static, so host and port are shared by every instance, and each onStart call overwrites
	 * them.
	 */
	private static String defaultHost = PushServerSetting.host();
	private static int defaultPort = 8080;
	private static String host = defaultHost;
	private static int port = defaultPort;
	/**
	 * 0 idle, 1 GUID fetch, 2 IP list fetch; dispatchResult puts it back to 0 when a flow ends.
	 */
	private int mode = 0;
	/**
	 * Package-private so ConfigTimeoutHandler can use it: 1 waiting, 2 no network, 3 send failed
	 * or no host, 4 response handled, 5 nothing to fetch, 6 timed out, 7 empty result.
	 */
	int state = 0;
	private HttpRequester netSender = null;
	private ScEventListener resultListener = null;
	private HandlerTimer timeoutTimer = new HandlerTimer(new ConfigTimeoutHandler(this), false);
	

	
	public PushConfigManager(HttpRequester netSender,ScEventListener resultListener) {
		this.netSender = netSender;
		this.resultListener = resultListener;
	}

	@Override
	public void onStart() {
		
		// A failed lookup is only logged and leaves host null, which startFetch later reports as
		// state 3.
		if (NetEnvController.getInstance().isNormalEnv()) {
			if (defaultHost == null) {
				try {
					defaultHost = InetAddress.getByName(PushServerSetting.host()).getHostAddress();
				} catch (Exception ex) {
					LogUtil.LogE(TAG, ex);
				}
			}
			host = defaultHost;
			port = defaultPort;
		}
		else {
			host = PushServerSetting.host();
			port = 55555;
		}
	}

	@Override
	public void onStop() {
		
		// A fetch already under way is left to finish rather than restarted.
		if (mode != 0) {
			return;
		}
		DebugLog.log("entry configMgr startGetConfig....");
		LogUtil.LogD(TAG, "entry configMgr startGetConfig....");
		startFetch(1);
	}

    /**
     * Mode 1 only needs a request when no GUID is cached, and mode 2 always does. For example,
     * mode 1 with a cached GUID sets state 5, which dispatchResult turns into startFetch(2).
     */
    private void startFetch(int mode)
    {
    	boolean needFetch = false;
    	this.mode = mode;
    	state = 0;
        
        if(this.mode == 1)
        {
        	UserInfo info = UserInfo.getInstance();
        	if(info.getCachedGuid() == null) {
        		needFetch = true;
        	}
        }
        else if(this.mode == 2)
        {
        	needFetch = true;
        }
        
        if(!needFetch)
        {
        	state = 5;
            dispatchResult();
            return;
        }
        
        if(!isNetworkAvailable())
        {
        	state = 2;
            dispatchResult();
            return;
        }
        
        if (host == null) {
        	state = 3;
            dispatchResult();
            return;
        }
        
        // one retry if the first request could not be sent
        boolean reqSucc = false;
        reqSucc = sendRequest(host, port);
        if(!reqSucc)
        	reqSucc = sendRequest(host, port);
        if(!reqSucc)
        {
        	// Rechecking the network lets a connection lost during sending report state 2 (error
        	// 103) instead of 3 (error 104).
        	if(!isNetworkAvailable())
        	{
        		state = 2;
                dispatchResult();
                return;
        	}
        	state = 3;
            dispatchResult();
            return;
        }
        
        // If no response arrives within 30 seconds, ConfigTimeoutHandler moves state from 1 to 6
        // or 2.
        timeoutTimer.start(30000);
        
        state = 1;
        DebugLog.log("configMgr startGetConfig mCurMode=" + this.mode);
        LogUtil.LogD(TAG, "configMgr startGetConfig mCurMode=" + this.mode);
    }

    /**
     * The send counts as done only when doPostReq returns 0; in mode 0 there is no body, so it
     * returns false without sending.
     */
    private boolean sendRequest(String ip, int port)
    {
    	String url = "http://" + ip + ":" + port;
    	byte[] body = null;
        if(mode == 1)
        {
        	body = WupFactory.encodeLoginRequest();
        }
        else if(mode == 2)
        {
        	body = WupFactory.encodeIpListRequest();
        }
        else
        	body = null;
        if(body == null) return false;
        return netSender.doPostReq(url, body, body.length, this) == 0;
    }
    
	static boolean isNetworkAvailable()
	{
		// Any Throwable counts as available, so only a definite not-connected result returns
		// false.
		try {
			if (NetworkUtil.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
				return true;
			}
			LogUtil.LogD(TAG, "ConfigManager check sysNetModule is not work...");
			return false;
		} catch (Throwable e) {
			return true;
		}
    }
	
	/**
	 * State 2 calls onScConnect and broadcasts error 103, while states 3, 6 and 7 call
	 * onScException and broadcast 104; each of these sets mode to 0. States 4 and 5 start the IP
	 * list fetch in mode 1, but in mode 2 they call onScTimeout and end the flow. Any other state,
	 * such as 1, does nothing.
	 */
	final void dispatchResult()
    {
    	switch(mode)
    	{
    	case 1: //getGuid
        	switch(state)
        	{
        	case 2:
        		if(resultListener != null)
        			resultListener.onScConnect();
        		mode = 0;
        		notifyGuidIpFailure(103);
        		break;
        	case 3:
        		if(resultListener != null)
        			resultListener.onScException();
        		mode = 0;
        		notifyGuidIpFailure(104);
                break;
        	case 6:
        		LogUtil.LogD(TAG, "configMgr getguid timeout....");
        		if(resultListener != null)
        			resultListener.onScException();
        		mode = 0;
        		notifyGuidIpFailure(104);
                break;
        	case 7:
        		LogUtil.LogD(TAG, "configMgr get guid result null....");
        		if(resultListener != null)
        			resultListener.onScException();
        		mode = 0;
        		notifyGuidIpFailure(104);
        		break;
        	case 5:
        	case 4:
        		startFetch(2);
        		break;
        	}
            break;
        case 2: //getIpList
        	switch(state)
        	{
        	case 2:
        		mode = 0;
        		if(resultListener != null)
        			resultListener.onScConnect();
        		notifyGuidIpFailure(103);
        		break;
        	case 3:
        		mode = 0;
        		if(resultListener != null)
        			resultListener.onScException();
        		notifyGuidIpFailure(104);
                break;
        	case 6:
        		LogUtil.LogD(TAG, "configMgr getiplist timeout....");
        		mode = 0;
        		if(resultListener != null)
        			resultListener.onScException();
        		notifyGuidIpFailure(104);
                break;
        	case 5:
        		mode = 0;
        		if(resultListener != null)
        			resultListener.onScTimeout();
        		break;
        	case 4:
        		mode = 0;
        		if(resultListener != null)
        			resultListener.onScTimeout();
        		break;
        	case 7:
        		LogUtil.LogD(TAG, "configMgr getiplist result null....");
        		if(resultListener != null)
        			resultListener.onScException();
        		mode = 0;
        		notifyGuidIpFailure(104);
        		break;
        	}
        	break;
        }
    }

	/**
	 * This callback and onTimeout and onException only log, so failures surface through the
	 * sendRequest result or the timeout timer.
	 */
	@Override
	public void onClose() {
		LogUtil.LogD(TAG, "configMgr.onScException");
	}

	@Override
	public void onData(byte[] data, int len) {
		LogUtil.LogD(TAG, "configMgr.onScResponse");
		// Only state 1 is still waiting, so a response that arrives after a timeout or another
		// final state is dropped.
		if(state != 1)
			return;
		LogUtil.LogD(TAG, "recvData length=" + len);
		LogUtil.printHexString("java recvData=", data);
		if(mode == 1)
        {
        	// A parse exception is only logged, so the flow still reaches state 4 and moves on to
        	// the IP list fetch without storing a GUID.
        	try
        	{
        		LoginRsp loginRsp = WupFactory.parseLoginRsp(data);
        	    String guid = StringUtil.bytesToString(loginRsp.getVGUID());
        	    LogUtil.printHexString("1 configMgr recv guid=", loginRsp.getVGUID());
        	    LogUtil.LogD(TAG, "2 configMgr recv guid=" + guid);
        	    if (guid == null) {
        	    	state = 7;
        	    	dispatchResult();
        	    	return;
        	    }
        	    UserInfo info = UserInfo.getInstance();
        		info.setGuid(guid);
        	}
        	catch(Exception e)
        	{
        		LogUtil.LogE(TAG, e);
        	}
        }
        else if(mode == 2)
        {
        	IPListRsp ipList = WupFactory.parseIpListRsp(data);
        	// A null parse result ends the flow as state 7, with error 104.
        	if(ipList == null) {
        		state = 7;
	    		dispatchResult();
	    		return;
        	}
        	saveIpList(ipList);
        }
		state = 4;
		dispatchResult();
	}

	@Override
	public void onTimeout() {
		LogUtil.LogD(TAG, "configMgr.onScTimeout");
	}

	@Override
	public void onException() {
		LogUtil.LogD(TAG, "configMgr.onScClose");
	}

	/**
	 * Sends every registered GUID/IP customer the error code, then clears the registrations so
	 * each customer is told once; with no customers, nothing is sent or cleared.
	 */
	private static void notifyGuidIpFailure(int errCode)
    {
		List<String> customerList = CustomersManager.getInstance().getCustomers(CustomersManager.eCustomerType.TYPE_GUIDIP_USER);
		if (customerList != null && customerList.size() > 0) {
	    	for (String cusComponent : customerList) {
	    		Bundle bundle = new Bundle();
	            bundle.putString("reqMethod", "getGuidIp");
	            bundle.putInt("errCode", errCode);
	            TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", cusComponent, "Key_Bundle", bundle);
	    	}
	    	CustomersManager.getInstance().clearCustomers(CustomersManager.eCustomerType.TYPE_GUIDIP_USER);
		}
    }
    
    /**
     * Gives each customer its own list of IP items plus the current GUID and clears the
     * registrations, then stores every list in UserInfo by IP type, network type and APN type.
     */
    private static void saveIpList(IPListRsp ipListRsp)
    {
    	ArrayList<JoinIPInfo> info = ipListRsp.getVJoinIPInfo();
    	List<String> customerList = CustomersManager.getInstance().getCustomers(CustomersManager.eCustomerType.TYPE_GUIDIP_USER);
		if (customerList != null && customerList.size() > 0) {
	    	for (String cusComponent : customerList) {
	    		ArrayList<IpListItem> ipListRes = new ArrayList<IpListItem>();
		    	for (JoinIPInfo j : info) {
		    		IpListItem item = new IpListItem();
		    		item.mIpType = j.eIPType;
		    		item.mApnType = j.eApnType;
		    		item.mNetType = j.eNetType;
		    		item.mIpList = j.vIPList;
		    		ipListRes.add(item);
		    	}
		    	Bundle bundle = new Bundle();
		    	String guid = UserInfo.getInstance().getGuid();
		    	bundle.putString("reqMethod", "getGuidIp");
	    		bundle.putString("guid", guid);
	    		bundle.putParcelableArrayList("IpList", ipListRes);
	    		
	    		TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", cusComponent, "Key_Bundle", bundle);
	    	}
	    	CustomersManager.getInstance().clearCustomers(CustomersManager.eCustomerType.TYPE_GUIDIP_USER);
		}
    	
    	
    	String tag = TAG;
        DebugLog.logResult("configManager success saveIpList...");
        LogUtil.LogD(tag, "configManager success saveIpList...");
    	// IP type 1 entries need a non-null list, IP type 2 entries are stored as given, and other
    	// IP types are skipped.
    	for (JoinIPInfo j : info) {
    		if (j.eIPType == 1 && j.vIPList != null)
			{
    			// Network type 1 is stored under the BSSID and skips the APN switch; with no BSSID
    			// the entry is not stored.
    			if (j.eNetType == 1) {
    				String bssid = NetworkUtil.getBssid(AppContextHolder.getInstance().getContext());
    				if (!StringUtil.isEmpty(bssid)) {
    					UserInfo.getInstance().saveWifiIpListType1(bssid, j.vIPList);
    				}
    				continue;
    			}
				// APN type 1 fills both the APN 1 and APN 2 slots, types 2 to 8 each get their own
				// slot, and any other value goes to the default slot, so APN type 9 is saved by
				// saveDefaultIpListType1.
				switch (j.eApnType)
				{
				 case 1: // '\001'
					UserInfo.getInstance().saveApn1IpListType1(j.vIPList);
					UserInfo.getInstance().saveApn2IpListType1(j.vIPList);
					break;

				 case 3: // '\003'
					UserInfo.getInstance().saveApn3IpListType1(j.vIPList);
					break;

				 case 4: // '\004'
					UserInfo.getInstance().saveApn4IpListType1(j.vIPList);
					break;

				 case 5: // '\005'
					UserInfo.getInstance().saveApn5IpListType1(j.vIPList);
					break;

				 case 6: // '\006'
					UserInfo.getInstance().saveApn6IpListType1(j.vIPList);
					break;

				 case 7: // '\007'
					UserInfo.getInstance().saveApn7IpListType1(j.vIPList);
					break;

				 case 8: // '\b'
					UserInfo.getInstance().saveApn8IpListType1(j.vIPList);
					break;

				 case 2: // '\002'
					UserInfo.getInstance().saveApn2IpListType1(j.vIPList);
					break;

				 default:
					UserInfo.getInstance().saveDefaultIpListType1(j.vIPList);
					break;
				}
			} else
			if (j.eIPType == 2)
			{
				if (j.eNetType == 1) {
    				String bssid = NetworkUtil.getBssid(AppContextHolder.getInstance().getContext());
    				if (!StringUtil.isEmpty(bssid)) {
    					UserInfo.getInstance().saveWifiIpListType2(bssid, j.vIPList);
    				}
    				continue;
    			}
				// Same mapping with the type 2 stores; IP type 2, network type 0, APN type 1 fills
				// the APN 1 and APN 2 type 2 slots.
				switch (j.eApnType)
				{
				 case 1: // '\001'
					UserInfo.getInstance().saveApn1IpListType2(j.vIPList);
					UserInfo.getInstance().saveApn2IpListType2(j.vIPList);
					break;

				 case 3: // '\003'
					UserInfo.getInstance().saveApn3IpListType2(j.vIPList);
					break;

				 case 4: // '\004'
					UserInfo.getInstance().saveApn4IpListType2(j.vIPList);
					break;

				 case 5: // '\005'
					UserInfo.getInstance().saveApn5IpListType2(j.vIPList);
					break;

				 case 6: // '\006'
					UserInfo.getInstance().saveApn6IpListType2(j.vIPList);
					break;

				 case 7: // '\007'
					UserInfo.getInstance().saveApn7IpListType2(j.vIPList);
					break;

				 case 8: // '\b'
					UserInfo.getInstance().saveApn8IpListType2(j.vIPList);
					break;

				 case 2: // '\002'
					UserInfo.getInstance().saveApn2IpListType2(j.vIPList);
					break;

				 default:
					UserInfo.getInstance().saveDefaultIpListType2(j.vIPList);
					break;
				}
			}
    	}
    }
    



}
