/*
 * Touch positions become values through trackTouch and moveTo, which clamp to the range, store
 * mProgress and call onProgressEvent; drawing reads the same mProgress through valueToX.
 * onProgressEvent is the single dispatch point, so subclasses replace the listener by overriding
 * it, and drawThumb lets them replace the thumb. During a gesture the events come as DOWN, any
 * number of CHANGED, UP, at most one more CHANGED from snapping, then FINALLY. The base dispatch
 * has no case for DOWN, so its listener never hears a touch start.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrovia.android.simpleroome.R;

/**
 * Horizontal seek bar from bsb_min to bsb_max (XML). It draws a rounded track, the part up to the
 * thumb in the second track colour, a dot at each of bsb_section_count sections, and a round
 * thumb. A touch moves the thumb to the finger; with bsb_auto_adjust_section_mark the thumb jumps
 * to the nearest section when the finger lifts. The listener hears every change, the value at
 * the moment the finger lifts, and then the final value once the thumb has settled. setProgress
 * from code reports only the change.
 */
public class BubbleSeekBar extends View {

    /**
     * Event codes passed to onProgressEvent; subclasses switch on the same values.
     */
    protected static final int EVENT_CHANGED = 0;
    protected static final int EVENT_DOWN = 1;
    protected static final int EVENT_UP = 2;
    protected static final int EVENT_FINALLY = 3;

    private float mMin;
    private float mMax;
    private float mProgress;
    private int mSectionCount;
    private boolean isAutoAdjustSectionMark;
    private int mTrackColor;
    private int mSecondTrackColor;

    /**
     * Track thickness and thumb radius are fixed at 4dp and 10dp from the display density.
     */
    private final float mTrackSize;
    private final float mThumbRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnProgressChangedListener mProgressListener;

    public interface OnProgressChangedListener {

        void onProgressChanged(int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
        mMin = a.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0f);
        mMax = a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100f);
        mProgress = a.getFloat(R.styleable.BubbleSeekBar_bsb_progress, mMin);
        mSectionCount = a.getInteger(R.styleable.BubbleSeekBar_bsb_section_count, 0);
        isAutoAdjustSectionMark = a.getBoolean(R.styleable.BubbleSeekBar_bsb_auto_adjust_section_mark, false);
        mTrackColor = a.getColor(R.styleable.BubbleSeekBar_bsb_track_color, 0xFFD8D8D8);
        mSecondTrackColor = a.getColor(R.styleable.BubbleSeekBar_bsb_second_track_color, 0xFF22B9EC);
        a.recycle();
        // A range whose max is not above min would divide by zero in valueToX and trackTouch, so
        // it becomes one unit wide: min 5 and max 5 give 5 to 6.
        if (mMax <= mMin) {
            mMax = mMin + 1;
        }
        // The XML progress is clamped only after max has been fixed, so it lies in the final
        // range.
        mProgress = clamp(mProgress);
        float density = getResources().getDisplayMetrics().density;
        mTrackSize = 4 * density;
        mThumbRadius = 10 * density;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mProgressListener = listener;
    }

    public int getProgress() {
        // Rounds half up: 2.5 gives 3, 2.49 gives 2.
        return Math.round(mProgress);
    }

    public float getProgressFloat() {
        return mProgress;
    }

    public void setProgress(float progress) {
        float value = clamp(progress);
        // The listener hears only a real change, with fromUser false, but the view redraws either
        // way.
        if (value != mProgress) {
            mProgress = value;
            onProgressEvent(EVENT_CHANGED, false);
        }
        invalidate();
    }

    /**
     * Colour of the track between the start and the thumb, and of the thumb.
     */
    protected void setSecondTrackColor(int color) {
        mSecondTrackColor = color;
        invalidate();
    }

    /**
     * Hands an event to the listener; subclasses with their own listener type override this.
     */
    protected void onProgressEvent(int event, boolean fromUser) {
        if (mProgressListener == null) {
            return;
        }
        switch (event) {
            case EVENT_CHANGED:
                mProgressListener.onProgressChanged(getProgress(), getProgressFloat());
                break;
            case EVENT_UP:
                mProgressListener.getProgressOnActionUp(getProgress(), getProgressFloat());
                break;
            case EVENT_FINALLY:
                mProgressListener.getProgressOnFinally(getProgress(), getProgressFloat());
                break;
        }
    }

    private float clamp(float value) {
        return Math.max(mMin, Math.min(mMax, value));
    }

    private float trackLeft() {
        // The track is inset by the thumb radius at both ends so the thumb stays inside the view
        // at min and at max.
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    protected float trackCenterY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    protected float thumbRadius() {
        return mThumbRadius;
    }

    /**
     * x of a value on the track.
     */
    protected float valueToX(float value) {
        // Linear map from the range onto the track: min 0, max 100, track from 20 to 220, value 25
        // gives 20 + 0.25 * 200 = 70.
        return trackLeft() + (value - mMin) / (mMax - mMin) * (trackRight() - trackLeft());
    }

    /**
     * Value of section index, counting sections from the start of the track.
     */
    protected float sectionValue(int index) {
        // Sections split the range evenly: min 0, max 100, 4 sections, index 3 gives 75. With no
        // sections every index gives min.
        return mSectionCount > 0 ? mMin + index * (mMax - mMin) / mSectionCount : mMin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Height is the larger of the thumb diameter (20dp) and 40dp, plus padding; width asks for
        // 200dp, and both yield to the parent's spec through resolveSize.
        int height = (int) Math.max(mThumbRadius * 2, 40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = trackCenterY();
        float thumbX = valueToX(mProgress);
        int alpha = isEnabled() ? 255 : 128;
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mTrackSize);
        mPaint.setColor(mTrackColor);
        // setColor also sets alpha from the colour, so the dimmed alpha of a disabled bar has to
        // be applied again after every setColor.
        mPaint.setAlpha(alpha);
        // The plain track runs from the thumb rightwards and the coloured part from the start to
        // the thumb, so the two meet at the thumb centre.
        canvas.drawLine(thumbX, cy, trackRight(), cy, mPaint);
        mPaint.setColor(mSecondTrackColor);
        mPaint.setAlpha(alpha);
        canvas.drawLine(trackLeft(), cy, thumbX, cy, mPaint);
        // Draws mSectionCount + 1 dots, one at each section boundary including both ends; a dot at
        // or left of the thumb takes the second colour.
        for (int i = 0; i <= mSectionCount && mSectionCount > 0; i++) {
            float x = valueToX(sectionValue(i));
            mPaint.setColor(x <= thumbX ? mSecondTrackColor : mTrackColor);
            mPaint.setAlpha(alpha);
            canvas.drawCircle(x, cy, mTrackSize, mPaint);
        }
        drawThumb(canvas, thumbX, cy);
    }

    /**
     * Draws the thumb centred on (cx, cy): a circle in the second track colour with a white core.
     */
    protected void drawThumb(Canvas canvas, float cx, float cy) {
        mPaint.setColor(mSecondTrackColor);
        mPaint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawCircle(cx, cy, mThumbRadius, mPaint);
        // The white core has 45% of the thumb radius.
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, mThumbRadius * 0.45f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar consumes nothing, so the touch goes on to the parent.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once the finger is on
                    // the bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                onProgressEvent(EVENT_DOWN, true);
                trackTouch(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift position is applied first, so getProgressOnActionUp reports where the
                // finger left.
                trackTouch(event.getX());
                onProgressEvent(EVENT_UP, true);
                if (isAutoAdjustSectionMark && mSectionCount > 0) {
                    float step = (mMax - mMin) / mSectionCount;
                    // Snaps to the nearest section: min 0, max 100, 4 sections give step 25;
                    // progress 62 gives 62 / 25 = 2.48, rounded to 2, so 50. The snap reports a
                    // CHANGED before FINALLY only if the value moved.
                    moveTo(mMin + Math.round((mProgress - mMin) / step) * step);
                }
                onProgressEvent(EVENT_FINALLY, true);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void trackTouch(float x) {
        float width = trackRight() - trackLeft();
        // Before layout the track has no width, so the touch is ignored instead of dividing by
        // zero; positions past either end are clamped by moveTo.
        if (width > 0) {
            moveTo(mMin + (x - trackLeft()) / width * (mMax - mMin));
        }
    }

    private void moveTo(float value) {
        value = clamp(value);
        // Equal values are dropped, so a drag that stays on one value reports nothing and skips
        // the redraw.
        if (value != mProgress) {
            mProgress = value;
            onProgressEvent(EVENT_CHANGED, true);
            invalidate();
        }
    }
}
