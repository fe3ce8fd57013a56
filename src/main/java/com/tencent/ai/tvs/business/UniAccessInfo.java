package com.tencent.ai.tvs.business;

/**
 * 自定义业务频道 json 数据类型
 */
public class UniAccessInfo {
    /**
     * 大领域类型
     */
    public String domain;
    /**
     * 大领域中的小意图
     */
    public String intent;
    /**
     * 自定业务频道 json 源数据
     */
    public String jsonBlobInfo;

    /**
     * Starts all fields as empty strings rather than null, so string use needs no null checks.
     */
    public UniAccessInfo() {
        domain = "";
        intent = "";
        jsonBlobInfo = "";
    }
}
