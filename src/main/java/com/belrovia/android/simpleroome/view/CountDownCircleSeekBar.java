/*
 * The base ring supplies drawing, touch and clamping; this class sets its range in seconds and
 * sends every value change to its own listener by overriding onProcessChanged, so a listener set
 * through the LBCircleSeekBar type is not called.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Delay-off dial in seconds: the user drags in whole minutes, and the device screen shows the
 * time left while a delay runs. One turn is the longest delay of the device model: 24 hours, or
 * 18 hours for the Bluetooth switches, whose delay command carries the seconds in two bytes.
 */
public class CountDownCircleSeekBar extends LBCircleSeekBar {

    private static final int MAX_SECONDS = 24 * 3600;
    /**
     * 18 hours is 64800 seconds, within the 65535 that two bytes hold; 24 hours is 86400 and would
     * not fit.
     */
    private static final int MAX_SECONDS_BT = 18 * 3600;

    private OnSeekBarChangeListener mListener;

    public interface OnSeekBarChangeListener {
        void onChanged(CountDownCircleSeekBar countDownCircleSeekBar, int seconds);
    }

    public CountDownCircleSeekBar(Context context) {
        this(context, null);
    }

    public CountDownCircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces the base default of 3600 before any value is set; mListener is still null here,
        // so nothing is reported.
        setMaxProcess(MAX_SECONDS);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setmDeviceModel(String deviceModel) {
        boolean bt = deviceModel != null && (deviceModel.startsWith("switch_bt") || deviceModel.startsWith("switch_tmall"));
        // A shorter range clamps the current value again and reports it: 20 hours, 72000 seconds,
        // becomes 64800 on a switch_bt model. Any other model, or null, gets 24 hours.
        setMaxProcess(bt ? MAX_SECONDS_BT : MAX_SECONDS);
    }

    public int getSeconds() {
        return getCurProcess();
    }

    public void setSeconds(int seconds) {
        // Reports to the listener even when the value is unchanged, since setCurProcess always
        // calls onProcessChanged.
        setCurProcess(seconds);
    }

    @Override
    protected void onProcessChanged() {
        if (mListener != null) {
            mListener.onChanged(this, getCurProcess());
        }
    }
}
