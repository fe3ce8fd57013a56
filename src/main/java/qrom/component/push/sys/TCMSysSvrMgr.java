package qrom.component.push.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.TmsConstant;
import qrom.component.push.base.utils.WifiUtil;
import qrom.component.push.core.PushManager;
import qrom.component.push.core.TcmBroadcastProtocol;
import qrom.component.push.core.TCMServiceCore;
import qrom.component.push.core.PushMessageListener;
import qrom.component.push.core.TCMReceiverCore;

public class TCMSysSvrMgr implements PushMessageListener {
    private static TCMSysSvrMgr instance = null;
    private SysReceiver sysReceiver = null;
    private SysMsgReceiver sysMsgReceiver = null;
    String tokenId = null;
    private TCMServiceCore sysStarter = null;
    private TCMSysSvrObserver observer = null;
    Context context = null;

    public TCMSysSvrMgr(Context context2) {
        Log.d("TCMSysSvrMgr", "TCMSysSvrMgr create...");
        this.context = context2;
        this.sysStarter = new TCMServiceCore(this);
        initReceiver(context2);
    }

    public static TCMSysSvrMgr getInstance(Context context2) {
        if (instance == null) {
            instance = new TCMSysSvrMgr(context2);
        }
        return instance;
    }

    public void start(TCMSysSvrObserver observer2) {
        Log.d("TCMSysSvrMgr", "TCMSysSvrMgr start...");
        this.observer = observer2;
        AppContextHolder.getInstance().setContext(this.context);
        String qua = WifiUtil.getQua(this.context);
        TmsConstant.eTCMMode mode = TcmBroadcastProtocol.checkTcmMode();
        AppContextHolder.getInstance().setMode(mode);
        this.sysStarter.create(this.context);
        int seq = WifiUtil.nextSeq();
        PushManager.getInstance().register(seq, this.context.getPackageName(), qua);
    }

    public void initReceiver(Context context2) {
        if (this.sysReceiver == null) {
            this.sysReceiver = new SysReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("qrom.compoent.tcm.action.req");
            intentFilter.addAction("com.tencent.test");
            context2.registerReceiver(this.sysReceiver, intentFilter);
            Log.d("TCMSysSvrMgr", "TCMSysSvrMgr initReceiver...");
        }
        if (this.sysMsgReceiver == null) {
            this.sysMsgReceiver = new SysMsgReceiver(this);
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction("qrom.compoent.tcm.action.msg");
            intentFilter2.addAction("qrom.compoent.tcm.action.resp");
            context2.registerReceiver(this.sysMsgReceiver, intentFilter2);
        }
    }

    public void unInitReceiver(Context context2) {
        if (this.sysReceiver != null) {
            context2.unregisterReceiver(this.sysReceiver);
            this.sysReceiver = null;
        }
        if (this.sysMsgReceiver != null) {
            context2.unregisterReceiver(this.sysMsgReceiver);
            this.sysMsgReceiver = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        unInitReceiver(this.context);
        super.finalize();
    }

    @Override
    public boolean onMessage(Context context2, String str, int i, int i2, byte[] bArr, boolean z) {
        if (this.observer != null) {
            return this.observer.onMessage(context2, str, i, i2, bArr, z);
        }
        return false;
    }

    public void triggerPushData(Context context2, Map map) {
        if (this.observer != null) {
            this.observer.triggerPushData(context2, map);
        }
    }

    public void reportAllData(Context context2) {
        if (this.observer != null) {
            this.observer.reportAllData(context2);
        }
    }

    public String getQIMEI(Context context2) {
        if (this.observer != null) {
            return this.observer.getQIMEI(context2);
        }
        return null;
    }

    public static class SysReceiver extends BroadcastReceiver {
        final TCMSysSvrMgr manager;

        public SysReceiver(TCMSysSvrMgr mgr) {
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

    public static class SysMsgReceiver extends BroadcastReceiver {
        final TCMSysSvrMgr manager;

        public SysMsgReceiver(TCMSysSvrMgr mgr) {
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
}
