/*
 * Collects crash reports from the Android DropBoxManager. The timestamp of the newest entry seen
 * is remembered in the private SharedPreferences file qrom_dropbox, so the next call returns only
 * newer ones. getDropBoxCrash walks both crash tags and returns each report's text as UTF-8 bytes.
 * It passes data_app_crash reports to countCrash, which tallies crashes per package in an
 * in-memory map. getThirdAppCrashTimes copies that map out with string counts. The map is never
 * cleared, so counts accumulate across calls on one instance.
 */
package qrom.component.dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.DropBoxManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the app crash reports the system keeps in its drop box (tags data_app_crash for installed
 * apps, system_app_crash for system apps), from where the previous read stopped.
 */
public class DropBoxExecutor {
    private static final String PREFS = "qrom_dropbox";
    private static final String KEY_LAST_TIME = "last_time";
    private static final String[] TAGS = { "data_app_crash", "system_app_crash" };
    /**
     * getText reads at most this many bytes, so longer reports are cut at 64 KB.
     */
    private static final int MAX_ENTRY_BYTES = 64 * 1024;

    private final SharedPreferences prefs;
    /**
     * Only added to, never cleared.
     */
    private final Map<String, Integer> thirdAppCrashTimes = new HashMap<String, Integer>();

    public DropBoxExecutor(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The crash reports (UTF-8 text) added since the previous read; also counts, per package, the
     * crashes of installed (non-system) apps among them.
     */
    public List<byte[]> getDropBoxCrash(Context context) {
        List<byte[]> crashes = new ArrayList<byte[]>();
        DropBoxManager dropBox = (DropBoxManager) context.getSystemService(Context.DROPBOX_SERVICE);
        if (dropBox == null) {
            return crashes;
        }
        // 0 on the first run, so every entry still in the drop box is returned then.
        long since = prefs.getLong(KEY_LAST_TIME, 0L);
        long latest = since;
        for (String tag : TAGS) {
            // Each tag restarts from the saved time. getNextEntry gives the first entry after
            // time, and moving time to each entry's stamp walks forward through the tag.
            long time = since;
            DropBoxManager.Entry entry;
            while ((entry = dropBox.getNextEntry(tag, time)) != null) {
                time = entry.getTimeMillis();
                String text = entry.getText(MAX_ENTRY_BYTES);
                // Closing releases the entry; its text has already been copied into a String.
                entry.close();
                // An entry without text has still advanced time, so it is skipped for good.
                if (text == null) {
                    continue;
                }
                crashes.add(text.getBytes(java.nio.charset.Charset.forName("UTF-8")));
                if ("data_app_crash".equals(tag)) {
                    countCrash(text);
                }
            }
            // latest is the maximum over both tags: if one tag ends at 500 and the other at 700,
            // 700 is saved.
            latest = Math.max(latest, time);
        }
        // apply writes in the background. The time is saved even when nothing new was found; it
        // then equals since.
        prefs.edit().putLong(KEY_LAST_TIME, latest).apply();
        return crashes;
    }

    /** The package of a report is on its "Package: name v123 (1.0)" line, else its "Process:" line. */
    private void countCrash(String text) {
        String name = null;
        for (String line : text.split("\n")) {
            if (line.startsWith("Package: ")) {
                // From "Package: com.x v123 (1.0)", the first token after the prefix gives com.x.
                name = line.substring("Package: ".length()).trim().split(" ")[0];
                break;
            }
            // Process: is only a fallback: it is remembered, but the loop keeps looking for a
            // Package: line, which wins and ends the search.
            if (name == null && line.startsWith("Process: ")) {
                name = line.substring("Process: ".length()).trim();
            }
        }
        // Reports with neither line, or with an empty name, are not counted.
        if (name != null && name.length() > 0) {
            Integer times = thirdAppCrashTimes.get(name);
            thirdAppCrashTimes.put(name, times == null ? 1 : times + 1);
        }
    }

    /** Package name to number of crashes, for installed apps, from the last getDropBoxCrash. */
    public Map<String, String> getThirdAppCrashTimes() {
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, Integer> e : thirdAppCrashTimes.entrySet()) {
            result.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return result;
    }
}
