package com.tencent.ai.tvs.info;

public class PushInfoManager {
    private static PushInfoManager mInstance = null;

    // User ID for PUSH
    public String id = "";
    // User Extra ID for PUSH
    public String idExtra = "";
    // User ID type for PUSH
    public int idType = -1;

    public static PushInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new PushInfoManager();
        }

        return mInstance;
    }
}
