/*
 * Edits one alarm's wake-up settings for the device named by the intent's "deviceCode" extra,
 * working on the AlarmSettingModel passed in the "model" extra. initView fills every view from the
 * model and routes all taps to onClick, which changes the model in place as the user edits. Saving
 * sends the whole model as JSON through AlarmCommand.updateAlarmSetting. On success it updates the
 * shared RoomeConstants.mHomeDeviceModel cache, posts RefreshEvent(4), and returns the model to
 * the caller. While the activity lives it is registered on EventBus, and an AlarmMusicRefreshEvent
 * re-fetches the settings from the server and redraws the screen.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.AlarmSettingModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.IosDialog;
import com.belrovia.android.simpleroome.ui.SeekbarBottomDialog;
import com.belrovia.android.simpleroome.ui.TimeDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick handles every bound control, switching on the
 * view id.
 */
public class AlarmWakeupTimeSetActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_time_tip)
    TextView tv_time_tip;
    @Bind(R.id.tv_ap_pm)
    TextView tv_ap_pm;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.iv_wakeup_key)
    ImageView iv_wakeup_key;
    @Bind(R.id.sv_wakeup_key)
    SwitchView sv_wakeup_key;
    @Bind(R.id.sv_intelligent_wake_up)
    SwitchView sv_intelligent_wake_up;
    @Bind(R.id.sv_wake_up_light)
    SwitchView sv_wake_up_light;
    @Bind(R.id.rl_wakeup_music)
    RelativeLayout rl_wakeup_music;
    @Bind(R.id.rl_wakeup_key)
    RelativeLayout rl_wakeup_key;
    @Bind(R.id.rl_playback_mode)
    RelativeLayout rl_playback_mode;
    @Bind(R.id.rl_wake_up_light_num)
    RelativeLayout rl_wake_up_light_num;
    @Bind(R.id.rl_wake_up_bell)
    RelativeLayout rl_wake_up_bell;
    @Bind(R.id.rl_wake_up_volume)
    RelativeLayout rl_wake_up_volume;
    @Bind(R.id.rl_love_sleep_time)
    RelativeLayout rl_love_sleep_time;
    @Bind(R.id.v_topbar_line)
    View v_topbar_line;
    @Bind(R.id.ll_wake_up_light_num)
    LinearLayout ll_wake_up_light_num;
    @Bind(R.id.ll_ai)
    LinearLayout ll_ai;
    @Bind(R.id.v_line_ai)
    View v_line_ai;
    @Bind(R.id.v_line_wake_up_light)
    View v_line_wake_up_light;
    @Bind(R.id.tv_wakeup_music)
    TextView tv_wakeup_music;
    @Bind(R.id.tv_playback_mode)
    TextView tv_playback_mode;
    @Bind(R.id.tv_playback_mode_num)
    TextView tv_playback_mode_num;
    @Bind(R.id.tv_wake_up_bell)
    TextView tv_wake_up_bell;
    @Bind(R.id.tv_wake_up_volume)
    TextView tv_wake_up_volume;
    @Bind(R.id.tv_love_sleep_time)
    TextView tv_love_sleep_time;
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
    /**
     * The working copy of the alarm. Every control writes straight into it, save sends all of its
     * fields, and onEvent may replace it with a fresh object from the server.
     */
    private AlarmSettingModel mModel;
    private String mDeviceCode;//设备码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_wakeup_time_set);
        // Both extras must be read before initView, because initData dereferences mModel at once
        // to fill the views.
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mModel = getIntent().getParcelableExtra("model");
        initView();
        // EventBus throws if the same subscriber is registered twice, so registration only happens
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs once from onCreate and again from onEvent after a re-fetch. Calling it again redraws
     * every view from the current mModel and sets the same listener again.
     */
    private void initView() {
        v_topbar_line.setVisibility(View.GONE);
        tv_center.setText(R.string.wake_up_set);
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.save);
        tv_time_tip.setText(R.string.wakeup_time);
        initData();
        rl_right.setOnClickListener(this);
        sv_wakeup_key.setOnClickListener(this);
        sv_wake_up_light.setOnClickListener(this);
        sv_intelligent_wake_up.setOnClickListener(this);
        rl_wakeup_music.setOnClickListener(this);
        rl_playback_mode.setOnClickListener(this);
        rl_wake_up_light_num.setOnClickListener(this);
        rl_wake_up_bell.setOnClickListener(this);
        rl_wake_up_volume.setOnClickListener(this);
        rl_love_sleep_time.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        cb_1.setOnClickListener(this);
        cb_2.setOnClickListener(this);
        cb_3.setOnClickListener(this);
        cb_4.setOnClickListener(this);
        cb_5.setOnClickListener(this);
        cb_6.setOnClickListener(this);
        cb_7.setOnClickListener(this);

    }

    /**
     * Copies mModel into the views. It also changes the model itself when the brightness is 0.
     */
    private void initData() {
        setTime(mModel.getWakeupHour(), mModel.getWakeupMin());
        // pad the repeat bit mask to 8 binary digits
        String binary = Integer.toBinaryString(mModel.getRepeat());
        // The bound is recomputed from the original repeat each pass, not from binary, so the loop adds
        // exactly 8 minus the original length zeros.
        for (int i = 0; i < 8 - Integer.toBinaryString(mModel.getRepeat()).length(); i++)
            binary = "0" + binary;
        // The padded string is read left to right: index 0 goes to cb_7 and index 6 goes to cb_1,
        // and the last character is not read. For example, repeat 62 gives "111110", padded to
        // "00111110", so cb_7 and cb_6 are unchecked and cb_5 through cb_1 are checked.
        cb_7.setChecked(binary.substring(0, 1).equals("1"));
        cb_6.setChecked(binary.substring(1, 2).equals("1"));
        cb_5.setChecked(binary.substring(2, 3).equals("1"));
        cb_4.setChecked(binary.substring(3, 4).equals("1"));
        cb_3.setChecked(binary.substring(4, 5).equals("1"));
        cb_2.setChecked(binary.substring(5, 6).equals("1"));
        cb_1.setChecked(binary.substring(6, 7).equals("1"));
        iv_wakeup_key.setImageDrawable(getResources().getDrawable(mModel.getWakeupOn() == 1 ? R.mipmap.alarm_wake_on : R.mipmap.alarm_wake_off));
        sv_wakeup_key.setOpened(mModel.getWakeupOn() == 1);
        sv_intelligent_wake_up.setOpened(mModel.getWakeupAi() == 1);
        // The AI section and its separator line are shown one at a time: when AI wake-up is on the
        // section is visible and the line is hidden, and the reverse when it is off.
        ll_ai.setVisibility(mModel.getWakeupAi() == 1 ? View.VISIBLE : View.GONE);
        v_line_ai.setVisibility(mModel.getWakeupAi() == 1 ? View.GONE : View.VISIBLE);
        tv_wakeup_music.setText(String.format(getResources().getString(R.string.music_n), mModel.getWakeupMusicCount() + ""));
        tv_playback_mode.setText(mModel.getWakeupMusicMode() == 0 ? R.string.playback_mode_0 : R.string.playback_mode_1);
        sv_wake_up_light.setOpened(mModel.getWakeupLightOn() == 1);
        ll_wake_up_light_num.setVisibility(mModel.getWakeupLightOn() == 1 ? View.VISIBLE : View.GONE);
        v_line_wake_up_light.setVisibility(mModel.getWakeupLightOn() == 1 ? View.GONE : View.VISIBLE);
        // A stored brightness of 0 is replaced by 50 in the model itself, so the 50 is what gets
        // displayed and later sent on save.
        if (mModel.getWakeupBrightness() == 0)
            mModel.setWakeupBrightness(50);
        tv_playback_mode_num.setText(mModel.getWakeupBrightness() + "%");
        tv_wake_up_bell.setText(mModel.getWakeupName());
        tv_wake_up_volume.setText(mModel.getWakeupVolume() + "%");
        tv_love_sleep_time.setText(mModel.getSnooze() + getResources().getString(R.string.minute_1));
    }

    /**
     * Turns a 24-hour value into a 12-hour display with an am/pm label. For example, 0 shows "12:"
     * with am, 9 shows the hour through getDoubleStr with am, 12 stays 12 with pm, and 13 becomes
     * 1 with pm.
     */
    private void setTime(int wakeupHour, int wakeupMin) {
        if (wakeupHour >= 12) {
            tv_ap_pm.setText(R.string.pm);
            if (wakeupHour > 12)
                tv_time.setText((wakeupHour - 12) + ":" + IntegerUtil.getDoubleStr(wakeupMin));
            else
                tv_time.setText((wakeupHour) + ":" + IntegerUtil.getDoubleStr(wakeupMin));
        } else {
            tv_ap_pm.setText(R.string.am);
            if (wakeupHour == 0)
                tv_time.setText("12:" + IntegerUtil.getDoubleStr(wakeupMin));
            else
                tv_time.setText(IntegerUtil.getDoubleStr(wakeupHour) + ":" + IntegerUtil.getDoubleStr(wakeupMin));
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch below changes only mModel and the views, except the save branch, which is
        // the only one that talks to the server.
        switch (view.getId()) {
            case R.id.cb_1:
            case R.id.cb_2:
            case R.id.cb_3:
            case R.id.cb_4:
            case R.id.cb_5:
            case R.id.cb_6:
            case R.id.cb_7:
                // The checkbox has already toggled by the time onClick runs. If that click cleared
                // the last checked day, the toast is shown and the box is flipped back, so at
                // least one repeat day always stays selected.
                if (!cb_1.isChecked() && !cb_2.isChecked() && !cb_3.isChecked() && !cb_4.isChecked() && !cb_5.isChecked() && !cb_6.isChecked() && !cb_7.isChecked()) {
                    UIUtil.showToast(this, getResources().getString(R.string.chose_repeat), Toast.LENGTH_SHORT);
                    CheckBox c = (CheckBox) view;
                    c.setChecked(!c.isChecked());
                    return;
                }
                // Rebuilds the mask in the same order initData reads it, with a trailing "0" as
                // the lowest bit, so saving and reloading give the same boxes. For example, with
                // only cb_7 and cb_1 checked the string is "10000010", which is 130.
                String binary = (cb_7.isChecked() ? "1" : "0") +
                        (cb_6.isChecked() ? "1" : "0") +
                        (cb_5.isChecked() ? "1" : "0") +
                        (cb_4.isChecked() ? "1" : "0") +
                        (cb_3.isChecked() ? "1" : "0") +
                        (cb_2.isChecked() ? "1" : "0") +
                        (cb_1.isChecked() ? "1" : "0") +
                        "0";
                mModel.setRepeat(Integer.parseInt(binary, 2));
                break;

            // Offers snooze lengths from 5 to 30 minutes in steps of 5. Picked index i is stored
            // as (i + 1) * 5, so index 2 becomes 15 minutes.
            case R.id.rl_love_sleep_time: {
                final IosDialog dialog = new IosDialog(this);
                List<IosDialog.TextModel> list = new ArrayList<>();
                for (int i = 1; i <= 6; i++) {
                    IosDialog.TextModel model = new IosDialog.TextModel();
                    model.setText(i * 5 + getResources().getString(R.string.minute_1));
                    list.add(model);
                }
                dialog.setTextModels(list);
                dialog.setOnItemClickListener(new IosDialog.onItemClickListener() {
                    @Override
                    public void todo(int index) {
                        dialog.dismiss();
                        mModel.setSnooze((index + 1) * 5);
                        tv_love_sleep_time.setText(mModel.getSnooze() + getResources().getString(R.string.minute_1));
                    }
                });
                dialog.show();
            }
            break;

            // The two options are listed in the same order as the mode values, so the picked index
            // 0 or 1 is stored directly as wakeupMusicMode.
            case R.id.rl_playback_mode: {
                final IosDialog dialog = new IosDialog(this);
                List<IosDialog.TextModel> list = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    IosDialog.TextModel model = new IosDialog.TextModel();
                    model.setText(getResources().getString(i == 0 ? R.string.playback_mode_0 : R.string.playback_mode_1));
                    list.add(model);
                }
                dialog.setTextModels(list);
                dialog.setOnItemClickListener(new IosDialog.onItemClickListener() {
                    @Override
                    public void todo(int index) {
                        dialog.dismiss();
                        mModel.setWakeupMusicMode(index);
                        tv_playback_mode.setText(mModel.getWakeupMusicMode() == 0 ? R.string.playback_mode_0 : R.string.playback_mode_1);
                    }
                });
                dialog.show();
            }
            break;

            case R.id.rl_right:
                // Taps are ignored while isLoading is set, so pressing save during a running
                // request returns early.
                if (isLoading)
                    return;
                showLoading();
                JSONObject object = new JSONObject();
                try {
                    object.put("deviceCode", mDeviceCode);
                    object.put("alarmNum", mModel.getAlarmNum());
                    object.put("wakeupHour", mModel.getWakeupHour());
                    object.put("wakeupMin", mModel.getWakeupMin());
                    object.put("repeat", mModel.getRepeat());
                    object.put("wakeupOn", mModel.getWakeupOn());
                    object.put("wakeupAi", mModel.getWakeupAi());
                    object.put("wakeupMusicCount", mModel.getWakeupMusicCount());
                    object.put("wakeupMusicMode", mModel.getWakeupMusicMode());
                    object.put("wakeupLightOn", mModel.getWakeupLightOn());
                    object.put("wakeupBrightness", mModel.getWakeupBrightness());
                    object.put("wakeupName", mModel.getWakeupName());
                    object.put("wakeupVolume", mModel.getWakeupVolume());
                    object.put("snooze", mModel.getSnooze());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON is sent as the request body using the RoomeConstants.JSON media type,
                // and the callback decides whether the screen closes.
                AlarmCommand.updateAlarmSetting(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> object) {
                        onlyClearLoading();
                        // Searches the cached device list for the entry whose deviceCode matches.
                        // It copies on/off, hour and minute into slot one when alarmNum is 1, and
                        // into slot two for any other alarmNum. The loop stops at the first match,
                        // and RefreshEvent(4) is posted only when a match is found.
                        for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode)) {
                                if (mModel.getAlarmNum() == 1) {
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setAlarmOneWakeUpOn(mModel.getWakeupOn());
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setWakeupOneHour(mModel.getWakeupHour());
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setWakeupOneMin(mModel.getWakeupMin());
                                } else {
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setAlarmTwoWakeUpOn(mModel.getWakeupOn());
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setWakeupTwoHour(mModel.getWakeupHour());
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setWakeupTwoMin(mModel.getWakeupMin());
                                }
                                EventBus.getDefault().post(new RefreshEvent(4));
                                break;
                            }
                        }
                        // The edited model is returned with result code 1 and the screen closes,
                        // whether or not a cache entry matched.
                        Intent intent = new Intent();
                        intent.putExtra("model", mModel);
                        setResult(1, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String result) {
                        super.onFailure(result);
                        onlyClearLoading();
                        showToast(result);
                    }
                });


                break;

            // Opens the bell screen without waiting for a result. This screen picks up changes
            // only when an AlarmMusicRefreshEvent arrives.
            case R.id.rl_wake_up_bell: {
                Intent intent = new Intent(this, AlarmRingActivity.class);
                intent.putExtra("deviceCode", mDeviceCode);
                startActivity(intent);
            }
            break;

            case R.id.rl_wake_up_light_num: {
                final SeekbarBottomDialog dialog = new SeekbarBottomDialog(this);
                dialog.setmCurrentProgress(mModel.getWakeupBrightness());
                dialog.setmImg(R.mipmap.alarm_light_adjust_icon);
                dialog.setmCenterStr(getResources().getString(R.string.wake_up_light_1_num));
                dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // A progress of 0 is ignored and the previous brightness is kept, so this
                        // dialog never stores a brightness of 0.
                        if (dialog.getProgress() > 0) {
                            mModel.setWakeupBrightness(dialog.getProgress());
                            tv_playback_mode_num.setText(mModel.getWakeupBrightness() + "%");
                        }

                    }
                });
                dialog.show();
            }
            break;

            case R.id.rl_wake_up_volume: {
                final SeekbarBottomDialog dialog = new SeekbarBottomDialog(this);
                dialog.setmCurrentProgress(mModel.getWakeupVolume());
                dialog.setmImg(R.mipmap.alarm_voice_adjust_icon);
                dialog.setmCenterStr(getResources().getString(R.string.wake_up_volume));
                dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // A volume of 0 is stored and shown as 1, so the saved volume is never 0.
                        if (dialog.getProgress() > 0) {
                            mModel.setWakeupVolume(dialog.getProgress());
                            tv_wake_up_volume.setText(mModel.getWakeupVolume() + "%");
                        } else {
                            mModel.setWakeupVolume(1);
                            tv_wake_up_volume.setText(mModel.getWakeupVolume() + "%");
                        }
                    }
                });
                dialog.show();
            }
            break;

            // Like the bell row, the music screen is started without a result. Any refresh comes
            // back through onEvent.
            case R.id.rl_wakeup_music: {
                Intent intent = new Intent(this, AlarmSoftMusicActivity.class);
                intent.putExtra("deviceCode", mDeviceCode);
                startActivity(intent);
            }
            break;

            // The AI flag follows the switch state as read at click time, and it also toggles the
            // AI section and its line.
            case R.id.sv_intelligent_wake_up:
                mModel.setWakeupAi(sv_intelligent_wake_up.isOpened() ? 1 : 0);
                ll_ai.setVisibility(sv_intelligent_wake_up.isOpened() ? View.VISIBLE : View.GONE);
                v_line_ai.setVisibility(sv_intelligent_wake_up.isOpened() ? View.GONE : View.VISIBLE);
                break;

            case R.id.sv_wake_up_light:
                ll_wake_up_light_num.setVisibility(sv_wake_up_light.isOpened() ? View.VISIBLE : View.GONE);
                v_line_wake_up_light.setVisibility(sv_wake_up_light.isOpened() ? View.GONE : View.VISIBLE);
                mModel.setWakeupLightOn(sv_wake_up_light.isOpened() ? 1 : 0);
                // Sets the switch to the value that was just read from it, so the visible state
                // stays as the user left it.
                sv_wake_up_light.setOpened(mModel.getWakeupLightOn() == 1 ? true : false);
                break;

            // The icon and wakeupOn are both taken from the same isOpened reading, so they always
            // agree.
            case R.id.sv_wakeup_key:
                iv_wakeup_key.setImageDrawable(getResources().getDrawable(sv_wakeup_key.isOpened() ? R.mipmap.alarm_wake_on : R.mipmap.alarm_wake_off));
                mModel.setWakeupOn(sv_wakeup_key.isOpened() ? 1 : 0);
                break;

            case R.id.tv_time:
                final TimeDialog dialog = new TimeDialog(this);
                dialog.setmTime1(getResources().getString(R.string.time_h));
                dialog.setmTime2(getResources().getString(R.string.time_m));
                // The hour picker runs from 0 to 23 in 24-hour form, and setTime converts the
                // choice to the 12-hour display.
                dialog.setMaxtTime1(23);
                dialog.setmCurrentTime1(mModel.getWakeupHour());
                dialog.setmCurrentTime2(mModel.getWakeupMin());
                dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The chosen hour and minute are written to the model before setTime
                        // redraws from the model, so the display always matches what will be
                        // saved.
                        mModel.setWakeupHour(dialog.getmCurrentTime1());
                        mModel.setWakeupMin(dialog.getmCurrentTime2());
                        setTime(mModel.getWakeupHour(), mModel.getWakeupMin());
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events are delivered after the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only types -1 and 0 trigger a re-fetch, and any other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AlarmMusicRefreshEvent event) {
        switch (event.mType) {
            case -1:
            case 0:
                AlarmCommand.findAlarmSetting(mDeviceCode, new LBCallBack<LBModel<AlarmSettingModel[]>>() {
                    @Override
                    public void onSuccess(LBModel<AlarmSettingModel[]> object) {
                        // Does not assume which order the server returns the alarms in. If data[0]
                        // is alarm 1, the matching slot is data[0] for alarm 1 and data[1]
                        // otherwise; if not, the two are swapped. For example, editing alarm 2
                        // when data[0] is alarm 1 takes data[1].
                        if (object.data[0].getAlarmNum() == 1) {
                            if (mModel.getAlarmNum() == 1)
                                mModel = object.data[0];
                            else
                                mModel = object.data[1];
                        } else {
                            if (mModel.getAlarmNum() == 1)
                                mModel = object.data[1];
                            else
                                mModel = object.data[0];
                        }
                        // Redrawing is posted to the UI thread. Because mModel has already been
                        // replaced, any unsaved edits on screen are overwritten by the server
                        // values.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initView();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String result) {
                        // On failure mModel and the views are left as they were.
                        super.onFailure(result);
                    }
                });

        }
    }
}
