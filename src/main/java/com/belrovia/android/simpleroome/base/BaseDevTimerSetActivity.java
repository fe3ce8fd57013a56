/*
 * Lets the user edit one device timer held in a DeviceTimerModel: whether it is enabled, what it
 * does, the time of day it fires and the days it repeats on. onCreate reads the device code,
 * device type and model from the starting intent, then setView copies the model into the views and
 * registers listeners. Each edit, whether through the action dialog, the time dialog or a day
 * checkbox, writes straight into mModel and also switches the timer on. The save button hands
 * control to dataSaved, which subclasses implement to act on the edited model.
 */
package com.belrovia.android.simpleroome.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.DeviceTimerModel;
import com.belrovia.android.simpleroome.ui.NumRollerListDialog;
import com.belrovia.android.simpleroome.ui.RecyclerViewDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.view.LBSwitch;

import java.util.ArrayList;

public abstract class BaseDevTimerSetActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tv_center;
    /**
     * Device type from the intent, falling back to 11 when the extra is absent. It chooses the
     * action labels in setAction and the choices offered in the action dialog.
     */
    protected int mType;
    protected String mDeviceCode;
    /**
     * Timer under edit. Every handler mutates this instance in place, and setView reads it at
     * once, so the intent must carry a "model" extra.
     */
    protected DeviceTimerModel mModel;

    @Bind(R.id.sv_enable)
    LBSwitch sv_enable;
    @Bind(R.id.rl_action)
    RelativeLayout rl_action;
    @Bind(R.id.tv_action)
    TextView tv_action;

    @Bind(R.id.rl_time)
    RelativeLayout rl_time;
    @Bind(R.id.tv_time)
    TextView tv_time;

    //重复模式时间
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

    @Bind(R.id.btn_save)
    Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dev_timer_set);
        tv_center.setText(R.string.timer_set);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mType = getIntent().getIntExtra("type", 11);
        mModel = getIntent().getParcelableExtra("model");
        setView();
    }

    @SuppressLint("SetTextI18n")
    protected void setView() {
        // An enable value of 1 turns the switch on; any other value leaves it off.
        sv_enable.setChecked(mModel.getEnable() == 1);
        setAction();
        tv_time.setText(IntegerUtil.getDoubleStr(mModel.getHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getMinute()));
        initRepeat();
        btn_save.setOnClickListener(this);

        sv_enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only changes that the switch reports as coming from the user update mModel. The
                // flag is then cleared, so a later change is ignored unless the switch marks it as
                // user-made again.
                if (sv_enable.getIsFromUser() ) {
                    mModel.setEnable(sv_enable.isChecked() ? 1 : 0);
                    sv_enable.setFromUser(false);
                }
            }
        });
        rl_action.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        cb_1.setOnClickListener(this);
        cb_2.setOnClickListener(this);
        cb_3.setOnClickListener(this);
        cb_4.setOnClickListener(this);
        cb_5.setOnClickListener(this);
        cb_6.setOnClickListener(this);
        cb_7.setOnClickListener(this);
    }

    /**
     * 不同设备设置项不同
     */
    private void setAction() {
        // Builds the action label from mType and the model's toOnOff. For types 3 and 13, toOnOff
        // 1 with brightness 40 fills open_lamp_brightness with "40", brightness 0 gives plain
        // open, and toOnOff 0 gives close. Types 5, 6, 8 and 11 use the switch strings, and any
        // other type uses open or close.
        switch (mType)
        {
            case 3:
            case 13:
                if (mModel.getToOnOff() == 1)
                {
                    if (mModel.getBrightness() > 0)
                        tv_action.setText(String.format(getResources().getString(R.string.open_lamp_brightness), mModel.getBrightness()+""));
                    else
                        tv_action.setText(getResources().getString(R.string.open));
                }
                else
                    tv_action.setText(getResources().getString(R.string.close));
                break;
            case 5:
            case 6:
                tv_action.setText(getResources().getString(mModel.getToOnOff() == 1 ? R.string.open_switch : R.string.close_switch));
                break;
            case 8:
            case 11:
                tv_action.setText(getResources().getString(mModel.getToOnOff() == 1 ? R.string.open_switch : R.string.close_switch));
                break;
            default:
                tv_action.setText(getResources().getString(mModel.getToOnOff() == 1 ? R.string.open : R.string.close));
                break;
        }
    }

    private void initRepeat() {
        // Decodes the repeat mask into the day boxes after left-padding its binary form with zeros
        // to eight characters. Character 0 (bit 7, value 128) goes to cb_7 and character 6 (bit 1,
        // value 2) goes to cb_1; character 7, which is bit 0, is never read. Example: repeat 6
        // gives "110", padded to "00000110", so cb_2 and cb_1 are checked and the rest are
        // cleared.
        String bi = Integer.toBinaryString(mModel.getRepeat());
        for (int i = 0; i < (8 - Integer.toBinaryString(mModel.getRepeat()).length()); i++) {
            bi = "0" + bi;
        }
        cb_7.setChecked(bi.substring(0, 1).equals("1"));
        cb_6.setChecked(bi.substring(1, 2).equals("1"));
        cb_5.setChecked(bi.substring(2, 3).equals("1"));
        cb_4.setChecked(bi.substring(3, 4).equals("1"));
        cb_3.setChecked(bi.substring(4, 5).equals("1"));
        cb_2.setChecked(bi.substring(5, 6).equals("1"));
        cb_1.setChecked(bi.substring(6, 7).equals("1"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.rl_action:
                final RecyclerViewDialog dialog = new RecyclerViewDialog(this);
                dialog.setCurrentTitle(getResources().getString(R.string.timer_action));

                ArrayList<String> list = new ArrayList<>();
                switch (mType)
                {
                    case 3:
                    case 13:
                        list.add(getResources().getString(R.string.close));
                        // Position 0 is close, followed by one entry per brightness from 5 to 100.
                        // So position k lists brightness k + 4, and the list has 97 entries.
                        for (int i = 5; i <= 100; i++)
                        {
                            list.add(getResources().getString(R.string.brightness) + i);
                        }
                        // Brightness 50 preselects position 46, which lists brightness 50.
                        dialog.setCurPosition(mModel.getToOnOff() == 0 || mModel.getBrightness() == 0 ? 0 : mModel.getBrightness() - 4);
                        break;
                    case 5:
                    case 6:
                        list.add(getResources().getString(R.string.close_switch));
                        list.add(getResources().getString(R.string.open_switch));
                        // Position 0 is close and position 1 is open, matching toOnOff values 0
                        // and 1.
                        dialog.setCurPosition(mModel.getToOnOff());
                        break;
                    case 8:
                    case 11:
                        list.add(getResources().getString(R.string.close_switch));
                        list.add(getResources().getString(R.string.open_switch));
                        dialog.setCurPosition(mModel.getToOnOff());
                        break;
                }
                dialog.setList(list);
                dialog.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming any action also switches the timer on, in both the switch and
                        // the model.
                        sv_enable.setChecked(true);
                        mModel.setEnable(1);
                        // A tap while the dialog reports that it is loading does nothing further.
                        // Otherwise showLoading is called before the model is changed.
                        if (dialog.getIsLoading())
                            return;
                        dialog.showLoading();
                        // Position 0 means off. Any other position turns the device on and stores
                        // position + 4 as the brightness, the inverse of the preselection above,
                        // so position 46 stores 50.
                        if (dialog.getCurPosition() == 0)
                            mModel.setToOnOff(0);
                        else
                        {
                            mModel.setToOnOff(1);
                            mModel.setBrightness(dialog.getCurPosition() + 4);
                        }
                        dialog.dismiss();
                        setAction();
                    }
                });

                dialog.show();
                break;
            case R.id.rl_time:
                final NumRollerListDialog timeDialog = new NumRollerListDialog(this);
                timeDialog.setCurrentTitle(getResources().getString(R.string.chose_timer_time));
                timeDialog.setRollerNum(2);
                // Roller maximums of 23 and 59 bound the hour and minute that can be picked.
                timeDialog.setMaxs(23, 59);
                timeDialog.setLables(getResources().getString(R.string.time_h), getResources().getString(R.string.time_m));
                timeDialog.setCurrentNums(mModel.getHour(), mModel.getMinute());
                timeDialog.setBottomClickListener(new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View view) {
                        sv_enable.setChecked(true);
                        mModel.setEnable(1);
                        mModel.setHour(timeDialog.getCurrentNums()[0]);
                        mModel.setMinute(timeDialog.getCurrentNums()[1]);
                        timeDialog.dismiss();
                        tv_time.setText(IntegerUtil.getDoubleStr(mModel.getHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getMinute()));
                    }
                });
                timeDialog.show();
                break;
            case R.id.cb_1:
            case R.id.cb_2:
            case R.id.cb_3:
            case R.id.cb_4:
            case R.id.cb_5:
            case R.id.cb_6:
            case R.id.cb_7:
                // Rebuilds the whole mask from all seven boxes rather than flipping one bit. The
                // clicked CheckBox has already toggled when its click listener runs, so the string
                // holds the new state. The appended "0" keeps bit 0 clear, matching initRepeat.
                // Example: with only cb_1 and cb_2 checked the string is "00000110", which parses
                // in base 2 to 6.
                int repeat = Integer.parseInt(
                        (cb_7.isChecked() ? "1" : "0") +
                                (cb_6.isChecked() ? "1" : "0") +
                                (cb_5.isChecked() ? "1" : "0") +
                                (cb_4.isChecked() ? "1" : "0") +
                                (cb_3.isChecked() ? "1" : "0") +
                                (cb_2.isChecked() ? "1" : "0") +
                                (cb_1.isChecked() ? "1" : "0") +
                                "0"
                        ,2);
                mModel.setRepeat(repeat);

                sv_enable.setChecked(true);
                mModel.setEnable(1);
                break;
            case R.id.btn_save:
                dataSaved();
                break;
        }
    }


    /**
     * Called when the save button is clicked. By then mModel holds every edit made on this screen,
     * and the subclass decides how to store or send it.
     */
    protected abstract void dataSaved();
}
