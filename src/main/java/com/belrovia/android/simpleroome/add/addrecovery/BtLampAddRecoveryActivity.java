/*
 * Restores a Bluetooth lamp's saved settings, or resets it to defaults, while a progress animation
 * runs, then hands off to the setup guide. Both buttons go through setRest. setRest marks recovery
 * as in progress, animates from 0 to 10, fetches the home's schedule and sends it to the lamp as a
 * rest command. It then asks the server for the lamp's stored settings through restoreSetting.
 * When that answers, the animation runs from 10 to 50 and then from 50 to 100, and
 * onProgressChanged sends one BLE command at each of several fixed progress values. Reaching 100
 * reports success.
 */
package com.belrovia.android.simpleroome.add.addrecovery;

import android.content.Intent;
import android.os.Bundle;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.BtLampAddSetGuideActivity;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.LampRestoreSettingsModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.VersionUtil;

public class BtLampAddRecoveryActivity extends BaseAddRecoveryActivity {

    private HomeDetailModel homeDetailModel;
    /**
     * Settings the server returned for this lamp. The restore branches in onProgressChanged read
     * it, and they are reached only after setRestore has found it non-null.
     */
    private LampRestoreSettingsModel mLastBulbModel;
    /**
     * Lamp version taken from the intent extras in setDeviceImg. It is forwarded to the guide and
     * used by the version check in the people-interaction step.
     */
    protected int mMajor, mMinor, mBuild;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only types 3 and 13 set a title here; any other type keeps whatever title the base class
        // shows.
        switch (mType) {
            case 3: {
                setCurrentTitle(getResources().getString(R.string.roome_mini_set));
                break;
            }
            case 13: {
                setCurrentTitle(getResources().getString(R.string.roome_mgb_set));
                break;
            }
        }
    }

    @Override
    protected int setDeviceImg() {
        // The extras are read here, not in onCreate, with defaults 2, 0, 0 when absent. The
        // version fields stay 0 until this method has run.
        mMajor = getIntent().getIntExtra("major", 2);
        mMinor = getIntent().getIntExtra("minor", 0);
        mBuild = getIntent().getIntExtra("build", 0);
        switch (mType) {
            case 3: {
                return R.mipmap.add_dev_mini;
            }
            case 13: {
                return R.mipmap.mgb_select_device;
            }
        }
        // Any type other than 3 and 13 falls back to the mini image.
        return R.mipmap.add_dev_mini;
    }

    @Override
    protected void toRecovery() {
        setRest(true);
    }

    /**
     * Shared by recovery (true) and reset (false). The flag is carried through every callback into
     * onProgressChanged, where it chooses between saved values and fixed defaults.
     */
    private void setRest(final boolean isRestore) {
        setRecovery(RECOVERY_ING, isRestore);
        startAnimator(0, 10, 3000, isRestore);
        getHomeDetail(isRestore);
    }

    private void getHomeDetail(final boolean isRestore) {
        // Without a current home, neither the schedule nor the saved settings can be fetched.
        // Restore fails at once. Reset skips both requests and goes straight to the 10 to 50
        // animation, so the default commands are still sent.
        if (RoomeConstants.getHomeModel() == null) {
            if (isRestore) {
                setRecovery(RECOVERY_FAIL, true);
            } else {
                startAnimator(10, 50, 5000, false);
            }
            return;
        }
        HomeCommand.getHomeInfoByHomeId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<HomeDetailModel>>() {
            @Override
            public void onSuccess(LBModel<HomeDetailModel> product) {
                homeDetailModel = product.data;
                // The rest command is sent only when all four schedule windows are present; if any
                // is missing nothing is sent, but the flow continues. Example: with a homeType
                // other than 0 and an office workday of 9:00 to 18:00, the workday rest window
                // runs from 18:00 to 9:00.
                if (homeDetailModel != null && homeDetailModel.getOfficeWeekend() != null &&
                        homeDetailModel.getOfficeWorkday() != null &&
                        homeDetailModel.getHomeWeekend() != null &&
                        homeDetailModel.getHomeWorkday() != null
                        ) {
                    // homeType 0 uses the home workday and home weekend windows for the workday
                    // and weekend slots. Otherwise the office start and end are swapped, so the
                    // rest period is the time outside office hours.
                    BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(true, 1, homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getStartHour() : homeDetailModel.getOfficeWorkday().getEndHour(),
                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getStartMinute() : homeDetailModel.getOfficeWorkday().getEndMinute(),
                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getEndHour() : homeDetailModel.getOfficeWorkday().getStartHour(),
                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getEndMinute() : homeDetailModel.getOfficeWorkday().getStartMinute(),
                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getStartHour() : homeDetailModel.getOfficeWeekend().getEndHour(),
                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getStartMinute() : homeDetailModel.getOfficeWeekend().getEndMinute(),
                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getEndHour() : homeDetailModel.getOfficeWeekend().getStartHour(),
                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getEndMinute() : homeDetailModel.getOfficeWeekend().getStartMinute()));
                }
                // Runs whether or not the rest command was sent, so a successful home fetch is
                // always followed by the settings request.
                setRestore(isRestore);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onlyClearLoading();
                // A failed home fetch means restoreSetting is never called. Restore shows failure,
                // while reset carries on with the default commands.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isRestore) {
                            setRecovery(RECOVERY_FAIL, true);
                        } else {
                            startAnimator(10, 50, 5000, false);
                        }
                    }
                });
            }
        });
    }

    private void setRestore(final boolean isRestore) {
        // Reached only from getHomeDetail after its null check on the home model. Mode 1 asks for
        // the saved settings and mode 0 for a reset.
        BulbCommand.restoreSetting(RoomeConstants.getHomeModel().getId(), mDeviceCode,
                isRestore ? 1 : 0, new LBCallBack<LBModel<LampRestoreSettingsModel>>() {
            @Override
            public void onSuccess(LBModel<LampRestoreSettingsModel> product) {
                mLastBulbModel = product.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A restore that gets no saved settings fails here. This is what keeps the
                        // restore branches in onProgressChanged from reading a null model; a reset
                        // proceeds whatever the server returned.
                        if (isRestore && mLastBulbModel == null) {
                            setRecovery(RECOVERY_FAIL, true);
                        } else {
                            startAnimator(10, 50, 5000, isRestore);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isRestore) {
                            setRecovery(RECOVERY_FAIL, true);
                        } else {
                            startAnimator(10, 50, 5000, false);
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void toReset() {
        setRest(false);
    }

    @Override
    protected void toGuide() {
        // Passes the device code, type and version on so the guide works on the same lamp. It then
        // finishes, so going back does not return to this screen.
        Intent intent = new Intent(BtLampAddRecoveryActivity.this, BtLampAddSetGuideActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("type", mType);
        intent.putExtra("major", mMajor);
        intent.putExtra("minor", mMinor);
        intent.putExtra("build", mBuild);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onProgressChanged(int progress, boolean isRestore) {
        super.onProgressChanged(progress, isRestore);
        // The 0 to 10 phase sends nothing and chains nothing here; the next phase is started by
        // the network callbacks.
        if (progress <= 10) {
            return;
        }
        // The 50 to 100 phase is started only when exactly 50 is reported.
        if (progress == 100) {
            setRecovery(RECOVERY_SUC, isRestore);
        } else if (progress == 50) {
            startAnimator(50, 100, 6000, isRestore);
        } else if (progress < 50) {
            // Commands fire only at 15, 25, 35 and 45. For example, 35 gives p = 30 and step 30 /
            // 10 = 3; every other value below 50 returns.
            int p = (progress - 5);
            if (p % 10 != 0) {
                return;
            }
            switch (p / 10) {
                case 1: {
                    //房间属性
                    if (isRestore) {
                        // Restore sends the saved room type; reset sends 0.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getRoomCom(true, mLastBulbModel.getRoomType()));
                    } else {
                        BleConnectHelper.getInstance().SendStr(BleCommand.getRoomCom(true, 0));
                    }
                }
                break;
                case 2: {
                    if (isRestore) {
                        // Restore sends the saved auto-control value; reset sends 1.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getAutoControlCom(true, mLastBulbModel.getAutoMainCtrl()));
                    } else {
                        BleConnectHelper.getInstance().SendStr(BleCommand.getAutoControlCom(true, 1));
                    }
                }
                break;
                case 3:
                    // This step always runs for type 13, and for type 3 only when VersionUtil
                    // accepts the stored version against 0, 3, 8. Every other lamp skips step 3.
                    if ((mType == 13) || (mType == 3 && VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 0, 3, 8))) {
                        if (isRestore) {
                            // If no saved people settings came back, nothing is sent on restore.
                            if (mLastBulbModel.getPeopleSettingRestoreDto() != null) {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(true,
                                        mLastBulbModel.getPeopleSettingRestoreDto().getBleSpecialSetting(),
                                        mLastBulbModel.getPeopleSettingRestoreDto().getDaytimeCloseSetting(),
                                        mLastBulbModel.getPeopleSettingRestoreDto().getDaytimeCloseSpeed(),
                                        mLastBulbModel.getPeopleSettingRestoreDto().getNightCloseSetting(),
                                        mLastBulbModel.getPeopleSettingRestoreDto().getNightCloseSpeed()
                                ));
                            }
                        } else {
                            // The reset flag value here is 1 + 2 + 4 + 8 = 15.
                            BleConnectHelper.getInstance().SendStr(BleCommand.getBlePeopleInteraction(true, 1 + 2 + 4 + 8, 1, 0, 1, 0));
                        }
                    }
                    break;
                case 4: {
                    if (isRestore) {
                        // If no saved environment-light settings came back, nothing is sent on
                        // restore.
                        if (mLastBulbModel.getLampEnvRestoreDto() != null) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getLightCom(true, 3,
                                    mLastBulbModel.getLampEnvRestoreDto().getAutoSetOpenEnvlightEnable(),
                                    0,
                                    mLastBulbModel.getLampEnvRestoreDto().getHandOpenEnvlightLevel(),
                                    mLastBulbModel.getLampEnvRestoreDto().getAutoSetCloseEnvlightEnable(),
                                    0,
                                    mLastBulbModel.getLampEnvRestoreDto().getHandCloseEnvlightLevel()));
                        }
                    } else {
                        // Reset uses level 50 for both the open and the close setting.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getLightCom(true, 3, 0, 0, 50, 0, 0, 50));
                    }
                }
                break;
            }
        } else if (progress > 57) {
            // Timing-key commands go out at 58, 62, ..., 98. For example, 70 gives p1 = 12 and
            // index 3, so indices 0 to 10 each receive the same payload; 100 was already handled
            // above.
            int p1 = progress - 58;
            if (p1 % 4 != 0) {
                return;
            }
            BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, p1 / 4, 0, 0, 0, 0, 0, 0, 100));
        }
    }
}
