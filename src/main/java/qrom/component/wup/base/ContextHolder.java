/*
 * Holds one process-wide application context for the WUP code. ConnectInfoManager and other code
 * read it from here instead of passing a context around.
 */
package qrom.component.wup.base;

import android.content.Context;

/**
 * Holds the application context the WUP component works with, set at startup.
 */
public final class ContextHolder {
    /**
     * Volatile, so a context set on one thread is seen by readers on other threads.
     */
    private static volatile Context sContext;

    private ContextHolder() {
    }

    public static void setApplicationContext(Context context) {
        // A null argument is ignored and keeps any context already held.
        if (context != null) {
            // The application context is preferred so that no shorter-lived context stays
            // referenced; the given context is kept only when it has none.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Null before startup. */
    public static Context getApplicationContext() {
        return sContext;
    }

    /** Throws IllegalStateException before startup. */
    public static Context getApplicationContextForSure() {
        Context context = sContext;
        if (context == null) {
            throw new IllegalStateException("the WUP component has not been started with a context");
        }
        return context;
    }
}
