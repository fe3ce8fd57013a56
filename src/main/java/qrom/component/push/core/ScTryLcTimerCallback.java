/*
 * On each timer expiry, raises the owner's scTryLcPackThreshold as time passes since
 * scTryLcStartTime.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerData;

final class ScTryLcTimerCallback implements TimerCallback
{
	final HeartbeatManager heartbeat;
	
	ScTryLcTimerCallback(HeartbeatManager heartbeat)
	{
		this.heartbeat = heartbeat;
	}
	
	@Override
	public final boolean accept(TimerData value)
	{
		long curTime = System.currentTimeMillis();
		long diffTime = curTime - this.heartbeat.scTryLcStartTime;
		// Whole minutes, rounded down by integer division, so 59.9 minutes counts as band 59.
		long diffMin = diffTime / (60 * 1000);
		// Thresholds by elapsed minutes: 1 below 12, 2 from 12, 3 from 30 and 7 from 60, so an
		// elapsed time of 45 minutes gives 3.
		if( diffMin < 12 ){
			this.heartbeat.scTryLcPackThreshold = 1;
		}else if( 12 <= diffMin && diffMin < 30 ){
			this.heartbeat.scTryLcPackThreshold = 2;
		} else if( 30 <= diffMin && diffMin < 60 ){
			this.heartbeat.scTryLcPackThreshold = 3;
		} else if( 60 <= diffMin ){//超过60分钟
			this.heartbeat.scTryLcPackThreshold = 7;
			HeartbeatManager.logHeartbeat( "HeartbeatManager", "mScTryLcTimer.onTimerExpired " +
				  "minutes=" + diffMin + " mScTryLcPackShreshold=" + this.heartbeat.scTryLcPackThreshold );
			// The callback returns false only at 60 minutes or more, after setting the threshold
			// to 7; every earlier band returns true.
			return false;
		}
		HeartbeatManager.logHeartbeat( "HeartbeatManager", "mScTryLcTimer.onTimerExpired " +
				  "minutes=" + diffMin + " mScTryLcPackShreshold=" + this.heartbeat.scTryLcPackThreshold );
		return true;
	}
}
