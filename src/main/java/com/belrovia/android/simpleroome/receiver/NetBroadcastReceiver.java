package com.belrovia.android.simpleroome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belrovia.android.simpleroome.event.NetConnectEvent;
import com.belrovia.android.simpleroome.util.ConnectUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化时发出 NetConnectEvent：0 无网络，1 移动网络，2 Wi-Fi（ConnectUtil.getNetWorkState）
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBus.getDefault().post(new NetConnectEvent(ConnectUtil.getNetWorkState(context)));
        }
    }
}
