/*
 * Holds a cloud alarm response: a type string, a result code, an error message and two arrays of
 * CloudAlarmData, one for alarms and one for reminders. It has no parceling. Values are set and
 * read only through its accessors, which store and return the arrays themselves rather than
 * copies.
 */
package com.belrovia.android.simpleroome.model;

public class TxCloudAlarmData {

    private String eCloud_type;
    private int iCode;
    private String sErrMsg;



    private CloudAlarmData[] vCloudAlarmData;
    /**
     * Reminders reuse the alarm entry type, so each reminder also has alarm id, reminder id, start
     * time, note, ring id and repeat type fields.
     */
    private CloudAlarmData[] vCloudReminderData;

    public String geteCloudType() {
        return eCloud_type;
    }

    public void seteCloud_type(String eCloud_type) {
        this.eCloud_type = eCloud_type;
    }

    public int getCode() {
        return iCode;
    }

    public void setCode(int code) {
        this.iCode = code;
    }

    public String getErrMsg() {
        return sErrMsg;
    }

    public void setErrMsg(String msg) {
        this.sErrMsg = msg;
    }

    public CloudAlarmData[] getvCloudAlarmData() {
        return vCloudAlarmData;
    }

    public void setvCloudAlarmData(CloudAlarmData[] CloudAlarmData) {
        this.vCloudAlarmData = CloudAlarmData;
    }

    public CloudAlarmData[] getCloudReminderData() {
        return vCloudReminderData;
    }

    public void setCloudReminderData(CloudAlarmData[] CloudReminderData) {
        this.vCloudReminderData = CloudReminderData;
    }

    /**
     * An inner, non-static class: every CloudAlarmData instance is tied to an enclosing
     * TxCloudAlarmData, so code that creates one directly needs an outer instance, as in outer.new
     * CloudAlarmData().
     */
    public class CloudAlarmData {
        /**
         lAlarmId
         int
         云端闹钟id

         sNote
         string
         闹钟备注
         lStartTimeStamp
         ulong
         闹钟绝对时间，单位s
         vRingId
         list
         list的成员为两位的字符串，如： [“02”]
         eRepeatType
         int
         0x01:	每天
         0x02:	仅此一次
         0x04:	周一至周五
         0x08:	员工日
         0x10：	周六至周日
         0x20:	周二周四
         lReminderId
         ulong
         */
        private int eRepeatType;
        private long lAlarmId;
        private long lReminderId;
        private long lStartTimeStamp;
        private String sNote;
        /**
         * Each element is one ring id string; getvRingId returns this array itself, so edits made
         * through it change the entry.
         */
        private String[] vRingId;


        public int geteRepeatType() {
            return eRepeatType;
        }

        /**
         * Stores the value as given; nothing here limits it to the repeat flags listed above.
         */
        public void seteRepeatType(int repeatType) {
            this.eRepeatType = repeatType;
        }

        public long getlAlarmId() {
            return lAlarmId;
        }

        public void setlAlarmId(long alarmId) {
            this.lAlarmId = alarmId;
        }

        public long getlReminderId() {
            return lReminderId;
        }

        public void setlReminderId(long reminderId) {
            this.lReminderId = reminderId;
        }

        public long getlStartTimeStamp() {
            return lStartTimeStamp;
        }

        public void setlStartTimeStamp(long startTimeStamp) {
            this.lStartTimeStamp = startTimeStamp;
        }

        public String getsNote() {
            return sNote;
        }

        public void setsNote(String note) {
            this.sNote = note;
        }

        public String[] getvRingId() {
            return vRingId;
        }

        public void setvRingId(String[] ringId) {
            this.vRingId = ringId;
        }
    }

}
