/*
 * Lets the user rename a custom alarm sound, schedule it for a date and time, or delete it.
 * onCreate reads deviceCode, id and title from the intent, wires the views and shows the current
 * time. It then asks the server for the device's music; if an entry for this music id exists,
 * initData switches timing on and loads that entry's id and time. On complete, a changed name goes
 * through updateMusic, whose success calls setReminder; an unchanged name calls setReminder
 * directly, which creates the schedule (updateDeviceMusic) or updates it (updateReminder)
 * depending on wakeUpId. mCurrentTime and the mCur* fields describe one chosen moment and are
 * changed together.
 */
package com.belrovia.android.simpleroome;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.model.ClockDiymusicTimeModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.RangeTimePickerDialog;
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

public class AlarmRecordSetActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.btn_complete)
    Button btn_complete;//确认
    @Bind(R.id.et_name)
    EditText et_name;//自定义闹钟名称
    @Bind(R.id.rl_del)
    RelativeLayout rl_del;//删除铃音
    @Bind(R.id.tv_name_del)
    TextView tv_name_del;
    @Bind(R.id.sv_time)
    SwitchView sv_time;//开启定时
    @Bind(R.id.ll_time)
    LinearLayout ll_time;//定时区域
    @Bind(R.id.rl_change_data)
    RelativeLayout rl_change_data;
    @Bind(R.id.tv_change_data)
    TextView tv_change_data;//修改日期
    @Bind(R.id.rl_change_time)
    RelativeLayout rl_change_time;
    @Bind(R.id.tv_change_time)
    TextView tv_change_time;//修改时间
    /**
     * Device identifier from the intent, sent with the music lookup, the delete call and the
     * create and update requests.
     */
    private String deviceCode;
    /**
     * Last server result for this device, assigned on the UI thread before initData reads it.
     */
    ClockMusicSyncModel clockMusicSyncModel;
    private String title;
    /**
     * Music id from the intent, or -1 when the extra is missing. It is matched against getMusicID
     * and sent as "id" or "musicId".
     */
    private int id;
    /**
     * Id of this sound's existing schedule. It stays 0 until initData finds a match. In
     * setReminder, 0 means create a schedule; in the delete row, 0 means delete the sound itself.
     */
    private int wakeUpId;
    /**
     * The chosen moment in milliseconds. setReminder checks it and it is sent as the schedule
     * time.
     */
    private long mCurrentTime;
    private int mCurYear;
    /**
     * Month from one to twelve, as parsed from "MM". The date dialog and the LongUtil.getDate
     * string receive mCurMonth - 1.
     */
    private int mCurMonth;
    private int mCurDay;
    private int mCurHour;
    private int mCurMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_alarm_record_set_573);
        deviceCode = getIntent().getStringExtra("deviceCode");
        // Falls back to -1 when the caller passes no id.
        id = getIntent().getIntExtra("id", -1);
        title = getIntent().getStringExtra("title");
        initView();
        // The lookup runs asynchronously. Both callbacks switch to the UI thread because they
        // touch views and fields read by the click handlers.
        AlarmCommand.findMyDeviceMusic(deviceCode, new LBCallBack<LBModel<ClockMusicSyncModel>>() {
            @Override
            public void onSuccess(final LBModel<ClockMusicSyncModel> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clockMusicSyncModel = data.data;
                        initData(clockMusicSyncModel);
                    }
                });
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure wakeUpId stays 0, so complete creates a new schedule and
                        // delete removes the sound itself.
                        clearLoading();
                        showToast(errorMsg);
                    }
                });

            }
        });
    }

    private void initView() {
        et_name.setHint(title);
        iv_back.setOnClickListener(this);
        sv_time.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        rl_del.setOnClickListener(this);
        rl_change_data.setOnClickListener(this);
        rl_change_time.setOnClickListener(this);
        // Fills the date and time fields with now before server data arrives, so the pickers open
        // on the current moment when no schedule exists.
        setmCurrentTime(System.currentTimeMillis());
    }

    private void initData(ClockMusicSyncModel clockMusicSyncModel) {
        ArrayList<ClockDiymusicTimeModel> diyMusicTimeDTOS = clockMusicSyncModel.getDiyMusicTimeDTOS();
        if (diyMusicTimeDTOS != null) {
            for (ClockDiymusicTimeModel clockDiymusicTimeModel : diyMusicTimeDTOS) {
                // The first entry whose music id matches wins, and return stops the loop. With a
                // null list or no match, nothing changes and wakeUpId stays 0.
                if (clockDiymusicTimeModel.getMusicID()==id) {
                    wakeUpId=clockDiymusicTimeModel.getId();
                    sv_time.setOpened(true);
                    ll_time.setVisibility(View.VISIBLE);
                    setmCurrentTime(clockDiymusicTimeModel.getTimeStamp());
                    return;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Result code 20001 tells the caller the user left without changes.
                setResult(20001);
                finish();
                break;
            case R.id.sv_time:
                // Shows the date and time area while the switch reads open and hides it otherwise.
                if (sv_time.isOpened()) {
                    ll_time.setVisibility(View.VISIBLE);
                } else
                    ll_time.setVisibility(View.GONE);
                break;
            case R.id.btn_complete:
                String name = et_name.getText().toString().trim();
                // An empty field falls back to the hint, which initView set to title. An untouched
                // field therefore equals title and skips the rename. Example: title "Wake", field
                // left empty, name becomes "Wake", so only setReminder runs.
                if (TextUtils.isEmpty(name)&&et_name.getHint()!=null) {
                    name = et_name.getHint().toString();
                }
                if (name.equals(title)) {
                    setReminder();
                }else
                    updateMusic(name);
                break;
            case R.id.rl_del:
                // With a known schedule id, only the schedule is deleted. Without one, delMusic
                // removes the sound, passing type 4, the same value updateMusic sends as typeId.
                if (wakeUpId != 0) {
                    AlarmCommand.delReminder(wakeUpId, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> data) {
                            EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1,0));
                            Intent intent=new Intent();
                            intent.putExtra("id",id);
                            // Returns code 20002 with the music id so the caller can drop this
                            // sound. The screen itself is not finished here.
                            setResult(20002, intent);

                            clearLoading();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            showToast(errorMsg);
                            onlyClearLoading();
                        }
                    });
                } else {
                    showLoading();
                    AlarmCommand.delMusic(deviceCode, id, 4, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> data) {
                            EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1,0));
                            Intent intent=new Intent();
                            intent.putExtra("id",id);
                            setResult(20002, intent);
                            clearLoading();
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
            case R.id.rl_change_data:
                DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mCurYear = year;
                        mCurMonth = monthOfYear + 1;
                        mCurDay = dayOfMonth;
                        // Month-1 is put back because the string given to LongUtil.getDate carries
                        // the month minus one. The time listener builds it the same way. Example:
                        // the sixth month gives mCurMonth 6, and the string carries 5.
                        mCurrentTime = LongUtil.getDate(mCurYear + "-" + (mCurMonth - 1) + "-" + mCurDay + "-" + mCurHour + "-" + mCurMinute);
                        tv_change_data.setText(mCurMonth + getResources().getString(R.string.month) + mCurDay + getResources().getString(R.string.day));
                    }
                }, mCurYear, mCurMonth-1, mCurDay);
                DatePicker datePicker = mDatePickerDialog.getDatePicker();
                // The minimum is now minus one second so today stays selectable. The maximum is
                // 185 days ahead: 86,400,000 ms per day times 185L gives 15,984,000,000 ms. The L
                // suffix makes the product a long; in int arithmetic it would overflow.
                datePicker.setMinDate(System.currentTimeMillis() - 1000);
                datePicker.setMaxDate(System.currentTimeMillis() + 1000*60*60*24*185l);
                mDatePickerDialog.show();
                break;
            case R.id.rl_change_time:
                RangeTimePickerDialog rangeTimePickerDialog = new RangeTimePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mCurHour = hourOfDay;
                        mCurMinute = minute;
                        mCurrentTime =  LongUtil.getDate(mCurYear + "-" + (mCurMonth - 1) + "-" + mCurDay + "-" + mCurHour + "-" + mCurMinute);
                        tv_change_time.setText(IntegerUtil.getDoubleStr(mCurHour) + ":" + IntegerUtil.getDoubleStr(mCurMinute));
                    }
                }, mCurHour, mCurMinute, true);
                Calendar instance = Calendar.getInstance();
                // on today, times before the current time cannot be picked
                if (instance.get(Calendar.YEAR) == mCurYear && (instance.get(Calendar.MONTH) + 1) == mCurMonth && instance.get(Calendar.DAY_OF_MONTH) == mCurDay) {
                    rangeTimePickerDialog.setMin(instance.get(Calendar.HOUR_OF_DAY),instance.get(Calendar.MINUTE));
                }
                rangeTimePickerDialog.show();
                break;
        }
    }

    /**
     * With the timing switch off, schedules nothing and closes the screen. Otherwise refuses a
     * time that is not in the future, resets the fields to now and tells the user; otherwise
     * creates or updates the schedule depending on wakeUpId.
     */
    private void setReminder() {
        // With timing off, nothing is sent to the server, but the refresh event still goes out
        // before closing.
        if (!sv_time.isOpened()) {
            EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1,0));
            finish();
            return;
        }
        // The time picker limits only the time of day. A date changed after the time, or a screen
        // left open, can still yield a past moment, and this check catches it. A difference of
        // exactly 0 is refused too.
        if (mCurrentTime - System.currentTimeMillis() <= 0) {
            setmCurrentTime(System.currentTimeMillis());
            UIUtil.showToast(this, getResources().getString(R.string.slect_last_time), Toast.LENGTH_SHORT);
            return;
        }
        // With no existing schedule, the boolean overload sends mCurrentTime as a new schedule.
        if (wakeUpId==0) {
            updateDeviceMusic(false);
        } else {
            updateReminder(mCurrentTime, wakeUpId);
        }
    }

    /**
     * Sends typeId 4, the new title and the music id as JSON. setReminder runs only on success, so
     * a failed rename shows the error and schedules nothing.
     */
    private void updateMusic(String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("typeId", 4);
            jsonObject.put("title", name);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AlarmCommand.updateMusic(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setReminder();
                    }
                });
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showToast(AlarmRecordSetActivity.this, errorMsg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Sends deviceCode, the schedule id and the new time in milliseconds. On success it posts the
     * refresh event and closes the screen. The parameter hides the field of the same name.
     */
    private void updateReminder(long timeStamp, int wakeUpId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceCode", deviceCode);
            jsonObject.put("id", wakeUpId);
            jsonObject.put("wakeupTime", timeStamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AlarmCommand.updateReminder(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> data) {
                EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1,0));
                finish();
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showToast(AlarmRecordSetActivity.this, errorMsg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Shows loading, then sends the time, deviceCode, the music id and isDiy 1. On success it
     * clears loading and posts the refresh event without closing the screen. On failure it clears
     * loading and shows the error on the UI thread.
     */
    private void updateDeviceMusic(long timeStamp) {
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timeStamp", timeStamp);
            jsonObject.put("deviceCode", deviceCode);
            jsonObject.put("musicId", id);
            jsonObject.put("isDiy", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AlarmCommand.updateDeviceMusic(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> data) {
                clearLoading();
                EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1,0));
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onlyClearLoading();
                        UIUtil.showToast(AlarmRecordSetActivity.this, errorMsg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * true returns without a request; false sends mCurrentTime through the long overload.
     * setReminder only ever passes false.
     */
    private void updateDeviceMusic(boolean isOpen) {
        if (isOpen) return;
        else
            updateDeviceMusic(mCurrentTime);
    }

    public void setmCurrentTime(long mCurrentTime) {
        this.mCurrentTime = mCurrentTime;
        // Formats the moment with the pattern "yyyy-MM-dd-HH-mm" and splits it on "-" into year,
        // month, day, hour and minute at indexes 0 to 4. Example: a moment at 08:05 on the ninth
        // of the seventh month gives mCurMonth 7, mCurDay 9, mCurHour 8 and mCurMinute 5.
        String[] split = StringUtil.getDate(this, mCurrentTime, "yyyy-MM-dd-HH-mm").split("-");
        mCurYear = Integer.parseInt(split[0]);
        mCurMonth = Integer.parseInt(split[1]);
        mCurDay = Integer.parseInt(split[2]);
        mCurHour = Integer.parseInt(split[3]);
        mCurMinute = Integer.parseInt(split[4]);
        tv_change_data.setText(mCurMonth + getResources().getString(R.string.month) + mCurDay + getResources().getString(R.string.day));
        tv_change_time.setText(IntegerUtil.getDoubleStr(mCurHour) + ":" + IntegerUtil.getDoubleStr(mCurMinute));
    }
}
