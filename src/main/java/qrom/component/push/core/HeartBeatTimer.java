/*
 * Picks one timer implementation when constructed and forwards every start and stop call to it, so
 * callers see a single TimerApi whatever timer backs it; the listener and repeat flag go unchanged
 * to the chosen timer.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.AlarmTimer;
import qrom.component.push.base.timer.AlarmWakeupTimer;
import qrom.component.push.base.timer.HandlerTimer;
import qrom.component.push.base.timer.TimerApi;
import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerData;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;

public class HeartBeatTimer implements TimerApi {

	/**
	 * Timer choice: 1 builds an AlarmWakeupTimer, 2 an AlarmTimer, 3 a HandlerTimer; the initial
	 * value 3 is replaced before the switch runs.
	 */
	private int useTimer;
	private TimerApi timer;

	public HeartBeatTimer(TimerCallback listener, boolean repeat)
	{
		useTimer = 3;
		timer = null;
		String type = NetworkUtil.getNetworkType();
		// the alarm timer is used on every network type
		if("Wlan".equals(type))
		{
			useTimer = 2;
		} else
		{
			useTimer = 2;
		}
		switch(useTimer)
		{
		case 1:
			LogUtil.LogD("HeartBeatTimer", "HeartBeatTimer mUseTimer=1");
			timer = new AlarmWakeupTimer(listener, repeat);
			break;

		case 2:
			LogUtil.LogD("HeartBeatTimer", "HeartBeatTimer mUseTimer=2");
			timer = new AlarmTimer(listener, repeat);
			break;

		case 3:
			LogUtil.LogD("HeartBeatTimer", "HeartBeatTimer mUseTimer=3");
			timer = new HandlerTimer(listener, repeat);
			break;
		}
	}

	@Override
	public final void start(long triggerTimeout)
	{
		timer.start(triggerTimeout);
	}

	@Override
	public final void start(long triggerTimeout, TimerData timerData)
	{
		timer.start(triggerTimeout, timerData);
	}

	@Override
	public final void stop()
	{
		timer.stop();
	}
}
