/*
 * Base screen for a device's tip settings, with two groups of four switches, one for light tips
 * and one for voice tips. onCreate sets the layout, reads the device code from the intent and asks
 * the subclass through getInfo to load data; setLightTipViews and setVoiceTipViews then take a
 * numeric bit mask each. Each mask is split into a list of one-character bit strings whose entries
 * 26 to 29 drive the check boxes, and click listeners are attached only after that. onClick keeps
 * a list entry in step with its check box and reports the new state to an abstract per-switch
 * callback, and getLightListNum and getVoiceListNum turn the lists back into numbers.
 */
package com.belrovia.android.simpleroome.base;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 灯光和声音提示开关的父类, 具体的点击处理由子类实现
 */

public abstract class BaseSwitchTipsActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.rl_delay_off_light)
    RelativeLayout rl_delay_off_light;
    @Bind(R.id.cb_delay_off_light)
    CheckBox cb_delay_off_light;

    @Bind(R.id.rl_overtime_light)
    RelativeLayout rl_overtime_light;
    @Bind(R.id.cb_overtime_light)
    CheckBox cb_overtime_light;

    @Bind(R.id.rl_timer_light)
    RelativeLayout rl_timer_light;
    @Bind(R.id.cb_timer_light)
    CheckBox cb_timer_light;

    @Bind(R.id.rl_steer_light)
    RelativeLayout rl_steer_light;
    @Bind(R.id.cb_steer_light)
    CheckBox cb_steer_light;

    @Bind(R.id.rl_delay_off_voice)
    RelativeLayout rl_delay_off_voice;
    @Bind(R.id.cb_delay_off_voice)
    CheckBox cb_delay_off_voice;

    @Bind(R.id.rl_overtime_voice)
    RelativeLayout rl_overtime_voice;
    @Bind(R.id.cb_overtime_voice)
    CheckBox cb_overtime_voice;

    @Bind(R.id.rl_timer_voice)
    RelativeLayout rl_timer_voice;
    @Bind(R.id.cb_timer_voice)
    CheckBox cb_timer_voice;

    @Bind(R.id.rl_steer_voice)
    RelativeLayout rl_steer_voice;
    @Bind(R.id.cb_steer_voice)
    CheckBox cb_steer_voice;

    /**
     * Read from the intent extra "deviceCode" in onCreate; null when the extra is absent.
     */
    protected String mDeviceCode;//设备号
    /**
     * One string per bit, "0" or "1", most significant bit first; null until setLightTipViews is
     * first called.
     */
    protected List<String> mLightTipList;
    protected List<String> mVoiceTipList;

    /**
     * Holds the mask last passed to setLightTipViews or setVoiceTipViews; onClick does not update
     * these, so edited state lives only in the lists.
     */
    protected long mLightTip;
    protected long mVoiceTip;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the title because setCurrentTitle writes into tv_center, one of
        // this layout's views.
        setContentView(R.layout.act_switch_tips);//包含了灯和声音控制的布局
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        setCurrentTitle(getResources().getString(R.string.tips));//设置标题
        // getInfo runs last, so an implementation can already use mDeviceCode.
        getInfo();//由子类获取数据
    }

    /**
     * The lists and click listeners are set up only by setLightTipViews and setVoiceTipViews, so
     * the switches respond only once those have been called.
     */
    abstract protected void getInfo();//由子类获取数据

    /**
     * For a value below 2^32 the padded string has 32 characters, with index 0 the most
     * significant bit, so index 29 is bit 2, 28 bit 3, 27 bit 4 and 26 bit 5. Example: lightTip 12
     * is "1100" padded with 28 zeros; entries 28 and 29 are "1", so the overtime and delay-off
     * boxes are checked and the other two are not.
     */
    protected void setLightTipViews(final long lightTip) {
        mLightTip = lightTip;
        String lightTipBinaryStr = Long.toBinaryString(mLightTip);//接收到的数据转为2进制字符串

        //每次归零之前应该确保这个list可以用
        if (mLightTipList == null){
            mLightTipList = new ArrayList<>();
        } else {
            mLightTipList.clear();
        }
        //左侧补零到32位
        int len1 = lightTipBinaryStr.length();
        // len1 is taken before the loop, so exactly 32 - len1 zeros are added even though the
        // string grows inside it.
        for (int i = 0; i < 32 - len1; i++) {
            lightTipBinaryStr = "0" + lightTipBinaryStr;
        }
        for (int i = 0; i < lightTipBinaryStr.length();i++) {
            //每一位存为一个元素
            mLightTipList.add(lightTipBinaryStr.substring(i,i+1));
        }

        // Only these four bits are shown; the other entries are kept as received and written back
        // unchanged by getLightListNum.
        cb_delay_off_light.setChecked(mLightTipList.get(29).equals("1"));//延迟关闭提示
        cb_overtime_light.setChecked(mLightTipList.get(28).equals("1"));//超时关闭提示
        cb_timer_light.setChecked(mLightTipList.get(27).equals("1"));//定时关灯提示
        cb_steer_light.setChecked(mLightTipList.get(26).equals("1"));//导向灯提示

        // Listeners are attached only here, after the list exists, so a light click always finds
        // mLightTipList filled.
        rl_delay_off_light.setOnClickListener(this);//图标以及字体的点击
        cb_delay_off_light.setOnClickListener(this);//选框的点击
        rl_overtime_light.setOnClickListener(this);
        cb_overtime_light.setOnClickListener(this);
        rl_timer_light.setOnClickListener(this);
        cb_timer_light.setOnClickListener(this);
        rl_steer_light.setOnClickListener(this);
        cb_steer_light.setOnClickListener(this);
    }

    /**
     * Same decoding as setLightTipViews, applied to the voice mask and the four voice switches.
     */
    protected void setVoiceTipViews(final long voiceTip) {
        mVoiceTip = voiceTip;
        String voiceTipBinaryStr = Long.toBinaryString(mVoiceTip);//接收到的数据转为2进制字符串

        //每次归零之前应该确保这个list可以用
        if (mVoiceTipList == null) {
            mVoiceTipList = new ArrayList<>();
        } else {
            mVoiceTipList.clear();
        }
        //左侧补零到32位
        int len1 = voiceTipBinaryStr.length();
        for (int i = 0; i < 32 - len1; i++) {
            voiceTipBinaryStr = "0" + voiceTipBinaryStr;
        }
        for (int i = 0; i < voiceTipBinaryStr.length(); i++) {
            //每一位存为一个元素
            mVoiceTipList.add(voiceTipBinaryStr.substring(i, i + 1));
        }

        cb_delay_off_voice.setChecked(mVoiceTipList.get(29).equals("1"));//延迟关闭提示
        cb_overtime_voice.setChecked(mVoiceTipList.get(28).equals("1"));//超时关闭提示
        cb_timer_voice.setChecked(mVoiceTipList.get(27).equals("1"));//定时关灯提示
        cb_steer_voice.setChecked(mVoiceTipList.get(26).equals("1"));//导向灯提示

        rl_delay_off_voice.setOnClickListener(this);//图标以及字体的点击
        cb_delay_off_voice.setOnClickListener(this);//选框的点击
        rl_overtime_voice.setOnClickListener(this);
        cb_overtime_voice.setOnClickListener(this);
        rl_timer_voice.setOnClickListener(this);
        cb_timer_voice.setOnClickListener(this);
        rl_steer_voice.setOnClickListener(this);
        cb_steer_voice.setOnClickListener(this);
    }

    protected void setCurrentTitle(String title) {
        tv_center.setText(title);//设置当前的title
    }

    @Override
    public void onClick(View v) {
        // Each switch has two click targets. A row click flips its check box here, while a check
        // box click arrives after the CheckBox has already toggled itself, so that case only reads
        // the state. Both cases then store "1" or "0" at the switch's bit index and pass the new
        // checked state to the subclass.
        switch (v.getId()) {
            case R.id.rl_delay_off_light:
                cb_delay_off_light.setChecked(!cb_delay_off_light.isChecked());

                // The list is updated before the callback, so a subclass calling getLightListNum
                // inside delayOffLightClick already gets the new bit.
                mLightTipList.set(29, cb_delay_off_light.isChecked() ? "1" : "0");
                delayOffLightClick(cb_delay_off_light.isChecked());
                break;

            case R.id.cb_delay_off_light:
                mLightTipList.set(29, cb_delay_off_light.isChecked() ? "1" : "0");
                delayOffLightClick(cb_delay_off_light.isChecked());
                break;

            case R.id.rl_overtime_light:
                cb_overtime_light.setChecked(!cb_overtime_light.isChecked());

                mLightTipList.set(28, cb_overtime_light.isChecked() ? "1" : "0");
                overtimeLightClick(cb_overtime_light.isChecked());
                break;

            case R.id.cb_overtime_light:
                mLightTipList.set(28, cb_overtime_light.isChecked() ? "1" : "0");
                overtimeLightClick(cb_overtime_light.isChecked());
                break;
            case R.id.rl_timer_light:
                cb_timer_light.setChecked(!cb_timer_light.isChecked());

                mLightTipList.set(27, cb_timer_light.isChecked() ? "1" : "0");
                timerLightClick(cb_timer_light.isChecked());
                break;
            case R.id.cb_timer_light:
                mLightTipList.set(27, cb_timer_light.isChecked() ? "1" : "0");
                timerLightClick(cb_timer_light.isChecked());
                break;

            case R.id.rl_steer_light:
                cb_steer_light.setChecked(!cb_steer_light.isChecked());

                mLightTipList.set(26, cb_steer_light.isChecked() ? "1" : "0");
                steerLightClick(cb_steer_light.isChecked());
                break;
            case R.id.cb_steer_light:
                mLightTipList.set(26, cb_steer_light.isChecked() ? "1" : "0");
                steerLightClick(cb_steer_light.isChecked());
                break;

            case R.id.rl_delay_off_voice:
                cb_delay_off_voice.setChecked(!cb_delay_off_voice.isChecked());

                mVoiceTipList.set(29, cb_delay_off_voice.isChecked() ? "1" : "0");
                delayOffVoiceClick(cb_delay_off_voice.isChecked());
                break;

            case R.id.cb_delay_off_voice:
                mVoiceTipList.set(29, cb_delay_off_voice.isChecked() ? "1" : "0");
                delayOffVoiceClick(cb_delay_off_voice.isChecked());
                break;

            case R.id.rl_overtime_voice:
                cb_overtime_voice.setChecked(!cb_overtime_voice.isChecked());
                mVoiceTipList.set(28, cb_overtime_voice.isChecked() ? "1" : "0");
                overtimeVoiceClick(cb_overtime_voice.isChecked());
                break;

            case R.id.cb_overtime_voice:
                mVoiceTipList.set(28, cb_overtime_voice.isChecked() ? "1" : "0");
                overtimeVoiceClick(cb_overtime_voice.isChecked());
                break;

            case R.id.rl_timer_voice:
                cb_timer_voice.setChecked(!cb_timer_voice.isChecked());

                mVoiceTipList.set(27, cb_timer_voice.isChecked() ? "1" : "0");
                timerVoiceClick(cb_timer_voice.isChecked());
                break;
            case R.id.cb_timer_voice:
                mVoiceTipList.set(27, cb_timer_voice.isChecked() ? "1" : "0");
                timerVoiceClick(cb_timer_voice.isChecked());
                break;

            case R.id.rl_steer_voice:
                cb_steer_voice.setChecked(!cb_steer_voice.isChecked());

                mVoiceTipList.set(26, cb_steer_voice.isChecked() ? "1" : "0");
                steerVoiceClick(cb_steer_voice.isChecked());
                break;
            case R.id.cb_steer_voice:
                mVoiceTipList.set(26, cb_steer_voice.isChecked() ? "1" : "0");
                steerVoiceClick(cb_steer_voice.isChecked());
                break;
        }
    }

    /**
     * Rebuilds the light mask by joining entries 0 to 31 in order into a binary string and parsing
     * it in radix 2. It reads the list, so it only works after setLightTipViews. Example: with
     * only entries 28 and 29 set, the string ends in "1100" and the result is 12; turning off
     * entry 29 through onClick gives 8.
     */
    protected long getLightListNum() {

        //把32位重新拼成2进制字符串并转回数值
        String num0 = mLightTipList.get(0) + mLightTipList.get(1)
                + mLightTipList.get(2) + mLightTipList.get(3)
                + mLightTipList.get(4) + mLightTipList.get(5)
                + mLightTipList.get(6) + mLightTipList.get(7);

        String num1 = mLightTipList.get(8) + mLightTipList.get(9)
                + mLightTipList.get(10) + mLightTipList.get(11)
                + mLightTipList.get(12) + mLightTipList.get(13)
                + mLightTipList.get(14) + mLightTipList.get(15);

        String num2 = mLightTipList.get(16) + mLightTipList.get(17)
                + mLightTipList.get(18) + mLightTipList.get(19)
                + mLightTipList.get(20) + mLightTipList.get(21)
                + mLightTipList.get(22) + mLightTipList.get(23);

        String num3 = mLightTipList.get(24) + mLightTipList.get(25)
                + mLightTipList.get(26) + mLightTipList.get(27)
                + mLightTipList.get(28) + mLightTipList.get(29)
                + mLightTipList.get(30) + mLightTipList.get(31);
        // Thirty-two binary digits fit easily in a long, so the result lies between 0 and 2^32 -
        // 1.
        long param = Long.parseLong(num0 + num1 + num2 + num3, 2);
        return param;
    }

    /**
     * Same rebuilding for mVoiceTipList; it only works after setVoiceTipViews.
     */
    protected long getVoiceListNum() {

        //把32位重新拼成2进制字符串并转回数值
        String num0 = mVoiceTipList.get(0) + mVoiceTipList.get(1)
                + mVoiceTipList.get(2) + mVoiceTipList.get(3)
                + mVoiceTipList.get(4) + mVoiceTipList.get(5)
                + mVoiceTipList.get(6) + mVoiceTipList.get(7);

        String num1 = mVoiceTipList.get(8) + mVoiceTipList.get(9)
                + mVoiceTipList.get(10) + mVoiceTipList.get(11)
                + mVoiceTipList.get(12) + mVoiceTipList.get(13)
                + mVoiceTipList.get(14) + mVoiceTipList.get(15);

        String num2 = mVoiceTipList.get(16) + mVoiceTipList.get(17)
                + mVoiceTipList.get(18) + mVoiceTipList.get(19)
                + mVoiceTipList.get(20) + mVoiceTipList.get(21)
                + mVoiceTipList.get(22) + mVoiceTipList.get(23);

        String num3 = mVoiceTipList.get(24) + mVoiceTipList.get(25)
                + mVoiceTipList.get(26) + mVoiceTipList.get(27)
                + mVoiceTipList.get(28) + mVoiceTipList.get(29)
                + mVoiceTipList.get(30) + mVoiceTipList.get(31);
        long param = Long.parseLong(num0 + num1 + num2 + num3, 2);
        return param;
    }

    /**
     * Called from onClick with the check box's new state, true meaning checked; the matching entry
     * in mLightTipList is already updated.
     */
    abstract protected void delayOffLightClick(boolean type);

    abstract protected void overtimeLightClick(boolean type);

    abstract protected void timerLightClick(boolean type);

    abstract protected void steerLightClick(boolean type);

    /**
     * Voice counterparts of the light callbacks, called after the matching entry in mVoiceTipList
     * has been updated.
     */
    abstract protected void delayOffVoiceClick(boolean type);

    abstract protected void overtimeVoiceClick(boolean type);

    abstract protected void timerVoiceClick(boolean type);

    abstract protected void steerVoiceClick(boolean type);

}
