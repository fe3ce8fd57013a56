/*
 * Builds a dialog that creates (type 0) or edits (type 1) an alarm, writing each user choice
 * straight into the AlarmModel passed to the constructor. onCreate inflates the layout, and
 * initView binds the views, sets up the hour and minute wheels, applies the type, copies the model
 * into the widgets and then attaches listeners, in that order. The listeners for the wheels,
 * repeat boxes, snooze radios, ring picker, volume bar and AI switch each update the shared model
 * as the user acts. Weekly and monthly repeat open a picker and compute the next start time from
 * the chosen day. The host reads the result through getModel.
 */
package com.belrovia.android.simpleroome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseDialog;
import com.belrovia.android.simpleroome.datepicker.OnWheelScrollListener;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.datepicker.adapter.NumericWheelAdapter;
import com.belrovia.android.simpleroome.model.AlarmModel;
import com.belrovia.android.simpleroome.util.LongUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;

/**
 * The model is edited in place, so the caller's AlarmModel instance holds every change even when
 * the dialog is cancelled.
 */
public class SmartAlarmDialog extends BaseDialog {
    /**
     * 0 means a new alarm whose model is reset to defaults; 1 means editing an existing alarm and
     * shows the delete button.
     */
    private int mType;
    private AlarmModel mModel;
    private RelativeLayout rl_sure;
    private RelativeLayout rl_cancel;
    private TextView tv_title;
    private WheelView v_time_1;
    private WheelView v_time_2;
    private CheckBox cb_1;
    private CheckBox cb_2;
    private CheckBox cb_3;
    private CheckBox cb_4;
    private CheckBox cb_5;
    private CheckBox cb_6;
    private LinearLayout ll_snooze;
    private RadioGroup rg_snooze;
    private RadioButton rb_snooze_5;
    private RadioButton rb_snooze_10;
    private RadioButton rb_snooze_15;
    private RadioButton rb_snooze_30;
    private LinearLayout ll_ring;
    private RelativeLayout rl_ring;
    private TextView tv_ring_left;
    private TextView tv_ring;
    private TextView tv_volume;
    private SeekBar sb_volume;
    private LinearLayout ll_ai;
    private SwitchView sv_ai;
    private Button btn_del;
    private Button btn_sure;
    private String mFirmwareVersion;
    /**
     * The context is kept for resources, the wheel adapters and the child dialogs opened from the
     * ring and repeat controls.
     */
    private Context mContext = null;

    /**
     * The model must be non-null: initType and initDate read and write it as soon as the dialog is
     * created.
     */
    public SmartAlarmDialog(Context context, int mType, AlarmModel mModel) {
        super(context, R.style.iosDialogAnimTheme);
        this.mType = mType;
        this.mModel = mModel;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_smart_alarm);
        // All view setup runs here, so the listener setters below only take effect if they are
        // called before the dialog is first shown.
        initView();
    }

    private void initView() {
        rl_sure = findViewById(R.id.rl_sure);
        rl_cancel = findViewById(R.id.rl_cancel);
        tv_title = findViewById(R.id.tv_title);
        v_time_1 = findViewById(R.id.v_time_1);
        v_time_2 = findViewById(R.id.v_time_2);
        cb_1 = findViewById(R.id.cb_1);
        cb_2 = findViewById(R.id.cb_2);
        cb_3 = findViewById(R.id.cb_3);
        cb_4 = findViewById(R.id.cb_4);
        cb_5 = findViewById(R.id.cb_5);
        cb_6 = findViewById(R.id.cb_6);
        ll_snooze = findViewById(R.id.ll_snooze);
        rg_snooze = findViewById(R.id.rg_snooze);
        rb_snooze_5 = findViewById(R.id.rb_snooze_5);
        rb_snooze_10 = findViewById(R.id.rb_snooze_10);
        rb_snooze_15 = findViewById(R.id.rb_snooze_15);
        rb_snooze_30 = findViewById(R.id.rb_snooze_30);
        ll_ring = findViewById(R.id.ll_ring);
        rl_ring = findViewById(R.id.rl_ring);
        tv_ring_left = findViewById(R.id.tv_ring_left);
        tv_ring = findViewById(R.id.tv_ring);
        tv_volume = findViewById(R.id.tv_volume);
        sb_volume = findViewById(R.id.sb_volume);
        ll_ai = findViewById(R.id.ll_ai);
        sv_ai = findViewById(R.id.sv_ai);
        btn_del = findViewById(R.id.btn_del);
        btn_sure = findViewById(R.id.btn_sure);
        // initTime must run first, because initType ends in initDate, which moves the wheels whose
        // adapters initTime installs.
        initTime();
        initType(mType);
        setListener();
    }

    /**
     * For type 0 the model is overwritten with defaults: enabled, 07:00, snooze 5, repeat option
     * 1, volume 50, AI off and ring id 0 with an empty name. Its start time is today at 07:00:00
     * in epoch seconds. Any other type leaves the title and delete button as the layout sets them.
     */
    private void initType(int type) {
        switch (type) {
            case 0:
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.alarm);
                btn_del.setVisibility(View.GONE);
                if (mType == 0) {
                    mModel.setAlarmEnable(1);
                    mModel.setAlarmType(1);
                    mModel.setAlarmHour(7);
                    mModel.setAlarmMinute(0);
                    mModel.setSnoozeTime(5);
                    mModel.setRepeatOptions(1);
                    mModel.setAlarmVolume(50);
                    mModel.setAiEnable(0);
                    mModel.setRingId(0L);
                    mModel.setRingName("");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, 7);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    // The start time is kept in seconds, not milliseconds, which is why getModel
                    // multiplies it back by 1000.
                    mModel.setStartTime(calendar.getTimeInMillis() / 1000);
                }
                break;
            case 1:
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.alarm_edit);
                btn_del.setVisibility(View.VISIBLE);
                break;
        }
        // These sections are shown for every type, whatever visibility the layout gives them.
        ll_snooze.setVisibility(View.VISIBLE);
        ll_ai.setVisibility(View.VISIBLE);
        ll_ring.setVisibility(View.VISIBLE);
        tv_ring_left.setText(R.string.wake_up_bell);
        initDate();
    }

    /**
     * Copies the model into the widgets. Only the box whose number equals the repeat option is
     * checked, so a value outside 1 to 6 leaves all six unchecked.
     */
    @SuppressLint("SetTextI18n")
    private void initDate() {
        v_time_1.setCurrentItem(mModel.getAlarmHour());
        v_time_2.setCurrentItem(mModel.getAlarmMinute());
        cb_1.setChecked(mModel.getRepeatOptions() == 1);
        cb_2.setChecked(mModel.getRepeatOptions() == 2);
        cb_3.setChecked(mModel.getRepeatOptions() == 3);
        cb_4.setChecked(mModel.getRepeatOptions() == 4);
        cb_5.setChecked(mModel.getRepeatOptions() == 5);
        cb_6.setChecked(mModel.getRepeatOptions() == 6);
        // A snooze time other than 5, 10, 15 or 30 leaves the radio group as it was, with no
        // matching choice selected.
        switch (mModel.getSnoozeTime()) {
            case 5:
                rb_snooze_5.setChecked(true);
                break;
            case 10:
                rb_snooze_10.setChecked(true);
                break;
            case 15:
                rb_snooze_15.setChecked(true);
                break;
            case 30:
                rb_snooze_30.setChecked(true);
                break;
            default:
                break;
        }
        // A null or empty ring name is shown as the default label, but the model keeps its empty
        // value.
        tv_ring.setText(mModel.getRingName() == null || "".equals(mModel.getRingName()) ? mContext.getResources().getString(R.string.default1) : mModel.getRingName());
        // Setting progress here reports fromUser as false, so the seek bar listener does not write
        // the volume back into the model.
        sb_volume.setProgress(mModel.getAlarmVolume());
        tv_volume.setText("" + mModel.getAlarmVolume());
        sv_ai.setOpened(mModel.getAiEnable() == 1);
    }

    /**
     * Each wheel's values start at 0, so an item index equals the hour or minute it shows; for
     * example, index 7 on the hour wheel is 07. The initial items set here are replaced by
     * initDate.
     */
    private void initTime() {
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(mContext, 0, 23, "%02d");
        hourAdapter.setLabel(mContext.getResources().getString(R.string.time_h));
        hourAdapter.setPadding(UIUtil.dip2px(mContext, 4));
        v_time_1.setViewAdapter(hourAdapter);
        v_time_1.setCyclic(true);
        v_time_1.setVisibleItems(7);
        v_time_1.setCurrentItem(8);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        minuteAdapter.setLabel(mContext.getResources().getString(R.string.time_m));
        minuteAdapter.setPadding(UIUtil.dip2px(mContext, 4));
        v_time_2.setViewAdapter(minuteAdapter);
        v_time_2.setCyclic(true);
        v_time_2.setVisibleItems(7);
        v_time_2.setCurrentItem(0);
    }

    /**
     * Shared by both wheels: when either one stops, both current items are copied, so hour and
     * minute are always stored as a pair.
     */
    private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            mModel.setAlarmHour(v_time_1.getCurrentItem());
            mModel.setAlarmMinute(v_time_2.getCurrentItem());
        }
    };

    /**
     * Listeners are attached after initDate has filled the widgets, so that initial filling does
     * not trigger model writes from these handlers.
     */
    private void setListener() {
        v_time_1.addScrollingListener(scrollListener);
        v_time_2.addScrollingListener(scrollListener);
        cb_1.setOnClickListener(repeatListener);
        cb_2.setOnClickListener(repeatListener);
        cb_3.setOnClickListener(repeatListener);
        cb_4.setOnClickListener(repeatListener);
        cb_5.setOnClickListener(repeatListener);
        cb_6.setOnClickListener(repeatListener);
        rg_snooze.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_snooze_5:
                        mModel.setSnoozeTime(5);
                        break;
                    case R.id.rb_snooze_10:
                        mModel.setSnoozeTime(10);
                        break;
                    case R.id.rb_snooze_15:
                        mModel.setSnoozeTime(15);
                        break;
                    case R.id.rb_snooze_30:
                        mModel.setSnoozeTime(30);
                        break;
                }
            }
        });
        rl_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the alarm's device code, id, dialog type and current ring. When
                // it closes, by any path, its ring id and name are copied back into the model and
                // the label is refreshed.
                final WakeUpMusicListDialog dialog = new WakeUpMusicListDialog(mContext, mModel.getDeviceCode());
                dialog.setDevType(12);
                dialog.setAlarmId(mModel.getId());
                dialog.setType(mType);
                dialog.setRingId(mModel.getRingId());
                dialog.setMusicName(mModel.getRingName());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        mModel.setRingId(dialog.getRingId());
                        mModel.setRingName(dialog.getMusicName());
                        tv_ring.setText(mModel.getRingName() == null || "".equals(mModel.getRingName()) ? mContext.getResources().getString(R.string.default1) :mModel.getRingName());
                    }
                });
                dialog.show();
            }
        });
        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change the model; programmatic progress changes are
                // ignored.
                if (fromUser) {
                    tv_volume.setText(progress + "");
                    mModel.setAlarmVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sv_ai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the switch's state as 1 when opened and 0 when closed.
                mModel.setAiEnable(sv_ai.isOpened() ? 1 : 0);
            }
        });
        // The field values at this moment are bound, so a listener passed to setSaveClickListener
        // later will not replace this one on views already set up.
        rl_sure.setOnClickListener(saveClickListener);
        btn_sure.setOnClickListener(saveClickListener);
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_del.setOnClickListener(delClickListener);
    }

    /**
     * The default save action only closes the dialog; the host is expected to supply its own
     * listener and read getModel.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener delClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Each repeat box's tag must be a numeric string from 1 to 6, or parseInt throws. Options 1,
     * 2, 5 and 6 apply at once and start the alarm from now. Options 3 and 4 first ask for a day
     * and change the model only when the picker is confirmed.
     */
    private View.OnClickListener repeatListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (Integer.parseInt(v.getTag().toString())) {
                case 1:
                    setRepeatOptions(v);
                    mModel.setStartTime(Calendar.getInstance().getTimeInMillis() / 1000);
                    break;
                case 2:
                    setRepeatOptions(v);
                    mModel.setStartTime(Calendar.getInstance().getTimeInMillis() / 1000);
                    break;
                case 3:// 每周
                    // The box is unchecked right away so it does not look selected if the picker
                    // is closed without confirming; setRepeatOptions checks it on confirm.
                    if (v instanceof CheckBox) {
                        ((CheckBox) v).setChecked(false);
                    }
                    final StringRollerListDialog dialogWeek = new StringRollerListDialog(mContext);

                    ArrayList<String> dataWeek = new ArrayList<>();

                    dataWeek.add(mContext.getString(R.string.monday1_1));
                    dataWeek.add(mContext.getString(R.string.tuesday2_1));
                    dataWeek.add(mContext.getString(R.string.wednesday3_1));
                    dataWeek.add(mContext.getString(R.string.thursday4_1));
                    dataWeek.add(mContext.getString(R.string.friday5_1));
                    dataWeek.add(mContext.getString(R.string.saturday6_1));
                    dataWeek.add(mContext.getString(R.string.sunday7_1));
                    // Seven entries, Monday to Sunday, so the chosen index runs from 0 for Monday
                    // to 6 for Sunday.
                    dialogWeek.setStrings(dataWeek.toArray(new String[dataWeek.size()]));
                    dialogWeek.setRollerNum(1);
                    dialogWeek.setMaxs(dataWeek.size() - 1);
                    dialogWeek.setCurrentNums(0);
                    dialogWeek.setShowRight(true);
                    dialogWeek.setCurrentTitle(mContext.getResources().getString(R.string.please_choose));
                    dialogWeek.setBottomClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            dialogWeek.dismiss();
                            int n = dialogWeek.getCurrentNums()[0];
                            Calendar now = Calendar.getInstance();
                            Calendar alarmTime = Calendar.getInstance();
                            alarmTime.set(Calendar.HOUR_OF_DAY, mModel.getAlarmHour());
                            alarmTime.set(Calendar.MINUTE, mModel.getAlarmMinute());
                            alarmTime.set(Calendar.SECOND, 0);
                            DateTime dateTime = new DateTime(alarmTime.getTimeInMillis());
                            // Convert Calendar's Sunday-first day of week to Monday = 1 ... Sunday = 7
                            int week = now.get(Calendar.DAY_OF_WEEK);
                            if (week == 1) {
                                week = 8;
                            }
                            week -= 1;
                            // Moves today's alarm time to the chosen weekday in the current
                            // Monday-based week. For example, on a Wednesday (week 3) choosing
                            // Monday (n = 0) adds 0 + 1 - 3 = -2 days, which gives this week's
                            // Monday.
                            dateTime = dateTime.plusDays(n + 1 - week);

                            long startTime = dateTime.getMillis();
                            // A day already passed, such as that Monday, is pushed to the same
                            // weekday of the following week.
                            if (startTime < System.currentTimeMillis()) {
                                startTime = dateTime.plusDays(7).getMillis();
                            }
                            // The outer v is the repeat box that was tapped, so confirming checks
                            // it and stores its tag as the repeat option.
                            setRepeatOptions(v);
                            mModel.setStartTime(startTime / 1000);
                        }
                    });
                    dialogWeek.show();
                    break;
                case 4:// 每月
                    if (v instanceof CheckBox) {
                        ((CheckBox) v).setChecked(false);
                    }
                    ArrayList<String> dataMonth = new ArrayList<>();
                    // Thirty-one entries, one per day of the month, so index n stands for day n +
                    // 1.
                    for (int i = 0; i < 31; i++) {
                        dataMonth.add(mContext.getResources().getString(R.string.repeat_type_4) + (i + 1) + mContext.getResources().getString(R.string.day));
                    }
                    final StringRollerListDialog dialogMonth = new StringRollerListDialog(mContext);
                    dialogMonth.setStrings(dataMonth.toArray(new String[dataMonth.size()]));
                    dialogMonth.setRollerNum(1);
                    dialogMonth.setMaxs(dataMonth.size() - 1);
                    dialogMonth.setCurrentTitle(mContext.getResources().getString(R.string.please_choose));
                    dialogMonth.setCurrentNums(0);
                    dialogMonth.setShowRight(true);
                    dialogMonth.setBottomClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            dialogMonth.dismiss();
                            int n = dialogMonth.getCurrentNums()[0];
                            Calendar now = Calendar.getInstance();
                            Calendar alarmTime = Calendar.getInstance();
                            alarmTime.set(Calendar.HOUR_OF_DAY, mModel.getAlarmHour());
                            alarmTime.set(Calendar.MINUTE, mModel.getAlarmMinute());
                            alarmTime.set(Calendar.SECOND, 0);
                            DateTime dateTime = new DateTime(alarmTime.getTimeInMillis());
                            // Moves today's alarm time to day n + 1 of the current month. For
                            // example, on the 20th choosing day 5 (n = 4) adds 4 + 1 - 20 = -15
                            // days, which gives the 5th of this month.
                            dateTime = dateTime.plusDays(n + 1 - now.get(Calendar.DAY_OF_MONTH));

                            long startTime = dateTime.getMillis();
                            // A time already passed is moved one month on; for the 5th in the
                            // example, that is the 5th of next month.
                            if (startTime < System.currentTimeMillis()) {
                                startTime = dateTime.plusMonths(1).getMillis();
                            }
                            alarmTime.setTimeInMillis(startTime);
                            setRepeatOptions(v);
                            mModel.setStartTime(startTime / 1000);
                        }
                    });
                    dialogMonth.show();
                    break;
                case 5:
                    setRepeatOptions(v);
                    mModel.setStartTime(Calendar.getInstance().getTimeInMillis() / 1000);
                    break;
                case 6:
                    setRepeatOptions(v);
                    mModel.setStartTime(Calendar.getInstance().getTimeInMillis() / 1000);
                    break;
            }

        }
    };

    /**
     * Makes the six boxes act as one choice: only the box whose id matches v stays checked, and
     * v's numeric tag becomes the repeat option.
     */
    public void setRepeatOptions(View v) {
        cb_1.setChecked(v.getId() == R.id.cb_1);
        cb_2.setChecked(v.getId() == R.id.cb_2);
        cb_3.setChecked(v.getId() == R.id.cb_3);
        cb_4.setChecked(v.getId() == R.id.cb_4);
        cb_5.setChecked(v.getId() == R.id.cb_5);
        cb_6.setChecked(v.getId() == R.id.cb_6);
        mModel.setRepeatOptions(Integer.parseInt(v.getTag().toString()));
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.mFirmwareVersion = firmwareVersion;
    }

    public void setSaveClickListener(View.OnClickListener saveClickListener) {
        this.saveClickListener = saveClickListener;
    }

    public void setDelClickListener(View.OnClickListener delClickListener) {
        this.delClickListener = delClickListener;
    }

    /**
     * Rebuilds the start time: it keeps the stored date, puts in the edited hour and minute, and
     * takes the seconds from the stored epoch seconds modulo 60. The result, in seconds, goes to
     * LongUtil.getNextTimeStamp along with the repeat option, and whatever that returns is stored
     * as the new start time. Each call rewrites the model.
     */
    public AlarmModel getModel() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(mModel.getStartTime() * 1000);
        date.set(Calendar.HOUR_OF_DAY, mModel.getAlarmHour());
        date.set(Calendar.MINUTE, mModel.getAlarmMinute());
        date.set(Calendar.SECOND, (int) (mModel.getStartTime() % 60));
        mModel.setStartTime(LongUtil.getNextTimeStamp(mModel.getRepeatOptions(), date.getTimeInMillis() / 1000));
        return mModel;
    }
}
