/*
 * Broadcast receiver that forwards every intent to TCMReceiverCore along with the application
 * context rather than the short-lived receiver context.
 */
package qrom.component.push.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TCMReceiver extends BroadcastReceiver
{
    public static final String RECEIVER_NAME = TCMReceiver.class.getCanonicalName();

    public void onReceive(Context context, Intent intent)
    {
        TCMReceiverCore.onReceive(context.getApplicationContext(), intent);//获取androidApplication
    }
}
