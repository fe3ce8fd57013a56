/*
 * Keeps the last accepted time in mHour and mMinute so setMin can compare against it.
 * onTimeChanged checks every new time against the minimum before passing it on, and it replaces an
 * earlier time with the minimum.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * Time picker dialog that can refuse times before a minimum: once setMin is called, a time turned
 * to before it is put back to the minimum, so the listener never gets an earlier time.
 */
public class RangeTimePickerDialog extends TimePickerDialog {

    /**
     * -1 means no minimum: -1 * 60 + -1 = -61, which is below every real time, so nothing is
     * refused.
     */
    private int mMinHour = -1;
    private int mMinMinute = -1;
    private int mHour;
    private int mMinute;

    public RangeTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener,
                                 int hourOfDay, int minute, boolean is24HourView) {
        super(context, themeResId, listener, hourOfDay, minute, is24HourView);
        mHour = hourOfDay;
        mMinute = minute;
    }

    /**
     * Earliest time that can be picked; the time shown now is moved up to it if earlier.
     */
    public void setMin(int hour, int minute) {
        mMinHour = hour;
        mMinMinute = minute;
        if (isBeforeMin(mHour, mMinute)) {
            updateTime(hour, minute);
        }
    }

    private boolean isBeforeMin(int hour, int minute) {
        // Compares minutes since midnight: 8:30 is 510, which is below 540 for a 9:00 minimum.
        return hour * 60 + minute < mMinHour * 60 + mMinMinute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (isBeforeMin(hourOfDay, minute)) {
            hourOfDay = mMinHour;
            minute = mMinMinute;
            // Turns the picker back to the minimum; the clamped values, not the turned ones, are
            // stored and passed to the parent.
            updateTime(hourOfDay, minute);
        }
        mHour = hourOfDay;
        mMinute = minute;
        super.onTimeChanged(view, hourOfDay, minute);
    }
}
