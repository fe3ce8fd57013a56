/*
 * Edits how a lamp reacts to people: day and night auto-off speed, the lamp's room and rest-time
 * handling. Loading and saving are left to the subclass. onCreate reads the intent, finds the room
 * through the cached device and room lists, and binds the views. It then starts two independent
 * loads: the home's details here, and the lamp settings through getInfo, which the subclass ends
 * by calling setView. setRest runs after each load and draws whatever has arrived, so the two
 * loads may finish in either order.
 */
package com.belrovia.android.simpleroome.base;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.TimeModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.PeopleInteractionModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.view.LBSwitch;

/**
 * 人来人往（灯泡人体感应）设置界面
 * Started with "deviceCode" and "type". The lamp's room comes from the home device list, the rest
 * times from the home's details. Every change on screen is written into mModel at once, so the
 * subclass saves mModel in onSaveClick. In each auto switch, on means the value 0 (automatic).
 */
public abstract class BaseLampPeopleReactionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_room_right;
    private View ll_rest;
    private LBSwitch switch_rest_auto;
    private View rl_rest_set;
    private TextView tv_rest_time;
    private CheckBox cb_day;
    private CheckBox cb_night;
    private View ll_day_speed;
    private View ll_night_speed;
    private LBSwitch switch_day_auto;
    private LBSwitch switch_night_auto;
    private SeekBar sb_day_speed;
    private SeekBar sb_night_speed;

    protected PeopleInteractionModel mModel;
    protected RoomModel mRoomModel;
    protected String mDeviceCode;
    protected int mType;
    private HomeDetailModel mHomeDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lamp_people_reaction);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mType = getIntent().getIntExtra("type", 0);
        // The last matching room wins. If the lamp or its room is missing from the caches,
        // mRoomModel stays null and setView leaves the room row untouched.
        if (RoomeConstants.mHomeDeviceModel != null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null && RoomeConstants.mRoomModelList != null) {
            for (DeviceModel device : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (device.getDeviceCode().equals(mDeviceCode)) {
                    for (RoomModel room : RoomeConstants.mRoomModelList) {
                        if (room.getId() == device.getRoomId()) {
                            mRoomModel = room;
                        }
                    }
                }
            }
        }
        // initView must run before either load so that setView and setRest find their views.
        initView();
        getHomeDetail();
        getInfo();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.people_interaction);
        tv_room_right = (TextView) findViewById(R.id.tv_room_right);
        ll_rest = findViewById(R.id.ll_rest);
        switch_rest_auto = (LBSwitch) findViewById(R.id.switch_rest_auto);
        rl_rest_set = findViewById(R.id.rl_rest_set);
        tv_rest_time = (TextView) findViewById(R.id.tv_rest_time);
        cb_day = (CheckBox) findViewById(R.id.cb_day);
        cb_night = (CheckBox) findViewById(R.id.cb_night);
        ll_day_speed = findViewById(R.id.ll_day_speed);
        ll_night_speed = findViewById(R.id.ll_night_speed);
        switch_day_auto = (LBSwitch) findViewById(R.id.switch_day_auto);
        switch_night_auto = (LBSwitch) findViewById(R.id.switch_night_auto);
        sb_day_speed = (SeekBar) findViewById(R.id.sb_day_speed);
        sb_night_speed = (SeekBar) findViewById(R.id.sb_night_speed);
        // Close speeds run from 0 to 3.
        sb_day_speed.setMax(3);
        sb_night_speed.setMax(3);
        findViewById(R.id.rl_left).setOnClickListener(this);
        // The screen starts on the day tab; the tab clicks themselves are wired only in setView.
        showDay(true);
    }

    private void getHomeDetail() {
        // Only onSuccess is handled. Until it runs, mHomeDetailModel stays null, so no rest times
        // are drawn and taps on the rest row do nothing.
        HomeCommand.getHomeInfoByHomeId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<HomeDetailModel>>() {
            @Override
            public void onSuccess(LBModel<HomeDetailModel> model) {
                mHomeDetailModel = model.data;
                // setRest touches views, so it is posted to the UI thread rather than run inside
                // the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRest();
                    }
                });
            }
        });
    }

    /**
     * 子类获取数据后调用，加载界面；点击事件在有数据后才设置
     */
    protected void setView(PeopleInteractionModel model) {
        mModel = model;
        if (mRoomModel != null) {
            tv_room_right.setText(mRoomModel.getRoomName());
            // The rest times matter only in a bedroom (room type 0).
            ll_rest.setVisibility(mRoomModel.getRoomType() == 0 ? View.VISIBLE : View.GONE);
        }
        // Setting 0 is automatic: the switch is on and the speed bar hidden. Example:
        // daytimeCloseSetting 1 with daytimeCloseSpeed 2 draws the switch off and the bar visible
        // at 2 of 3.
        switch_day_auto.setChecked(mModel.getDaytimeCloseSetting() == 0);
        sb_day_speed.setProgress(mModel.getDaytimeCloseSpeed());
        sb_day_speed.setVisibility(mModel.getDaytimeCloseSetting() == 0 ? View.GONE : View.VISIBLE);
        switch_night_auto.setChecked(mModel.getNightCloseSetting() == 0);
        sb_night_speed.setProgress(mModel.getNightCloseSpeed());
        sb_night_speed.setVisibility(mModel.getNightCloseSetting() == 0 ? View.GONE : View.VISIBLE);
        // Draws the rest switch from mModel; if the home details arrived first, the times are
        // drawn now too.
        setRest();

        // Listeners are attached after the values are drawn, so the first load does not write back
        // into mModel.
        switch_day_auto.setOnCheckedChangeListener(autoListener);
        switch_night_auto.setOnCheckedChangeListener(autoListener);
        sb_day_speed.setOnSeekBarChangeListener(speedListener);
        sb_night_speed.setOnSeekBarChangeListener(speedListener);
        // The rest switch forwards only user taps, because setRest may set it again when the home
        // details arrive, after this listener already exists.
        switch_rest_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switch_rest_auto.getIsFromUser()) {
                    switch_rest_auto.setFromUser(false);
                    // mHomeDetailModel may still be null here if the home details have not
                    // arrived.
                    onRestAutoClick(isChecked, mHomeDetailModel);
                }
            }
        });
        findViewById(R.id.rl_right).setOnClickListener(this);
        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.rl_rest_set).setOnClickListener(this);
        findViewById(R.id.cb_day).setOnClickListener(this);
        findViewById(R.id.cb_night).setOnClickListener(this);
    }

    private CompoundButton.OnCheckedChangeListener autoListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == switch_day_auto) {
                // Checked stores 0 (automatic) and hides the speed bar; unchecked stores 1 and
                // shows it.
                mModel.setDaytimeCloseSetting(isChecked ? 0 : 1);
                sb_day_speed.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            } else {
                mModel.setNightCloseSetting(isChecked ? 0 : 1);
                sb_night_speed.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener speedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sb_day_speed) {
                // Each change, in the range 0 to 3, goes straight into mModel; it is sent only
                // when onSaveClick runs.
                mModel.setDaytimeCloseSpeed(progress);
            } else {
                mModel.setNightCloseSpeed(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * 休息时间：sleepTime 0 为自动（不显示时间段），否则显示工作日与周末的时间段
     */
    protected void setRest() {
        if (mModel != null) {
            // Guarded because the home-detail callback can call this before getInfo has delivered
            // mModel.
            switch_rest_auto.setChecked(mModel.getSleepTime() == 0);
            rl_rest_set.setVisibility(mModel.getSleepTime() == 0 ? View.GONE : View.VISIBLE);
        }
        if (mHomeDetailModel != null) {
            // Home type 0 uses the home workday and weekend times; any other type uses the office
            // times.
            boolean home = mHomeDetailModel.getHomeType() == 0;
            // A missing time is replaced with an empty TimeModel stored back into
            // mHomeDetailModel. This way timeStr never gets null, and onTimeClick later receives
            // the filled model.
            if (home && mHomeDetailModel.getHomeWorkday() == null) mHomeDetailModel.setHomeWorkday(new TimeModel());
            if (home && mHomeDetailModel.getHomeWeekend() == null) mHomeDetailModel.setHomeWeekend(new TimeModel());
            if (!home && mHomeDetailModel.getOfficeWorkday() == null) mHomeDetailModel.setOfficeWorkday(new TimeModel());
            if (!home && mHomeDetailModel.getOfficeWeekend() == null) mHomeDetailModel.setOfficeWeekend(new TimeModel());
            tv_rest_time.setText(getResources().getString(R.string.workday) + " "
                    + timeStr(home ? mHomeDetailModel.getHomeWorkday() : mHomeDetailModel.getOfficeWorkday()) + "\n"
                    + getResources().getString(R.string.weekend) + " "
                    + timeStr(home ? mHomeDetailModel.getHomeWeekend() : mHomeDetailModel.getOfficeWeekend()));
        }
    }

    /**
     * Joins start and end as hour:minute-hour:minute, with each part passed through
     * IntegerUtil.getDoubleStr.
     */
    private String timeStr(TimeModel t) {
        return IntegerUtil.getDoubleStr(t.getStartHour()) + ":" + IntegerUtil.getDoubleStr(t.getStartMinute()) + "-"
                + IntegerUtil.getDoubleStr(t.getEndHour()) + ":" + IntegerUtil.getDoubleStr(t.getEndMinute());
    }

    /**
     * 显示白天（true）或夜间（false）无人关灯速度设置
     */
    protected void showDay(boolean isDay) {
        // Both boxes are set every time, so a tap on the tab already shown, which unchecks it,
        // still leaves it checked.
        cb_day.setChecked(isDay);
        cb_night.setChecked(!isDay);
        ll_day_speed.setVisibility(isDay ? View.VISIBLE : View.GONE);
        ll_night_speed.setVisibility(isDay ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_right:
                onSaveClick();
                break;
            case R.id.rl_room:
                onRoomClick();
                break;
            case R.id.rl_rest_set:
                // Ignored until the home details have loaded.
                if (mHomeDetailModel != null) {
                    onTimeClick(mHomeDetailModel);
                }
                break;
            // The checkbox acts as a tab, and showDay overrides whatever state the tap gave it.
            case R.id.cb_day:
                showDay(true);
                break;
            case R.id.cb_night:
                showDay(false);
                break;
        }
    }

    protected abstract void getInfo();

    protected abstract void onTimeClick(HomeDetailModel model);

    protected abstract void onRestAutoClick(boolean select, HomeDetailModel model);

    protected abstract void onRoomClick();

    protected abstract void onSaveClick();
}
