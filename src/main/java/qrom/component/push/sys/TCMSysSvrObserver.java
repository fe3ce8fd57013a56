/*
 * Base observer whose defaults do nothing or return false or null, so a subclass passed to
 * TCMSysSvrMgr.start overrides only the callbacks it needs.
 */
package qrom.component.push.sys;

import android.content.Context;

import java.util.Map;

public abstract class TCMSysSvrObserver {
    public boolean onMessage(Context context, String appId, int msgId, int msgType, byte[] message, boolean needExecResult) {
        return false;
    }

    public void triggerPushData(Context context, Map map) {
    }

    public void reportAllData(Context context) {
    }

    public String getQIMEI(Context context) {
        return null;
    }
}
