/*
 * Builds a crash-extra text blob by joining the user action log from UserLogRecorder with messages
 * from handler classes found in the app's own dex file. scanPackage fills the wrapper list once,
 * under this object's lock, with each top-level class in the impl package that carries
 * @CrashExtra. getExtraMsg then creates each handler lazily through its public no-argument
 * constructor and appends its output. A class whose creation fails is logged and skipped, and its
 * handler stays null, so a later call tries again.
 */
package com.tencent.tms.engine.statistics;

import android.content.Context;

import com.tencent.tms.remote.utils.QubeRemoteConstants;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import qrom.component.log.QRomLog;

public final class ExtraMsgCollector {
    private static final String TAG = ExtraMsgCollector.class.getSimpleName();

    public static final String SPLIT = "\n";

    private static final String PACKAGE_NAME = "com.tencent.tms.engine.statistics.impl";

    private final List<ExtraMsgWrapper> mExtraWrappers = new ArrayList<ExtraMsgWrapper>();

    /**
     * Scans only while the list is empty, so a scan that finds no annotated class runs again on
     * the next call.
     */
    public void scanPackage(Context context) {
        synchronized (this) {
            if (mExtraWrappers.size() == 0)
                startup(context);
        }
    }

    public String getExtraMsg(Context context) {
        scanPackage(context);

        // Log text comes first, then one newline, then each handler's text appended with no
        // separator.
        String msg = UserLogRecorder.getInstance().getLog() + SPLIT;

        if (mExtraWrappers != null && mExtraWrappers.size() != 0) {
            for (ExtraMsgWrapper wrapper : mExtraWrappers) {
                if (wrapper != null) {
                    if (wrapper.handler == null)
                        try {
                            // The cast requires the annotated class to implement ExtraMsgHandler;
                            // if it does not, the ClassCastException is caught and logged the same
                            // way as a missing constructor.
                            wrapper.handler = (ExtraMsgHandler) wrapper.clazz.getConstructor().newInstance();
                        } catch (Exception e) {
                            QRomLog.e(TAG, "getExtraMsg : " + e.getMessage());
                            continue;
                        }

                    msg += wrapper.handler.getExtraMessage(context);
                }
            }
        }
        return msg;
    }

    private void startup(Context context) {
        DexFile df = null;
        try {
        	// Lists every class name in the installed APK at sourceDir; any failure, including in
        	// Class.forName, ends the whole scan and keeps whatever was already added.
        	df = new DexFile(context.getApplicationInfo().sourceDir);
            Enumeration<String> entries = df.entries();
            while (entries.hasMoreElements()) {
                final String clsName = entries.nextElement();
                // skip inner classes of the impl package
                if (clsName.startsWith(PACKAGE_NAME) && clsName.indexOf('$', PACKAGE_NAME.length()) == -1) {
                    Class<?> cls = Class.forName(clsName);
                    if (cls.getAnnotation(CrashExtra.class) != null) {
                        mExtraWrappers.add(new ExtraMsgWrapper(cls));
                    }
                }
            }

        } catch (Exception e) {
            QRomLog.e(TAG, "error startup : " + e.getMessage());
        } finally {
        	if(!QubeRemoteConstants.sLessHoneycomb){
            if (df != null)
                try {
                    df.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private final static class ExtraMsgWrapper {
        public final Class<?> clazz;
        public ExtraMsgHandler handler;

        public ExtraMsgWrapper(Class<?> clazz) {
            this.clazz = clazz;
        }
    }

    /**
     * Kept at runtime so getAnnotation in startup can see it.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface CrashExtra {

    }
}
