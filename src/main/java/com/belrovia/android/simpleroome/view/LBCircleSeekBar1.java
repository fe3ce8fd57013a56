/*
 * Adds no behaviour: both constructors pass straight to LBCircleSeekBar, so range, drawing, touch
 * and reporting are all the base class's.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round bar used as a loading ring: the arc fills as curProcess goes from 0 to maxProcess.
 * Disabled, it shows no thumb and takes no touches.
 */
public class LBCircleSeekBar1 extends LBCircleSeekBar {

    public LBCircleSeekBar1(Context context) {
        super(context);
    }

    public LBCircleSeekBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
