package qrom.component.push.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.WifiUtil;
import qrom.component.push.core.PushManager;
import qrom.component.push.core.TCMReceiverCore;

public class TCMSysSvrMgr$SysReceiver extends BroadcastReceiver {
    final TCMSysSvrMgr manager;

    public TCMSysSvrMgr$SysReceiver(TCMSysSvrMgr mgr) {
        this.manager = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TCMReceiverCore.onReceive(context, intent);
        // retry registration once the network is back and no token was received yet
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext()) && this.manager.tokenId == null) {
            String qua = WifiUtil.getQua(this.manager.context);
            int seq = WifiUtil.nextSeq();
            PushManager.getInstance().register(seq, this.manager.context.getPackageName(), qua);
        }
    }
}
