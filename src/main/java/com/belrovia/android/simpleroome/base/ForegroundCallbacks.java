/*
 * Counts started activities to tell whether the app is in the foreground and tells listeners on
 * each crossing. It receives events only once registered with
 * Application.registerActivityLifecycleCallbacks. The top name is set on resume and cleared on
 * pause of that class, independently of the count.
 */
package com.belrovia.android.simpleroome.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听 app 进入前台、退到后台：有界面在 started 状态即为前台。最后一个界面 stop 时退到后台，
 * 第一个界面 start 时进入前台。同时记住最上面（最后 resume）的界面。
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Copy-on-write, so a listener may be added while others are being notified.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount = 0;
    private String topActivityName;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    /** 最后 resume 且还没有 pause 的界面的类名；没有时为 null */
    public String getTopActivityName() {
        return topActivityName;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the 0 to 1 step notifies, and since the next screen starts before
        // the previous one stops, moving between the app's own screens never passes through 0.
        if (startedCount++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 check keeps the count from going negative if a stop arrives without a matching
        // start.
        if (startedCount > 0 && --startedCount == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Matched by class name, so pausing any instance of the top class clears it, even if
        // another instance of that class was resumed last.
        if (activity.getClass().getName().equals(topActivityName)) {
            topActivityName = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
