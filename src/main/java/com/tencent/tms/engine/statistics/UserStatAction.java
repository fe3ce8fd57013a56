/*
 * Records user statistics rows and sets up crash and ANR reporting for the app. init creates a
 * single instance. That instance registers itself as the crash listener and starts ANR monitoring,
 * and in the tcm_service process it also listens for connectivity changes. The trigger methods
 * hand a runnable to execute, which posts to a main-looper handler. The handler starts an
 * AsyncTask that inserts the row through a content provider or straight through the db helper.
 * Uploads are delegated to QubeStatService, started with an "extres_stat_action" extra: on Wi-Fi
 * when four hours have passed or the row count reaches mStatTotal, plus one delayed first report.
 * Static fields such as mState, sStatHandler and the flags are shared by the receiver, the handler
 * callback and every trigger.
 */
package com.tencent.tms.engine.statistics;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.feedback.anr.ANRReport;
import com.tencent.feedback.eup.CrashHandleListener;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.tms.QubePackageManager;
import com.tencent.tms.db.QCommonDbHelper;
import com.tencent.tms.qlauncher.compatibility.AsyncTask;
import com.tencent.tms.remote.utils.RemoteUtil;
import com.tencent.tms.utils.PublicDeviceUtils;

import qrom.component.log.QRomLog;

/**
 * Implements CrashHandleListener because initRDQCrash passes this instance to CrashReport, which
 * then calls back for extra message data and crash-handling start and end events.
 */
public class UserStatAction implements CrashHandleListener {

    private static final String TAG = "UserStatAction";

    /**
     * Created lazily on the main looper by execute or checkFirstReport. destory sets it to null,
     * and the next execute call creates it again.
     */
    private static Handler sStatHandler;

    /**
     * 当此异常包含在crash内容里时，说明本次是因为catch而进行的上报
     */
    public static final String FLG_RQD_CATCHED_EXCEPTION = "CatchedExcetpion";

    /**
     * Network state codes returned by getNetworkState. Wi-Fi is checked before mobile, so a device
     * connected to both reports 2.
     */
    private static final int NO_NETWORK_TYPE = 0;
    private static final int MOBEL_NETWORK_TYPE = 1;
    private static final int WIFI_NETWORK_TYPE = 2;
    /**
     * The receiver is registered only when the current process name equals this value; other
     * processes never react to connectivity broadcasts.
     */
    private static final String TCM_PROCESS_NAME = RemoteUtil.getAppPackageName() + ":tcm_service";

    /**
     * 记录用户操作次数的日志
     */
    private static final String DATA_TYPE_ACTION_CNT = "sDataTypeCount";
    /**
     * 记录用户数据或状态的日志
     */
    private static final String DATA_TYPE_STATE_NEW = "sDataTypeState";
    /**
     * 记录多组合的用户数据或状态的日志
     */
    private static final String DATA_TYPE_FLOW_LIST = "sDataTypeFlow";

    /** 收发消息*/
    private static final int FIRST_REPORT_MSG = 101;

    /** 单例*/
    private volatile static UserStatAction sInstance = null;

    /**
     * Cached QIMEI. It is filled only by a successful non-empty lookup in getQIMEI and cleared by
     * destory or by a failed lookup.
     */
    private static String mQimei;

    /** 查询全部数量*/
    private static final String[] COUNT_PROJECTION = new String[] { "count(*)" };

    /**
     * Last observed network state, shared by the receiver, insertOptStatDb, checkReadyReport and
     * checkOptReport, each of which overwrites it when it re-reads the network.
     */
    private static int mState = NO_NETWORK_TYPE;

    /** 人为设定总条目的最大值*/
    private static int mStatTotal = 1000;

    /**
     * Per-process guard: once checkFirstReport has scheduled the delayed first report, it never
     * schedules another, even if the persisted flag still says first.
     */
    private static boolean isFirstReport = true;

    /**
     * Set only after a QIMEI without '-' has been passed to CrashReport. Until then setUserId
     * retries on every trigger.
     */
    private static boolean isSetUserId = false;

    /**
     * Cached versionCode for checkNewVersion; -1 means not yet resolved.
     */
    private static int iCurrentVersion = -1;

    /**
     * True when the host launcher class is loadable; then checkNewVersion always returns true and
     * the version is never read.
     */
    private static boolean runningHost = false;

    private Context mContext;

    private ExtraMsgCollector collector;

    private ConnectivityManager mManager;

    /**
     * Compares each connectivity broadcast with mState, so repeated broadcasts with an unchanged
     * state do nothing. Only a change into Wi-Fi starts a ready-report check.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int state = getNetworkState();
            if (state != mState) {
                mState = state;
                if (mState == WIFI_NETWORK_TYPE) {
                    triggerReadyReport(context);
                }
            }
        }
    };

    /**
     * mManager is assigned before getNetworkState runs, and mState is read before the receiver is
     * registered, so the first broadcast is compared against the real current state.
     */
    private UserStatAction(Context context) {
        mContext = context;
        mManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mState = getNetworkState(context);
        registerNetWork();
    }

    /**
     * Returns null before init and after destory, so callers must check.
     */
    public static UserStatAction getInstance() {
        return sInstance;
    }

    public static void init(final Context context) {
        init(context, true);
    }

    /**
     * Double-checked locking on the volatile sInstance. Only the first call's context and
     * isDebugMode take effect; later calls change nothing.
     */
    public static void init(final Context context, final boolean isDebugMode) {
        if (sInstance == null) {
            synchronized (UserStatAction.class) {
                if (sInstance == null) {
                    sInstance = new UserStatAction(context);
                    sInstance.initRDQCrash(context, isDebugMode);
                }
            }
        }

    }

    /**
     * Enables crash reporting and SDK logging, limits uploads over GPRS to 3 in the runtime
     * strategy, and starts the ANR monitor.
     */
    private void initRDQCrash(Context context, boolean isDebugMode) {
        CrashReport.initCrashReport(context, this, null, isDebugMode, null);
        CrashReport.setCrashReportAble(true);
        CrashReport.setLogAble(true, true);
        CrashReport.getCrashRuntimeStrategy().setMaxUploadNum_GPRS(3);
        ANRReport.startANRMonitor(context);
    }

    /**
     * A non-empty cache is returned directly. With an instance, the manager is asked; on an
     * exception a reset is requested from the service and the error is reported as a caught
     * exception. If the result is still empty, the device IMEI is returned but not cached. Without
     * an instance but with a context, init runs and the device IMEI is returned. With neither, the
     * cached value (null or empty) is returned.
     */
    public static String getQIMEI(Context context) {
        if (TextUtils.isEmpty(mQimei)) {
            if (sInstance != null) {
                try {
                    mQimei = UserStatActionManager.getQImei(context);
                } catch (Exception e) {
                    mQimei = null;
                    resetQimei(context);
                    handleCatchException(e, "get QIMEI Crash", null);
                }
                if (TextUtils.isEmpty(mQimei)) {
                    return PublicDeviceUtils.getDeviceImei(context);
                }
            } else if (context != null) {
                UserStatAction.init(context);
                return PublicDeviceUtils.getDeviceImei(context);
            }
        }
        return mQimei;
    }

    /**
     * Under the class lock, turns off crash reporting and ANR monitoring and drops the singleton,
     * handler and cached QIMEI, so getInstance returns null afterwards.
     */
    public static void destory() {
        synchronized (UserStatAction.class) {
            QRomLog.d(TAG, "stat destory!");
            CrashReport.setCrashReportAble(false);
            ANRReport.stopANRMonitor();
            mQimei = null;
            sStatHandler = null;
            sInstance = null;
            mQimei = null;
        }
    }

    /** 新发送方式为 wifi 方式*/
    public static boolean triggerUserStateNewByWifi(String key, String value, String moduleVersion) {
        return triggerStatisticUserData(key, value, moduleVersion, DATA_TYPE_STATE_NEW);
    }

    public static boolean triggerUserStateNewByWifi(String key, String value) {
        return triggerStatisticUserData(key, value, null, DATA_TYPE_STATE_NEW);
    }

    /** 新发送方式为 wifi 方式*/
    public static boolean triggerUserFlowListByWifi(String key, String value, String moduleVersion) {
        return triggerStatisticUserData(key, value, moduleVersion, DATA_TYPE_FLOW_LIST);
    }

    public static boolean triggerUserFlowListByWifi(String key, String value) {
        return triggerStatisticUserData(key, value, null, DATA_TYPE_FLOW_LIST);
    }

    /** 新发送方式为 wifi 方式*/
    public static boolean triggerUserOptFlowListByWifi(String key, String value) {

        return triggerUserOptFlowListByWifi(key, value, null);
    }

    /**
     * Writes with uriType 1 instead of the 0 used by the other triggers. When the network is Wi-Fi
     * after the insert, an operation report is requested at once. Returns true even when nothing
     * was queued because init has not run.
     */
    public static boolean triggerUserOptFlowListByWifi(final String key, final String value, final String moduleVersion) {
        if (sInstance != null) {
            sInstance.setUserId();
            execute(new Runnable() {

                @Override
                public void run() {
                    if (sInstance != null) {
                        sInstance.insertOptStatDb(key, value, DATA_TYPE_FLOW_LIST, moduleVersion, 1);
                    }
                }
            });
        }
        return true;
    }

    /**
     * Does nothing before init. The runnable checks sInstance again because destory may run before
     * the background task does. Returns false in every case.
     */
    private static boolean triggerStatisticUserData(final String key, final String value, final String moduleVersion, final String dataType) {
        if (sInstance != null) {
            sInstance.setUserId();
            execute(new Runnable() {

                @Override
                public void run() {
                    // The row goes to uriType 0, the same table checkTotalCount counts.
                    if (sInstance != null) {
                        // 0 表示非紧急上报
                        sInstance.insertStatDb(key, value, dataType, moduleVersion, 0);
                    }
                }
            });
        }
        return false;
    }

    // 用于 action 次数统计 通过 wifi 发送
    public static boolean triggerUserActionCntByWifi(String key, String moduleVersion) {
        // An action count row stores its count as a string; these overloads store "1" for a single
        // occurrence.
        return triggerStatisticUserData(key, String.valueOf(1), moduleVersion, DATA_TYPE_ACTION_CNT);
    }

    public static boolean triggerUserActionCntByWifi(String key) {
        return triggerStatisticUserData(key, String.valueOf(1), null, DATA_TYPE_ACTION_CNT);
    }

    public static boolean triggerUserActionCntByWifi(String key, int count, String moduleVersion) {
        return triggerStatisticUserData(key, String.valueOf(count), moduleVersion, DATA_TYPE_ACTION_CNT);
    }

    public static boolean triggerUserActionCntByWifi(String key, int count) {
        return triggerStatisticUserData(key, String.valueOf(count), null, DATA_TYPE_ACTION_CNT);
    }

    /**
     * setUserId runs first so crash reports can carry the QIMEI. A failure to start the service is
     * only logged.
     */
    public static void triggerDailyActived(Context context) {

        if (null != sInstance) {
            sInstance.setUserId();
        }

        try {
            Intent finalIntent = new Intent();
            finalIntent.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
            finalIntent.putExtra("extres_stat_action", UserStatActionManager.TRIGGER_DAILY_ACTIVITY_STAT_ACTION_TYPE);
            context.startService(finalIntent);
        } catch (Exception e) {
            QRomLog.e(TAG, "triggerDailyActived, " + e.getMessage());
        }
    }

    /**
     * A QIMEI containing '-' is skipped without setting isSetUserId, so later calls try again. The
     * device IMEI fallback from getQIMEI is accepted too when it has no '-'.
     */
    private void setUserId() {
        if (mContext == null)
            return;
        if (isSetUserId) {
            return;
        }
        String qimei = getQIMEI(mContext);
        if (TextUtils.isEmpty(qimei) || qimei.contains("-")) {
            return;
        }
        isSetUserId = true;
        CrashReport.setUserId(mContext, qimei);
    }

    public static int countExceptionDatas(Context context) {
        return CrashReport.countExceptionDatas(context);
    }

    /**
     * Wraps the throwable in a RuntimeException whose message is FLG_RQD_CATCHED_EXCEPTION, so the
     * uploaded report shows it came from a catch. A new, unstarted Thread is passed as the thread
     * argument.
     */
    public static void handleCatchException(Throwable e, String message, byte[] extra) {
        CrashReport.handleCatchException(new Thread(), getCachedException(e), message, extra);
    }

    private static RuntimeException getCachedException(Throwable exception) {
        return new RuntimeException(FLG_RQD_CATCHED_EXCEPTION, exception);
    }

    public int getNetworkState() {
        return getNetworkState(mContext);
    }

    /**
     * Returns 0 for a null context. An exception while reading Wi-Fi info yields null there, and
     * the mobile check still runs.
     */
    public int getNetworkState(Context context) {
        if (context == null)
            return 0;

        NetworkInfo info = getNetworInfo();
        if (info != null && info.isConnected()) {
            return WIFI_NETWORK_TYPE;
        }
        // Safe to dereference here because getNetworInfo has just assigned mManager if it was
        // null.
        info = mManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.isConnected()) {
            return MOBEL_NETWORK_TYPE;
        }

        return NO_NETWORK_TYPE;
    }

    /**
     * Lazily obtains the ConnectivityManager from mContext; any exception from the Wi-Fi lookup is
     * swallowed and null is returned.
     */
    private NetworkInfo getNetworInfo() {
        if (mManager == null) {
            mManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo wifiNetInfo = null;
        try {
            wifiNetInfo = mManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {

        }
        return wifiNetInfo;
    }

    /**
     * Refreshes the shared mState after the insert, so the report decision uses the network at
     * write time, not the last broadcast.
     */
    private void insertOptStatDb(String key, String value, String dataType, String moduleVersion, int uriType) {
        insertStatDb(key, value, dataType, moduleVersion, uriType);
        mState = getNetworkState(mContext);
        if (mState == WIFI_NETWORK_TYPE) {
            sendCheckOptReport();
        }
    }

    private void sendCheckOptReport() {
        // 由用户操作触发的上报
        try {
            Intent intent = new Intent();
            intent.setClassName(mContext, "com.tencent.tms.engine.statistics.QubeStatService");
            intent.putExtra("extres_stat_action", UserStatActionManager.REPORT_STAT_ACTION_OPT);
            mContext.startService(intent);
        } catch (Exception e) {
            QRomLog.e(TAG, "sendCheckOptReport " + e.getMessage());
        }
    }

    /**
     * Synchronized on the instance, so concurrent background inserts are serialized.
     * checkNewVersion picks the content resolver or the db helper. Any exception is logged and the
     * row is dropped.
     */
    private synchronized void insertStatDb(String key, String value, String dataType, String moduleVersion, int uriType) {
        if (mContext != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("stat_key", key);
                values.put("stat_value", value);
                values.put("stat_data_type", dataType);
                values.put("stat_value", value);
                values.put("stat_module_version", moduleVersion);
                if (checkNewVersion(mContext)) {
                    mContext.getContentResolver().insert(QCommonDbHelper.getUri(uriType), values);
                } else {
                    QCommonDbHelper.getDbHelper(mContext).insert(QCommonDbHelper.getUri(uriType), values);
                }
            } catch (Exception e) {
                QRomLog.e(TAG, "insertStatDb " + e);
            }
        }
    }

    /**
     * Handles only FIRST_REPORT_MSG, with the Context in msg.obj. It returns true for every
     * message, so Handler.handleMessage is never reached.
     */
    static Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FIRST_REPORT_MSG: {
                    report((Context) msg.obj);
                    break;
                }
            }
            return true;
        }

    };

    /**
     * The AsyncTask is created and started from the main looper; only runnable.run executes on the
     * background thread. Callers therefore get no result and no ordering beyond the post order.
     */
    private static void execute(final Runnable runnable) {
        if (sStatHandler == null) {
            sStatHandler = new Handler(Looper.getMainLooper(), callback);
        }
        sStatHandler.post(new Runnable() {

            @Override
            public void run() {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        runnable.run();
                        return null;
                    }
                }
                .execute();
            }
        });
    }

    /**
     * Crash and ANR switches change immediately. The persisted statistics switch is updated later
     * on a background task through execute.
     */
    public static void setCloseAll(Context context, boolean closed) {
        boolean on = !closed;
        cloaseAllStatChanger(context, on);
        CrashReport.setCrashReportAble(on);
        if (on) {
            ANRReport.startANRMonitor(context);
        } else {
            ANRReport.stopANRMonitor();
        }
    }

    private static void cloaseAllStatChanger(final Context context, final boolean isChanger) {
        execute(new Runnable() {

            @Override
            public void run() {
                setUserActionCloseAll(context, isChanger);
            }
        });
    }

    /**
     * 设置是否关闭本机搜集
     */
    private static void setUserActionCloseAll(Context context, boolean isChanger) {
        // Returns without touching the service when the stored switch already equals isChanger. If
        // QubeStatService is not running, only the stored value changes.
        QRomLog.d("UserStatActionManager", "Service Name is " + QubeStatService.class.getName());

        /** 第一步 判断是否需要 改变搜集开关*/
        boolean isNeedOpenChanger = UserStatActionManager.getCloseAll(context) != isChanger;
        if (isNeedOpenChanger) {
            /** 修改 开关*/
            UserStatActionManager.setCloseAll(context, isChanger);
        } else {
            return;
        }

        boolean serviceActive = PublicDeviceUtils.isServiceActive(context,
                QubeStatService.class.getName());
        if (serviceActive) {
            try {
                Intent intent = new Intent();
                intent.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
                intent.putExtra("extres_stat_action", UserStatActionManager.OPEN_OR_CLOSE_STAT_ACTION_TYPE);
                context.startService(intent);
            } catch (Exception e) {
                QRomLog.e("UserStatAction", "setUserActionCloseAll " + e.getMessage());
            }
        }
    }

    /**
     * Runs checkReadyReport off the main thread via execute; called by the receiver when the
     * network becomes Wi-Fi.
     */
    public static void triggerReadyReport(final Context context) {
        execute(new Runnable() {

            @Override
            public void run() {
                checkReadyReport(context);
            }
        });
    }

    /**
     * Without an instance, isSend stays true and the Wi-Fi check is skipped. A stored time of 0 is
     * replaced by now, and no time-based report happens in that round. Otherwise the report is due
     * after 4 * 3600 * 1000 = 14,400,000 ms; for example, a record from 3 hours ago gives false
     * unless at least mStatTotal rows are waiting.
     */
    private static void checkReadyReport(Context context) {
        QRomLog.e("UserStatAction", "checkReadyReport");
        checkFirstReport(context);

        boolean isSend = true;
        if (sInstance != null) {
            mState = sInstance.getNetworkState(context);
            isSend = mState == WIFI_NETWORK_TYPE;
        }
        /*判断是否处于 wifi*/
        if (isSend) {

            long recordTime = UserStatActionManager.getReportTime(context);
            boolean result = false;
            if (recordTime == 0) {
                UserStatActionManager.setReportTime(context);
            } else {
                long currentTime = System.currentTimeMillis();

                // 超过4小时
                result = (currentTime - recordTime) >= 4 * 3600 * 1000;
            }
            // checkTotalCount runs only when the time test is false, because || short-circuits;
            // that includes the round where the time was just recorded.
            if (result || checkTotalCount(context)) {
                try {
                    Intent finalIntent = new Intent();
                    finalIntent.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
                    finalIntent.putExtra("extres_stat_action", UserStatActionManager.REPORT_STAT_ACTION_TYPE);
                    context.startService(finalIntent);
                } catch (Exception e) {
                    QRomLog.e("UserStatAction", "checkReadyReport" + e.getMessage());
                }
            }
        }
    }

    /**
     * The persisted flag is read on each call until one message is scheduled. The message carries
     * the context and fires after 2 * 60 * 1000 = 120,000 ms on the main looper. Exceptions are
     * logged and leave isFirstReport true.
     */
    private static void checkFirstReport(Context context) {
        try {
            QRomLog.i("UserStatAction", "checkFirstReport");
            if (!isFirstReport) {
                return;
            }
            boolean isFirst = UserStatActionManager.getFirstReport(context);
            if (isFirst) {
                Message msg = new Message();
                msg.what = FIRST_REPORT_MSG;
                msg.obj = context;
                if (sStatHandler == null) {
                    sStatHandler = new Handler(Looper.getMainLooper(), callback);
                }
                sStatHandler.sendMessageDelayed(msg, 2 * 60 * 1000);
                isFirstReport = false;
                QRomLog.i("UserStatAction", "send wait first report!");
            }
        } catch (Exception exp) {
            QRomLog.e("UserStatAction", "checkFirstReport exception " + exp.getMessage());
        }
    }

    /**
     * Runs on the main thread from the handler callback. It needs any connection, not Wi-Fi
     * specifically.
     */
    private static void report(Context context) {
        try {
            QRomLog.i("UserStatAction", "report");
            if (RemoteUtil.isNetWorkConnected(context)) {
                Intent intent = new Intent();
                intent.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
                intent.putExtra("extres_stat_action", UserStatActionManager.REPORT_STAT_ACTION_TYPE);
                context.startService(intent);
                QRomLog.i("UserStatAction", "net is ok, report stat now!");
            }
        } catch (Exception e) {
            QRomLog.e("UserStatAction", "report" + e.getMessage());
        }
    }

    /**
     * Any exception from the process-name lookup or registration is logged, and the instance keeps
     * working without the receiver.
     */
    private void registerNetWork() {

        try {
            String currentProcessName = RemoteUtil.getProcessName();
            if (TCM_PROCESS_NAME.equals(currentProcessName)) {
                /* 注册网络变化广播*/
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mContext.registerReceiver(this.mReceiver,
                        filter);
            }
        } catch (Exception e) {
            QRomLog.e("UserStatAction", "registerNetWork exception");
        }
    }

    /**
     * Acts only when the last known state is not Wi-Fi; it then re-reads the network and sends an
     * operation report if Wi-Fi is now up. When mState is already Wi-Fi, nothing is sent.
     */
    public static void checkOptReport() {
        if (mState != WIFI_NETWORK_TYPE) {
            if (sInstance != null) {
                mState = sInstance.getNetworkState();
                boolean wifi = mState == WIFI_NETWORK_TYPE;
                if (wifi) {
                    sInstance.sendCheckOptReport();
                }
            }
        }
    }

    /**
     * Counts rows of the uriType 0 table with count(*). A null or empty cursor gives false; for
     * example, 1000 rows against mStatTotal 1000 gives true. Query errors are reported as caught
     * exceptions, and the cursor is closed in finally.
     */
    private static synchronized boolean checkTotalCount(Context context) {
        boolean result = false;
        Cursor cursor = UserStatActionManager.getReportCurstor(context,
                QCommonDbHelper.getUri(0),
                COUNT_PROJECTION, null, null, null);
        int count = 0;
        try {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                    result = count >= mStatTotal;
                    QRomLog.d("UserStatActionManager", "count size is, " + count);
                }
            }
        } catch (Exception e) {
            UserStatAction.handleCatchException(e, "checkTotalCount Exception", null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Starts the report action with no network or timing check.
     */
    public static void immediatelyReport(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
            intent.putExtra("extres_stat_action", UserStatActionManager.REPORT_STAT_ACTION_TYPE);
            context.startService(intent);
        } catch (Exception e) {
            QRomLog.e(TAG, "immediatelyReport" + e.getMessage());
        }
    }

    /**
     * Asks the service to reset the QIMEI; called by getQIMEI after a failed lookup.
     */
    private static void resetQimei(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
            intent.putExtra("extres_stat_action", UserStatActionManager.RESET_QIMEI_STAT_ACTION_TYPE);
            context.startService(intent);
        } catch (Exception e) {
            QRomLog.e(TAG, "resetQimei" + e.getMessage());
        }
    }

    @Override
    public byte[] getCrashExtraData(boolean isRom, String errorType, String errorMessage, String stackTrace, int sdkVersion, long sysTime) {
        byte[] extraData = new byte[10010];

        for (int index = 0; index < 10000; index++) {
            extraData[index] = (byte) index;
        }
        return extraData;
    }

    /**
     * The collector is created once under the class lock. Any failure returns an empty string, so
     * crash handling still gets a message.
     */
    @Override
    public String getCrashExtraMessage(boolean isRom, String errorType, String errorMessage, String stackTrace, int sdkVersion, long sysTime) {
        String extraMsg = "";
        try {
            synchronized (UserStatAction.class) {
                if (collector == null) {
                    collector = new ExtraMsgCollector();
                }
            }
            extraMsg = collector.getExtraMsg(mContext);
        } catch (Exception e) {
            QRomLog.e("UserStatAction", "getCrashExtraMessage, " + e);
        }

        return extraMsg;
    }

    @Override
    public boolean onCrashSaving(boolean isRom, String errorType, String errorMessage, String stackTrace, int sdkVersion, long sysTime, String filePath, String zipFilePath, String extraMsg) {
        return true;
    }

    @Override
    public void onCrashHandleStart(boolean isRom) {
        QRomLog.i("UserStatAction", (isRom ? "Native" : "Java") + " handle start");
    }

    @Override
    public boolean onCrashHandleEnd(boolean isRom) {
        QRomLog.i("UserStatAction", (isRom ? "Native" : "Java") + " handle end");
        return true;
    }

    /**
     * The lookup runs at most once while it succeeds. If getPackageInfo throws, iCurrentVersion
     * stays -1, the result is false, and the next call tries again. Without the host class, the
     * result is true only when versionCode is at least the fixed threshold.
     */
    public static boolean checkNewVersion(Context context) {
        boolean result = false;

        try {
            synchronized (UserStatAction.class) {
                if (iCurrentVersion == -1 && !runningHost) {
                    runningHost = runningHost(context);
                    if (!runningHost) {
                        iCurrentVersion = QubePackageManager.getPackageInfo(context,
                                context.getPackageName(), 0).versionCode;
                    }
                }
            }

            if (runningHost) {
                result = true;
            } else {
                if (iCurrentVersion >= 64160708) {
                    result = true;
                }
                QRomLog.i("UserStatAction", "iCurrentVersion is " + iCurrentVersion);
            }
        } catch (Exception e) {
            QRomLog.e("UserStatAction", "checkNewVersion " + e);
        }

        return result;
    }

    /**
     * True only when the context's class loader can load the named launcher class; a load failure
     * is swallowed and gives false.
     */
    private static boolean runningHost(Context context) {
        Class<?> clazz = null;
        try {
            clazz = context.getClassLoader().loadClass("com.tencent.qlauncher.home.LauncherManagerRefined");
        } catch (Exception e) {

        }

        return clazz != null;
    }
}
