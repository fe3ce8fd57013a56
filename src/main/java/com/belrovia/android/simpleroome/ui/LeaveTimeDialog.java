/*
 * Builds year, month and day wheels on one row, all sharing scrollListener. The wheels hold
 * indexes: getChosenDay turns them into a calendar day and show turns a day back into indexes.
 * After each scroll the listener recomputes the day, raises it to the come day if it is earlier,
 * and rebuilds the day wheel for the length of the new month. mComeTime and mLeftTime are read
 * when the centre view is built, so setComeTime and setLeftTime must come before that.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;
import com.belrovia.android.simpleroome.datepicker.OnWheelScrollListener;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.datepicker.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom dialog picking the day a member leaves the home, on year, month and day wheels: from the
 * day they came (setComeTime) up to ten years later, starting at the leave time if one is set.
 * The bottom button hands the chosen day, at 00:00, to the OnSelectedListener and closes.
 */
public class LeaveTimeDialog extends BottomSureBaseDialog {

    /**
     * The year wheel spans the come year and the ten after it, 11 entries in all: a come year Y
     * gives Y to Y + 10.
     */
    private static final int YEARS = 10;

    /**
     * Defaults to now, so without setComeTime the earliest day that can be picked is today.
     */
    private long mComeTime = System.currentTimeMillis();
    /**
     * 0 until set. Any value not later than mComeTime is ignored and the wheels open on the come
     * day.
     */
    private long mLeftTime;
    private OnSelectedListener mListener;
    private WheelView v_year, v_month, v_day;
    private int mStartYear;

    public interface OnSelectedListener {
        void onDateSelected(Date date);
    }

    public LeaveTimeDialog(Context context) {
        super(context);
        setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getChosenDay reads the wheels, so the centre view must already be built when
                    // the button is pressed.
                    mListener.onDateSelected(getChosenDay().getTime());
                }
                dismiss();
            }
        });
    }

    public void setComeTime(long comeTime) {
        mComeTime = comeTime;
    }

    public void setLeftTime(long leftTime) {
        mLeftTime = leftTime;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 00:00 of the day the given time falls on.
     */
    private static Calendar dayOf(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    @Override
    protected View getCenterView() {
        Calendar come = dayOf(mComeTime);
        Calendar shown = dayOf(mLeftTime > mComeTime ? mLeftTime : mComeTime);
        // Index 0 on the year wheel is this year; show and getChosenDay convert between years and
        // indexes with this offset.
        mStartYear = come.get(Calendar.YEAR);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        v_year = wheel(layout, new NumericWheelAdapter(mContext, mStartYear, mStartYear + YEARS), R.string.year);
        v_month = wheel(layout, new NumericWheelAdapter(mContext, 1, 12, "%02d"), R.string.month);
        // No adapter yet: show sets one sized to the month being shown.
        v_day = wheel(layout, null, R.string.day);
        show(shown);
        return layout;
    }

    private WheelView wheel(LinearLayout row, NumericWheelAdapter adapter, int label) {
        WheelView wheel = new WheelView(mContext);
        if (adapter != null) {
            adapter.setLabel(mContext.getResources().getString(label));
            wheel.setViewAdapter(adapter);
        }
        wheel.setVisibleItems(5);
        wheel.addScrollingListener(scrollListener);
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Turns the wheels to day, the day wheel holding the days of its month.
     */
    private void show(Calendar day) {
        v_year.setCurrentItem(day.get(Calendar.YEAR) - mStartYear);
        // Calendar.MONTH is 0-based, like the wheel index, so it needs no offset.
        v_month.setCurrentItem(day.get(Calendar.MONTH));
        // A new day adapter on every call, sized to the month: a 30-day month shows 01 to 30,
        // February of a leap year 01 to 29.
        NumericWheelAdapter days = new NumericWheelAdapter(mContext, 1, day.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d");
        days.setLabel(mContext.getResources().getString(R.string.day));
        v_day.setViewAdapter(days);
        v_day.setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * The day on the wheels, at 00:00; a day past the end of the month is its last day.
     */
    private Calendar getChosenDay() {
        Calendar day = dayOf(mComeTime);
        // The day is set to 1 before the year and month are changed, so the date cannot roll over.
        // Otherwise, starting from the 31st and choosing a 30-day month would spill into the
        // following month before getActualMaximum is read.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.YEAR, mStartYear + v_year.getCurrentItem());
        day.set(Calendar.MONTH, v_month.getCurrentItem());
        // For example, the day wheel on 31 with February of a non-leap year chosen gives min(31,
        // 28) = 28.
        day.set(Calendar.DAY_OF_MONTH, Math.min(v_day.getCurrentItem() + 1, day.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return day;
    }

    private final OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // A day before the one the member came is moved up to that day.
            Calendar day = getChosenDay();
            Calendar come = dayOf(mComeTime);
            // show also rebuilds the day wheel, so scrolling from a 31-day month to a 30-day one
            // shortens the day list and keeps the day valid.
            show(day.before(come) ? come : day);
        }
    };
}
