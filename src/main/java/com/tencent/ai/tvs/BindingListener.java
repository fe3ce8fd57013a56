/*
 * Two callbacks that binding answers arrive through: onSuccess or onError, each passed the binding
 * code and the request's CommOpInfo.
 */
package com.tencent.ai.tvs;

import com.tencent.ai.tvs.comm.CommOpInfo;

/**
 * Results of binding requests. type is the binding code LoginWupManager reports, 51 to 72 (for
 * example 55 push map set, 56 push map deleted, 57 push devices queried, 61 and 62 QR code state).
 * A transport failure comes with a null CommOpInfo.
 */
public interface BindingListener {

    void onSuccess(int type, CommOpInfo commOpInfo);

    void onError(int type, CommOpInfo commOpInfo);
}
