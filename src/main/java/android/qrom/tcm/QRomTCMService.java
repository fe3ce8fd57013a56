/*
 * Creates a service object, publishes it under the name qrom_framework_tcm, and lets other
 * processes look it up. init(Context) first logs diagnostics about the context: its files dir, a
 * database path and a shared-preferences round trip. It then marks the class as running in the
 * framework and builds the single instance with double-checked locking. The constructor copies a
 * jar from the system framework directory to a writable location and loads a manager class from
 * it. If that succeeds, it publishes the manager's wup and stat binders and starts it, then
 * registers a broadcast receiver. getService returns the same static slot, filling it from
 * ServiceManager in processes that never called init.
 */
package android.qrom.tcm;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.ServiceManager;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class QRomTCMService extends IQRomTCMService.Stub {
    /**
     * Static and shared by all instances, so at most one receiver is registered through
     * initReceiver at a time.
     */
    private static StatusReceiver receiver;
    /**
     * Holds the local instance in the process that ran init, or the binder interface that
     * getService looked up elsewhere.
     */
    private static IQRomTCMService service;
    private Context context = null;
    private ITCMSysSvrMgr tcmSysSvrMgr = null;
    private static boolean inFramework = false;

    public static boolean isInFramework() {
        return inFramework;
    }

    public static void init(Context context) {
        QRTcmLog.d(QRomTCMService.class.getSimpleName(), "QRomTCMService init pid =" + android.os.Process.myPid());
        QRTcmLog.d(QRomTCMService.class.getSimpleName(), "QRomTCMService pkgName1 =" + context.getPackageName());
        Log.d(QRomTCMService.class.getSimpleName(), "QRomTCMService aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");

        if (context.getApplicationContext() != null) {
            Log.d(QRomTCMService.class.getSimpleName(),
                    "QRomTCMService getApplicationContext != null");
        } else {
            Log.d(QRomTCMService.class.getSimpleName(),
                    "QRomTCMService getApplicationContext is null");
        }
        // The probes from here to the shared-preferences reads only log what the context resolves
        // to; their results do not affect the setup below.
        File dir = context.getFilesDir();
        if (dir != null) {
            Log.d(QRomTCMService.class.getSimpleName(),
                    "QRomTCMService getFilesDir != null dir.getPath=" + dir.getPath());
        } else {
            Log.d(QRomTCMService.class.getSimpleName(),
                    "QRomTCMService getFilesDir == null");
        }
        // If the file named test is missing, an empty one is created; a creation failure is logged
        // and ignored.
        File db = context.getDatabasePath("test");
        if (db != null) {
            if (!db.exists()) {
                try {
                    db.createNewFile();
                } catch (IOException e) {
                    Log.d(QRomTCMService.class.getSimpleName(),
                            "QRomTCMService db.createNewFile error");
                    e.printStackTrace();
                }
            }
            Log.d(QRomTCMService.class.getSimpleName(),
                    "QRomTCMService getDatabasePath != null db.getPath=" + db.getPath());
        } else {
            Log.d(QRomTCMService.class.getSimpleName(),
                    "QRomTCMService getDatabasePath == null");
        }
        String WUP_PREF = "wup_pref";
        String WUP_KEY_SHAREDP_IP_LISTS_SUCCESS_TIME = "key_wup_iplists_sucess_time";
        // Writes 10000 under the key with a synchronous commit, then reads it back twice, once
        // through this instance and once through a fresh lookup, to log both values.
        SharedPreferences sp = context.getSharedPreferences(WUP_PREF, Context.MODE_PRIVATE);
        sp.edit().putLong(WUP_KEY_SHAREDP_IP_LISTS_SUCCESS_TIME,
                10000).commit();

        Log.d(QRomTCMService.class.getSimpleName(),
                "QRomTCMService test getSharedPreferences");
        Log.d(QRomTCMService.class.getSimpleName(),
            "QRomTCMService sp.getLong =" + sp.getLong(WUP_KEY_SHAREDP_IP_LISTS_SUCCESS_TIME, 0));

        Log.d(QRomTCMService.class.getSimpleName(),
            "QRomTCMService spp.getLong =" + context.getSharedPreferences(WUP_PREF, Context.MODE_PRIVATE).getLong(WUP_KEY_SHAREDP_IP_LISTS_SUCCESS_TIME, 0));


        // The flag is set before the instance exists, so isInFramework reports true even if the
        // constructor below throws.
        QRomTCMService.inFramework = true;
        // Double-checked locking: the outer test skips the lock once service is set, and the inner
        // one stops two racing callers from both constructing and registering. If getService
        // already filled service with a proxy, no local instance is created.
        if (service == null) {
            synchronized (QRomTCMService.class) {
                if (service == null) {
                    service = new QRomTCMService(context);
                    ServiceManager.addService("qrom_framework_tcm", service.asBinder());
                }
            }
        }
    }

    public static IQRomTCMService getService() {
        QRTcmLog.d(QRomTCMService.class.getSimpleName(),
                "QRomTCMService getService pid =" + android.os.Process.myPid());
        // If the lookup yields no binder, asInterface returns null and the slot stays null, so a
        // later call looks it up again.
        if (service == null) {
            synchronized (QRomTCMService.class) {
                if (service == null) {
                    service = IQRomTCMService.Stub.asInterface(ServiceManager.getService("qrom_framework_tcm"));
                }

            }
        }
        return service;
    }

    public QRomTCMService(Context context) {
        this.context = context;
        // The manager is optional. When loading fails it is null, the wup and stat services are
        // neither published nor started, and the receiver is still registered.
        tcmSysSvrMgr = getTCMSysSvrMgr(context);
        if (tcmSysSvrMgr != null) {
            QRTcmLog.d(QRomTCMService.class.getSimpleName(), "QRomTCMService mITCMSysSvrMgr != null");
            ServiceManager.addService("qrom_framework_wup", tcmSysSvrMgr.getWupBinder());
            ServiceManager.addService("qrom_framework_stat", tcmSysSvrMgr.getStatBinder());
            tcmSysSvrMgr.start();
        }
        initReceiver(this.context);
        QRTcmLog.d(QRomTCMService.class.getSimpleName(),
                "QRomTCMService pkgName2 =" + context.getPackageName());
    }

    @Override
    public String getPackageName() {
        // Reports the package of the context given at construction; remote callers reach this
        // through transaction code 2.
        return this.context.getPackageName();
    }

    @Override
    public void init() {
    }

    public void initReceiver(Context context) {
        // Because receiver is static, a later instance skips registration with its own context
        // once one is registered.
        if (receiver == null) {
            receiver = new StatusReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("com.tencent.test");
            filter.addAction("qrom.compoent.tcm.action.req");
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Clears the static slot after unregistering, so initReceiver can register again.
     */
    public void unInitReceiver(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public ITCMSysSvrMgr getTCMSysSvrMgr(Context context) {
        QRTcmLog.d(QRomTCMService.class.getSimpleName(), "enter getTCMSysSvrMgr...");
        ITCMSysSvrMgr itcmSysSvrMgr = null;
        // The copy runs on every call and overwrites tcm.jar. If the source is absent, nothing is
        // copied and an earlier copy, if present, is still loaded.
        copyFile("/system/framework/framework-tcm.jar", "/data/system/qrom", "tcm.jar");
        QRTcmLog.d(QRomTCMService.class.getSimpleName(), "enter getTCMSysSvrMgr 0.1...");
        File TCMjar = new File("/data/system/qrom", "tcm.jar");
        try {
            if (TCMjar.exists()) {
                QRTcmLog.d(QRomTCMService.class.getSimpleName(), "enter getTCMSysSvrMgr 0.2...");
                // The jar's directory also serves as the optimized-dex output directory. No native
                // library path is given, and the context's class loader is the parent, so the
                // loaded class resolves ITCMSysSvrMgr and Context through it.
                DexClassLoader dexClassLoader = new DexClassLoader(TCMjar.getAbsolutePath(), TCMjar.getParent(), null, context.getClassLoader());
                QRTcmLog.d(QRomTCMService.class.getSimpleName(), "enter getTCMSysSvrMgr 1...");
                // The class needs a public constructor taking a Context and must implement
                // ITCMSysSvrMgr. Any loading, reflection or cast failure is caught below and
                // leaves the result null.
                itcmSysSvrMgr = (ITCMSysSvrMgr) dexClassLoader.loadClass("middle.tcm.TCMSysServiceImpl").getConstructor(Context.class).newInstance(context);
            }
        } catch (Exception e) {
            QRTcmLog.d(QRomTCMService.class.getSimpleName(), "enter getTCMSysSvrMgr 1.1...");
            QRTcmLog.e(QRomTCMService.class.getSimpleName(), e);
        }
        QRTcmLog.d(QRomTCMService.class.getSimpleName(), "enter getTCMSysSvrMgr 2...");
        return itcmSysSvrMgr;
    }

    /**
     * Copies in 2048-byte chunks, creating dstDir if needed and truncating an existing target. A
     * missing source leaves the target untouched, and exceptions are logged rather than thrown.
     */
    public void copyFile(String srcPath, String dstDir, String dstName) {
        File dir;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            File f = new File(srcPath);
            if (f.exists()) {
                in = new FileInputStream(f);
                dir = new File(dstDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, dstName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                out = new FileOutputStream(file);
                byte[] buffer = new byte[2048];
                while (true) {
                    // read returns -1 at end of stream, and only the bytes actually read are
                    // written, so a short final chunk is not padded.
                    int count = in.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    out.write(buffer, 0, count);
                }
                out.flush();
            }
        } catch (Exception e) {
            QRTcmLog.e(QRomTCMService.class.getSimpleName(), e);
        } finally {
            // a failure closing the input leaves the output unclosed
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                QRTcmLog.e(QRomTCMService.class.getSimpleName(), e);
            }
        }
    }
}
