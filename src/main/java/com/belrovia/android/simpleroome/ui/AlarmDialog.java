/*
 * Edits one AlarmModel, as a wake-up or a sleep alarm, through hour and minute wheels, seven day
 * checkboxes, snooze radios, a ring picker, a volume bar and an AI switch. The constructor stores
 * the mode and model. onCreate binds the views, builds the wheels, and lets initType and
 * changeType set up the mode, seed defaults when the mode is 0, and copy the model into the
 * widgets through initDate. setListener then writes every user edit straight back into that same
 * model, which callers read through getModel. setFirmwareVersion, setSaveClickListener and
 * setDelClickListener only take effect if called before the dialog is created, because onCreate
 * reads their fields at that point.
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
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseDialog;
import com.belrovia.android.simpleroome.datepicker.OnWheelScrollListener;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.datepicker.adapter.NumericWheelAdapter;
import com.belrovia.android.simpleroome.model.AlarmModel;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

public class AlarmDialog extends BaseDialog {

    private Context  mContext      = null;
    /**
     * Mode chosen by the caller: 0 shows the wake/sleep switch and overwrites the model with
     * defaults, 1 edits it as a wake-up alarm, 2 as a sleep alarm; any other value leaves the
     * mode-specific setup undone.
     */
    private int mType;
    /**
     * Shared with the caller and changed in place by the listeners; the widgets never hold state
     * of their own that is saved separately.
     */
    private AlarmModel mModel;
    /**
     * Read only by changeType(2) to decide whether the ring row is shown; it is still null unless
     * setFirmwareVersion ran before onCreate.
     */
    private String mFirmwareVersion;

    private RelativeLayout rl_sure,rl_cancel;
    private TextView tv_title,tv_ring_left,tv_ring,tv_volume;
    private RadioGroup rg_switch,rg_snooze;
    private RadioButton rb_wakeup,rb_sleep,rb_snooze_5,rb_snooze_10,rb_snooze_15,rb_snooze_30;
    private WheelView v_time_1,v_time_2;
    private LinearLayout ll_snooze,ll_ring,ll_ai;
    private RelativeLayout rl_ring;
    private SeekBar sb_volume;
    private CheckBox cb_1,cb_2,cb_3,cb_4,cb_5,cb_6,cb_7;
    private SwitchView sv_ai;
    private Button btn_del,btn_sure;

    /**
     * Keeps the context for resource lookups and for opening the music list dialogs.
     */
    public AlarmDialog(Context context, int mType, AlarmModel mModel){
        super(context,R.style.iosDialogAnimTheme);
        this.mType = mType;
        this.mModel = mModel;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call looks up views
        // in it.
        setContentView(R.layout.dialog_alarm);
        initView();
    }

    private void initView(){
        rl_sure = (RelativeLayout)findViewById(R.id.rl_sure);
        rl_cancel = (RelativeLayout)findViewById(R.id.rl_cancel);
        tv_title = (TextView)findViewById(R.id.tv_title);
        rg_switch = (RadioGroup)findViewById(R.id.rg_switch);
        rb_wakeup = (RadioButton)findViewById(R.id.rb_wakeup);
        rb_sleep = (RadioButton)findViewById(R.id.rb_sleep);
        v_time_1 = (WheelView)findViewById(R.id.v_time_1);
        v_time_2 = (WheelView)findViewById(R.id.v_time_2);
        cb_1 = (CheckBox) findViewById(R.id.cb_1);
        cb_2 = (CheckBox) findViewById(R.id.cb_2);
        cb_3 = (CheckBox) findViewById(R.id.cb_3);
        cb_4 = (CheckBox) findViewById(R.id.cb_4);
        cb_5 = (CheckBox) findViewById(R.id.cb_5);
        cb_6 = (CheckBox) findViewById(R.id.cb_6);
        cb_7 = (CheckBox) findViewById(R.id.cb_7);
        ll_snooze = (LinearLayout) findViewById(R.id.ll_snooze);
        rg_snooze = (RadioGroup) findViewById(R.id.rg_snooze);
        rb_snooze_5 = (RadioButton)findViewById(R.id.rb_snooze_5);
        rb_snooze_10 = (RadioButton)findViewById(R.id.rb_snooze_10);
        rb_snooze_15 = (RadioButton)findViewById(R.id.rb_snooze_15);
        rb_snooze_30 = (RadioButton)findViewById(R.id.rb_snooze_30);
        ll_ring = (LinearLayout)findViewById(R.id.ll_ring);
        rl_ring = (RelativeLayout)findViewById(R.id.rl_ring);
        tv_ring_left = (TextView)findViewById(R.id.tv_ring_left);
        tv_ring = (TextView)findViewById(R.id.tv_ring);
        tv_volume = (TextView)findViewById(R.id.tv_volume);
        sb_volume = (SeekBar)findViewById(R.id.sb_volume);
        ll_ai = (LinearLayout)findViewById(R.id.ll_ai);
        sv_ai = (SwitchView)findViewById(R.id.sv_ai);
        btn_del = (Button)findViewById(R.id.btn_del);
        btn_sure = (Button)findViewById(R.id.btn_sure);

        // Order matters: the wheel adapters must exist before initDate sets wheel positions, and
        // listeners are attached last, so that programmatic setChecked and setProgress calls
        // during setup do not write back into the model.
        initTime();
        initType(mType);
        setListener();
    }

    /**
     * 设置类型
     * @param type 类型
     */
    private void initType(int type){
        // The rg_switch listener is not yet registered here, so checking rb_wakeup or rb_sleep
        // does not fire it; each case therefore calls changeType itself. btn_del is hidden in all
        // three cases.
        switch(type){
            case 0:
                rg_switch.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                rb_wakeup.setChecked(true);
                rb_sleep.setChecked(false);
                btn_del.setVisibility(View.GONE);
                tv_ring_left.setText(R.string.alarm);
                changeType(1);
                break;
            case 1:
                rg_switch.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.wakeup_edit);
                rb_wakeup.setChecked(true);
                rb_sleep.setChecked(false);
                btn_del.setVisibility(View.GONE);
                changeType(1);
                break;
            case 2:
                rg_switch.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.sleep_edit);
                rb_wakeup.setChecked(false);
                rb_sleep.setChecked(true);
                btn_del.setVisibility(View.GONE);
                changeType(2);
                break;
            default:
                break;
        }

    }

    /**
     * 切换类型设置
     * @param type 1 起床, 2 睡眠
     */
    private void changeType(int type){
        // type 1 shows snooze, AI and ring rows; type 2 hides snooze and AI and shows the ring
        // row, labelled as a voice hint, only for firmware that passes the version check. Both end
        // by copying the model into the widgets.
        switch(type){
            case 1:
                ll_snooze.setVisibility(View.VISIBLE);
                ll_ai.setVisibility(View.VISIBLE);
                ll_ring.setVisibility(View.VISIBLE);
                tv_ring_left.setText(R.string.alarm);

                // Only mode 0 resets the model, so each switch between wake-up and sleep in that
                // mode replaces any earlier edits with that kind's defaults. Modes 1 and 2 keep
                // the values passed in.
                if(mType == 0){
                    mModel.setAlarmEnable(1);
                    mModel.setAlarmType(1);
                    mModel.setAlarmHour(7);
                    mModel.setAlarmMinute(0);
                    mModel.setSnoozeTime(5);
                    // 254 is binary 11111110: bits 7 to 1 set and bit 0 clear, which initDate
                    // reads as all seven day boxes checked.
                    mModel.setRepeatOptions(254);
                    mModel.setAlarmVolume(50);
                    mModel.setAiEnable(0);
                    mModel.setRingId(0);
                    mModel.setRingName("");
                }

                break;
            case 2:
                ll_snooze.setVisibility(View.GONE);
                ll_ai.setVisibility(View.GONE);
                // The result of VersionUtil.getVersionControlFromString for mFirmwareVersion
                // against "1.0.7" decides whether a sleep alarm can pick a ring.
                if(!VersionUtil.getVersionControlFromString(mFirmwareVersion, "1.0.7")){
                    ll_ring.setVisibility(View.GONE);
                }else{
                    ll_ring.setVisibility(View.VISIBLE);
                }

                tv_ring_left.setText(R.string.hint_voice);

                // The sleep defaults set no AI flag, so the model keeps whatever AI value it
                // already had.
                if(mType == 0){
                    mModel.setAlarmEnable(1);
                    mModel.setAlarmType(2);
                    mModel.setAlarmHour(22);
                    mModel.setAlarmMinute(0);
                    mModel.setSnoozeTime(5);
                    mModel.setRepeatOptions(254);
                    mModel.setAlarmVolume(50);
                    mModel.setRingId(0);
                    mModel.setRingName("");
                }
                break;
            default:
                break;
        }
        initDate();
    }

    /**
     * 初始化默认数据
     */
    @SuppressLint("SetTextI18n")
    private void initDate(){
        // Both adapters start at 0, so a wheel index equals the hour or minute itself; hour 7
        // selects index 7.
        v_time_1.setCurrentItem(mModel.getAlarmHour());
        v_time_2.setCurrentItem(mModel.getAlarmMinute());
        // The repeat value is read as an 8-bit string, most significant bit first. Leading zeros
        // are added so that short values keep their bit positions: 6 becomes "110" and then
        // "00000110".
        String repeat_str = Integer.toBinaryString(mModel.getRepeatOptions());

        for(int i=0;i<8-Integer.toBinaryString(mModel.getRepeatOptions()).length();i++){
            repeat_str = "0" + repeat_str;
        }

        // Characters 0 to 6 map to cb_7 down to cb_1. The last character, bit 0, is not read, so
        // 254 checks every box, and 130 ("10000010") checks only cb_7 and cb_1.
        cb_7.setChecked(repeat_str.substring(0, 1).equals("1"));
        cb_6.setChecked(repeat_str.substring(1, 2).equals("1"));
        cb_5.setChecked(repeat_str.substring(2, 3).equals("1"));
        cb_4.setChecked(repeat_str.substring(3, 4).equals("1"));
        cb_3.setChecked(repeat_str.substring(4, 5).equals("1"));
        cb_2.setChecked(repeat_str.substring(5, 6).equals("1"));
        cb_1.setChecked(repeat_str.substring(6, 7).equals("1"));
        // All four radios are cleared first, so a snooze time other than 5, 10, 15 or 30 leaves
        // none of them selected.
        rb_snooze_5.setChecked(false);
        rb_snooze_10.setChecked(false);
        rb_snooze_15.setChecked(false);
        rb_snooze_30.setChecked(false);
        switch(mModel.getSnoozeTime()){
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
        }

        // A null or empty ring name is shown as the default label, not as blank text.
        tv_ring.setText(mModel.getRingName() == null || "".equals(mModel.getRingName()) ?
                mContext.getResources().getString(R.string.default1) : mModel.getRingName());
        // The seek bar listener only reacts when fromUser is true, so this setProgress does not
        // write back into the model.
        sb_volume.setProgress(mModel.getAlarmVolume());
        tv_volume.setText(mModel.getAlarmVolume() + "");
        sv_ai.setOpened(mModel.getAiEnable() == 1);
    }

    /**
     * 设置时间
     */
    private void initTime(){
        // Hours run 0–23 and minutes 0–59, both zero-padded and cyclic, so scrolling past 23 wraps
        // to 00.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(mContext, 0, 23, "%02d");
        hourAdapter.setLabel(mContext.getResources().getString(R.string.time_h));
        v_time_1.setViewAdapter(hourAdapter);
        v_time_1.setCyclic(true);
        v_time_1.setVisibleItems(7);
        // Placeholder positions that initDate overwrites from the model.
        v_time_1.setCurrentItem(8);

        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        minuteAdapter.setLabel(mContext.getResources().getString(R.string.time_m));
        v_time_2.setViewAdapter(minuteAdapter);
        v_time_2.setCyclic(true);
        v_time_2.setVisibleItems(7);
        v_time_2.setCurrentItem(0);
    }

    private void setListener(){
        // Both wheels share one listener, which stores hour and minute together when either wheel
        // stops.
        v_time_1.addScrollingListener(scrollListener);
        v_time_2.addScrollingListener(scrollListener);

        // Every day box shares repeatListener, which rebuilds the whole bit mask on each click.
        cb_1.setOnClickListener(repeatListener);
        cb_2.setOnClickListener(repeatListener);
        cb_3.setOnClickListener(repeatListener);
        cb_4.setOnClickListener(repeatListener);
        cb_5.setOnClickListener(repeatListener);
        cb_6.setOnClickListener(repeatListener);
        cb_7.setOnClickListener(repeatListener);

        // Maps the checked radio id to minutes; ids outside the four cases leave the snooze time
        // unchanged.
        rg_snooze.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
                // In mode 0 the choice of picker follows the wake/sleep switch; in modes 1 and 2
                // it follows the mode alone.
                if(mType == 1 || (mType == 0 && rb_wakeup.isChecked())){
                    final WakeUpMusicListDialog dialog = new WakeUpMusicListDialog(mContext,mModel.getDeviceCode());
                    dialog.setType(mType);
                    dialog.setDevType(9);
                    dialog.setAlarmId(mModel.getId());
                    dialog.setMusicName(mModel.getRingName());
                    // The picker's final name and ring id are copied into the model only when it
                    // closes, replacing the previous ring even if the user made no new choice.
                    dialog.setOnDismissListener(new OnDismissListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            mModel.setRingName(dialog.getMusicName());
                            mModel.setRingId(dialog.getRingId());
                            tv_ring.setText(mModel.getRingName() + "");
                        }
                    });
                    dialog.show();
                }else if(mType == 2 || (mType == 0 && rb_sleep.isChecked())){
                    // Same flow as the wake-up branch, using the sleep music list.
                    final SleepMusicListDialog dialog = new SleepMusicListDialog(mContext,mModel.getDeviceCode());
                    dialog.setType(mType);
                    dialog.setDevType(9);
                    dialog.setAlarmId(mModel.getId());
                    dialog.setMusicName(mModel.getRingName());
                    dialog.setOnDismissListener(new OnDismissListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            mModel.setRingName(dialog.getMusicName());
                            mModel.setRingId(dialog.getRingId());
                            tv_ring.setText(mModel.getRingName() + "");
                        }
                    });
                    dialog.show();
                }
            }
        });

        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignoring changes made in code keeps initDate's setProgress from being treated as
                // a user edit; for user changes the label and the model are updated together.
                if(fromUser){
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
                // Stores the switch state as 1 or 0, the same encoding initDate reads with
                // getAiEnable() == 1.
                mModel.setAiEnable(sv_ai.isOpened() ? 1 : 0);
            }
        });
        // Only reachable in mode 0, where rg_switch is visible; each switch calls changeType,
        // which resets the model to that kind's defaults.
        rg_switch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_wakeup:
                        changeType(1);
                        break;
                    case R.id.rb_sleep:
                        changeType(2);
                        break;
                }
            }
        });

        // Both save controls share the listener held in the field at this moment; a later
        // setSaveClickListener call does not reach them.
        rl_sure.setOnClickListener(saveClickListener);
        btn_sure.setOnClickListener(saveClickListener);

        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Registered even though initType hides this button in every mode.
        btn_del.setOnClickListener(delClickListener);
    }

    private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        // Both values are written on every stop, so the model always holds the pair currently
        // shown on the wheels.
        public void onScrollingFinished(WheelView wheel) {
            mModel.setAlarmHour(v_time_1.getCurrentItem());
            mModel.setAlarmMinute(v_time_2.getCurrentItem());
        }
    };

    /**
     * The default action only closes the dialog; the model has already been updated by the
     * listeners, so a replacement can read getModel and persist it.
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
     * Keeps at least one day selected and encodes the boxes as the same 8-bit mask that initDate
     * reads.
     */
    private View.OnClickListener repeatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!cb_1.isChecked() && !cb_2.isChecked() && !cb_3.isChecked() && !cb_4.isChecked()
                    && !cb_5.isChecked() && !cb_6.isChecked() && !cb_7.isChecked()){
                // The click has already unchecked the box, so setting it back to checked undoes
                // the change and the mask stays unchanged.
                UIUtil.showToast(mContext,mContext.getResources().getString(R.string.chose_repeat),Toast.LENGTH_SHORT);
                ((CheckBox)v).setChecked(!((CheckBox)v).isChecked());
            }else{
                // Bits are cb_7 down to cb_1, then a fixed 0 for bit 0. For example, only cb_1 and
                // cb_7 checked gives "10000010", which is 130.
                String repeat_str = (cb_7.isChecked() ? "1" : "0") + (cb_6.isChecked() ? "1" : "0") + (cb_5.isChecked() ? "1" : "0")
                        + (cb_4.isChecked() ? "1" : "0") + (cb_3.isChecked() ? "1" : "0") + (cb_2.isChecked() ? "1" : "0")
                        + (cb_1.isChecked() ? "1" : "0") + "0";
                mModel.setRepeatOptions(Integer.parseInt(repeat_str,2));
            }
        }
    };

    public void setFirmwareVersion(String firmwareVersion) {
        mFirmwareVersion = firmwareVersion;
    }

    /**
     * Replaces the field only; the views keep whatever listener setListener gave them, so this
     * must run before the dialog is created.
     */
    public void setSaveClickListener(View.OnClickListener listener){
        this.saveClickListener = listener;
    }
    public void setDelClickListener(View.OnClickListener listener){
        this.delClickListener = listener;
    }

    /**
     * Returns the same object passed to the constructor, with every edit made in the dialog
     * already applied.
     */
    public AlarmModel getModel(){
        return mModel;
    }

}
