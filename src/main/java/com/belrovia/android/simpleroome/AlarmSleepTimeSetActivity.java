/*
 * Edits the bedtime reminder part of one alarm on a device and saves it to the server. The
 * activity takes a device code and an AlarmSettingModel from its intent and shows the model's
 * time, weekday repeat mask, reminder switch, sound name, volume and light switch; each click
 * writes straight into that model. Saving sends the model as JSON through AlarmCommand, updates
 * the matching entry in the shared RoomeConstants.mHomeDeviceModel, posts a RefreshEvent and
 * returns the model as the activity result. An AlarmMusicRefreshEvent of type 0 reloads both
 * alarms from the server and redraws the screen with the matching one.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.ClockMusicTypeModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.AlarmSettingModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.SeekbarBottomDialog;
import com.belrovia.android.simpleroome.ui.TimeDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：闹钟睡眠设置
 */

public class AlarmSleepTimeSetActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.v_topbar_line)
    View v_topbar_line;
    @Bind(R.id.tv_ap_pm)
    TextView tv_ap_pm;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_time_tip)
    TextView tv_time_tip;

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


    @Bind(R.id.rl_sleep_key)
    RelativeLayout rl_sleep_key;
    @Bind(R.id.iv_sleep_key)
    ImageView iv_sleep_key;
    @Bind(R.id.sv_sleep_key)
    SwitchView sv_sleep_key;

    @Bind(R.id.rl_bedtime_hint)
    RelativeLayout rl_bedtime_hint;
    @Bind(R.id.tv_bedtime_hint)
    TextView tv_bedtime_hint;

    @Bind(R.id.rl_hint_volume)
    RelativeLayout rl_hint_volume;
    @Bind(R.id.tv_hint_volume)
    TextView tv_hint_volume;

    @Bind(R.id.sv_sleep_light_hint)
    SwitchView sv_sleep_light_hint;


    /**
     * Working copy of the alarm being edited. Every control writes into it, save serialises it,
     * and a refresh replaces it with a fresh server object.
     */
    private AlarmSettingModel mModel;
    private String mDeviceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_sleep_time_set);
        // Both extras are required: initView reads mModel at once, so a missing model extra fails
        // in initData.
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mModel = getIntent().getParcelableExtra("model");
        initView();
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Runs both at creation and after a server refresh, so each call resets the titles, redraws
     * from mModel and reattaches the same listener. initData runs before the listeners are set.
     */
    private void initView() {
        v_topbar_line.setVisibility(View.GONE);
        tv_center.setText(R.string.bedtime_hint_set);
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.save);
        tv_time_tip.setText(R.string.sleep_time);
        initData();

        rl_right.setOnClickListener(this);
        sv_sleep_key.setOnClickListener(this);
        rl_bedtime_hint.setOnClickListener(this);
        rl_hint_volume.setOnClickListener(this);
        sv_sleep_light_hint.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        cb_1.setOnClickListener(this);
        cb_2.setOnClickListener(this);
        cb_3.setOnClickListener(this);
        cb_4.setOnClickListener(this);
        cb_5.setOnClickListener(this);
        cb_6.setOnClickListener(this);
        cb_7.setOnClickListener(this);
    }

    private void initData() {
        setTime(mModel.getSleepHour(), mModel.getSleepMin());
        // Pads the binary repeat mask with leading zeros to eight characters. The loop bound uses
        // the unpadded length, so it adds exactly 8 minus that many zeros: for repeat 66 (binary
        // 1000010) one zero is added, giving 01000010.
        String repeatStr = Integer.toBinaryString(mModel.getRepeat());
        for (int i = 0; i < 8 - Integer.toBinaryString(mModel.getRepeat()).length(); i++) {
            repeatStr = "0" + repeatStr;
        }
        // Character 0 is bit 7 and character 6 is bit 1, so cb_7 reads the highest bit and cb_1
        // reads bit 1; bit 0 has no checkbox. With 01000010 only cb_6 and cb_1 end up checked.
        cb_7.setChecked(repeatStr.substring(0, 1).equals("1"));
        cb_6.setChecked(repeatStr.substring(1, 2).equals("1"));
        cb_5.setChecked(repeatStr.substring(2, 3).equals("1"));
        cb_4.setChecked(repeatStr.substring(3, 4).equals("1"));
        cb_3.setChecked(repeatStr.substring(4, 5).equals("1"));
        cb_2.setChecked(repeatStr.substring(5, 6).equals("1"));
        cb_1.setChecked(repeatStr.substring(6, 7).equals("1"));
        // The icon and the switch both follow sleepOn, where 1 means on and any other value means
        // off.
        iv_sleep_key.setImageDrawable(getResources().getDrawable( mModel.getSleepOn() == 1 ? R.mipmap.alarm_sleep_on : R.mipmap.alarm_sleep_off));

        sv_sleep_key.setOpened(mModel.getSleepOn() == 1);
        tv_bedtime_hint.setText(mModel.getSleepSoundName());
        tv_hint_volume.setText(mModel.getSleepVolume() + "%");
        sv_sleep_light_hint.setOpened(mModel.getSleepLightOn() == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                // Ignores taps while a save is in flight, so the same update is not sent twice.
                if(isLoading)
                    return;
                showLoading();
                JSONObject jsonObject =new JSONObject();
                // The body carries the device, the alarm number and the sleep fields held in
                // mModel. A JSONException is only printed, and the request still goes out with
                // whatever was put.
                try {
                    jsonObject.put("deviceCode", mDeviceCode);
                    jsonObject.put("alarmNum", mModel.getAlarmNum());
                    jsonObject.put("sleepHour", mModel.getSleepHour());
                    jsonObject.put("sleepMin", mModel.getSleepMin());
                    jsonObject.put("repeat", mModel.getRepeat());
                    jsonObject.put("sleepOn", mModel.getSleepOn());
                    jsonObject.put("sleepLightOn", mModel.getSleepLightOn());
                    jsonObject.put("sleepVolume", mModel.getSleepVolume());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AlarmCommand.updateAlarmSetting(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>> () {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        AlarmSleepTimeSetActivity.this.onlyClearLoading();
                        // Keeps the shared home device list in step with the new sleepOn value.
                        // Only the entry whose deviceCode matches is touched: alarm 1 updates the
                        // AlarmOne field and any other alarm number updates the AlarmTwo field.
                        // RefreshEvent(4) is posted once before the loop stops.
                        for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode)) {
                                if (mModel.getAlarmNum() == 1) {
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setAlarmOneSleepOn(mModel.getSleepOn());
                                } else {
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setAlarmTwoSleepOn(mModel.getSleepOn());
                                }
                                EventBus.getDefault().post(new RefreshEvent(4));
                                break;
                            }
                        }
                        // Result code 1 with the edited model lets the caller take over the saved
                        // values before this screen closes.
                        Intent intent = new Intent();
                        intent.putExtra("model",mModel);
                        AlarmSleepTimeSetActivity.this.setResult(1 , intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        AlarmSleepTimeSetActivity.this.onlyClearLoading();
                        showToast(msg);
                    }
                });
                break;
            case R.id.cb_1:
            case R.id.cb_2:
            case R.id.cb_3:
            case R.id.cb_4:
            case R.id.cb_5:
            case R.id.cb_6:
            case R.id.cb_7:
                // A CheckBox has already flipped its state when onClick runs. If this click left
                // no day selected, the clicked box is flipped back and the mask is kept as it was,
                // so at least one day always stays chosen.
                if (!cb_1.isChecked() &&
                        !cb_2.isChecked() &&
                        !cb_3.isChecked() &&
                        !cb_4.isChecked() &&
                        !cb_5.isChecked() &&
                        !cb_6.isChecked() &&
                        !cb_7.isChecked()) {
                    UIUtil.showToast(AlarmSleepTimeSetActivity.this, getResources().getString(R.string.chose_repeat), Toast.LENGTH_SHORT);
                    CheckBox cb = (CheckBox) v;
                    cb.setChecked(!cb.isChecked());
                    return;
                }
                // Rebuilds the mask in the order initData reads it: cb_7 down to cb_1, followed by
                // a 0 for bit 0. With cb_6 and cb_1 checked the string is 01000010, which parses
                // to 66.
                String bindStr = (cb_7.isChecked() ? "1" : "0") + (cb_6.isChecked() ? "1" : "0") + (cb_5.isChecked() ? "1" : "0") + (cb_4.isChecked() ? "1" : "0") + (cb_3.isChecked() ? "1" : "0") + (cb_2.isChecked() ? "1" : "0") + (cb_1.isChecked() ? "1" : "0") + "0";
                int repeat = Integer.parseInt(bindStr, 2);
                mModel.setRepeat(repeat);
                break;
            case R.id.sv_sleep_key:
                // Reads the switch state after the click and mirrors it into both the icon and
                // sleepOn, as 1 or 0.
                iv_sleep_key.setImageDrawable(getResources().getDrawable(sv_sleep_key.isOpened() ? R.mipmap.alarm_sleep_on : R.mipmap.alarm_sleep_off));
                mModel.setSleepOn(sv_sleep_key.isOpened() ? 1 : 0);
                break;
            case R.id.sv_sleep_light_hint:
                mModel.setSleepLightOn(sv_sleep_light_hint.isOpened() ? 1 : 0);
                break;
            case R.id.rl_bedtime_hint:
                // Opens the sound list for type 1002 with request code 10001, passing the device
                // and the screen title.
                Intent intent = new Intent(this, AlarmMusicListActivity.class);
                ClockMusicTypeModel typeModel = new ClockMusicTypeModel();
                typeModel.setDescription(getResources().getString(R.string.alarm_music_type2));
                typeModel.setType(1002);
                intent.putExtra("model", typeModel);
                intent.putExtra("deviceCode", mDeviceCode);
                intent.putExtra("name", getResources().getText(R.string.bedtime_hint_set));
                startActivityForResult(intent, 10001);
                break;
            case R.id.rl_hint_volume:
                final SeekbarBottomDialog dialog_volume = new SeekbarBottomDialog(this);
                dialog_volume.setmCurrentProgress(mModel.getSleepVolume());
                dialog_volume.setmImg(R.mipmap.alarm_voice_adjust_icon);
                dialog_volume.setmCenterStr(getResources().getString(R.string.hint_volume));
                dialog_volume.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_volume.dismiss();
                        // A volume of 0 is stored as 1, so the saved volume never drops below 1;
                        // moving the slider to 0 shows 1%.
                        if (dialog_volume.getProgress() > 0) {
                            mModel.setSleepVolume(dialog_volume.getProgress());
                            tv_hint_volume.setText(mModel.getSleepVolume() + "%");
                        } else {
                            mModel.setSleepVolume(1);
                            tv_hint_volume.setText(mModel.getSleepVolume() + "%");
                        }
                    }
                });
                dialog_volume.show();
                break;

            case R.id.tv_time :
                final TimeDialog time_dialog = new TimeDialog(this);
                time_dialog.setmTime1(getResources().getString(R.string.time_h));
                time_dialog.setmTime2(getResources().getString(R.string.time_m));
                // The hour wheel runs from 0 to 23, matching the 24-hour sleepHour that setTime
                // converts for display.
                time_dialog.setMaxtTime1(23);
                time_dialog.setmCurrentTime1(mModel.getSleepHour());
                time_dialog.setmCurrentTime2(mModel.getSleepMin());
                time_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        time_dialog.dismiss();
                        mModel.setSleepHour(time_dialog.getmCurrentTime1());
                        mModel.setSleepMin(time_dialog.getmCurrentTime2());
                        setTime(mModel.getSleepHour(), mModel.getSleepMin());
                    }
                });
                time_dialog.show();
                break;
        }
    }

    /**
     * Turns a 24-hour time into a 12-hour label plus AM or PM. 0 becomes 12 AM, 12 stays 12 PM,
     * and 13 to 23 drop by 12, so 13:05 shows as 1:05 PM. Morning hours 1 to 11 pass through
     * getDoubleStr, while afternoon hours are written as plain numbers.
     */
    private void setTime(int sleepHour, int sleepMin) {
        if (sleepHour >= 12) {
            tv_ap_pm.setText(R.string.pm);
            if (sleepHour > 12) {
                tv_time.setText((sleepHour - 12) + ":" + IntegerUtil.getDoubleStr(sleepMin));
            } else {
                tv_time.setText((sleepHour) + ":" + IntegerUtil.getDoubleStr(sleepMin));
            }
        } else {
            tv_ap_pm.setText(R.string.am);
            if (sleepHour == 0) {
                tv_time.setText("12:" + IntegerUtil.getDoubleStr(sleepMin));
            } else {
                tv_time.setText(IntegerUtil.getDoubleStr(sleepHour) + ":" + IntegerUtil.getDoubleStr(sleepMin));
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs the registration in onCreate, so the activity stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmMusicRefreshEvent event) {
        // Only type 0 triggers a reload. The server returns the alarms of the device, and any
        // unsaved edits in mModel are replaced by the fetched values.
        if (event.mType == 0) {
            AlarmCommand.findAlarmSetting(mDeviceCode, new LBCallBack<LBModel<AlarmSettingModel[]>>() {
                @Override
                public void onSuccess(LBModel<AlarmSettingModel[]> model) {
                    // The response order is not taken for granted. If data[0] is alarm 1, alarm 1
                    // takes data[0] and alarm 2 takes data[1]; otherwise the two are swapped. Both
                    // entries must be present.
                    if(model.data[0].getAlarmNum() == 1) {
                        if (mModel.getAlarmNum() == 1) {
                            mModel = model.data[0];
                        } else {
                            mModel = model.data[1];
                        }
                    } else {
                        if (mModel.getAlarmNum() == 1) {
                            mModel = model.data[1];
                        } else {
                            mModel = model.data[0];
                        }
                    }
                    // The callback thread is not assumed to be the main one, so the screen is
                    // redrawn through runOnUiThread.
                    AlarmSleepTimeSetActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }
                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                }
            });
        }
    }
}
