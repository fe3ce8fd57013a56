/*
 * Drives one switch key's settings screen: icon and name, room, display on the home page, timed
 * auto-off and main device. onCreate resolves the key, device code and type, binds every view and
 * only then hands control to the subclass. Drawing and sending are kept apart: the set* helpers
 * redraw from mModel, while user taps on the two switches and on the rows go out through the
 * abstract hooks. mModel is shared state that every helper reads, so nothing but the back row may
 * act until setCurrentKey has stored it. setCanUpdate can be called at any time after onCreate.
 */
package com.belrovia.android.simpleroome.base;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.KeyInfoModel;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.view.LBSwitch;

/**
 * 开关单键设置界面
 * Started with "deviceCode", "keyOption" (the key, default 1) and, optionally, "type"; without
 * "type" the type is taken from the device's model in the home device list. The subclass loads the
 * key in getInfo and hands it to setCurrentKey; each row calls one of the abstract methods.
 */
public abstract class BaseSwitchKeySetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_key_icon;
    private TextView tv_key_name;
    private TextView tv_room_right;
    private LBSwitch switch_show;
    private LBSwitch switch_overtime;
    private View rl_overtime;
    private TextView tv_overtime;
    private TextView tv_main_device;
    private TextView tv_can_update;
    private ImageView iv_version_tip;

    /**
     * Key being edited; null until setCurrentKey, so the set* helpers and both switch listeners
     * must not run before it.
     */
    protected KeyInfoModel mModel;
    protected String mDeviceCode;
    /**
     * Device type from the extra, or from the home device list in onCreate; stays 0 when neither
     * yields one.
     */
    protected int mType;
    protected int currentKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_key_set);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        currentKey = getIntent().getIntExtra("keyOption", 1);
        mType = getIntent().getIntExtra("type", -1);
        // -1 marks a missing extra. The loop does not break, so if the home list holds the same
        // code twice the last match sets the type; with no list or no match the type stays 0.
        if (mType == -1) {
            mType = 0;
            if (RoomeConstants.mHomeDeviceModel != null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null) {
                for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (model.getDeviceCode().equals(mDeviceCode)) {
                        mType = StringUtil.getDeviceType(model.getDeviceModel());
                    }
                }
            }
        }
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.device_details);
        iv_key_icon = (ImageView) findViewById(R.id.iv_key_icon);
        tv_key_name = (TextView) findViewById(R.id.tv_key_name);
        tv_room_right = (TextView) findViewById(R.id.tv_room_right);
        switch_show = (LBSwitch) findViewById(R.id.switch_show);
        switch_overtime = (LBSwitch) findViewById(R.id.switch_overtime);
        rl_overtime = findViewById(R.id.rl_overtime);
        tv_overtime = (TextView) findViewById(R.id.tv_overtime);
        tv_main_device = (TextView) findViewById(R.id.tv_main_device);
        tv_can_update = (TextView) findViewById(R.id.tv_can_update);
        iv_version_tip = (ImageView) findViewById(R.id.iv_version_tip);
        findViewById(R.id.rl_left).setOnClickListener(this);
        // getInfo runs last, after every view field is bound, because a subclass may call
        // setCurrentKey from it at once and that writes to those views.
        getInfo();
    }

    /**
     * 子类获取数据后调用，加载界面；点击事件在有数据后才设置
     */
    protected void setCurrentKey(KeyInfoModel model) {
        mModel = model;
        setIconName();
        setRoom();
        setShow();
        setOverTime();
        tv_main_device.setText(mModel.getMainDeviceName());
        findViewById(R.id.rl_icon_name).setOnClickListener(this);
        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.rl_timers).setOnClickListener(this);
        findViewById(R.id.rl_overtime).setOnClickListener(this);
        findViewById(R.id.rl_main_device).setOnClickListener(this);
    }

    protected void setIconName() {
        iv_key_icon.setImageDrawable(IconListUtil.getSwitchImageDrable(this, mModel.getCtrlLampIcon()));
        tv_key_name.setText(mModel.getCtrLampName());
    }

    protected void setRoom() {
        tv_room_right.setText(mModel.getCtrRoomName());
    }

    /**
     * Only a change made by the user's tap is sent; drawing from the model sends nothing.
     */
    protected void setShow() {
        // The switch is set from the model before its listener is (re)installed; the listener
        // still forwards nothing unless the switch reports the change as a user tap.
        switch_show.setChecked(mModel.getDispIndex() == 1);
        switch_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (switch_show.getIsFromUser()) {
                    // The flag is cleared before calling out, so a later programmatic setChecked,
                    // such as a redraw from an updated model, is not taken for a second tap.
                    switch_show.setFromUser(false);
                    showChanged(b);
                }
            }
        });
    }

    /**
     * 超时自动关灯：开关与时长（秒，显示为分、秒）
     */
    protected void setOverTime() {
        switch_overtime.setChecked(mModel.getOvertimeOffEnable() == 1);
        // Row visibility follows the model, not the switch: a tap only calls overTimeChanged, so
        // the row shows or hides when setOverTime runs again with the changed model.
        rl_overtime.setVisibility(mModel.getOvertimeOffEnable() == 1 ? View.VISIBLE : View.GONE);
        // Example: 150 s gives min 2 and sec 30, shown as 2 with the minute string then 30 with
        // the second string; 120 s shows only minutes, and 0 s leaves the text empty.
        int min = mModel.getOvertimeOffTime() / 60;
        int sec = mModel.getOvertimeOffTime() % 60;
        tv_overtime.setText((min == 0 ? "" : min + getResources().getString(R.string.time_m))
                + (sec == 0 ? "" : sec + getResources().getString(R.string.time_s)));
        switch_overtime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (switch_overtime.getIsFromUser()) {
                    switch_overtime.setFromUser(false);
                    // The stored duration goes with the new state, so turning auto-off on or off
                    // keeps the same time.
                    overTimeChanged(b, mModel.getOvertimeOffTime());
                }
            }
        });
    }

    /**
     * Text and tip icon always share one flag; hidden with GONE so they take no space.
     */
    protected void setCanUpdate(boolean canUpdate) {
        tv_can_update.setVisibility(canUpdate ? View.VISIBLE : View.GONE);
        iv_version_tip.setVisibility(canUpdate ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each row ID maps to one hook; any other ID does nothing.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_icon_name:
                showIconNmeDialog();
                break;
            case R.id.rl_room:
                showRoomDialog();
                break;
            case R.id.rl_timers:
                timersClick();
                break;
            case R.id.rl_overtime:
                showOverTimeDialog();
                break;
            case R.id.rl_main_device:
                toMainDevice();
                break;
        }
    }

    /**
     * Expected to end in a call to setCurrentKey; until then the rows stay empty and only the back
     * row responds.
     */
    protected abstract void getInfo();

    protected abstract void showIconNmeDialog();

    protected abstract void showRoomDialog();

    protected abstract void timersClick();

    protected abstract void showOverTimeDialog();

    protected abstract void toMainDevice();

    protected abstract void checkVersion();

    protected abstract void showChanged(boolean isShow);

    protected abstract void overTimeChanged(boolean isOpen, int overtimeOffTime);
}
