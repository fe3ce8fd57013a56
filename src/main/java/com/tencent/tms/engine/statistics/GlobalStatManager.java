/*
 * Samples device memory and the PSS of three named app processes, then encodes them as a key:value
 * string handed to UserStatAction. saveDevStatus drives the flow: loadMemInfo reads total and
 * available memory, and searchProcessMem matches running processes against sMonitorProcesses and
 * asks ActivityManager for their memory. MemInfo.getDataString then turns the result into text.
 * The static map ties each monitored process name to the numeric key used in that text, and the
 * same map filters entries during encoding. getDevStatusSavePath and createDirIfNeeded build a
 * folder under the app files directory but are not called on the sampling path.
 */
package com.tencent.tms.engine.statistics;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.tms.remote.utils.RemoteUtil;
import com.tencent.tms.utils.PublicDeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import qrom.component.log.QRomLog;

public class GlobalStatManager {

    static final int CURRENT_VERSION = 1;
    static final private int VERSION_1 = 1;

    /**
     * Android names secondary processes "package:suffix", so these match
     * RunningAppProcessInfo.processName of the app's main process and two extra processes.
     */
    public static final String PROCESS_LAUNCHER = RemoteUtil.getAppPackageName();
    public static final String PROCESS_BROWSER = RemoteUtil.getAppPackageName() + ":browser";
    public static final String PROCESS_NOTIFY = RemoteUtil.getAppPackageName() + ":notify";

    /**
     * Used by getDataString: a key and its value are joined by ":", and each pair ends with "/".
     */
    public static final String DATA_SEPARATOR = "/";
    public static final String PAIR_SEPARATOR = ":";

    public static final String STATUS_LOG_NAME = "status";

    /**
     * Numeric keys written into the encoded string; 0 and 1 are device-wide, and 2 to 4 stand for
     * the monitored processes.
     */
    public static final int TOTAL_MEM_KEY = 0;
    public static final int AVAIL_MEM_KEY = 1;
    public static final int LAUNCHER_KEY = 2;
    public static final int BROWSER_KEY = 3;
    public static final int NOTIFY_KEY = 4;

    private static final String TAG = "GlobalStatManager";

    /**
     * Filled once in the static block; read both when picking pids and when encoding.
     */
    private static Map<String, Integer> sMonitorProcesses = new HashMap<String, Integer>();

    private static GlobalStatManager sInstance = null;

    static {
        sMonitorProcesses.put(PROCESS_LAUNCHER, LAUNCHER_KEY);
        sMonitorProcesses.put(PROCESS_BROWSER, BROWSER_KEY);
        sMonitorProcesses.put(PROCESS_NOTIFY, NOTIFY_KEY);
    }

    public static GlobalStatManager getInstance() {
        if (sInstance == null) {
            sInstance = new GlobalStatManager();
        }
        return sInstance;
    }

    /**
     * Returns "" when there is no context or files dir; otherwise creates the folder if absent and
     * returns "<filesDir>/stat/device_status".
     */
    public static String getDevStatusSavePath(Context context) {
        if (context == null || context.getFilesDir() == null || context.getFilesDir().getAbsolutePath() == null) {
            return "";
        }
        String path = context.getFilesDir().getAbsolutePath() + File.separator + "stat/device_status";
        createDirIfNeeded(path);
        return path;
    }

    /**
     * The mkdirs result is ignored, so the folder may still be missing after this returns.
     */
    public static void createDirIfNeeded(String path) {
        File dest = new File(path);
        if (!dest.exists()) {
            dest.mkdirs();
        }
    }

    private MemInfo loadMemInfo(Context ctx) {
        MemInfo info = new MemInfo();
        info.totalMem = PublicDeviceUtils.getDeviceTotalMemory();
        // The cast truncates the long value to int.
        info.availMem = (int) PublicDeviceUtils.getDeviceAvailableMemory(ctx);
        info.processMemMap = searchProcessMem(ctx);
        QRomLog.d(TAG, info.toString());
        return info;
    }

    /**
     * Returns a map from process name to total PSS in KB; it is empty when the service is missing,
     * no process matches, or any exception is thrown.
     */
    private Map<String, Integer> searchProcessMem(Context ctx) {
        Map<String, Integer> results = new HashMap<String, Integer>();
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return results;
            }
            List<ActivityManager.RunningAppProcessInfo> pis = am.getRunningAppProcesses();
            if (pis != null) {
                // Maps each pid back to its name, because memory results come back per pid.
                SparseArray<String> pids = new SparseArray<String>();
                List<Integer> monitorPids = new ArrayList<Integer>();
                for (ActivityManager.RunningAppProcessInfo pi : pis) {
                    String name = pi.processName;
                    if (!TextUtils.isEmpty(name) && sMonitorProcesses.containsKey(name)) {
                        monitorPids.add(pi.pid);
                        pids.put(pi.pid, name);
                    }
                }
                int[] pidA = new int[monitorPids.size()];
                for (int i = 0; i < monitorPids.size(); i++) {
                    pidA[i] = monitorPids.get(i);
                }
                // Android returns one MemoryInfo per requested pid in the same order, so index j
                // pairs meminfo[j] with pidA[j].
                Debug.MemoryInfo[] meminfo = am.getProcessMemoryInfo(pidA);
                if (meminfo != null) {
                    for (int j = 0; j < meminfo.length; j++) {
                        int totalPSS = meminfo[j].getTotalPss();
                        String name = pids.get(pidA[j]);
                        if (!TextUtils.isEmpty(name)) {
                            results.put(name, totalPSS);
                        }
                    }
                }
            }
        } catch (Exception e) {
            QRomLog.e(TAG, "get procress exception," + e.getMessage());
        }
        return results;
    }

    /**
     * Always returns true; the encoded data is passed to UserStatAction under a fixed event name.
     */
    public boolean saveDevStatus(Context ctx) {
        MemInfo info = loadMemInfo(ctx);
        String infoData = info.getDataString();
        UserStatAction.triggerUserFlowListByWifi("QLAUNCHER_WIFI_RECORD_496",infoData);
        return true;
    }

    public static class MemInfo {
        // KB
        public int totalMem = 0;
        // KB
        public int availMem = 0;
        public Map<String, Integer> processMemMap = new HashMap<String, Integer>();

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("totalMem = " + totalMem + " KB");
            sb.append("\navailMem = " + availMem + " KB");
            Iterator<Entry<String, Integer>> itr = processMemMap.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Integer> entry = itr.next();
                String name = entry.getKey();
                Integer mem = entry.getValue();
                sb.append("\nname = " + name + "  totalMem = " + mem + " KB" + "\n");
            }
            return sb.toString();
        }

        /**
         * Encodes as "key:value/" pairs followed by "_"; for example, totalMem 2048000, availMem
         * 512000 and launcher 80000 give "0:2048000/1:512000/2:80000/_". Process pairs follow
         * HashMap iteration order, which is not fixed.
         */
        public String getDataString() {

            StringBuffer sbuff = new StringBuffer();
            sbuff.append(GlobalStatManager.TOTAL_MEM_KEY + GlobalStatManager.PAIR_SEPARATOR + totalMem
                    + GlobalStatManager.DATA_SEPARATOR);
            sbuff.append(GlobalStatManager.AVAIL_MEM_KEY + GlobalStatManager.PAIR_SEPARATOR + availMem
                    + GlobalStatManager.DATA_SEPARATOR);

            Set<Entry<String, Integer>> s = processMemMap.entrySet();
            Iterator<Entry<String, Integer>> it = s.iterator();

            while (it.hasNext()) {
                Entry<String, Integer> pm = it.next();
                String key = pm.getKey();
                Integer value = pm.getValue();
                // Entries whose name is not a monitored process are dropped.
                Integer indx = sMonitorProcesses.get(key);
                if (indx != null) {
                    sbuff.append(indx + GlobalStatManager.PAIR_SEPARATOR + value + GlobalStatManager.DATA_SEPARATOR);
                }
            }
            sbuff.append("_");
            return sbuff.toString();
        }
    }
}
