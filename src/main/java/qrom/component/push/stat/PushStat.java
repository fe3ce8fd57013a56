/*
 * Gathers statistics for one connection attempt in a singleton and reports them as a map of short
 * keys. setReqStartTime opens a record. Setters fill in the fields while the attempt runs.
 * setReqFinishTime computes the duration, sends the map and resets the fields. Inside the
 * framework the map goes to TCMSysSvrMgr; otherwise it goes to StatProxy. The static count methods
 * send separate counters through StatProxy and only log failures.
 */
package qrom.component.push.stat;

import android.content.Context;
import android.qrom.tcm.QRomTCMService;

import java.util.HashMap;
import java.util.Map;

import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.sys.TCMSysSvrMgr;

public class PushStat
{
	private static PushStat instance;
	/**
	 * Fields are kept as strings because they go straight into the report map. Defaults are "0",
	 * except resultType and errorCode, which start at "-1".
	 */
	private String reqStartTime = String.valueOf(0);
	private String sessionId = String.valueOf(0);
	private String pushSource = String.valueOf(0);
	private String appState = String.valueOf(0);
	
	private String resultType = String.valueOf(-1);
	private String reqFinishTime = String.valueOf(0);
	private String errorCode = String.valueOf(-1);
	private String errorDetail = String.valueOf(0);
	private String loginResult = String.valueOf(0);
	/**
	 * reset() leaves this field unchanged, so the last server id set carries into later reports.
	 */
	private String serverId = String.valueOf(0);
	private String heartbeatCount = String.valueOf(0);
	private String connTimeLen = String.valueOf(0);
	private String retryTimes = String.valueOf(0);
	
	/**
	 * True only between setReqStartTime and the report, so a finish time without a start is
	 * ignored.
	 */
	private boolean started = false;

	/**
	 * The instance is created on the first call and shared after that.
	 */
	public static PushStat getInstance()
	{
		if(instance==null)
		{
			synchronized (PushStat.class)
			{
				if(instance==null)
					instance = new PushStat();
			}
		}
		return instance;
	}

	public final void reset()
	{
		reqStartTime = String.valueOf(0);
		sessionId = String.valueOf(0);
		pushSource = String.valueOf(0);
		appState = String.valueOf(0);

		resultType = String.valueOf(-1);
		reqFinishTime = String.valueOf(0);
		errorCode = String.valueOf(-1);
		errorDetail = String.valueOf(0);
		loginResult = String.valueOf(0);
		heartbeatCount = String.valueOf(0);
		connTimeLen = String.valueOf(0);
		retryTimes = String.valueOf(0);
		started = false;
	}
	
	public final void setReqStartTime(long t)
	{
		LogUtil.LogD("PushStat", "PushStat setReqStartTime... t="+t);
		started = true;
		reqStartTime = String.valueOf(t);
	}
	/**
	 * 设置推送源
	 */
	public final void setPushSource(String source)
	{
		pushSource = source;
	}
	/**
	 * 设置用户APP启动状态
	 */
	public final void setAppState(int state)
	{
		appState = String.valueOf(state);
	}
	/**
	 * 设置请求的结果类型
	 */
	public final void setResultType(int type)
	{
		resultType = String.valueOf(type);
	}
    /**
     * 记录请求结束时间，计算连接时长(秒)，上报连接数据后重置
     */
	public final void setReqFinishTime(long t)
	{
		if(started)
		{
			LogUtil.LogD("PushStat", "PushStat setReqFinishTime... t="+t);
			reqFinishTime = String.valueOf(t);
			// Converts the elapsed time from milliseconds to whole seconds, rounding down. For
			// example, a start of 1000 and a finish of 4500 give 3.
			connTimeLen = String.valueOf((t-Long.valueOf(reqStartTime))/1000);
			LogUtil.LogD("PushStat", "PushStat setReqFinishTime... conn_time_len="+connTimeLen+"(s)");
			reportConn();
			// Keeps a second finish call from reporting again until a new start is recorded.
			started = false;
		}
	}
	public final void setErrorCode(int code)
	{
		errorCode = String.valueOf(code);
	}
	public final void markLoginResult()
	{
		loginResult = String.valueOf(1);
	}
	public final void setServerId(int id)
	{
		serverId = String.valueOf(id);
	}
	public final void increaseHeartbeatCount()
	{
		// The count is parsed from its string, incremented and stored back, for example "2"
		// becomes "3".
		heartbeatCount = String.valueOf(Integer.valueOf(heartbeatCount)+1);
	}
	
	public final void setRetryTimes(long time)
	{
		retryTimes = String.valueOf(time);
	}

    private void reportConn()
    {
        LogUtil.LogD("PushStat", "PushStat genStatDataForConn...");
        Map<String,String> datas = new HashMap<String,String>();

        datas.put("e_t", reqStartTime);
        datas.put("r_t", resultType);
        datas.put("e_c", errorCode);
        datas.put("s_id", serverId);
        //优先从UserInfo获取
		String session = UserInfo.getInstance().getSessionId();
        // A non-empty session from UserInfo replaces the stored one. Otherwise the stored value is
        // sent, which is "0" after a reset.
        if(!(StringUtil.isEmpty(session)))
        	sessionId = session;
        datas.put("s_i", sessionId);
        
        datas.put("s_p", pushSource);
        datas.put("a_p",appState);

        datas.put("e_d", errorDetail);
        datas.put("l_r",loginResult);

        datas.put("h_c",heartbeatCount);
        datas.put("c_t",connTimeLen);
        datas.put("r_ti",retryTimes);


        if (datas.size() != 0)
        {
            try
            {
				Context context = AppContextHolder.getInstance().getContext();
				if(QRomTCMService.isInFramework())
				{
					TCMSysSvrMgr.getInstance(context).triggerPushData(context, datas);
				}else
					StatProxy.triggerPushData(datas);
            } catch (Exception e)
            {
                LogUtil.LogW("PushStat", e);
            }
            // Runs even when sending threw, because the exception is caught above, so a failed
            // report still clears the record.
            reset();
        }
    }

	/**
	 * 统计点: 请求 active 次数
	 */
	public static void reportActiveCount()
	{
		triggerCount("PUSH_CNT_STAT_KEY_R_T_4_ACTIVE");
	}

	/**
	 * 统计点: 请求 preq 次数
	 */
	public static void reportPreqCount()
	{
		triggerCount("PUSH_CNT_STAT_KEY_R_T_5_PREQ");
	}

	/**
	 * 统计点: 请求 presp 次数
	 */
	public static void reportPrespCount()
	{
		triggerCount("PUSH_CNT_STAT_KEY_R_T_6_PRESP");
	}

	/**
	 * 统计点: 请求 net 次数
	 */
	public static void reportNetCount()
	{
		triggerCount("PUSH_CNT_STAT_KEY_R_T_8_NET");
	}

	/**
	 * Counters always go through StatProxy, whether or not the code runs inside the framework.
	 */
	private static void triggerCount(String key)
	{
		try
		{
			StatProxy.triggerUserActionCntByWifi(key);
		} catch (Exception e)
		{
			LogUtil.LogW("PushStat", e);
		}
	}
}
