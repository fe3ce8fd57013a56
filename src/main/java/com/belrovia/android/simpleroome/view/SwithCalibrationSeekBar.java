/*
 * Adds nothing to HighSwithSeekBar but its two constructors and a listener sub-interface with no
 * methods of its own.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The section seek bar of the switch calibration screen; it works as HighSwithSeekBar.
 */
public class SwithCalibrationSeekBar extends HighSwithSeekBar {

    /**
     * Any implementation of it is also a HighSwithSeekBar listener.
     */
    public interface OnProgressChangedListener extends HighSwithSeekBar.OnProgressChangedListener {
    }

    public SwithCalibrationSeekBar(Context context) {
        super(context);
    }

    public SwithCalibrationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
