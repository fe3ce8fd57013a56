/*
 * Keeps the persisted IP list for one run environment. The constructor loads the JSON cache file
 * into an IpCache. Callers then read and change that cache through getIpCache and call save to
 * write it back as UTF-8 JSON to the same file.
 */
package qrom.component.wup.iplist;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Locale;

import org.json.JSONObject;

import qrom.component.log.QRomLog;
import qrom.component.wup.base.ContextHolder;
import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.utils.FileUtil;
import qrom.component.wup.iplist.model.IpCache;
import qrom.component.wup.thread.WupThread;

public class IpListStore {
    private static final String TAG = "p";

    final File cacheFile;
    private IpCache ipCache = new IpCache();

    public IpListStore(RunEnvType runEnv) {
        // The file name carries the lowercased environment name, so each RunEnvType gets its own
        // cache file under files/wup.
        cacheFile = new File(ContextHolder.getApplicationContextForSure().getFilesDir(), "/wup/iplist_" + runEnv.name().toLowerCase(Locale.getDefault()));
        // With no cache file yet, the IP cache stays empty.
        if (!cacheFile.exists()) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(new String(FileUtil.readFile(cacheFile), "UTF-8"));
            ipCache.readJson(jsonObject);
        } catch (Throwable e) {
            QRomLog.e(TAG, e.getMessage(), e);
        }
    }

    public static void init() {
        // Does nothing.
    }

    public final IpCache getIpCache() {
        return ipCache;
    }

    public final void save() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // The JSON snapshot is built on the calling thread, so later changes to the cache do
            // not reach an already posted write.
            ipCache.writeJson(jsonObject);
            // write directly on the worker thread, otherwise post the write to it
            if (WupThread.getInstance() == Thread.currentThread()) {
                FileUtil.writeFile(cacheFile, jsonObject.toString().getBytes(Charset.forName("UTF-8")));
            } else {
                WupThread.getInstance().getHandler().post(new IpListSaveTask(this, jsonObject));
            }
        } catch (Throwable e) {
            QRomLog.e(TAG, e.getMessage(), e);
        }
    }
}
