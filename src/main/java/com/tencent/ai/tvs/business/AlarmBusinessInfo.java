package com.tencent.ai.tvs.business;

/**
 * TVS json 数据结构</br>
 * deviceInfo   业务绑定的设备信息</br>
 * alarmTime    闹铃时间</br>
 * repeatType   重复方式</br>
 * note         闹铃的内容，比如“闹铃时间到”</br>
 * alarmId      闹铃唯一标识</br>
 */
public class AlarmBusinessInfo {
    /**
     * 业务绑定的设备信息
     */
    public AlarmBusinessDeviceInfo deviceInfo;
    /**
     * 闹铃时间
     */
    public long alarmTime;
    /**
     * 重复方式
     */
    public EAlarmRepeatType repeatType;
    /**
     * 闹铃的内容，比如“闹铃时间到”
     */
    public String note;
    /**
     * 闹铃唯一标识
     */
    public long alarmId;

    /**
     * deviceInfo appears through its own toString; when it is null, the output reads "null".
     */
    @Override
    public String toString() {
        return ("AlarmBusiness: " + deviceInfo + ", alarmId=" + alarmId + ", alarmTime=" + alarmTime + ", repeatType=" + repeatType + ", note=" + note);
    }
}
