package qrom.component.push.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import qrom.component.push.base.utils.LogUtil;

public class TCMSysSvrMgr$SysMsgReceiver extends BroadcastReceiver {
    final TCMSysSvrMgr manager;

    public TCMSysSvrMgr$SysMsgReceiver(TCMSysSvrMgr mgr) {
        this.manager = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LogUtil.LogD("TCMSysSvrMgr", "SysMsgReceiver onReceive...");
            String action = intent.getAction();
            if ("qrom.compoent.tcm.action.resp".equals(action)) {
                Bundle bundleExtra = intent.getBundleExtra("Key_Bundle");
                if (bundleExtra != null) {
                    String string = bundleExtra.getString("reqMethod");
                    LogUtil.LogD("TCMSysSvrMgr", "SysMsgReceiver onReceive respMethod=" + string);
                    if ("register".equals(string)) {
                        int i = bundleExtra.getInt("errCode");
                        String string2 = bundleExtra.getString("tokenId");
                        if (i != 0 || string2 == null) {
                            if (i != 0 && string2 == null) {
                                LogUtil.LogD("TCMSysSvrMgr", "TCMMsgReceiverBase onReceive TCMManager.register failed");
                            }
                        } else {
                            LogUtil.LogD("TCMSysSvrMgr", "TCMMsgReceiverBase onReceive TCMManager.register success");
                            this.manager.tokenId = string2;
                        }
                    }
                }
            } else if ("qrom.compoent.tcm.action.msg".equals(action)) {
                // message broadcasts are not handled here
            }
        } catch (Throwable th) {
        }
    }
}
