package qrom.component.push.sys;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Map;

import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.TmsConstant;
import qrom.component.push.base.utils.WifiUtil;
import qrom.component.push.core.PushManager;
import qrom.component.push.core.TcmBroadcastProtocol;
import qrom.component.push.core.TCMServiceCore;
import qrom.component.push.core.PushMessageListener;

public class TCMSysSvrMgr implements PushMessageListener {
    private static TCMSysSvrMgr instance = null;
    private TCMSysSvrMgr$SysReceiver sysReceiver = null;
    private TCMSysSvrMgr$SysMsgReceiver sysMsgReceiver = null;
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
            this.sysReceiver = new TCMSysSvrMgr$SysReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("qrom.compoent.tcm.action.req");
            intentFilter.addAction("com.tencent.test");
            context2.registerReceiver(this.sysReceiver, intentFilter);
            Log.d("TCMSysSvrMgr", "TCMSysSvrMgr initReceiver...");
        }
        if (this.sysMsgReceiver == null) {
            this.sysMsgReceiver = new TCMSysSvrMgr$SysMsgReceiver(this);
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
}
