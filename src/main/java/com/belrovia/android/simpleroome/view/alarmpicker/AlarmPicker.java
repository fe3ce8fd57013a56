/*
 * Keeps a start and an end time in minutes and maps minutes to points on a circle of 1440 parts. A
 * touch-down picks what it holds (end button, start button or range arc) into mDrag. Each move
 * turns the touch angle into a stepped minute and updates one or both times, telling both
 * listeners. Lifting the finger ends the drag with onStopChanged. Drawing and hit tests share
 * radius(), pointX and pointY, so a button is hit where it is drawn.
 */
package com.belrovia.android.simpleroome.view.alarmpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 24-hour dial for a time range: midnight at the top, clockwise. The arc from the start button to
 * the end button is the range, which may run past midnight. Dragging a button moves that end,
 * dragging the arc moves the whole range; times move in steps of 5 minutes. Times are minutes
 * since midnight (0 to 1439) and go to both listener kinds as (start, end).
 */
public class AlarmPicker extends View {

    /**
     * One day goes round the circle once, so one minute is a quarter of a degree.
     */
    private static final int DAY_MINUTES = 24 * 60;
    private static final int STEP_MINUTES = 5;
    private static final int TRACK_COLOR = 0xFFE8E8E8;
    private static final int RANGE_COLOR = 0xFF22B9EC;
    private static final int TICK_COLOR = 0xFF999999;

    /**
     * What the current touch holds; set on touch-down and cleared on lift or cancel.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_START = 1;
    private static final int DRAG_END = 2;
    private static final int DRAG_ALL = 3;

    private int mStartTime;
    private int mEndTime;
    private Drawable mStartBtn;
    private Drawable mEndBtn;

    private int mDrag = DRAG_NONE;
    /**
     * Minutes clockwise from the start time to the touch-down point, so a whole-range drag keeps
     * the grab point under the finger. Example: start 600 and a touch at 660 give 60; moving to
     * 720 then sets the start to 660.
     */
    private int mDragOffset;

    private final float mRingWidth;
    private final float mBtnRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();

    private OnTimeChangeListener mTimeListener;
    private OnCirclePickerTimeChangedListener mCircleListener;

    public AlarmPicker(Context context) {
        this(context, null);
    }

    public AlarmPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingWidth = 24 * density;
        mBtnRadius = 16 * density;
    }

    public void setOnTimerChangeListener(OnTimeChangeListener listener) {
        mTimeListener = listener;
    }

    /**
     * Overload of the setter above for the other listener kind; each setter replaces only its own
     * slot, and both listeners get every report.
     */
    public void setOnTimerChangeListener(OnCirclePickerTimeChangedListener listener) {
        mCircleListener = listener;
    }

    /**
     * Without an image, drawButton draws a plain outlined circle in its place.
     */
    public void setmStartBtnImg(int resId) {
        mStartBtn = getResources().getDrawable(resId);
        invalidate();
    }

    public void setmEndBtnImg(int resId) {
        mEndBtn = getResources().getDrawable(resId);
        invalidate();
    }

    /**
     * Sets both times, in minutes since midnight, and reports them as the initial times.
     */
    public void setInitialTime(int startTime, int endTime) {
        mStartTime = wrap(startTime);
        mEndTime = wrap(endTime);
        invalidate();
        if (mTimeListener != null) {
            mTimeListener.onTimeInitial(mStartTime, mEndTime);
        }
        if (mCircleListener != null) {
            mCircleListener.onTimeInitail(mStartTime, mEndTime);
        }
    }

    /**
     * Java's % keeps the sign of the left side, so adding a day lifts negatives: -30 becomes 1410,
     * and 1500 becomes 60.
     */
    private static int wrap(int minutes) {
        return ((minutes % DAY_MINUTES) + DAY_MINUTES) % DAY_MINUTES;
    }

    private float radius() {
        // Half the smaller inner side, less whichever sticks out more, half the ring stroke or a
        // button, so that neither crosses the padding. Example: a 280 px square with no padding at
        // density 1 gives 140 - 16 = 124.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - Math.max(mRingWidth / 2, mBtnRadius);
    }

    /**
     * The angle runs clockwise from the top: x uses the sine and y subtracts the cosine because
     * screen y grows downward. Minute 360 lands to the right of the centre.
     */
    private float pointX(int minutes, float radius) {
        return getWidth() / 2f + (float) (radius * Math.sin(minutes * 2 * Math.PI / DAY_MINUTES));
    }

    private float pointY(int minutes, float radius) {
        return getHeight() / 2f - (float) (radius * Math.cos(minutes * 2 * Math.PI / DAY_MINUTES));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (280 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = radius();
        // A view too small for the ring and buttons draws nothing.
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mRing.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(TRACK_COLOR);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(RANGE_COLOR);
        // Canvas angles start at three o'clock, hence the -90. Example: start 1320 and end 360
        // give a start angle of 240 and a sweep of 120 degrees.
        canvas.drawArc(mRing, mStartTime * 360f / DAY_MINUTES - 90, rangeMinutes() * 360f / DAY_MINUTES, false, mPaint);
        // One tick an hour inside the ring, longer every 6 hours.
        mPaint.setStrokeWidth(mRingWidth / 12);
        mPaint.setColor(TICK_COLOR);
        float inner = radius - mRingWidth / 2 - mRingWidth / 4;
        for (int hour = 0; hour < 24; hour++) {
            int m = hour * 60;
            float length = hour % 6 == 0 ? mRingWidth / 2 : mRingWidth / 4;
            canvas.drawLine(pointX(m, inner), pointY(m, inner), pointX(m, inner - length), pointY(m, inner - length), mPaint);
        }
        // The buttons come after the arc so they sit on top; the end button is drawn last,
        // matching pick, which tries it first.
        drawButton(canvas, mStartBtn, mStartTime, radius);
        drawButton(canvas, mEndBtn, mEndTime, radius);
    }

    private void drawButton(Canvas canvas, Drawable image, int minutes, float radius) {
        float x = pointX(minutes, radius), y = pointY(minutes, radius);
        if (image != null) {
            int r = Math.round(mBtnRadius);
            image.setBounds(Math.round(x) - r, Math.round(y) - r, Math.round(x) + r, Math.round(y) + r);
            image.draw(canvas);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFFFFFFF);
            canvas.drawCircle(x, y, mBtnRadius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mBtnRadius / 6);
            mPaint.setColor(RANGE_COLOR);
            canvas.drawCircle(x, y, mBtnRadius, mPaint);
        }
    }

    /**
     * Length of the range in minutes, clockwise from start to end.
     */
    private int rangeMinutes() {
        // Example: start 1320 and end 360 give wrap(-960) = 480; equal times give 0 and an empty
        // arc.
        return wrap(mEndTime - mStartTime);
    }

    /**
     * Time under the touch point, to the nearest step.
     */
    private int touchMinutes(MotionEvent event) {
        // atan2 of x and the upward y gives degrees clockwise from the top in -180..180, which are
        // shifted to 0..360. Example: 92 degrees is 368 minutes, or 73.6 steps, rounded to 74,
        // giving 370. A touch just left of the top rounds to 1440, which wrap turns into 0.
        double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        return wrap((int) Math.round((degrees < 0 ? degrees + 360 : degrees) / 360 * DAY_MINUTES / STEP_MINUTES) * STEP_MINUTES);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDrag = pick(event);
                if (mDrag == DRAG_NONE) {
                    // Returning false for a touch on nothing leaves the rest of the gesture to
                    // other views.
                    return false;
                }
                // Taken for every kind of drag but used only when the whole range moves.
                mDragOffset = wrap(touchMinutes(event) - mStartTime);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(touchMinutes(event));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDrag != DRAG_NONE) {
                    mDrag = DRAG_NONE;
                    if (mTimeListener != null) {
                        mTimeListener.onStopChanged(mStartTime, mEndTime);
                    }
                    if (mCircleListener != null) {
                        mCircleListener.onStopChanged(mStartTime, mEndTime);
                    }
                }
                return true;
        }
        return true;
    }

    /**
     * What a touch takes hold of: a button it lands on, else the arc of the range it lands on.
     */
    private int pick(MotionEvent event) {
        float radius = radius();
        float x = event.getX(), y = event.getY();
        // The hit area is 1.5 button radii; the end is checked first, so when the buttons overlap,
        // the end button is taken.
        if (Math.hypot(x - pointX(mEndTime, radius), y - pointY(mEndTime, radius)) <= mBtnRadius * 1.5f) {
            return DRAG_END;
        }
        if (Math.hypot(x - pointX(mStartTime, radius), y - pointY(mStartTime, radius)) <= mBtnRadius * 1.5f) {
            return DRAG_START;
        }
        double distance = Math.hypot(x - getWidth() / 2f, y - getHeight() / 2f);
        // The arc is hit within one ring width of the ring's centre line, where the touch's
        // clockwise offset from the start lies within the range. Example: start 1320, range 480
        // and a touch at 120 give 240, which is inside.
        if (Math.abs(distance - radius) <= mRingWidth && wrap(touchMinutes(event) - mStartTime) <= rangeMinutes()) {
            return DRAG_ALL;
        }
        return DRAG_NONE;
    }

    private void drag(int minutes) {
        // Each case returns early when nothing changes, so listeners only hear real moves and
        // nothing is redrawn. The start and end buttons move independently, so the range length
        // changes with them.
        switch (mDrag) {
            case DRAG_START:
                if (minutes == mStartTime) {
                    return;
                }
                mStartTime = minutes;
                if (mTimeListener != null) {
                    mTimeListener.startTimeChanged(mStartTime, mEndTime);
                }
                if (mCircleListener != null) {
                    mCircleListener.startTimeChanged(mStartTime, mEndTime);
                }
                break;
            case DRAG_END:
                if (minutes == mEndTime) {
                    return;
                }
                mEndTime = minutes;
                if (mTimeListener != null) {
                    mTimeListener.endTimeChanged(mStartTime, mEndTime);
                }
                if (mCircleListener != null) {
                    mCircleListener.endTimeChanged(mStartTime, mEndTime);
                }
                break;
            case DRAG_ALL:
                int start = wrap(minutes - mDragOffset);
                if (start == mStartTime) {
                    return;
                }
                // The length must be read before mStartTime changes, since rangeMinutes depends on
                // it; the range then keeps its length. Example: start 600 and end 720, moved to
                // 630, give an end of 750.
                int length = rangeMinutes();
                mStartTime = start;
                mEndTime = wrap(start + length);
                if (mTimeListener != null) {
                    mTimeListener.onAllTimeChanged(mStartTime, mEndTime);
                }
                if (mCircleListener != null) {
                    mCircleListener.onAllTimeChanaged(mStartTime, mEndTime);
                }
                break;
            default:
                return;
        }
        invalidate();
    }
}
