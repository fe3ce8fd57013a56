/*
 * Callback contract for sign-in requests, with separate methods for success, error and cancel,
 * each keyed by the authorize type number.
 */
package com.tencent.ai.tvs;

import com.tencent.ai.tvs.comm.CommOpInfo;

/**
 * Results of sign-in requests. type is the authorize code LoginWupManager reports: 0 WX auth, 1 WX
 * refresh, 2 and 5 WX QBId, 3 QQOpen QBId, 4 QQOpen token verify, 8 account issue (manageAcct),
 * 9 end state, 10 push card, 11 alarm, 12 QR code signature, 13 TSKM uni access. A transport
 * failure comes with a null CommOpInfo.
 */
public interface AuthorizeListener {

    void onSuccess(int type, CommOpInfo commOpInfo);

    /**
     * commOpInfo must be null-checked here, since a transport failure passes null.
     */
    void onError(int type, CommOpInfo commOpInfo);

    /**
     * The user left the sign-in; type 0 is a login.
     */
    void onCancel(int type);
}
