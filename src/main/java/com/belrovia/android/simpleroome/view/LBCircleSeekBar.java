/*
 * mCurProcess and mMaxProcess are the whole state: setCurProcess clamps, redraws and calls
 * onProcessChanged, which subclasses override to use their own listener, and both setMaxProcess
 * and touch go through it. onDraw turns the fraction into a sweep from the top, and onTouchEvent
 * turns a touch angle back into a value. Touch works only while setCanTouch(true) and enabled both
 * hold; otherwise the view behaves as a plain View.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrovia.android.simpleroome.R;

/**
 * Round seek bar: a ring whose arc, from the top clockwise, shows curProcess out of maxProcess
 * (3600 unless set), with a round thumb at the end of the arc while it is enabled. While touch is
 * allowed, dragging the thumb around the ring picks a value in whole steps of 60 (whole minutes
 * when the values are seconds); a drag does not wrap past the top. Every change of the value,
 * from the user or from setCurProcess, is reported to the listener.
 */
public class LBCircleSeekBar extends View {

    /**
     * Touch values are always whole multiples of this step.
     */
    private static final int TOUCH_STEP = 60;

    private int mMaxProcess = 3600;
    private int mCurProcess;
    private boolean mCanTouch = true;
    private final int mTrackColor;
    private final int mProgressColor;
    private final float mRingWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();

    private OnSeekBarChangeListener mListener;

    public interface OnSeekBarChangeListener {
        void onChanged(LBCircleSeekBar seekbar, int curValue);
    }

    public LBCircleSeekBar(Context context) {
        this(context, null);
    }

    public LBCircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LBCircleSeekBar);
        mTrackColor = a.getColor(R.styleable.LBCircleSeekBar_lbc_track_color, 0x4D999999);
        mProgressColor = a.getColor(R.styleable.LBCircleSeekBar_lbc_progress_color, 0xFF22B9EC);
        mRingWidth = a.getDimension(R.styleable.LBCircleSeekBar_lbc_ring_width, 6 * getResources().getDisplayMetrics().density);
        a.recycle();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    public void setMaxProcess(int maxProcess) {
        // A maximum of at least 1 keeps the sweep and touch formulas from dividing by zero; the
        // current value is clamped again to the new range and reported.
        mMaxProcess = Math.max(1, maxProcess);
        setCurProcess(mCurProcess);
        invalidate();
    }

    public int getCurProcess() {
        return mCurProcess;
    }

    /**
     * Sets the value, kept within 0 to maxProcess, and reports it.
     */
    public void setCurProcess(int curProcess) {
        // Reported even when the value does not change.
        mCurProcess = Math.max(0, Math.min(curProcess, mMaxProcess));
        invalidate();
        onProcessChanged();
    }

    /**
     * Reports the current value; subclasses with their own listener type override this.
     */
    protected void onProcessChanged() {
        if (mListener != null) {
            mListener.onChanged(this, mCurProcess);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 200dp square and accepts what the parent's specs allow.
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        int width = resolveSize(size, widthMeasureSpec);
        int height = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float thumbRadius = mRingWidth * 1.5f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The ring radius fits the smaller padded side, less the thumb radius (1.5 times the ring
        // width) so the thumb is not cut off at the edge; with no room nothing is drawn.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - thumbRadius;
        if (radius <= 0) {
            return;
        }
        mRing.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(mTrackColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        // Fraction of a full turn: 900 of 3600 sweeps 90 degrees.
        float sweep = 360f * mCurProcess / mMaxProcess;
        mPaint.setColor(mProgressColor);
        if (sweep > 0) {
            // Canvas angles start at three o'clock, so -90 starts the arc at the top and a
            // positive sweep runs clockwise.
            canvas.drawArc(mRing, -90, sweep, false, mPaint);
        }
        if (isEnabled()) {
            // The thumb sits at the arc's end, shifted by the same -90 degrees, and is filled with
            // the progress colour still on the paint.
            double angle = Math.toRadians(sweep - 90);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), thumbRadius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanTouch || !isEnabled()) {
            // Taps still reach an OnClickListener.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // atan2 of the x offset and the upward y offset gives 0 at the top and grows
                // clockwise: a touch straight right of centre gives 90, straight left gives -90,
                // which becomes 270.
                double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
                if (degrees < 0) {
                    degrees += 360;
                }
                // Rounds to the nearest step: at 90 degrees with max 3600, 900 / 60 = 15 steps, so
                // 900. At 359 degrees, 59.83 steps round to 60, so 3600; a value above max is
                // clamped by setCurProcess.
                int value = (int) Math.round(degrees / 360 * mMaxProcess / TOUCH_STEP) * TOUCH_STEP;
                // Crossing the top while dragging stops at the end rather than jumping round.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // With max 3600: from 3300, a move to 5 degrees (value 60) is held at 3600;
                    // from 300, a move to 355 degrees is held at 0. ACTION_DOWN is not guarded, so
                    // a tap can jump anywhere.
                    if (mCurProcess > mMaxProcess * 3 / 4 && value < mMaxProcess / 4) {
                        value = mMaxProcess;
                    } else if (mCurProcess < mMaxProcess / 4 && value > mMaxProcess * 3 / 4) {
                        value = 0;
                    }
                }
                // Compares with the clamped value, so a drag that stays on one step reports
                // nothing.
                if (Math.min(value, mMaxProcess) != mCurProcess) {
                    setCurProcess(value);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lets an OnClickListener and accessibility see the end of the touch.
                performClick();
                break;
        }
        return true;
    }
}
