/*
 * Bottom-anchored dialog that lets the user name a reminder, pick its time and pick one of six
 * trigger types, then saves or deletes it. The time lives in mCurrentTime (milliseconds) and in
 * the split fields mCurYear to mCurMinute, which setmCurrentTime keeps in sync. The quick radio
 * choices, the date picker and the time picker each rewrite both forms. When the model's source
 * type is 2, saving or deleting first calls TVSUtil.requestReminderInfo, and only its success
 * callback reaches the AlarmCommand backend. Other source types go straight to the backend. A
 * successful backend call posts an AlarmMusicRefreshEvent and dismisses the dialog.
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
import android.widget.CheckBox;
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
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.ReminderModel;
import com.belrovia.android.simpleroome.model.TxCloudAlarmData;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.LongUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.TVSUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.tencent.ai.tvs.comm.CommOpInfo;

import java.util.Calendar;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartAlarmRecordSetDialog extends BaseDialog implements View.OnClickListener {

    @Bind(R.id.rl_cancel)
    RelativeLayout rl_cancel;

    @Bind(R.id.tv_title)
    TextView tv_title;


    @Bind(R.id.tv_name_del)
    TextView tv_name_del;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.rg_time)
    RadioGroup rg_time;
    @Bind(R.id.rb_now)
    RadioButton rb_now;
    @Bind(R.id.rb_5m)
    RadioButton rb_5m;
    @Bind(R.id.rb_10m)
    RadioButton rb_10m;

    @Bind(R.id.tv_change_data)
    TextView tv_change_data;
    @Bind(R.id.tv_change_time)
    TextView tv_change_time;

    @Bind(R.id.rl_change_data)
    RelativeLayout rl_change_data;
    @Bind(R.id.rl_change_time)
    RelativeLayout rl_change_time;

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

    @Bind(R.id.sv_time)
    SwitchView sv_time;
    @Bind(R.id.ll_time)
    LinearLayout ll_time;

    @Bind(R.id.btn_complete)
    Button btn_complete;

    @Bind(R.id.rl_del)
    RelativeLayout rl_del;

    private Context mContext;
    private String deviceCode;
    /**
     * Sent as musicId when a new reminder is added. In edit mode it is copied from the model's id
     * instead.
     */
    private int id;
    /**
     * Zero selects add mode: the title shows the add text, the delete row is hidden, and saving
     * passes 1 instead of 3 to requestReminderInfo. It is only set by the edit constructor.
     */
    private int wakeUpId;
    private String title;
    private long mCurrentTime;//设置的闹铃的时间

    private ReminderModel reminderModel;

    /**
     * Split copy of mCurrentTime in local time. mCurMonth is 1-based (January is 1) because
     * setmCurrentTime parses it from the "MM" pattern.
     */
    private int mCurYear;
    private int mCurMonth;
    private int mCurDay;
    private int mCurHour;
    private int mCurMinute;

    /**
     * Add-mode constructor that builds a fresh model with source type 2, trigger type 1 and a
     * wake-up time 60 seconds from now, in seconds. wakeUpId keeps its default 0.
     */
    public SmartAlarmRecordSetDialog(Context mContext, String deviceCode, int id, String title) {
        super(mContext, R.style.iosDialogAnimTheme);
        this.mContext = mContext;
        this.deviceCode = deviceCode;
        this.id = id;
        this.title = title;
        this.reminderModel = new ReminderModel();
        reminderModel.setSourceType(2);
        reminderModel.setTriggerType(1);
        reminderModel.setWakeupTime(System.currentTimeMillis() / 1000 + 60);
    }

    /**
     * Edit-mode constructor. Both id and wakeUpId come from the model's id, so a model whose id is
     * 0 still opens in add mode.
     */
    public SmartAlarmRecordSetDialog(Context mContext, String deviceCode, ReminderModel reminderModel) {
        super(mContext, R.style.iosDialogAnimTheme);
        this.mContext = mContext;
        this.deviceCode = deviceCode;
        this.reminderModel = reminderModel;
        this.id = reminderModel.getId();
        this.wakeUpId = reminderModel.getId();
        this.title = reminderModel.getNote();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ButterKnife bind must come before initView and initData, because both use the bound
        // views. initData must follow initView so its time changes reach the radio listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_smart_alarm_record_set);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Sets the window size, fills the name and mode title, and routes all clicks to onClick. The
     * radio group gets its own listener for the quick time choices.
     */
    private void initView() {
        setPosition();
        if (!TextUtils.isEmpty(title)) {
            et_name.setText(title);
        }

        if (wakeUpId == 0) {
            tv_title.setText(mContext.getString(R.string.alarm_remind_add));
            rl_del.setVisibility(View.GONE);
        } else {
            tv_title.setText(mContext.getString(R.string.alarm_remind_edit));
        }

        rl_cancel.setOnClickListener(this);

        cb_1.setOnClickListener(this);
        cb_2.setOnClickListener(this);
        cb_3.setOnClickListener(this);
        cb_4.setOnClickListener(this);
        cb_5.setOnClickListener(this);
        cb_6.setOnClickListener(this);

        sv_time.setOnClickListener(this);

        btn_complete.setOnClickListener(this);
        rl_del.setOnClickListener(this);
        rl_change_data.setOnClickListener(this);
        rl_change_time.setOnClickListener(this);

        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each quick choice recomputes the time from the current clock: now plus 1, 5 or
                // 10 minutes, in milliseconds. A clearCheck call reports id -1, which matches no
                // case, so clearing changes nothing.
                switch (checkedId) {
                    case R.id.rb_now:
                        if (rb_now.isChecked()) {
                            setmCurrentTime(System.currentTimeMillis() + 60 * 1000);

                        }
                        break;
                    case R.id.rb_5m:
                        if (rb_5m.isChecked()) {
                            setmCurrentTime(System.currentTimeMillis() + 5 * 60 * 1000);
                        }
                        break;
                    case R.id.rb_10m:
                        if (rb_10m.isChecked()) {
                            setmCurrentTime(System.currentTimeMillis() + 10 * 60 * 1000);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Stored times are in seconds. The 1000L factor converts them to milliseconds in long
     * arithmetic.
     */
    private void initData() {
        if (reminderModel.getSourceType() == 2) {
            setmCurrentTime(reminderModel.getNextWakeupTime() * 1000L);
        } else {
            setmCurrentTime(reminderModel.getNextWakeupTime() * 1000L);
        }

        // Must run after setmCurrentTime so the radio selection matches the loaded time.
        setCheckBtn();

        // At most one box ends up checked. A trigger type outside 1 to 6 leaves all six unchecked.
        cb_1.setChecked(reminderModel.getTriggerType() == 1);
        cb_2.setChecked(reminderModel.getTriggerType() == 2);
        cb_3.setChecked(reminderModel.getTriggerType() == 3);
        cb_4.setChecked(reminderModel.getTriggerType() == 4);
        cb_5.setChecked(reminderModel.getTriggerType() == 5);
        cb_6.setChecked(reminderModel.getTriggerType() == 6);

    }

    /**
     * Compares whole minutes since the epoch. For example, with the clock at 12:00:30 and
     * mCurrentTime at 12:01:45, the target minute is nowMinute + 1, so rb_now is checked. A time 3
     * minutes ahead matches no choice and clears the group.
     */
    private void setCheckBtn() {
        long nowMinute = System.currentTimeMillis() / (60 * 1000);
        if (nowMinute + 1 == (mCurrentTime / (60 * 1000))) {
            rb_now.setChecked(true);
        } else if (nowMinute + 5 == (mCurrentTime / (60 * 1000))) {
            rb_5m.setChecked(true);
        } else if (nowMinute + 10 == (mCurrentTime / (60 * 1000))) {
            rb_10m.setChecked(true);
        } else {
            rg_time.clearCheck();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cancel:
                dismiss();
                break;
            case R.id.rl_del:
                // No saved reminder exists yet, so there is nothing to delete and the dialog just
                // closes.
                if (wakeUpId == 0) {
                    dismiss();
                    return;
                }
                {
                    showLoading();
                    // For source type 2, the backend delete runs only after the remote call
                    // succeeds. It also runs when the remote error message contains "没有找到" (not
                    // found), so a reminder already missing remotely is still removed from the
                    // backend.
                    if (reminderModel.getSourceType() == 2) {
                        TVSUtil tvsUtil = TVSUtil.getInstance(mContext.getApplicationContext());
                        tvsUtil.setOnTvsListener(new TVSUtil.TvsListener() {

                            @Override
                            public void onSuccess(int requestCode, CommOpInfo result) {
                                delReminder();
                            }

                            @Override
                            public void onError(int requestCode, CommOpInfo opInfo) {
                                if (!TextUtils.isEmpty(opInfo.errMsg) && opInfo.errMsg.contains("没有找到")) {
                                    delReminder();
                                } else {
                                    onlyClearLoading();

                                }

                            }

                            @Override
                            public void onCancel(int requestCode) {
                            }

                            @Override
                            public void onSuccess(int requestCode, TxCloudAlarmData result) {
                            }
                        });

                        // Passes 2 as the operation argument, with the time in seconds and an
                        // empty note.
                        tvsUtil.requestReminderInfo(reminderModel.getTxId(), deviceCode, 2, reminderModel.getTriggerType(), mCurrentTime / 1000, "");
                    } else {
                        delReminder();
                    }
                }
                break;
            case R.id.rl_change_time: {
                // 24-hour picker seeded with the current hour and minute fields. It keeps the
                // chosen date and only replaces the hour and minute.
                RangeTimePickerDialog timePickerDialog = new RangeTimePickerDialog(mContext, TimePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mCurHour = hourOfDay;
                        mCurMinute = minute;
                        // The month is passed as mCurMonth - 1, the same zero-based form used to
                        // seed the date picker. setCheckBtn then syncs the quick choices to the
                        // new time.
                        mCurrentTime = LongUtil.getDate(mCurYear + "-" + (mCurMonth - 1) + "-" + mCurDay + "-" + mCurHour + "-" + mCurMinute);
                        setCheckBtn();
                        tv_change_time.setText(IntegerUtil.getDoubleStr(mCurHour) + ":" + IntegerUtil.getDoubleStr(mCurMinute));

                    }
                }, mCurHour, mCurMinute, true);
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based, hence the + 1 before comparing with the 1-based
                // mCurMonth. The earliest allowed time is the current hour and minute only when
                // the chosen date is today.
                if (calendar.get(Calendar.YEAR) == mCurYear && (calendar.get(Calendar.MONTH) + 1) == mCurMonth && calendar.get(Calendar.DATE) == mCurDay) {
                    timePickerDialog.setMin(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

                }

                timePickerDialog.show();

            }
            break;
            case R.id.rl_change_data: {
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mCurYear = year;
                        // DatePicker reports months zero-based. The stored value is shifted to
                        // 1-based to match setmCurrentTime.
                        mCurMonth = month + 1;
                        mCurDay = dayOfMonth;
                        mCurrentTime = LongUtil.getDate(mCurYear + "-" + (mCurMonth - 1) + "-" + mCurDay + "-" + mCurHour + "-" + mCurMinute);
                        setCheckBtn();
                        tv_change_data.setText(mCurMonth + mContext.getResources().getString(R.string.month) + mCurDay + mContext.getResources().getString(R.string.day));

                    }
                }, mCurYear, mCurMonth - 1, mCurDay);
                DatePicker datePicker = datePickerDialog.getDatePicker();
                // Subtracting one second keeps today selectable. The upper bound is 15,984,000,000
                // ms, which is 185 days of 86,400,000 ms each.
                datePicker.setMinDate(System.currentTimeMillis() - 1000);
                datePicker.setMaxDate(System.currentTimeMillis() + 15984000000L);
                datePickerDialog.show();
            }
            break;
            case R.id.sv_time:
                // Only shows or hides the time rows. It does not change mCurrentTime or the model.
                if (sv_time.isOpened()) {
                    ll_time.setVisibility(View.VISIBLE);
                } else {
                    ll_time.setVisibility(View.GONE);
                }

                break;
            case R.id.cb_1:
            case R.id.cb_2:
            case R.id.cb_3:
            case R.id.cb_4:
            case R.id.cb_5:
            case R.id.cb_6:
                // Makes the six boxes act as a single choice: only the clicked box stays checked,
                // even if it was clicked while already checked.
                cb_1.setChecked(v.getId() == R.id.cb_1);
                cb_2.setChecked(v.getId() == R.id.cb_2);
                cb_3.setChecked(v.getId() == R.id.cb_3);
                cb_4.setChecked(v.getId() == R.id.cb_4);
                cb_5.setChecked(v.getId() == R.id.cb_5);
                cb_6.setChecked(v.getId() == R.id.cb_6);

                // Each box's tag holds its trigger type as a decimal string. A tag that is not an
                // integer would throw NumberFormatException.
                reminderModel.setTriggerType(Integer.parseInt(v.getTag().toString()));
                break;
            case R.id.btn_complete: {
                setReminder();
            }

            break;
        }
    }

    /**
     * Checks the name and the time, then sends the change through the remote service and the
     * backend, or the backend alone.
     */
    private void setReminder() {
        final String text = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast(getContext().getResources().getString(R.string.alarm_record_set_tip));
            return;
        }
        // A time at or before now is replaced with now plus 10 seconds, and nothing is sent, so
        // the user must press complete again. For example, a time picked for 12:00 and submitted
        // at 12:00:20 becomes 12:00:30.
        if (mCurrentTime - System.currentTimeMillis() <= 0) {//选择时间早于当前时间
            setmCurrentTime(System.currentTimeMillis() + 10 * 1000);
            setCheckBtn();
            UIUtil.showToast(mContext, mContext.getResources().getString(R.string.slect_last_time), Toast.LENGTH_SHORT);
            return;
        }
        showLoading();
        if (reminderModel.getSourceType() == 2) {
            TVSUtil tvsUtil = TVSUtil.getInstance(mContext.getApplicationContext());
            tvsUtil.setOnTvsListener((new TVSUtil.TvsListener() {
                @Override
                public void onSuccess(int requestCode, TxCloudAlarmData result) {
                    // Adding needs the first remote reminder id from the result. A null or empty
                    // result ends here without any backend call.
                    if (wakeUpId == 0) {//添加
                        if (result == null || result.getCloudReminderData().length <= 0) {
                            return;
                        }
                        addReminder(result.getCloudReminderData()[0].getlReminderId(), mCurrentTime / 1000, text);
                    } else {
                        // Edit path: the backend update gets the time in seconds, matching what
                        // was sent to the remote service.
                        updateReminder(mCurrentTime / 1000, text);
                    }
                }

                @Override
                public void onError(int requestCode, CommOpInfo opInfo) {
                    showToast(opInfo.errMsg);
                    onlyClearLoading();

                }

                @Override
                public void onCancel(int requestCode) {
                }

                @Override
                public void onSuccess(int requestCode, CommOpInfo result) {
                }
            }));
            // The operation argument is 1 in add mode and 3 in edit mode. The time is sent in
            // seconds and the trimmed name as the note.
            tvsUtil.requestReminderInfo(reminderModel.getTxId(), deviceCode, wakeUpId == 0 ? 1 : 3, reminderModel.getTriggerType(), mCurrentTime / 1000, text);
        } else {
            // Source types other than 2 skip the remote step and update the backend directly.
            updateReminder(mCurrentTime, text);
        }
    }

    /**
     * Builds the update body from the model's id, musicId, trigger and source type, plus the given
     * time and note. On success it posts the refresh event with (-1, 0) and closes the dialog.
     */
    private void updateReminder(long time, final String text) {
        {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", reminderModel.getId());
                jsonObject.put("musicId", reminderModel.getMusicId());
                jsonObject.put("wakeupTime", time);
                jsonObject.put("deviceCode", deviceCode);
                jsonObject.put("triggerType", reminderModel.getTriggerType());
                jsonObject.put("sourceType", reminderModel.getSourceType());
                jsonObject.put("note", text);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody requestBody = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
            AlarmCommand.updateReminder(requestBody, new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(final LBModel<String> entity) {
                    EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1, 0));
                    onlyClearLoading();
                    dismiss();
                }

                @Override
                public void onFailure(final String errorMsg) {
                    super.onFailure(errorMsg);
                    // Posting through et_name runs the loading reset and the toast on that view's
                    // UI thread.
                    et_name.post(new Runnable() {
                        @Override
                        public void run() {
                            onlyClearLoading();
                            UIUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            });
        }
    }

    /**
     * The time parameter shadows the field and holds seconds. The body sends the constructor's id
     * as musicId, the remote reminder id as txId, and source type fixed at 2.
     */
    private void addReminder(long tiVsId, long mCurrentTime, final String text) {
        // Shows the loading state again after setReminder did; the success or failure callback
        // clears it.
        showLoading();
        {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceCode", deviceCode);
                jsonObject.put("musicId", id);
                jsonObject.put("txId", tiVsId);
                jsonObject.put("wakeupTime", mCurrentTime);
                jsonObject.put("triggerType", reminderModel.getTriggerType());
                jsonObject.put("sourceType", 2);
                jsonObject.put("note", text);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody requestBody = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
            AlarmCommand.addReminder(requestBody, new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(final LBModel<String> entity) {
                    onlyClearLoading();
                    EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1, 0));
                    dismiss();
                }

                @Override
                public void onFailure(final String errorMsg) {
                    super.onFailure(errorMsg);
                    et_name.post(new Runnable() {
                        @Override
                        public void run() {
                            onlyClearLoading();
                            UIUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            });
        }
    }

    private void delReminder() {
        // Deletes by wakeUpId, which is non-zero here because the delete click returns early on 0.
        // Success posts the refresh event with (2, 0).
        AlarmCommand.delReminder(wakeUpId, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> entity) {
                EventBus.getDefault().post(new AlarmMusicRefreshEvent(2, 0));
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

    //设置时间
    public void setmCurrentTime(long mCurrentTime) {
        // Formats the time as "yyyy-MM-dd-HH-mm" and splits it on "-" to fill the fields. For
        // example, 2:05 PM on March 7 gives "…-03-07-14-05", so mCurMonth is 3, mCurDay 7,
        // mCurHour 14 and mCurMinute 5. The date and time labels are then refreshed.
        this.mCurrentTime = mCurrentTime;
        String time = StringUtil.getDate(mContext, mCurrentTime, "yyyy-MM-dd-HH-mm");
        String[] strings = time.split("-");
        mCurYear = Integer.parseInt(strings[0]);
        mCurMonth = Integer.parseInt(strings[1]);
        mCurDay = Integer.parseInt(strings[2]);
        mCurHour = Integer.parseInt(strings[3]);
        mCurMinute = Integer.parseInt(strings[4]);

        tv_change_data.setText(mCurMonth + mContext.getResources().getString(R.string.month) + mCurDay + mContext.getResources().getString(R.string.day));
        tv_change_time.setText(IntegerUtil.getDoubleStr(mCurHour) + ":" + IntegerUtil.getDoubleStr(mCurMinute));
    }

    /**
     * Stretches the window to the full display width and anchors it at the bottom-left.
     */
    private void setPosition() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

}
