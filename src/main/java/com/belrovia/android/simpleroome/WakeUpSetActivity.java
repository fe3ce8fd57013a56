/*
 * Edits one wake-up clock passed in through the intent under the key "model": two wheels pick the
 * hour and minute, seven check boxes toggle repeat days, and a switch picks the terminal type. The
 * repeat days live in the repeats array as eight "0"/"1" strings, one per bit of the model's
 * repeatOptions; initView decodes them and onClick re-encodes them. initView needs mModel, so it
 * runs after onCreate reads the extra, and it fills the check boxes before attaching
 * checklistener. Saving copies the widgets into mModel, sends every field to
 * DeviceCommand.updateClock and, on success, returns the model as the activity result.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.datepicker.adapter.NumericWheelAdapter;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.ClockModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

import okhttp3.FormBody;

/**
 * One onClick handles both the save area and the type switch, told apart by view id.
 */
public class WakeUpSetActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_right)
    TextView tv_right;

    @Bind(R.id.v_time_1)
    WheelView v_time_1;
    @Bind(R.id.v_time_2)
    WheelView v_time_2;

    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_2)
    TextView tv_2;
    @Bind(R.id.tv_3)
    TextView tv_3;
    @Bind(R.id.tv_4)
    TextView tv_4;
    @Bind(R.id.tv_5)
    TextView tv_5;
    @Bind(R.id.tv_6)
    TextView tv_6;
    @Bind(R.id.tv_7)
    TextView tv_7;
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

    @Bind(R.id.sv_off_type)
    SwitchView sv_off_type;
    @Bind(R.id.tv_type_tip)
    TextView tv_type_tip;

    /**
     * Index 0 is the most significant of eight bits, so the strings read left to right as the
     * binary form of repeatOptions. Index 7 is the lowest bit (value 1); it has no check box and
     * is carried unchanged from load to save.
     */
    private String[] repeats={"0","0","0","0","0","0","0","0"};
    private ClockModel mModel;
    /**
     * All seven check boxes share this listener. cb_n writes repeats[7-n], so cb_1 controls bit
     * value 2 and cb_7 controls bit value 128. Each box tints its label white when checked and
     * back to the home color when unchecked.
     */
    private CompoundButton.OnCheckedChangeListener checklistener =new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()){
                case R.id.cb_1:
                    if(isChecked){
                        tv_1.setTextColor(getResources().getColor(R.color.white));
                        repeats[6]="1";
                    }else{
                        tv_1.setTextColor(getResources().getColor(R.color.home));
                        repeats[6]="0";
                    }
                break;
                case R.id.cb_2:
                    if(isChecked){
                        tv_2.setTextColor(getResources().getColor(R.color.white));
                        repeats[5]="1";
                    }else{
                        tv_2.setTextColor(getResources().getColor(R.color.home));
                        repeats[5]="0";
                    }
                break;
                case R.id.cb_3:
                    if(isChecked){
                        tv_3.setTextColor(getResources().getColor(R.color.white));
                        repeats[4]="1";
                    }else{
                        tv_3.setTextColor(getResources().getColor(R.color.home));
                        repeats[4]="0";
                    }
                break;
                case R.id.cb_4:
                    if(isChecked){
                        tv_4.setTextColor(getResources().getColor(R.color.white));
                        repeats[3]="1";
                    }else{
                        tv_4.setTextColor(getResources().getColor(R.color.home));
                        repeats[3]="0";
                    }
                break;
                case R.id.cb_5:
                    if(isChecked){
                        tv_5.setTextColor(getResources().getColor(R.color.white));
                        repeats[2]="1";
                    }else{
                        tv_5.setTextColor(getResources().getColor(R.color.home));
                        repeats[2]="0";
                    }
                break;
                case R.id.cb_6:
                    if(isChecked){
                        tv_6.setTextColor(getResources().getColor(R.color.white));
                        repeats[1]="1";
                    }else{
                        tv_6.setTextColor(getResources().getColor(R.color.home));
                        repeats[1]="0";
                    }
                break;
                case R.id.cb_7:
                    if(isChecked){
                        tv_7.setTextColor(getResources().getColor(R.color.white));
                        repeats[0]="1";
                    }else{
                        tv_7.setTextColor(getResources().getColor(R.color.home));
                        repeats[0]="0";
                    }
                break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wakeup_set);
        // initView and initTime dereference mModel throughout, so this extra must be present.
        mModel= (ClockModel) getIntent().getParcelableExtra("model");
        initView();
    }

    private void initView() {
        tv_center.setText(R.string.wake_up_light);
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.save);

        initTime();
        // Worked example: repeatOptions 6 gives "110". Padding makes it "00000110", so repeats[5]
        // and repeats[6] become "1", and cb_2 and cb_1 start checked.
        String onOffStr= Integer.toBinaryString(mModel.getRepeatOptions());
        // The loop bound is computed from the unpadded string each time, so it runs exactly 8
        // minus that length times and only ever adds zeros.
        for(int i=0;i<8-Integer.toBinaryString(mModel.getRepeatOptions()).length();i++)
            onOffStr="0"+onOffStr;

        // Each of the first seven digits is taken singly. The last uses substring from index 7,
        // which on an eight-digit string is the same single digit.
        for(int i=0;i<8;i++){
            if(i<7){
                repeats[i]=onOffStr.substring(i,i+1);
            }else{
                repeats[7]=onOffStr.substring(7);
            }
        }
        // This runs before the listeners are attached, so setChecked here does not reach
        // checklistener; initCheckBox sets the label colors itself.
        initCheckBox();

        // Terminal type 0 shows the switch opened with its tip visible; any other value shows it
        // closed with the tip hidden.
        if(0==mModel.getTerminalType()){
            sv_off_type.setOpened(true);
            tv_type_tip.setVisibility(View.VISIBLE);
        }else{
            sv_off_type.setOpened(false);
            tv_type_tip.setVisibility(View.GONE);
        }

        cb_1.setOnCheckedChangeListener(checklistener);
        cb_2.setOnCheckedChangeListener(checklistener);
        cb_3.setOnCheckedChangeListener(checklistener);
        cb_4.setOnCheckedChangeListener(checklistener);
        cb_5.setOnCheckedChangeListener(checklistener);
        cb_6.setOnCheckedChangeListener(checklistener);
        cb_7.setOnCheckedChangeListener(checklistener);

        rl_right.setOnClickListener(this);
        sv_off_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_right:
                //保存
                mModel.setRepeatOptions(Integer.parseInt(repeats[0]+repeats[1]+repeats[2]+repeats[3]+repeats[4]+repeats[5]+repeats[6]+repeats[7],2));
                // Both adapters start at 0, so a wheel's item index equals the hour or minute
                // itself.
                mModel.setClockHour(v_time_1.getCurrentItem());
                mModel.setClockMinute(v_time_2.getCurrentItem());

                // By this point the model has already been updated from the widgets, even when the
                // method returns here without sending a request.
                if (isLoading) {
                    return;
                }
                showLoading();

                // Every field is sent as its string form, and terminalType carries whatever value
                // the switch last set.
                DeviceCommand.updateClock(new FormBody.Builder()
                                .add("clockId", mModel.getClockId()+"")
                                .add("clockHour",mModel.getClockHour()+"")
                                .add("clockMinute",mModel.getClockMinute()+"")
                                .add("enable", mModel.getEnable()+"")
                                .add("repeatOptions",mModel.getRepeatOptions()+"")
                                .add("number",mModel.getNumber()+"")
                                .add("deviceCode",mModel.getDeviceCode()+"")
                                .add("terminalType",mModel.getTerminalType()+"")
                                .build(),
                        new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                // The result carries the edited model under the same "model" key
                                // it arrived with, using result code 0.
                                Intent intent=  new Intent();
                                intent.putExtra("model", mModel);
                                setResult(0, intent);
                                clearLoading();
                            }

                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                onlyClearLoading();
                                showToast(message);
                            }
                        });

                break;
            case R.id.sv_off_type:
                // The switch's state is read when the click arrives. Opened maps to terminal type
                // 0 with the tip shown, and closed maps to 1 with it hidden, the same mapping
                // initView applies on load.
                if(sv_off_type.isOpened()){
                    tv_type_tip.setVisibility(View.VISIBLE);
                    mModel.setTerminalType(0);
                }else{
                    tv_type_tip.setVisibility(View.GONE);
                    mModel.setTerminalType(1);
                }
                break;
        }
    }

    private void initTime() {
        // Hours run 0 to 23 and minutes 0 to 59, each shown with two digits under %02d, so 7 shows
        // as "07". Both wheels wrap around and show seven rows.
        NumericWheelAdapter hours = new NumericWheelAdapter(this, 0, 23,"%02d");
        hours.setLabel(getResources().getString(R.string.time_h));
        v_time_1.setViewAdapter(hours);
        v_time_1.setCyclic(true);
        v_time_1.setVisibleItems(7);
        v_time_1.setCurrentItem(mModel.getClockHour());

        NumericWheelAdapter mins = new NumericWheelAdapter(this, 0, 59,"%02d");
        mins.setLabel(getResources().getString(R.string.time_m));
        v_time_2.setViewAdapter(mins);
        v_time_2.setCyclic(true);
        v_time_2.setVisibleItems(7);
        v_time_2.setCurrentItem(mModel.getClockMinute());

    }

    /**
     * Only boxes whose slot is "1" are checked; boxes for "0" keep their current state. Box n
     * reads repeats[7-n], the same mapping checklistener writes.
     */
    private void initCheckBox() {
        for (int i = 1; i < 8; i++) {
            switch (i){
                case 1:
                    if (repeats[6].equals("1")) {
                        tv_1.setTextColor(getResources().getColor(R.color.white));
                        cb_1.setChecked(true);
                    }
                    break;
                case 2:
                    if (repeats[5].equals("1")) {
                        tv_2.setTextColor(getResources().getColor(R.color.white));
                        cb_2.setChecked(true);
                    }
                    break;
                case 3:
                    if (repeats[4].equals("1")) {
                        tv_3.setTextColor(getResources().getColor(R.color.white));
                        cb_3.setChecked(true);
                    }
                    break;
                case 4:
                    if (repeats[3].equals("1")) {
                        tv_4.setTextColor(getResources().getColor(R.color.white));
                        cb_4.setChecked(true);
                    }
                    break;
                case 5:
                    if (repeats[2].equals("1")) {
                        tv_5.setTextColor(getResources().getColor(R.color.white));
                        cb_5.setChecked(true);
                    }
                    break;
                case 6:
                    if (repeats[1].equals("1")) {
                        tv_6.setTextColor(getResources().getColor(R.color.white));
                        cb_6.setChecked(true);
                    }
                    break;
                case 7:
                    if (repeats[0].equals("1")) {
                        tv_7.setTextColor(getResources().getColor(R.color.white));
                        cb_7.setChecked(true);
                    }
                    break;
            }
        }
    }
}
