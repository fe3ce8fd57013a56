/*
 * Declares the picker's five time callbacks. Each callback passes the start time first and the end
 * time second, so a listener always receives the full range rather than only the value that moved.
 */
package com.belrovia.android.simpleroome.view.alarmpicker;

/**
 * Callbacks from the alarm picker with the start and end times in minutes since midnight: while
 * the start or the end button is dragged, while the whole range is dragged, when the finger
 * lifts, and when the times are set from code.
 */
public interface OnCirclePickerTimeChangedListener {

    void startTimeChanged(int startTime, int endTime);

    void endTimeChanged(int startTime, int endTime);

    void onAllTimeChanaged(int startTime, int endTime);

    void onStopChanged(int startTime, int endTime);

    void onTimeInitail(int startTime, int endTime);
}
