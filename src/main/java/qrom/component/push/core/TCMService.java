/*
 * Android service that hosts the push core and acts as the cross-process endpoint. onCreate
 * publishes the static instance, announces startup through EventCenter, creates TCMServiceCore and
 * notifies the observer. onBind returns the service binder only to one fixed package and the
 * observer's statistics binder to others. Connectivity changes come in through onStartCommand as
 * an action string packed in a bundle extra. An available network is re-dispatched as an event.
 * The output methods relay text and status to a registered remote callback and drop it at the
 * first failure. An observer must be set before onCreate runs to receive its onCreate
 * notification.
 */
package qrom.component.push.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import qrom.component.push.TCMServiceObserver;
import qrom.component.push.base.events.EventCenter;
import qrom.component.push.base.events.EventConstans;
import qrom.component.push.base.events.EventMessage;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;

public class TCMService extends Service implements PushMessageListener
{
    public static final String SERVICE_NAME = TCMService.class.getCanonicalName();

    /**
     * Set in onCreate and never cleared here, so getInstance returns null until the service has
     * been created.
     */
    public static TCMService sInstance = null;
    /**
     * Remote listener for status and debug text. The output methods set it to null after any
     * failed call, so it must be registered again.
     */
    public TcmServiceCallback callback;
    private TCMServiceObserver observer = null;
    private TCMServiceCore helper = null;

    /**
     * Created with the service, so every matching onBind returns this same binder.
     */
    private final TcmServiceStub binder = new TCMServiceBinder(this);

    public static TCMService getInstance()
    {
        return sInstance;
    }

    public final void setObserver(TCMServiceObserver observer)
    {
        this.observer = observer;
    }

    public IBinder onBind(Intent intent)
    {
        // Only an intent whose explicit package equals this fixed name gets the service binder. An
        // intent with no package, or any other package, gets the observer's binder, or null when
        // no observer is set.
        if ("com.tencent.qrom.tms.tcm".equals(intent.getPackage()))
        {
            LogUtil.LogD("TCMService", "aidl=====TCMService.onBind");
            return binder;
        }
        return observer != null ? observer.getStatisticBinder() : null;
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY is returned on every path, including after an exception, which lets the
        // system restart the service with a null intent.
        int ret = START_STICKY;
        try
        {
            LogUtil.LogD("TCMService", "TCMService onStartCommand get call, intent is:" + intent + " , startId is: " + startId);
            String action = null;
            if (intent != null)
            {
                Bundle bundle = intent.getBundleExtra("Key_Bundle");
                if (bundle != null)
                {
                    // The original broadcast action is read from the "orignalAction" key inside
                    // the "Key_Bundle" extra, spelled as here. A missing intent or bundle leaves
                    // action null and nothing is dispatched.
                    action = bundle.getString("orignalAction");
                }
            }

            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
            {
                Context context = AppContextHolder.getInstance().getContext();
                boolean runnning = NetworkUtil.isNetworkAvailable(context);

                if (runnning)
                {
                    LogUtil.LogD("TCMService", "sys net is ok");
                    EventMessage msg = new EventMessage(EventConstans.ID.EVENT_SYSNET_CONNECTED, null);
                    EventCenter.getInstance().dispatch(EventConstans.ID.EVENT_SYSNET_CONNECTED, msg);
                }
                else
                {
                    // Loss of network is only logged; no event is sent for it.
                    LogUtil.LogD("TCMService", "sys net is not work");
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.LogE("TCMService", e);
        }

        return ret;
    }

    public void onCreate()
    {
        super.onCreate();

        sInstance = this;

        LogUtil.LogD("TCMService", "TCMService is running...");

        EventMessage msg = new EventMessage(EventConstans.ID.EVENT_TCMSERVICE_STARTUP, null);
        EventCenter.getInstance().dispatch(EventConstans.ID.EVENT_TCMSERVICE_STARTUP, msg);

        if (helper == null)
        {
            helper = new TCMServiceCore(this);
        }
        // create is called on every onCreate, even when a helper already exists.
        helper.create(getApplicationContext());

        if (observer != null)
        {
            observer.onCreate();
        }
    }

    /**
     * Undoes only the receiver registration of the helper made in onCreate. The receiver is set to
     * null so it is never unregistered twice.
     */
    public void onDestroy()
    {
        super.onDestroy();
        TCMServiceCore core = helper;
        Log.d("TCMServiceCore", "TCMService is stopped...");
        Context context = core.context;
        if (core.receiver != null)
        {
            TcmBroadcastProtocol.unregisterReceiver(context, core.receiver);
            core.receiver = null;
        }
    }

    public boolean onMessage(Context context, String appId, int msgId, int msgType, byte[] extras, boolean isAppAlive)
    {
        // Returns false when no observer is set; otherwise it returns the observer's answer.
        return (observer != null) && (observer.onMessage(context, appId, msgId, msgType, extras, isAppAlive));
    }

    public final void outputDebug(String debugMsg)
    {
        if (callback == null)
        {
            return;
        }

        try
        {
            callback.outputDebug(debugMsg);
        }
        catch (Throwable t)
        {
            LogUtil.LogD("TCMService", "aidl=====TCMService.mCallback.outputDebug unable to be call: " + t);
            callback = null;
        }
    }

    public final void outputDebugGreen(String log)
    {
        if (callback == null)
        {
            return;
        }

        try
        {
            callback.outputDebugGreen(log);
        }
        catch (Throwable t)
        {
            LogUtil.LogD("TCMService", "aidl=====TCMService.mCallback.outputDebugGreen unable to be call: " + t);
            callback = null;
        }
    }

    public final void updateStatus(final int code, final String info)
    {
        if (callback == null)
        {
            return;
        }

        try
        {
            callback.updateStatus(code, info);
        }
        catch (Throwable t)
        {
            LogUtil.LogD("TCMService", "aidl=====TCMService.mCallback.updateStatus unable to be call: " + t);
            callback = null;
        }
    }
}
