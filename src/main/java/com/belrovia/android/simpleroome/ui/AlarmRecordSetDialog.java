/*
 * Bottom-anchored dialog that lets the user rename a recorded track and schedule, reschedule or
 * delete an alarm that plays it on a device. onCreate binds the views, sets the chosen time one
 * minute ahead, then fetches the device's music list; if an alarm entry points at this track, its
 * id and timestamp are loaded. The chosen instant lives in mCurrentTime plus split
 * year/month/day/hour/minute fields, which setmCurrentTime, the radio presets and the date and
 * time pickers keep in step. On Complete, a changed name is saved first and only on success is the
 * alarm created or updated. Successful alarm writes and deletions post an AlarmMusicRefreshEvent
 * and close the dialog.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseDialog;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.model.ClockDiymusicTimeModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.LongUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闹钟录音设置
 */

public class AlarmRecordSetDialog extends BaseDialog implements View.OnClickListener{
    @Bind(R.id.btn_complete)
    Button btn_complete;
    @Bind(R.id.et_name)
    EditText et_name;

    @Bind(R.id.rl_del)
    RelativeLayout rl_del;
    @Bind(R.id.tv_name_del)
    TextView tv_name_del;

    @Bind(R.id.sv_time)
    SwitchView sv_time;
    @Bind(R.id.ll_time)
    LinearLayout ll_time;
    @Bind(R.id.rl_change_data)
    RelativeLayout rl_change_data;
    @Bind(R.id.tv_change_data)
    TextView tv_change_data;
    @Bind(R.id.rl_change_time)
    RelativeLayout rl_change_time;
    @Bind(R.id.tv_change_time)
    TextView tv_change_time;
    @Bind(R.id.rg_time)
    RadioGroup rg_time;
    @Bind(R.id.rb_now)
    RadioButton rb_now;
    @Bind(R.id.rb_5m)
    RadioButton rb_5m;
    @Bind(R.id.rb_10m)
    RadioButton rb_10m;

    private Context mContext;
    private String deviceCode;
    private int id; //音乐ID，用于编辑名字
    private String title; //音乐名字，用于判断是否编辑了名字
    /**
     * Chosen alarm instant in epoch milliseconds; sent as the wakeup time or timeStamp.
     */
    private long mCurrentTime;
    private int mCurYear;
    /**
     * One-based month (1 to 12), unlike the zero-based months of Calendar and DatePicker.
     */
    private int mCurMonth;
    private int mCurDay;
    private int mCurHour;
    private int mCurMinute;
    /**
     * Stays 0 when the fetched list has no alarm for this track, and 0 is the test that picks
     * creating over updating and deleting the track over deleting the alarm.
     */
    private int wakeUpId; //有闹钟时，传递闹钟ID，用于更新闹钟或删除闹钟

    /**
     * Set on the UI thread once the device music fetch succeeds; null until then.
     */
    ClockMusicSyncModel clockMusicSyncModel;

    public AlarmRecordSetDialog(Context context, String deviceCode,int id,String title) {
        // The dialog style comes from R.style.iosDialogAnimTheme; the Context is kept for
        // resources, toasts and the picker dialogs.
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
        this.deviceCode = deviceCode;
        this.id = id;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_record_set_573);
        // Binding must come before initView, which reads the bound views and writes the date and
        // time labels.
        ButterKnife.bind(this);
        initView();
        AlarmCommand.findMyDeviceMusic(deviceCode, new LBCallBack<LBModel<ClockMusicSyncModel>>() {
            @Override
            public void onSuccess(final LBModel<ClockMusicSyncModel> response) {
                // post runs the update on the UI thread of et_name, so view changes in initData
                // happen there whatever thread delivers the callback.
                et_name.post(new Runnable() {
                    @Override
                    public void run() {
                        clockMusicSyncModel = response.data;
                        initData(clockMusicSyncModel);
                    }
                });
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                et_name.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed fetch closes the dialog after showing the error, so it never
                        // stays open without the device data.
                        onlyClearLoading();
                        showToast(errorMsg);
                        dismiss();
                    }
                });

            }
        });
    }

    private void initView(){
        // setmCurrentTime writes the date and time labels, so it can only run after the views are
        // bound.
        setPosition();
        et_name.setHint(title);
        sv_time.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        rl_del.setOnClickListener(this);
        rl_change_data.setOnClickListener(this);
        rl_change_time.setOnClickListener(this);
        setmCurrentTime(System.currentTimeMillis() + 60000);
        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck fires this with checkedId -1, which matches no case and leaves the
                // time as it is. Each preset counts from the moment of the click: rb_5m sets now
                // plus 300000 ms, five minutes.
                switch (checkedId){
                    case R.id.rb_now:
                        if(rb_now.isChecked()){
                            setmCurrentTime(System.currentTimeMillis() + 60000);
                        }
                        break;
                    case R.id.rb_5m:
                        if(rb_5m.isChecked()){
                            setmCurrentTime(System.currentTimeMillis() + 300000);
                        }
                        break;
                    case R.id.rb_10m:
                        if(rb_10m.isChecked()){
                            setmCurrentTime(System.currentTimeMillis() + 600000);
                        }
                        break;
                }
            }
        });
    }
    //有闹钟，则显示闹钟相关
    private void initData(ClockMusicSyncModel clockMusicSyncModel){
        ArrayList<ClockDiymusicTimeModel> diyMusicTimeDTOS = clockMusicSyncModel.getDiyMusicTimeDTOS();
        // Looks for the first timed entry whose music id equals this track's id. A match stores
        // the alarm id, shows the time row and loads the saved timestamp. With no match, wakeUpId
        // stays 0 and the one-minute default stays.
        if(diyMusicTimeDTOS != null){
            for (ClockDiymusicTimeModel timeModel:diyMusicTimeDTOS){
                if(timeModel.getMusicID() == id){
                    wakeUpId = timeModel.getId();
                    ll_time.setVisibility(View.VISIBLE);
                    setmCurrentTime(timeModel.getTimeStamp());
                    setCheckBtn();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_complete:
                // An empty field falls back to the hint, which initView set to title, so a blank
                // name counts as unchanged and skips the rename request.
                String name = et_name.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    if(et_name.getHint() != null){
                        name = et_name.getHint().toString();
                    }
                }
                // Renaming is chained in front of scheduling: updateMusic calls setReminder only
                // after the server accepts the new name.
                if(name.equals(title)){
                    setReminder();
                }else {
                    updateMusic(name);
                }
                break;
            case R.id.rl_del:
                // A track with an alarm has only that alarm deleted; a track without one is itself
                // deleted, using type 4, the same typeId used when renaming.
                if(wakeUpId != 0){
                    AlarmCommand.delReminder(wakeUpId, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            EventBus.getDefault().post(new AlarmMusicRefreshEvent(2,0));
                            dismiss();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            showToast(errorMsg);
                            onlyClearLoading();
                        }
                    });
                }else {
                    showLoading();
                    AlarmCommand.delMusic(deviceCode, id, 4, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            EventBus.getDefault().post(new AlarmMusicRefreshEvent(2,0));
                            onlyClearLoading();
                            dismiss();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            showToast(errorMsg);
                            onlyClearLoading();
                        }
                    });
                }
                break;
            case R.id.sv_time:
                // Only shows or hides the time row; the saved time stays as it is.
                if(sv_time.isOpened()){
                    ll_time.setVisibility(View.VISIBLE);
                }else {
                    ll_time.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_change_data:
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker gives a zero-based month, so it is stored plus one, then
                        // minus one again in the string for LongUtil.getDate. Picking the third
                        // month: month is 2, mCurMonth becomes 3, and 2 goes into the string. The
                        // hour and minute already chosen are kept.
                        mCurYear = year;
                        mCurMonth = month + 1; //Java系统中月份以0开始
                        mCurDay = dayOfMonth;
                        mCurrentTime = LongUtil.getDate(mCurYear + "-" +(mCurMonth - 1 )+ "-" + mCurDay + "-" + mCurHour + "-" + mCurMinute);
                        tv_change_data.setText(mCurMonth + mContext.getResources().getString(R.string.month) + mCurDay + mContext.getResources().getString(R.string.day));
                        // Re-selects a preset only if the new instant lands exactly 1, 5 or 10
                        // minutes from now; otherwise the group is cleared.
                        setCheckBtn();
                    }
                }, mCurYear, mCurMonth - 1, mCurDay);
                DatePicker picker = datePickerDialog.getDatePicker();
                // The lower bound is one second in the past so today can still be picked. The
                // upper bound is 15984000000 ms, which is 185 days of 86400000 ms.
                picker.setMinDate(System.currentTimeMillis() - 1000);
                picker.setMaxDate(System.currentTimeMillis() + 15984000000L);
                datePickerDialog.show();
                break;
            case R.id.rl_change_time:
                // Opens at the current hour and minute in 24-hour mode. The date fields are left
                // as they are, so only the time of day changes.
                RangeTimePickerDialog rangeTimePickerDialog = new RangeTimePickerDialog(mContext, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mCurHour = hourOfDay;
                        mCurMinute = minute;
                        mCurrentTime = LongUtil.getDate(mCurYear + "-" +(mCurMonth - 1) + "-" + mCurDay + "-" + mCurHour + "-" + mCurMinute);
                        tv_change_time.setText(IntegerUtil.getDoubleStr(mCurHour) + ":" + IntegerUtil.getDoubleStr(mCurMinute));
                        setCheckBtn();
                    }
                },mCurHour, mCurMinute, true);

                Calendar calendar = Calendar.getInstance();
                // The lower limit applies only when the chosen day is today. Calendar's month is
                // zero-based, hence the plus one before comparing with mCurMonth.
                if(calendar.get(Calendar.YEAR) == mCurYear && calendar.get(Calendar.MONTH) + 1 == mCurMonth && calendar.get(Calendar.DAY_OF_MONTH) == mCurDay){
                    rangeTimePickerDialog.setMin(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
                }
                rangeTimePickerDialog.show();
                break;
        }
    }

    //设置闹钟
    private void setReminder(){
        // A time already past is moved to ten seconds from now and the user is told. The request
        // then goes out with that new time, not with the stale one.
        if(mCurrentTime - System.currentTimeMillis() <= 0){
            setmCurrentTime(System.currentTimeMillis() + 10000);
            setCheckBtn();
            UIUtil.showToast(mContext,mContext.getResources().getString(R.string.slect_last_time), Toast.LENGTH_SHORT);
        }
        // wakeUpId 0 means this track has no alarm yet, so one is created; otherwise the existing
        // alarm is moved.
        if(wakeUpId == 0){
            updateDeviceMusic(false);
        }else {
            updateReminder(mCurrentTime,wakeUpId);
        }
    }

    //编辑音乐名字，选择设置闹钟
    private void updateMusic(String name){
        // Sends typeId 4 with this track's id and the new title. A JSONException is only printed,
        // and the request is still sent with whatever fields were already put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("typeId",4);
            jsonObject.put("title",name);
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
        AlarmCommand.updateMusic(body, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> response) {
                et_name.post(new Runnable() {
                    @Override
                    public void run() {
                        setReminder();
                    }
                });
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                et_name.post(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showToast(mContext,errorMsg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }
    //更新闹钟
    private void updateReminder(long wakeupTime,int id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceCode",deviceCode);
            jsonObject.put("id",id);
            jsonObject.put("wakeupTime",wakeupTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
        AlarmCommand.updateReminder(body, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> response) {
                // Unlike the failure path, this runs dismiss straight from the callback without
                // posting it to et_name's thread.
                EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1,0));
                dismiss();
            }
            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                et_name.post(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showToast(mContext,errorMsg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }
    //添加备忘录和闹钟
    private void updateDeviceMusic(long timestamp){
        // The loading indicator is cleared on both success and failure.
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            // timestamp is mCurrentTime, so the alarm is created at whatever instant setReminder
            // last settled on.
            jsonObject.put("timeStamp",timestamp);
            jsonObject.put("deviceCode",deviceCode);
            jsonObject.put("musicId",id); //音乐ID
            jsonObject.put("isDiy",1);  //0 原来带的 1 diy的
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
        AlarmCommand.updateDeviceMusic(body, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> response) {
                onlyClearLoading();
                EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1,0));
                dismiss();
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                et_name.post(new Runnable() {
                    @Override
                    public void run() {
                        onlyClearLoading();
                        UIUtil.showToast(mContext,errorMsg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }
    //是否是闹钟
    private void updateDeviceMusic(boolean reminder){
        // Does nothing when reminder is true; the only caller passes false.
        if(!reminder){
            updateDeviceMusic(mCurrentTime);
        }
    }
    /**
     * Updates the instant, its split fields and both labels together, so they never go out of
     * step. The pattern's five parts are split on '-', and MM yields a one-based month, which
     * matches mCurMonth.
     */
    public void setmCurrentTime(long mCurrentTime) {
        this.mCurrentTime = mCurrentTime;
        String time = StringUtil.getDate(mContext, mCurrentTime, "yyyy-MM-dd-HH-mm");
        String[] split = time.split("-");
        this.mCurYear = Integer.parseInt(split[0]);
        this.mCurMonth = Integer.parseInt(split[1]);
        this.mCurDay = Integer.parseInt(split[2]);
        this.mCurHour = Integer.parseInt(split[3]);
        this.mCurMinute = Integer.parseInt(split[4]);

        tv_change_data.setText(mCurMonth + mContext.getResources().getString(R.string.month) + mCurDay + mContext.getResources().getString(R.string.day));
        tv_change_time.setText(IntegerUtil.getDoubleStr(mCurHour) + ":" + IntegerUtil.getDoubleStr(mCurMinute));
    }

    private void setCheckBtn(){
        // Both times are cut down to whole minutes. If now is minute 1000 and the chosen time is
        // minute 1005, rb_5m is checked. Checking a button also fires the group listener, which
        // sets the time again to the preset offset counted from this moment.
        long nowTime = System.currentTimeMillis() / 60000; //分钟为单位
        long chosenTime = mCurrentTime / 60000; //分钟为单位
        if(nowTime + 1 == chosenTime){
            rb_now.setChecked(true);
        }else if(nowTime + 5 == chosenTime){
            rb_5m.setChecked(true);
        }else if(nowTime + 10 == chosenTime){
            rb_10m.setChecked(true);
        }else {
            rg_time.clearCheck();
        }
    }

    private void setPosition(){
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the dialog to the bottom-left corner and sizes it to the full screen width in
        // pixels.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }
}
