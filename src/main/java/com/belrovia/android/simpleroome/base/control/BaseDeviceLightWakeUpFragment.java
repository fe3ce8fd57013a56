/*
 * Base screen for a light's two wake-up alarms, shown as two rows that each have repeat text, a
 * time and a switch. onCreateView inflates the layout, creates the Handler, then runs register and
 * getInfo. Once setView receives a DeviceLightWakeupModel, it stores the model in mModel, sets the
 * icon and fills both rows through setLightWakeup, which also attaches the listeners. Flipping a
 * row's switch calls lightControl, and tapping a row calls toLightDetail; both receive ClockModel
 * 0 or 1 of the model. The loading ProgressBar works as a busy flag: while it is visible, switch
 * flips are undone and row taps are ignored. setProgressBar shows it and schedules clearPrb to
 * hide it.
 */
package com.belrovia.android.simpleroome.base.control;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.control.DeviceLightWakeupModel;
import com.belrovia.android.simpleroome.model.device.ClockModel;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.view.LBSwitch;

public abstract class BaseDeviceLightWakeUpFragment extends BaseDeviceControlFragment {

    @Bind(R.id.rl_bg)
    RelativeLayout rl_bg;
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;

    @Bind(R.id.tv_status)
    TextView tv_status;

    @Bind(R.id.rl_wakeup_1)
    RelativeLayout rl_wakeup_1;
    @Bind(R.id.tv_months1)
    TextView tv_months1;
    @Bind(R.id.tv_time1)
    TextView tv_time1;
    @Bind(R.id.sv_wakeup1)
    LBSwitch sv_wakeup1;

    @Bind(R.id.rl_wakeup_2)
    RelativeLayout rl_wakeup_2;
    @Bind(R.id.tv_months2)
    TextView tv_months2;
    @Bind(R.id.tv_time2)
    TextView tv_time2;
    @Bind(R.id.sv_wakeup2)
    LBSwitch sv_wakeup2;
    /**
     * Set only in setView; the row and switch listeners that read it are attached later on that
     * same path.
     */
    protected DeviceLightWakeupModel mModel;

    /**
     * Created in onCreateView and used only to post and cancel clearPrb, so setProgressBar must
     * not run before onCreateView.
     */
    private Handler myHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_light_wakeup, null);
        // The handler exists before register and getInfo run, so a setProgressBar call reached
        // from them does not meet a null handler.
        myHandler = new Handler();
        setTag(getFragTag());
        register(v);
        getInfo();
        return v;
    }

    protected void setView(DeviceLightWakeupModel model) {
        mModel = model;
        // The model's int type becomes a String by concatenation with "" before the icon lookup.
        iv_icon.setImageDrawable(IconListUtil.getDeviceImageDrawable(getActivity(), mModel.getType() + "", 1, 0, false));
        setLightWakeup();
        // rl_bg has no case of its own in onClick, so its taps go to the default branch and on to
        // super.onClick.
        rl_bg.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    protected void setLightWakeup() {
        // With a null list or fewer than two clocks, nothing is filled and no listeners are
        // attached. For example, a list of size 1 returns here, so get(1) below never throws.
        if (mModel.getClockModelList() == null || mModel.getClockModelList().size() < 2) {
            return;
        }
        tv_months1.setText(IntegerUtil.getRepeatStr(getActivity(), mModel.getClockModelList().get(0).getRepeatOptions(), 0));
        // The time is built as getDoubleStr(hour) + ":" + getDoubleStr(minute) of clock 0.
        tv_time1.setText(IntegerUtil.getDoubleStr(mModel.getClockModelList().get(0).getClockHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getClockModelList().get(0).getClockMinute()));
        // Only an enable value of 1 counts as on; any other value gives the dimmed text and the
        // closed background.
        if (mModel.getClockModelList().get(0).getEnable() == 1) {
            sv_wakeup1.setChecked(true);
            tv_months1.setTextColor(getResources().getColor(R.color.c_3f3f44));
            tv_time1.setTextColor(getResources().getColor(R.color.c_3f3f44));
            rl_wakeup_1.setBackground(getResources().getDrawable(R.drawable.wakeup_bg));
        } else {
            sv_wakeup1.setChecked(false);
            tv_months1.setTextColor(getResources().getColor(R.color.white_60));
            tv_time1.setTextColor(getResources().getColor(R.color.white_60));
            rl_wakeup_1.setBackground(getResources().getDrawable(R.drawable.wakeup_close_bg));
        }
        // setChecked above can fire a listener that is still attached from an earlier call, so the
        // listener acts only when LBSwitch reports a change made by the user. When busy, the flip
        // is reversed. Otherwise lightControl gets the new checked state and clock 0. The
        // from-user flag is then cleared so later programmatic changes are not forwarded.
        sv_wakeup1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sv_wakeup1.getIsFromUser()) {
                    if (getProgressBarIsShow()) {
                        sv_wakeup1.setChecked(!sv_wakeup1.isChecked());
                    } else {
                        lightControl(sv_wakeup1.isChecked(), mModel.getClockModelList().get(0));
                    }
                    sv_wakeup1.setFromUser(false);
                }
            }
        });
        rl_wakeup_1.setOnClickListener(this);

        // The second row repeats the first row's steps with clock 1, and its switch sends clock 1
        // to lightControl.
        tv_months2.setText(IntegerUtil.getRepeatStr(getActivity(), mModel.getClockModelList().get(1).getRepeatOptions(), 0));
        tv_time2.setText(IntegerUtil.getDoubleStr(mModel.getClockModelList().get(1).getClockHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getClockModelList().get(1).getClockMinute()));
        if (mModel.getClockModelList().get(1).getEnable() == 1) {
            sv_wakeup2.setChecked(true);
            tv_months2.setTextColor(getResources().getColor(R.color.c_3f3f44));
            tv_time2.setTextColor(getResources().getColor(R.color.c_3f3f44));
            rl_wakeup_2.setBackground(getResources().getDrawable(R.drawable.wakeup_bg));
        } else {
            sv_wakeup2.setChecked(false);
            tv_months2.setTextColor(getResources().getColor(R.color.white_60));
            tv_time2.setTextColor(getResources().getColor(R.color.white_60));
            rl_wakeup_2.setBackground(getResources().getDrawable(R.drawable.wakeup_close_bg));
        }
        sv_wakeup2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sv_wakeup2.getIsFromUser()) {
                    if (getProgressBarIsShow()) {
                        sv_wakeup2.setChecked(!sv_wakeup2.isChecked());
                    } else {
                        lightControl(sv_wakeup2.isChecked(), mModel.getClockModelList().get(1));
                    }
                    sv_wakeup2.setFromUser(false);
                }
            }
        });

        rl_wakeup_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A row tap opens the detail for its own clock unless the progress bar is visible; any
        // other id, such as rl_bg, goes to the parent's handler.
        switch (v.getId()) {
            case R.id.rl_wakeup_1: {
                if (getProgressBarIsShow()) {
                    return;
                }
                toLightDetail(mModel.getClockModelList().get(0));
                break;
            }
            case R.id.rl_wakeup_2: {
                if (getProgressBarIsShow()) {
                    return;
                }
                toLightDetail(mModel.getClockModelList().get(1));
                break;
            }
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Receives the switch's state after the user flips it, and the clock of that row.
     */
    protected abstract void lightControl(boolean isSwitchOn, ClockModel mClockModel);

    /**
     * Receives the clock of the row the user tapped; it is never called while the progress bar is
     * visible.
     */
    protected abstract void toLightDetail(ClockModel mClockModel);

    /**
     * Any pending hide is cancelled first, so only the latest call's delay counts. For example,
     * showing with 5000 ms and then again 1 s later with 3000 ms hides the bar at 4 s. Passing
     * GONE or INVISIBLE hides it at once and schedules nothing.
     */
    protected void setProgressBar(int visibility, int delayTime) {
        pb_loading.setVisibility(visibility);
        myHandler.removeCallbacks(clearPrb);
        if (visibility == View.VISIBLE) {
            myHandler.postDelayed(clearPrb, delayTime);
        }
    }

    /**
     * This visibility check is the busy test used by the switch listeners and onClick.
     */
    protected boolean getProgressBarIsShow() {
        return pb_loading.getVisibility() == View.VISIBLE;
    }

    /**
     * A single Runnable instance is kept so that removeCallbacks can match and cancel the one that
     * postDelayed scheduled.
     */
    private Runnable clearPrb = new Runnable() {
        @Override
        public void run() {
            pb_loading.setVisibility(View.GONE);
        }
    };

    @Override
    public void onDestroy() {
        // Cancels a pending hide so that it cannot run after the fragment is destroyed.
        myHandler.removeCallbacks(clearPrb);
        super.onDestroy();
    }
}
