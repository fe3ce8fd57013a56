/*
 * Measurement always offers an unbounded height, and while the flag is off touch dispatch drops
 * only moves, so the grid's own scrolling is all that stops.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that takes the full height of all its rows, so it can sit inside a scrolling parent
 * and show every item. setEnable(false) stops the grid from scrolling itself; taps still reach
 * the cells.
 */
public class LBGridView extends GridView {

    private boolean enable = true;

    public LBGridView(Context context) {
        super(context);
    }

    public LBGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height spec is Integer.MAX_VALUE >> 2, the largest size a MeasureSpec holds, since its
     * top two bits carry the mode; the width spec passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height lets the grid lay out every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!enable && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Consuming a move without dispatching it keeps the grid from scrolling; down and up
            // still pass, so a tap reaches its cell.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
