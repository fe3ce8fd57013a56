/*
 * Static helpers shared by screens: pixel conversion and screen metrics read from a context's
 * resources or window service, status-bar and soft-keyboard handling on an Activity, and toasts.
 * All toasts go through one main-thread Handler and one remembered Toast, so only the main thread
 * ever touches that field. Foreground state comes from RoomeApplication's callbacks, not from the
 * context passed in.
 */
package com.belrovia.android.simpleroome.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.base.ApplicationContext;

/**
 * 界面工具：尺寸换算、屏幕大小、状态栏、软键盘、Toast、前后台
 */
public class UIUtil {

    /**
     * Bound to the main looper, so a Runnable posted here runs on the UI thread whichever thread
     * posts it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Last toast shown; it is read and replaced only inside Runnables run by MAIN_HANDLER, so no
     * lock is needed.
     */
    private static Toast mToast;

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative results: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // A fresh DisplayMetrics is filled from the default display on each call, so the width and
        // height follow the current rotation.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getStatusbarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension; when no such resource id is
        // found the height is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** 状态栏设为 colorRes 的颜色（5.0 以下不变） */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw system bar backgrounds, or setStatusBarColor has no visible
            // effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }

    public static void hideKeyboard(Activity activity) {
        // The keyboard is hidden through the focused view's window token; with nothing focused the
        // call does nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 可在任何线程调用，Toast 在主线程显示；新的 Toast 替换还在显示的旧 Toast。context 为 null 时用
     * Application。
     */
    public static void showToast(Context context, final CharSequence text, final int duration) {
        // The application context is used so the posted Runnable holds no Activity; with no
        // context ApplicationContext.get() is the fallback, and a null from it or a null text
        // drops the toast.
        final Context ctx = context != null ? context.getApplicationContext() : ApplicationContext.get();
        if (ctx == null || text == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    // Cancelling the previous toast first makes the new text appear at once
                    // instead of queueing behind it.
                    mToast.cancel();
                }
                mToast = Toast.makeText(ctx, text, duration);
                mToast.show();
            }
        });
    }

    public static void showToast(Context context, int resId, int duration) {
        Context ctx = context != null ? context : ApplicationContext.get();
        // The string is resolved on the caller's thread, then shown through the CharSequence
        // overload.
        showToast(ctx, ctx.getString(resId), duration);
    }

    /** app 是否有界面在前台 */
    public static boolean isRunningForeground(Context context) {
        return RoomeApplication.getForegroundCallbacks().isForeground();
    }

    /** 前台最上面的界面是否是 className */
    public static boolean isTopActivity(Context context, String className) {
        // equals is called on className, so a null top activity name gives false.
        return className.equals(RoomeApplication.getForegroundCallbacks().getTopActivityName());
    }
}
