/*
 * Lists the event ids that EventCenter uses as map keys; EventCenter.addListener compares them by
 * declaration order.
 */
package qrom.component.push.base.events;

/**
 * 事件的常量
 */
public final class EventConstans {
    /**
     * 系统事件id类
     */
    public enum ID {
        /**
         * EVENT_MIN and EVENT_MAX mark the ends of the range that addListener accepts, so new ids
         * go between them.
         */
        EVENT_MIN,
        EVENT_SYSNET_CONNECTED,
        EVENT_SYSNET_BREAK,
        EVENT_NOTIFICATION,
        EVENT_IPLIST_TIME_OUT,
        EVENT_HBMODE_CHANGE,
        EVENT_HBINTERVAL_CHANGE,
        EVENT_PUSH_STATUS,
        EVENT_PUSH_STARTTIME,
        EVENT_PUSH_SDK_MODE,
        EVENT_REFRESH_PUSH_STATUS,
        EVENT_UPDATE_GUID,
        EVENT_UPDATE_IPLIST,
        EVENT_TCMSERVICE_STARTUP,
        EVENT_SCREEN_ON,
        EVENT_PUSH_STATISTIC,
        EVENT_CLOSE_LC,
        EVENT_SEND_EXEC_RESULT,
        EVENT_FORCE_RECONN,
        EVENT_MAX
    }
}
