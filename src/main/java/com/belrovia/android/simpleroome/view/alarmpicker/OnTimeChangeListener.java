package com.belrovia.android.simpleroome.view.alarmpicker;

/**
 * Callbacks from the alarm time picker with the start and end times in minutes since midnight.
 */
public interface OnTimeChangeListener {

    void onAllTimeChanged(int startTime, int endTime);

    void onStopChanged(int startTime, int endTime);

    void startTimeChanged(int startTime, int endTime);

    void endTimeChanged(int startTime, int endTime);

    void onTimeInitial(int startTime, int endTime);

}
