package mimerel.smartService;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "mimerel.smartService";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "roome";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String DM_PKGNAME = "com.belrovia.android.simpleroome";
    public static final boolean USERCENTER_DEFAULT_TITLE = true;
    public static final boolean USERCENTER_DIALOG_CUSTOM = false;
    public static final boolean USERCENTER_ENABLE_BINDING = false;
    public static final boolean USERCENTER_LOGIN_SUCCESS_WITHOUT_SETTVSTOKEN = true;
    public static final boolean USERCENTER_REFRESHERROR_FINISH = false;
    public static final boolean USERCENTER_THEME_HOLO = true;
    public static final boolean USERCENTER_THEME_HOLO_LIGHT_HIDEBACKBTN = false;
}
