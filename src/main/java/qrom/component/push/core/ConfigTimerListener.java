/*
 * Handles expiry of the ConfigManager request timer by writing the manager's status directly and
 * calling dispatchStatus, acting only while a request is still in flight (status 1).
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerData;
import qrom.component.push.base.utils.LogUtil;

final class ConfigTimerListener implements TimerCallback {
	final ConfigManager config;
	
	ConfigTimerListener(ConfigManager config)
	{		
		this.config = config;
	}

	@Override
	public final boolean accept(TimerData timerdata)
	{
		if(config.mode == 1)
		{
			if(config.status == 1)
			{
				config.status = 4;
				LogUtil.LogD("ConfigManager3", "ConfigManager3 onTimerExpired mCurMode == CM_MODE_GUID mCurStatus = CM_ST_TIMEOUT");
				config.dispatchStatus();
			}
		} else if(config.mode == 2 && config.status == 1)
		{
			// In the ip-list phase an expired request is reported as network unavailable (3) when
			// connectivity is gone, otherwise as a timeout (4).
			boolean bNetWorkAvailable = config.isNetworkAvailable();
			if(!bNetWorkAvailable)
			{
				config.status = 3;
				config.dispatchStatus();				
			}else
			{				
				config.status = 4;
				LogUtil.LogD("ConfigManager3", "ConfigManager3 onTimerExpired mCurMode == CM_MODE_IPLIST mCurStatus = CM_ST_TIMEOUT");
				config.dispatchStatus();
			}
		}
		return false;
	}
}
