/*
 * Serializable holder for an authorized user's platform, app ID, open ID, access and refresh
 * tokens, tvs id and token expiry time. toString puts every field, both tokens included, on one
 * line.
 */
package com.tencent.ai.tvs.qrauth;

import com.tencent.ai.tvs.env.ELoginPlatform;

import java.io.Serializable;

/**
 * 用户信息
 */
public class QRAuthInfo implements Serializable {

    /**
     * 渠道
     */
    public ELoginPlatform platform;

    /**
     * appID
     */
    public String appId;

    /**
     * 用户open id
     */
    public String openId;

    /**
     * 访问令牌
     */
    public String accessToken;

    /**
     * 刷新token
     */
    public String refreshToken;

    /**
     * tvs id
     */
    public String tvsId;

    /**
     * token过期时间
     */
    public long expireTime;

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -3105478690496182257L;

    @Override
    public String toString() {
        return "LoginPlatform = " + platform + ", appId = " + appId + ", openId = " + openId + ", accessToken"
                + " = " + accessToken + ", refreshToken = " + refreshToken + ", tvsId = " + tvsId + ","
                + " expireTime = " + expireTime;
    }
}
