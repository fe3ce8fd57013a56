/*
 * Lazily starts one shared HandlerThread and builds a Handler on its looper, so tasks posted
 * through getHandler run one at a time on that thread.
 */
package qrom.component.wup.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The worker thread of the WUP component, started on first use.
 */
public final class WupThread extends HandlerThread {
    private static WupThread sInstance;

    private Handler handler;

    private WupThread() {
        super("QRomWupThread");
    }

    public static synchronized WupThread getInstance() {
        if (sInstance == null) {
            sInstance = new WupThread();
            // Started before getLooper, which waits until a started thread's looper is ready.
            sInstance.start();
            sInstance.handler = new Handler(sInstance.getLooper());
        }
        return sInstance;
    }

    public Handler getHandler() {
        return handler;
    }
}
