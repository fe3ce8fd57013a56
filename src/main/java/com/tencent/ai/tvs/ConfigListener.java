/*
 * Two callbacks the config requests answer through, each given the type code and result.
 */
package com.tencent.ai.tvs;

import com.tencent.ai.tvs.comm.CommOpInfo;

/**
 * Results of the DMSDK config requests: type 91 is get, 92 is set.
 */
public interface ConfigListener {

    void onSuccess(int type, CommOpInfo commOpInfo);

    void onError(int type, CommOpInfo commOpInfo);
}
