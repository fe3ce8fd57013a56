package com.tencent.ai.tvs.business;

/**
 * 闹钟重复类型
 */
public enum EAlarmRepeatType
{
    /**一次*/
    ONCE,
    /**每天*/
    DAY,
    /**每周*/
    WEEK,
    /**每月*/
    MONTH,
    /**每周工作日*/
    WORKDAY,
    /**每周末*/
    WEEKEND,
    /**
     * Order defines the ordinals; reordering changes any value stored by ordinal.
     */
    ;
}
