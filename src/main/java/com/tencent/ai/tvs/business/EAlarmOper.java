package com.tencent.ai.tvs.business;

/**
 * 闹钟操作类型
 */
public enum EAlarmOper
{
    /**
     * 创建闹钟
     */
    CREATE,
    /**
     * 删除闹钟
     */
    DELETE,
    /**
     * 更新闹钟
     */
    UPDATE,
    /**
     * 查询闹钟
     */
    QUERY,
    /**
     * Order defines the ordinals; reordering changes any value stored by ordinal.
     */
    ;
}
