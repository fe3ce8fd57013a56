/*
 * getItemOffsets reserves lineHeight pixels under every row, and onDraw paints the divider into
 * that gap. Each divider runs from the left padding plus marginStart to the right padding.
 */
package com.realsil.sdk.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin divider under every row but the last, indented from the start.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private static final int LINE_COLOR = 0xFFE0E0E0;

    private final Paint paint = new Paint();
    private final int lineHeight;
    private final int marginStart;

    /**
     * @param lineHeightDp  divider thickness in dp
     * @param marginStartDp space left free before the divider, in dp
     */
    public LineItemDecoration(Context context, int lineHeightDp, int marginStartDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounded to whole pixels and never below 1, so even 0 dp gives a 1-pixel line.
        lineHeight = Math.max(1, Math.round(lineHeightDp * density));
        marginStart = Math.round(marginStartDp * density);
        paint.setColor(LINE_COLOR);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, the last included, gets the gap; onDraw only leaves the last one unpainted.
        outRect.set(0, 0, 0, lineHeight);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginStart;
        int right = parent.getWidth() - parent.getPaddingRight();
        // Stops before the last attached child, so the bottom-most laid-out row gets no line.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Drawn into the gap that getItemOffsets left below the child.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + lineHeight, paint);
        }
    }
}
