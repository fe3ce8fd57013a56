/*
 * Draws a horizontal range track with two thumbs and handles dragging them. One colored segment
 * runs from the track start to the left thumb, and another runs from the right thumb to the track
 * end; marker bitmaps show threshold and ambient-light values. The constructor reads styled
 * attributes, sets the value range and computes the vertical layout; onSizeChanged fixes the
 * track's horizontal extent and places both inner SeekBar thumbs. Each thumb stores only a
 * percent, mapped to values through minValue and maxValue, which are shifted by offsetValue when
 * the minimum is negative. ACTION_DOWN picks a thumb according to isLeftBar, ACTION_MOVE turns x
 * into a percent and lets the listener adjust both thumbs, and onDraw paints everything from those
 * shared percents.
 */
package com.belrovia.android.simpleroome.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.belrovia.android.simpleroome.R;

public class RangeSeekBarNew extends View {

    private int mTextPadding = 20;//滑块与文字之间的间距
    private int mTextColor;//文字颜色

    /**
     * When zero, the constructor replaces it with three times the measured width of one glyph in
     * the cursor paint; it then sets lineTop.
     */
    private float mHintBGHeight;//不设置默认是文字高的三倍
    private float mHintBGWith;

    private int mSeekBarHeight;

    private int mThumbSize;
    private int mTextSize;//字大小

    /**
     * Selects which thumb may be dragged and which end circle in onDraw gets the primary color
     * while the other is gray.
     */
    private boolean isLeftBar;

    private int heightNeeded;
    private static final float DEFAULT_RADIUS = 0.5f;
    private SeekBar currTouch;
    private int type = 0;//标识seekbar类型，0：left， 1:right

    /**
     * Horizontal inset of the track, at least 25dp; for example, a hint width of 80px at density 2
     * gives max(40+10, 50) = 50px.
     */
    private int DEFAULT_PADDING_LEFT_AND_RIGHT;


    private boolean isEnable = true;

    /**
     * Range after shifting by offsetValue, so minValue is never negative; all percent and pixel
     * math uses these rather than mMin and mMax.
     */
    private float maxValue;
    private float minValue;

    /**
     * Range exactly as passed to setRules, returned unshifted by getMin and getMax.
     */
    private float mMax, mMin;

    private int mCursorTextHeight;

    private int reserveCount;

    private RangeSeekBarNew.OnRangeChangedListener callback;
    private int mPartLength;
    private CharSequence[] mTextArray = {"开灯", "关灯", "当前亮度"};
    private Paint mMainPaint = new Paint(), mCursorPaint = new Paint();

    private RectF line = new RectF();

    private int colorLineSelected;//线条选中色
    private int colorPrimary;//开灯color
    private int colorSecondary; //关灯color
    private int mThumbPrimaryResId;//开灯旋钮图片
    private int mThumbSecondaryResId;//关灯旋钮图片

    private int mEiResId;//EI图片
    private int colorLineEdge;
    private SeekBar leftSB, rightSB;

    /**
     * Track geometry in pixels: the vertical values are fixed in the constructor and the
     * horizontal ones in onSizeChanged.
     */
    private int lineWidth, lineLeft, lineRight, defaultPaddingTop, lineTop, lineBottom,
            lineCorners;

    public RangeSeekBarNew(Context context) {
        this(context, null);
    }

    public RangeSeekBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is read by every assignment below and is recycled only after the last
        // read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        colorPrimary = ta.getColor(R.styleable.RangeSeekBar_primaryColor, 0);
        colorSecondary = ta.getColor(R.styleable.RangeSeekBar_secondaryColor, 0);
        mThumbPrimaryResId = ta.getResourceId(R.styleable.RangeSeekBar_thumb_primary, 0);
        mThumbSecondaryResId = ta.getResourceId(R.styleable.RangeSeekBar_thumb_secondary, 0);

        mEiResId = ta.getResourceId(R.styleable.RangeSeekBar_ei, 0);

        mMin = ta.getFloat(R.styleable.RangeSeekBar_minValue, 0);
        mMax = ta.getFloat(R.styleable.RangeSeekBar_maxValue, 100);
        colorLineEdge = ta.getColor(R.styleable.RangeSeekBar_lineColorEdge, 0xffDDDDDD);
        mTextColor = ta.getColor(R.styleable.RangeSeekBar_textColor, Color.WHITE);

        mHintBGHeight = ta.getDimension(R.styleable.RangeSeekBar_hintBGHeight, 0);
        mHintBGWith = ta.getDimension(R.styleable.RangeSeekBar_hintBGWith, 0);
        mSeekBarHeight = (int) ta.getDimension(R.styleable.RangeSeekBar_seekBarHeight, dp2px(context, 2));
        mThumbSize = (int) ta.getDimension(R.styleable.RangeSeekBar_thumb_size, dp2px(context, 26));
        mTextSize = (int) ta.getDimension(R.styleable.RangeSeekBar_textSize, dp2px(context, 12));

        mTextPadding = (int) ta.getDimension(R.styleable.RangeSeekBar_textBgPadding, dp2px(context, 15));
        isLeftBar = ta.getBoolean(R.styleable.RangeSeekBar_isLeftBar, false);

        if (!isLeftBar)
            type = 1;

        // A negative argument marks the left thumb and a positive one the right thumb, which
        // changes the label each draws.
        leftSB = new SeekBar(-1);
        rightSB = new SeekBar(1);
        if (mHintBGWith == 0) {
            DEFAULT_PADDING_LEFT_AND_RIGHT = dp2px(context, 25);
        } else {
            DEFAULT_PADDING_LEFT_AND_RIGHT = Math.max((int) (mHintBGWith / 2 + dp2px(context, 5)), dp2px(context, 25));
        }

        // Must run before any value conversion, because it sets offsetValue, minValue and
        // maxValue.
        setRules(mMin, mMax);
        // Runs before the default hint height below, because measureText needs the text size that
        // initPaint sets.
        initPaint();


        ta.recycle();

        defaultPaddingTop = mSeekBarHeight / 2;
        mHintBGHeight = mHintBGHeight == 0 ? (mCursorPaint.measureText("国")) * 3 : mHintBGHeight;

        // For example, a hint height of 72, a thumb size of 52 and a track height of 4 give
        // lineTop 72+13-2 = 83 and lineBottom 87.
        lineTop = (int) mHintBGHeight + mThumbSize / 4 - mSeekBarHeight / 2;
        lineBottom = lineTop + mSeekBarHeight;


        // Corner radius is 45% of the track thickness, truncated; a 4px track gives 1px corners.
        lineCorners = (int) ((lineBottom - lineTop) * 0.45f);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Twice lineTop plus the track thickness plus 80dp leaves room for markers above the track
        // and thumbs and labels below it.
        heightNeeded = lineTop * 2 + mSeekBarHeight + dp2px(getContext(), 80);
        int heightSpec;
        // An exact parent size is kept; AT_MOST passes heightNeeded as the bound, and UNSPECIFIED
        // forces exactly heightNeeded.
        if (heightMode == MeasureSpec.EXACTLY) {
            heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightSpec = MeasureSpec.makeMeasureSpec(heightNeeded, MeasureSpec.AT_MOST);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(heightNeeded, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        // For example, width 1000, an inset of 50 and no padding give lineLeft 50, lineRight 950
        // and lineWidth 900.
        lineLeft = DEFAULT_PADDING_LEFT_AND_RIGHT + getPaddingLeft();
        lineRight = w - lineLeft - getPaddingRight();
        lineWidth = lineRight - lineLeft;
        line.set(lineLeft, lineTop, lineRight, lineBottom);

        Log.e("dev  ", " " + lineLeft + "  " + lineTop + "  " + lineRight + "  " + lineBottom);
        // Both thumbs are laid out at the track start; draw and collide shift them right by
        // lineWidth times currPercent.
        leftSB.onSizeChanged(lineLeft, lineBottom, mThumbSize, lineWidth, mThumbPrimaryResId, getContext());
        rightSB.onSizeChanged(lineLeft, lineBottom, mThumbSize, lineWidth, mThumbSecondaryResId, getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mMainPaint.setColor(colorLineEdge);

        // The full track in the edge color lies underneath; the two colored segments below
        // overdraw its ends.
        canvas.drawRoundRect(line, lineCorners, lineCorners, mMainPaint);

        mMainPaint.setColor(colorPrimary);//开灯color
        // The segment ends at the left thumb's center, its rest left edge plus half its width plus
        // the percent offset.
        canvas.drawRect(lineLeft, lineTop, leftSB.left + leftSB.widthSize / 2 + leftSB.lineWidth * leftSB.currPercent,
                lineBottom, mMainPaint);

        mMainPaint.setColor(colorSecondary);//关灯color
        canvas.drawRect(rightSB.left + rightSB.widthSize / 2 + rightSB.lineWidth * rightSB.currPercent, lineTop,
                lineRight, lineBottom, mMainPaint);

        // Both threshold markers are skipped while primaryValue is zero; the marker bitmap is
        // decoded once and cached in the fields.
        if (primaryValue != 0) {
            if (primaryBitmap == null) {
                primaryBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.slider_advice_top_n);
            }
            // Centered horizontally on the value and resting on top of the track.
            canvas.drawBitmap(primaryBitmap, value2Px(primaryValue) - primaryBitmap.getWidth() / 2, lineTop - primaryBitmap.getHeight(), null);

            if (secondaryBitmap == null) {
                secondaryBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.slider_advice_top_n);
            }
            canvas.drawBitmap(secondaryBitmap, value2Px(secondaryValue) - secondaryBitmap.getWidth() / 2, lineTop - primaryBitmap.getHeight(), null);
        }
        leftSB.draw(canvas);
        rightSB.draw(canvas);


        // getCurrentRange returns unshifted values, so adding offsetValue back puts them in the
        // shifted scale that value2Px expects.
        float[] currs = getCurrentRange();
        currs[0] += offsetValue;
        currs[1] += offsetValue;
        if (isLeftBar) {
            mMainPaint.setColor(colorPrimary);//开灯color
        } else {
            mMainPaint.setColor(0xFFCCCCCC);
        }
        // The colored circle's radius is the track thickness plus 2dp; the white circle drawn over
        // it is 2dp smaller, leaving a colored ring.
        canvas.drawCircle(value2Px(currs[0]), (lineTop + lineBottom) / 2, lineBottom - lineTop + dp2px(getContext(), 2), mMainPaint);
        mMainPaint.setColor(Color.WHITE);
        canvas.drawCircle(value2Px(currs[0]), (lineTop + lineBottom) / 2, lineBottom - lineTop, mMainPaint);

        if (isLeftBar) {
            mMainPaint.setColor(0xFFCCCCCC);
        } else {
            mMainPaint.setColor(colorSecondary);//关灯color
        }
        canvas.drawCircle(value2Px(currs[1]), (lineTop + lineBottom) / 2, lineBottom - lineTop + dp2px(getContext(), 2), mMainPaint);
        mMainPaint.setColor(Color.WHITE);
        canvas.drawCircle(value2Px(currs[1]), (lineTop + lineBottom) / 2, lineBottom - lineTop, mMainPaint);
        drawEI(canvas);
    }

    /**
     * The bitmap is decoded on every draw and placed with its left edge, not its center, at the
     * ambient value.
     */
    private void drawEI(Canvas canvas) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mEiResId);
        canvas.drawBitmap(bitmap, value2Px(eiValue), lineTop - bitmap.getHeight(), null);

        if (!hasSlided) {
            String text = "" + getResources().getString(R.string.light_cur);
            int middleTextRealWith = (int) mCursorPaint.measureText(text);
            int textX = (int) (value2Px(eiValue) );
            int textY = getHeight() + mTextPadding + bitmap.getHeight() / 2;
        }
    }

    private void initPaint() {
        mMainPaint.setStyle(Paint.Style.FILL);
        mMainPaint.setColor(colorLineEdge);

        mCursorPaint.setStyle(Paint.Style.FILL);
        mCursorPaint.setFlags(Paint.ANTI_ALIAS_FLAG); //抗锯齿
        mCursorPaint.setColor(mTextColor);
        mCursorPaint.setTextSize(mTextSize);
        Paint.FontMetrics metrics = mCursorPaint.getFontMetrics();


        // For example, an ascent of -11.1 and a descent of 2.9 give ceil(14.0) + 2 = 16px.
        mCursorTextHeight = (int) (Math.ceil(metrics.descent - metrics.ascent) + 2);
    }

    /**
     * onRangeChanged receives unshifted values; isFromUser is true only for ACTION_MOVE.
     * getReservePercent gets the unshifted current range and must return the shifted left and
     * right values in indices 0 and 1; a right-thumb drag reads both indices.
     */
    public interface OnRangeChangedListener {

        void onRangeChanged(RangeSeekBarNew view, float leftValue, float rightValue, boolean isFromUser);

        float[] getReservePercent(RangeSeekBarNew seekBar, float primary, float secondary, boolean isLeft);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener callback) {
        this.callback = callback;
    }

    Bitmap primaryBitmap, secondaryBitmap;
    private float primaryValue, secondaryValue, eiValue;
    /**
     * The left value is clamped only from below and the right only from above; for example, rules
     * -50..50 and setValue(-10, 20) shift to 40 and 70, giving percents 0.4 and 0.7.
     */
    public void setValue(float min, float max) {

        min = min + offsetValue;
        max = max + offsetValue;
        min = min < minValue ? minValue : min;
        max = max > maxValue ? maxValue : max;
        leftSB.currPercent = (min - minValue) / (maxValue - minValue);
        rightSB.currPercent = (max - minValue) / (maxValue - minValue);
        if (callback != null) {
            float[] currs = getCurrentRange();
            callback.onRangeChanged(RangeSeekBarNew.this, currs[0], currs[1], false);
        }

        invalidate();
    }

    /**
     * Does not invalidate, so the markers move on the next redraw; the values go to value2Px
     * unchanged, which places them in the shifted scale.
     */
    public void setThreshold(float primary, float secondary) {
        primaryValue = primary;
        secondaryValue = secondary;
        Log.e("dev", "primaryValue: " + primaryValue + "secondaryValue: " + secondaryValue);
    }

    /**
     * The value is read by drawEI on the redraw requested here.
     */
    public void setCurOpenEnvlight(float eiValue) {
        this.eiValue = eiValue;
        invalidate();
    }

    /**
     * For example, range 0..100, lineWidth 900 and an inset of 50 map the value 40 to 50 + 360 =
     * 410px; left padding is not added.
     */
    public float value2Px(float value) {
        return DEFAULT_PADDING_LEFT_AND_RIGHT + ((value - minValue) * (lineWidth) / (maxValue - minValue));
    }

    private float offsetValue;//value偏移量

    /**
     * Only a negative min shifts the range; for example, -50..50 sets offsetValue to 50 and stores
     * 0..100.
     */
    public void setRules(float min, float max) {
        mMax = max;
        mMin = min;
        if (min < 0) {
            offsetValue = 0 - min;
            min += offsetValue;
            max += offsetValue;
        }
        minValue = min;
        maxValue = max;
        invalidate();
    }

    public float getMax() {
        return mMax;
    }

    public float getMin() {
        return mMin;
    }


    /**
     * For example, a shifted range 0..100 with offset 50 and a left percent of 0.4 yields 40 - 50
     * = -10.
     */
    public float[] getCurrentRange() {
        float min = minValue + (maxValue - minValue) * leftSB.currPercent;
        float max = minValue + (maxValue - minValue) * rightSB.currPercent;
        return new float[]{-offsetValue + min, -offsetValue + max};
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // onTouchEvent reads this flag, and a disabled view still consumes every event.
        isEnable = enabled;
    }

    /**
     * Stores the same hint text on both thumbs; the left and right variants below store it on one
     * thumb.
     */
    public void setProgressDescription(String description) {
        if (leftSB != null) leftSB.setProgressHint(description);
        if (rightSB != null) rightSB.setProgressHint(description);
    }

    public void setLeftProgressDescription(String description) {
        if (leftSB != null) leftSB.setProgressHint(description);
    }

    public void setRightProgressDescription(String description) {
        if (rightSB != null) rightSB.setProgressHint(description);
    }

    private boolean hasSlided;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnable) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean hasTouched = false;

                // In left-bar mode, a right thumb parked at the track end can overlap the left
                // one, so the left thumb is tested first and wins.
                if (isLeftBar && rightSB != null && rightSB.currPercent >= 1 && leftSB.collide(event)) {
                    currTouch = leftSB;
                    hasTouched = true;
                } else if (rightSB != null && rightSB.collide(event)) {
                    // Returning false here in left-bar mode refuses the gesture, so no move or up
                    // events follow for it.
                    if (isLeftBar) {
                        return false;
                    }
                    currTouch = rightSB;
                    hasTouched = true;
                } else if (leftSB.collide(event)) {
                    currTouch = leftSB;
                    hasTouched = true;
                }

                // Keeps a scrolling parent from stealing the drag once a thumb may have been
                // grabbed.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                // Refuses the gesture when the chosen thumb is not the one this mode allows to
                // move.
                if (isLeftBar == (currTouch == rightSB)) {
                    return false;
                }
                return hasTouched;
            case MotionEvent.ACTION_UP:
                // Animates the press highlight back to zero before the final value is reported.
                currTouch.materialRestore();

                if (callback != null) {
                    float[] currs = getCurrentRange();
                    callback.onRangeChanged(RangeSeekBarNew.this, currs[0], currs[1], false);
                }

                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    float[] currs = getCurrentRange();
                    callback.onRangeChanged(RangeSeekBarNew.this, currs[0], currs[1], false);
                }

                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                hasSlided = true;
                float x = event.getX();
                // The highlight grows by 0.1 per move event until it reaches at least 1, which
                // enlarges and darkens the default thumb.
                currTouch.material = (currTouch.material >= 1) ? 1 : (currTouch.material += 0.1f);
                if (currTouch == leftSB) {

                    // A touch left of the track gives 0; a touch past the right end gives more
                    // than 1, which slide clamps to 1.
                    float percent = x < lineLeft ? 0 : 1f * (x - lineLeft) / lineWidth;

                    if (callback != null) {
                        // A provisional slide makes getCurrentRange include the drag before the
                        // listener is asked; its answer then overrides the left percent and sets
                        // the right one.
                        leftSB.slide(percent);
                        float[] currs = getCurrentRange();
                        float[] reservedPercent = callback.getReservePercent(this, currs[0], currs[1], true);
                        if (reservedPercent.length > 1) {
                            percent = (reservedPercent[0] - minValue) / (maxValue - minValue);
                            rightSB.slide((reservedPercent[1] - minValue) / (maxValue - minValue));
                        }
                    }
                    // This final slide must follow the listener call, or the reserved value would
                    // be replaced by the raw touch percent.
                    leftSB.slide(percent);//需放在getReservePercent之后
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                } else if (currTouch == rightSB) {
                    // Mirrors the left case: a touch past the right end gives 1, and a touch
                    // before the start goes negative and is clamped to 0 by slide.
                    float percent = x > lineRight ? 1 : 1f * (x - lineLeft) / lineWidth;

                    // The right thumb is moved before the query so that currs holds the dragged
                    // value.
                    rightSB.slide(percent);

                    if (callback != null) {
                        float[] currs = getCurrentRange();
                        float[] reservedPercent = callback.getReservePercent(this, currs[0], currs[1], false);
                        percent = (reservedPercent[1] - minValue) / (maxValue - minValue);
                        leftSB.slide((reservedPercent[0] - minValue) / (maxValue - minValue));
                    }
                    rightSB.slide(percent);//需放在getReservePercent之后
                }

                if (callback != null) {
                    float[] currs = getCurrentRange();
                    callback.onRangeChanged(RangeSeekBarNew.this, currs[0], currs[1], true);
                }
                invalidate();
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * One thumb: its box is computed at percent 0 and shifted at draw and hit-test time;
     * currPercent stays within 0..1 through slide, while setValue can store it unclamped.
     */
    private class SeekBar {
        private int top, left, bottom, right, lineWidth, heightSize, widthSize;
        private float currPercent;
        private String mHintText2Draw;
        private Paint defaultPaint;
        private RadialGradient shadowGradient;
        private boolean isLeft = false;
        private float material = 0; //the dynamic shade of thumb when touched
        private Bitmap bmp;
        private ValueAnimator anim;
        /**
         * Interpolates each ARGB channel linearly; for example, at fraction 0.5 between white and
         * 0xFFE7E7E7 the red channel becomes 255 - 12 = 243.
         */
        final TypeEvaluator<Integer> te = new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                int startA = Color.alpha(startValue);
                int startR = Color.red(startValue);
                int startG = Color.green(startValue);
                int startB = Color.blue(startValue);

                int endA = Color.alpha(endValue);
                int endR = Color.red(endValue);
                int endG = Color.green(endValue);
                int endB = Color.blue(endValue);
                return Color.argb((int) (startA + (endA - startA) * fraction), (int) (startR + (endR - startR) * fraction), (int) (startG + (endG - startG) * fraction), (int) (startB + (endB - startB) * fraction));
            }
        };

        public boolean isShowingHint;

        public SeekBar(int pos) {
            if (pos < 0)
                isLeft = true;
            else
                isLeft = false;
        }


        /**
         * With a resource, the thumb bitmap is scaled to a 40dp square and the box is rebuilt
         * around it; without one, a radial shadow is prepared for drawDefault.
         */
        protected void onSizeChanged(int xCenter, int yCenter, int thumbSize, int lineWidth, int resId, Context context) {
            heightSize = thumbSize;
            widthSize = heightSize;
            left = xCenter - widthSize / 2;
            right = xCenter + widthSize / 2;
            top = yCenter - heightSize / 2;
            bottom = yCenter + heightSize / 2;
            this.lineWidth = lineWidth;
            if (resId > 0) {
                Bitmap nativeBmp = BitmapFactory.decodeResource(context.getResources(), resId);
                if (nativeBmp != null) {
                    Matrix matrix = new Matrix();
                    float scaleH = dp2px(getContext(), 40) * 1.f / nativeBmp.getHeight();
                    float scaleW = dp2px(getContext(), 40) * 1.f / nativeBmp.getWidth();
                    matrix.postScale(scaleW, scaleH);
                    bmp = Bitmap.createBitmap(nativeBmp, 0, 0, nativeBmp.getWidth(), nativeBmp.getHeight(), matrix, true);
                }
                if (bmp == null)
                    bmp = nativeBmp;
            } else {
                defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                int cx = widthSize / 2;
                int cy = heightSize / 2;
                int radius = (int) (0.5f * widthSize);
                shadowGradient = new RadialGradient(cx, cy, (int) (radius * 0.95f), 0xff000000, 0x00000000, Shader.TileMode.CLAMP);
            }
            // The bitmap box hangs its full height above yCenter, while the bottom keeps half the
            // thumb size below it.
            if (bmp != null) {
                left = xCenter - bmp.getWidth() / 2;
                right = xCenter + bmp.getWidth() / 2;
                top = yCenter - bmp.getHeight();
                bottom = yCenter + heightSize / 2;
            }

        }

        protected void draw(Canvas canvas) {


            // The translation applied here is the only place the thumb's horizontal position
            // enters drawing; save and restore keep it from reaching the other thumb.
            int tranX = (int) (lineWidth * currPercent);

            canvas.save();

            canvas.translate(tranX, 0);

            String text = null;
            if (isLeft) {
                text = "" + getResources().getString(R.string.light_on);
            } else {
                text = "" + getResources().getString(R.string.light_off);
            }

            if (bmp != null) {
                // The bitmap's top edge is placed at lineBottom, so it hangs below the track
                // rather than at the y range set in onSizeChanged.
                canvas.drawBitmap(bmp, left, lineBottom, null);
                // The label is centered horizontally on the bitmap's middle.
                canvas.drawText(text, (int) (left + bmp.getWidth() / 2 - mCursorPaint.measureText(text) / 2)
                        , lineTop + mTextPadding + bmp.getHeight() / 2, mCursorPaint);

            } else {
                // The default thumb is drawn relative to its own left edge, so its circle math can
                // use widthSize / 2 as the center.
                canvas.translate(left, 0);
                drawDefault(canvas);
            }

            canvas.restore();
        }

        /**
         * Stretches the bitmap into dst by using the nine-patch chunk stored in the bitmap.
         */
        public void drawNinePath(Canvas canvas, Bitmap bitmap, Rect dst) {
            NinePatch ninePatch =
                    new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
            ninePatch.draw(canvas, dst);
        }

        /**
         * The shadow is drawn a quarter radius lower and scaled up by as much as 10% with
         * material; the fill then shifts from white toward light gray, and a gray outline closes
         * the thumb.
         */
        private void drawDefault(Canvas canvas) {
            int cx = widthSize / 2;
            int cy = lineBottom - mSeekBarHeight / 2;
            int radius = (int) (0.5f * widthSize);

            //draw shadow 画投影
            defaultPaint.setStyle(Paint.Style.FILL);
            canvas.save();
            canvas.translate(0, 0.25f * radius);
            canvas.scale(1 + 0.1f * material, 1 + 0.1f * material, cx, cy);

            defaultPaint.setShader(shadowGradient);
            canvas.drawCircle(cx, cy, radius, defaultPaint);
            defaultPaint.setShader(null);

            canvas.restore();

            //draw thumb 画滑块
            defaultPaint.setStyle(Paint.Style.FILL);
            defaultPaint.setColor(te.evaluate(material, Color.WHITE, 0xFFE7E7E7));
            canvas.drawCircle(cx, cy, radius, defaultPaint);
            defaultPaint.setStyle(Paint.Style.STROKE);
            defaultPaint.setColor(0xFFD7D7D7);

            canvas.drawCircle(cx, cy, radius, defaultPaint);
        }

        /**
         * Only x is tested, with 20px of slack on each side; for example, a box of 37..63 at
         * percent 0.5 with lineWidth 900 accepts x between 467 and 533 at any height.
         */
        protected boolean collide(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            int tranX = (int) (lineWidth * currPercent);
            return (x > left + tranX -20 && x < right + tranX + 20);
        }

        /**
         * Clamps to 0..1, so callers may pass raw touch ratios.
         */
        private void slide(float percent) {
            if (percent < 0)
                percent = 0;
            else if (percent > 1)
                percent = 1;
            currPercent = percent;
        }

        /**
         * Cancels any running restore and then animates material from its current value to 0,
         * redrawing each frame; the end callback, which also runs after cancel, forces exactly 0.
         */
        private void materialRestore() {
            if (anim != null) {
                anim.cancel();
            }
            anim = ValueAnimator.ofFloat(material, 0);
            anim.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            material = (float) valueAnimator.getAnimatedValue();
                            invalidate();
                        }
                    }
            );
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    material = 0;
                    invalidate();
                }
            });
            anim.start();
        }

        public void setProgressHint(String str) {
            mHintText2Draw = str;
        }
    }


    /**
     * Rounds to the nearest pixel; for example, 25dp at density 2.75 gives 68.75 + 0.5, truncated
     * to 69.
     */
    private int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
