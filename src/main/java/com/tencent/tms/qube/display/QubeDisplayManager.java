/*
 * Measures the default display and caches its size, a width-bucketed density and dpi, the status
 * bar height and the drawable area below that bar; it also toggles status-bar window flags on an
 * Activity. A single instance, created by getInstance with the first Context passed, fills its
 * fields in updateDisplayMetrics, and each getter reruns that refresh while its cached field is
 * still 0. adaptDensity and adaptDensityDpi snap density to 3.0, 2.0 or 1.5 (480, 320 or 240 dpi)
 * from the pixel width. The static getAdaptedDensity(Context) caches its own value separately, and
 * adaptResources writes that value into a Resources object's DisplayMetrics.
 */
package com.tencent.tms.qube.display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.tms.utils.PublicDeviceUtils;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

import qrom.component.log.QRomLog;

public class QubeDisplayManager {

    /**
     * Pixel-width thresholds checked from largest to smallest; the first one the width reaches
     * selects the matching DENSITY_ value below, e.g. 800 px is at least 720 but under 1080, so it
     * selects 2.0.
     */
    public static final float WIDTH_XXH = 1080.0f;
    public static final float WIDTH_XH = 720.0f;
    public static final float WIDTH_H = 480.0f;
    public static final float DENSITY_XXH = 3.0f;
    public static final float DENSITY_XH = 2.0f;
    public static final float DENSITY_H = 1.5f;
    public static final float DENSITY_MX3 = 2.5f;
    public static final int ORI_PORTRAIT = 0;
    public static final int ORI_LANDSCAPE = 1;

    public static final int DEFAULT_FONT_SIZE = 14;

    // 以下为DisplayMetrics的dpi值
    // LOW_DPI:120 : 0.75
    // MEDIUM_DPI:160 : 1
    // HIGH_DPI:240 : 1.5

    private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;
    /**
     * Like the 19 above, these are fallback status bar heights in dp, used only when the
     * reflective lookup in updateDisplayMetrics yields 0; each is multiplied by the adapted
     * density to get pixels.
     */
    private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
    private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;

    public static final class ScreenState {

        public static final int NORMAL_SCREEN = 0;

        public static final int LANDSCAPE_SCREEN = 2;

        public static final int PORTRAIT_SCREEN = 4;

    }

    /**
     * Used for every WindowManager and Resources lookup made by the instance methods.
     */
    private Context mContext;

    /**
     * Cached measurements; 0 means not yet measured and makes the matching getter call
     * updateDisplayMetrics again.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private float mScreenDensity = 0.0f;
    private int mDrawingWidth = 0;
    private int mDrawingHeight = 0;
    private int mStatusbarHeight = 0;
    private int mScreenDensityDpi = 0;
    private static QubeDisplayManager me;

    /**
     * Cache for the static getAdaptedDensity(Context), filled from the shorter screen side, so it
     * can differ from mScreenDensity, which uses the current width.
     */
    private static float sAdaptedDensity = 0;

    private QubeDisplayManager(Context context) {
        mContext = context;
        updateDisplayMetrics();
    }

    /**
     * Later calls return the existing instance and ignore their argument, so the Context given
     * first is the one kept.
     */
    public static QubeDisplayManager getInstance(Context context) {
        if (null == me) {
            me = new QubeDisplayManager(context);
        }

        return me;
    }

    /**
     * Refreshes every cached field from the default display; if the WindowManager or display is
     * null, the fields keep their old values. Width-based buckets follow orientation: a 720x1280
     * panel measured in landscape has width 1280 and gets 3.0 instead of 2.0, so call this again
     * after a rotation.
     */
    public void updateDisplayMetrics() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (null != wm) {
            DisplayMetrics dm = new DisplayMetrics();
            if (null != wm.getDefaultDisplay()) {
                wm.getDefaultDisplay().getMetrics(dm);
                mScreenWidth = dm.widthPixels;
                mScreenHeight = dm.heightPixels;
                mScreenDensity = adaptDensity(dm.widthPixels, dm.density);
                mScreenDensityDpi = adaptDensityDpi(dm.widthPixels, dm.densityDpi);
                // Reset first so a failed lookup is caught by the 0 check below, and so that when
                // isPadWithDownStatusbar is true the status bar takes no height from the drawing
                // area.
                mStatusbarHeight = 0;
                if (!PublicDeviceUtils.isPadWithDownStatusbar()) {
                    // 尝试通过反射获取状态栏高度.
                    try {
                        // Reads the internal dimension resource id for the system status bar
                        // height by reflection; any failure is printed and leaves the height at 0
                        // for the fallback.
                        Class<?> c = Class.forName("com.android.internal.R$dimen");
                        Field field = c.getDeclaredField("status_bar_height");
                        int x = field.getInt(null);
                        mStatusbarHeight = mContext.getResources().getDimensionPixelSize(x);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    if (0 == mStatusbarHeight) {
                        // The case is chosen by the raw densityDpi but scaled by the adapted
                        // density, e.g. a 240 dpi screen 480 px wide gets 38 * 1.5 = 57 px, while
                        // a dpi outside the three cases, such as 480, gets 25 * density, 75 px at
                        // 3.0.
                        switch (dm.densityDpi) {
                            case DisplayMetrics.DENSITY_LOW:
                                mStatusbarHeight = (int) (LOW_DPI_STATUS_BAR_HEIGHT * mScreenDensity);
                                break;
                            case DisplayMetrics.DENSITY_MEDIUM:
                                mStatusbarHeight = (int) (MEDIUM_DPI_STATUS_BAR_HEIGHT * mScreenDensity);
                                break;
                            case DisplayMetrics.DENSITY_HIGH:
                                mStatusbarHeight = (int) (HIGH_DPI_STATUS_BAR_HEIGHT * mScreenDensity);
                                break;
                            default:
                                mStatusbarHeight = (int) (MEDIUM_DPI_STATUS_BAR_HEIGHT * mScreenDensity);
                        }
                    }
                }

                mDrawingWidth = mScreenWidth;
                // Drawing height is the screen height minus the status bar, e.g. 1920 - 75 = 1845.
                mDrawingHeight = mScreenHeight - mStatusbarHeight;
            }
        }

    }

    public int getScreenWidth() {
        if (0 == mScreenWidth) {// 杜绝可能在初始化用DisplayManager取得的mScreenWidth=0
            updateDisplayMetrics();
        }
        return mScreenWidth;
    }

    public int getScreenHeight() {
        if (0 == mScreenHeight) {
            updateDisplayMetrics();
        }
        return mScreenHeight;
    }

    /**
     * 获取包含系统装饰区域在内的真实屏幕高度，取不到时返回 getScreenHeight()
     */
    public int getRealScreenHeight() {
        // Starts from the cached height so that value is returned if the WindowManager is missing,
        // the API level is below 13, or the reflective call throws.
        int realScreenHeight = getScreenHeight();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (null != wm) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    // getRealMetrics, called reflectively, reports the full panel height including
                    // system decoration areas, unlike the getMetrics call used in
                    // updateDisplayMetrics.
                    display.getClass().getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, outMetrics);
                    realScreenHeight = outMetrics.heightPixels;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return realScreenHeight;
    }

    public float getScreenDensity() {
        if (0 == mScreenDensity) {
            updateDisplayMetrics();
        }
        return mScreenDensity;
    }

    public float getScreenDensityDpi() {
        if (0 == mScreenDensityDpi) {
            updateDisplayMetrics();
        }

        return mScreenDensityDpi;
    }

    public int getDrawingWidth() {
        if (0 == mDrawingWidth) {
            updateDisplayMetrics();
        }
        return mDrawingWidth;
    }

    public int getDrawingHeight() {
        if (0 == mDrawingHeight) {
            updateDisplayMetrics();
        }
        return mDrawingHeight;
    }

    /**
     * Where the status bar height legitimately stays 0, this getter reruns the full refresh on
     * every call.
     */
    public int getStatusbarHeight() {
        if (0 == mStatusbarHeight) {
            updateDisplayMetrics();
        }
        return mStatusbarHeight;
    }

    /**
     * 获取屏幕的旋转角度
     * 
     * @return
     */
    public int getScreenRotation() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // Returns one of the Surface.ROTATION_ constants for the default display.
        return wm.getDefaultDisplay().getRotation();
    }

    public void hideStatusBar(Context context) {
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        Activity activity = (Activity) context;
        final Window win = activity.getWindow();
        win.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared here except on
        // isMx3; showStatusBar sets it again to bring the bar back.
        if (!PublicDeviceUtils.isMx3) {
            win.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    public void showStatusBar(Context context) {
        Activity activity = (Activity) context;
        Window win = activity.getWindow();

        // isMx3 shows the bar by clearing FLAG_FULLSCREEN and FLAG_LAYOUT_INSET_DECOR while
        // keeping FLAG_LAYOUT_IN_SCREEN; other devices leave FLAG_FULLSCREEN set and add
        // FLAG_FORCE_NOT_FULLSCREEN, which takes precedence.
        if (PublicDeviceUtils.isMx3) {
            int flag = 0;
            flag |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            win.addFlags(flag);

            flag = 0;
            flag |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            flag |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

            win.clearFlags(flag);
        } else {
            int flag = 0;
            flag |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            flag |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;

            win.addFlags(flag);
        }
    }

    public boolean isWindowFullScreen(Context context) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Mirrors how the show and hide methods set flags: on isMx3 the FULLSCREEN bit decides;
        // elsewhere only FORCE_NOT_FULLSCREEN means not full screen, so a window with neither flag
        // reports true.
        if (PublicDeviceUtils.isMx3) {
            return (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0;
        } else {
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * 防止应用因为musicus资源系统修改和换主题， 修改了显示density和densityDpi而叠加造成资源放大引起的界面变大问题。
     * 
     */
    public float getAdaptedDensity() {
        // Snaps to the width bucket without keeping a higher device density, unlike adaptDensity:
        // 1080 px wide at 3.5 returns 3.0 here although getScreenDensity returns 3.5. Below 480 px
        // it returns the cached density unchanged.
        float fCurDensity = getScreenDensity();
        int nWidth = getScreenWidth();
        float fAdaptedDensity = fCurDensity;
        if (nWidth >= WIDTH_XXH) {
            fAdaptedDensity = DENSITY_XXH;
        } else if (nWidth >= WIDTH_XH) {
            fAdaptedDensity = DENSITY_XH;
        } else if (nWidth >= WIDTH_H) {
            fAdaptedDensity = DENSITY_H;
        }

        return fAdaptedDensity;
    }

    /**
     * 防止应用因为musicus资源系统修改和换主题， 修改了显示density和densityDpi而叠加造成资源放大引起的界面变大问题。
     * 
     */
    public static float getAdaptedDensity(Context context) {
        // Computed once and cached; if no display is available it returns 0 and tries again on the
        // next call.
        if (sAdaptedDensity <= 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (null != wm) {
                DisplayMetrics dm = new DisplayMetrics();
                Display display = wm.getDefaultDisplay();
                if (null != display) {
                    display.getMetrics(dm);
                    // The shorter side makes the result independent of orientation: 1920x1080 in
                    // landscape is bucketed as 1080 and gives 3.0.
                    int iDensityWidth = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
                    sAdaptedDensity = adaptDensity(iDensityWidth, dm.density);
                }
            }
        }

        return sAdaptedDensity;
    }

    /**
     * 防止应用因为musicus资源系统修改和换主题 而叠加造成资源放大引起的界面变大问题。 这里主要防止的有density和densityDpi
     */
    public static float getAdaptedDensityDpi(Context context) {
        // E.g. 3.0 * 160 = 480 dpi; this is 0 while getAdaptedDensity still has no value.
        return getAdaptedDensity(context) * 160;
    }

    /**
     * 防止应用因为musicus资源系统修改和换主题 而叠加造成资源放大引起的界面变大问题。 这里主要防止的有density和densityDpi
     * 
     * @return true 如果该次调用导致Density等变动 false 无变动或者参数有误
     */
    public static boolean adaptResources(Resources res, Context context) {
        if (null != res && null != context) {
            float fDensity = getAdaptedDensity(context);
            float fDencityDpi = getAdaptedDensityDpi(context);

            DisplayMetrics metrics = res.getDisplayMetrics();
            // The int densityDpi is compared with a float; a write happens only when either value
            // differs, so once applied, repeated calls return false.
            if (metrics.density != fDensity || metrics.densityDpi != fDencityDpi) {
                return adpatResources(res, context, fDensity, fDencityDpi);
            }
        }

        return false;
    }

    /**
     * 主要用来防止默认状态替换了resource中density大小， 在此设定一下
     * 
     * @param res
     * @param context
     * @param fDensity
     * @param fDencityDpi
     * @return
     */
    public static boolean adpatResources(Resources res, Context context, float fDensity, float fDencityDpi) {
        if (null != res && null != context) {
            DisplayMetrics metrics = res.getDisplayMetrics();
            // Changes the DisplayMetrics object returned by res.getDisplayMetrics() and then
            // passes it to updateConfiguration with a null configuration.
            metrics.density = fDensity;
            // scaledDensity is set equal to density, so the user's font scale is no longer applied
            // to sp sizes from these resources.
            metrics.scaledDensity = fDensity;
            // The cast drops any fraction; the bucket values give whole numbers (240, 320, 480).
            metrics.densityDpi = (int) fDencityDpi;
            res.updateConfiguration(null, metrics);

            // Reads the metrics back to report whether the update took effect.
            return res.getDisplayMetrics().density == fDensity
                    && res.getDisplayMetrics().densityDpi == fDencityDpi;
        }

        return false;
    }

    /**
     * 获取屏幕尺寸，比如我们经常提到的"5寸屏","10寸屏"。 备注：该方法在手机怪异的情况下，可能会抛出异常。 增加时注意捕获它。
     * 
     * @return
     */
    public double getScreenSize() {
        double screenInches = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getMetrics(dm);
            // Inches per axis are pixels over dots per inch; the width uses the cached width and
            // the height the real height including decorations.
            double widthInches = getScreenWidth() / dm.xdpi;
            double heightInches = getRealScreenHeight() / dm.ydpi;
            // Diagonal by Pythagoras, e.g. 1080/401 = 2.69 and 1920/401 = 4.79 give about 5.49
            // inches, rounded below to 5.5.
            screenInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
            try {
                // Rounds to one decimal by formatting and reparsing; under a default locale whose
                // decimal separator is a comma, parseDouble throws, the error is logged and the
                // unrounded value is returned.
                DecimalFormat format = new DecimalFormat("#.#");
                String resultString = format.format(screenInches);
                screenInches = Double.parseDouble(resultString);
            } catch (Exception e) {
                QRomLog.e("QubeDisplayManager", e.getMessage());
            }
        }

        return screenInches;
    }

    /**
     * 根据分辨率获取适配密度的dpi 防止应用因为musicus资源系统修改和换主题，
     * 修改了显示density和densityDpi而叠加造成资源放大引起的界面变大问题。
     */
    public static int adaptDensityDpi(int width, int densityDpi) {
        // 1080 px or more gives 480, 720 or more gives 320, 480 or more gives 240, and narrower
        // keeps the device densityDpi; unlike adaptDensity it never keeps a higher device value,
        // so 1440 px at 560 dpi returns 480.
        if (width >= WIDTH_XXH) {
            return (int) (DENSITY_XXH * 160f);
        }
        if (width >= WIDTH_XH) {
            return (int) (DENSITY_XH * 160f);
        }
        if (width >= WIDTH_H) {
            return (int) (DENSITY_H * 160f);
        }
        return densityDpi;
    }

    /**
     * 根据分辨率获取适配密度 防止应用因为musicus资源系统修改和换主题，
     * 修改了显示density和densityDpi而叠加造成资源放大引起的界面变大问题。
     */
    public static float adaptDensity(int width, float density) {
        // Starts at 0 so widths under 480 fall through to the device density in the max step
        // below.
        float adaptedDensity = 0.0f;
        if (width >= WIDTH_XXH) {
            adaptedDensity = DENSITY_XXH;
        } else {
            if (width >= WIDTH_XH) {
                adaptedDensity = DENSITY_XH;
            } else {
                if (width >= WIDTH_H) {
                    adaptedDensity = DENSITY_H;
                }
            }
        }

        // Keeps the larger of the bucket and the device density, e.g. 1080 px at 2.75 gives 3.0,
        // 1440 px at 3.5 gives 3.5 and 400 px at 1.0 gives 1.0.
        if (density > adaptedDensity) {
            adaptedDensity = density;
        }
        return adaptedDensity;
    }

}
