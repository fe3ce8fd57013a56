/*
 * Draws a two-state switch sized from a fixed dp shape and tracks whether the current check change
 * comes from a tap. performClick raises the isFromUser flag around the base class's toggle, so any
 * checked-change callback fired in between sees true, and the flag drops again afterwards.
 * onMeasure asks for the 5:3 track plus padding, and onDraw fits that shape into whatever size is
 * granted.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round knob: blue track and knob on the right when
 * checked, grey track and knob on the left when not, faded when disabled. A tap toggles it. While
 * the OnCheckedChangeListener runs for a tap, getIsFromUser() is true; for setChecked from code it
 * is false, so listeners can tell the user's changes from their own.
 */
public class LBSwitch extends CompoundButton {

    private static final int COLOR_ON = 0xFF22B9EC;
    private static final int COLOR_OFF = 0xFFD8D8D8;
    private static final int COLOR_KNOB = 0xFFFFFFFF;
    private static final int WIDTH_DP = 50;
    private static final int HEIGHT_DP = 30;

    private boolean isFromUser;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public LBSwitch(Context context) {
        this(context, null);
    }

    public LBSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that taps reach performClick, which is where the toggle and the flag change
        // happen.
        setClickable(true);
    }

    public boolean getIsFromUser() {
        return isFromUser;
    }

    /**
     * Lets code raise or clear the flag itself; performClick always leaves it false when it
     * returns.
     */
    public void setFromUser(boolean fromUser) {
        isFromUser = fromUser;
    }

    @Override
    public boolean performClick() {
        isFromUser = true;
        try {
            return super.performClick();
        } finally {
            isFromUser = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: at density 2 with no padding the wanted size is 100 by 60 px, which resolveSize
        // then caps or replaces according to each measure spec.
        float density = getResources().getDisplayMetrics().density;
        // the suggested minimum (android:minWidth/minHeight) widens the touch area; onDraw centres the track in it
        setMeasuredDimension(resolveSize(Math.max((int) (WIDTH_DP * density) + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max((int) (HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // The track keeps the 5:3 shape and is centred in the space given.
        float width = Math.min(right - left, height * WIDTH_DP / HEIGHT_DP);
        height = width * HEIGHT_DP / WIDTH_DP;
        left += (right - left - width) / 2;
        top += (bottom - top - height) / 2;
        track.set(left, top, left + width, top + height);
        paint.setAlpha(255);
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        if (!isEnabled()) {
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(track, height / 2, height / 2, paint);
        // The knob is inset by a fifteenth of the height; for a 60 px track its radius is 26 px.
        float radius = height / 2 - height / 15;
        float cx = isChecked() ? track.right - height / 2 : track.left + height / 2;
        paint.setColor(COLOR_KNOB);
        canvas.drawCircle(cx, track.centerY(), radius, paint);
    }
}
