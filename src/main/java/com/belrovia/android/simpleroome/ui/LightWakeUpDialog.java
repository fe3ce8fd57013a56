/*
 * Edits the ClockModel it was given in place. The wheels write hour and minute into it each time a
 * scroll ends, and each day button flips its bit in the repeat options on every tap. getCenterView
 * reads the model to place the wheels and colour the day buttons, so setModel must be called
 * before the centre view is built. getModel returns that same object, so the edits are already in
 * it whether or not the bottom button is pressed.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;
import com.belrovia.android.simpleroome.datepicker.OnWheelScrollListener;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.datepicker.adapter.NumericWheelAdapter;
import com.belrovia.android.simpleroome.model.device.ClockModel;
import com.belrovia.android.simpleroome.util.UIUtil;

/**
 * Bottom dialog editing a light wake-up clock: hour and minute wheels, and a row of the seven
 * week days that each turn their repeat bit on or off (bit 1 Monday to bit 6 Saturday, bit 7
 * Sunday). The changes are written into the model at once; getModel() returns it.
 */
public class LightWakeUpDialog extends BottomSureBaseDialog {

    /**
     * Index i is the label for bit i + 1 of the repeat options, so the order must stay Monday
     * first and Sunday last.
     */
    private static final int[] DAYS = {R.string.monday1, R.string.tuesday2, R.string.wednesday3,
            R.string.thursday4, R.string.friday5, R.string.saturday6, R.string.sunday7};

    private ClockModel mModel;
    private WheelView v_hour, v_minute;

    public LightWakeUpDialog(Context context) {
        super(context);
    }

    public void setModel(ClockModel model) {
        mModel = model;
    }

    public ClockModel getModel() {
        return mModel;
    }

    @Override
    protected View getCenterView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(mContext);
        // The hour wheel runs 0 to 23 and the minute wheel 0 to 59, so a wheel index equals its
        // value; the model's hour and minute are used directly as indexes.
        v_hour = wheel(23, R.string.time_h, mModel.getClockHour());
        v_minute = wheel(59, R.string.time_m, mModel.getClockMinute());
        wheels.addView(v_hour, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(v_minute, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(wheels);

        LinearLayout days = new LinearLayout(mContext);
        days.setPadding(0, UIUtil.dip2px(mContext, 16), 0, UIUtil.dip2px(mContext, 8));
        for (int i = 0; i < DAYS.length; i++) {
            // i = 0 gives 1 << 1 = 2 for Monday, and i = 6 gives 1 << 7 = 128 for Sunday. The
            // lowest bit, value 1, is never changed here.
            final int bit = 1 << (i + 1);
            final TextView tv_day = new TextView(mContext);
            tv_day.setText(DAYS[i]);
            tv_day.setGravity(Gravity.CENTER);
            tv_day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            showDay(tv_day, (mModel.getRepeatOptions() & bit) != 0);
            tv_day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // XOR flips only this day's bit: options 6 (Monday and Tuesday) with Tuesday
                    // (4) tapped become 2 (Monday only).
                    mModel.setRepeatOptions(mModel.getRepeatOptions() ^ bit);
                    // The button is redrawn from the stored bit, so its look always matches the
                    // model.
                    showDay(tv_day, (mModel.getRepeatOptions() & bit) != 0);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UIUtil.dip2px(mContext, 36), 1);
            params.setMargins(UIUtil.dip2px(mContext, 3), 0, UIUtil.dip2px(mContext, 3), 0);
            days.addView(tv_day, params);
        }
        layout.addView(days);
        return layout;
    }

    private WheelView wheel(int max, int label, int current) {
        WheelView wheel = new WheelView(mContext);
        NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, 0, max, "%02d");
        adapter.setLabel(mContext.getResources().getString(label));
        wheel.setViewAdapter(adapter);
        // Cyclic, so scrolling past 59 continues at 00, and past 23 on the hour wheel continues at
        // 00.
        wheel.setCyclic(true);
        wheel.setVisibleItems(5);
        wheel.setCurrentItem(current);
        wheel.addScrollingListener(scrollListener);
        return wheel;
    }

    private final OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Both values are written whichever wheel stopped, so the model always holds the pair
            // currently shown.
            mModel.setClockHour(v_hour.getCurrentItem());
            mModel.setClockMinute(v_minute.getCurrentItem());
        }
    };

    /**
     * A chosen day is filled with the app colour, the others are outlined in grey.
     */
    private void showDay(TextView tv_day, boolean on) {
        int home = mContext.getResources().getColor(R.color.home);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(UIUtil.dip2px(mContext, 18));
        if (on) {
            background.setColor(home);
        } else {
            // Off days get no fill, only a 1dp grey outline.
            background.setStroke(UIUtil.dip2px(mContext, 1), mContext.getResources().getColor(R.color.c_cccccc));
        }
        tv_day.setBackground(background);
        tv_day.setTextColor(on ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.c_333333));
    }
}
