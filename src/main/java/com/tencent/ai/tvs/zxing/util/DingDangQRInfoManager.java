/*
 * Lazily created process-wide singleton whose only state is a public map of integer states by
 * string key; only getInstance is locked, and the map is a plain HashMap with no synchronization
 * of its own.
 */
package com.tencent.ai.tvs.zxing.util;

import java.util.HashMap;

/**
 * 二维码相关的保存信息，如绑定二维码和关系绑定二维码的状态
 *
 */

public class DingDangQRInfoManager {
    public static final String QRTYPE_BINDING = "binding";
    public static final String QRTYPE_DEV_RELATIONSHIP = "dev_relationship";

    private static DingDangQRInfoManager sInstance;

    public HashMap<String, Integer> qrStateMap = new HashMap<String, Integer>();

    private DingDangQRInfoManager() {
    }

    public static synchronized DingDangQRInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new DingDangQRInfoManager();
        }
        return sInstance;
    }
}
