/*
 * Static wrapper that forwards tagged messages to Slog at four levels; the Throwable overload
 * ignores the tag and only prints the stack trace.
 */
package android.qrom.tcm;

import android.util.Slog;

public class QRTcmLog {
    public static void d(String TAG, String msg) {
        Slog.d(TAG, msg);
    }

    public static void v(String TAG, String msg) {
        Slog.v(TAG, msg);
    }

    public static void i(String TAG, String msg) {
        Slog.i(TAG, msg);
    }

    public static void e(String TAG, String msg) {
        Slog.e(TAG, msg);
    }

    public static void e(String TAG, Throwable throwable) {
        throwable.printStackTrace();
    }
}
