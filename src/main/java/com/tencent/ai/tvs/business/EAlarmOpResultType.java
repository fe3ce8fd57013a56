/*
 * Enumerates alarm-operation failure results, each carrying a fixed numeric code from 100 to 106
 * that getOpResult returns.
 */
package com.tencent.ai.tvs.business;

/**
 * 自定义业务错误码</br>
 */
public enum EAlarmOpResultType {
    /**
     * 无alarm数据
     */
    NO_ALARM_DATA(100),
    /**
     * 操作类型错误 (add/delete/update/query alarm)
     */
    OP_TYPE_ERROR(101),
    /**
     * 没有绑定设备
     */
    NO_BINDING_DEVICEINFO(102),
    /**
     * 闹钟时间不正确
     */
    DATETIME_ERROR(103),
    /**
     * 写数据失败
     */
    WRITE_DATA_FAIL(104),
    /**
     * 无操作闹铃
     */
    NO_OP_ALARM(105),
    /**
     * 查询alarm数据异常
     */
    QUERY_ALARM_DATA_ERROR(106),
    /**
     * The lone semicolon ends the constant list so the constructor and field can follow.
     */
    ;
    private EAlarmOpResultType(int type){
        this.mOpResult = type;
    }
    private int mOpResult;
    public int getOpResult(){
        return mOpResult;
    }
}
