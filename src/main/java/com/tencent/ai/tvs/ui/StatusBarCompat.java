/*
 * Sets one activity's status bar colour; on API levels below 19 compat does nothing.
 */
package com.tencent.ai.tvs.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Colours the status bar. From API 21 the window paints it; on 19 and 20, where the status bar is
 * translucent, a view of its height and colour is laid over the top of the content.
 */
public class StatusBarCompat {

    public static void compat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only shows when the window draws system bar backgrounds.
            activity.getWindow().setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            View statusBarView = new View(activity);
            statusBarView.setBackgroundColor(statusColor);
            // Each call adds one more view; it lies over the top of the content frame, as wide as
            // the parent and as tall as the status bar.
            contentView.addView(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, and the bar
        // view then gets a height of 0.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
