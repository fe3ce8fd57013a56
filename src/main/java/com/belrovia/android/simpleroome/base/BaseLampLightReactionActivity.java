/*
 * Edits a lamp's ambient-light on/off thresholds and its special-use switch, and leaves all
 * loading and saving to the subclass. onCreate reads the intent and finds the lamp's room: it
 * matches the device code in the cached home device list, then that device's room id in the cached
 * room list. It then binds the views and calls getInfo. Once the subclass passes data to setView,
 * the switches and seek bars write into mModel on every change, and only then is the save button
 * wired.
 */
package com.belrovia.android.simpleroome.base;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.PeopleInteractionModel;
import com.belrovia.android.simpleroome.view.LBSwitch;

/**
 * 光感（灯泡环境光开关灯）设置界面
 * Started with "deviceCode" and "type". The subclass reads the settings in getInfo and hands them
 * to setView / setPeopleInteraction / setCurrentLight. Changes on screen go into mModel at once,
 * so onSaveClick sends mModel. In each auto switch, on means the auto flag 0; off means the hand
 * level (flag 1) is used. Long-pressing the title opens the light-sensor test readout.
 */
public abstract class BaseLampLightReactionActivity extends BaseActivity implements View.OnClickListener {

    protected TextView tv_center;
    protected TextView tv_light_tip;
    protected View ll_light;
    protected View ll_use_special;
    protected TextView tv_on_mgb_tip;
    protected ImageView iv_sensitivity_mgb_default;
    protected TextView tv_photosensitive;
    private LBSwitch switch_open_auto;
    private LBSwitch switch_close_auto;
    private SeekBar sb_open_level;
    private SeekBar sb_close_level;
    private LBSwitch switch_special;
    private TextView tv_cur_light;

    protected LightAutoControlModel mModel;
    protected PeopleInteractionModel mPeopleInteractionModel;
    protected RoomModel mRoomModel;
    protected String mDeviceCode;
    protected int mType;
    protected boolean isTestOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lamp_light_reaction);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mType = getIntent().getIntExtra("type", 0);
        // Both caches must exist. The inner loop keeps the last room whose id matches, and
        // mRoomModel stays null when the lamp or its room is not listed.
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
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_light_tip = (TextView) findViewById(R.id.tv_light_tip);
        ll_light = findViewById(R.id.ll_light);
        ll_use_special = findViewById(R.id.ll_use_special);
        tv_on_mgb_tip = (TextView) findViewById(R.id.tv_on_mgb_tip);
        iv_sensitivity_mgb_default = (ImageView) findViewById(R.id.iv_sensitivity_mgb_default);
        tv_photosensitive = (TextView) findViewById(R.id.tv_photosensitive);
        switch_open_auto = (LBSwitch) findViewById(R.id.switch_open_auto);
        switch_close_auto = (LBSwitch) findViewById(R.id.switch_close_auto);
        sb_open_level = (SeekBar) findViewById(R.id.sb_open_level);
        sb_close_level = (SeekBar) findViewById(R.id.sb_close_level);
        switch_special = (LBSwitch) findViewById(R.id.switch_special);
        tv_cur_light = (TextView) findViewById(R.id.tv_cur_light);
        // Levels run from 0 to 100, and SeekBar clamps a stored level outside that range when it
        // is drawn.
        sb_open_level.setMax(100);
        sb_close_level.setMax(100);
        tv_center.setText(R.string.light_control);
        findViewById(R.id.rl_left).setOnClickListener(this);
        // getInfo comes last so the subclass can draw into views that are already found.
        getInfo();
    }

    /**
     * 子类获取数据后调用，加载界面
     */
    protected void setView(LightAutoControlModel model) {
        mModel = model;
        // Flag 1 means the hand level is used, so the switch shows off and the level bar appears.
        // Flag 0, or any value other than 1, shows the switch on and hides the bar.
        switch_open_auto.setChecked(mModel.getAutoSetOpenEnvlightEnable() != 1);
        sb_open_level.setProgress(mModel.getHandOpenEnvlightLevel());
        sb_open_level.setVisibility(mModel.getAutoSetOpenEnvlightEnable() == 1 ? View.VISIBLE : View.GONE);
        switch_close_auto.setChecked(mModel.getAutoSetCloseEnvlightEnable() != 1);
        sb_close_level.setProgress(mModel.getHandCloseEnvlightLevel());
        sb_close_level.setVisibility(mModel.getAutoSetCloseEnvlightEnable() == 1 ? View.VISIBLE : View.GONE);
        setCurrentLight();

        // Listeners are attached only after the values are drawn, so on the first load the
        // setChecked and setProgress calls above do not write back into mModel.
        switch_open_auto.setOnCheckedChangeListener(autoListener);
        switch_close_auto.setOnCheckedChangeListener(autoListener);
        sb_open_level.setOnSeekBarChangeListener(levelListener);
        sb_close_level.setOnSeekBarChangeListener(levelListener);
        // The save button is wired here rather than in onCreate, so nothing can be saved before
        // mModel exists.
        findViewById(R.id.rl_right).setOnClickListener(this);
    }

    private CompoundButton.OnCheckedChangeListener autoListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == switch_open_auto) {
                // Checked (auto) stores 0 and hides the hand level; unchecked stores 1 and shows
                // it. Example: turning the open switch off sets autoSetOpenEnvlightEnable to 1 and
                // reveals sb_open_level.
                mModel.setAutoSetOpenEnvlightEnable(isChecked ? 0 : 1);
                sb_open_level.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            } else {
                mModel.setAutoSetCloseEnvlightEnable(isChecked ? 0 : 1);
                sb_close_level.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener levelListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sb_open_level) {
                // Every move, including drags still in progress, is written at once; nothing is
                // sent until onSaveClick.
                mModel.setHandOpenEnvlightLevel(progress);
            } else {
                mModel.setHandCloseEnvlightLevel(progress);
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
     * 特殊用途开关：specialSetting 0 为开启。只有用户的点击交给 onPeopleInteractionChange。
     */
    protected void setPeopleInteraction(PeopleInteractionModel model) {
        mPeopleInteractionModel = model;
        // The old listener is removed before setChecked, so redrawing from a fresh model cannot
        // trigger onPeopleInteractionChange.
        switch_special.setOnCheckedChangeListener(null);
        switch_special.setChecked(mPeopleInteractionModel.getSpecialSetting() == 0);
        switch_special.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only when the switch reports a user tap, and clears that mark so the next
                // programmatic change is ignored.
                if (switch_special.getIsFromUser()) {
                    switch_special.setFromUser(false);
                    onPeopleInteractionChange(isChecked);
                }
            }
        });
    }

    /**
     * 当前环境光（开灯/关灯时测得的值）
     */
    protected void setCurrentLight() {
        // Needs mModel, so it must run after setView. The string takes the open-time reading first
        // and the close-time reading second.
        tv_cur_light.setText(String.format(getResources().getString(R.string.lamp_cur_light),
                mModel.getCurOpenEnvlight(), mModel.getCurCloseEnvlight()));
    }

    /**
     * 测试入口：长按标题打开光感数据显示；已打开时长按交给 skipTestOpen
     */
    protected void setTest() {
        tv_center.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // isTestOpen is never set back to false here, so after the first long press every
                // later one goes to skipTestOpen.
                if (isTestOpen) {
                    skipTestOpen();
                } else {
                    onTestOpen();
                }
                return true;
            }
        });
    }

    protected void onTestOpen() {
        // Marks test mode as open and shows the photosensitive readout; a subclass may override it
        // to fill that readout.
        isTestOpen = true;
        tv_photosensitive.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // rl_left is wired in onCreate, so leaving works even before any data arrives.
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_right:
                onSaveClick();
                break;
        }
    }

    protected abstract void getInfo();

    protected abstract void getCurLight();

    protected abstract void getPeopleInteraction();

    protected abstract void onPeopleInteractionChange(boolean open);

    protected abstract void onSaveClick();

    protected abstract void skipTestOpen();
}
