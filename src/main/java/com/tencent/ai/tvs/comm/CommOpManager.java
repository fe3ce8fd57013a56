/*
 * Keeps one process-wide instance holding a public map from integer keys to CommOpInfo results;
 * getInstance is synchronized, so the instance is created only once.
 */
package com.tencent.ai.tvs.comm;

import java.util.HashMap;

/**
 * 操作信息管理器</br>
 */
public class CommOpManager {
    private static CommOpManager sInstance = null;

    /**
     * 操作返回信息
     */
    public HashMap<Integer, CommOpInfo> commOpInfoMap = null;

    public static synchronized CommOpManager getInstance() {
        if (null == sInstance) {
            sInstance = new CommOpManager();
        }
        return sInstance;
    }

    private CommOpManager() {
        commOpInfoMap = new HashMap<Integer, CommOpInfo>();
    }
}
