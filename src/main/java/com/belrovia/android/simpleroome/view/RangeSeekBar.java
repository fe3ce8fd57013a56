/*
 * Adapts the listener type of RangeSeekBarNew so that callers receive this RangeSeekBar as the
 * view.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The light on/off range bar of RangeSeekBarNew, reporting to listeners that take a RangeSeekBar.
 */
public class RangeSeekBar extends RangeSeekBarNew {

    public interface OnRangeChangedListener {

        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

        float[] getReservePercent(RangeSeekBar view, float leftValue, float rightValue, boolean isLeft);
    }

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(final OnRangeChangedListener callback) {
        // A null callback is passed on as null instead of being wrapped. Otherwise the wrapper
        // forwards both calls, always naming this object rather than the view argument, and
        // returns the reserve percentages unchanged; primary and secondary are passed on in the
        // left and right value positions.
        super.setOnRangeChangedListener(callback == null ? null : new RangeSeekBarNew.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBarNew view, float leftValue, float rightValue, boolean isFromUser) {
                callback.onRangeChanged(RangeSeekBar.this, leftValue, rightValue, isFromUser);
            }

            @Override
            public float[] getReservePercent(RangeSeekBarNew seekBar, float primary, float secondary, boolean isLeft) {
                return callback.getReservePercent(RangeSeekBar.this, primary, secondary, isLeft);
            }
        });
    }
}
