/*
 * Runs a reporting process that reads queued statistic rows from two database tables and sends
 * each row to UserAction. Rows are sent only while reporting is enabled and Wi‑Fi is connected,
 * the rows that were sent are deleted, and the process exits once it has been idle for ten
 * seconds. initManager must run first: it stores the Context, configures UserAction and starts
 * watching connectivity, and onStartCommand then dispatches requests by an integer intent extra.
 * Database passes run through execute on a background task. The kill timer, the delayed QIMEI
 * fetch and follow-up operational passes are messages on a main-looper Handler, and the shared
 * fields isReport, status and isGetQImei decide whether the process may exit.
 */
package com.tencent.tms.engine.statistics;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.upload.UploadHandleListener;
import com.tencent.tms.db.QCommonDbHelper;
import com.tencent.tms.qlauncher.compatibility.AsyncTask;
import com.tencent.tms.remote.utils.RemoteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import qrom.component.log.QRomLog;

/**
 * 用户行为管理类
 */
public class UserStatActionManager {
    
    /**
     * Created lazily by getInstance under the class lock; there is one manager per process.
     */
    private static UserStatActionManager mInstance;
    /**
     * Mirrors the "report_open_or_close" preference. It is re-read at the start of every database
     * pass and by setCloseAll(), and it gates each upload together with mIsWifiConnect.
     */
    private boolean mIsOpen = true;
    /**
     * Refreshed at init and on every connectivity broadcast. It is true only when the Wi‑Fi
     * NetworkInfo reports connected, so mobile data alone never allows an upload.
     */
    private boolean mIsWifiConnect = false;
    private ConnectivityManager mManager;
    /**
     * Created on the first execute call and set to null by destory, so a later execute builds a
     * new thread.
     */
    private Handler sStatHandler;
    private HandlerThread sStatHandlerThread;
    private static final String TAG = "UserStatActionManager";
    private static final String STAT_DATA_VERSION = "sMDataVersion";
    private static final String STAT_DATA_VALUE = "sDataValue";
    private static final String STAT_DATA_TYPE = "sDateType";

    public static final String ACTION_UPLOAD = "com.tencent.qlauncher.action.UPLOAD";
    private static final String SHARE_PREFERENCES_COMMON_LITE = "common_pref";

    /**
     * Intent extra key read by onStartCommand. Its value selects one of the action codes below,
     * and a missing extra reads as -1 and takes the default branch.
     */
    public static final String EXTRES_STAT_ACTION = "extres_stat_action";
    public static final int TRIGGER_DAILY_ACTIVITY_STAT_ACTION_TYPE = 0;
    public static final int REPORT_STAT_ACTION_TYPE = 1;
    public static final int RESET_QIMEI_STAT_ACTION_TYPE = 2;
    public static final int OPEN_OR_CLOSE_STAT_ACTION_TYPE = 3;
    public static final int REPORT_STAT_ACTION_OPT = 4;
    /**
     * Message codes handled by the main-looper Handler msg.
     */
    private static final int MSG_KILL_PROCESS = 101;
    private static final int MSG_GET_QIMEI = 102;
    private static final int MSG_REPORT_OPT = 103;
    /**
     * Operational-report state: NOMAL means idle, ING means one pass is running, and WAITING means
     * a further pass was requested during that run. Only NOMAL allows the process to be killed.
     */
    private static final int OPT_STAT_ING_STATUS = 112;
    private static final int OPT_STAT_WAITING_STATUS = 113;
    private static final int OPT_STAT_NOMAL_STATUS = 111;
    private Context mContext;
    /**
     * True while a regular report pass is queued or running; while it is set, every
     * kill-scheduling path backs off.
     */
    private boolean isReport = false;
    /**
     * Set false while a delayed QIMEI fetch is pending. The kill handler refuses to exit until
     * saveQImei sets it back to true.
     */
    private boolean isGetQImei = true;
    private int status = OPT_STAT_NOMAL_STATUS;

    /**
     * The lock guards only creation; the return reads the field outside the lock.
     */
    public static UserStatActionManager getInstance() {
        synchronized (UserStatActionManager.class) {
            if (mInstance == null) {
                mInstance = new UserStatActionManager();
            }
        }
        return mInstance;
    }
    
    /**
     * 初始化统计管理器
     */
    public void initManager(Context context) {
        // Only the first call with a non-null Context does any setup. Later calls, even with
        // another Context, are ignored.
        if (mContext == null) {
            isReport = false;
            QRomLog.d(TAG, "init manager");
            mContext = context;
            // The upload listener is registered here, so every upload end can reschedule the idle
            // kill.
            UserAction.initUserAction(mContext, true, 0, listener);
            UserAction.setLogAble(true, true);
            mManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            initEnvirment();
            registerNetWork();
        }
    }
    
    /**
     * 初始化统计模块环境参数
     */
    private void initEnvirment() {
        // The connection state is read before anything can report, so an early onReportStat sees
        // the current Wi‑Fi state.
        onConnectChange();
        setAppKey();
        setChannelID();
        setQImei();
    }
    
    private void setQImei() {
        execute(new Runnable() {

            @Override
            public void run() {
                // A QIMEI is fetched only when none is stored yet. The fetch is delayed five
                // seconds, and clearing isGetQImei keeps the process alive until it completes.
                if (TextUtils.isEmpty(getQImei(mContext))) {
                    msg.sendEmptyMessageDelayed(MSG_GET_QIMEI, 5 * 1000);
                    isGetQImei = false;
                } else {
                    QRomLog.e(TAG, "获取QIMEI不为空，不知道下步该干嘛!");
                }
            }
        });
    }
    
    /**
     * 监听网络变化
     */
    private void registerNetWork() {
        // Failures are only logged, so mIsWifiConnect then keeps its init-time value.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mReceiver, filter);
        } catch (Exception e) {
            QRomLog.e(TAG, "registerNetWork exception");
        }
    }
    
    /**
     * 取消监听网络变化
     */
    private void unRegisterNetWork() {
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            QRomLog.e(TAG, "unRegisterNetWork exception");
        }
    }
    
    /*销毁统计线程*/
    public void destory() {
        // Clearing the handler references makes the next execute start a new stat thread.
        // UserAction is told the app is exiting, and any exception from it is logged and passed on
        // to UserStatAction.
        synchronized (UserStatActionManager.class) {
            sStatHandler = null;
            sStatHandlerThread = null;
            unRegisterNetWork();
            try {
                UserAction.onAppExited();
            } catch (Exception e) {
                QRomLog.e(TAG, e.getMessage());
                UserStatAction.handleCatchException(e, e.getMessage(), null);
            }
        }
    }

    /**
     * Fires after each UserAction upload. When no regular report is running and the operational
     * state is NOMAL, it restarts the ten-second kill timer.
     */
    UploadHandleListener listener = new UploadHandleListener() {
        @Override
        public void onUploadEnd(int errorType, int errorCode, long requestSize, long responseSize,
                boolean requestRes, String responseInfo) {
            QRomLog.d(TAG, "requestKey,"+errorType+", 上报是否成功， " + requestRes + "上报返回！ isReport," + isReport + " status," + status);
            // For example, an upload that ends while status is ING schedules nothing; the running
            // pass schedules the kill itself when it finishes.
            if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
                sendDelayKillSelf();
            }
        }
    };
    
    /**
     * Any connectivity broadcast simply re-reads the Wi‑Fi state; the intent contents are not
     * inspected.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectChange();
        }
    };

    /**
     * Reads the QIMEI from UserAction and stores it in preferences only when it is non-empty.
     */
    private void saveQImei() {
        execute(new Runnable() {
            @Override
            public void run() {
                String qimei = UserAction.getQIMEI();
                if (!TextUtils.isEmpty(qimei)) {
                    QRomLog.d(TAG, "更新QImei，" + qimei);
                    setQimei(qimei);
                } else {
                    QRomLog.e(TAG, "获取QIMEI是空的");
                }
                // Set even when the QIMEI came back empty, so a failed fetch never blocks the exit
                // for good.
                isGetQImei = true;
            }
        });
    }

    /**
     * Bound to the main looper, so kill checks and follow-up operational passes run on the main
     * thread rather than the stat thread.
     */
    Handler msg = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            switch (message.what) {
            case MSG_KILL_PROCESS:
                // The process exits only when no regular report is active, the operational state
                // is idle and no QIMEI fetch is pending. destory runs first to unregister the
                // receiver and notify UserAction.
                if (!isReport && status == OPT_STAT_NOMAL_STATUS && isGetQImei) {
                    QRomLog.d(TAG, "计时完成，kill self!");
                    destory();
                    System.exit(0);
                } else {
                    QRomLog.e(TAG, "正在获取QIME，等待进行查杀!");
                    // When the process is busy, the check is retried every ten seconds until all
                    // three conditions hold.
                    sendDelayKillSelf();
                }
                break;
            case MSG_GET_QIMEI:
                saveQImei();
                break;
            // The follow-up operational pass is called directly here, so it runs on the main
            // thread without going through execute.
            case MSG_REPORT_OPT:
                onReportOptFromStatDb();
                break;
            default:
                break;
            }
        }

    };

    /**
     * Entry point for each start request. Every branch either starts a report or, when idle,
     * schedules the kill, so a request that does no work still leads to an exit.
     */
    public void onStartCommand(Intent intent) {
        if (intent == null) {
            QRomLog.e(TAG, "空intent请求!");
            if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
                sendDelayKillSelf();
            }
            return;
        }
        // Action codes with no case of their own, such as TRIGGER_DAILY_ACTIVITY_STAT_ACTION_TYPE
        // and RESET_QIMEI_STAT_ACTION_TYPE, fall through to the default branch.
        int action = intent.getIntExtra(EXTRES_STAT_ACTION, -1);
        QRomLog.e(TAG, "action, " + action + " isReport, " + isReport + " status," + status);
        switch (action) {

        case REPORT_STAT_ACTION_TYPE:
            if (!isReport) {
                onReportStat();
            }
            break;
        case REPORT_STAT_ACTION_OPT:
            // Requests that arrive while WAITING are dropped, so at most one extra pass is ever
            // queued behind the running one.
            if (status != OPT_STAT_WAITING_STATUS) {
                onReportOptStat();
            }
            break;
        case OPEN_OR_CLOSE_STAT_ACTION_TYPE:
            // Re-reads the enable flag and passes it to UserAction as the upload mode before the
            // process may be killed.
            setCloseAll();
            if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
                sendDelayKillSelf();
            }
            break;
        default:
            if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
                sendDelayKillSelf();
            }
            break;
        }
    }
    
    /**
     * Removing the pending message first keeps only one kill queued and restarts the ten-second
     * countdown from now.
     */
    private void sendDelayKillSelf() {
        QRomLog.e(TAG, "发起杀进成msg");
        msg.removeMessages(MSG_KILL_PROCESS);
        msg.sendEmptyMessageDelayed(MSG_KILL_PROCESS, 10 * 1000);
    }

    /**
     * Replaces any pending follow-up with a single immediate one on the main looper.
     */
    private void sendCheckReportOpt() {
        QRomLog.e(TAG, "report Opt！");
        msg.removeMessages(MSG_REPORT_OPT);
        msg.sendEmptyMessage(MSG_REPORT_OPT);
    }

    private void onConnectChange() {
        mIsWifiConnect = isWifiState();
    }

    /**
     * 进行上报数据
     */
    public void onReportStat() {
        // Set before the checks so any kill already scheduled, and kill checks made meanwhile,
        // back off. In the else branch isReport is cleared again so the exit can be scheduled.
        isReport = true;
        msg.removeMessages(MSG_KILL_PROCESS);
        // mIsOpen here is the last value that was read. The worker pass re-reads the preference
        // and skips uploading if reporting was disabled since then.
        if (mIsOpen && mIsWifiConnect) {
            execute(new Runnable() {
                
                @Override
                public void run() {
                    onReportFromStatDb();
                }
            });
        } else {
            isReport = false;
            if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
                sendDelayKillSelf();
            }
        }
    }
    
    /**
     * Regular and operational reports run independently: this path changes status and leaves
     * isReport alone.
     */
    private void onReportOptStat() {
        // Advances the state before the pass starts. From NOMAL it becomes ING; a request made
        // during a running pass turns ING into WAITING.
        updateOptReportStatus();
        msg.removeMessages(MSG_KILL_PROCESS);
        if (mIsOpen && mIsWifiConnect) {
            execute(new Runnable() {
                
                @Override
                public void run() {
                    onReportOptFromStatDb();
                }
            });
        } else {
            // Nothing will run, so the advance is undone. NOMAL→ING becomes NOMAL again, and the
            // kill can then be scheduled.
            updateOptReportFinshStatus();
            if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
                sendDelayKillSelf();
            }
        }
    }
    
    /**
     * States other than NOMAL and ING are left unchanged, which means WAITING stays WAITING.
     */
    private void updateOptReportStatus() {
        switch (status) {
        case OPT_STAT_NOMAL_STATUS:
            status = OPT_STAT_ING_STATUS;
            break;
        case OPT_STAT_ING_STATUS:
            status = OPT_STAT_WAITING_STATUS;
            break;
        default:

            break;
        }
    }
    /**
     * Steps the state back by one. For example, if two requests made it WAITING, the first pass
     * leaves it at ING and the second at NOMAL.
     */
    public void updateOptReportFinshStatus() {
        switch (status) {
        case OPT_STAT_ING_STATUS:
            status = OPT_STAT_NOMAL_STATUS;
            break;
        case OPT_STAT_WAITING_STATUS:
            status = OPT_STAT_ING_STATUS;
            break;
        default:
            
            break;
        }
    }
    /**
     * Synchronized on the manager, so it never overlaps onReportFromStatDb or deleteDb, whether it
     * is called from the worker or from the main thread.
     */
    private synchronized void onReportOptFromStatDb() {
        QRomLog.d(TAG, "开始上报运营数据库中的统计点!");
        Cursor cursor = getReportCurstor(mContext, QCommonDbHelper.getUri(1),
                new String[] { "id", "stat_key", "stat_value", "stat_module_version", "stat_data_type" }, null,
                null, "id ASC");
        // Reads the open flag from preferences before the loop, so a change made through
        // setCloseAll(Context, boolean) takes effect on the next pass.
        mIsOpen = getCloseAll(mContext);
        boolean isStatException = false;
        if (cursor == null) {
            isStatException = true;
        }
        ArrayList<Integer> idss = null;
        try {
            // An empty table skips the loop; the report time is still recorded, and deleteDb
            // receives null and deletes nothing.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // If reporting is off or Wi‑Fi is lost, the cursor jumps to the last row. The
                    // current row is then sent nowhere and not recorded, and moveToNext ends the
                    // loop.
                    if (!mIsOpen || !mIsWifiConnect) {
                        cursor.moveToLast();
                    }
                    if (idss == null) {
                        idss = new ArrayList<Integer>();
                    }
                    int idIndex = cursor.getColumnIndex("id");
                    int statKeyIndex = cursor.getColumnIndex("stat_key");
                    int statValueIndex = cursor.getColumnIndex("stat_value");
                    int statModuleIndex;
                    try {
                        // A provider without the version column makes the index 0, which is used
                        // as a "missing" marker. Those rows are then sent with version "0".
                        statModuleIndex = cursor.getColumnIndexOrThrow("stat_module_version");
                    } catch (Exception e) {
                        statModuleIndex = 0;
                    }
                    int statDataTypeIndex = cursor.getColumnIndex("stat_data_type");
                    int id = cursor.getInt(idIndex);
                    String statKey = cursor.getString(statKeyIndex);
                    String statValue = cursor.getString(statValueIndex);
                    String statDataType = cursor.getString(statDataTypeIndex);
                    // Index 0 is the id column in this projection, so 0 cannot be a real index for
                    // the version column.
                    String statModuleValue = statModuleIndex == 0 ? String.valueOf(0) : cursor
                            .getString(statModuleIndex);
                    // This local flag shadows the isReport field inside the loop only; the checks
                    // after the loop read the field.
                    boolean isReport = triggerStatisticUserData(statKey, statValue, statDataType,
                            statModuleValue);
                    if (isReport) {
                        idss.add(id);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            QRomLog.e(TAG, "query stat table exception, " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Times are recorded and rows deleted only when the query returned a cursor. A failed
        // query leaves every row in place for a later pass.
        if (!isStatException) {
            // 记录上报状态和上报时间，然后删除已上报的数据
            setFirstReport(mContext);
            setReportTime(mContext);
            deleteDb(1, idss);
        }
        // The pass counts as finished only after the deletes. If the state was WAITING it drops to
        // ING, and the next step queues another pass.
        updateOptReportFinshStatus();
        // Follow-up passes reach onReportOptFromStatDb without updateOptReportStatus, so one more
        // finish step brings ING down to NOMAL.
        if (status == OPT_STAT_ING_STATUS) {
            sendCheckReportOpt();
        }
        // The field is read here, so a regular report in progress still blocks the kill.
        if (!isReport && status == OPT_STAT_NOMAL_STATUS) {
            sendDelayKillSelf();
        }
    }
    /**
     * 仅仅适用于读取数据使用
     */
    public static Cursor getReportCurstor(Context context, Uri uri, String[] columns, String selection,
            String[] selectionArgs, String sortOrder) {
        // Returns null when either query path throws. The caller owns any cursor returned and must
        // close it.
        Cursor cursor = null;
        try {
            // UserStatAction.checkNewVersion picks the path: true queries through the
            // ContentResolver, false queries the local QCommonDbHelper directly. deleteDb uses the
            // same split.
            if (UserStatAction.checkNewVersion(context)) {
                cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, sortOrder);
            } else {
                QCommonDbHelper helper = QCommonDbHelper.getDbHelper(context);
                cursor = helper.query(uri, columns, selection, selectionArgs, sortOrder);
            }
        } catch (Exception e) {
            QRomLog.e(TAG, "getReportCurstor " + e);
        }
        return cursor;
    }

    /**
     * Regular-table pass (type 0). It follows the same steps as the operational pass but always
     * reads the version column by plain index.
     */
    private synchronized void onReportFromStatDb() {
        QRomLog.d(TAG, "开始上报数据库中的统计点!");
        Cursor cursor = getReportCurstor(mContext, QCommonDbHelper.getUri(0),
                new String[] { "id", "stat_key", "stat_value", "stat_module_version", "stat_data_type" }, null,
                null, "id ASC");
        mIsOpen = getCloseAll(mContext);
        boolean isStatException = false;
        if (cursor == null) {
            isStatException = true;
        }
        ArrayList<Integer> idss = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // When reporting stops mid-pass, the rows not yet sent stay in the table for a
                    // later pass.
                    if (!mIsOpen || !mIsWifiConnect) {
                        cursor.moveToLast();
                    }
                    if (idss == null) {
                        idss = new ArrayList<Integer>();
                    }
                    int idIndex = cursor.getColumnIndex("id");
                    int statKeyIndex = cursor.getColumnIndex("stat_key");
                    int statValueIndex = cursor.getColumnIndex("stat_value");
                    int statModuleIndex = cursor.getColumnIndex("stat_module_version");
                    int statDataTypeIndex = cursor.getColumnIndex("stat_data_type");
                    int id = cursor.getInt(idIndex);
                    String statKey = cursor.getString(statKeyIndex);
                    String statValue = cursor.getString(statValueIndex);
                    String statModuleValue = cursor.getString(statModuleIndex);
                    String statDataType = cursor.getString(statDataTypeIndex);
                    boolean isReport = triggerStatisticUserData(statKey, statValue, statDataType,
                            statModuleValue);
                    if (isReport) {
                        idss.add(id);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            QRomLog.e(TAG, "query stat table exception, " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only rows whose ids were collected are deleted. Rows skipped because Wi‑Fi dropped are
        // kept.
        if (!isStatException) {
            // 记录上报状态和上报时间，然后删除已上报的数据
            setFirstReport(mContext);
            setReportTime(mContext);
            deleteDb(0, idss);
        }
        // isReport is cleared after the deletes, so the kill checks and the upload listener cannot
        // exit the process before cleanup is done.
        isReport = false;
        sendReportReceiver();
        if (status == OPT_STAT_NOMAL_STATUS) {
            sendDelayKillSelf();
        }
        QRomLog.e(TAG, "上报数据结束");
    }

    /**
     * Announces through ACTION_UPLOAD that a regular pass finished. Any send failure is ignored.
     */
    private void sendReportReceiver() {
        try {
            Intent intent = new Intent(ACTION_UPLOAD);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            
        }
    }
    
    /**
     * 将已经上报的数据进行删除处理
     */
    private synchronized void deleteDb(int type, ArrayList<Integer> idss) {
        // Deletes each id with its own statement. A failing row is logged and skipped, so the
        // remaining ids are still deleted.
        if (idss != null) {
            for (int id : idss) {
                try {
                    if (UserStatAction.checkNewVersion(mContext)) {
                        mContext.getContentResolver()
                                .delete(QCommonDbHelper.getUri(type), "id =? ",
                                        new String[] { String.valueOf(id) });
                    } else {
                        QCommonDbHelper.getDbHelper(mContext).delete(QCommonDbHelper.getUri(type),
                                "id =? ", new String[] { String.valueOf(id) });
                    }
                    QRomLog.i(TAG, "delete stat id is " + id + "");
                } catch (Exception e) {
                    QRomLog.i(TAG, "deleteDb " + e);
                }
            }
            // Clears the caller's list after use; the passes create a new list each time.
            idss.clear();
        }
    }

    /**
     * 触发上报行为，返回是否已上报
     * @param statKey
     *            标示用户行为KEY值
     * @param statValue
     *            统计值
     * @param statDataType
     *            数据类型
     * @param statModuleValue
     *            版本号
     */
    private boolean triggerStatisticUserData(String statKey, String statValue, String statDataType,
            String statModuleValue) 
    {
        // Returns true only when the row was handed to UserAction. The caller deletes just those
        // rows, so nothing is lost while reporting is off.
        if (mIsOpen && mIsWifiConnect) {
            Map<String, String> pPorpertiesMap = new HashMap<String, String>();
            pPorpertiesMap.put(STAT_DATA_TYPE, statDataType);
            pPorpertiesMap.put(STAT_DATA_VALUE, statValue);
            // The version key is left out when the value is null or empty; the type and value keys
            // are always put, even when null.
            if (!TextUtils.isEmpty(statModuleValue)) {
                pPorpertiesMap.put(STAT_DATA_VERSION, statModuleValue);
            }
            UserAction.onUserAction(statKey, true, -1, -1, pPorpertiesMap, true, true);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 统一使用统计线程
     */
    private void execute(final Runnable runnable) {
        // Only the first call, or the first after destory, creates the thread. Later calls reuse
        // the existing handler.
        if (sStatHandler == null) {
            sStatHandlerThread = new HandlerThread("qube_stat_report");
            sStatHandlerThread.start();
            sStatHandler = new Handler(sStatHandlerThread.getLooper());
        }
        // The stat thread only starts an AsyncTask; the runnable itself runs on that task's
        // background worker.
        sStatHandler.post(new Runnable() {
            
            @Override
            public void run() {
                // Because each request becomes a separate task, two passes may run at once; the
                // synchronized pass methods keep them from overlapping.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        runnable.run();
                        return null;
                    }
                }.execute();
            }
        });
    }
    

    /**
     * Wifi状态返回
     */
    private boolean isWifiState() {
        // False both when there is no Wi‑Fi info and when Wi‑Fi is present but not connected.
        boolean isWifi = false;
        NetworkInfo info = getNetworInfo();
        if (info != null) {
            if (info.isConnected()) {
                isWifi = true;
            }
        }
        return isWifi;
    }
    
    /**
     * Fetches the manager again if initManager was skipped. A failing lookup returns null, which
     * isWifiState reads as not connected.
     */
    private NetworkInfo getNetworInfo() {
        if (mManager == null) {
            mManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo info = null;
        try {
            info = mManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            
        }
        return info;
    }
    
    /**
     * The channel is set only when it is non-null. Any exception is ignored, so init continues
     * without it.
     */
    private void setChannelID() {
        try {
            String channelID = RemoteUtil.getChannel();
            if (channelID != null) {
                UserAction.setChannelID(channelID);
            }
        } catch (Exception e) {
        }
        
    }
    
    /**
     * An empty or missing key leaves UserAction's key unchanged; failures are printed and do not
     * stop init.
     */
    private void setAppKey() {
        try {
            String appKey = RemoteUtil.getAppKey();
            if (!TextUtils.isEmpty(appKey)) {
                UserAction.setAppKey(mContext, appKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Syncs both the local flag and UserAction's upload mode with the stored preference.
     */
    public void setCloseAll() {
        mIsOpen = getCloseAll(mContext);
        UserAction.setUploadMode(mIsOpen);
    }
    @TargetApi(11)
    private void setQimei(String qimei) {
        // Every preference accessor below uses the same file and mode, so they share the stored
        // values.
        mContext.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, 4).edit().putString("qimei", qimei)
                .commit();
    }

    @TargetApi(11)
    public static String getQImei(Context context) {
        // The empty-string default is what setQImei treats as "not yet fetched".
        return context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, 4).getString("qimei", "");
    }

    @TargetApi(11)
    public static void setReportTime(Context context) {
        // Stores the wall-clock time of the last pass that got a cursor back, successful uploads
        // or not.
        context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, 4).edit()
                .putLong("report_time", System.currentTimeMillis()).commit();
    }

    @TargetApi(11)
    public static long getReportTime(Context context) {
        return context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, 4)
                .getLong("report_time", 0);
    }

    @TargetApi(11)
    public static void setCloseAll(Context context, boolean isCloseAll) {
        context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, 4).edit()
                .putBoolean("report_open_or_close", isCloseAll).commit();
    }

    @TargetApi(11)
    public static boolean getCloseAll(Context context) {
        // The default is true, so reporting is enabled until setCloseAll(Context, boolean) stores
        // false. A stored true therefore means open, whatever the key name says.
        return context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, 4).getBoolean(
                "report_open_or_close", true);
    }

    @TargetApi(11)
    public static boolean getFirstReport(Context context) {
        // Stays true until the first database pass that obtains a cursor calls setFirstReport.
        return context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, 4).getBoolean(
                "report_is_first", true);
    }

    @TargetApi(11)
    public static void setFirstReport(Context context) {
        // Written after every successful query, whether or not it is the first.
        context.getSharedPreferences(SHARE_PREFERENCES_COMMON_LITE, 4).edit()
                .putBoolean("report_is_first", false).commit();
    }

}
