package com.belrovia.android.simpleroome.view.alarmpicker;

/**
 * Callbacks from the alarm time picker; the hour and minute arguments are passed through as given.
 */
public interface OnTimeChangeListener {

    void onAllTimeChanged(int startHour, int startMinute);

    void onStopChanged(int finHour, int finMinute);

    void startTimeChanged(int startHour, int startMinute);

    void endTimeChanged(int finHour, int finMinute);

    void onTimeInitial(int mPreSelStartHour, int mPreSelStartMinute);

}
