/*
 * Lets the user turn a switch key's overtime auto-off on or off and pick its length in minutes and
 * seconds, then applies the setting over Bluetooth or through a server request. Starting values
 * arrive as intent extras. The toggle and the time dialog only edit mOverOnOff and mOverSeconds,
 * and nothing is sent until the right-hand button is pressed. On the Bluetooth path the screen
 * waits for a BleCoverTimeSetEvent before it returns its result and finishes. On the server path
 * the result is set in the request's success callback.
 */
package com.belrovia.android.simpleroome.autocontrol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleCoverTimeSetEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.ui.TimeDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulbOvertimeOffActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_key)
    RelativeLayout rl_key;
    @Bind(R.id.sv_key)
    SwitchView sv_key;
    @Bind(R.id.ll_overtime_time)
    LinearLayout ll_overtime_time;
    @Bind(R.id.tv_overtime)
    TextView tv_overtime;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    private int mType;//5是蓝牙入口，6是云管家入口
    /**
     * Set to 0 or 1 from the switch, and sent as the enable flag on both paths.
     */
    private int mOverOnOff;
    /**
     * Length in seconds, shown as minutes and seconds via / 60 and % 60, e.g. 125 gives minutes 2
     * and seconds 5.
     */
    private int mOverSeconds;
    /**
     * Key option sent in the Bluetooth command; mKeyOptionServer is the one sent to the server and
     * matched against the cached device entries.
     */
    private int mBleKeyOption;
    private int mKeyOptionServer;
    /**
     * Read only when type is 6, so it stays null otherwise.
     */
    private String mDeviceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bulb_overtime_off);
        tv_center.setText(R.string.overtime_auto_close);
        rl_right.setVisibility(View.VISIBLE);
        // Defaults to 6 when the extra is missing, so a caller that omits it takes the server
        // path.
        mType = getIntent().getIntExtra("type", 6);
        mOverOnOff = getIntent().getIntExtra("onOff", 0);
        mOverSeconds = getIntent().getIntExtra("seconds", 0);
        mBleKeyOption = getIntent().getIntExtra("blekey", 0);
        mKeyOptionServer = getIntent().getIntExtra("serverkey", 0);
        if (mType == 6) {
            mDeviceCode = getIntent().getStringExtra("devicecode");
        }
        initView();
        // The guard avoids a second registration, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Any incoming flag other than 1 is shown as off with the time row hidden.
     */
    private void initView() {
        if (mOverOnOff == 1) {
            sv_key.setOpened(true);
            ll_overtime_time.setVisibility(View.VISIBLE);
        } else {
            sv_key.setOpened(false);
            ll_overtime_time.setVisibility(View.GONE);
        }
        // The time text is filled even while the row is hidden, so it is already correct when the
        // switch is opened.
        setOverTime(IntegerUtil.getDoubleStr(mOverSeconds / 60), IntegerUtil.getDoubleStr(mOverSeconds % 60));
        sv_key.setOnClickListener(this);
        ll_overtime_time.setOnClickListener(this);
        rl_right.setOnClickListener(this);
    }

    private void setOverTime(String m, String s) {
        tv_overtime.setText(m + ":" + s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sv_key://超时自动关灯    0关闭1开启
                // Reads the switch state after the click. Turning it off keeps mOverSeconds, so
                // reopening shows the earlier time again.
                if (sv_key.isOpened()) {
                    ll_overtime_time.setVisibility(View.VISIBLE);
                    mOverOnOff = 1;
                } else {
                    ll_overtime_time.setVisibility(View.GONE);
                    mOverOnOff = 0;
                }
                break;
            case R.id.ll_overtime_time:
                final TimeDialog time_dialog = new TimeDialog(BulbOvertimeOffActivity.this);
                time_dialog.setmCenterStr(getResources().getString(R.string.overtime_auto_close_time));
                time_dialog.setmTime1(getResources().getString(R.string.time_m));
                time_dialog.setmTime2(getResources().getString(R.string.time_s));
                // The dialog starts at the current value split into minutes and seconds.
                time_dialog.setmCurrentTime1(mOverSeconds / 60);
                time_dialog.setmCurrentTime2(mOverSeconds % 60);
                time_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        time_dialog.dismiss();
                        // A 00:00 choice is ignored and the earlier time is kept, so this dialog
                        // never sets zero; zero can only come from the starting extra.
                        if (time_dialog.getmCurrentTime1() == 0 && time_dialog.getmCurrentTime2() == 0) {
                            return;
                        }
                        setOverTime(IntegerUtil.getDoubleStr(time_dialog.getmCurrentTime1()), IntegerUtil.getDoubleStr(time_dialog.getmCurrentTime2()));
                        // e.g. 3 minutes and 20 seconds give 200.
                        mOverSeconds = time_dialog.getmCurrentTime1() * 60 + time_dialog.getmCurrentTime2();
                    }
                });
                time_dialog.show();
                break;
            case R.id.rl_right:     //确定
                // Only an enabled setting with no length is refused; disabled with zero seconds
                // goes through.
                if (mOverOnOff == 1 && mOverSeconds == 0) {
                    UIUtil.showToast(this, getResources().getString(R.string.overtime_0), Toast.LENGTH_SHORT);
                    return;
                }
                if (mType == 5) {
                    // Seconds go as a high and a low byte, e.g. 300 gives 1 and 44. The result is
                    // returned later from onEvent.
                    MainActivity.ble.SendStr(BleCommand.getSwitchOverTimeCom(true, mOverOnOff, mBleKeyOption, mOverSeconds / 256, mOverSeconds % 256));
                    return;
                }
                // While a request is already loading, further taps send nothing.
                if (!isLoading) {
                    showLoading();
                    RequestBody formBody = new FormBody.Builder().add("homeId", "" + RoomeConstants.mHomeModel.getId())
                            .add("deviceCode", "" + mDeviceCode)
                            .add("keyOption", "" + mKeyOptionServer)
                            .add("overtimeOffEnable", "" + mOverOnOff)
                            .add("overtimeOffTime", "" + mOverSeconds).build();
                    SwitchCommand.updateSwitchKeyInfo(formBody, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> stringLBModel) {
                            // Updates the cached device list in place for each entry matching both
                            // device code and server key option. Only the enable flag is copied,
                            // and one RefreshEvent is posted per match.
                            for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                                if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode)
                                        && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getKeyOption() == mKeyOptionServer) {
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setOvertimeOffEnable(mOverOnOff);
                                    EventBus.getDefault().post(new RefreshEvent(4));
                                }
                            }
                            Intent intent = new Intent();
                            intent.putExtra("onOff", mOverOnOff);
                            intent.putExtra("seconds", mOverSeconds);
                            // Result code 3 with the same extras that the Bluetooth path returns.
                            setResult(3, intent);
                            clearLoading();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            // On failure the edited fields keep their values, so pressing again
                            // resends them.
                            onlyClearLoading();
                            showToast(errorMsg);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Delivered on the main thread, since it sets the result and finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleCoverTimeSetEvent event) {
        // Only this id completes the screen; events with other ids are ignored.
        if (event.mId.equals("4f")) {
            Intent intent = new Intent();
            intent.putExtra("onOff", mOverOnOff);
            intent.putExtra("seconds", mOverSeconds);
            setResult(3, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
