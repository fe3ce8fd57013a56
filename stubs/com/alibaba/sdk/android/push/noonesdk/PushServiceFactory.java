// Stand-in for the Alibaba push SDK (not served): holds the one CloudPushService of the app.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService sService;

    public static synchronized void init(Context context) {
        if (sService == null) sService = new CloudPushService(context);
    }

    /** The service made by init, or null before init. */
    public static synchronized CloudPushService getCloudPushService() {
        return sService;
    }
}
