/*
 * Runs the screen that pairs a Bluetooth LE device with the user's home. Launch extras give the
 * MAC, the room and the device type. setStep then moves through steps 0 to 4, each one driven by
 * an EventBus event: the connection, a "02" reply, an "83" reply and, for types 5, 8 and 11, a
 * "53" reply. Each step ticks a checklist row, advances the Lottie progress and sends the next BLE
 * command. Finally unionDevice registers the device with the server and firstSetDevice hands over
 * to a recovery screen, while a 30-second timer opens AddFailedActivity if the screen is still
 * alive.
 */
package com.belrovia.android.simpleroome.add;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addrecovery.BtLampAddRecoveryActivity;
import com.belrovia.android.simpleroome.add.addrecovery.BtSwitchAddRecoveryActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleConnectEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.ImageDialog;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.tencent.stat.StatService;

import java.util.Calendar;
import java.util.Properties;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoundBleActivity extends BaseActivity {

    @Bind(R.id.tv_time)
    TextView tv_time;

    @Bind(R.id.pb_1)
    ProgressBar pb_1;
    @Bind(R.id.pb_2)
    ProgressBar pb_2;
    @Bind(R.id.pb_3)
    ProgressBar pb_3;
    @Bind(R.id.pb_4)
    ProgressBar pb_4;

    @Bind(R.id.cb_1)
    CheckBox cb_1;
    @Bind(R.id.cb_2)
    CheckBox cb_2;
    @Bind(R.id.cb_3)
    CheckBox cb_3;
    @Bind(R.id.cb_4)
    CheckBox cb_4;

    @Bind(R.id.tv_progress_1)
    TextView tv_progress_1;
    @Bind(R.id.tv_progress_2)
    TextView tv_progress_2;
    @Bind(R.id.tv_progress_3)
    TextView tv_progress_3;
    @Bind(R.id.tv_progress_4)
    TextView tv_progress_4;

    @Bind(R.id.tv_id)
    TextView tv_id;

    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.tv_reason)
    TextView tv_reason;

    @Bind(R.id.lav_time)
    LottieAnimationView lav_time;

    /**
     * Drives the first 20 percent of the countdown display while scanning. It is cancelled once
     * the device connects or the activity is destroyed.
     */
    private ValueAnimator animator;
    /**
     * Target room from the launch intent. A value of 0 means none was given, and unionDevice then
     * falls back to the first room in RoomeConstants.mRoomModelList.
     */
    private long mRoomId;
    /**
     * Filled from the "02" reply in onEvent(BleGetEvent). It is shown as the id and sent to the
     * server, so unionDevice relies on step 2 having passed.
     */
    private String mDeviceCode;
    /**
     * Device type from the intent, default 3. Types 3 and 13 skip the confirmation dialog, while
     * types 5, 8 and 11 go through it and step 4.
     */
    private int type;
    /**
     * MAC of the device to pair. Every BLE event is ignored unless RoomeConstants.mMac equals it.
     */
    public String mMac;
    private int thirdDeviceTag;
    private ImageDialog img_dialog = null;
    /**
     * Firmware version parts from the "83" reply. They stay 0 if that reply never arrives, and
     * they are passed on to the recovery screen either way.
     */
    private int mMajor = 0;
    private int mMinor = 0;
    private int mBuild = 0;
    /**
     * Current pairing step. Starting at -1 lets the first setStep(0) pass the guard, and setStep
     * only accepts larger values, so it never repeats or goes back to a step.
     */
    private int mStep = -1;
    /**
     * Shared analytics payload. unionDevice fills it once, and both the ADD_DEVICE event and the
     * ADD_DEVICE_FAILED event send these same values.
     */
    private Properties prop = new Properties();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_ble_device);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRoomId = getIntent().getLongExtra("roomId", 0);
        mMac = getIntent().getStringExtra("mac");
        type = getIntent().getIntExtra("type", 3);
        thirdDeviceTag = getIntent().getIntExtra("thirdDeviceTag", 0);

        initView();
    }


    /**
     * Sets the title text for the device type and the global RoomeConstants.mNrfType: 0 for types
     * 3 and 13, 1 for types 5, 8 and 11, and unchanged for other types. It then starts pairing
     * with setStep(0).
     */
    private void initView() {
        tv_time.setTypeface(RoomeConstants.NUMBER_TYPEFACE);
        tv_center.setText(getResources().getString(R.string.add_light_point_1));
        switch (type) {

            case 3:
                RoomeConstants.mNrfType = 0;
                tv_reason.setText("");
                break;
            case 5:
            case 8:
            case 11:
                RoomeConstants.mNrfType = 1;
                tv_center.setText(getResources().getString(R.string.add_ble_switch));
                tv_progress_4.setText(R.string.bound_ble_part_5);
                break;
            case 13:
                RoomeConstants.mNrfType = 0;
                tv_center.setText(getResources().getString(R.string.add_mgb));
                tv_reason.setText("");
                break;
            default:
                break;
        }
        setStep(0);
    }

    /**
     * Advances the pairing to step s, or does nothing if s is not above mStep. For example, a
     * repeated "02" reply at step 3 calls setStep(2), which is ignored. Each case redraws the
     * checklist so that earlier rows show ticked checkboxes in the home colour and the current row
     * shows a spinner. It then sends the BLE command for that stage.
     */
    @SuppressLint("SetTextI18n")
    private void setStep(int s) {
        if (mStep >= s) return;
        mStep = s;
        switch (mStep) {
            case 0:
                // Step 0 points the shared BleConnectHelper at this MAC and starts the LE scan.
                // The matching BleConnectEvent that follows moves the pairing to step 1.
                BleConnectHelper.getInstance().setMac(mMac);
                BleConnectHelper.getInstance().setType(0);
                BleConnectHelper.getInstance().scanLeDevice(true);
                // Over 10 seconds the value runs linearly from 0 to 0.2, so the displayed number
                // climbs from 0 to 20. At 5 seconds the value is 0.1 and tv_time reads 10.
                animator = ValueAnimator.ofFloat(0, 0.2f).setDuration(10000);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        lav_time.setProgress((Float) animation.getAnimatedValue());
                        tv_time.setText((int) (100 * (Float) animation.getAnimatedValue()) + "");
                    }
                });
                animator.start();
                // Timeout: 30 seconds after step 0 this runs if the animation progress is below 1
                // and the activity is not destroyed. A switch type still waiting at step 3 also
                // gets the pairtimeout extra, so the failure screen can tell that case apart.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lav_time.getProgress()<1&&!isDestroyed()){
                            Intent intent = new Intent(BoundBleActivity.this, AddFailedActivity.class);
                            if ((type == 5 || type == 8 || type == 11) && mStep ==3) {
                                intent.putExtra("pairtimeout", 1);
                            }
                            intent.putExtra("type", type);
                            intent.putExtra("isbound", 1);
                            startActivity(intent);
                            finish();
                        }
                    }
                },30000);


                break;
            case 1:
                // Once connected, the scan countdown stops and the display jumps to 25.
                animator.cancel();
                pb_1.setVisibility(View.GONE);
                cb_1.setVisibility(View.VISIBLE);
                cb_1.setChecked(true);

                pb_2.setVisibility(View.VISIBLE);
                cb_2.setVisibility(View.GONE);

                tv_progress_1.setTextColor(getResources().getColor(R.color.home));

                lav_time.setProgress(0.25f);
                tv_time.setText(25 + "");

                // The device clock is set from the phone's local time. The year is sent as its
                // last two digits, so a year ending in 24 is sent as 24. The month is shifted by
                // one because Calendar months start at 0, so a MONTH value of 2 is sent as 3.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR) % 100;
                int month = c.get(Calendar.MONTH) + 1;
                int day = c.get(Calendar.DAY_OF_MONTH);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                int second = c.get(Calendar.SECOND);
                BleConnectHelper.getInstance().SendStr(BleCommand.getDateTimeCom(true,year, month, day, hour, minute, second));

                // One second later a second command is sent: the key-size command for type 11 and
                // the query command for every other type. The "02" reply carries mDeviceCode and
                // leads to step 2. The isDestroyed check stops the send if the screen has already
                // closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed())
                            if (type == 11)
                                BleConnectHelper.getInstance().SendStr(BleCommand.getBleSwitchKeySizeCom());
                            else
                                BleConnectHelper.getInstance().SendStr(BleCommand.getQueryCom());
                    }
                }, 1000);

                break;
            case 2:

                pb_1.setVisibility(View.GONE);
                cb_1.setVisibility(View.VISIBLE);
                cb_1.setChecked(true);

                pb_2.setVisibility(View.GONE);
                cb_2.setVisibility(View.VISIBLE);
                cb_2.setChecked(true);

                pb_3.setVisibility(View.VISIBLE);
                cb_3.setVisibility(View.GONE);


                tv_progress_1.setTextColor(getResources().getColor(R.color.home));
                tv_progress_2.setTextColor(getResources().getColor(R.color.home));

                // mDeviceCode was set by the "02" reply just before this call.
                tv_id.setText("id:" + mDeviceCode);

                lav_time.setProgress(0.5f);
                tv_time.setText(50 + "");

                // Sends the firmware-version command with zero arguments. The "83" reply stores
                // mMajor, mMinor and mBuild and moves the pairing to step 3.
                BleConnectHelper.getInstance().SendStr(BleCommand.getFirmwareVersionCom(false,0, 0, 0));

                break;

            case 3:
                pb_1.setVisibility(View.GONE);
                cb_1.setVisibility(View.VISIBLE);
                cb_1.setChecked(true);

                pb_2.setVisibility(View.GONE);
                cb_2.setVisibility(View.VISIBLE);
                cb_2.setChecked(true);

                pb_3.setVisibility(View.GONE);
                cb_3.setVisibility(View.VISIBLE);
                cb_3.setChecked(true);

                pb_4.setVisibility(View.VISIBLE);
                cb_4.setVisibility(View.GONE);


                tv_progress_1.setTextColor(getResources().getColor(R.color.home));
                tv_progress_2.setTextColor(getResources().getColor(R.color.home));
                tv_progress_3.setTextColor(getResources().getColor(R.color.home));


                lav_time.setProgress(0.75f);
                tv_time.setText(75 + "");

                // Types 5, 8 and 11 send switch user-set value 1 and show the confirmation dialog,
                // then wait for a "53" reply to reach step 4. Types 3 and 13 register with the
                // server right away and never use step 4.
                switch (type){
                    case 5:
                    case 8:
                    case 11:
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchUserSetCom(1));
                        showUserConfirmDia();
                        break;
                    case 3:
                    case 13:
                        unionDevice();
                        break;
                    default:
                        break;
                }

                break;
            case 4:
                pb_1.setVisibility(View.GONE);
                cb_1.setVisibility(View.VISIBLE);
                cb_1.setChecked(true);

                pb_2.setVisibility(View.GONE);
                cb_2.setVisibility(View.VISIBLE);
                cb_2.setChecked(true);

                pb_3.setVisibility(View.GONE);
                cb_3.setVisibility(View.VISIBLE);
                cb_3.setChecked(true);

                pb_4.setVisibility(View.GONE);
                cb_4.setVisibility(View.VISIBLE);
                cb_4.setChecked(true);

                tv_progress_1.setTextColor(getResources().getColor(R.color.home));
                tv_progress_2.setTextColor(getResources().getColor(R.color.home));
                tv_progress_3.setTextColor(getResources().getColor(R.color.home));
                tv_progress_4.setTextColor(getResources().getColor(R.color.home));

                // Final step, reached only by types 5, 8 and 11 after the "53" reply. The display
                // stops at 95 while the server call runs.
                lav_time.setProgress(0.95f);
                tv_time.setText(95 + "");

                unionDevice();
                break;
            default:
                break;

        }
    }

    /**
     * Registers the device with the server under the current home and records analytics. It needs
     * mDeviceCode and mMac to be set. The room is mRoomId, or the first room's id when mRoomId is
     * 0.
     */
    private void unionDevice() {
        FormBody body = new FormBody.Builder()
                .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                .add("roomId", (mRoomId == 0 ? RoomeConstants.mRoomModelList[0].getId() : mRoomId) + "")
                .add("deviceCode", mDeviceCode)
                .add("macAddress", mMac)
                .add("thirdDeviceTag", thirdDeviceTag + "")
                .build();

        prop.setProperty("userId", RoomeConstants.mUserModel.userId + "");
        prop.setProperty("homeId", RoomeConstants.getHomeModel().getId() + "");
        prop.setProperty("roomId", (mRoomId == 0 ? RoomeConstants.mRoomModelList[0].getId() : mRoomId) + "");
        // The analytics deviceCode carries a prefix chosen by type: "mini-" for 3, "mgb-" for 13
        // and "switch_bt-" for any other type. So code ABC from type 8 is logged as switch_bt-ABC.
        if (type == 3) {
            prop.setProperty("deviceCode", "mini-" + mDeviceCode);
        } else if (type == 13) {
            prop.setProperty("deviceCode", "mgb-" + mDeviceCode);
        } else {
            prop.setProperty("deviceCode", "switch_bt-" + mDeviceCode);
        }
        prop.setProperty("macAddress", mMac);
        StatService.trackCustomKVEvent(this, "ADD_DEVICE", prop);

        // On success the server's message is shown, RefreshEvent(0) is posted to other
        // subscribers, and firstSetDevice leaves this screen. On failure the BLE link is dropped
        // and the error is shown, but the activity stays open.
        DeviceCommand.unionDevice(body, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> response) {
                showToast(response.data);
                EventBus.getDefault().post(new RefreshEvent(0));
                firstSetDevice();
            }

            @Override
            public void onFailure(String errorInfo) {
                super.onFailure(errorInfo);
                if (BleConnectHelper.getInstance() != null) {
                    BleConnectHelper.getInstance().disConnect();
                }
                StatService.trackCustomKVEvent(BoundBleActivity.this, "ADD_DEVICE_FAILED", prop);
                showToast(errorInfo);
            }
        });
    }

    /**
     * Opens the recovery screen for the type: BtSwitchAddRecoveryActivity for types 5, 8 and 11,
     * BtLampAddRecoveryActivity for the rest. Both get the same code, type and version extras. It
     * then finishes, so back does not return here.
     */
    private void firstSetDevice() {
        Intent intent;
        if ( type == 8 || type == 11 || type == 5) {
            intent = new Intent(this, BtSwitchAddRecoveryActivity.class);
            intent.putExtra("deviceCode", mDeviceCode);
            intent.putExtra("type", type);
            intent.putExtra("major", mMajor);
            intent.putExtra("minor", mMinor);
            intent.putExtra("build", mBuild);
        } else {
            intent = new Intent(this, BtLampAddRecoveryActivity.class);
            intent.putExtra("deviceCode", mDeviceCode);
            intent.putExtra("type", type);
            intent.putExtra("major", mMajor);
            intent.putExtra("minor", mMinor);
            intent.putExtra("build", mBuild);
        }

        startActivity(intent);
        finish();
    }

    private void showUserConfirmDia() {
        // Returns early so that a second call cannot stack another dialog on top of one that is
        // showing.
        if (img_dialog != null && img_dialog.isShowing()) {
            return;
        }

        img_dialog = new ImageDialog(this);
        img_dialog.setmTitle(getResources().getString(R.string.click_to_confirm));
        img_dialog.setmTipStr(getResources().getString(R.string.add_authentication));
        img_dialog.setOneBottom(true);
        img_dialog.setmBottomCenterStr(getResources().getString(R.string.end_pairing));
        // Touching outside does not close the dialog, so its single centre button is the only way
        // out.
        img_dialog.setCanceledOnTouchOutside(false);
        img_dialog.setmTipImg(R.mipmap.confirm_pairing_graph);
        img_dialog.setmCenterColor(R.color.c_f14e4e);
        img_dialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_dialog.dismiss();
                // The extra command covers types 8 and 11, and type 5 when VersionUtil accepts the
                // version built from the reply against "3.1.0"; for example, major 3, minor 2 and
                // build 0 give "3.2.0". It sends user-set value 2 and resets mStep to 0. After
                // that reset a later "53" reply no longer reaches step 4, and the timeout adds no
                // pairtimeout extra.
                if (type == 8 || type == 11 || (type == 5 && VersionUtil.getVersionControlFromString(mMajor + "." + mMinor + "." + mBuild, "3.1.0"))) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchUserSetCom(2));
                    mStep = 0;
                }
                // Every click, whatever the type, disconnects and closes the screen 300 ms later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        BleConnectHelper.getInstance().disConnect();
                        finish();
                    }
                }, 300);

            }
        });
        img_dialog.show();
    }

    /**
     * Only a type-0 connection event for this activity's MAC, arriving while still at step 0,
     * advances the pairing to step 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleConnectEvent o) {
        if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mMac) && o.mType == 0) {
            if (mStep == 0) setStep(1);
        }
    }

    /**
     * Replies are dispatched by their id string, and replies for another MAC or with unknown ids
     * are ignored. "02" and "83" advance through setStep's guard alone, while "53" counts only at
     * step 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent o) {
        if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mMac)) {
            switch (o.mId) {
                case "02":
                    mDeviceCode = o.mDeviceCode;
                    setStep(2);
                    break;
                case "83":
                    mMajor = o.mMajor;
                    mMinor = o.mMinor;
                    mBuild = o.mBuild;
                    setStep(3);
                    break;
                case "53":
                    if(mStep==3) setStep(4);
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Teardown stops the scan, unsubscribes from events, stops the countdown animator and
        // dismisses a showing dialog. Handler runnables already posted are not removed here, so
        // the timeout and the delayed query check isDestroyed themselves.
        BleConnectHelper.getInstance().scanLeDevice(false);
        EventBus.getDefault().unregister(this);
        if (animator != null)
            animator.cancel();
        if (null != img_dialog && img_dialog.isShowing()) {
            img_dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving with the back button also drops the BLE link.
        super.onBackPressed();
        if (BleConnectHelper.getInstance() != null) {
            BleConnectHelper.getInstance().disConnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        // Bluetooth being turned off (bleOnOff 0) ends pairing at once and shows a tip toast.
        if (event.bleOnOff == 0) {
            UIUtil.showToast(this, getResources().getString(R.string.ble_close_tip), Toast.LENGTH_SHORT);
            finish();
        }
    }
}
