// Stand-in for the Alibaba push SDK (not served; its push servers are not reachable here). register and
// bindAccount succeed locally. A message is pushed from this machine with postMessage(title, content): it
// is broadcast to every receiver of the app's manifest that extends MessageReceiver (the app's
// push.AliMessageReceiver), or, if the manifest lists none, to receivers of MessageReceiver.ACTION_MESSAGE
// in the app's package.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class CloudPushService {
    private static final String TAG = "CloudPushService";
    private final Context mContext;
    private String mAccount;

    public CloudPushService(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void register(Context context, CommonCallback callback) {
        Log.i(TAG, "registered " + context.getPackageName());
        // The callback always gets onSuccess at once and never onFailed here, and context only
        // names the package in the log; the SDK reports registration failures through onFailed.
        if (callback != null) callback.onSuccess("local");
    }

    public void bindAccount(String account, CommonCallback callback) {
        mAccount = account;
        Log.i(TAG, "bound account " + account);
        if (callback != null) callback.onSuccess(account);
    }

    /** Delivers a custom message as if pushed to the bound account; the receivers get it on the main thread. */
    public void postMessage(String title, String content) {
        Intent intent = new Intent(MessageReceiver.ACTION_MESSAGE)
                .putExtra(MessageReceiver.EXTRA_TITLE, title)
                .putExtra(MessageReceiver.EXTRA_CONTENT, content);
        String pkg = mContext.getPackageName();
        boolean sent = false;
        try {
            ActivityInfo[] receivers = mContext.getPackageManager().getPackageInfo(pkg, PackageManager.GET_RECEIVERS).receivers;
            for (int i = 0; receivers != null && i < receivers.length; i++) {
                if (MessageReceiver.class.isAssignableFrom(Class.forName(receivers[i].name, false, mContext.getClassLoader()))) {
                    mContext.sendBroadcast(new Intent(intent).setClassName(pkg, receivers[i].name));
                    sent = true;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Log.w(TAG, "receiver lookup failed", e);
        }
        if (!sent) mContext.sendBroadcast(intent.setPackage(pkg));
        Log.i(TAG, "message \"" + title + "\" posted for account " + mAccount);
    }
}
