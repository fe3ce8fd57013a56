/*
 * Passes each scroll position change of a ScrollView on to one optional listener, along with the
 * view itself and the new and old offsets.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every change of its scroll position to a ScrollViewListener.
 */
public class LBScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public interface ScrollViewListener {
        void onScrollChanged(LBScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public LBScrollView(Context context) {
        super(context);
    }

    public LBScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base class runs first, so the view's scroll state is already updated when the
        // listener is called; with no listener set, nothing more happens.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
