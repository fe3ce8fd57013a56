/*
 * Hosts a sleep-aid fragment in a single container for the device whose code arrives in the
 * launching intent. onCreate binds views, registers with EventBus, shows the QTSleepAidFragment
 * through switchFragment and then passes the intent's duration and settings model to it.
 * onNewIntent passes later intents the same way. Device notification events for this device's
 * clock make the fragment reload its information. onDestroy stops media playback and unregisters
 * from EventBus.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.base.FragmentFactory;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.fragment.QTSleepAidFragment;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.device.HelpSleepAndLampSettingModel;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闹钟睡眠辅助
 */
public class AlarmSleepAidActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.fl_frg_container)
    FrameLayout fl_frg_container;

    /**
     * The fragment now shown. switchFragment sets it; it decides what gets hidden on the next
     * switch and receives sleep-aid starts and event refreshes.
     */
    private BaseFragment mCurrentFrg;
    private BaseFragment toFragment;
    private String mDeviceCode;
    private int mOldIsCol;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setStatusBarColor(this, R.color.c_282828);
        setContentView(R.layout.act_play_music);
        ButterKnife.bind(this);
        ApplicationContext.getInstance().init(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Defaults to 0 when the extra is absent; callers read it back through getType.
        type = getIntent().getIntExtra("type", 0);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        initView();
        // initView must run first so that mCurrentFrg is set before the intent's sleep-aid data is
        // routed to it.
        startSleepAid(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startSleepAid(intent);
    }

    /**
     * Acts only when the shown fragment is the sleep-aid one, and only when both extras are
     * present. For example, "second" missing or 0, or no settings model, starts nothing.
     */
    private void startSleepAid(Intent intent) {
        if (mCurrentFrg instanceof QTSleepAidFragment) {
            int second = intent.getIntExtra("second", 0);
            HelpSleepAndLampSettingModel helpSleepAndLampSettingModel = intent.getParcelableExtra("helpSleepAndLampSettingModel");
            if (second != 0 && helpSleepAndLampSettingModel != null) {
                ((QTSleepAidFragment) mCurrentFrg).startSleepAid(second, helpSleepAndLampSettingModel);
            }
        }
    }

    private void initView() {
        switchFragment(QTSleepAidFragment.FRAGMENT_TAG);
    }

    /**
     * Reuses a fragment already registered under the tag, otherwise creates one from the factory.
     * Transactions use commitAllowingStateLoss so they don't throw if state was already saved.
     */
    private void switchFragment(String Tag) {
        toFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(Tag);
        if (null == toFragment) {
            toFragment = FragmentFactory.getFragmentByTag(Tag);
            if (null == toFragment) {
                // The factory has no fragment for this tag, so there is nothing to show.
                throw new NullPointerException("you should create a new Fragment by Tag" + Tag);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_frg_container, toFragment, Tag);
            if (null != mCurrentFrg) {
                transaction.hide(mCurrentFrg);
            }
            transaction.commitAllowingStateLoss();
            mCurrentFrg = toFragment;
        } else {
            // Already showing this fragment, so no transaction is needed.
            if (mCurrentFrg == toFragment) {
                return;
            }
            // The manager knows the tag but the fragment isn't attached, so it must be added
            // rather than shown.
            if (!toFragment.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (null != mCurrentFrg) {
                    transaction.hide(mCurrentFrg);
                }
                transaction.add(R.id.fl_frg_container, toFragment, Tag);
                transaction.commitAllowingStateLoss();
                mCurrentFrg = toFragment;
            } else {
                // 隐藏当前的fragment，显示下一个
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (null != mCurrentFrg) {
                    transaction.hide(mCurrentFrg);
                }
                transaction.show(toFragment).commitAllowingStateLoss();
                mCurrentFrg = toFragment;
            }
        }
    }

    public void goBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {

    }




    public String getDreviceCode() {
        return mDeviceCode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped here so it doesn't outlive the screen. Unregistering balances the
        // registration made in onCreate.
        MediaPlayUtil.getInstance().stopPlaying();
        EventBus.getDefault().unregister(this);
    }

    public int getType() {
        return type;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Delivered on the main thread so the fragment can update its views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        // Nothing to refresh without a shown fragment, and nothing to check in a null or empty
        // notification list.
        if (mCurrentFrg == null || event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0) {
            return;
        }
        for(NotifyDeviceModel notifyModel : event.notifyDeviceModels){
            // Only a change type 4 on this activity's own device with model "clock" triggers a
            // reload. A list with several matches reloads once per match.
            if (notifyModel.getDeviceCode().equals(mDeviceCode) && notifyModel.getDeviceModel().equals("clock") && notifyModel.getChangeType() == 4) {
                if(mCurrentFrg instanceof QTSleepAidFragment) {
                    ((QTSleepAidFragment) mCurrentFrg).getInfor();
                }
            }
        }
    }

}
