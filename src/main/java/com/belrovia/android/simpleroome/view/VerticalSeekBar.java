/*
 * Turns a horizontal SeekBar upright by swapping width and height in measuring and sizing,
 * rotating the canvas when drawing, and replacing the touch handling with its own. All progress
 * reports, whether from touch or from setProgress, go through updateProgress, which calls the
 * listener only when the value changes.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar standing upright: the bottom is 0 and the top is the maximum. Dragging reports the
 * changes to the OnSeekBarChangeListener with fromUser true, between onStartTrackingTouch and
 * onStopTrackingTouch; setProgress from code reports them with fromUser false.
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // Kept here rather than in SeekBar, so that every report goes out from this class.
        mListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int progress, boolean fromUser) {
        // old is read before the change, so a setProgress to the current value, or a clamped drag
        // past either end, reports nothing.
        int old = getProgress();
        super.setProgress(progress);
        // A width of 0 means the view has not been sized yet; the thumb is then placed when the
        // first size change arrives.
        if (getWidth() > 0) {
            // SeekBar places its thumb along the view's width; the turned bar runs along the
            // height, so the thumb is placed again for the swapped size.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
        if (mListener != null && getProgress() != old) {
            mListener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class measures with the specs swapped and the result is swapped back, so the
        // bar's length runs along the height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The horizontal bar is drawn turned a quarter to the left, so its start is at the bottom.
        canvas.rotate(-90);
        // After the quarter turn, a drawn point (px, py) lands at screen (py, height - px), so the
        // bar's start at px 0 is on the bottom edge.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while the thumb is
                // dragged.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    /**
     * Turns the touch height into progress: the top padding edge is the maximum, the bottom one 0.
     */
    private void trackTouch(MotionEvent event) {
        // The left and right paddings are used along the height because the bar is drawn turned.
        // Example: height 200, both paddings 10, touch at y 110: available is 180, fromBottom 80
        // and scale 0.44, so with max 100 the progress is 44.
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            return;
        }
        float fromBottom = getHeight() - getPaddingLeft() - event.getY();
        float scale = Math.max(0f, Math.min(1f, fromBottom / available));
        updateProgress(Math.round(scale * getMax()), true);
    }
}
