/*
 * Registers this app with the push service and relays push callbacks to an observer. The
 * constructor registers two broadcast receivers at once, so broadcasts arrive even before start is
 * called. start stores the observer, fills AppContextHolder, creates the service core and sends a
 * register request. SysMsgReceiver stores the token from a successful register response in
 * tokenId. SysReceiver re-sends the register request on a connectivity change while tokenId is
 * still null. Until start supplies an observer, the callbacks return false or null, or do nothing.
 */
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
    /**
     * Created lazily by getInstance from the first context passed to it; later contexts are
     * ignored.
     */
    private static TCMSysSvrMgr instance = null;
    private SysReceiver sysReceiver = null;
    private SysMsgReceiver sysMsgReceiver = null;
    /**
     * Shared by both receivers; it stays null until a register response has errCode 0 and a
     * non-null token, and while it is null each connectivity change with network available sends
     * another register request.
     */
    String tokenId = null;
    private TCMServiceCore sysStarter = null;
    private TCMSysSvrObserver observer = null;
    Context context = null;

    /**
     * The TCMServiceCore gets this object as its message listener, so its messages reach onMessage
     * and then the observer.
     */
    public TCMSysSvrMgr(Context context) {
        Log.d("TCMSysSvrMgr", "TCMSysSvrMgr create...");
        this.context = context;
        this.sysStarter = new TCMServiceCore(this);
        initReceiver(context);
    }

    public static TCMSysSvrMgr getInstance(Context context) {
        if (instance == null) {
            instance = new TCMSysSvrMgr(context);
        }
        return instance;
    }

    /**
     * The context holder is filled before the register request, so SysReceiver's network check has
     * a context. Each call sends a new register request with the next sequence number.
     */
    public void start(TCMSysSvrObserver observer) {
        Log.d("TCMSysSvrMgr", "TCMSysSvrMgr start...");
        this.observer = observer;
        AppContextHolder.getInstance().setContext(this.context);
        String qua = WifiUtil.getQua(this.context);
        TmsConstant.eTCMMode mode = TcmBroadcastProtocol.checkTcmMode();
        AppContextHolder.getInstance().setMode(mode);
        this.sysStarter.create(this.context);
        int seq = WifiUtil.nextSeq();
        PushManager.getInstance().register(seq, this.context.getPackageName(), qua);
    }

    /**
     * Each receiver is registered only while its field is null, so calling this again registers
     * nothing twice. After unInitReceiver clears the fields, a later call registers them again.
     */
    public void initReceiver(Context context) {
        if (this.sysReceiver == null) {
            this.sysReceiver = new SysReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("qrom.compoent.tcm.action.req");
            intentFilter.addAction("com.tencent.test");
            context.registerReceiver(this.sysReceiver, intentFilter);
            Log.d("TCMSysSvrMgr", "TCMSysSvrMgr initReceiver...");
        }
        if (this.sysMsgReceiver == null) {
            this.sysMsgReceiver = new SysMsgReceiver(this);
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction("qrom.compoent.tcm.action.msg");
            intentFilter2.addAction("qrom.compoent.tcm.action.resp");
            context.registerReceiver(this.sysMsgReceiver, intentFilter2);
        }
    }

    public void unInitReceiver(Context context) {
        if (this.sysReceiver != null) {
            context.unregisterReceiver(this.sysReceiver);
            this.sysReceiver = null;
        }
        if (this.sysMsgReceiver != null) {
            context.unregisterReceiver(this.sysMsgReceiver);
            this.sysMsgReceiver = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        unInitReceiver(this.context);
        super.finalize();
    }

    @Override
    public boolean onMessage(Context context, String appId, int msgId, int msgType, byte[] message, boolean needExecResult) {
        if (this.observer != null) {
            return this.observer.onMessage(context, appId, msgId, msgType, message, needExecResult);
        }
        return false;
    }

    public void triggerPushData(Context context, Map map) {
        if (this.observer != null) {
            this.observer.triggerPushData(context, map);
        }
    }

    public void reportAllData(Context context) {
        if (this.observer != null) {
            this.observer.reportAllData(context);
        }
    }

    public String getQIMEI(Context context) {
        if (this.observer != null) {
            return this.observer.getQIMEI(context);
        }
        return null;
    }

    /**
     * Handles the connectivity-change, request and test actions registered in initReceiver.
     */
    public static class SysReceiver extends BroadcastReceiver {
        final TCMSysSvrMgr manager;

        public SysReceiver(TCMSysSvrMgr mgr) {
            this.manager = mgr;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every received broadcast goes to TCMReceiverCore first, whatever its action; the
            // retry check comes after.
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
                    Bundle bundle = intent.getBundleExtra("Key_Bundle");
                    if (bundle != null) {
                        String respMethod = bundle.getString("reqMethod");
                        LogUtil.LogD("TCMSysSvrMgr", "SysMsgReceiver onReceive respMethod=" + respMethod);
                        // Only register responses are examined. For example, errCode 0 with
                        // tokenId "abc" stores "abc". errCode 0 with a null token stores nothing
                        // and logs nothing, so retries on connectivity changes continue.
                        if ("register".equals(respMethod)) {
                            int errCode = bundle.getInt("errCode");
                            String tokenId = bundle.getString("tokenId");
                            if (errCode != 0 || tokenId == null) {
                                // The failure line is logged only when errCode is non-zero and the
                                // token is null. A non-zero errCode with a token present leaves
                                // tokenId unchanged and logs nothing.
                                if (errCode != 0 && tokenId == null) {
                                    LogUtil.LogD("TCMSysSvrMgr", "TCMMsgReceiverBase onReceive TCMManager.register failed");
                                }
                            } else {
                                LogUtil.LogD("TCMSysSvrMgr", "TCMMsgReceiverBase onReceive TCMManager.register success");
                                this.manager.tokenId = tokenId;
                            }
                        }
                    }
                } else if ("qrom.compoent.tcm.action.msg".equals(action)) {
                    // message broadcasts are not handled here
                }
            } catch (Throwable t) {
            }
        }
    }
}
