package com.tencent.ai.tvs.env;

/**
 * 用户属性类型
 */
public enum EUserAttrType {
    /**
     * 主页
     */
    HOMEPAGE,
    /**
     * 合作
     */
    CPOPERATION,
    /**
     * 信息配置
     */
    INFOSETTING,
    /**
     * 协议
     */
    AGREEMENT,
    /**
     * 隐私
     */
    PRIVACY,
    /**
     * 反馈
     */
    FEEDBACK,
    /**
     * 充值
     */
    RECHARGE,
    /**
     * 任务中心
     */
    TSKCENTER;
}
