/*
 * Lets the user pick a switch controller's level, either one of three presets or a level on a
 * manual slider, then test it and save it through SwitchCommand.adjustSteerer. onCreate reads the
 * device code, adjust type and level from the starting intent and keeps copies of the last two.
 * initView then shows that state and registers the click handlers. onClick updates the shared
 * fields mSteererAdjustType, mClass and isTested as the user picks, and a save request is sent
 * only after a successful test of the same choice. finish compares the current choice with the
 * starting copies and asks before discarding an unsaved change.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.BubbleSeekBar;

public class WifiSwitchSteerActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.tv_center)
    TextView tv_center;//标题
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;// 保存按钮
    @Bind(R.id.rl_l)
    RelativeLayout rl_l;
    @Bind(R.id.rl_m)
    RelativeLayout rl_m;
    @Bind(R.id.rl_h)
    RelativeLayout rl_h;
    @Bind(R.id.cb_low)
    CheckBox cb_low;
    @Bind(R.id.cb_medium)
    CheckBox cb_medium;
    @Bind(R.id.cb_high)
    CheckBox cb_high;
    @Bind(R.id.sv_manual)
    SwitchView sv_manual;//手动调节
    @Bind(R.id.ll_chose)
    LinearLayout ll_chose;
    @Bind(R.id.tv_h)
    TextView tv_h;
    @Bind(R.id.tv_l)
    TextView tv_l;
    @Bind(R.id.btn_test)
    Button btn_test;

    @Bind(R.id.seek_bar)
    BubbleSeekBar seek_bar;
    /**
     * Set only after a successful save, so that finish() then closes without the discard check.
     */
    private boolean canFinish;
    /**
     * True after a successful test; every preset pick and every toggle of the manual switch clears
     * it, so a save always needs a fresh test.
     */
    private boolean isTested;
    /**
     * Manual level sent by the last successful test.
     */
    private int mTestedLevel;

    /**
     * Starting values from the intent, never changed afterwards, so finish() can tell whether the
     * user altered anything.
     */
    private int oldSteererLevel;
    private int oldSteererAdjustType;

    private int mSteererAdjustType;//1是手动，0是预设使用
    private int mClass;//选中的档次
    private String mDeviceCode;//设备的deviceCode
    private int mSteererLevel;//开关控制器是几档  0是一档，1是2挡，2是三档

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_steer);

        rl_right.setVisibility(View.VISIBLE);
        tv_center.setText(getResources().getString(R.string.switch_steer));
        // Missing extras default to 0, which opens the screen in preset mode at the first level.
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mSteererAdjustType = getIntent().getIntExtra("steereradjusttype",0);
        oldSteererAdjustType = mSteererAdjustType;
        mSteererLevel = getIntent().getIntExtra("steererlevel",0);
        oldSteererLevel = mSteererLevel;

        initView();
    }

    private void initView() {
        // Preset mode checks only the box for the level; a level outside 0 to 2 matches no case,
        // so no box is set and mClass keeps its default 0.
        if (mSteererAdjustType == 0) {
            switch (mSteererLevel) {
                case 0:
                    cb_low.setChecked(true);
                    cb_medium.setChecked(false);
                    cb_high.setChecked(false);
                    mClass = 0;
                    break;
                case 1:
                    cb_low.setChecked(false);
                    cb_medium.setChecked(true);
                    cb_high.setChecked(false);
                    mClass = 1;
                    break;
                case 2:
                    cb_low.setChecked(false);
                    cb_medium.setChecked(false);
                    cb_high.setChecked(true);
                    mClass = 2;
                    break;
            }
            // The switch and the slider panel are only changed when the switch is open.
            if (sv_manual.isOpened()) {
                sv_manual.setOpened(false);
                ll_chose.setVisibility(View.GONE);
            }
        } else {
            // Manual mode has no preset box checked, but mClass is set to 1 so that turning manual
            // mode off later checks the middle box.
            mClass = 1;
            cb_low.setChecked(false);
            cb_medium.setChecked(false);
            cb_high.setChecked(false);
            sv_manual.setOpened(true);
            ll_chose.setVisibility(View.VISIBLE);
            // Slider progress is the level times 50, so level 2 shows as 100; the handlers below
            // divide by 50 to get the level back.
            seek_bar.setProgress(mSteererLevel * 50);
        }


        rl_l.setOnClickListener(this);
        rl_m.setOnClickListener(this);
        rl_h.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        sv_manual.setOnClickListener(this);
        btn_test.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_test:
                // While isLoading is set, a second tap returns here instead of sending another
                // request.
                if (isLoading){
                    return;
                }
                showLoading();
                // Integer division rounds down, so progress 74 gives level 1; the value is
                // captured now because the slider may move before the reply arrives.
                final int testLevel = seek_bar.getProgress() / 50;
                // Preset mode sends mClass and manual mode sends the slider level; the fourth
                // argument is 1 here and 0 in the save request, the only difference between the
                // two calls.
                SwitchCommand.adjustSteerer(mDeviceCode, mSteererAdjustType,mSteererAdjustType == 0 ? mClass : (seek_bar.getProgress() / 50), 1, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> strLBModel) {
                        // Recording the tested level lets the save handler check that the slider
                        // has not moved to another level since.
                        isTested = true;
                        mTestedLevel = testLevel;
                        onlyClearLoading();
                    }

                    @Override
                    public void onFailure(String e) {
                        super.onFailure(e);
                        onlyClearLoading();
                        showToast(e);
                    }
                });
                break;
            case R.id.rl_h:
                // Picking a preset checks only its box, leaves manual mode and hides the slider
                // panel; clearing isTested forces a new test before saving.
                cb_low.setChecked(false);
                cb_medium.setChecked(false);
                cb_high.setChecked(true);
                mClass = 2;
                mSteererAdjustType = 0;
                if (sv_manual.isOpened()) {
                    sv_manual.setOpened(false);
                    ll_chose.setVisibility(View.GONE);
                }
                isTested = false;
                break;
            case R.id.rl_l:
                // The same steps as the high preset, with level 0.
                cb_low.setChecked(true);
                cb_medium.setChecked(false);
                cb_high.setChecked(false);
                mClass = 0;
                mSteererAdjustType = 0;
                if (sv_manual.isOpened()) {
                    sv_manual.setOpened(false);
                    ll_chose.setVisibility(View.GONE);
                }
                isTested = false;
                break;
            case R.id.rl_m:
                // The same steps again, with level 1.
                cb_low.setChecked(false);
                cb_medium.setChecked(true);
                cb_high.setChecked(false);
                mClass = 1;
                mSteererAdjustType = 0;
                if (sv_manual.isOpened()) {
                    sv_manual.setOpened(false);
                    ll_chose.setVisibility(View.GONE);
                }
                isTested = false;
                break;
            case R.id.rl_right:
                // Save is refused until a test has succeeded; in manual mode the slider must also
                // still be at the tested level, e.g. a test at progress 100 (level 2) followed by
                // a move to 60 (level 1) shows the tip instead.
                if (!isTested || (mSteererAdjustType == 1 && mTestedLevel != seek_bar.getProgress() / 50)){
                    UIUtil.showToast(this,getResources().getString(R.string.switch_manual_tip),Toast.LENGTH_SHORT);
                    return;
                }
                if (isLoading){
                    return;
                }
                showLoading();
                SwitchCommand.adjustSteerer(mDeviceCode, mSteererAdjustType,mSteererAdjustType == 0 ? mClass : (seek_bar.getProgress() / 50), 0, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> strLBModel) {
                        // canFinish is set before anything else so that any later finish() call
                        // goes straight through without the discard dialog.
                        canFinish = true;
                        Intent intent = new Intent();
                        intent.putExtra("steereradjusttype", mSteererAdjustType);
                        // The result carries the same two extras that onCreate reads, with the
                        // level taken from mClass or from the slider depending on the mode, and is
                        // returned with result code 4.
                        intent.putExtra("steererlevel", mSteererAdjustType == 0 ? mClass : seek_bar.getProgress() / 50);
                        setResult(4,intent);
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String e) {
                        super.onFailure(e);
                        onlyClearLoading();
                        showToast(e);
                    }
                });
                break;
            case R.id.sv_manual:
                // An open switch means manual mode, so every preset box is cleared and the slider
                // panel is shown.
                if (sv_manual.isOpened()) {
                    mSteererAdjustType = 1;
                    ll_chose.setVisibility(View.VISIBLE);
                    cb_low.setChecked(false);
                    cb_medium.setChecked(false);
                    cb_high.setChecked(false);
                } else {
                    mSteererAdjustType = 0;
                    ll_chose.setVisibility(View.GONE);
                    // Closing the switch restores the box for the remembered preset; the other
                    // boxes are already clear from when manual mode was turned on.
                    switch (mClass) {
                        case 0:
                            cb_low.setChecked(true);
                            break;
                        case 1:
                            cb_medium.setChecked(true);
                            break;
                        case 2:
                            cb_high.setChecked(true);
                            break;
                    }
                }
                isTested = false;
                break;
        }
    }

    @Override
    public void finish() {
        // After a save, or when nothing has changed, the activity closes directly; otherwise a
        // dialog asks before the edits are discarded.
        if (canFinish) {
            super.finish();
        } else {
            // A changed adjust type always counts as a change; with the same type, preset mode
            // compares the starting level with mClass and manual mode compares it with the slider
            // level.
            if (oldSteererAdjustType == mSteererAdjustType) {
                switch (oldSteererAdjustType) {
                    case 0:
                        if (oldSteererLevel == mClass) {
                            super.finish();
                            return;
                        }
                        break;
                    case 1:
                        // In manual mode the current slider level is compared with the starting
                        // level.
                        if (oldSteererLevel == seek_bar.getProgress() / 50) {
                            super.finish();
                            return;
                        }
                        break;
                    // An adjust type other than 0 or 1 closes without any comparison.
                    default:
                        super.finish();
                        return;
                }
            }


            final TipDialog tipDialog = new TipDialog(this);
            tipDialog.setmTitle(getResources().getString(R.string.tip));
            tipDialog.setmTipStr(getResources().getString(R.string.close_tip));
            tipDialog.setRightColor(R.color.c_333333);
            tipDialog.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    // Calling the superclass finish skips this override's check, so confirming
                    // closes the screen without asking again.
                    WifiSwitchSteerActivity.super.finish();
                }
            });
            tipDialog.setmLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left button only closes the dialog and keeps the screen open with its
                    // edits.
                    tipDialog.dismiss();
                }
            });
            tipDialog.show();
        }
    }

}
