/*
 * Lets the user pick a transmit level for the device named by the "deviceCode" extra, test it
 * against the server and save it. initView shows the device's Wi-Fi state and the current level,
 * normalised to 1 (default) or 3 (enhanced). Choosing a level updates mModel and disables the
 * complete button. The test button sends the level with a final argument of 0, then polls for the
 * result from a progress dialog, and a successful poll re-enables complete. The complete button
 * sends the level with a final argument of 1 and returns the updated model through setResult(1,
 * ...).
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.TrueFalseModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.ui.CircleProgressDialog;
import com.belrovia.android.simpleroome.ui.IosBottomTip;

public class ZbGateWayDistanceActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.tv_wifi_connect)
    TextView tv_wifi_connect;

    @Bind(R.id.tv_wifi_connect_state)
    TextView tv_wifi_connect_state;

    @Bind(R.id.rl_default)
    RelativeLayout rl_default;

    @Bind(R.id.iv_default_select)
    ImageView iv_default_select;

    @Bind(R.id.rl_enhance)
    RelativeLayout rl_enhance;

    @Bind(R.id.iv_enhance_select)
    ImageView iv_enhance_select;

    @Bind(R.id.btn_test)
    Button btn_test;

    @Bind(R.id.btn_complete)
    Button btn_complete;

    /**
     * Device identifier passed to every SwitchCommand call on this screen.
     */
    private String mDeviceCode;
    /**
     * Device state from the intent. Its power degree holds the current selection: the two options
     * change it, both buttons send it, and completing returns it to the caller.
     */
    private SwitchModel mModel;

    /**
     * Test progress dialog. It is null until the first test starts, and showTesting, showSuc and
     * showError all work on the instance held here.
     */
    private CircleProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zb_gateway_distance);
        // Both extras are read before initView, which reads mModel straight away, so the screen
        // needs the "model" extra to be present.
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mModel = getIntent().getParcelableExtra("model");

        initView();
    }

    private void initView() {
        tv_center.setText(R.string.chose_distance_2);
        setSignalIntensity();
        // setDistance also rewrites the model's power degree to exactly 1 or 3, and the equality
        // checks in onClick rely on that.
        setDistance();

        rl_default.setOnClickListener(this);
        rl_enhance.setOnClickListener(this);
        btn_test.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
    }

    /**
     * Picks the status text and icon from wifiStatus and signalIntensity. If the device is
     * connected but the intensity is outside 1 to 4, the default branch runs: it shows the plain
     * connected text and relabels tv_wifi_connect instead of showing an icon.
     */
    private void setSignalIntensity() {

        //未连接时显示已断开，已连接时按信号强度显示图标
        if (mModel.getWifiStatus() == 1) {
            switch (mModel.getSignalIntensity()) {
                case 1:
                    Drawable drawable1 = getResources().getDrawable(R.mipmap.home_signal_1);
                    // setCompoundDrawables draws using the drawable's own bounds, so the bounds
                    // are set to its minimum size first; without this step the icon would have
                    // empty bounds and not appear.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    tv_wifi_connect_state.setCompoundDrawables(drawable1, null, null, null);
                    tv_wifi_connect_state.setText(R.string.signal_1);
                    break;
                case 2:
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.home_signal_2);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    tv_wifi_connect_state.setCompoundDrawables(drawable2, null, null, null);
                    tv_wifi_connect_state.setText(R.string.signal_2);
                    break;
                case 3:
                    Drawable drawable3 = getResources().getDrawable(R.mipmap.home_signal_3);
                    drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                    tv_wifi_connect_state.setCompoundDrawables(drawable3, null, null, null);
                    tv_wifi_connect_state.setText(R.string.signal_3);
                    break;
                case 4:
                    Drawable drawable4 = getResources().getDrawable(R.mipmap.home_signal_4);
                    drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                    tv_wifi_connect_state.setCompoundDrawables(drawable4, null, null, null);
                    tv_wifi_connect_state.setText(R.string.signal_4);
                    break;
                default:
                    tv_wifi_connect.setText(R.string.wifi_connect_state);
                    tv_wifi_connect_state.setText(getResources().getString(R.string.connected));
                    break;
            }
        } else {
            tv_wifi_connect.setText(R.string.wifi_connect_state);
            tv_wifi_connect_state.setText(getResources().getString(R.string.connected_no));
        }
    }

    /**
     * Maps any stored level onto the two options. A value below 3 becomes 1 and ticks the default
     * row; anything else becomes 3 and ticks the enhanced row. For example, 2 gives 1 and 5 gives
     * 3.
     */
    private void setDistance() {
        if (mModel.getPowerDegree() < 3) {
            iv_default_select.setVisibility(View.VISIBLE);
            iv_enhance_select.setVisibility(View.GONE);
            mModel.setPowerDegree(1);
        } else {
            iv_default_select.setVisibility(View.GONE);
            iv_enhance_select.setVisibility(View.VISIBLE);
            mModel.setPowerDegree(3);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_default:
                // Tapping the option that is already selected does nothing. Otherwise the new
                // level is stored and the complete button is greyed out and disabled, so a new
                // test must pass before the level can be saved.
                if (mModel.getPowerDegree() == 1) return;
                mModel.setPowerDegree(1);
                btn_test.setBackground(getResources().getDrawable(R.drawable.bg_style_2));
                btn_test.setTextColor(getResources().getColor(R.color.white));
                btn_complete.setBackground(getResources().getDrawable(R.drawable.bg_style_3));
                btn_complete.setTextColor(getResources().getColor(R.color.press_color_3));
                btn_complete.setEnabled(false);
                iv_default_select.setVisibility(View.VISIBLE);
                iv_enhance_select.setVisibility(View.GONE);
                break;
            case R.id.rl_enhance:
                // Same steps as the default option, but for level 3 and with the enhanced row
                // ticked.
                if (mModel.getPowerDegree() == 3) return;
                mModel.setPowerDegree(3);
                btn_test.setBackground(getResources().getDrawable(R.drawable.bg_style_2));
                btn_test.setTextColor(getResources().getColor(R.color.white));
                btn_complete.setBackground(getResources().getDrawable(R.drawable.bg_style_3));
                btn_complete.setTextColor(getResources().getColor(R.color.press_color_3));
                btn_complete.setEnabled(false);
                iv_default_select.setVisibility(View.GONE);
                iv_enhance_select.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_test:
                // Ignored while the inherited isLoading flag is set. Nothing is sent until the
                // user confirms the bottom tip.
                if (isLoading) return;
                final IosBottomTip iosBottomTip = new IosBottomTip(this);
                iosBottomTip.setmCancel(getResources().getString(R.string.cancel));
                iosBottomTip.setmCancelSize(20);
                iosBottomTip.setmTitle(getResources().getString(R.string.distance_test_tip));
                iosBottomTip.setmTitleSize(16);
                iosBottomTip.setmConfirm(getResources().getString(R.string.confirm));
                iosBottomTip.setmConfirmSize(20);
                iosBottomTip.setmConfirmColor(R.color.c_333333);
                iosBottomTip.setShowTip(false);
                iosBottomTip.setmConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iosBottomTip.dismiss();
                        showLoading();
                        // Sends the chosen level with a final argument of 0 for the test. On
                        // success the progress dialog is opened on the UI thread; on failure the
                        // loading state is cleared and the message is shown.
                        SwitchCommand.updatePowerDegree(RoomeConstants.getHomeModel().getId(), mDeviceCode, mModel.getPowerDegree(), 0, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {
                                onlyClearLoading();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTestDialog();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String desc) {
                                super.onFailure(desc);
                                onlyClearLoading();
                                showToast(desc);
                            }
                        });
                    }
                });
                iosBottomTip.show();
                break;
            case R.id.btn_complete:
                // Saves the level with a final argument of 1. On success the updated mModel goes
                // back to the caller with result code 1 and the screen closes; on failure the
                // screen stays open and shows a toast.
                if (isLoading) return;
                showLoading();
                SwitchCommand.updatePowerDegree(RoomeConstants.getHomeModel().getId(), mDeviceCode, mModel.getPowerDegree(), 1, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> result) {
                        onlyClearLoading();
                        Intent intent = new Intent();
                        intent.putExtra("model", mModel);
                        setResult(1, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String desc) {
                        super.onFailure(desc);
                        onlyClearLoading();
                        showToast(desc);
                    }
                });

                break;
        }
    }

    /**
     * Creates a fresh dialog for each test started from the test button, then starts the polling
     * animation inside it.
     */
    private void showTestDialog() {
        dialog = new CircleProgressDialog(this);
        dialog.setmTitle(getResources().getString(R.string.test_ing));
        dialog.show();
        showTesting();
    }

    private void showTesting() {
        dialog.setStatus(0, getResources().getString(R.string.please_wait_1));
        // The callback receives progress values, and each multiple of 25 asks the server for the
        // test result. At 25, 50 and 75 only a successful result acts; a false result or a failed
        // request is ignored, so the animation keeps running. At 100 the check is final, and false
        // or a failed request shows the error view. For example, 50 polls and waits, 30 does
        // nothing, and 100 polls and ends the test either way.
        dialog.setAnimator(1, 100, 40000, new CircleProgressDialog.ProgressCallback() {
            @Override
            public void onProgressChanged(int progress) {
                if (progress % 25 == 0) {
                    if (progress == 100) {
                        SwitchCommand.getUpdatePowerDegreeResult(mDeviceCode, new LBCallBack<LBModel<TrueFalseModel>>() {

                            @Override
                            public void onSuccess(final LBModel<TrueFalseModel> result) {
                                // The result is handled through runOnUiThread because showSuc
                                // changes the dialog and the buttons.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result.data.getSuccess()) {
                                            showSuc();
                                        } else {
                                            showError();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String desc) {
                                super.onFailure(desc);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // At the final check a failed request counts as a failed
                                        // test, unlike the earlier checks, which ignore failures.
                                        showError();
                                    }
                                });
                            }
                        });
                    } else {
                        SwitchCommand.getUpdatePowerDegreeResult(mDeviceCode, new LBCallBack<LBModel<TrueFalseModel>>() {

                            @Override
                            public void onSuccess(final LBModel<TrueFalseModel> result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result.data.getSuccess()) {
                                            showSuc();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String desc) {
                                super.onFailure(desc);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Stops the animation and marks the dialog as passed. One second later it closes the dialog
     * and swaps the button styles, so complete becomes active and test is dimmed. The isDestroyed
     * check keeps that delayed step from touching the dialog and buttons if the screen closed in
     * the meantime.
     */
    private void showSuc() {
        dialog.endAnimator();
        dialog.setStatus(1, getResources().getString(R.string.test_suc));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    dialog.dismiss();
                    btn_complete.setBackgroundResource(R.drawable.bg_style_2);
                    btn_complete.setTextColor(getResources().getColor(R.color.white));
                    btn_complete.setEnabled(true);
                    btn_test.setBackgroundResource(R.drawable.bg_style_3);
                    btn_test.setTextColor(getResources().getColor(R.color.home));
                }
            }
        }, 1000);
    }

    /**
     * Stops the animation, marks the dialog as failed and attaches an error panel with a retry
     * button and a give-up button. Any view added earlier is removed before the new panel is
     * built.
     */
    private void showError() {
        dialog.endAnimator();
        dialog.setStatus(2, getResources().getString(R.string.test_failed));
        dialog.removeAddView();
        View addView = LayoutInflater.from(this).inflate(R.layout.loading_error_desc_type_1, null);
        TextView tv_title = (TextView) addView.findViewById(R.id.tv_title);
        TextView tv_desc = (TextView) addView.findViewById(R.id.tv_desc);
        Button btn_1 = (Button) addView.findViewById(R.id.btn_1);
        Button btn_2 = (Button) addView.findViewById(R.id.btn_2);
        tv_title.setText(R.string.test_fail_title);
        tv_desc.setText(R.string.test_fail_desc);
        btn_1.setText(R.string.test_again);
        btn_2.setText(R.string.test_no);
        // Retry sends the same level again with 0. On success it removes the error panel and
        // restarts the polling animation in the existing dialog rather than creating a new one.
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                SwitchCommand.updatePowerDegree(RoomeConstants.getHomeModel().getId(), mDeviceCode, mModel.getPowerDegree(), 0, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> result) {
                        onlyClearLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.removeAddView();
                                showTesting();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String desc) {
                        super.onFailure(desc);
                        onlyClearLoading();
                        showToast(desc);
                    }
                });
            }
        });
        // Giving up only closes the dialog and leaves both buttons as they were.
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setAddView(addView);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a test dialog that is still showing before the activity goes away, so its
        // window is not left attached to a destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
