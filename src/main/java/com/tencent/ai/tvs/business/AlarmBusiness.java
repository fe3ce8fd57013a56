package com.tencent.ai.tvs.business;

import java.util.ArrayList;

/**
 * TVS json数据返回结构</br>
 * alarmOper    alarm 操作类型</br>
 * alarmBusinessInfos    闹钟列表</br>
 */
public class AlarmBusiness {
    /**
     * alarm 操作类型：增删改查
     */
    public EAlarmOper alarmOper;
    /**
     * 闹钟列表
     */
    public ArrayList<AlarmBusinessInfo> alarmBusinessInfos;
}
