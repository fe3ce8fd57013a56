/*
 * Drives the upgrade screen for a clock device. A first status poll records the version reported
 * while the device is logged out, then a 0-to-100 animator runs and each tick polls again, mapping
 * the server percent onto the bar. When the device reports itself logged in, its version is
 * compared with the recorded one to choose the success or failure screen. For devices that
 * StringUtil.getContainsDevFromDevCodes matches against the two fixed hex codes, no polling
 * happens: success comes only from a NotifyDeviceEvent, and reaching the end of the animation
 * means failure.
 */
package com.belrovia.android.simpleroome.upgrade;

import android.content.Intent;
import android.os.Bundle;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseUpgradeActivity;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.device.AlarmUpdateProgressModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockUpgradeActivity extends BaseUpgradeActivity {
    /**
     * Baseline version, overwritten by every poll that reports login 0; it stays 0 if no such poll
     * arrives, so any later version above 0 then counts as success.
     */
    private int currentV;
    /**
     * Hex form of mDeviceCode, computed once in onCreate and used for the device-group check in
     * onProgressChanged and onEvent.
     */
    private String mDeviceHexCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before startUpgrade so it is ready for onProgressChanged and onEvent.
        mDeviceHexCode = StringUtil.getHexIdfroIntId(mDeviceCode);
        startUpgrade();
    }

    /**
     * Opts in to event registration, which onEvent relies on to receive NotifyDeviceEvent posts.
     */
    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void startUpgrade() {
        // The reply only records currentV; the animator below starts without waiting for it.
        AlarmCommand.getProgress(StringUtil.getHexIdfroIntId(mDeviceCode), new LBCallBack<LBModel<AlarmUpdateProgressModel>>() {
            @Override
            public void onSuccess(LBModel<AlarmUpdateProgressModel> response) {
                if (response.code == 200) {
                    if (response.data.getLogin() == 0) {
                        currentV = response.data.getVersion();
                    }
                }
            }
        });
        startAnimator(0,100,getMaxTime());
    }

    @Override
    public void onProgressChanged(final int progress) {
        // Matched devices skip polling: the else branch fails at 100 and otherwise defers to the
        // base class, so their success can only come from onEvent.
        if (!StringUtil.getContainsDevFromDevCodes(mDeviceHexCode, "a0190000", "a01921b7", 16)) {
            AlarmCommand.getProgress(StringUtil.getHexIdfroIntId(mDeviceCode), new LBCallBack<LBModel<AlarmUpdateProgressModel>>() {
                @Override
                public void onSuccess(final LBModel<AlarmUpdateProgressModel> response) {
                    if (response.code == 200) {
                        int percent = response.data.getProgress();
                        if (response.data.getLogin() == 0) {
                            currentV = response.data.getVersion();
                            // Server percents 50 to 70 inclusive leave the bar unchanged. Above 70
                            // they drop by 20, so 90 shows as 70 and 100 as 80, while 0 shows as 5
                            // and 30 stays 30.
                            if (percent > 70 || percent < 50) {
                                if (percent > 70) {
                                    percent = percent - 20;
                                }
                                final int finalProgress = (percent == 0) ? 5 : percent;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setUpgradeProgress(finalProgress);

                                    }
                                });
                            }
                            // An error message while still logged out, or still being logged
                            // out at the last tick, ends the upgrade. The device's updating flag
                            // is cleared and the home list is refreshed before the result screen
                            // opens.
                            if (!StringUtil.isEmpty(response.errorMessage) || progress == 100) {
                                // RefreshEvent(4) is posted once for each matching entry in the
                                // shared home device list.
                                for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                    if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                                        deviceModel.setUpdating(0);
                                        EventBus.getDefault().post(new RefreshEvent(4));
                                    }
                                }
                                updateError(response.errorMessage);
                            }
                        } else {
                            // A login value other than 0 ends the run whatever the percent. The
                            // updating flag is cleared, and a version above currentV means success
                            // while any other means failure.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                        if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                                            deviceModel.setUpdating(0);
                                            EventBus.getDefault().post(new RefreshEvent(4));
                                        }
                                    }
                                    if (response.data.getVersion() > currentV) {
                                        updateSuccess();
                                    } else {
                                        if (!StringUtil.isEmpty(response.errorMessage)) {
                                            updateError(response.errorMessage);
                                        } else {
                                            updateError(response.errorMessage);
                                        }
                                    }
                                }
                            });

                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    // Failed polls are ignored until the final tick, where the failure message
                    // ends the upgrade.
                    if (progress == 100) {
                        updateError(message);
                    }
                }
            });
        } else {
            // At 100 or more the animation finished with no success event, so failure is reported
            // with no description.
            if (progress >= 100) {
                updateError(null);
            } else {
                super.onProgressChanged(progress);
            }
        }
    }

    @Override
    protected void bottomBtnClick() {
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void updateError(String description) {
        // Passes desc, type, upgradeSuc=false and deviceCode to UpgradeResultActivity, then
        // finishes so this screen does not stay beneath it.
        Intent intent = new Intent(this,UpgradeResultActivity.class);
        intent.putExtra("desc",description);
        intent.putExtra("type",mType);
        intent.putExtra("upgradeSuc",false);
        intent.putExtra("deviceCode",mDeviceCode);
        startActivity(intent);
        finish();
    }

    @Override
    public void updateSuccess() {
        // Same extras as updateError except desc, with upgradeSuc true.
        Intent intent = new Intent(this,UpgradeResultActivity.class);
        intent.putExtra("type",mType);
        intent.putExtra("upgradeSuc",true);
        intent.putExtra("deviceCode",mDeviceCode);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the animator before teardown so no later tick starts a poll for a finished screen.
        endAnimator();
        super.onDestroy();
    }

    @Override
    public int getMaxTime() {
        // Length of the animation given to startAnimator, and so how long the screen waits before
        // its final tick.
        return 630000;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        for (NotifyDeviceModel notifyDeviceModel : event.notifyDeviceModels) {
            // Only clock notifications for this device code count. changeType 2 with online 1
            // means success, and only for devices whose progress is not polled.
            if (notifyDeviceModel.getDeviceCode().equals(mDeviceCode) && notifyDeviceModel.getDeviceModel().equals("clock")) {
                if (notifyDeviceModel.getChangeType() == 2) {
                    // success;
                    if (notifyDeviceModel.getOnline() == 1) {
                        if (StringUtil.getContainsDevFromDevCodes(mDeviceHexCode, "a0190000", "a01921b7", 16)) {
                            updateSuccess();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back leaves for MainActivity like the bottom button, without a result screen.
        bottomBtnClick();
    }
}
