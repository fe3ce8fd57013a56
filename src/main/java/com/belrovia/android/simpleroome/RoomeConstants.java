/*
 * Holds app-wide static state that screens read and write directly: the server address, locale,
 * startup flags and the current user, home, rooms, scenes and device status, with plain getters
 * and setters around them. The server helpers chain together: getLocalNum reads the saved country
 * code (falling back to one derived from COUNTRY), getWifiDeviceScanCode pads it, and getHOST and
 * getDefaultRoomeHost fill a code into HOST_FORMAT. COUNTRY has to be set before the defaults are
 * asked for; while it is null every default code is "1".
 */
package com.belrovia.android.simpleroome;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.belrovia.android.simpleroome.model.HomeDeviceModel;
import com.belrovia.android.simpleroome.model.HomeModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.SimpleBleModel;
import com.belrovia.android.simpleroome.model.UserModel;
import com.belrovia.android.simpleroome.model.city.CityListModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;

import java.util.List;

import okhttp3.MediaType;

/**
 * @Description 全局常量与各界面共享的当前数据（用户、家庭、房间、情景、设备）
 */
public class RoomeConstants {

    /** 数据中心服务器地址的格式，%s 处为国家码（0 中国，1 美国及其他，82 韩国） */
    private static final String HOST_FORMAT = "http://api-%s.appserver.example/rmf-web/";

    /**
     * 服务器地址。SplashActivity 从 "roomeHost" 设置读出（没有时用 getDefaultRoomeHost()），所以这个
     * 设置能让 app 连到另一台服务器。
     */
    public static String HOST;

    /**
     * Media type for the JSON request bodies sent with OkHttp.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** 系统语言和国家，启动时从 Locale 读出 */
    public static String LANGUAGE;
    public static String COUNTRY;

    /** 数字字体，RoomeApplication.onCreate 加载 */
    public static Typeface NUMBER_TYPEFACE;

    /** 是否登录成功过 */
    public static boolean isLogined = false;
    /** 蓝牙设备是否正在升级 */
    public static boolean ISDFU = false;
    /** 开关是否正在被控制 */
    public static boolean ISSWITCHCONTROLING = false;
    /** 断网时是否弹出网络提示框 */
    public static boolean SHOWNETDIALOG = false;
    /** 是否有新消息 */
    public static boolean HAVENEWS = false;
    /** 是否正在获取定位 */
    public static boolean ISGETLOCATION = false;

    /** 当前用户 */
    public static UserModel mUserModel;
    /** 当前家庭 */
    public static HomeModel mHomeModel;
    /** 用户的家庭列表 */
    public static List<HomeModel> mHomeModelList;
    /** 当前家庭的房间列表 */
    public static RoomModel[] mRoomModelList;
    /** 同一房间列表的旧名，setRoomModelList 一并设置 */
    public static RoomModel[] mRoomModellist;
    /** 当前家庭的情景列表 */
    public static SceneModel[] mSceneModelList;
    /** 同一情景列表的旧名（旧情景页用），setSituationModelList 一并设置 */
    public static SceneModel[] mSituationModellist;
    /** 当前家庭的设备状态 */
    public static HomeDeviceModel mHomeDeviceModel;
    /** 正在蓝牙触发的情景id */
    public static long mSituationID;
    /** 城市列表缓存 */
    public static CityListModel MCITYLISTMODEL;

    /** 当前连接的蓝牙设备mac */
    public static String mMac;
    /** 当前蓝牙设备类型：0 灯，1 开关 */
    public static int mNrfType;
    /** 当前蓝牙设备的deviceCode */
    public static String mBtDeviceCode;
    /** 下次自动连接的蓝牙设备 */
    public static SimpleBleModel simpleBleModel;
    /** 当前蓝牙设备的大类和小类 */
    public static String mainCat;
    public static String subCat;

    /**
     * 国家码对应的数据中心地址。HOST 已由 "roomeHost" 设置指向别的服务器（不是数据中心的地址）时保持不变。
     */
    public static String getHOST(String countryCode) {
        if (HOST != null && !HOST.matches(String.format(HOST_FORMAT, "\\w+").replace(".", "\\."))) {
            return HOST;
        }
        return String.format(HOST_FORMAT, countryCode);
    }

    /**
     * 没有 "roomeHost" 设置时按系统国家选数据中心：CN 为 0，KR 为 82，其他为 1。
     */
    public static String getDefaultRoomeHost() {
        return String.format(HOST_FORMAT, getDefaultCountryCode());
    }

    /**
     * Null or any country other than CN and KR gives "1".
     */
    private static String getDefaultCountryCode() {
        if ("CN".equals(COUNTRY)) {
            return "0";
        } else if ("KR".equals(COUNTRY)) {
            return "82";
        }
        return "1";
    }

    /**
     * 当前数据中心的国家码：0 中国，1 美国及其他，82 韩国。
     */
    public static int getLocalNum() {
        // A saved country code wins; with none saved the system country decides, e.g. COUNTRY "KR"
        // gives 82.
        String code = CommonPrefs.getInstance(RoomeApplication.GetContext()).getCountry_Code();
        try {
            return Integer.parseInt(code == null ? getDefaultCountryCode() : code);
        } catch (NumberFormatException e) {
            return Integer.parseInt(getDefaultCountryCode());
        }
    }

    /**
     * Wi-Fi设备配网时的服务器编号，4位十进制数字（如 "0082"）。
     */
    public static String getWifiDeviceScanCode() {
        // Zero-pads to four digits: 82 becomes "0082", 0 becomes "0000", 1 becomes "0001".
        return String.format("%04d", getLocalNum());
    }

    /** context 为 null 时用 Application 的 context */
    public static String getVersionName(Context context) {
        Context c = context != null ? context : RoomeApplication.GetContext();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty string when the package lookup throws.
            return "";
        }
    }

    public static boolean getIsShowSituation() {
        // Always true, so the scene section is shown for every data center.
        return true;
    }

    /** 购买和帮助页面只在中国数据中心显示 */
    public static boolean getIsShowBuyAndHelp() {
        // Goes through getLocalNum, so a saved country code decides here, not only the system
        // locale.
        return getLocalNum() == 0;
    }

    /** 小翼闹钟只在中国数据中心提供 */
    public static boolean getIsShowXiaoyi() {
        return getLocalNum() == 0;
    }

    /** 当前用户在当前家庭的角色：0 管理员；没有家庭时为 2（普通成员） */
    public static int getHomeUserRole() {
        return mHomeModel == null ? 2 : mHomeModel.getUserRole();
    }

    public static UserModel getUserModel() {
        return mUserModel;
    }

    public static void setUserModel(UserModel userModel) {
        mUserModel = userModel;
    }

    public static HomeModel getHomeModel() {
        return mHomeModel;
    }

    public static HomeModel getmHomeModel() {
        return mHomeModel;
    }

    public static void setHomeModel(HomeModel homeModel) {
        mHomeModel = homeModel;
    }

    public static void setHomeModelList(List<HomeModel> homeModelList) {
        mHomeModelList = homeModelList;
    }

    public static void setRoomModelList(RoomModel[] roomModelList) {
        mRoomModelList = roomModelList;
        // Both names hold the same array, so a screen reading either sees the same rooms; setting
        // them only here keeps them in step.
        mRoomModellist = roomModelList;
    }

    public static void setSituationModelList(SceneModel[] sceneModelList) {
        mSceneModelList = sceneModelList;
        // Same as for rooms: both scene fields get one array.
        mSituationModellist = sceneModelList;
    }

    public static void setHomeDeviceModel(HomeDeviceModel homeDeviceModel) {
        mHomeDeviceModel = homeDeviceModel;
    }
}
