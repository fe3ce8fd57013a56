/*
 * Sends messages to logcat under one fixed tag at five levels; each plain form passes true to its
 * flagged form, which does the logging.
 */
package com.realsil.sdk.core.logger;

import android.util.Log;

/**
 * Logcat front for the SDK. The forms with a leading flag log only when the flag is true, so a
 * caller can pass its own debug switch; the plain forms always log.
 */
public class ZLogger {
    /**
     * Every level uses this tag, so filtering logcat on it shows all messages sent through this
     * class.
     */
    private static final String TAG = "ZLogger";

    public static void v(String msg) {
        v(true, msg);
    }

    public static void v(boolean enabled, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null", so a null never reaches
            // Log; the other levels do the same.
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(true, msg);
    }

    public static void d(boolean enabled, String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(true, msg);
    }

    public static void i(boolean enabled, String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(true, msg);
    }

    public static void w(boolean enabled, String msg) {
        if (enabled) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(true, msg);
    }

    public static void e(boolean enabled, String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
