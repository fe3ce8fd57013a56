// Stand-in for the older Tencent crash SDK (not served; its upload server is not reachable here): a caught
// exception handed to handleCatchException goes through the app's CrashHandleListener (start, extra
// message, saving, end), is written to the log and counted while reporting is on; nothing is uploaded.
package com.tencent.feedback.eup;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static CrashHandleListener sListener;
    private static CrashStrategyBean sStrategy = new CrashStrategyBean();
    private static boolean sEnabled;
    private static boolean sLog;
    private static int sCount;

    /** uploadListener: unused, as nothing is uploaded. */
    public static void initCrashReport(Context context, CrashHandleListener listener, Object uploadListener,
                                       boolean debug, CrashStrategyBean strategy) {
        sListener = listener;
        if (strategy != null) sStrategy = strategy;
        sLog = debug;
    }

    public static void setCrashReportAble(boolean able) {
        sEnabled = able;
    }

    public static void setLogAble(boolean log, boolean verbose) {
        sLog = log;
    }

    public static CrashStrategyBean getCrashRuntimeStrategy() {
        return sStrategy;
    }

    public static void setUserId(Context context, String userId) {
        if (sLog) Log.i(TAG, "user " + userId);
    }

    /** Number of exceptions recorded so far. */
    public static synchronized int countExceptionDatas(Context context) {
        return sCount;
    }

    public static synchronized boolean handleCatchException(Thread thread, Throwable e, String message, byte[] extra) {
        if (!sEnabled) return false;
        String type = e.getClass().getName();
        String stack = Log.getStackTraceString(e);
        long now = System.currentTimeMillis();
        boolean kept = true;
        if (sListener != null) {
            sListener.onCrashHandleStart(false);
            String extraMsg = sListener.getCrashExtraMessage(false, type, e.getMessage(), stack, Build.VERSION.SDK_INT, now);
            kept = sListener.onCrashSaving(false, type, e.getMessage(), stack, Build.VERSION.SDK_INT, now, null, null, extraMsg);
            sListener.onCrashHandleEnd(false);
        }
        if (kept) sCount++;
        if (sLog) Log.w(TAG, "caught on " + thread.getName() + ": " + message, e);
        return kept;
    }
}
