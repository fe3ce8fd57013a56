// Stand-in for SpinKitView (not served): an indeterminate progress spinner. The code hands it its own
// drawable with setIndeterminateDrawable (inherited from ProgressBar, which animates an Animatable drawable).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        // No styled drawable is set here, unlike SpinKitView's own constructor, so the platform
        // spinner shows until one is handed in.
        setIndeterminate(true);
    }
}
