/*
 * Callback contract for QR login results: success with the platform, a task ID and the result
 * info, plus error and cancel. LOGIN_TYPE (0) and DDQR_BINDING_TYPE (1) are the task IDs, and
 * QRCodeActivity passes only LOGIN_TYPE.
 */
package com.tencent.ai.tvs.qrcode;

import com.tencent.ai.tvs.comm.CommOpInfo;
import com.tencent.ai.tvs.env.ELoginPlatform;

public interface QRStateListener {

    public final static int LOGIN_TYPE = 0;
    public final static int DDQR_BINDING_TYPE = 1;
    /**
     *
     * @param loginType 登录平台
     * @param taskID 0-登入 1-账户绑定
     * @param commOpInfo  登录成功返回信息
     */
    void onSuccess(ELoginPlatform loginType, int taskID, CommOpInfo commOpInfo);

    /**
     * 登录错误回调
     * @param loginType 登入行为
     * @param commOpInfo 参数交互体
     */
    void onError(int loginType, CommOpInfo commOpInfo);

    /**
     * 取消
     * @param loginType  登入行为
     * @param commOpInfo 参数交互体
     */
    void onCancel(int loginType, CommOpInfo commOpInfo);

}
