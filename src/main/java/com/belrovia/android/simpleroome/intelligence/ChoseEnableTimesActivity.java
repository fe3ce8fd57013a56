/*
 * Edits the enable-time window and the repeat bitmask of a LightPerception19Model passed in under
 * the "model" extra. onCreate reads the model, and setViews splits the repeat integer into the
 * eight-entry repeats array and ticks the checkboxes. It also attaches listeners: picker changes
 * write the start and end hour and minute back into the model and redraw through setTimes.
 * Checkbox clicks update repeats. The complete button packs repeats back into an integer, stores
 * it in the model and returns the model with result code 1.
 */
package com.belrovia.android.simpleroome.intelligence;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.device.LightPerception19Model;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.view.alarmpicker.AlarmPicker;
import com.belrovia.android.simpleroome.view.alarmpicker.OnTimeChangeListener;

/**
 * 选择可用时间
 */

public class ChoseEnableTimesActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_start_am_pm)
    TextView tv_start_am_pm;
    @Bind(R.id.tv_start_time)
    TextView tv_start_time;
    @Bind(R.id.tv_end_am_pm)
    TextView tv_end_am_pm;
    @Bind(R.id.tv_end_time)
    TextView tv_end_time;
    @Bind(R.id.ap_time)
    AlarmPicker ap_time;
    @Bind(R.id.tv_hour)
    TextView tv_hour;
    @Bind(R.id.tv_minute)
    TextView tv_minute;
    @Bind(R.id.cb_1)
    CheckBox cb_1;
    @Bind(R.id.cb_2)
    CheckBox cb_2;
    @Bind(R.id.cb_3)
    CheckBox cb_3;
    @Bind(R.id.cb_4)
    CheckBox cb_4;
    @Bind(R.id.cb_5)
    CheckBox cb_5;
    @Bind(R.id.cb_6)
    CheckBox cb_6;
    @Bind(R.id.cb_7)
    CheckBox cb_7;
    @Bind(R.id.btn_complete)
    Button btn_complete;
    /**
     * The model received through the intent and handed back on completion. Every time and repeat
     * read or write in this class goes through it, so it must be set before setViews runs.
     */
    private LightPerception19Model mModel;
    /**
     * Holds eight "0"/"1" digits; index 0 is the highest bit of the 8-bit repeat value and index 7
     * the lowest. cb_n is tied to index 7-n. Index 7 has no checkbox and is only carried from the
     * model to the result.
     */
    private String[] repeats = new String[]{"0", "0", "0", "0", "0", "0", "0", "0"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chose_enable_times);
        tv_center.setText(R.string.enable_time);
        // If the extra is absent this is null, and setViews fails on its first model access.
        mModel = getIntent().getParcelableExtra("model");
        setViews();
    }

    private void setViews() {
        setTimes();
        // Pads the binary form to eight digits, for example 66 gives "1000010", which is padded to
        // "01000010". The padding and the split below assume the value fits in eight bits.
        String repeat = Integer.toBinaryString(mModel.getOpenEnableRepeat());
        int left = 8 - repeat.length();
        for (int i = 0; i < left; i++) {
            repeat = "0" + repeat;
        }
        // Each of the first seven indexes takes one character. Index 7 takes the rest of the
        // string, which is one character when the string is exactly eight long.
        for (int i = 0; i < 8; i++) {
            if (i < 7){
                repeats[i] = repeat.substring(i, i + 1);
            }else {
                repeats[7] = repeat.substring(7);
            }
        }
        setRepeats();
        ap_time.setOnTimerChangeListener(new OnTimeChangeListener() {
            @Override
            public void startTimeChanged(int startTime, int endTime) {

            }

            @Override
            public void endTimeChanged(int startTime, int endTime) {

            }

            // The picker reports minutes since midnight, split here into hour and minute, for
            // example 1350 becomes 22 and 30. This callback and onStopChanged apply the same
            // change and redraw.
            @Override
            public void onAllTimeChanged(int startMinute, int endMinute) {
                mModel.setOpenEnableStartHour(startMinute / 60);
                mModel.setOpenEnableStartMinute(startMinute % 60);
                mModel.setOpenEnableEndHour(endMinute / 60);
                mModel.setOpenEnableEndMinute(endMinute % 60);
                setTimes();
            }

            @Override
            public void onStopChanged(int startMinute, int endMinute) {
                mModel.setOpenEnableStartHour(startMinute / 60);
                mModel.setOpenEnableStartMinute(startMinute % 60);
                mModel.setOpenEnableEndHour(endMinute / 60);
                mModel.setOpenEnableEndMinute(endMinute % 60);
                setTimes();
            }

            @Override
            public void onTimeInitial(int startMinute, int endMinute) {

            }
        });
        cb_1.setOnClickListener(this);
        cb_2.setOnClickListener(this);
        cb_3.setOnClickListener(this);
        cb_4.setOnClickListener(this);
        cb_5.setOnClickListener(this);
        cb_6.setOnClickListener(this);
        cb_7.setOnClickListener(this);
        btn_complete.setOnClickListener(this);

    }

    @SuppressLint("SetTextI18n")
    private void setTimes() {
        // Both ends are in minutes since midnight. When the end is not after the start, the window
        // wraps past midnight: 22:00 (1320) to 06:30 (390) gives 1440 - 1320 + 390 = 510, shown as
        // 08 h 30 min. Equal ends give 1440.
        int start = mModel.getOpenEnableStartHour() * 60 + mModel.getOpenEnableStartMinute();
        int end = mModel.getOpenEnableEndHour() * 60 + mModel.getOpenEnableEndMinute();
        int interval = 0;
        if (end > start) {
            interval = end - start;
        } else {
            interval = 24 * 60 - start + end;
        }
        // The period is chosen by whether the time is past 720 minutes, and the hour shown is
        // reduced by 12 in that case. For example 13:05 (785) is pm and shows "01:05", while
        // exactly 12:00 counts as am.
        tv_start_am_pm.setText(start > 12 * 60 ? R.string.pm : R.string.am);
        tv_start_time.setText(IntegerUtil.getDoubleStr(start > 12 * 60 ? mModel.getOpenEnableStartHour() - 12 : mModel.getOpenEnableStartHour())
                + ":" + IntegerUtil.getDoubleStr(mModel.getOpenEnableStartMinute()));
        tv_end_am_pm.setText(end > 12 * 60 ? R.string.pm : R.string.am);
        tv_end_time.setText(IntegerUtil.getDoubleStr(end > 12 * 60 ? mModel.getOpenEnableEndHour() - 12 : mModel.getOpenEnableEndHour())
                + ":" + IntegerUtil.getDoubleStr(mModel.getOpenEnableEndMinute()));
        // Pushes the model's times back into the picker so it matches the text. This also runs
        // after each picker callback.
        ap_time.setInitialTime(mModel.getOpenEnableStartHour() * 60 + mModel.getOpenEnableStartMinute(),
                mModel.getOpenEnableEndHour() * 60 + mModel.getOpenEnableEndMinute());
        tv_hour.setText(IntegerUtil.getDoubleStr(interval / 60));
        tv_minute.setText(IntegerUtil.getDoubleStr(interval % 60));
    }

    /**
     * Sets each box once from its slot, with cb_1 reading index 6 down to cb_7 reading index 0.
     */
    private void setRepeats() {
        for (int i = 1; i < 8; i++) {
            switch (i) {
                case 1:
                    cb_1.setChecked(repeats[6].equals("1"));
                    break;
                case 2:
                    cb_2.setChecked(repeats[5].equals("1"));
                    break;
                case 3:
                    cb_3.setChecked(repeats[4].equals("1"));
                    break;
                case 4:
                    cb_4.setChecked(repeats[3].equals("1"));
                    break;
                case 5:
                    cb_5.setChecked(repeats[2].equals("1"));
                    break;
                case 6:
                    cb_6.setChecked(repeats[1].equals("1"));
                    break;
                case 7:
                    cb_7.setChecked(repeats[0].equals("1"));
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // When a CompoundButton's click listener runs, its checked state has already toggled, so
        // isChecked gives the new value.
        switch (v.getId()) {
            case R.id.cb_1:
                repeats[6] = cb_1.isChecked() ? "1" : "0";
                break;
            case R.id.cb_2:
                repeats[5] = cb_2.isChecked() ? "1" : "0";
                break;
            case R.id.cb_3:
                repeats[4] = cb_3.isChecked() ? "1" : "0";
                break;
            case R.id.cb_4:
                repeats[3] = cb_4.isChecked() ? "1" : "0";
                break;
            case R.id.cb_5:
                repeats[2] = cb_5.isChecked() ? "1" : "0";
                break;
            case R.id.cb_6:
                repeats[1] = cb_6.isChecked() ? "1" : "0";
                break;
            case R.id.cb_7:
                repeats[0] = cb_7.isChecked() ? "1" : "0";
                break;
            case R.id.btn_complete:
                // Joins the digits in index order and parses them as base 2. For example, with
                // cb_1 and cb_5 checked and index 7 zero, "00100010" gives 34.
                mModel.setOpenEnableRepeat(Integer.parseInt(repeats[0] + repeats[1] + repeats[2] + repeats[3] + repeats[4] + repeats[5] + repeats[6] + repeats[7], 2));
                Intent intent = new Intent();
                intent.putExtra("model",mModel);
                // The caller gets result code 1 and the updated model under the same "model" key
                // it passed in.
                setResult(1,intent);
                finish();
                break;
        }
    }
}
