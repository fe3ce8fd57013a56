/*
 * Shows and edits one clock device's two alarms, its sleep-aid timer, lamp brightness, device
 * volume and a list of recorded reminder clips; the device code and firmware version come from the
 * launching intent. onCreate adjusts the layout for the firmware, then findInfo starts three
 * independent server requests. Their callbacks store the returned models in fields and render them
 * on the main thread, and most click listeners are attached only at that point. The alarm pair and
 * the lamp/sleep-aid model are the shared state. Seek bar releases and the sleep-aid toggle send
 * updates and change these models only after the server succeeds, pushed NotifyDeviceEvent
 * messages patch or reload them, and a result code of 1002 carrying both alarm models replaces the
 * local pair.
 */
package com.belrovia.android.simpleroome.devices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.belrovia.android.simpleroome.AlarmListActivity;
import com.belrovia.android.simpleroome.AlarmRecordActivity;
import com.belrovia.android.simpleroome.AlarmRecordSetActivity;
import com.belrovia.android.simpleroome.AlarmSetActivity;
import com.belrovia.android.simpleroome.AlarmSleepAidActivity;
import com.belrovia.android.simpleroome.MusicListActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.ClockDiymusicTimeModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.device.AlarmSettingModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.HelpSleepAndLampSettingModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.belrovia.android.simpleroome.view.GlideRoundTransform;
import com.belrovia.android.simpleroome.view.VerticalSeekBar;

import java.util.List;

import net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAlarmActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_right)
    TextView tv_right;

    @Bind(R.id.rrl_alarm)
    RatioRelativeLayout rrl_alarm;
    @Bind(R.id.ll_1)
    LinearLayout ll_1;
    @Bind(R.id.ll_alarm_all_1)
    LinearLayout ll_alarm_all_1;
    @Bind(R.id.ll_alarm_all_2)
    LinearLayout ll_alarm_all_2;

    /**
     * Sleep half of the first alarm row; the compact layout in initView gives it weight 1.5 out of
     * 2.5.
     */
    @Bind(R.id.ll_1_1)
    LinearLayout ll_1_1;
    @Bind(R.id.iv_alarm_1)
    ImageView iv_alarm_1;
    @Bind(R.id.tv_1_sleep)
    TextView tv_1_sleep;
    @Bind(R.id.tv_alarm_1_sleep_time)
    TextView tv_alarm_1_sleep_time;
    @Bind(R.id.v_space_1)
    View v_space_1;

    @Bind(R.id.ll_1_2)
    LinearLayout ll_1_2;
    @Bind(R.id.tv_1_wakeup)
    TextView tv_1_wakeup;
    @Bind(R.id.tv_alarm_1_wakeup_time)
    TextView tv_alarm_1_wakeup_time;

    @Bind(R.id.iv_alarm_2)
    ImageView iv_alarm_2;
    @Bind(R.id.iv_sleep_mode)
    ImageView iv_sleep_mode;
    @Bind(R.id.tv_2_sleep)
    TextView tv_2_sleep;
    @Bind(R.id.tv_alarm_2_sleep_time)
    TextView tv_alarm_2_sleep_time;
    @Bind(R.id.iv_voice_notes)
    ImageView iv_voice_notes;
    @Bind(R.id.tv_2_wakeup)
    TextView tv_2_wakeup;
    @Bind(R.id.tv_alarm_2_wakeup_time)
    TextView tv_alarm_2_wakeup_time;

    /**
     * These four labels are fixed at 50 px wide by the compact layout.
     */
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_sleep_mode)
    TextView tv_sleep_mode;
    @Bind(R.id.tv_2)
    TextView tv_2;
    @Bind(R.id.tv_voice_notes)
    TextView tv_voice_notes;
    @Bind(R.id.tv_3)
    TextView tv_3;
    @Bind(R.id.tv_4)
    TextView tv_4;

    /**
     * Device identifier from the "devicecode" extra; it is sent with the requests and matched
     * against pushed device notifications.
     */
    private String mDeviceCode;
    /**
     * After getAlarmInfo orders the pair, this holds the alarm shown in the first row. It is null
     * until that response or a 1002 result arrives.
     */
    private AlarmSettingModel mAlarmSettingModel1;
    /**
     * The other alarm of the pair, shown in the second row; it is null under the same conditions
     * as the first.
     */
    private AlarmSettingModel mAlarmSettingModel2;

    @Bind(R.id.iv_brightness)
    ImageView iv_brightness;
    /**
     * Brightness bar: its position is brightness plus 8, and it is kept between 9 and 108 while
     * dragging.
     */
    @Bind(R.id.vsb_brightness)
    VerticalSeekBar vsb_brightness;
    @Bind(R.id.tv_brightness_off)
    TextView tv_brightness_off;
    @Bind(R.id.iv_volume)
    ImageView iv_volume;
    /**
     * Volume bar using the same +8 offset and 9 to 108 range as the brightness bar.
     */
    @Bind(R.id.vsb_volume)
    VerticalSeekBar vsb_volume;

    /**
     * Reminder card; tapping it opens the recording screen with request code 1001.
     */
    @Bind(R.id.rrl_reminding)
    RatioRelativeLayout rrl_reminding;
    @Bind(R.id.iv_sleep_aid_bg)
    ImageView iv_sleep_aid_bg;
    /**
     * While sleep aid runs, this counts down the remaining time in milliseconds in place of
     * tv_album_music_time.
     */
    @Bind(R.id.cv_time)
    CountdownView cv_time;
    @Bind(R.id.iv_sleep_aid_more)
    ImageView iv_sleep_aid_more;
    @Bind(R.id.tv_sleep_aid_status)
    TextView tv_sleep_aid_status;
    @Bind(R.id.rl_sleep_aid_start_end)
    RelativeLayout rl_sleep_aid_start_end;
    @Bind(R.id.iv_sleep_aid_start_end)
    ImageView iv_sleep_aid_start_end;
    @Bind(R.id.tv_album_music_time)
    TextView tv_album_music_time;
    @Bind(R.id.tv_album_music_name)
    TextView tv_album_music_name;
    /**
     * Sleep-mode tile; a tap opens the music list unless sleep aid is enabled.
     */
    @Bind(R.id.rrl_sleep)
    RatioRelativeLayout rrl_sleep;

    @Bind(R.id.rl_reminding_top)
    RelativeLayout rl_reminding_top;
    /**
     * Lists the reminder clips from findMyDeviceMusic through MyAdapter.
     */
    @Bind(R.id.rv_reminding_list)
    RecyclerView rv_reminding_list;
    @Bind(R.id.rl_reminding_bottom)
    RelativeLayout rl_reminding_bottom;
    @Bind(R.id.rl_add_reminding)
    RelativeLayout rl_add_reminding;

    /**
     * Last music sync response; its diy music list backs the reminder adapter.
     */
    private ClockMusicSyncModel clockMusicSyncModel;
    /**
     * Rebuilt on each findMyDeviceMusic success and null until the first one, which is why
     * onResume checks it.
     */
    private MyAdapter remindAdapter;
    /**
     * Lamp, volume and sleep-aid state for the device. The seek bars, the sleep-aid toggle and the
     * notification handler share it. It stays null until getSleepAidAndBrightness succeeds, which
     * is also when the controls that read it get listeners.
     */
    private HelpSleepAndLampSettingModel mHelpSleepAndLampSettingModel;

    /**
     * Firmware version string from the intent; it picks the layout and is forwarded to the alarm
     * list.
     */
    private String mFirmwareVersion;

    /**
     * Online flag from the intent, defaulting to 1 when absent, and passed on to the recording
     * screen.
     */
    private int mOnline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_alarm);
        // The extras are read before initView because the layout choice depends on the firmware
        // version.
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mFirmwareVersion = getIntent().getStringExtra("firmwareVersion");
        mOnline = getIntent().getIntExtra("online",1);
        initView();
        // Starts three asynchronous requests; their results may arrive in any order, and each
        // renders only its own part of the screen.
        findInfo();
        //初始化EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets the title texts and only the listeners that need no loaded data. The alarm rows,
     * sleep-aid controls and seek bars get theirs later, once their responses arrive.
     */
    private void initView(){
        tv_center.setText(R.string.tm_clock);
        // When VersionUtil's check of the firmware against "1.0.6" returns false, the alarm card
        // is rebuilt in a compact form. The first column takes weight 1.5 of 2.5, the spacer is
        // removed, and the icons are set to 80 px. The time texts become 18 sp, the mode labels 15
        // sp, and the four labels are fixed at 50 px wide.
        if (!VersionUtil.getVersionControlFromString(mFirmwareVersion, "1.0.6")) {
            ll_1.setWeightSum(2.5f);
            ll_1_1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f));
            ll_1_2.setWeightSum(1.0f);
            v_space_1.setVisibility(View.GONE);
            iv_alarm_1.setLayoutParams(new RelativeLayout.LayoutParams(80, 80));
            iv_alarm_2.setLayoutParams(new RelativeLayout.LayoutParams(80, 80));
            tv_1_sleep.setTextSize(18.0f);
            tv_alarm_1_sleep_time.setTextSize(18.0f);
            tv_1_wakeup.setTextSize(18.0f);
            tv_alarm_1_wakeup_time.setTextSize(18.0f);
            tv_2_sleep.setTextSize(18.0f);
            tv_alarm_2_sleep_time.setTextSize(18.0f);
            tv_2_wakeup.setTextSize(18.0f);
            tv_alarm_2_wakeup_time.setTextSize(18.0f);
            tv_sleep_mode.setTextSize(15.0f);
            tv_voice_notes.setTextSize(15.0f);
            tv_1.setLayoutParams(new LinearLayout.LayoutParams(50, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv_2.setLayoutParams(new LinearLayout.LayoutParams(50, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv_3.setLayoutParams(new LinearLayout.LayoutParams(50, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv_4.setLayoutParams(new LinearLayout.LayoutParams(50, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The right title button is shown and opens the alarm settings screen.
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.detail);
        rl_left.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rrl_reminding.setOnClickListener(this);
        rl_add_reminding.setOnClickListener(this);
        // The sleep-aid more button reads no loaded state, so it works before the setting model
        // arrives.
        iv_sleep_aid_more.setOnClickListener(this);
    }

    /**
     * Each call starts its own request; none waits on another, so parts of the screen fill in
     * independently.
     */
    private void findInfo(){
        getAlarmInfo();
        getSleepAidAndBrightness();
        findMyDeviceMusic();
    }

    /**
     * Needs both alarm models non-null; getAlarmInfo and onActivityResult call it only in that
     * case. Each enabled time is shown as hour:minute through IntegerUtil.getDoubleStr, and each
     * disabled one as a dash placeholder.
     */
    private void initAlarm(){
        if(mAlarmSettingModel1.getSleepOn()==1){
            tv_alarm_1_sleep_time.setText(IntegerUtil.getDoubleStr(mAlarmSettingModel1.getSleepHour()) +":"+ IntegerUtil.getDoubleStr(mAlarmSettingModel1.getSleepMin()));
        }else{
            tv_alarm_1_sleep_time.setText("- - : - -");
        }

        if(mAlarmSettingModel1.getWakeupOn()==1){
            tv_alarm_1_wakeup_time.setText(IntegerUtil.getDoubleStr(mAlarmSettingModel1.getWakeupHour()) +":"+ IntegerUtil.getDoubleStr(mAlarmSettingModel1.getWakeupMin()));
        }else{
            tv_alarm_1_wakeup_time.setText("- - : - -");
        }
        // The row icon switches to its cancel form only when both sleep and wakeup are off; for
        // example, sleepOn 0 with wakeupOn 1 keeps the normal icon.
        if((mAlarmSettingModel1.getSleepOn()==0) && (mAlarmSettingModel1.getWakeupOn()==0)){
            iv_alarm_1.setImageDrawable(getResources().getDrawable(R.mipmap.sleep_time_1_cancel));
        }else {
            iv_alarm_1.setImageDrawable(getResources().getDrawable(R.mipmap.sleep_time_1));
        }

        if(mAlarmSettingModel2.getSleepOn()==1){
            tv_alarm_2_sleep_time.setText(IntegerUtil.getDoubleStr(mAlarmSettingModel2.getSleepHour()) +":"+ IntegerUtil.getDoubleStr(mAlarmSettingModel2.getSleepMin()));
        }else{
            tv_alarm_2_sleep_time.setText("- - : - -");
        }

        if(mAlarmSettingModel2.getWakeupOn()==1){
            tv_alarm_2_wakeup_time.setText(IntegerUtil.getDoubleStr(mAlarmSettingModel2.getWakeupHour()) +":"+ IntegerUtil.getDoubleStr(mAlarmSettingModel2.getWakeupMin()));
        }else{
            tv_alarm_2_wakeup_time.setText("- - : - -");
        }
        if((mAlarmSettingModel2.getSleepOn()==0) && (mAlarmSettingModel2.getWakeupOn()==0)){
            iv_alarm_2.setImageDrawable(getResources().getDrawable(R.mipmap.sleep_time_2_cancel));
        }else {
            iv_alarm_2.setImageDrawable(getResources().getDrawable(R.mipmap.sleep_time_2));
        }

        // The row listeners are attached here, so a tap cannot open the alarm list before the
        // models it passes along exist.
        ll_alarm_all_1.setOnClickListener(this);
        ll_alarm_all_2.setOnClickListener(this);
    }

    /**
     * Renders the sleep-aid panel from mHelpSleepAndLampSettingModel, which must be non-null here.
     */
    private void initSleepAid(){
        // Enable 0 shows the start label and play icon; any other value shows the end label and
        // pause icon.
        tv_sleep_aid_status.setText(mHelpSleepAndLampSettingModel.getSleepAidEnable() == 0 ? R.string.sleep_aid_start:R.string.sleep_aid_end);
        iv_sleep_aid_start_end.setImageDrawable(getResources().getDrawable(mHelpSleepAndLampSettingModel.getSleepAidEnable()==0 ? R.mipmap.play : R.mipmap.pause));
        // The configured duration, formatted by IntegerUtil.getDoubleStr with ":00" appended.
        tv_album_music_time.setText(IntegerUtil.getDoubleStr(mHelpSleepAndLampSettingModel.getSleepAidTime())+":00");
        if(StringUtil.isEmpty(mHelpSleepAndLampSettingModel.getSleepAblumName())){
            tv_album_music_name.setVisibility(View.GONE);
        }else {
            tv_album_music_name.setVisibility(View.VISIBLE);
            tv_album_music_name.setText(mHelpSleepAndLampSettingModel.getSleepAblumName());
        }
        // A running session is shown only when sleep aid is enabled and its end time is still
        // after the clock's current time. The difference goes to the countdown: end 5,400,000 and
        // current 3,600,000 start 1,800,000 ms, thirty minutes. If the end time has passed, the
        // static duration is shown even though enable is 1.
        if((mHelpSleepAndLampSettingModel.getSleepAidEnable()==1) && (mHelpSleepAndLampSettingModel.getSleepAidEndTime()>mHelpSleepAndLampSettingModel.getClockCurrentTime())){
            tv_album_music_time.setVisibility(View.GONE);
            cv_time.setVisibility(View.VISIBLE);
            cv_time.start(mHelpSleepAndLampSettingModel.getSleepAidEndTime()-mHelpSleepAndLampSettingModel.getClockCurrentTime());
        }else {
            tv_album_music_time.setVisibility(View.VISIBLE);
            cv_time.setVisibility(View.GONE);
            cv_time.stop();
        }

        // An empty cover URL falls back to the bundled default image; both paths apply the same
        // center-crop and rounded-corner transforms.
        if(StringUtil.isEmpty(mHelpSleepAndLampSettingModel.getAblumCoverUrl())){
            // The response can arrive after the activity is destroyed, and Glide.with rejects a
            // destroyed activity, so loading is skipped then.
            if (!isDestroyed()) {
                Glide.with(this)
                        .load(R.mipmap.sleep_aid_default)
                        .transform(new CenterCrop(this), new GlideRoundTransform(this, 10))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new GlideDrawableImageViewTarget(iv_sleep_aid_bg,10));
            }
        }else {
            if (!isDestroyed()) {
                Glide.with(this)
                        .load(mHelpSleepAndLampSettingModel.getAblumCoverUrl())
                        .transform(new CenterCrop(this), new GlideRoundTransform(this, 10))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new GlideDrawableImageViewTarget(iv_sleep_aid_bg,10));
            }
        }
        // When the countdown reaches zero, only the local flag and the views return to the stopped
        // state; nothing is sent to the server.
        cv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mHelpSleepAndLampSettingModel.setSleepAidEnable(0);
                tv_album_music_time.setText(IntegerUtil.getDoubleStr(mHelpSleepAndLampSettingModel.getSleepAidTime())+":00");
                tv_album_music_time.setVisibility(View.VISIBLE);
                cv_time.setVisibility(View.GONE);
                tv_sleep_aid_status.setText(R.string.sleep_aid_start);
                iv_sleep_aid_start_end.setImageDrawable(getResources().getDrawable(R.mipmap.play));
            }
        });
        // These listeners read the setting model, so they are attached only after it has loaded.
        tv_sleep_aid_status.setOnClickListener(this);
        rl_sleep_aid_start_end.setOnClickListener(this);
        iv_sleep_aid_more.setOnClickListener(this);
        rrl_sleep.setOnClickListener(this);
    }

    private void setSleepStart(){
        if(mHelpSleepAndLampSettingModel.getSleepStart()==1){
            rrl_sleep.setBackground(getResources().getDrawable(R.drawable.radio_bg_white_off3));
            tv_sleep_mode.setText(getResources().getText(R.string.sleeping));
        }else {
            rrl_sleep.setBackground(getResources().getDrawable(R.drawable.radio_bg_sleep_mode));
            tv_sleep_mode.setText(getResources().getText(R.string.sleep_mode));
        }
    }

    /**
     * Positions both seek bars from the setting model and installs their drag and release
     * handlers; the model must be non-null.
     */
    private void initBrightnessAndVolum(){
        // A lamp that is off shows the floor position 9 with the off label, whatever brightness is
        // stored.
        if(mHelpSleepAndLampSettingModel.getLampOn() == 1){
            // The seek bar holds the brightness offset by 8, and position 9 is the "off" floor. The
            // on-release handler converts a position back by subtracting 8.
            vsb_brightness.setSecondaryProgress(mHelpSleepAndLampSettingModel.getLampBrightness()+8);
            vsb_brightness.setProgress(mHelpSleepAndLampSettingModel.getLampBrightness()+8);
            tv_brightness_off.setVisibility(View.GONE);
        }else {
            // Position 9 maps to a computed brightness of 1, which the release handler sends as
            // lampOn 0.
            vsb_brightness.setSecondaryProgress(9);
            vsb_brightness.setProgress(9);
            tv_brightness_off.setVisibility(View.VISIBLE);
        }
        vsb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are corrected; setProgress calls made during setup and by
                // notifications pass through unchanged.
                if(fromUser){
                    // Clamps a drag to 9..108, which is brightness 1..100. A drag to 120 is pulled
                    // back to 108, and a drag to 5 snaps to 9 and shows the off label.
                    if (progress > 8) {
                        if(progress > 108){
                            seekBar.setProgress(108);
                            progress = 108;
                        }
                        seekBar.setSecondaryProgress(progress);
                        tv_brightness_off.setVisibility(View.GONE);
                    } else {
                        seekBar.setProgress(9);
                        seekBar.setSecondaryProgress(9);
                        tv_brightness_off.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The request body is built from the bar's position at release time.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceCode", mDeviceCode);
                    // Subtracting 8 turns the position back into a brightness, and only a result
                    // above 1 turns the lamp on. Position 58 sends lampBrightness 50 with lampOn
                    // 1, while position 9 (brightness 1) sends only lampOn 0.
                    if(seekBar.getProgress()-8 > 1){
                        jsonObject.put("lampBrightness", seekBar.getProgress()-8);
                        jsonObject.put("lampOn", 1);
                    }else {
                        jsonObject.put("lampOn", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AlarmCommand.updateHelpSleepAndLampSetting(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> data) {
                        // The local model and the shared home device list change only after the
                        // server accepts the update, using the same above-1 rule as the request.
                        if((seekBar.getProgress()-8) > 1){
                            mHelpSleepAndLampSettingModel.setLampOn(1);
                            mHelpSleepAndLampSettingModel.setLampBrightness(seekBar.getProgress()-8);
                            DeviceModel[] deviceModels = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
                            // Every entry whose device code matches is updated, not just the first
                            // one found.
                            for(DeviceModel deviceModel : deviceModels){
                                if(deviceModel.getDeviceCode().equals(mDeviceCode)){
                                    deviceModel.setLampBright(seekBar.getProgress()-8);
                                    deviceModel.setLampOnOff(1);
                                }
                            }
                        }else {
                            mHelpSleepAndLampSettingModel.setLampOn(0);
                            DeviceModel[] deviceModels = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
                            for(DeviceModel deviceModel : deviceModels){
                                if(deviceModel.getDeviceCode().equals(mDeviceCode)){
                                    deviceModel.setLampOnOff(0);
                                }
                            }
                        }
                        // Posted after either branch with code 4, so RefreshEvent subscribers can
                        // pick up the changed shared device list; the failure path posts nothing.
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        showToast(message);
                    }
                });
            }
        });
        // Volume has no off state, so the bar is placed at volume plus 8 directly; volume 40 puts
        // it at 48.
        vsb_volume.setSecondaryProgress(mHelpSleepAndLampSettingModel.getDeviceVolume()+8);
        vsb_volume.setProgress(mHelpSleepAndLampSettingModel.getDeviceVolume()+8);
        vsb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same 9..108 clamp as brightness, without an off label.
                if(fromUser) {
                    if (progress > 8) {
                        if(progress > 108){
                            seekBar.setProgress(108);
                            progress = 108;
                        }
                        seekBar.setSecondaryProgress(progress);
                    } else {
                        seekBar.setProgress(9);
                        seekBar.setSecondaryProgress(9);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceCode", mDeviceCode);
                    // A computed volume of 1 or less is sent as 0. Position 9 therefore sends 0
                    // and position 10 sends 2, so a volume of 1 cannot be sent from the bar.
                    if(seekBar.getProgress()-8 > 1){
                        jsonObject.put("deviceVolume", seekBar.getProgress()-8);
                    }else {
                        jsonObject.put("deviceVolume", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AlarmCommand.updateHelpSleepAndLampSetting(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> data) {
                        // The local model follows the same mapping, and only after success; no
                        // event is posted for volume.
                        if((seekBar.getProgress()-8) > 1){
                            mHelpSleepAndLampSettingModel.setDeviceVolume(seekBar.getProgress()-8);
                        }else {
                            mHelpSleepAndLampSettingModel.setDeviceVolume(0);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        showToast(message);
                    }
                });
            }
        });
    }

    /**
     * Fetches both alarms. If the first element reports alarmNum 1, it becomes alarm 1 and the
     * second becomes alarm 2; any other alarmNum swaps them. Indexes 0 and 1 are read directly, so
     * the response is expected to hold at least two entries.
     */
    private void getAlarmInfo(){
        AlarmCommand.findAlarmSetting(mDeviceCode, new LBCallBack<LBModel<AlarmSettingModel[]>>() {
            @Override
            public void onSuccess(LBModel<AlarmSettingModel[]> data) {
                if (data.data[0].getAlarmNum()==1) {
                    mAlarmSettingModel1 = data.data[0];
                    mAlarmSettingModel2 = data.data[1];
                }else {
                    mAlarmSettingModel1 = data.data[1];
                    mAlarmSettingModel2 = data.data[0];
                }
                // Rendering runs only when both slots hold a model, and runOnUiThread moves the
                // view work to the main thread, since the callback need not run there.
                if((mAlarmSettingModel1!=null) && (mAlarmSettingModel2!=null)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initAlarm();
                        }
                    });
                }

            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                showToast(message);
            }
        });
    }

    /**
     * Fetches lamp, volume and sleep-aid settings as one model. A null payload still overwrites
     * the field with null but skips rendering.
     */
    private void getSleepAidAndBrightness(){
        AlarmCommand.findHelpSleepAndLampSetting(mDeviceCode, new LBCallBack<LBModel<HelpSleepAndLampSettingModel>>() {
            @Override
            public void onSuccess(LBModel<HelpSleepAndLampSettingModel> data) {
                mHelpSleepAndLampSettingModel = data.data;
                if(mHelpSleepAndLampSettingModel != null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This also runs on every reload triggered by NotifyDeviceEvent type
                            // 4. That replaces the seek bar listeners and restarts or stops the
                            // countdown from the fresh values.
                            initBrightnessAndVolum();
                            initSleepAid();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                showToast(message);
            }
        });
    }

    //查询设备设置音乐
    public void findMyDeviceMusic() {
        // Each success builds a new adapter over the latest diy music list and reattaches it with
        // a new layout manager, so the list is fully replaced.
        AlarmCommand.findMyDeviceMusic(mDeviceCode, new LBCallBack<LBModel<ClockMusicSyncModel>>() {
            @Override
            public void onSuccess(LBModel<ClockMusicSyncModel> data) {
                clockMusicSyncModel = data.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        remindAdapter = new MyAdapter(NewAlarmActivity.this,clockMusicSyncModel.getDiyMusicTimeDTOS());
                        rv_reminding_list.setLayoutManager(new LinearLayoutManager(NewAlarmActivity.this));
                        rv_reminding_list.setAdapter(remindAdapter);
                    }
                });

            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // Of the three loading requests, only this one's failure handler clears the
                // loading indicator.
                clearLoading();
                showToast(message);
            }
        });
    }


    /**
     * Dispatches every click registered on this activity, by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_right:
                Intent intent = new Intent(this, AlarmSetActivity.class);
                intent.putExtra("devicecode",mDeviceCode);
                startActivity(intent);
                break;
            // All three ids open the alarm list with both alarm models and the firmware version.
            // Only the two row ids add alarmNum, 1 or 2, to say which row was tapped.
            case R.id.rrl_alarm:
            case R.id.ll_alarm_all_1:
            case R.id.ll_alarm_all_2:
                Intent intent_alarm = new Intent(this, AlarmListActivity.class);
                intent_alarm.putExtra("devicecode",mDeviceCode);
                intent_alarm.putExtra("alarmSettingModel1",mAlarmSettingModel1);
                intent_alarm.putExtra("alarmSettingModel2",mAlarmSettingModel2);
                intent_alarm.putExtra("firmwareVersion", mFirmwareVersion);
                if(v.getId() == R.id.ll_alarm_all_1){
                    intent_alarm.putExtra("alarmNum",1);
                }else if (v.getId() == R.id.ll_alarm_all_2){
                    intent_alarm.putExtra("alarmNum",2);
                }
                // Request code 1002; onActivityResult checks the result code, not this request
                // code.
                startActivityForResult(intent_alarm, 1002);
                break;
            case R.id.rrl_reminding:
            case R.id.rl_add_reminding:
                Intent intent2 = new Intent(this, AlarmRecordActivity.class);
                intent2.putExtra("deviceCode", mDeviceCode);
                intent2.putExtra("online",mOnline);
                // Request code 1001; onActivityResult only acts on a result whose code is 1002.
                startActivityForResult(intent2, 1001);
                break;
            case R.id.tv_sleep_aid_status:
            case R.id.rl_sleep_aid_start_end:
                // Sends the opposite of the current enable flag together with the unchanged
                // duration; the local flag is flipped only after success.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceCode", mDeviceCode);
                    // Enable 0 becomes 1, and any other value becomes 0.
                    jsonObject.put("sleepAidEnable", mHelpSleepAndLampSettingModel.getSleepAidEnable() == 0 ? 1 : 0);
                    jsonObject.put("sleepAidTime", mHelpSleepAndLampSettingModel.getSleepAidTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AlarmCommand.updateHelpSleepAndLampSetting(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> data) {
                        mHelpSleepAndLampSettingModel.setSleepAidEnable(mHelpSleepAndLampSettingModel.getSleepAidEnable()==0?1:0);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_sleep_aid_status.setText(mHelpSleepAndLampSettingModel.getSleepAidEnable() == 0 ? R.string.sleep_aid_start:R.string.sleep_aid_end);
                                iv_sleep_aid_start_end.setImageDrawable(getResources().getDrawable(mHelpSleepAndLampSettingModel.getSleepAidEnable()==0 ? R.mipmap.play : R.mipmap.pause));
                                // A fresh start counts down the full configured duration converted
                                // from minutes to milliseconds; sleepAidTime 30 gives 30*60*1000 =
                                // 1,800,000.
                                if(mHelpSleepAndLampSettingModel.getSleepAidEnable()==1){
                                    tv_album_music_time.setVisibility(View.GONE);
                                    cv_time.setVisibility(View.VISIBLE);
                                    cv_time.start(mHelpSleepAndLampSettingModel.getSleepAidTime()*60*1000);
                                }else {
                                    tv_album_music_time.setVisibility(View.VISIBLE);
                                    cv_time.setVisibility(View.GONE);
                                    cv_time.stop();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        showToast(message);
                    }
                });
                break;
            case R.id.iv_sleep_aid_more:
                Intent intent3 = new Intent(this, AlarmSleepAidActivity.class);
                intent3.putExtra("devicecode", mDeviceCode);
                // Passes type 2 to the sleep-aid screen, which is opened with the same 1002
                // request code as the alarm list.
                intent3.putExtra("type", 2);
                startActivityForResult(intent3, 1002);
                break;
            case R.id.rrl_sleep:
                // While sleep aid is enabled, the music list cannot be opened, and a toast says
                // the device is sleeping.
                if(mHelpSleepAndLampSettingModel.getSleepAidEnable()==1){
                    showToast(getResources().getString(R.string.device_sleeping));
                    return;
                }
                Intent intent4 = new Intent(this, MusicListActivity.class);
                intent4.putExtra("devicecode", mDeviceCode);
                // The whole setting model travels to the music list as an intent extra.
                intent4.putExtra("model",mHelpSleepAndLampSettingModel);
                startActivity(intent4);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消EventBus
        EventBus.getDefault().unregister(this);
    }


    /**
     * A music change reported elsewhere triggers a full refetch of the reminder list on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmMusicRefreshEvent event) {
        findMyDeviceMusic();
    }

    /**
     * Applies pushed device changes only once both the first alarm and the lamp settings have
     * loaded, because the branches below touch them. Missing or empty notification arrays are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        if (mAlarmSettingModel1 == null || mHelpSleepAndLampSettingModel == null){
            return;
        }
        if(event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0){
            return;
        }
        for(NotifyDeviceModel notifyDeviceModel : event.notifyDeviceModels){
            // Only notifications for this device code whose device model is "clock" are handled.
            if (notifyDeviceModel.getDeviceCode().equals(mDeviceCode)) {
                if(notifyDeviceModel.getDeviceModel().equals("clock")){
                    // Type 1 patches the lamp in place, type 4 reloads the lamp and sleep-aid
                    // settings, and type 5 reloads the alarms; other types fall through unhandled.
                    switch (notifyDeviceModel.getChangeType()) {
                        case 1: //亮灯
                            mHelpSleepAndLampSettingModel.setLampOn(notifyDeviceModel.getOnOff());
                            // Brightness is capped at 100, and a value of 0 or less keeps the
                            // previously stored brightness. So a notification with lampOn 0 and
                            // brightness 0 still leaves the last level in the model.
                            if(notifyDeviceModel.getLampBright()>100){
                                mHelpSleepAndLampSettingModel.setLampBrightness(100);
                            }else if(notifyDeviceModel.getLampBright()>0){
                                mHelpSleepAndLampSettingModel.setLampBrightness(notifyDeviceModel.getLampBright());
                            }
                            // This is the same floor-9 and +8 offset mapping used when the bar is
                            // first set up.
                            if(mHelpSleepAndLampSettingModel.getLampOn() == 1){
                                vsb_brightness.setSecondaryProgress(mHelpSleepAndLampSettingModel.getLampBrightness()+8);
                                vsb_brightness.setProgress(mHelpSleepAndLampSettingModel.getLampBrightness()+8);
                                tv_brightness_off.setVisibility(View.GONE);
                            }else {
                                vsb_brightness.setSecondaryProgress(9);
                                vsb_brightness.setProgress(9);
                                tv_brightness_off.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 4: //睡眠助手和灯光
                            getSleepAidAndBrightness();
                            break;
                        case 5: // 更新闹钟
                            getAlarmInfo();
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding makes each row ask MediaPlayUtil again, so the play icons match playback after
        // returning from another screen.
        if(remindAdapter!=null){
            remindAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent is ignored.
        if(data==null)
            return;
        // Only result code 1002 with both alarm parcels replaces the pair and redraws the rows;
        // any other result leaves the current alarms.
        if((resultCode == 1002) && (data.getParcelableExtra("alarmSettingModel1")!= null) && (data.getParcelableExtra("alarmSettingModel2")!= null)){
            mAlarmSettingModel1 = data.getParcelableExtra("alarmSettingModel1");
            mAlarmSettingModel2 = data.getParcelableExtra("alarmSettingModel2");
            initAlarm();
        }
    }

    @Override
    protected void onPause() {
        // Stops any reminder clip before the activity leaves the foreground, so a clip does not
        // keep playing behind another screen.
        MediaPlayUtil.getInstance().stopPlaying();
        super.onPause();
    }

    /**
     * Adapter for recorded reminder clips. Each row shows a time and name, toggles playback
     * through the shared MediaPlayUtil instance, and opens the edit screen on a row tap.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private Context mContext;
        /**
         * May be null when the response carries no list; getItemCount treats that as empty.
         */
        private List<ClockDiymusicTimeModel> mList;


        /**
         * Keeps the list reference as given; every bind reads from it.
         */
        public MyAdapter(Context context, List<ClockDiymusicTimeModel> list) {
            mContext = context;
            mList = list;
        }

        public void setList(List<ClockDiymusicTimeModel> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_remind, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final ClockDiymusicTimeModel clockDiymusicTimeModel = mList.get(position);
            // The clip's timestamp is formatted as month-day hour:minute by StringUtil.getDate.
            String date = StringUtil.getDate(mContext, clockDiymusicTimeModel.getTimeStamp(), "MM-dd HH:mm");
            holder.tv_time.setText(date);
            holder.tv_music_name.setText(clockDiymusicTimeModel.getMusicName());

            // The icon reflects whether MediaPlayUtil is playing this row's URL right now, so
            // recycled rows show the correct state.
            if (isPlaying(clockDiymusicTimeModel.getUrl())) {
                holder.iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_pause));
            } else {
                holder.iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_playing));
            }

            // Tapping the music area starts this URL when it is not playing; otherwise it stops
            // playback.
            holder.fl_music.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isPlaying(clockDiymusicTimeModel.getUrl())) {
                        startPlay(holder.iv_play, clockDiymusicTimeModel.getUrl());
                    } else {
                        stopPlay(holder.iv_play);
                    }
                }
            });
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast to Activity holds because the adapter is built with
                    // NewAlarmActivity.this; request code 10001 is used for the edit screen.
                    Intent intent = new Intent(mContext, AlarmRecordSetActivity.class);
                    intent.putExtra("id", clockDiymusicTimeModel.getMusicID());
                    intent.putExtra("deviceCode", mDeviceCode);
                    intent.putExtra("title", clockDiymusicTimeModel.getMusicName());
                    ((Activity) mContext).startActivityForResult(intent, 10001);
                }
            });
        }
        /**
         * Starts playback, then registers a completion listener that switches this row's icon back
         * to play when the clip ends. The icon shows pause right away.
         */
        private void startPlay(final ImageView iv_play, String url) {
            MediaPlayUtil.getInstance().startPlaying(url);
            MediaPlayUtil.getInstance().setPlayOnCompleteListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_playing));
                }
            });
            iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_pause));
        }

        /**
         * Stops whatever MediaPlayUtil is playing and resets this row's icon to play.
         */
        private void stopPlay(ImageView iv_play) {
            MediaPlayUtil.getInstance().stopPlaying();
            iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_playing));
        }

        private boolean isPlaying(String url) {
            return MediaPlayUtil.getInstance().isPlaying(url);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView shows no rows.
            if (mList == null) {
                return 0;
            }
            return mList.size();
        }

        /**
         * Looks up the row's subviews once per inflated view, so binding does no findViewById
         * calls.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            View view;
            FrameLayout fl_music;
            TextView tv_music_name,tv_time;
            ImageView iv_play;

            public MyViewHolder(View view) {
                super(view);
                this.view = view;
                fl_music = (FrameLayout) view.findViewById(R.id.fl_music);
                tv_music_name = (TextView) view.findViewById(R.id.tv_music_name);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                iv_play = (ImageView) view.findViewById(R.id.iv_play);
            }
        }
    }
}
