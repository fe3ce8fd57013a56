/*
 * Thin static wrappers over android.util.Log, one per level, so callers log without touching Log
 * directly. Only the info level has a form that needs no tag.
 */
package com.alibaba.coin.module;

import android.util.Log;

/**
 * @describe 配网模块的日志，转给 android.util.Log；只带消息时用本类名作标签
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Every message logged through this overload shares the fixed tag.
     */
    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
