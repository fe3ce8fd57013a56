/*
 * Hosts night-light, alarm, reminder and sleep-aid fragments in one container and picks among them
 * with three tab buttons whose labels rotate. The clicked tab's label becomes mCurrentTitle, which
 * selects the fragment; switchFragment then adds or shows that fragment and hides the one in
 * mCurrentFrg. Device code, union id, firmware version, online state and type come from the launch
 * intent and are exposed through getters. Type 9 selects the plain alarm and reminder fragments
 * and other types select the smart ones. A later intent can carry a duration and settings that
 * start sleep aid on the fragment being shown.
 */
package com.belrovia.android.simpleroome.devices;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.AlarmSetActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.base.FragmentFactory;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.fragment.AlarmFragment;
import com.belrovia.android.simpleroome.fragment.NightLightFragment;
import com.belrovia.android.simpleroome.fragment.QTSleepAidFragment;
import com.belrovia.android.simpleroome.fragment.RemindFragment;
import com.belrovia.android.simpleroome.fragment.SleepAidFragment;
import com.belrovia.android.simpleroome.fragment.SmartAlarmFragment;
import com.belrovia.android.simpleroome.fragment.SmartRemindFragment;
import com.belrovia.android.simpleroome.model.device.HelpSleepAndLampSettingModel;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

/**
 * 闹钟设置
 */
public class AlarmActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_switch1)
    RelativeLayout rl_switch1;
    @Bind(R.id.tv_switch1)
    TextView tv_switch1;
    @Bind(R.id.rl_switch2)
    RelativeLayout rl_switch2;
    @Bind(R.id.tv_switch2)
    TextView tv_switch2;
    @Bind(R.id.rl_switch3)
    RelativeLayout rl_switch3;
    @Bind(R.id.tv_switch3)
    TextView tv_switch3;
    @Bind(R.id.fl_frg_container)
    FrameLayout fl_frg_container;

    private String mDeviceCode;    //设备id
    private String unionId;
    /**
     * The fragment now shown in fl_frg_container; switchFragment hides it before showing another,
     * and onNewIntent tests its type.
     */
    private BaseFragment mCurrentFrg;
    /**
     * Text of the last clicked tab, compared against the label strings to pick the fragment.
     */
    private String mCurrentTitle;
    /**
     * Working target of switchFragment, overwritten on every call.
     */
    private BaseFragment toFragment;
    private String mFirmwareVersion;    //固件版本
    private int mType;    //设备类型

    /**
     * 在线状态
     */
    private int online;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.c_587583);
        setContentView(R.layout.act_alarm);
        // Binding must follow setContentView so the ids resolve, and must come before initView,
        // which uses every bound view.
        ButterKnife.bind(this);
        BlurBehind.getInstance().withAlpha(40).withFilterColor(getResources().getColor(R.color.blur))
                .setBackground(this);
        ApplicationContext.getInstance().init(this);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        unionId = getIntent().getStringExtra("unionId");
        mFirmwareVersion = getIntent().getStringExtra("firmwareVersion");
        online = getIntent().getIntExtra("online", 0);
        // Missing extras default to offline (0) and to type 9, the type that selects the plain
        // alarm and reminder fragments.
        mType = getIntent().getIntExtra("type", 9);
        initView();
    }

    //该页面所设置的状态栏的颜色
    protected void setStatusBarColor(int color) {
        UIUtil.setStatusBarColor(this, color);
    }

    private void initView() {
        rl_right.setVisibility(View.VISIBLE);
        rl_left.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rl_switch1.setOnClickListener(this);
        rl_switch2.setOnClickListener(this);
        rl_switch3.setOnClickListener(this);
        // At the start the container shows the night-light fragment, so the current title is
        // alarm_switch_1 and no tab carries that label.
        mCurrentTitle = getResources().getString(R.string.alarm_switch_1);
        tv_switch1.setText(R.string.alarm_switch_2);
        tv_switch3.setText(R.string.alarm_switch_3);
        // The second tab's default label depends on type: alarm_switch_4 for type 9,
        // alarm_switch_5 otherwise.
        if (mType == 9) {
            tv_switch2.setText(R.string.alarm_switch_4);
        } else {
            tv_switch2.setText(R.string.alarm_switch_5);
        }
        switchFragment(NightLightFragment.FRAGMENT_TAG);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Sleep aid starts only if the shown fragment is a sleep-aid fragment and the intent
        // carries a non-zero "second" and a settings model; otherwise the intent is ignored.
        if (mCurrentFrg instanceof QTSleepAidFragment) {
            int second = intent.getIntExtra("second", 0);
            HelpSleepAndLampSettingModel helpSleepAndLampSettingModel = intent.getParcelableExtra("helpSleepAndLampSettingModel");
            if (second != 0 && helpSleepAndLampSettingModel != null) {
                ((QTSleepAidFragment) mCurrentFrg).startSleepAid(second, helpSleepAndLampSettingModel);
            }
        }
        if (mCurrentFrg instanceof SleepAidFragment) {
            int second = intent.getIntExtra("second", 0);
            HelpSleepAndLampSettingModel helpSleepAndLampSettingModel = intent.getParcelableExtra("helpSleepAndLampSettingModel");
            if (second != 0 && helpSleepAndLampSettingModel != null) {
                ((SleepAidFragment) mCurrentFrg).startSleepAid(second, helpSleepAndLampSettingModel);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            // Opens AlarmSetActivity with the device code, type and union id, leaving this
            // activity underneath.
            case R.id.rl_right:
                intent = new Intent(AlarmActivity.this, AlarmSetActivity.class);
                intent.putExtra("deviceCode", mDeviceCode);
                intent.putExtra("type", mType);
                intent.putExtra("unionId", unionId);
                startActivity(intent);
                break;
            case R.id.rl_switch1:
            case R.id.rl_switch2:
            case R.id.rl_switch3:
                // Each tab toggles between its own label and alarm_switch_1 while the other two
                // reset to their defaults. For example, at the start tab 1 reads alarm_switch_2:
                // clicking it makes tab 1 show alarm_switch_1 and brings up the alarm fragment,
                // and clicking it again reads alarm_switch_1, restoring alarm_switch_2 and the
                // night-light fragment.
                if (v.getId() == R.id.rl_switch1) {
                    mCurrentTitle = tv_switch1.getText().toString();
                    if (mCurrentTitle.equals(getResources().getString(R.string.alarm_switch_1))) {
                        tv_switch1.setText(R.string.alarm_switch_2);
                    } else {
                        tv_switch1.setText(R.string.alarm_switch_1);
                    }
                    tv_switch2.setText(mType == 9 ? R.string.alarm_switch_4 : R.string.alarm_switch_5);
                    tv_switch3.setText(R.string.alarm_switch_3);
                } else if (v.getId() == R.id.rl_switch2) {
                    mCurrentTitle = tv_switch2.getText().toString();
                    if (mCurrentTitle.equals(getResources().getString(R.string.alarm_switch_1))) {
                        tv_switch2.setText(mType == 9 ? R.string.alarm_switch_4 : R.string.alarm_switch_5);
                    } else {
                        tv_switch2.setText(R.string.alarm_switch_1);
                    }
                    tv_switch1.setText(R.string.alarm_switch_2);
                    tv_switch3.setText(R.string.alarm_switch_3);
                } else {
                    mCurrentTitle = tv_switch3.getText().toString();
                    if (mCurrentTitle.equals(getResources().getString(R.string.alarm_switch_1))) {
                        tv_switch3.setText(R.string.alarm_switch_3);
                    } else {
                        tv_switch3.setText(R.string.alarm_switch_1);
                    }
                    tv_switch1.setText(R.string.alarm_switch_2);
                    tv_switch2.setText(mType == 9 ? R.string.alarm_switch_4 : R.string.alarm_switch_5);
                }
                // The title read before the toggle decides the fragment. alarm_switch_4 and
                // alarm_switch_5 both lead to the reminder fragment, plain for type 9 and smart
                // otherwise, and any other text falls back to night light.
                if (mCurrentTitle.equals(getResources().getString(R.string.alarm_switch_1))) {
                    switchFragment(NightLightFragment.FRAGMENT_TAG);
                } else if (mCurrentTitle.equals(getResources().getString(R.string.alarm_switch_2))) {
                    if (mType == 9) {
                        switchFragment(AlarmFragment.FRAGMENT_TAG);
                    } else {
                        switchFragment(SmartAlarmFragment.FRAGMENT_TAG);
                    }
                } else if (mCurrentTitle.equals(getResources().getString(R.string.alarm_switch_3))) {
                    switchFragment(SleepAidFragment.FRAGMENT_TAG);
                } else if (mCurrentTitle.equals(getResources().getString(R.string.alarm_switch_4))) {
                    if (mType == 9) {
                        switchFragment(RemindFragment.FRAGMENT_TAG);
                    } else {
                        switchFragment(SmartRemindFragment.FRAGMENT_TAG);
                    }
                } else if (mCurrentTitle.equals(getResources().getString(R.string.alarm_switch_5))) {
                    if (mType == 9) {
                        switchFragment(RemindFragment.FRAGMENT_TAG);
                    } else {
                        switchFragment(SmartRemindFragment.FRAGMENT_TAG);
                    }
                } else {
                    switchFragment(NightLightFragment.FRAGMENT_TAG);
                }
                break;
        }
    }

    private void switchFragment(String tag) {
        // A fragment already registered under the tag is reused, so the same instance is kept
        // across tab switches.
        toFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (toFragment == null) {
            toFragment = FragmentFactory.getFragmentByTag(tag);
            if (toFragment == null) {
                // A tag the factory cannot build aborts here, with the tag in the message.
                throw new NullPointerException("you should create a new Fragment by Tag" + tag);
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_frg_container, toFragment, tag);
            if (mCurrentFrg != null) {
                fragmentTransaction.hide(mCurrentFrg);
            }
            // commitAllowingStateLoss lets the switch go through even after state has been saved,
            // at the cost that the change may not be restored.
            fragmentTransaction.commitAllowingStateLoss();
            mCurrentFrg = toFragment;
        } else {
            // Clicking the tab whose fragment is already shown does nothing.
            if (mCurrentFrg == toFragment) {
                return;
            }
            // A fragment found by tag but not added is added again rather than shown.
            if (!toFragment.isAdded()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (mCurrentFrg != null) {
                    fragmentTransaction.hide(mCurrentFrg);
                }
                fragmentTransaction.add(R.id.fl_frg_container, toFragment, tag);
                fragmentTransaction.commitAllowingStateLoss();
                mCurrentFrg = toFragment;
            } else {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (mCurrentFrg != null) {
                    fragmentTransaction.hide(mCurrentFrg);
                }
                // Already added: the current fragment is hidden and this one is shown without
                // being re-created.
                fragmentTransaction.show(toFragment).commitAllowingStateLoss();
                mCurrentFrg = toFragment;
            }
        }
    }

    /**
     * Same effect as the left button.
     */
    public void goBack(View view) {
        finish();
    }

    public String getUnionId() {
        return unionId;
    }

    /**
     * Replaces the union id that later AlarmSetActivity launches pass on.
     */
    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * Returns the device code from the launch intent.
     */
    public String getDreviceCode() {
        return mDeviceCode;
    }

    public int getOnline() {
        return online;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public int getType() {
        return mType;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止播放提示音
        MediaPlayUtil.getInstance().stopPlaying();
    }
}
