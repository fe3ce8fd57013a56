/*
 * Lets the user edit the extra settings of one device alarm: repeat days, snooze, wake-up and
 * sleep volume, wake-up light and brightness, playback mode and the sleep sound. The model arrives
 * through the intent and its editable fields are copied into mCopyModel; the dialogs, switches and
 * day boxes write only into mModel, and the confirm button sends just the fields that differ from
 * that copy to AlarmCommand.updateAlarmSetting. The sleep sound is saved by a separate request
 * that posts an AlarmMusicRefreshEvent, which this activity also subscribes to, so both alarms are
 * reloaded and the screen is redrawn through initData. When the activity finishes after any
 * change, result 1003 carries the current model and the other alarm back to the caller.
 */
package com.belrovia.android.simpleroome;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.model.ClockMusicModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.AlarmSettingModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.IosDialog;
import com.belrovia.android.simpleroome.ui.SeekbarBottomDialog;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import java.util.ArrayList;
import java.util.List;

import net.soulwolf.widget.ratiolayout.widget.RatioCheckBox;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闹钟更多设置
 */

public class AlarmMoreSetActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_snooze)
    TextView tv_snooze;
    @Bind(R.id.rl_snooze)
    RelativeLayout rl_snooze;
    @Bind(R.id.tv_sleep_bell)
    TextView tv_sleep_bell;
    @Bind(R.id.rl_sleep_bell)
    RelativeLayout rl_sleep_bell;
    @Bind(R.id.tv_sleep_volume)
    TextView tv_sleep_volume;
    @Bind(R.id.rl_sleep_volume)
    RelativeLayout rl_sleep_volume;
    @Bind(R.id.sv_intelligent_wake_up)
    SwitchView sv_intelligent_wake_up;
    @Bind(R.id.rl_intelligent_wake_up)
    RelativeLayout rl_intelligent_wake_up;
    @Bind(R.id.ll_ai)
    LinearLayout ll_ai;
    @Bind(R.id.tv_wakeup_music)
    TextView tv_wakeup_music;
    @Bind(R.id.rl_wakeup_music)
    RelativeLayout rl_wakeup_music;
    @Bind(R.id.tv_playback_mode)
    TextView tv_playback_mode;
    @Bind(R.id.rl_playback_mode)
    RelativeLayout rl_playback_mode;
    @Bind(R.id.sv_wake_up_light)
    SwitchView sv_wake_up_light;
    @Bind(R.id.rl_wake_up_light)
    RelativeLayout rl_wake_up_light;
    @Bind(R.id.tv_playback_mode_num)
    TextView tv_playback_mode_num;
    @Bind(R.id.rl_wake_up_light_num)
    RelativeLayout rl_wake_up_light_num;
    @Bind(R.id.ll_wake_up_light_num)
    LinearLayout ll_wake_up_light_num;
    @Bind(R.id.tv_wake_up_volume)
    TextView tv_wake_up_volume;
    @Bind(R.id.rl_wake_up_volume)
    RelativeLayout rl_wake_up_volume;
    /**
     * Seven day boxes; cb_1 to cb_7 map to bits 1 to 7 of the repeat value, and bit 0 is never set
     * from here.
     */
    @Bind(R.id.cb_1)
    RatioCheckBox cb_1;
    @Bind(R.id.cb_2)
    RatioCheckBox cb_2;
    @Bind(R.id.cb_3)
    RatioCheckBox cb_3;
    @Bind(R.id.cb_4)
    RatioCheckBox cb_4;
    @Bind(R.id.cb_5)
    RatioCheckBox cb_5;
    @Bind(R.id.cb_6)
    RatioCheckBox cb_6;
    @Bind(R.id.cb_7)
    RatioCheckBox cb_7;
    @Bind(R.id.btn_sure)
    Button btn_sure;
    @Bind(R.id.rl_wake_up_bell)
    RelativeLayout rl_wake_up_bell;
    @Bind(R.id.tv_wake_up_bell)
    TextView tv_wake_up_bell;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.ll_sleep_bell)
    LinearLayout ll_sleep_bell;

    /**
     * The alarm being edited; dialogs and switches change it directly, and a refresh event can
     * replace it with fresh server data.
     */
    private AlarmSettingModel mModel;
    /**
     * Snapshot of the editable fields taken in onCreate, never updated afterwards, so it is the
     * baseline both for choosing which fields the save request sends and for deciding in finish
     * whether a result is returned.
     */
    private AlarmSettingModel mCopyModel;
    private String mDeviceCode;
    /**
     * The device's other alarm; it stays null until a refresh event loads both alarms, and once
     * set it alone makes finish return a result.
     */
    private AlarmSettingModel mOtherModel;
    /**
     * Loaded lazily the first time the sleep bell row is tapped and then reused for later taps.
     */
    private ArrayList<ClockMusicModel> sleepBellList;  //睡眠铃声集合
    /**
     * Index of the chosen sleep sound in sleepBellList; -1 means nothing is chosen yet, and the
     * confirm button then only shows a hint.
     */
    private int sleepBellPosition = -1;
    /**
     * Used only to decide whether the sleep bell row is shown.
     */
    private String mFirmwareVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_more_set);
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mModel = getIntent().getParcelableExtra("model");
        mFirmwareVersion = getIntent().getStringExtra("firmwareVersion");
        // The copy is built field by field before initData runs, so any value initData rewrites in
        // mModel afterwards counts as a change.
        mCopyModel = new AlarmSettingModel();
        mCopyModel.setRepeat(mModel.getRepeat());
        mCopyModel.setSnooze(mModel.getSnooze());
        mCopyModel.setWakeupVolume(mModel.getWakeupVolume());
        mCopyModel.setSleepVolume(mModel.getSleepVolume());
        mCopyModel.setWakeupAi(mModel.getWakeupAi());
        mCopyModel.setWakeupMusicMode(mModel.getWakeupMusicMode());
        mCopyModel.setWakeupLightOn(mModel.getWakeupLightOn());
        mCopyModel.setWakeupBrightness(mModel.getWakeupBrightness());
        mCopyModel.setWakeupName(mModel.getWakeupName());
        mCopyModel.setWakeupMusicCount(mModel.getWakeupMusicCount());
        mCopyModel.setSleepSoundName(mModel.getSleepSoundName());
        // Registration is guarded because registering the same subscriber twice with EventBus
        // throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The views and listeners are wired only when a model was passed.
        if (mModel != null) {
            initData();
            initView();
        }
    }


    /**
     * Every clickable row, switch and day box routes to this activity's onClick, which dispatches
     * on the view id.
     */
    private void initView() {
        cb_1.setOnClickListener(this);
        cb_2.setOnClickListener(this);
        cb_3.setOnClickListener(this);
        cb_4.setOnClickListener(this);
        cb_5.setOnClickListener(this);
        cb_6.setOnClickListener(this);
        cb_7.setOnClickListener(this);
        rl_snooze.setOnClickListener(this);
        rl_wake_up_bell.setOnClickListener(this);
        rl_wake_up_volume.setOnClickListener(this);
        rl_sleep_bell.setOnClickListener(this);
        rl_sleep_volume.setOnClickListener(this);
        sv_intelligent_wake_up.setOnClickListener(this);
        rl_wakeup_music.setOnClickListener(this);
        rl_playback_mode.setOnClickListener(this);
        sv_wake_up_light.setOnClickListener(this);
        rl_wake_up_light_num.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

    }


    /**
     * Renders mModel into the views; it runs once from onCreate and again after every refresh
     * event, so it must only set view state and not register listeners.
     */
    private void initData() {


        // The repeat value is turned into a bit string and left-padded with zeros; the loop bound
        // is taken from the unpadded length, so for values up to 255 exactly 8 - length zeros are
        // added.
        String binary = Integer.toBinaryString(mModel.getRepeat());
        for (int i = 0; i < 8 - Integer.toBinaryString(mModel.getRepeat()).length(); i++) {
            binary = "0" + binary;
        }
        // Character 0 is the highest bit (7) and character 6 is bit 1; bit 0 is not read. For
        // example, repeat 6 gives "110", padded to "00000110", so only cb_2 and cb_1 are checked.
        cb_7.setChecked(binary.substring(0, 1).equals("1"));
        cb_6.setChecked(binary.substring(1, 2).equals("1"));
        cb_5.setChecked(binary.substring(2, 3).equals("1"));
        cb_4.setChecked(binary.substring(3, 4).equals("1"));
        cb_3.setChecked(binary.substring(4, 5).equals("1"));
        cb_2.setChecked(binary.substring(5, 6).equals("1"));
        cb_1.setChecked(binary.substring(6, 7).equals("1"));

        tv_snooze.setText(mModel.getSnooze() + getResources().getString(R.string.minute_1));
        tv_wake_up_bell.setText(mModel.getWakeupName());
        tv_wake_up_volume.setText(mModel.getWakeupVolume() + "%");
        // The sleep bell row appears only when VersionUtil accepts the firmware version against
        // "1.0.7"; otherwise it is hidden and its text is not set.
        if (VersionUtil.getVersionControlFromString(mFirmwareVersion, "1.0.7")) {
            ll_sleep_bell.setVisibility(View.VISIBLE);
            tv_sleep_bell.setText(mModel.getSleepSoundName());
        } else {
            ll_sleep_bell.setVisibility(View.GONE);
        }
        tv_sleep_volume.setText(mModel.getSleepVolume() + "%");
        sv_intelligent_wake_up.setOpened(mModel.getWakeupAi() == 1);
        // The AI section stays hidden whatever the switch state.
        ll_ai.setVisibility(View.GONE);
        tv_wakeup_music.setText(String.format(getResources().getString(R.string.music_n), mModel.getWakeupMusicCount() + ""));
        tv_playback_mode.setText(mModel.getWakeupMusicMode() == 0 ? R.string.playback_mode_0 : R.string.playback_mode_1);
        sv_wake_up_light.setOpened(mModel.getWakeupLightOn() == 1);
        ll_wake_up_light_num.setVisibility(mModel.getWakeupLightOn() == 1 ? View.VISIBLE : View.GONE);
        // A stored brightness of 0 is shown and kept as 50; because the copy still holds 0, the
        // fields then differ, so the next save sends wakeupBrightness 50 and finish returns a
        // result.
        if (mModel.getWakeupBrightness() == 0) {
            mModel.setWakeupBrightness(50);
        }
        tv_playback_mode_num.setText(mModel.getWakeupBrightness() + "%");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_1:
            case R.id.cb_2:
            case R.id.cb_3:
            case R.id.cb_4:
            case R.id.cb_5:
            case R.id.cb_6:
            case R.id.cb_7:
                // The boxes are read again in the order used by initData, from cb_7 down to cb_1,
                // and a trailing "0" fills bit 0. For example, only cb_1 and cb_2 checked gives
                // "00000110", which parses to 6.
                String binary = (cb_7.isChecked() ? "1" : "0") + (cb_6.isChecked() ? "1" : "0") + (cb_5.isChecked() ? "1" : "0")
                        + (cb_4.isChecked() ? "1" : "0") + (cb_3.isChecked() ? "1" : "0") + (cb_2.isChecked() ? "1" : "0")
                        + (cb_1.isChecked() ? "1" : "0") + "0";
                int repeat = Integer.parseInt(binary, 2);
                mModel.setRepeat(repeat);
                break;
            case R.id.rl_snooze:
                IosDialog dialog_snooze = new IosDialog(this);
                List<IosDialog.TextModel> list = new ArrayList<>();
                // Six choices of 5 to 30 minutes in steps of 5.
                for (int i = 1; i <= 6; i++) {
                    IosDialog.TextModel model = new IosDialog.TextModel();
                    model.setText((i * 5) + getResources().getString(R.string.minute_1));
                    list.add(model);
                }
                dialog_snooze.setTextModels(list);
                dialog_snooze.setOnItemClickListener(new IosDialog.onItemClickListener() {
                    @Override
                    public void todo(int position) {
                        dialog_snooze.dismiss();
                        // The list position maps back to minutes: position 0 is 5 and position 2
                        // is 15.
                        mModel.setSnooze((position + 1) * 5);
                        tv_snooze.setText(mModel.getSnooze() + getResources().getString(R.string.minute_1));
                    }
                });
                dialog_snooze.show();
                break;
            case R.id.rl_wake_up_bell:
                // The wake-up bell is chosen on another screen; this activity only learns of the
                // result through the refresh event.
                Intent intent1 = new Intent(this, NewAlarmRingActivity.class);
                intent1.putExtra("devicecode", mDeviceCode);
                intent1.putExtra("albumNum", mModel.getAlarmNum());
                startActivity(intent1);
                break;
            case R.id.rl_wake_up_volume:
                final SeekbarBottomDialog dialog_volume = new SeekbarBottomDialog(this);
                dialog_volume.setmCurrentProgress(mModel.getWakeupVolume());
                dialog_volume.setmImg(R.mipmap.alarm_voice_adjust_icon);
                dialog_volume.setmCenterStr(getResources().getString(R.string.wake_up_volume));
                dialog_volume.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_volume.dismiss();
                        // A progress of 0 or less is stored as 1, so the wake-up volume never
                        // becomes 0 from this dialog.
                        if (dialog_volume.getProgress() <= 0) {
                            mModel.setWakeupVolume(1);
                            tv_wake_up_volume.setText(mModel.getWakeupVolume() + "%");
                        } else {
                            mModel.setWakeupVolume(dialog_volume.getProgress());
                            tv_wake_up_volume.setText(mModel.getWakeupVolume() + "%");
                        }

                    }
                });
                dialog_volume.show();
                break;
            case R.id.rl_sleep_bell:
                // The list is fetched only while it is empty; type 1002 selects the list that is
                // offered as sleep sounds.
                if (sleepBellList == null || sleepBellList.size() < 1) {
                    showLoading();
                    AlarmCommand.findSoloMusicListByType(mDeviceCode, 1002, new LBCallBack<LBModel<ArrayList<ClockMusicModel>>>() {
                        @Override
                        public void onSuccess(LBModel<ArrayList<ClockMusicModel>> response) {
                            onlyClearLoading();
                            sleepBellList = response.data;
                            // The dialog is built and shown from the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showSleepBellDialog();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            showToast(msg);
                        }
                    });

                } else {
                    showSleepBellDialog();
                }

                break;
            case R.id.rl_sleep_volume:

                final SeekbarBottomDialog dialog_volume_s = new SeekbarBottomDialog(this);
                dialog_volume_s.setmCurrentProgress(mModel.getSleepVolume());
                dialog_volume_s.setmImg(R.mipmap.alarm_voice_adjust_icon);
                dialog_volume_s.setmCenterStr(getResources().getString(R.string.hint_volume));
                dialog_volume_s.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_volume_s.dismiss();
                        // The sleep volume is clamped to at least 1 in the same way as the wake-up
                        // volume.
                        if (dialog_volume_s.getProgress() <= 0) {
                            mModel.setSleepVolume(1);
                            tv_sleep_volume.setText(mModel.getSleepVolume() + "%");
                        } else {
                            mModel.setSleepVolume(dialog_volume_s.getProgress());
                            tv_sleep_volume.setText(mModel.getSleepVolume() + "%");
                        }

                    }
                });
                dialog_volume_s.show();
                break;
            case R.id.sv_intelligent_wake_up:
                // The flag follows the switch state at the time the click is handled.
                mModel.setWakeupAi(sv_intelligent_wake_up.isOpened() ? 1 : 0);
                ll_ai.setVisibility(View.GONE);
                break;
            case R.id.rl_wakeup_music:
                Intent intent2 = new Intent(this, AlarmSoftMusicActivity.class);
                intent2.putExtra("deviceCode", mDeviceCode);
                startActivity(intent2);
                break;
            case R.id.rl_playback_mode:
                IosDialog dialog_mode = new IosDialog(this);
                List<IosDialog.TextModel> list_mode = new ArrayList<>();
                // Two modes are offered; the chosen position is stored directly as the mode, 0 or
                // 1.
                for (int i = 0; i < 2; i++) {
                    IosDialog.TextModel model = new IosDialog.TextModel();
                    model.setText(i == 0 ? getResources().getString(R.string.playback_mode_0) : getResources().getString(R.string.playback_mode_1));
                    list_mode.add(model);
                }
                dialog_mode.setTextModels(list_mode);
                dialog_mode.setOnItemClickListener(new IosDialog.onItemClickListener() {
                    @Override
                    public void todo(int position) {
                        dialog_mode.dismiss();
                        mModel.setWakeupMusicMode(position);
                        tv_playback_mode.setText(mModel.getWakeupMusicMode() == 0 ? R.string.playback_mode_0 : R.string.playback_mode_1);
                    }
                });
                dialog_mode.show();
                break;
            case R.id.sv_wake_up_light:
                // The brightness row is shown only while the light switch is open, and the stored
                // flag is 1 for open and 0 for closed.
                ll_wake_up_light_num.setVisibility(sv_wake_up_light.isOpened() ? View.VISIBLE : View.GONE);
                mModel.setWakeupLightOn(sv_wake_up_light.isOpened() ? 1 : 0);
                sv_wake_up_light.setOpened(mModel.getWakeupLightOn() == 1 ? true : false);
                break;
            case R.id.rl_wake_up_light_num:
                final SeekbarBottomDialog dialog_light_num = new SeekbarBottomDialog(this);
                dialog_light_num.setmCurrentProgress(mModel.getWakeupBrightness());
                dialog_light_num.setmImg(R.mipmap.alarm_light_adjust_icon);
                dialog_light_num.setmCenterStr(getResources().getString(R.string.wake_up_light_1_num));
                dialog_light_num.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_light_num.dismiss();
                        // A progress of 0 is ignored and the previous brightness is kept, unlike
                        // the volumes, which are clamped to 1.
                        if (dialog_light_num.getProgress() > 0) {
                            mModel.setWakeupBrightness(dialog_light_num.getProgress());
                            tv_playback_mode_num.setText(mModel.getWakeupBrightness() + "%");
                        }
                    }
                });
                dialog_light_num.show();
                break;
            case R.id.btn_sure:
                // At least one day must be checked before anything is saved.
                if (!cb_1.isChecked() && !cb_2.isChecked() && !cb_3.isChecked() && !cb_4.isChecked() && !cb_5.isChecked() && !cb_6.isChecked() && !cb_7.isChecked()) {
                    UIUtil.showToast(this, getResources().getString(R.string.chose_repeat), Toast.LENGTH_SHORT);
                    return;
                }
                // Only the eight fields that can be edited on this screen are compared; if none
                // changed, the screen closes without a request.
                if (mModel.getRepeat() == mCopyModel.getRepeat() && mModel.getWakeupVolume() == mCopyModel.getWakeupVolume()
                        && mModel.getSleepVolume() == mCopyModel.getSleepVolume() && mModel.getWakeupAi() == mCopyModel.getWakeupAi()
                        && mModel.getWakeupMusicMode() == mCopyModel.getWakeupMusicMode() && mModel.getWakeupLightOn() == mCopyModel.getWakeupLightOn()
                        && mModel.getWakeupBrightness() == mCopyModel.getWakeupBrightness() && mModel.getSnooze() == mCopyModel.getSnooze()) {
                    finish();
                    return;
                }
                // While a request is in flight, further taps are ignored, so only one update is
                // sent at a time.
                if (isLoading) return;
                showLoading();
                JSONObject jsonObject = new JSONObject();
                try {
                    // deviceCode and alarmNum are always sent to identify the alarm, and every
                    // other key is present only when its value differs from the snapshot.
                    jsonObject.put("deviceCode", mDeviceCode);
                    jsonObject.put("alarmNum", mModel.getAlarmNum());
                    if (mModel.getRepeat() != mCopyModel.getRepeat()) {
                        jsonObject.put("repeat", mModel.getRepeat());
                    }
                    if (mModel.getWakeupVolume() != mCopyModel.getWakeupVolume()) {
                        jsonObject.put("wakeupVolume", mModel.getWakeupVolume());
                    }
                    if (mModel.getSleepVolume() != mCopyModel.getSleepVolume()) {
                        jsonObject.put("sleepVolume", mModel.getSleepVolume());
                    }
                    if (mModel.getWakeupAi() != mCopyModel.getWakeupAi()) {
                        jsonObject.put("wakeupAi", mModel.getWakeupAi());
                    }
                    if (mModel.getWakeupMusicMode() != mCopyModel.getWakeupMusicMode()) {
                        jsonObject.put("wakeupMusicMode", mModel.getWakeupMusicMode());
                    }
                    if (mModel.getWakeupLightOn() != mCopyModel.getWakeupLightOn()) {
                        jsonObject.put("wakeupLightOn", mModel.getWakeupLightOn());
                    }
                    if (mModel.getWakeupBrightness() != mCopyModel.getWakeupBrightness()) {
                        jsonObject.put("wakeupBrightness", mModel.getWakeupBrightness());
                    }
                    if (mModel.getSnooze() != mCopyModel.getSnooze()) {
                        jsonObject.put("snooze", mModel.getSnooze());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AlarmCommand.updateAlarmSetting(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // On failure the loading state is cleared and the message is shown; the
                        // screen stays open so the user can retry.
                        onlyClearLoading();
                        showToast(msg);
                    }
                });
                break;

        }
    }

    /**
     * 选择睡眠铃声
     */
    private void showSleepBellDialog() {
        // Returns without showing anything when the list is empty, whether the fetch gave no items
        // or was never done.
        if (sleepBellList == null || sleepBellList.size() < 1) return;
        final IosDialog sleepBellDia = new IosDialog(this);
        List<IosDialog.TextModel> list = new ArrayList<>();
        for (ClockMusicModel trackModel : sleepBellList) {
            IosDialog.TextModel textModel = new IosDialog.TextModel();
            textModel.setText(trackModel.getTitle());
            list.add(textModel);
        }
        sleepBellDia.setTextModels(list);
        // The row whose title equals the stored sleep sound name is marked as current; if several
        // titles match, the last one wins, both in the dialog and in sleepBellPosition.
        if (mModel.getSleepSoundName() != null) {
            for (int i = 0; i < sleepBellList.size(); i++) {
                if (mModel.getSleepSoundName().equals(sleepBellList.get(i).getTitle())) {
                    sleepBellDia.setShowCurrent(true, i);
                    sleepBellPosition = i;
                }
            }
        }
        sleepBellDia.setBottomStr(getResources().getString(R.string.sure));
        sleepBellDia.setOnItemClickListener(new IosDialog.onItemClickListener() {
            @Override
            public void todo(int position) {
                // Tapping a row previews its sound and marks it as chosen without saving; the save
                // happens only through the bottom button.
                playMusic(sleepBellList.get(position).getUrl());
                sleepBellPosition = position;
                sleepBellDia.setCurrent(position);
            }
        });
        sleepBellDia.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any preview still playing is stopped whenever the dialog closes, whether through
                // the button or otherwise.
                MediaPlayUtil.getInstance().stopPlaying();
            }
        });
        sleepBellDia.setBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sleepBellPosition < 0) {
                    UIUtil.showToast(AlarmMoreSetActivity.this, getResources().getString(R.string.please_choose), Toast.LENGTH_SHORT);
                } else {
                    // A pending request blocks a second one; in that case the dialog also stays
                    // open.
                    if (isLoading) return;
                    sleepBellDia.dismiss();
                    showLoading();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("deviceCode", mDeviceCode);
                        // The sound id is written under sleep1VoiceId for alarm 1 and under
                        // sleep2VoiceId for any other alarm number.
                        object.put("isDiy", 2);
                        object.put(mModel.getAlarmNum() == 1 ? "sleep1VoiceId" : "sleep2VoiceId", sleepBellList.get(sleepBellPosition).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AlarmCommand.updateDeviceMusic(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            onlyClearLoading();
                            // Type 0 makes onEvent in this activity reload both alarms, so the new
                            // sleep sound name appears through initData.
                            EventBus.getDefault().post(new AlarmMusicRefreshEvent(0, 0));
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            showToast(msg);
                        }
                    });
                }

            }
        });

        // The dialog can be shown from a network callback, so it is not shown once the activity
        // has been destroyed.
        if (!isDestroyed()) {
            sleepBellDia.show();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops refresh events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmMusicRefreshEvent message) {
        // Types -1 and 0 reload the settings; other types are ignored.
        switch (message.mType) {
            case -1:
            case 0:
                AlarmCommand.findAlarmSetting(mDeviceCode, new LBCallBack<LBModel<AlarmSettingModel[]>>() {
                    @Override
                    public void onSuccess(LBModel<AlarmSettingModel[]> response) {
                        // The response holds the two alarms of the device; the entry whose alarm
                        // number matches the one being edited becomes mModel, and the other
                        // becomes mOtherModel. For example, if data[0] is alarm 1 and this screen
                        // edits alarm 2, data[1] becomes mModel.
                        if (response.data[0].getAlarmNum() == 1) {
                            if (mModel.getAlarmNum() == 1) {
                                mModel = response.data[0];
                                mOtherModel = response.data[1];
                            } else {
                                mOtherModel = response.data[0];
                                mModel = response.data[1];
                            }
                        } else {
                            if (mModel.getAlarmNum() == 1) {
                                mOtherModel = response.data[0];
                                mModel = response.data[1];
                            } else {
                                mModel = response.data[0];
                                mOtherModel = response.data[1];
                            }
                        }
                        // Redraws the views from the new mModel on the UI thread; mCopyModel is
                        // not replaced, so later saves still compare against the values the screen
                        // opened with.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initData();
                            }
                        });

                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the screen keeps its current values and nothing is shown to
                        // the user.
                        super.onFailure(msg);
                    }
                });
                break;
        }
    }

    @Override
    public void finish() {
        if (mModel != null) {
            // Unlike the save check, this also compares the music count and the wake-up name,
            // which change through other screens and the refresh event, and it fires as soon as
            // the other alarm has been loaded.
            if (mOtherModel != null || !(mModel.getRepeat() == mCopyModel.getRepeat()) || !(mModel.getWakeupVolume() == mCopyModel.getWakeupVolume())
                    || !(mModel.getSleepVolume() == mCopyModel.getSleepVolume()) || !(mModel.getWakeupAi() == mCopyModel.getWakeupAi()) || !(mModel.getSnooze() == mCopyModel.getSnooze())
                    || !(mModel.getWakeupMusicMode() == mCopyModel.getWakeupMusicMode()) || !(mModel.getWakeupLightOn() == mCopyModel.getWakeupLightOn())
                    || !(mModel.getWakeupBrightness() == mCopyModel.getWakeupBrightness())  || mModel.getWakeupMusicCount()!=mCopyModel.getWakeupMusicCount()
                    || ((mModel.getWakeupName()!=null ||mCopyModel.getWakeupName()!=null) &&(mModel.getWakeupName()==null ||mCopyModel.getWakeupName()==null || !mModel.getWakeupName().equals(mCopyModel.getWakeupName())))
                    || ((mModel.getSleepSoundName() != null || mCopyModel.getSleepSoundName() != null) && (mModel.getSleepSoundName() == null || mCopyModel.getSleepSoundName() == null || !mModel.getSleepSoundName().equals(mCopyModel.getSleepSoundName())))
                    ) {
                // Result 1003 is set whenever any of these differ, including the sleep sound
                // name, with one null and one non-null counting as different.
                Intent intent = new Intent();
                // The caller gets mModel and mOtherModel, and mOtherModel may be null if no
                // refresh has happened.
                intent.putExtra("model", mModel);
                intent.putExtra("otherModel", mOtherModel);
                setResult(1003, intent);
            }
        }
        super.finish();
    }

    /**
     * Starts playback of the URL unless that same URL is already playing, so tapping the current
     * row again does not restart it.
     */
    private void playMusic(String url) {
        if (MediaPlayUtil.getInstance().isPlaying(url)) return;
        MediaPlayUtil.getInstance().startPlaying(url);

    }
}
