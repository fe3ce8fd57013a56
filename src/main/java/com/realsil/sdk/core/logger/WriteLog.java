/*
 * A lazily created singleton holding one setting, the log retention in days, which
 * setRetentionDays stores and logs.
 */
package com.realsil.sdk.core.logger;

/**
 * Holder of the log file retention set from the development settings screen. A value of -1 keeps
 * written logs for ever; a positive value is the number of days they are kept.
 */
public class WriteLog {
    /**
     * volatile so the double-checked creation in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile WriteLog instance;

    private volatile int retentionDays = -1;

    public static WriteLog getInstance() {
        if (instance == null) {
            synchronized (WriteLog.class) {
                if (instance == null) {
                    instance = new WriteLog();
                }
            }
        }
        return instance;
    }

    public void setRetentionDays(int days) {
        retentionDays = days;
        ZLogger.d("log retention days: " + retentionDays);
    }
}
