// Stand-in for the older Tencent crash SDK (not served): ANR monitoring is not done here; start and stop
// are only logged.
package com.tencent.feedback.anr;

import android.content.Context;
import android.util.Log;

public class ANRReport {
    public static void startANRMonitor(Context context) {
        Log.i("ANRReport", "ANR monitor on (not monitored here)");
    }

    public static void stopANRMonitor() {
        Log.i("ANRReport", "ANR monitor off");
    }
}
