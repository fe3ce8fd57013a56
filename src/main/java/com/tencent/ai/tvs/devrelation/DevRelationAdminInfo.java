/*
 * A serializable holder of an admin account's type, app id and open id; the fixed serialVersionUID
 * keeps serialized copies readable after compatible class changes.
 */
package com.tencent.ai.tvs.devrelation;

import java.io.Serializable;

/**
 * The admin account of a device relation. acctType is "WechatOpenId" or "QQOpenId"; an empty appId
 * makes the request builders use the logged-in platform's appId.
 */
public class DevRelationAdminInfo implements Serializable {

    private static final long serialVersionUID = -3105478690496182855L;

    public String acctType;
    public String appId;
    public String openId;
}
