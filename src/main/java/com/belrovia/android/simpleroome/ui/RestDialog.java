/*
 * Builds the centre view from the values passed to setRest: a workday section, then a weekend
 * section, each a grey title followed by a start row and an end row. Each row's click reports its
 * fixed number to the TimeClick; the dialog never changes the times itself. setRest must be called
 * before the centre view is built, and the times shown do not follow later changes.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;
import com.belrovia.android.simpleroome.model.TimeModel;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

/**
 * Bottom dialog listing the rest (home type 0) or office times of a home: for workdays and for
 * weekends, the start and the end time. A tap on a time row hands its number to the TimeClick:
 * 0 workday start, 1 workday end, 2 weekend start, 3 weekend end.
 */
public class RestDialog extends BottomSureBaseDialog {

    /**
     * 0 selects the sleep and wake-up labels; any other value selects the work labels.
     */
    private int mHomeType;
    /**
     * Either may be null, in which case its rows show hour and minute as 0.
     */
    private TimeModel mWorkday, mWeekend;
    private TimeClick mTimeClick;

    /**
     * Callers subclass this and override OnClick, which receives the number of the tapped row.
     */
    public abstract static class TimeClick {
        protected abstract void OnClick(int type);
    }

    public RestDialog(Context context) {
        super(context);
    }

    public void setRest(int homeType, TimeModel workday, TimeModel weekend) {
        mHomeType = homeType;
        mWorkday = workday;
        mWeekend = weekend;
    }

    public void setTimeClick(TimeClick timeClick) {
        mTimeClick = timeClick;
    }

    @Override
    protected View getCenterView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int start = mHomeType == 0 ? R.string.sleep : R.string.go_to_work;
        int end = mHomeType == 0 ? R.string.wake_up : R.string.go_off_work;
        addSection(layout, R.string.workday, start, end, mWorkday, 0);
        // firstType 2 numbers the weekend rows 2 and 3, after the workday rows 0 and 1.
        addSection(layout, R.string.weekend, start, end, mWeekend, 2);
        return layout;
    }

    private void addSection(LinearLayout layout, int title, int start, int end, TimeModel time, int firstType) {
        TextView tv_title = new TextView(mContext);
        tv_title.setText(title);
        tv_title.setTextColor(mContext.getResources().getColor(R.color.c_999999));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_title.setPadding(0, UIUtil.dip2px(mContext, 12), 0, 0);
        layout.addView(tv_title);
        // The start row gets firstType and the end row firstType + 1.
        addRow(layout, start, time == null ? 0 : time.getStartHour(), time == null ? 0 : time.getStartMinute(), firstType);
        addRow(layout, end, time == null ? 0 : time.getEndHour(), time == null ? 0 : time.getEndMinute(), firstType + 1);
    }

    private void addRow(LinearLayout layout, int label, int hour, int minute, final int type) {
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv_label = new TextView(mContext);
        tv_label.setText(label);
        tv_label.setTextColor(mContext.getResources().getColor(R.color.c_333333));
        tv_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.addView(tv_label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView tv_time = new TextView(mContext);
        // Hour and minute are joined with a colon; their formatting is done by
        // IntegerUtil.getDoubleStr.
        tv_time.setText(IntegerUtil.getDoubleStr(hour) + ":" + IntegerUtil.getDoubleStr(minute));
        tv_time.setTextColor(mContext.getResources().getColor(R.color.home));
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.addView(tv_time);
        // The whole 48dp row is the tap target, not just the time text.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no TimeClick set, taps do nothing.
                if (mTimeClick != null) {
                    mTimeClick.OnClick(type);
                }
            }
        });
        layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext, 48)));
        // A 1dp divider goes under every row, the last one included.
        View v_line = new View(mContext);
        v_line.setBackgroundColor(mContext.getResources().getColor(R.color.c_e8e8e8));
        layout.addView(v_line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext, 1)));
    }
}
