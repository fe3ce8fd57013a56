/*
 * Collects shared constants: parameter key strings, request and data type codes, time spans in
 * milliseconds, separators, file names and class names loaded by reflection. A few fields are
 * mutable caches (APP_KEY, APP_PACKAGE_NAME_DB, APP_CHANNEL, PROCESSNAME) that RemoteUtil fills on
 * first use. The process name and action strings are built during class initialization by calling
 * RemoteUtil.getAppPackageName, which reads and writes APP_PACKAGE_NAME_DB of this class, so field
 * order matters. The static block sets the sLess* version flags once from the running SDK level.
 */
package com.tencent.tms.remote.utils;

import android.os.Build;

public class QubeRemoteConstants {
    public static final boolean DEBUG_MODE = true;
    public static final boolean PUSH_DEBUG_TEST = false;
    public static final boolean WUP_DEBUG_TEST = false;
    /**
     * Relay服务的版本号
     */
    public static final int WUP_USER_RELAY_SERVER_VERSION_AURORA = 14;
    /**
     * Callback result codes: 0 for success and -1 for failure.
     */
    public static final int WUP_CALLBACK_SUCESSE = 0;
    public static final int WUP_CALLBACK_FAILS = -1;

    public static final String FLG_PARA_DATA_TYPE = "data_type";
    public static final String FLG_PARA_SERVICE_NAME = "serviceName";
    public static final String FLG_PARA_FUNCTION_NAME = "functionName";
    public static final String FLG_PARA_FN_CURRENT = "fn_current";
    public static final String FLG_PARA_CONTENT_BYTES = "content_bytes";
    public static final String FLG_PARA_EXTRA = "extra";
    public static final String FLG_PARA_ERRID = "errId";
    public static final String FLG_PARA_DESC = "desc";
    public static final String FLG_PARA_OPERTYPE = "reqType";
    public static final String FLG_PARA_TIMEOUT = "timeout";
    public static final String FLG_PARA_REQID = "reqId";
    public static final String FLG_PARA_REUSLTCODE = "resultCode";

    public static final String FLG_PARA_DATA = "wupdata";

    /**
     * for model 0
     */
    public static final String FLG_PARA_REMOTE_REQTYPE = "remote_req_type";
    /**
     * Request type values stored under FLG_PARA_REMOTE_REQTYPE: 0 and 2, then 1001 to 1005; each
     * must stay unique within this group.
     */
    public static final int REMOTE_REQ_TYPE_WUP = 0;
    public static final int REMOTE_REQ_TYPE_LAUNCHER_QIMEI_UPDATED = 2;
    /**
     * 远程重新加载WUP环境
     */
    public static final int REMOTE_REQ_TYPE_RELOAD_WUP_ENVIROMENT = 1001;
    /**
     * 远程获取guid
     */
    public static final int REMOTE_REQ_TYPE_REQUEST_GUID = 1002;
    /**
     * 远程本地登陆
     */
    public static final int REMOTE_REQ_TYPE_DO_LOGIN = 1003;
    /**
     * 远程同步 IDs 到Remote进程
     */
    public static final int REMOTE_REQ_TYPE_REQUEST_ID_LIST = 1004;
    public static final int REMOTE_REQ_TYPE_NEW_WUP = 1005;
    /**
     * for model 1
     */
    public static final int DATA_TYPE_REMOTE_STATE_CONNECT = 1;

    public static final char CHAR_DIVIDER = '|';

    public static final char CHAR_BLANK = ' ';

    public static final String STRING_PERIOD = ".";

    public static final char CHAR_COMMA = ',';

    public static final char CHAR_NEW_LINE = '\n';

    /**
     * A minute is 60,000 as an int and an hour 3,600,000 as a long; FOUR_HOUR is 14,400,000 and
     * TWO_MINUTE 120,000.
     */
    public static final int MILLIS_FOR_MINUTE = 1 * 60000;
    public static final long MILLIS_FOR_HOUR = 60 * 60 * 1000;
    public static final int MILLIS_FOR_SECOND = 1000;
    /**
     * These are whole seconds in milliseconds: TEN_MILLIS is 10,000 and FIVE_MILLIS 5,000.
     */
    public static final int TEN_MILLIS = 10 * MILLIS_FOR_SECOND;
    public static final int FIVE_MILLIS = 5 * MILLIS_FOR_SECOND;
    public static final int MAGIC_NUM_16 = 16;
    public static final int TWO_MINUTE = 2 * MILLIS_FOR_MINUTE;
    public static final long FOUR_HOUR = 4 * MILLIS_FOR_HOUR;

    /**
     * Computed in long because MILLIS_FOR_HOUR is long: 86,400,000.
     */
    public static final long MILLIS_FOR_DAY = 24 * MILLIS_FOR_HOUR;

    public static final int REMOTE_CALLBACK_DATA_USERINFO_CHANGE = 4;// 用户信息变化

    /**
     * App Key
     */
    public static String APP_KEY = "";

    /**
     * Non-final caches, initially empty, that RemoteUtil fills from the config class and the
     * process. This initializer must stay above REMOTE_PROCESS_NAME: static fields initialize in
     * text order, and an "" assigned later would overwrite the value loaded while that field is
     * built.
     */
    public static String APP_PACKAGE_NAME_DB = "";

    public static String APP_CHANNEL = "";

    public static String PROCESSNAME = "";

    public static final int REMOTE_MODEL_TYPE_NOTIFY = 0;

    /**
     * 21,600,000 ms.
     */
    public static final long SOCKET_SEND_WAKEUP_TIME_INTERVAL = 6 * MILLIS_FOR_HOUR; // 6 小时

    public static final String SERVICE_START_FLG = "remote_start_model";
    /**
     * 服务启动方式
     */
    /**
     * 默认进程挂掉启动
     */
    public static final int SERVICE_START_MODEL_QUBE_PROCESS = 0;

    /**
     * Evaluated once at class initialization, as are the ACTION_ strings below; getAppPackageName
     * loads the config class if needed. If that load fails, the package part is empty or the text
     * null, and the value is not recomputed later.
     */
    public static final String REMOTE_PROCESS_NAME = RemoteUtil.getAppPackageName() + ":tcm_service";

    /**
     * 网络状态变化
     */
    public static final int SERVICE_START_MODEL_WAKEUP_NETCHANGED = 3;
    /**
     * 开机启动
     */
    public static final int SERVICE_START_MODEL_WAKEUP_BOOT = 4;
    /**
     * 根据定时计时启动
     */
    public static final int SERVICE_START_MODEL_WAKEUP_ALARM_INTERVAL = 5;

    /**
     * 云桌面开
     */
    public static final int SERVICE_START_MODEL_CLOUD_DESK_OPEN = 6;

    /**
     * 云桌面关
     */
    public static final int SERVICE_START_MODEL_CLOUD_DESK_CLOSE = 7;
    /**
     * Remote唤醒Alarm action
     */
    public static final String ACTION_REMOTE_WAKEUP_INTERVAL = RemoteUtil.getAppPackageName()
            + ".remote.wakeupInterval";
    /**
     * Remote 主动检查Service是否active的 Action.
     */
    public static final String ACTION_REMOTE_CHECK_SERVIVE_ACTIVE = RemoteUtil.getAppPackageName()
            + ".remote.checkServiceActive";
    /**
     * Remote guid有变化时触发
     */
    public static final String ACTION_REMOTE_GUID_CHANGE = RemoteUtil.getAppPackageName() + ".remote.guidchange";

    /**
     * 服务回调数据类型
     */
    public static final int REMOTE_CALLBACK_DATA_WUP = 0;

    /**
     * 统计服务类名
     */
    public static final String STAT_SERVICE_CLASS_NAME = "com.tencent.tms.engine.statistics.QubeStatService";

    /**
     * 保存设备状态的最小间隔 30分钟
     */
    public static final long SAVE_DEVICE_STATUS_MIN_INTERVAL = 30 * MILLIS_FOR_MINUTE;

    /**
     * Data type codes 1, 2, 4, 5, 6, 8, 9, 10 and 11 (QUA2); 3 and 7 are not assigned here.
     */
    public static final int WUP_DATA_TYPE_GUID = 1;
    public static final int WUP_DATA_TYPE_QUA = 2;
    public static final int WUP_DATA_TYPE_QUA2 = 11;
    public static final int WUP_DATA_TYPE_SOCKET_PROXYLIST = 4;
    public static final int WUP_DATA_TYPE_USERINFO = 5;
    public static final int WUP_DATA_TYPE_PROXYLIST = 6;
    public static final int WUP_DATA_TYPE_KEYCONFIG_CLOUD_INFO = 8;
    public static final int WUP_DATA_TYPE_LCID = 9;
    public static final int WUP_DATA_TYPE_USERBASE = 10;

    // for Statistics
    public static final String UPDATED_GUID = "bGuid";
    public static final String UPDATED_QIMEI = "qimei";

    // for uliao
    public static final int BROWSER_CALLBACK_UPDATE_WEB_ID = 8;
    public static final int BROWSER_CALLBACK_EXCEPTION = 9;
    public static final int BROWSER_CALLBACK_ADD_EMPTY_ITEM = 10;
    public static final int BROWSER_CALLBACK_NOTIFY_UPDATE_WITHOUT_BMP = 11;

    // 屏幕切换动画类型
    public static final int ANIMATION_TYPE_CLASSIC = 0;
    public static final int ANIMATION_TYPE_STACK = 1;
    public static final int ANIMATION_TYPE_CUBIC = 2;
    public static final int ANIMATION_TYPE_FADE = 3;
    public static final int ANIMATION_TYPE_WHEEL = 4;
    public static final int ANIMATION_TYPE_TURN_PAGE = 5;
    public static final int ANIMATION_TYPE_ROTATE = 6;
    public static final int ANIMATION_TYPE_RANDOM = 7;
    /**
     * Same value as ANIMATION_TYPE_CLASSIC.
     */
    public static final int DefaultScreenAnimationType = 0;

    // for yiya get config
    public static final String APP = "yiya_android";

    /**
     * RemoteUtil.getConfig loads this class with Class.forName and newInstance; it must be a
     * QubeCommonBaseConfig with an accessible no-argument constructor, otherwise the config is
     * null and the package name, key and channel caches stay unfilled.
     */
    public static final String CONFIG_CLASSPATH_COMMON_CONFIGCLASS_DB = "qrom.component.config.QubeCommonConfig";

    /****************************
     * for baijiaxing
     ***************************/
    public static final String YIYA_DIR = "/yiya/";
    public static final String FILE_HELP = "help.txt";
    public static final String FILE_TEMPLATE_NEWS = "read_content.html";
    public static final String FILE_BAIJIAXING = "baijiaxing.txt";
    public static final String FILE_PINYIN = "pinyin.txt";
    public static final String FILE_PINYINDIC = "pinyin_dic.txt";
    public static final String FILE_DUOYINZI = "duoyinzi.txt";
    public static final String FILE_ICONFONT = "yiya-icon-font.ttf";

    public static class WUP_PROTOCOL_SEPARATOR {
        /**
         * Same character as CHAR_DIVIDER, held as a String.
         */
        public static final String SEPARATOR_DEFAULT = "|";
        public static final String SEPARATOR_ITEM = "&";
        public static final String SEPARATOR_KEY_VALUE = "=";
        public static final String SEPARATOR_DEFAULT_VALUE = "_";
        public static final String SEPARATOR_RECORD_VLAUE = ";";
    }

    // 判断系统版本工程内用 都改为sLess*
    public static boolean sLessN = false; // 7.1
    public static boolean sLessMarshmallow = false; // 6.0
    public static boolean sLessLollipopMr1 = false; // 5.1
    public static boolean sLessLollipop = false; // 5.0
    public static boolean sLessKitkat = false; // 4.4
    public static boolean sLessJellybeanMr2 = false; // 4.3
    public static boolean sLessJellybeanMr1 = false; // 4.2
    public static boolean sLessJellybean = false; // 4.1
    public static boolean sLessIcecream = false; // 4.0
    public static boolean sLessHoneycomb = false; // 3.0
    public static boolean sLessGingerbread = false; // 2.3

    static {
        // Overwrites the false initializers once; each flag is true when the running SDK is below
        // that release, e.g. on API 23 sLessMarshmallow is false and sLessN true. sLessN compares
        // with N_MR1, so it is also true on 7.0.
        sLessN = Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
        sLessMarshmallow = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        sLessLollipopMr1 = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1;
        sLessLollipop = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        sLessKitkat = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        sLessJellybeanMr2 = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
        sLessJellybeanMr1 = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
        sLessJellybean = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
        sLessIcecream = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        sLessHoneycomb = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
        sLessGingerbread = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
    }
}
