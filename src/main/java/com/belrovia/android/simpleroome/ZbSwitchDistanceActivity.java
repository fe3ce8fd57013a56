/*
 * Screen where the user picks distance class 1 (default row) or class 3 (enhance row) for a
 * device, runs a remote test of that class and then confirms it. onCreate reads the device code,
 * Wi-Fi status, current class and signal level from the launching intent, and initView draws them.
 * Row and checkbox taps set mClass through setDistance. The test button sends updatePowerDegree
 * with 0, polls getUpdatePowerDegreeResult after 20 s, and polls once more 15 s later through
 * getPowerResultDelay, ending in showSuccess or a failure toast. A passed test sets isTested,
 * which unlocks the rl_right confirm action; that action sends updatePowerDegree with 1 and
 * returns the class with result code 6.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.TrueFalseModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

public class ZbSwitchDistanceActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_default)
    RelativeLayout rl_default;
    @Bind(R.id.rl_enhance)
    RelativeLayout rl_enhance;
    @Bind(R.id.cb_default)
    CheckBox cb_default;
    @Bind(R.id.cb_enhance)
    CheckBox cb_enhance;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.btn_test)
    Button btn_test;

    @Bind(R.id.tv_wifi_connect)
    TextView tv_wifi_connect;
    @Bind(R.id.tv_wifi_connect_state)
    TextView tv_wifi_connect_state;

    /**
     * Chosen distance class, sent by both updatePowerDegree calls. setDistance stores 1 or 3 for
     * inputs 0–3.
     */
    private int mClass = 1;
    private String mDeviceCode;
    private int mWifiStatus;
    private int mSignalIntensity;
    /**
     * Becomes true only in showSuccess, after a test of the current mClass passed. setDistance
     * clears it when the class changes, and rl_right refuses to confirm while it is false.
     */
    private boolean isTested = false;
    /**
     * Set from the start request's success until the final poll fails or showSuccess finishes.
     * While it is set, the test button ignores taps.
     */
    private boolean isTeting = false;
    /**
     * Created in onCreate on the main thread, so the delayed polls and the post-success reset run
     * on the main looper.
     */
    private Handler uihandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_distance_zb);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        // Defaults: Wi-Fi status 0 shows not connected, class 1 is the default distance, and
        // signal 0 falls to the plain connected text.
        mWifiStatus = getIntent().getIntExtra("wifiStatus",0);
        mClass = getIntent().getIntExtra("distanceClass",1);
        mSignalIntensity = getIntent().getIntExtra("signalIntensity",0);
        uihandler = new Handler();
        initView();
    }

    private void initView() {
        tv_center.setText(getResources().getString(R.string.zb_distance));
        rl_right.setVisibility(View.VISIBLE);
        rl_right.setOnClickListener(this);
        rl_default.setOnClickListener(this);
        rl_enhance.setOnClickListener(this);
        cb_default.setOnClickListener(this);
        cb_enhance.setOnClickListener(this);
        btn_test.setOnClickListener(this);
        // Applies the class from the intent. A value of 0 or 2 is shown and stored as class 1,
        // while a value outside 0–3 leaves mClass and the checkboxes untouched.
        setDistance(mClass);
        // Status 1 picks an icon and text by signal level 1–4; any other level shows the generic
        // connected text instead.
        if (mWifiStatus == 1) {
            switch (mSignalIntensity){
                case 4:
                    Drawable signalIcon4 = getResources().getDrawable(R.mipmap.home_signal_4);
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first; without this the icon would not be drawn.
                    signalIcon4.setBounds(0, 0, signalIcon4.getMinimumWidth(), signalIcon4.getMinimumHeight());
                    tv_wifi_connect_state.setCompoundDrawables(signalIcon4, null, null, null);
                    tv_wifi_connect_state.setText(R.string.signal_4);
                    break;
                case 3:
                    Drawable signalIcon3 = getResources().getDrawable(R.mipmap.home_signal_3);
                    signalIcon3.setBounds(0, 0, signalIcon3.getMinimumWidth(), signalIcon3.getMinimumHeight());
                    tv_wifi_connect_state.setCompoundDrawables(signalIcon3, null, null, null);
                    tv_wifi_connect_state.setText(R.string.signal_3);
                    break;
                case 2:
                    Drawable signalIcon2 = getResources().getDrawable(R.mipmap.home_signal_2);
                    signalIcon2.setBounds(0, 0, signalIcon2.getMinimumWidth(), signalIcon2.getMinimumHeight());
                    tv_wifi_connect_state.setCompoundDrawables(signalIcon2, null, null, null);
                    tv_wifi_connect_state.setText(R.string.signal_2);
                    break;
                case 1:
                    Drawable signalIcon1 = getResources().getDrawable(R.mipmap.home_signal_1);
                    signalIcon1.setBounds(0, 0, signalIcon1.getMinimumWidth(), signalIcon1.getMinimumHeight());
                    tv_wifi_connect_state.setCompoundDrawables(signalIcon1, null, null, null);
                    tv_wifi_connect_state.setText(R.string.signal_1);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Row and checkbox share one handler, so tapping either selects the class. setDistance
            // also sets the box explicitly, undoing the checkbox's own toggle when the user taps
            // an already checked box.
            case R.id.rl_default:
            case R.id.cb_default:
                setDistance(1);
                break;
            case R.id.rl_enhance:
            case R.id.cb_enhance:
                setDistance(3);
                break;
            case R.id.btn_test:
                // Ignores the tap while isLoading is set or a test is still polling, so two tests
                // cannot overlap.
                if (isLoading || isTeting){
                    return;
                }
                final TipDialog tip_dialog = new TipDialog(this);
                tip_dialog.setmTitle(getResources().getString(R.string.tip));
                tip_dialog.setCanceledOnTouchOutside(false);
                // Only confirming the dialog starts the test. It sends the current mClass with 0
                // as the last argument. On success it marks the test as running and waits 20 s
                // before the first result poll.
                tip_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tip_dialog.dismiss();
                        showLoadingLong(null);
                        SwitchCommand.updatePowerDegree(RoomeConstants.getHomeModel().getId(), mDeviceCode, mClass, 0, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                isTeting = true;
                                uihandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The delayed runnable can fire after the activity is
                                        // gone; returning here skips the poll and any UI updates
                                        // on a destroyed screen.
                                        if (isDestroyed()){
                                            return;
                                        }
                                        SwitchCommand.getUpdatePowerDegreeResult(mDeviceCode, new LBCallBack<LBModel<TrueFalseModel>>() {
                                            @Override
                                            public void onSuccess(LBModel<TrueFalseModel> model) {
                                                // A negative or failed first poll is not final:
                                                // getPowerResultDelay gives the device one more
                                                // check 15 s later.
                                                if (model.data.getSuccess()) {
                                                    showSuccess();
                                                } else {
                                                    getPowerResultDelay();
                                                }
                                            }
                                            @Override
                                            public void onFailure(String error) {
                                                super.onFailure(error);
                                                getPowerResultDelay();
                                            }
                                        });
                                    }
                                }, 20000);
                            }

                            @Override
                            public void onFailure(String error) {
                                super.onFailure(error);
                                // The start request failed, so no poll is scheduled and the
                                // running state is reset at once.
                                isTeting = false;
                                onlyClearLoading();
                                showToast(error);
                            }
                        });
                    }
                });
                // Only classes 1 and 3 get a tip string, made by putting the chosen class text
                // before the shared test instruction.
                switch (mClass){
                    case 1:
                        tip_dialog.setmTipStr(getResources().getString(R.string.chose_default_zb) + getResources().getString(R.string.test_tip_distance));
                        break;
                    case 3:
                        tip_dialog.setmTipStr(getResources().getString(R.string.chose_enhance_zb) + getResources().getString(R.string.test_tip_distance));
                        break;
                }
                tip_dialog.show();
                break;
            case R.id.rl_right:
                // Confirming requires a passed test of the current class. For example, testing
                // class 1 and then tapping the enhance row clears isTested, so the user must test
                // class 3 before confirming.
                if (isTested) {
                    if (isLoading){
                        return;
                    }
                    showLoading();
                    // Same call as the test, but with 1 as the last argument. On success the
                    // chosen class goes back to the caller under result code 6.
                    SwitchCommand.updatePowerDegree(RoomeConstants.getHomeModel().getId(), mDeviceCode, mClass, 1, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            Intent intent = new Intent();
                            intent.putExtra("distanceClass", mClass);
                            setResult(6, intent);
                            clearLoading();
                        }
                        @Override
                        public void onFailure(String error) {
                            super.onFailure(error);
                            onlyClearLoading();
                            showToast(error);
                        }
                    });
                } else {
                    UIUtil.showToast(this, getResources().getString(R.string.chose_distance_zb_tip), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Maps a class to the checkbox state, tip text and mClass: 0, 1 and 2 become class 1, 3 stays
     * 3, and any other value changes nothing. isTested is cleared only when the class actually
     * changes, so re-selecting the current class keeps a passed test valid.
     */
    private void setDistance(int distance) {
        switch (distance) {
            case 0:
            case 1:
            case 2:
                cb_default.setChecked(true);
                cb_enhance.setChecked(false);
                tv_tip.setText(R.string.zb_distance_tip_1);
                if (mClass != 1) {
                    isTested = false;
                }
                mClass = 1;
                break;
            case 3:
                cb_default.setChecked(false);
                cb_enhance.setChecked(true);
                tv_tip.setText(R.string.zb_distance_tip_2);
                if (mClass != 3) {
                    isTested = false;
                }
                mClass = 3;
                break;
        }
    }

    /**
     * Second and last poll, 15 s after the first. Unlike the first poll, a negative or failed
     * answer here ends the test: it clears the running flag and shows a failure toast. Counting
     * the initial 20 s wait, a test gives up about 35 s after the start request succeeded.
     */
    private void getPowerResultDelay(){
        uihandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()){
                    return;
                }
                SwitchCommand.getUpdatePowerDegreeResult(mDeviceCode, new LBCallBack<LBModel<TrueFalseModel>>() {
                    @Override
                    public void onSuccess(LBModel<TrueFalseModel> model) {
                        if (model.data.getSuccess()) {
                            showSuccess();
                        } else {
                            isTeting = false;
                            onlyClearLoading();
                            showToast(getResources().getString(R.string.test_failed));
                        }
                    }
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        isTeting = false;
                        onlyClearLoading();
                        showToast(getResources().getString(R.string.test_failed));
                    }
                });
            }
        }, 15000);
    }

    /**
     * Shows the success message through setLoading on the UI thread. After 1 s it marks the
     * current class as tested, ends the running state and clears the loading display. The
     * destroyed check skips that step if the screen has closed in the meantime.
     */
    private void showSuccess(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoading(0, getResources().getString(R.string.test_suc));
            }
        });
        uihandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()){
                    return;
                }
                isTested = true;
                isTeting = false;
                onlyClearLoading();
            }
        }, 1000);
    }
}
