/*
 * Abstract base for per-platform login credentials. tvsID, appId, qbGuid and manageAcctOperType
 * start null, while the token strings start empty.
 */
package com.tencent.ai.tvs.info;

public abstract class LoginInfoManager {
    // TVS ID
    public String tvsID;
    // 公开的ID
    public String openID = "";
    //AuthToken
    public String accessToken = "";
    /**
     * Starts at 0 until set.
     */
    public long expireTime;
    public String refreshToken = "";
    public String appId;
    public String qbGuid;
    public String manageAcctOperType;
}
