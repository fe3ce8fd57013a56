/*
 * Callback for the outcome of a user-center operation, whose kind is one of the three type
 * constants; onSuccess also names the login platform.
 */
package com.tencent.ai.tvs.ui;

import com.tencent.ai.tvs.comm.CommOpInfo;
import com.tencent.ai.tvs.env.ELoginPlatform;

public interface UserCenterStateListener {

    final static int LOGIN_TYPE = 0;
    final static int LOGOUT_TYPE = 1;
    final static int REFRESH_TYPE = 2;

    void onCancel(int type, CommOpInfo info);

    void onSuccess(ELoginPlatform loginedPlatform, int op_type, CommOpInfo info);

    void onError(int op_type, CommOpInfo info);
}
