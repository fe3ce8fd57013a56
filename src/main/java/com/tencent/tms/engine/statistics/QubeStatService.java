/*
 * Unbound background service that passes its create, start and destroy events to the
 * UserStatActionManager singleton.
 */
package com.tencent.tms.engine.statistics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class QubeStatService extends Service {

    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		UserStatActionManager.getInstance().initManager(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UserStatActionManager.getInstance().onStartCommand(intent);
		// Not sticky: if the process is killed, the service is not restarted until a new start
		// request arrives.
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		UserStatActionManager.getInstance().destory();
		super.onDestroy();
	}
}
