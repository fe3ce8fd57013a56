/*
 * Lets the user turn screen sleep on or off and pick its start and end hour for a ClockDetailModel
 * passed in the starting Intent. onCreate reads the model, then initView fills the switch and the
 * two hour labels from it and registers the activity as click listener. onClick edits the model in
 * place: the switch sets the enable flag, and each hour label opens a ScreenSlieepTimeDialog whose
 * confirm callback rewrites the start hour or the total hours. The confirm button returns the
 * edited model as the activity result and closes the screen.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.device.ClockDetailModel;
import com.belrovia.android.simpleroome.ui.ScreenSlieepTimeDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.StringUtil;

public class AlarmScreenSleepActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_screen_sleep)
    RelativeLayout rl_screen_sleep;
    @Bind(R.id.sv_screen_sleep)
    SwitchView sv_screen_sleep;
    @Bind(R.id.ll_screen_sleep)
    LinearLayout ll_screen_sleep;
    @Bind(R.id.tv_start)
    TextView tv_start;
    @Bind(R.id.tv_end)
    TextView tv_end;

    /**
     * The model stores a start hour plus a total number of hours; the end hour is never stored but
     * always derived as (start + total) % 24.
     */
    private ClockDetailModel mModel;

    /**
     * Smallest allowed gap in hours between start and end, applied to the bounds of both dialogs;
     * 3 unless initView lowers it to 1.
     */
    private int minTime = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_screen_sleep);
        // initView dereferences mModel at once, so the Intent must carry a ClockDetailModel under
        // the key "model".
        mModel = this.getIntent().getParcelableExtra("model");
        initView();
    }

    private void initView() {
        // The device code is turned into a hex string and checked against the two hex bounds; only
        // when the check is false is the screen sleep row shown and the minimum gap cut to 1 hour.
        if (StringUtil.getContainsDevFromDevCodes(StringUtil.getHexIdfroIntId(mModel.getDeviceCode()),
                "a0190000", "a01921b7", 16)) {
            // devices in this code range keep the screen sleep row hidden
        } else {
            rl_screen_sleep.setVisibility(View.VISIBLE);
            minTime = 1;
        }

        tv_center.setText(R.string.screen_sleep);
        // A flag of 1 means on; any other value leaves the switch off.
        sv_screen_sleep.setOpened(mModel.getScreenSleepEnable() == 1);
        if (sv_screen_sleep.isOpened()) {
            ll_screen_sleep.setVisibility(View.VISIBLE);
        }
        tv_start.setText(getResources().getString(R.string.screen_sleep_start) + IntegerUtil.getDoubleStr(mModel.getScreenSleepStartHour()) + ":00");
        // The end hour wraps past midnight: start 22 with total 8 gives 30 % 24 = 6.
        tv_end.setText(getResources().getString(R.string.screen_sleep_end) + IntegerUtil.getDoubleStr((mModel.getScreenSleepStartHour() + mModel.getScreenSleepTotalHours()) % 24) + ":00");
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        sv_screen_sleep.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rl_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sv_screen_sleep:
                // The opened state is read after the SwitchView has toggled itself. Flag 1 is
                // stored when isOpened() is true, so the flag matches the visible state.
                ll_screen_sleep.setVisibility(sv_screen_sleep.isOpened() ? View.VISIBLE : View.GONE);
                mModel.setScreenSleepEnable(sv_screen_sleep.isOpened() ? 1 : 0);
                break;
            case R.id.rl_right:
                // Confirming saves the screen sleep flag matching what the switch currently
                // shows.
                mModel.setScreenSleepEnable(sv_screen_sleep.isOpened() ? 1 : 0);
                Intent intent = new Intent();
                intent.putExtra("model", mModel);
                // Result code 3 carries the edited model back under the same "model" key it
                // arrived with.
                setResult(3, intent);
                finish();
                break;
            case R.id.tv_start:
                final ScreenSlieepTimeDialog time_dialog = new ScreenSlieepTimeDialog(this);
                time_dialog.setmCenterStr("");
                time_dialog.setmTime1(":00");
                // The upper bound is the end hour less minTime, lifted by 24 when it falls below
                // the lower bound of 21; for example start 1, total 6 and minTime 3 give 4, so the
                // max becomes 28.
                int span = mModel.getScreenSleepStartHour() + mModel.getScreenSleepTotalHours() - minTime;
                time_dialog.setMax(span < 21 ? span + 24 : span);
                time_dialog.setMin(21);
                time_dialog.setmCurrentTime1(mModel.getScreenSleepStartHour());
                time_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        time_dialog.dismiss();
                        // The end is kept fixed while the start moves, so total is old end minus
                        // new start, modulo 24 as the dialog gives hours 0 to 23. A result of 0 or
                        // less means the end wrapped past midnight, so 24 is added.
                        int hours = (mModel.getScreenSleepStartHour() + mModel.getScreenSleepTotalHours() - time_dialog.getmCurrentTime1()) % 24;
                        mModel.setScreenSleepTotalHours(hours <= 0 ? hours + 24 : hours);
                        // The new start is stored only after the total was computed from the old
                        // start, so the end hour stays where it was.
                        mModel.setScreenSleepStartHour(time_dialog.getmCurrentTime1());
                        tv_start.setText(getResources().getString(R.string.screen_sleep_start) + IntegerUtil.getDoubleStr(mModel.getScreenSleepStartHour()) + ":00");
                    }
                });
                time_dialog.show();
                break;
            case R.id.tv_end:
                final ScreenSlieepTimeDialog time_dialog2 = new ScreenSlieepTimeDialog(this);
                time_dialog2.setmCenterStr("");
                time_dialog2.setmTime1(":00");
                // The lower bound is start plus minTime, with the start shifted by 24 when start +
                // minTime is below 21: start 22 and minTime 3 give 25, start 0 gives 27, both
                // under the fixed max of 33.
                int startHourOfScreenSleep = mModel.getScreenSleepStartHour() + minTime < 21 ? mModel.getScreenSleepStartHour() + 24 : mModel.getScreenSleepStartHour();
                time_dialog2.setMin(startHourOfScreenSleep + minTime);
                time_dialog2.setMax(33);
                time_dialog2.setmCurrentTime1((mModel.getScreenSleepStartHour() + mModel.getScreenSleepTotalHours()) % 24);
                time_dialog2.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        time_dialog2.dismiss();
                        // The start stays fixed and only the total changes; start 22 and a picked
                        // end of 6 give -16, stored as 8.
                        int hours = time_dialog2.getmCurrentTime1() - mModel.getScreenSleepStartHour();
                        mModel.setScreenSleepTotalHours(hours <= 0 ? hours + 24 : hours);
                        tv_end.setText(getResources().getString(R.string.screen_sleep_end) + IntegerUtil.getDoubleStr((mModel.getScreenSleepStartHour() + mModel.getScreenSleepTotalHours()) % 24) + ":00");
                    }
                });
                time_dialog2.show();
                break;
        }
    }
}
