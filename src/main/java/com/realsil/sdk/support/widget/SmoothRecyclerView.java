/*
 * Extends RecyclerView with smoothMoveToPosition, which scrolls so that a given item ends with its
 * top at the list's top. A target above the screen gets a single smooth scroll, and a visible
 * target is offset by its own top. A target below the screen is first scrolled into view; the
 * scroll listener added by each constructor then repeats the move once the scroll comes to rest,
 * when the item is visible and can be aligned.
 */
package com.realsil.sdk.support.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SmoothRecyclerView extends RecyclerView {

    private boolean smoothScrolling; //自动滚动中

    private boolean pendingMove; //是否正在移动

    /**
     * The target kept for the follow-up move; it is read only while pendingMove is true.
     */
    private int pendingPosition;

    public SmoothRecyclerView(Context context) {
        super(context);
        addScrollListener();
    }

    public SmoothRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addScrollListener();
    }

    public SmoothRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addScrollListener();
    }

    //addScrollListener 方法设置监听，滚动停止后继续移动到待定位置
    private void addScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                smoothScrolling = false;
                // The flag is cleared before the repeat call, so another move is queued only if
                // the target is still below the screen.
                if (pendingMove && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingMove = false;
                    smoothMoveToPosition(pendingPosition);
                }
            }
        });
    }

    public void smoothMoveToPosition(int position) {
        smoothScrolling = true;
        int firstPosition = getChildLayoutPosition(getChildAt(0));
        int lastPosition = getChildLayoutPosition(getChildAt(getChildCount() - 1));
        if (position < firstPosition) { //指定位置小于屏幕中第一个项的位置，向上滚动
            smoothScrollToPosition(position);
        } else if (position <= lastPosition) { //指定位置在当前屏幕中
            // The child index equals the adapter position minus the first visible position. With
            // items 10 to 15 on screen, target 13 is child 3, and scrolling by its top lifts it to
            // the top edge.
            int index = position - firstPosition;
            if (index >= 0 && index < getChildCount()) {
                int top = getChildAt(index).getTop();
                smoothScrollBy(0, top);
            }
        } else { //指定位置在当前屏幕之下，向下滚动
            // Scrolling down only brings the item onto the screen. Target 20 might then show at
            // the bottom of items 16 to 21; the idle callback calls this method again, which now
            // takes the visible branch with index 4.
            smoothScrollToPosition(position);
            pendingPosition = position;
            pendingMove = true;
        }
    }
}
