/*
 * Handles the broadcasts registered by QRomTCMService by logging each intent, with an extra line
 * for screen-off or screen-on; any other action, including the custom ones, is only logged
 * generically.
 */
package android.qrom.tcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StatusReceiver extends BroadcastReceiver {
    public static final int SCREEN_OFF = 0;
    public static final int SCREEN_ON = 1;

    public void onReceive(Context context, Intent intent) {
        QRTcmLog.d("StatusReceiver", "qrom StatusReceiver receive broadcast is " + intent);
        String action = intent.getAction();
        // Calling equals on the literal copes with an intent whose action is null.
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            QRTcmLog.d("StatusReceiver", "StatusReceiver receive broadcast is SCREEN_OFF");
        } else if ("android.intent.action.SCREEN_ON".equals(action)) {
            QRTcmLog.d("StatusReceiver", "StatusReceiver receive broadcast is SCREEN_ON");
        }
    }
}
