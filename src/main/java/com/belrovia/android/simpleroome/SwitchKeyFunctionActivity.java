/*
 * Lets the user configure how a switch key behaves and pushes each change to the server through
 * SwitchCommand.updateSwitchInfo. The current settings arrive as Intent extras in onCreate.
 * initView then shows either the newer double-click block or the older double-click and
 * two-second-press block, depending on which version check passes. Local setting fields change
 * only after the server reports success, while a failure flips the toggle back or restores the old
 * delay. isLoading, showLoading and onlyClearLoading come from the base class and keep a second
 * request from starting while one is pending. finish always hands the current values back with
 * result code 5.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.belrovia.android.simpleroome.ui.TimeDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.FormBody;

public class SwitchKeyFunctionActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.ll_control)
    LinearLayout ll_control;
    @Bind(R.id.rl_control)
    RelativeLayout rl_control;
    @Bind(R.id.tv_control)
    TextView tv_control;
    @Bind(R.id.ll_double_click_press2s)
    LinearLayout ll_double_click_press2s;
    @Bind(R.id.sv_double_click)
    SwitchView sv_double_click;
    @Bind(R.id.sv_press_2s)
    SwitchView sv_press_2s;
    @Bind(R.id.ll_double_click_321)
    LinearLayout ll_double_click_321;
    @Bind(R.id.rl_double_click_321)
    RelativeLayout rl_double_click_321;
    @Bind(R.id.sv_double_click_321)
    SwitchView sv_double_click_321;
    @Bind(R.id.ll_double_click)
    LinearLayout ll_double_click;
    @Bind(R.id.rl_double_click_type1)
    RelativeLayout rl_double_click_type1;
    @Bind(R.id.iv_select1)
    ImageView iv_select1;
    @Bind(R.id.rl_double_click_type2)
    RelativeLayout rl_double_click_type2;
    @Bind(R.id.iv_select2)
    ImageView iv_select2;
    @Bind(R.id.rl_double_click_type3)
    RelativeLayout rl_double_click_type3;
    @Bind(R.id.iv_select3)
    ImageView iv_select3;
    @Bind(R.id.rl_double_click_type3_time)
    RelativeLayout rl_double_click_type3_time;
    @Bind(R.id.tv_delay_off)
    TextView tv_delay_off;

    /**
     * Sent as deviceCode in every update request and forwarded to the control-type screen.
     */
    private String mDeviceCode;
    private String mVersion;
    /**
     * 0 selects the touch label; any other value selects the press label. Returned to the caller
     * in finish.
     */
    private int mOperationType;
    /**
     * 1 means enabled and 0 disabled. Changed only after a successful request, so it always holds
     * the last value the server accepted.
     */
    private int mDoubleClickEnable;
    private int mPressTwoSecondsEnable;
    /**
     * Defaults to 1 when the extra is absent; only the value 1 shows the operation-type row.
     */
    private int mShowOperationType;
    private int doubleClickType;//双击动作类型 1/2/3
    /**
     * Counted in whole seconds, since the dialog splits it with /60 and %60. The default of 300 is
     * 5 minutes and 0 seconds.
     */
    private int doubleLazyTime;//双击延时
    /**
     * The last delay the server accepted. doubleLazyTime is overwritten before its request is
     * sent, so a failed request restores it from here.
     */
    private int mLastLazyTime;

    /**
     * Never read on this screen; it is only passed on to the control-type screen.
     */
    private int isReset;//是否处于重置状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_key_function);
        tv_center.setText(R.string.key_function);
        // Every extra has a default, so a missing extra selects defaults instead of failing.
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mVersion = getIntent().getStringExtra("version");
        mOperationType = getIntent().getIntExtra("operationtype", 0);
        mDoubleClickEnable = getIntent().getIntExtra("doubleclickenable", 0);
        mPressTwoSecondsEnable = getIntent().getIntExtra("presstwosecondsenable", 0);
        mShowOperationType = getIntent().getIntExtra("showoperationtype", 1);
        doubleClickType = getIntent().getIntExtra("doubleClickType", 1);
        doubleLazyTime = getIntent().getIntExtra("doubleLazyTime", 300);
        isReset = getIntent().getIntExtra("isReset",0);
        // Seeds the accepted value so that a failure on the first delay change falls back to the
        // launch value.
        mLastLazyTime = doubleLazyTime;
        // Must run after all the fields above are read, because it builds the visible state from
        // them.
        initView();
    }

    private void initView() {
        ll_control.setVisibility(mShowOperationType == 1 ? View.VISIBLE : View.GONE);
        rl_control.setOnClickListener(this);
        tv_control.setText(mOperationType == 0 ? R.string.switch_control_touch : R.string.switch_control_press);

        // The 3.2.1 check is tested first; when it passes, the 2.2.0 block is hidden even though
        // the device may satisfy that check too.
        if (VersionUtil.getVersionControlFromString(mVersion, "3.2.1")) {
            ll_double_click_321.setVisibility(View.VISIBLE);
            sv_double_click_321.setOnClickListener(this);
            rl_double_click_type1.setOnClickListener(this);
            rl_double_click_type2.setOnClickListener(this);
            rl_double_click_type3.setOnClickListener(this);
            rl_double_click_type3_time.setOnClickListener(this);
            // Shows the current delay and the check mark for the current type before the block is
            // displayed.
            setDoubleLazyTime();
            setDoubleClickType(doubleClickType);
            // The type list is visible only while double click is enabled; updateSwitchInfo keeps
            // it in step after a confirmed toggle.
            sv_double_click_321.setOpened(mDoubleClickEnable == 1);
            if (sv_double_click_321.isOpened())
                ll_double_click.setVisibility(View.VISIBLE);
            else
                ll_double_click.setVisibility(View.GONE);
            ll_double_click_press2s.setVisibility(View.GONE);
        } else {
            if (VersionUtil.getVersionControlFromString(mVersion, "2.2.0")) {
                ll_double_click_press2s.setVisibility(View.VISIBLE);
                sv_double_click.setOpened(mDoubleClickEnable == 1);
                sv_press_2s.setOpened(mPressTwoSecondsEnable == 1);
                sv_double_click.setOnClickListener(this);
                sv_press_2s.setOnClickListener(this);
            } else {
                ll_double_click_press2s.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Request code 5 pairs with the result code 5 that onActivityResult expects back.
            case R.id.rl_control:
                Intent intent = new Intent(this, SwitchControlTypeActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("devicecode", mDeviceCode);
                intent.putExtra("controltype", mOperationType);
                intent.putExtra("isReset",isReset);
                startActivityForResult(intent, 5);
                break;
            case R.id.sv_press_2s:
                // When the click arrives, the switch has already flipped, so isOpened() is the
                // requested state. Both flags are sent so the other one is resubmitted unchanged.
                FormBody formBody = new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("pressTwoSecondsEnable", "" + (sv_press_2s.isOpened() ? 1 : 0))
                        .add("doubleClickEnable", "" + (sv_double_click.isOpened() ? 1 : 0))
                        .build();
                // If a request is in flight, the flip is undone and nothing is sent; the body
                // built above is simply discarded.
                if (isLoading) {
                    sv_press_2s.setOpened(!sv_press_2s.isOpened());
                    return;
                }
                showLoading();
                SwitchCommand.updateSwitchInfo(formBody, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> lbModel) {
                        onlyClearLoading();
                        // The local flag is updated only after success, so finish never reports a
                        // value the server rejected.
                        mPressTwoSecondsEnable = sv_press_2s.isOpened() ? 1 : 0;
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        onlyClearLoading();
                        // The flip is undone on the UI thread, which restores the state the server
                        // still holds.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sv_press_2s.setOpened(!sv_press_2s.isOpened());
                            }
                        });
                        showToast(errorMsg);
                    }
                });
                break;
            // Same flow as the two-second-press switch, with the double-click flag as the value
            // that changes.
            case R.id.sv_double_click:
                FormBody body = new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                        .add("deviceCode", "" + mDeviceCode)
                        .add("doubleClickEnable", "" + (sv_double_click.isOpened() ? 1 : 0))
                        .add("pressTwoSecondsEnable", "" + (sv_press_2s.isOpened() ? 1 : 0))
                        .build();
                if (isLoading) {
                    sv_double_click.setOpened(!sv_double_click.isOpened());
                    return;
                }
                showLoading();
                SwitchCommand.updateSwitchInfo(body, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> lbModel) {
                        onlyClearLoading();
                        mDoubleClickEnable = sv_double_click.isOpened() ? 1 : 0;
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        onlyClearLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sv_double_click.setOpened(!sv_double_click.isOpened());
                            }
                        });
                        showToast(errorMsg);
                    }
                });
                break;
            // Codes for updateSwitchInfo: 0 toggles enable, 1 to 3 select a double-click type, 4
            // commits a new delay from the dialog.
            case R.id.sv_double_click_321:
                updateSwitchInfo(0);
                break;
            case R.id.rl_double_click_type1:
                updateSwitchInfo(1);
                break;
            case R.id.rl_double_click_type2:
                updateSwitchInfo(2);
                break;
            case R.id.rl_double_click_type3:
                updateSwitchInfo(3);
                break;
            case R.id.rl_double_click_type3_time:
                showDelayDialog();
                break;

        }
    }

    /**
     * Shows exactly one check mark for a type from 1 to 3 and hides all of them for any other
     * value. The delay row appears only for type 3, because only that type uses a delay.
     */
    public void setDoubleClickType(int type) {
        doubleClickType = type;
        iv_select1.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        iv_select2.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        iv_select3.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        rl_double_click_type3_time.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
    }

    public void showDelayDialog() {
        final TimeDialog time_dialog = new TimeDialog(this);
        time_dialog.setmCenterStr(getResources().getString(R.string.double_click_type3));
        time_dialog.setmTime1(getResources().getString(R.string.time_m));
        time_dialog.setmTime2(getResources().getString(R.string.time_s));
        // Splits the stored seconds into the dialog's two wheels, for example 125 becomes 2
        // minutes and 5 seconds.
        time_dialog.setmCurrentTime1(doubleLazyTime / 60);
        time_dialog.setmCurrentTime2(doubleLazyTime % 60);
        time_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero delay is refused with a toast, and the dialog stays open for another
                // choice.
                if (time_dialog.getmCurrentTime1() == 0 && time_dialog.getmCurrentTime2() == 0) {
                    UIUtil.showToast(SwitchKeyFunctionActivity.this, getResources().getString(R.string.overtime_0), Toast.LENGTH_SHORT);
                    return;
                }
                time_dialog.dismiss();
                // Written before the request, for example 2 minutes and 5 seconds gives 125. The
                // label changes only on success, and a failure restores mLastLazyTime.
                doubleLazyTime = time_dialog.getmCurrentTime1() * 60 + time_dialog.getmCurrentTime2();
                updateSwitchInfo(4);
            }
        });
        time_dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without result data, for example by pressing back, changes nothing.
        if (data == null)
            return;
        // Only the result code is checked; the request code is not.
        if (resultCode == 5) {
            mOperationType = data.getIntExtra("controltype", 0);
            tv_control.setText(mOperationType == 0 ? R.string.switch_control_touch : R.string.switch_control_press);
        }
    }

    /**
     * Every way of leaving the screen passes through here, so the caller always receives the
     * latest values with result code 5.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("operationtype", mOperationType);
        intent.putExtra("doubleclickenable", mDoubleClickEnable);
        intent.putExtra("presstwosecondsenable", mPressTwoSecondsEnable);
        intent.putExtra("doubleClickType", doubleClickType);
        intent.putExtra("doubleLazyTime", doubleLazyTime);
        setResult(5, intent);
        super.finish();
    }

    /**
     * type selects what changes, using the codes listed in onClick. A call made while another
     * request is pending is ignored.
     */
    public void updateSwitchInfo(final int type) {
        if (isLoading)
            return;
        showLoading();
        // For codes 1 to 3 the new selection is sent; otherwise the current type is sent, because
        // doubleClickType changes only after success. Tapping type 2 while type 1 is active sends
        // 2, but the check mark stays on 1 until the server accepts.
        int clickType = (type == 1 || type == 2 || type == 3) ? type :  doubleClickType;
        SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                .add("deviceCode", "" + mDeviceCode)
                .add("doubleClickEnable", "" + (sv_double_click_321.isOpened() ? 1 : 0))
                .add("doubleClickType", "" + clickType)
                .add("doubleLazyTime", "" + doubleLazyTime)
                .build(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> lbModel) {
                onlyClearLoading();
                // The callback may arrive off the main thread, so the view changes are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (type) {
                            case 1:
                            case 2:
                            case 3:
                                setDoubleClickType(type);
                                break;
                            case 0:
                                // The switch already shows the new state, so success just records
                                // it and shows or hides the type list to match.
                                mDoubleClickEnable = sv_double_click_321.isOpened() ? 1 : 0;
                                if (sv_double_click_321.isOpened())
                                    ll_double_click.setVisibility(View.VISIBLE);
                                else
                                    ll_double_click.setVisibility(View.GONE);
                                break;
                            case 4:
                                // Marks the new delay as accepted before refreshing the label from
                                // it.
                                mLastLazyTime = doubleLazyTime;
                                setDoubleLazyTime();
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onlyClearLoading();
                // On failure the delay and the enable switch go back to the value still in force.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The label was never updated for this value, so restoring the field alone
                        // is enough.
                        if (type == 4)
                            doubleLazyTime = mLastLazyTime;
                        // The switch flipped on click, so toggling it again returns it to the
                        // state the server holds.
                        if (type == 0)
                            sv_double_click_321.setOpened(!sv_double_click_321.isOpened());
                    }
                });
                showToast(errorMsg);
            }
        });

    }

    /**
     * Formats the delay through IntegerUtil.getTime. Callers update doubleLazyTime first, because
     * the label is built from it.
     */
    public void setDoubleLazyTime() {
        tv_delay_off.setText(IntegerUtil.getTime(this, doubleLazyTime));
    }
}
