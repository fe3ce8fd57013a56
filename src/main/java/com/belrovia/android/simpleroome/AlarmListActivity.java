/*
 * Shows two alarms for one device, each with a sleep time, a wakeup time and an on/off switch for
 * each, and lets the user edit the selected alarm. Every edit is sent to the server with
 * AlarmCommand.updateAlarmSetting. Only when the call succeeds is the change copied into the local
 * alarm models and the matching entry of the shared RoomeConstants.mHomeDeviceModel device list,
 * and RefreshEvent(4) posted. onCreate reads the device code, both alarm models, the firmware
 * version and the starting alarm number from the intent, then initData picks mModel and setView
 * draws the screen. mModel points at the same object as the selected alarm's model, so writing to
 * either field changes both. finish hands both models back with result code 1002.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.AlarmSettingModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.view.alarmpicker.AlarmPicker;
import com.belrovia.android.simpleroome.view.alarmpicker.OnCirclePickerTimeChangedListener;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmListActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_more)
    RelativeLayout rl_more;
    @Bind(R.id.ap_picker)
    AlarmPicker ap_picker;
    @Bind(R.id.rb_alarm_1)
    RadioButton rb_alarm_1;
    @Bind(R.id.rb_alarm_2)
    RadioButton rb_alarm_2;
    @Bind(R.id.sv_sleep_key)
    SwitchView sv_sleep_key;
    @Bind(R.id.sv_wakeup_key)
    SwitchView sv_wakeup_key;
    @Bind(R.id.iv_sleep)
    ImageView iv_sleep;
    @Bind(R.id.iv_wakeup)
    ImageView iv_wakeup;

    @Bind(R.id.tv_sleep)
    TextView tv_sleep;
    @Bind(R.id.tv_wakeup)
    TextView tv_wakeup;
    @Bind(R.id.tv_sleep_time)
    TextView tv_sleep_time;
    @Bind(R.id.tv_wakeup_time)
    TextView tv_wakeup_time;
    @Bind(R.id.tv_all_time_h)
    TextView tv_all_time_h;
    @Bind(R.id.tv_all_time_m)
    TextView tv_all_time_m;
    @Bind(R.id.tv_sleep_time_am_pm)
    TextView tv_sleep_time_am_pm;
    @Bind(R.id.tv_wakeup_time_am_pm)
    TextView tv_wakeup_time_am_pm;

    /**
     * The alarm currently shown: the same object as mAlarmSettingModel1 or mAlarmSettingModel2,
     * depending on which radio button is checked.
     */
    private AlarmSettingModel mModel;
    private AlarmSettingModel mAlarmSettingModel1;// 保存原始闹钟1设置
    private AlarmSettingModel mAlarmSettingModel2; // 原始闹钟2设置
    private int alarmNum; // 点击进入的闹钟编号
    private String mDeviceCode;// 设备id
    private String mFirmwareVersion; //固件版本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_list);
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mAlarmSettingModel1 = getIntent().getParcelableExtra("alarmSettingModel1");
        mAlarmSettingModel2 = getIntent().getParcelableExtra("alarmSettingModel2");
        mFirmwareVersion = getIntent().getStringExtra("firmwareVersion");
        // Defaults to 1 when the extra is missing; any value other than 1 opens alarm 2.
        alarmNum = getIntent().getIntExtra("alarmNum", 1);
        initData();
    }

    @Override
    protected void setStatusBarColor(int colorId) {
        // The colorId argument is ignored; the status bar always gets c_282828.
        super.setStatusBarColor(R.color.c_282828);
    }

    private void initData() {
        if (alarmNum == 1) {
            rb_alarm_1.setChecked(true);
            rb_alarm_2.setChecked(false);
        } else {
            rb_alarm_1.setChecked(false);
            rb_alarm_2.setChecked(true);
        }
        // Reads back the check state just set, so mModel follows alarmNum. setView then
        // dereferences it, so the intent must carry a non-null model for the selected alarm.
        if (rb_alarm_1.isChecked()) {
            mModel = mAlarmSettingModel1;
        } else {
            mModel = mAlarmSettingModel2;
        }

        setView();
        rl_left.setOnClickListener(this);
        rb_alarm_1.setOnClickListener(this);
        rb_alarm_2.setOnClickListener(this);
        sv_sleep_key.setOnClickListener(this);
        sv_wakeup_key.setOnClickListener(this);
        rl_more.setOnClickListener(this);

        // The picker reports times as minutes since midnight, which every callback here splits
        // into hours and minutes.
        ap_picker.setOnTimerChangeListener(new OnCirclePickerTimeChangedListener() {
            @Override
            public void startTimeChanged(final int startTime, final int endTime) {
                // For example, startTime 1350 becomes 22:30 (1350 / 60 = 22, 1350 % 60 = 30).
                setTime(startTime / 60, startTime % 60, endTime / 60, endTime % 60);
                setTimeText(startTime, endTime);
            }

            @Override
            public void endTimeChanged(final int startTime, final int endTime) {
                setTime(startTime / 60, startTime % 60, endTime / 60, endTime % 60);
                setTimeText(startTime, endTime);
            }

            @Override
            public void onAllTimeChanaged(final int startTime, final int endTime) {
                setTime(startTime / 60, startTime % 60, endTime / 60, endTime % 60);
                // While the whole arc is dragged, the duration is rewritten only when its shown
                // minutes end in neither 0 nor 5. A label of "30" is left as it is; "07" is
                // recomputed.
                if (!tv_all_time_m.getText().toString().endsWith("0") && !tv_all_time_m.getText().toString().endsWith("5")) {
                    setTimeText(startTime, endTime);
                }
            }

            @Override
            public void onStopChanged(final int startTime, final int endTime) {

                // Runs when the user lets go of the picker, so only the final position is sent.
                // The alarm number comes from the radio state at that moment. A JSONException is
                // only printed, and whatever was put before it is still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceCode", mDeviceCode);
                    jsonObject.put("alarmNum", rb_alarm_1.isChecked() ? 1 : 2);
                    jsonObject.put("sleepHour", startTime / 60);
                    jsonObject.put("sleepMin", startTime % 60);
                    jsonObject.put("wakeupHour", endTime / 60);
                    jsonObject.put("wakeupMin", endTime % 60);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AlarmCommand.updateAlarmSetting(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        // Only the selected alarm's model is updated. Because mModel is that same
                        // object, a later setView shows the new times.
                        if (rb_alarm_1.isChecked()) {
                            mAlarmSettingModel1.setSleepHour(startTime / 60);
                            mAlarmSettingModel1.setSleepMin(startTime % 60);
                            mAlarmSettingModel1.setWakeupHour(endTime / 60);
                            mAlarmSettingModel1.setWakeupMin(endTime % 60);
                        } else {
                            mAlarmSettingModel2.setSleepHour(startTime / 60);
                            mAlarmSettingModel2.setSleepMin(startTime % 60);
                            mAlarmSettingModel2.setWakeupHour(endTime / 60);
                            mAlarmSettingModel2.setWakeupMin(endTime % 60);
                        }
                        // The loop variable shadows the mModel field inside the loop. Only the
                        // first device whose code matches is updated, and only its wakeup times
                        // for both alarms are copied; sleep times are not written to the shared
                        // list.
                        for (final DeviceModel mModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (mModel.getDeviceCode().equals(mDeviceCode)) {
                                mModel.setWakeupOneHour(mAlarmSettingModel1.getWakeupHour());
                                mModel.setWakeupOneMin(mAlarmSettingModel1.getWakeupMin());

                                mModel.setWakeupTwoHour(mAlarmSettingModel2.getWakeupHour());
                                mModel.setWakeupTwoMin(mAlarmSettingModel2.getWakeupMin());

                                // Posted only when a device with this code is found in the shared
                                // list.
                                EventBus.getDefault().post(new RefreshEvent(4));
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                        // On failure, clicking the selected radio button reruns onClick, which
                        // redraws the picker from the stored model. That model was never changed,
                        // so the drag is undone on screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (rb_alarm_1.isChecked()) {
                                    rb_alarm_1.callOnClick();
                                } else {
                                    rb_alarm_2.callOnClick();
                                }
                            }
                        });
                    }
                });

            }

            // Left empty because setView already fills the labels after setting the picker's
            // initial time.
            @Override
            public void onTimeInitail(int startTime, int endTime) {
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_left:
                finish();
                break;
            case R.id.rb_alarm_1:
                // Each radio branch sets both buttons explicitly, then points mModel at the chosen
                // original and redraws.
                rb_alarm_1.setChecked(true);
                rb_alarm_2.setChecked(false);
                mModel = mAlarmSettingModel1;
                setView();
                break;

            case R.id.rb_alarm_2:
                rb_alarm_1.setChecked(false);
                rb_alarm_2.setChecked(true);
                mModel = mAlarmSettingModel2;
                setView();
                break;

            // The request carries the switch state as it stands after the click (1 open, 0
            // closed). Nothing is stored locally until the server accepts it.
            case R.id.sv_sleep_key:

                JSONObject jsonObject0 = new JSONObject();
                try {
                    jsonObject0.put("deviceCode", mDeviceCode);
                    jsonObject0.put("alarmNum", rb_alarm_1.isChecked() ? 1 : 2);
                    jsonObject0.put("sleepOn", sv_sleep_key.isOpened() ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AlarmCommand.updateAlarmSetting(RequestBody.create(RoomeConstants.JSON, jsonObject0.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        // Writes the new flag to the selected alarm's model and to the matching
                        // device's alarm-one or alarm-two sleep flag, then stops at the first
                        // match.
                        if (rb_alarm_1.isChecked()) {
                            mAlarmSettingModel1.setSleepOn(sv_sleep_key.isOpened() ? 1 : 0);
                            for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                                if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode)) {
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setAlarmOneSleepOn(sv_sleep_key.isOpened() ? 1 : 0);
                                    EventBus.getDefault().post(new RefreshEvent(4));
                                    break;
                                }
                            }
                        } else {
                            mAlarmSettingModel2.setSleepOn(sv_sleep_key.isOpened() ? 1 : 0);
                            for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                                if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode)) {
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setAlarmTwoSleepOn(sv_sleep_key.isOpened() ? 1 : 0);
                                    EventBus.getDefault().post(new RefreshEvent(4));
                                    break;
                                }
                            }
                        }
                        // Repeats the sleep half of setView. It reads mModel, which is the model
                        // just updated, so the icon, text colors and picker handle follow the new
                        // flag.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sv_sleep_key.setOpened(mModel.getSleepOn() == 1);
                                iv_sleep.setImageDrawable(getResources().getDrawable(mModel.getSleepOn() == 1 ? R.mipmap.sleep_moon : R.mipmap.sleep_moon_cancel));
                                tv_sleep.setTextColor(getResources().getColor(mModel.getSleepOn() == 1 ? R.color.c_df65e9 : R.color.white_20));
                                tv_sleep_time.setTextColor(getResources().getColor(mModel.getSleepOn() == 1 ? R.color.white : R.color.white_20));
                                tv_sleep_time_am_pm.setTextColor(getResources().getColor(mModel.getSleepOn() == 1 ? R.color.white : R.color.white_20));
                                ap_picker.setmStartBtnImg(mModel.getSleepOn() == 1 ? R.mipmap.alarm_timer_sleep_on : R.mipmap.alarm_timer_sleep_off);
                            }

                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                        // On failure the switch is flipped back to undo the user's toggle; no
                        // model was changed.
                        sv_sleep_key.setOpened(!sv_sleep_key.isOpened());

                    }
                });

                break;
            // Same flow as the sleep switch, using the wakeupOn flag, the alarm-one or alarm-two
            // wakeup field, and the bell icons.
            case R.id.sv_wakeup_key:
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("deviceCode", mDeviceCode);
                    jsonObject1.put("alarmNum", rb_alarm_1.isChecked() ? 1 : 2);
                    jsonObject1.put("wakeupOn", sv_wakeup_key.isOpened() ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AlarmCommand.updateAlarmSetting(RequestBody.create(RoomeConstants.JSON, jsonObject1.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        if (rb_alarm_1.isChecked()) {
                            mAlarmSettingModel1.setWakeupOn(sv_wakeup_key.isOpened() ? 1 : 0);
                            for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                                if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode)) {
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setAlarmOneWakeUpOn(sv_wakeup_key.isOpened() ? 1 : 0);
                                    EventBus.getDefault().post(new RefreshEvent(4));
                                    break;
                                }
                            }
                        } else {
                            mAlarmSettingModel2.setWakeupOn(sv_wakeup_key.isOpened() ? 1 : 0);
                            for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                                if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode)) {
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setAlarmTwoWakeUpOn(sv_wakeup_key.isOpened() ? 1 : 0);
                                    EventBus.getDefault().post(new RefreshEvent(4));
                                    break;
                                }
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sv_wakeup_key.setOpened(mModel.getWakeupOn() == 1);
                                iv_wakeup.setImageDrawable(getResources().getDrawable(mModel.getWakeupOn() == 1 ? R.mipmap.alarm_bell : R.mipmap.alarm_bell_cancel));
                                tv_wakeup.setTextColor(getResources().getColor(mModel.getWakeupOn() == 1 ? R.color.c_ffa07f : R.color.white_20));
                                tv_wakeup_time.setTextColor(getResources().getColor(mModel.getWakeupOn() == 1 ? R.color.white : R.color.white_20));
                                tv_wakeup_time_am_pm.setTextColor(getResources().getColor(mModel.getWakeupOn() == 1 ? R.color.white : R.color.white_20));
                                ap_picker.setmEndBtnImg(mModel.getWakeupOn() == 1 ? R.mipmap.alarm_timer_wake_on : R.mipmap.alarm_timer_wake_off);
                            }

                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                        sv_wakeup_key.setOpened(!sv_wakeup_key.isOpened());

                    }
                });
                break;

            // 选项item点击
            case R.id.rl_more:
                //更多
                Intent intent_more = new Intent(this, AlarmMoreSetActivity.class);
                // Passes the selected model only. The other screen's reply is read in
                // onActivityResult, which acts only on result code 1003.
                intent_more.putExtra("devicecode", mDeviceCode);
                intent_more.putExtra("model", mModel);
                intent_more.putExtra("firmwareVersion", mFirmwareVersion);
                startActivityForResult(intent_more, 1003);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws everything from mModel. A flag equal to 1 is drawn as on, and any other value as
     * off. The sleep and wakeup halves are independent.
     */
    private void setView() {
        sv_sleep_key.setOpened(mModel.getSleepOn() == 1);
        iv_sleep.setImageDrawable(getResources().getDrawable(mModel.getSleepOn() == 1 ? R.mipmap.sleep_moon : R.mipmap.sleep_moon_cancel));
        tv_sleep.setTextColor(getResources().getColor(mModel.getSleepOn() == 1 ? R.color.c_df65e9 : R.color.white_20));
        tv_sleep_time.setTextColor(getResources().getColor(mModel.getSleepOn() == 1 ? R.color.white : R.color.white_20));
        tv_sleep_time_am_pm.setTextColor(getResources().getColor(mModel.getSleepOn() == 1 ? R.color.white : R.color.white_20));
        ap_picker.setmStartBtnImg(mModel.getSleepOn() == 1 ? R.mipmap.alarm_timer_sleep_on : R.mipmap.alarm_timer_sleep_off);

        sv_wakeup_key.setOpened(mModel.getWakeupOn() == 1);
        iv_wakeup.setImageDrawable(getResources().getDrawable(mModel.getWakeupOn() == 1 ? R.mipmap.alarm_bell : R.mipmap.alarm_bell_cancel));
        tv_wakeup.setTextColor(getResources().getColor(mModel.getWakeupOn() == 1 ? R.color.c_ffa07f : R.color.white_20));
        tv_wakeup_time.setTextColor(getResources().getColor(mModel.getWakeupOn() == 1 ? R.color.white : R.color.white_20));
        tv_wakeup_time_am_pm.setTextColor(getResources().getColor(mModel.getWakeupOn() == 1 ? R.color.white : R.color.white_20));
        ap_picker.setmEndBtnImg(mModel.getWakeupOn() == 1 ? R.mipmap.alarm_timer_wake_on : R.mipmap.alarm_timer_wake_off);
        // The labels take hours and minutes, while the picker and duration take minutes since
        // midnight. For example, 23:15 to 07:00 gives 1395 and 420.
        setTime(mModel.getSleepHour(), mModel.getSleepMin(), mModel.getWakeupHour(), mModel.getWakeupMin());
        ap_picker.setInitialTime(mModel.getSleepHour() * 60 + mModel.getSleepMin(), mModel.getWakeupHour() * 60 + mModel.getWakeupMin());
        setTimeText(mModel.getSleepHour() * 60 + mModel.getSleepMin(), mModel.getWakeupHour() * 60 + mModel.getWakeupMin());
    }

    private void setTime(int sleepHour, int sleepMin, int wakeUpHour, int wakeUpMin) {
        tv_sleep_time.setText(IntegerUtil.getDoubleStr(sleepHour) + ":" + IntegerUtil.getDoubleStr(sleepMin));
        tv_wakeup_time.setText(IntegerUtil.getDoubleStr(wakeUpHour) + ":" + IntegerUtil.getDoubleStr(wakeUpMin));
    }

    /**
     * Computes the sleep length in minutes, wrapping past midnight when the wakeup time is not
     * after the sleep time.
     */
    private void setTimeText(int stime, int etime) {
        int time;
        if (stime < etime) {
            time = etime - stime;
        } else {
            // For example, 1395 to 420 gives 420 + (1440 - 1395) = 465, shown as 07 and 45. Equal
            // times also take this branch and give 1440, shown as 24 and 00.
            time = etime + (1440 - stime);
        }

        tv_all_time_h.setText(IntegerUtil.getDoubleStr(time / 60));
        tv_all_time_m.setText(IntegerUtil.getDoubleStr(time % 60));
    }

    /**
     * Runs for the back arrow and for any other finish of the activity, so both alarms are always
     * returned.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        // For the checked alarm, mModel is sent, which is the same object as its original; the
        // unchecked alarm's original is sent as is.
        intent.putExtra("alarmSettingModel1", rb_alarm_1.isChecked() ? mModel : mAlarmSettingModel1);
        intent.putExtra("alarmSettingModel2", rb_alarm_2.isChecked() ? mModel : mAlarmSettingModel2);

        // Uses 1002 rather than a standard result code, so the caller must check for that value.
        setResult(1002, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply with no intent, such as when the other screen returns nothing, leaves this
        // screen unchanged.
        if (data == null) {
            return;
        }
        // Only result code 1003 is handled, and requestCode is not checked. The returned "model"
        // replaces both mModel and the selected original, so they stay the same object.
        if (resultCode == 1003) {
            if (data.getParcelableExtra("model") != null) {
                mModel = data.getParcelableExtra("model");
                if (rb_alarm_1.isChecked()) {
                    mAlarmSettingModel1 = mModel;
                } else {
                    mAlarmSettingModel2 = mModel;
                }
                // The optional "otherModel" replaces the alarm that is not selected, letting the
                // other screen change both alarms at once.
                if (data.getParcelableExtra("otherModel") != null) {

                    if (rb_alarm_1.isChecked()) {
                        mAlarmSettingModel2 = data.getParcelableExtra("otherModel");

                    } else {
                        mAlarmSettingModel1 = data.getParcelableExtra("otherModel");
                    }
                }
                // Redraws only when a new model came back; otherwise the screen keeps its current
                // state.
                setView();
            }

        }
    }


}
