/*
 * Vibrates the device for a given number of milliseconds, caching the system Vibrator from the
 * application context in a static field on first use.
 */
package com.belrovia.android.simpleroome.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    public static Vibrator mVibrator;

    public static void CreateVibrator(Context context, int milliseconds) {
        getVibrator(context).vibrate(milliseconds);
    }

    public static Vibrator getVibrator(Context context) {
        if (mVibrator == null)
            mVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        return mVibrator;
    }
}
