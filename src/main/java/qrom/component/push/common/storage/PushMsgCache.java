/*
 * Keeps a file-backed list of recently received push messages, keyed by app id and message id, so
 * a repeat delivery can be spotted. savePushMsg appends a timestamped PushMsgItem, and isNotCached
 * scans for a match. In parallel, the heartbeat path collects heartbeat times. Once three or more
 * span at least ten minutes, trimCache drops old items and the heartbeat list restarts. setMode
 * decides whether a mode change resets or feeds that heartbeat window.
 */
package qrom.component.push.common.storage;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import qrom.component.push.base.storage.FileBackedList;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.FileUtil;
import qrom.component.push.base.utils.LogUtil;

public class PushMsgCache extends FileBackedList     //多个线程同步访问需要加上synchronized
{
    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "d";

    private static PushMsgCache instance = null;
    private ArrayList heartBeatRates = new ArrayList();//存的是毫秒数
    /**
     * Last mode passed to setMode, starting at 1. Mode 2 compares against it to tell a switch into
     * mode 2 from a repeated mode 2.
     */
    private int lastMode = 1;

    private PushMsgCache(final String filePath)
    {
        super(filePath);
    }

    /**
     * Lazy double-checked singleton. If no application context is available, or building the path
     * fails, the exception is only logged, instance stays null and null is returned, so callers
     * must check the result.
     */
    public static PushMsgCache getInstance()
    {
        if (instance == null)
        {
            synchronized (PushMsgCache.class)
            {
                if (instance == null)
                {
                    try
                    {
                        Context context = AppContextHolder.getInstance().getContext();
                        if (context == null)
                        {
                            throw new IllegalAccessException("context cannt be null");
                        }
                        File dir = FileUtil.getDataDir(context);
                        // The cache file sits in the app's data directory under a fixed name, so
                        // every instance reads and writes the same file.
                        String filePath = dir.getAbsolutePath() + File.separator + "pushmsgcache.dat";
                        instance = new PushMsgCache(filePath);
                    }
                    catch (Exception e)
                    {
                        LogUtil.LogE(TAG, e);
                    }
                }
            }
        }

        return instance;
    }

    /**
     * Stamps the item with the current wall-clock time, which trimCache later uses to age it out.
     */
    public final void savePushMsg(final String mAppId, final int mMsgId)
    {
        PushMsgItem item = new PushMsgItem();
        item.mAppId = mAppId;
        item.mMsgId = mMsgId;
        item.mTimeStamp = System.currentTimeMillis();

        list.add(item);
        // Calls the inherited save() only when the inherited pending flag is false; otherwise the
        // item stays in memory only.
        if (!pending)
        {
            save();
        }
        LogUtil.LogD(TAG, "PushMsgCache savePushMsg appId=" + mAppId + " msgId" + mMsgId);
        LogUtil.LogD(TAG, "PushMsgCache cached size=" + list.size());
    }

    /**
     * Returns true when no cached item has both the same app id and the same message id, checked
     * by a linear scan. An empty list gives true.
     */
    public final boolean isNotCached(final String appId, final int msgId)
    {
        try
        {
            PushMsgItem result = null;
            for (int i = 0; i < list.size(); ++i)
            {
                PushMsgItem item = (PushMsgItem) list.get(i);
                if ((item.mAppId.equals(appId)) && (item.mMsgId == msgId))
                {
                    result = item;
                    break;
                }
            }

            return result == null;
        }
        catch (Exception e)
        {
            // Any exception during the scan is logged and treated as "not cached", so the method
            // still returns true.
            LogUtil.LogE(TAG, e);
        }

        return true;
    }

    /**
     * Empties the message list, then flushes it, then resets the heartbeat window, so cleanup does
     * not wait for the next ten-minute span.
     */
    public final void clearAll()
    {
        list.clear();
        flush();
        LogUtil.LogD(TAG, "PushMsgCache clear all cached msg");
        clearHeartBeats();
    }

    /**
     * Sorting oldest first means removal starts with the oldest items. Removal happens only while
     * more than 10 items remain. For example, with 14 items all older than 5 minutes, the first 4
     * are removed and the newest 10 are kept even though they are stale.
     */
    private void trimCache()
    {
        ArrayList old = list;
        Collections.sort(old, new TimeStampComparator(this));//按时间排序

        final int validTime = 1000 * 60 * 5;//5分钟
        final long currentTime = System.currentTimeMillis();
        Iterator iter = old.iterator();
        while (iter.hasNext())
        {
            PushMsgItem item = (PushMsgItem) iter.next();
            // Math.abs treats an item stamped in the future, such as after a clock change, by its
            // distance from now rather than as fresh.
            long interval = Math.abs(currentTime - item.mTimeStamp);
            if ((interval > validTime) && (old.size() > 10))
            {
                iter.remove();
            }
        }

        flush();
        LogUtil.LogD(TAG, "PushMsgCache clear cached msg , but remain 10 msg");
    }

    /**
     * Records every heartbeat regardless of mode, so the ten-minute trim can fire from either
     * path.
     */
    public final void onHeartBeat()
    {
        recordHeartBeat();
    }

    /**
     * Only accValue values from 0 to 99 let the mode act. Mode 1 discards the heartbeat window.
     * Mode 2 starts a fresh window when coming from another mode, then records a heartbeat. Other
     * modes change nothing.
     */
    public final void setMode(final int mode, final int accValue)
    {
        if ((accValue >= 0) && (accValue <= 99))
        {
            if (mode == 1)
            {
                clearHeartBeats();
            }
            else if (mode == 2)
            {
                if (lastMode != mode)
                {
                    clearHeartBeats();
                }

                recordHeartBeat();
            }
        }

        // Stored even when accValue is out of range, so a later mode 2 call compares against this
        // value.
        lastMode = mode;

    }

    /**
     * Adds the current time to the window. Once there are at least 3 entries, it checks the span
     * between the earliest and latest. For example, entries at 0, 4 and 11 minutes span 11
     * minutes, which is at least 10, so the cache is trimmed and the window emptied.
     */
    private void recordHeartBeat()
    {
        try
        {
            long now = System.currentTimeMillis();
            heartBeatRates.add(now);
            LogUtil.LogD(TAG, "PushMsgCache mHeartBeatRateList.size=" + heartBeatRates.size());
            if (heartBeatRates.size() >= 3)
            {
                // Sorting makes index 0 the minimum and the last index the maximum even if the
                // clock moved backwards between heartbeats.
                Collections.sort(heartBeatRates, new HeartBeatComparator(this));
                final long first = (Long) heartBeatRates.get(0);
                final long last = (Long) heartBeatRates.get(heartBeatRates.size() - 1);
                final long delta = Math.abs(first - last);
                final long validTime = 1000 * 60 * 10;//10分钟
                if (delta >= validTime)
                {
                    trimCache();
                    // Clearing after the trim means the next trim needs another three heartbeats
                    // spanning ten minutes.
                    clearHeartBeats();
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.LogE(TAG, e);
        }
    }

    private void clearHeartBeats()
    {
        LogUtil.LogD(TAG, "PushMsgCache mHeartBeatRateList.size=0 clear");

        heartBeatRates.clear();
    }
}
