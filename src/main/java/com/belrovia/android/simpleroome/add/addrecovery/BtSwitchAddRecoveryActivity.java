/*
 * Restores a Bluetooth switch to its last saved settings, or resets it to defaults, by pacing
 * Bluetooth commands off a progress animation. toRecovery and toReset both enter setRest, which
 * fetches the home's details, may send a schedule command, then calls setRestore to fetch the
 * saved switch settings before animating progress from 10 to 35. onProgressChanged sends one
 * command per early progress step and, from 35, runs a second animation to 100 that sends the
 * timing-key commands. keySize, chosen from the device code's first three characters, controls how
 * many keys get per-key commands and how long the second phase runs.
 */
package com.belrovia.android.simpleroome.add.addrecovery;

import android.content.Intent;
import android.os.Bundle;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.BtSwitchAddSetGuideActivity;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.KeyRestoreSettingsModel;
import com.belrovia.android.simpleroome.model.device.SwitchRestoreSettingsModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.VersionUtil;

/**
 * 蓝牙开关复位界面
 */

public class BtSwitchAddRecoveryActivity extends BaseAddRecoveryActivity {

    private HomeDetailModel homeDetailModel;//家的详细信息
    /**
     * Saved settings returned by setRestore. On the restore path, progress only passes 10 once
     * this is non-null, because a null result reports failure instead of animating.
     */
    private SwitchRestoreSettingsModel mLastSwitchModel;
    /**
     * Per-key saved settings, filled at phase-one step 1 from entries whose keyOption is 1, 2 or
     * 4. Later steps read them, and they keep their old values when a key is absent from the list.
     */
    private KeyRestoreSettingsModel key1Settings = null, key2Settings = null, key3Settings = null;
    /**
     * Number of keys (1 to 3), set in onCreate. It selects which per-key commands are sent and
     * scales the second phase, whose duration is 5300 ms per key.
     */
    private int keySize;

    /**
     * Firmware version parts, filled in setDeviceImg from the intent extras. They feed every
     * VersionUtil gate in onProgressChanged and are passed on to the guide screen.
     */
    protected int mMajor;
    protected int mMinor;
    protected int mBuild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentTitle(getResources().getString(R.string.add_ble_switch));
        // mDeviceCode must hold at least three characters for substring. Prefixes 032, 179 and 019
        // give three keys; 178, 018 and 016 give two; every other prefix gives one.
        switch (mDeviceCode.substring(0, 3)) {
            case "032":
                //三键
                keySize = 3;
                break;
            case "179":
            case "019":
                keySize = 3;
                break;
            case "178":
            case "018":
            case "016":
                //两键
                keySize = 2;
                break;
            default:
                //单键
                keySize = 1;
                break;
        }
    }

    /**
     * Besides returning the icon, this reads major, minor and build from the intent, defaulting to
     * 2, 0 and 0, so the version fields are set only once this method has run.
     */
    @Override
    protected int setDeviceImg() {
        mMajor = getIntent().getIntExtra("major", 2);
        mMinor = getIntent().getIntExtra("minor", 0);
        mBuild = getIntent().getIntExtra("build", 0);
        return R.mipmap.switch_equipment_list_icon_third_n;
    }

    /**
     * Restore path: setRest(true) asks the server for the saved settings and fails the flow if
     * none arrive.
     */
    @Override
    protected void toRecovery() {
        setRest(true);
    }

    /**
     * Shows the in-progress state and animates 0 to 10 over 3000 ms. onProgressChanged ignores
     * values up to 10, so this stretch sends nothing while the home details are fetched.
     */
    private void setRest(final boolean isRestore) {
        setRecovery(RECOVERY_ING, isRestore);
        startAnimator(0, 10, 3000, isRestore);
        // Without a current home there is no id to query. A restore fails at once, while a reset
        // skips both fetches and goes straight to phase one with default values.
        if (RoomeConstants.getHomeModel() != null) {
            HomeCommand.getHomeInfoByHomeId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<HomeDetailModel>>() {
                @Override
                public void onSuccess(LBModel<HomeDetailModel> model) {
                    homeDetailModel = model.data;
                    if (homeDetailModel != null) {
                        // The schedule command is sent only when all four schedule parts are
                        // present. setRestore still runs either way.
                        if (homeDetailModel.getOfficeWeekend() != null && homeDetailModel.getOfficeWorkday() != null && homeDetailModel.getHomeWeekend() != null && homeDetailModel.getHomeWorkday() != null) {
                            // homeType 0 sends the home workday and weekend windows as start then
                            // end. Any other type sends the office windows with end and start
                            // swapped; for example, an office workday of 9:00 to 18:00 is sent as
                            // 18, 0, 9, 0.
                            BleConnectHelper.getInstance().SendStr(
                                    BleCommand.getRestCom(true, 0x01,
                                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getStartHour() : homeDetailModel.getOfficeWorkday().getEndHour(),
                                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getStartMinute() : homeDetailModel.getOfficeWorkday().getEndMinute(),
                                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getEndHour() : homeDetailModel.getOfficeWorkday().getStartHour(),
                                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWorkday().getEndMinute() : homeDetailModel.getOfficeWorkday().getStartMinute(),

                                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getStartHour() : homeDetailModel.getOfficeWeekend().getEndHour(),
                                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getStartMinute() : homeDetailModel.getOfficeWeekend().getEndMinute(),
                                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getEndHour() : homeDetailModel.getOfficeWeekend().getStartHour(),
                                            homeDetailModel.getHomeType() == 0 ? homeDetailModel.getHomeWeekend().getEndMinute() : homeDetailModel.getOfficeWeekend().getStartMinute()));
                        }
                    }
                    //从网络获取上一次保存的值
                    setRestore(isRestore);
                }

                // Failing to load the home details fails a restore, but a reset continues into
                // phase one over 5000 ms without fetching saved settings. The reset path never
                // reads mLastSwitchModel.
                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    onlyClearLoading();
                    // The network callback is not assumed to run on the main thread, so the UI and
                    // animator changes are posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isRestore) {
                                setRecovery(RECOVERY_FAIL, true);
                            } else {
                                startAnimator(10, 35, 5000, false);
                            }
                        }
                    });
                }
            });
        } else {
            //失败
            if (isRestore) {
                setRecovery(RECOVERY_FAIL, true);
            } else {
                startAnimator(10, 35, 5000, false);
            }
        }
    }

    /**
     * Passes 1 for restore and 0 for reset to the server. On success the flow moves to phase one,
     * animating 10 to 35 over 5000 ms.
     */
    private void setRestore(final boolean isRestore) {
        SwitchCommand.restoreSetting(RoomeConstants.getHomeModel().getId(), mDeviceCode, isRestore ? 1 : 0, new LBCallBack<LBModel<SwitchRestoreSettingsModel>>() {
            @Override
            public void onSuccess(LBModel<SwitchRestoreSettingsModel> model) {
                mLastSwitchModel = model.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A restore cannot proceed without saved settings, because phase one
                        // dereferences mLastSwitchModel at several steps.
                        if (isRestore && mLastSwitchModel == null) {
                            setRecovery(RECOVERY_FAIL, true);
                        } else {
                            startAnimator(10, 35, 5000, isRestore);
                        }
                    }
                });
            }

            // On failure a restore ends in the fail state. A reset still runs phase one, but
            // stretched to 10000 ms.
            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                //失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isRestore) {
                            setRecovery(RECOVERY_FAIL, true);
                        } else {
                            startAnimator(10, 35, 10000, false);
                        }
                    }
                });

            }
        });
    }

    /**
     * Reset path: the same flow as restore with isRestore false, so every step sends fixed default
     * values.
     */
    @Override
    protected void toReset() {
        setRest(false);
    }

    /**
     * Turns each reported progress value into at most one Bluetooth command. Values 11 to 21 are
     * phase-one steps 1 to 11, 22 to 34 send nothing, 35 starts phase two, 37 to 96 send
     * timing-key commands, and 100 reports success.
     */
    @Override
    protected void onProgressChanged(int curProgress, boolean isRecovery) {
        super.onProgressChanged(curProgress, isRecovery);

        // Values up to 10 belong to the waiting animation in setRest and must not send commands.
        if (curProgress <= 10)
            return;
        // Reaching 35 starts phase two from 35 to 100 over 5300 ms per key; for example, three
        // keys give 15900 ms.
        if (curProgress == 100) {
            setRecovery(RECOVERY_SUC, isRecovery);//完成
        } else if (curProgress == 35) {
            //开始第二个阶段
            startAnimator(35, 100, 5300 * keySize, isRecovery);
        } else if (curProgress < 35) {
            //第一个阶段
            switch (curProgress - 10) {
                // Step 1 (progress 11) must come first, because it fills key1Settings to
                // key3Settings, which steps 5 to 11 read.
                case 1:
                    if (isRecovery) {
                        // The switch-control command goes only to type 11, to type 5 passing the
                        // 3.1.0 version check, or to type 8 passing the 3.5.0 check. A restore
                        // sends the saved operation type, and a reset sends 0.
                        if (mType == 11 || (mType == 5 && VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 1, 0)) || (mType == 8 && VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 5, 0))) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchControlCom(true, mLastSwitchModel.getOperationType()));
                        }

                        //直接根据keyOption获取参数
                        if (mLastSwitchModel.getKeyRestoreSettings() != null)
                        for (KeyRestoreSettingsModel keyRestoreSettingsModel : mLastSwitchModel.getKeyRestoreSettings()) {
                            // Options 1, 2 and 4 map to keys one, two and three. Entries with any
                            // other option are ignored.
                            switch (keyRestoreSettingsModel.getKeyOption()) {
                                case 1:
                                    key1Settings = keyRestoreSettingsModel;
                                    // A missing adjust type is filled in as 1, with levels 7 on
                                    // and 8 off. This also keeps the adjust-type comparisons in
                                    // step 5 from unboxing null.
                                    if (key1Settings.getSteererAdjustType() == null) {
                                        key1Settings.setSteererAdjustType(1);
                                        key1Settings.setSteererLevelOn(7);
                                        key1Settings.setSteererLevelOff(8);
                                    }
                                    break;
                                case 2:
                                    key2Settings = keyRestoreSettingsModel;
                                    if (key2Settings.getSteererAdjustType() == null) {
                                        key2Settings.setSteererAdjustType(1);
                                        key2Settings.setSteererLevelOn(7);
                                        key2Settings.setSteererLevelOff(8);
                                    }
                                    break;
                                case 4:
                                    key3Settings = keyRestoreSettingsModel;
                                    if (key3Settings.getSteererAdjustType() == null) {
                                        key3Settings.setSteererAdjustType(1);
                                        key3Settings.setSteererLevelOn(7);
                                        key3Settings.setSteererLevelOff(8);
                                    }
                                    break;
                            }

                        }
                    } else {
                        //恢复默认值
                        if (mType == 11 || (mType == 5 && VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 1, 0)) || (mType == 8 && VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 5, 0))) {
                            // Same device and version gate as the restore branch above, but it
                            // sends operation type 0.
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchControlCom(true, 0));
                        }
                    }
                    break;
                case 2:
                    if (isRecovery) {
                        // Step 2 sends the key-type command: saved key type and key status on
                        // restore, or 1 and 0 on reset.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, mLastSwitchModel.getBleOriKeyType(), mLastSwitchModel.getKeyStatus()));
                    } else {
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, 1, 0));
                    }

                    break;
                case 3:
                    if (isRecovery) {
                        // The newer power command, which also carries the smart-power value, goes
                        // to type 5 passing the 3.2.3 check and to types 11 and 8. Other devices
                        // passing the 3.0.0 check get the older command. Devices failing both get
                        // nothing.
                        if ((mType == 5 && VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 3)) || mType == 11 || mType == 8) {
                            // A saved power degree of 0 is sent as 5, the same value the reset
                            // branch uses.
                            BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true, mLastSwitchModel.getPowerDegree() == 0 ? 5 : mLastSwitchModel.getPowerDegree(), mLastSwitchModel.getSmartPower()));
                        } else if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 0, 0)) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchPowerSetCom(true, mLastSwitchModel.getPowerDegree() == 0 ? 5 : mLastSwitchModel.getPowerDegree()));
                        }
                    } else {
                        //默认值
                        if ((mType == 5 && VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 3)) || mType == 11 || mType == 8) {
                            //默认值
                            BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchPowerSetCom(true, 5, 0));
                        } else if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 0, 0)) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchPowerSetCom(true, 5));
                        }
                    }
                    break;
                case 4:

                    if (isRecovery) {
                        // Step 4 applies only to type 5, and on restore only when saved light
                        // settings exist. Otherwise nothing is sent at this step.
                        if (mType == 5) {
                            if (mLastSwitchModel.getSwtichEnvRestoreDto() != null) {
                                if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 2)) {
                                    // Zero saved values are replaced before sending: control keys
                                    // 0 becomes 0x0f, repeat options 0 becomes 0xFE, and hour 0
                                    // becomes 8. The same repeat-and-hour pair fills all three
                                    // trailing slots.
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightSetCom(true,
                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getBtEnvlightCtrlKeys()) == 0 ? 0x0f : (mLastSwitchModel.getSwtichEnvRestoreDto().getBtEnvlightCtrlKeys()),

                                            mLastSwitchModel.getSwtichEnvRestoreDto().getAutoSetOpenEnvlightEnable(), 0,
                                            mLastSwitchModel.getSwtichEnvRestoreDto().getHandOpenEnvlightLevel(),

                                            mLastSwitchModel.getSwtichEnvRestoreDto().getAutoSetCloseEnvlightEnable(), 0,
                                            mLastSwitchModel.getSwtichEnvRestoreDto().getHandCloseEnvlightLevel(),


                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getRepeatOptions()) == 0 ? 0XFE : (mLastSwitchModel.getSwtichEnvRestoreDto().getRepeatOptions()),
                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getHour() == 0 ? 8 : mLastSwitchModel.getSwtichEnvRestoreDto().getHour()),

                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getRepeatOptions()) == 0 ? 0XFE : (mLastSwitchModel.getSwtichEnvRestoreDto().getRepeatOptions()),
                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getHour() == 0 ? 8 : mLastSwitchModel.getSwtichEnvRestoreDto().getHour()),

                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getRepeatOptions()) == 0 ? 0XFE : (mLastSwitchModel.getSwtichEnvRestoreDto().getRepeatOptions()),
                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getHour() == 0 ? 8 : mLastSwitchModel.getSwtichEnvRestoreDto().getHour())));
                                } else if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 1, 6)) {
                                    // Devices passing the 3.1.6 check but not 3.2.2 get this
                                    // command, with the same arguments and fallbacks as above.
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightNewCom(true,
                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getBtEnvlightCtrlKeys()) == 0 ? 0x0f : (mLastSwitchModel.getSwtichEnvRestoreDto().getBtEnvlightCtrlKeys()),

                                            mLastSwitchModel.getSwtichEnvRestoreDto().getAutoSetOpenEnvlightEnable(), 0,
                                            mLastSwitchModel.getSwtichEnvRestoreDto().getHandOpenEnvlightLevel(),

                                            mLastSwitchModel.getSwtichEnvRestoreDto().getAutoSetCloseEnvlightEnable(), 0,
                                            mLastSwitchModel.getSwtichEnvRestoreDto().getHandCloseEnvlightLevel(),

                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getRepeatOptions()) == 0 ? 0XFE : (mLastSwitchModel.getSwtichEnvRestoreDto().getRepeatOptions()),
                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getHour() == 0 ? 8 : mLastSwitchModel.getSwtichEnvRestoreDto().getHour()),

                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getRepeatOptions()) == 0 ? 0XFE : (mLastSwitchModel.getSwtichEnvRestoreDto().getRepeatOptions()),
                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getHour() == 0 ? 8 : mLastSwitchModel.getSwtichEnvRestoreDto().getHour()),

                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getRepeatOptions()) == 0 ? 0XFE : (mLastSwitchModel.getSwtichEnvRestoreDto().getRepeatOptions()),
                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getHour() == 0 ? 8 : mLastSwitchModel.getSwtichEnvRestoreDto().getHour())));

                                } else {
                                    // Older devices get a shorter command without the repeat and
                                    // hour slots.
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightCom(true,
                                            (mLastSwitchModel.getSwtichEnvRestoreDto().getBtEnvlightCtrlKeys()) == 0 ? 0x0f : (mLastSwitchModel.getSwtichEnvRestoreDto().getBtEnvlightCtrlKeys()),

                                            mLastSwitchModel.getSwtichEnvRestoreDto().getAutoSetOpenEnvlightEnable(), 0,
                                            mLastSwitchModel.getSwtichEnvRestoreDto().getHandOpenEnvlightLevel(),

                                            mLastSwitchModel.getSwtichEnvRestoreDto().getAutoSetCloseEnvlightEnable(), 0,
                                            mLastSwitchModel.getSwtichEnvRestoreDto().getHandCloseEnvlightLevel()));
                                }
                            }
                        }
                    } else {
                        if (mType == 5) {
                            if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 2)) {
                                // Reset levels differ by version: 0x28 and 0x46 (40 and 70) for
                                // the newest command, 0x32 and 0x32 (50 and 50) for the 3.1.6
                                // command, and 50 and 50 for the oldest.
                                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightSetCom(true, 0, 0, 0, 0x28, 0, 0, 0x46, 0XFE, 8, 0XFE, 8, 0XFE, 8));
                            } else if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 1, 6)) {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightNewCom(true, 0, 0, 0, 0x32, 0, 0, 0x32, 0XFE, 8, 0XFE, 8, 0XFE, 8));
                            } else {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchLightCom(true, 0, 0, 0, 50, 0, 0, 50));
                            }
                        }

                    }
                    break;
                case 5:
                    if (isRecovery) {
                        if (mType == 5) {
                            // For type 5, step 5 needs the 3.2.2 check and a saved key list.
                            // Without them nothing is sent, even though step 1 may have filled the
                            // key fields.
                            if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 2) && mLastSwitchModel.getKeyRestoreSettings() != null) {
                                if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 5)) {
                                    // It returns early, skipping the calibration, unless key one
                                    // is present with adjust type 2 or above.
                                    if (key1Settings == null || key1Settings.getSteererAdjustType() < 2) {
                                        //如果不是这个就不处理
                                        return;
                                    }

                                    // The second argument is a key mask with one bit per key: 1
                                    // for one key, 3 for two keys, 7 for three keys. Unused level
                                    // slots are sent as 0.
                                    switch (keySize) {
                                        case 1: {
                                            //单开
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, 1, key1Settings == null ? 50 : key1Settings.getSteererLevelOn(), key1Settings == null ? 40 : key1Settings.getSteererLevelOff(), 0, 0, 0, 0));
                                            break;
                                        }
                                        case 2: {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, 3, key1Settings == null ? 50 : key1Settings.getSteererLevelOn(), key1Settings == null ? 40 : key1Settings.getSteererLevelOff(), key2Settings == null ? 50 : key2Settings.getSteererLevelOn(), key2Settings == null ? 40 : key2Settings.getSteererLevelOff(), 0, 0));
                                            break;
                                        }
                                        case 3: {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, 7, key1Settings == null ? 50 : key1Settings.getSteererLevelOn(), key1Settings == null ? 40 : key1Settings.getSteererLevelOff(), key2Settings == null ? 50 : key2Settings.getSteererLevelOn(), key2Settings == null ? 40 : key2Settings.getSteererLevelOff(), key3Settings == null ? 50 : key3Settings.getSteererLevelOn(), key3Settings == null ? 40 : key3Settings.getSteererLevelOff()));
                                            break;
                                        }
                                    }

                                } else {
                                    // Type 5 devices passing 3.2.2 but not 3.2.5 get the older
                                    // steer command. Missing keys fall back to 7 on and 8 off, the
                                    // same defaults step 1 fills in.
                                    switch (keySize) {
                                        case 1: {
                                            //单开
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getHighSwitchSteerCom(true, key1Settings == null ? 7 : key1Settings.getSteererLevelOn(), key1Settings == null ? 8 : key1Settings.getSteererLevelOff(), 0, 0, 0, 0));
                                            break;
                                        }
                                        case 2: {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getHighSwitchSteerCom(true, key1Settings == null ? 7 : key1Settings.getSteererLevelOn(), key1Settings == null ? 8 : key1Settings.getSteererLevelOff(), key2Settings == null ? 7 : key2Settings.getSteererLevelOn(), key2Settings == null ? 8 : key2Settings.getSteererLevelOff(), 0, 0));
                                            break;
                                        }
                                        case 3: {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getHighSwitchSteerCom(true, key1Settings == null ? 7 : key1Settings.getSteererLevelOn(), key1Settings == null ? 8 : key1Settings.getSteererLevelOff(), key2Settings == null ? 7 : key2Settings.getSteererLevelOn(), key2Settings == null ? 8 : key2Settings.getSteererLevelOff(), key3Settings == null ? 7 : key3Settings.getSteererLevelOn(), key3Settings == null ? 8 : key3Settings.getSteererLevelOff()));
                                            break;
                                        }
                                    }
                                }
                            }

                        } else {
                            // Other device types use the calibration command only when key one's
                            // adjust type is 2 or above. Because step 1 sets a missing adjust type
                            // to 1, a key with no saved type sends nothing here.
                            if (mLastSwitchModel.getKeyRestoreSettings() != null) {
                                //如果不是这个就不处理
                                if (key1Settings != null && key1Settings.getSteererAdjustType() >= 2) {
                                    switch (keySize) {
                                        case 1: {
                                            //单开
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, 1, key1Settings == null ? 50 : key1Settings.getSteererLevelOn(), key1Settings == null ? 40 : key1Settings.getSteererLevelOff(), 0, 0, 0, 0));
                                            break;
                                        }
                                        case 2: {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, 3, key1Settings == null ? 50 : key1Settings.getSteererLevelOn(), key1Settings == null ? 40 : key1Settings.getSteererLevelOff(), key2Settings == null ? 50 : key2Settings.getSteererLevelOn(), key2Settings == null ? 40 : key2Settings.getSteererLevelOff(), 0, 0));
                                            break;
                                        }
                                        case 3: {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, 7, key1Settings == null ? 50 : key1Settings.getSteererLevelOn(), key1Settings == null ? 40 : key1Settings.getSteererLevelOff(), key2Settings == null ? 50 : key2Settings.getSteererLevelOn(), key2Settings == null ? 40 : key2Settings.getSteererLevelOff(), key3Settings == null ? 50 : key3Settings.getSteererLevelOn(), key3Settings == null ? 40 : key3Settings.getSteererLevelOff()));
                                            break;
                                        }
                                    }
                                }

                            }

                        }
                    } else {
                        // Type 5 reset mirrors the restore version split: 50 and 40 per key for
                        // 3.2.5 and later, 7 and 8 per key from 3.2.2. Below 3.2.2 nothing is
                        // sent.
                        if (mType == 5) {
                            if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 2)) {
                                if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 5)) {
                                    switch (keySize) {
                                        case 1: {
                                            //单开
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(0x03, 1, 50, 40, 0, 0, 0, 0));
                                            break;
                                        }
                                        case 2: {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(0x03, 3, 50, 40, 50, 40, 0, 0));
                                            break;
                                        }
                                        case 3: {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(0x03, 7, 50, 40, 50, 40, 50, 40));
                                            break;
                                        }
                                    }

                                } else {
                                    switch (keySize) {
                                        case 1: {
                                            //单开
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getHighSwitchSteerCom(true, 0x07, 0x08, 0, 0, 0, 0));
                                            break;
                                        }
                                        case 2: {

                                            BleConnectHelper.getInstance().SendStr(BleCommand.getHighSwitchSteerCom(true, 0x07, 0x08, 0x07, 0x08, 0, 0));
                                            break;
                                        }
                                        case 3: {
                                            //3键
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getHighSwitchSteerCom(true, 0x07, 0x08, 0x07, 0x08, 0x07, 0x08));
                                            break;
                                        }
                                    }
                                }

                            }


                        } else {
                            // Every non-type-5 device gets the calibration reset with 50 and 40
                            // per key and the key mask chosen by keySize.
                            switch (keySize) {
                                case 1: {
                                    //单开
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(0x03, 1, 50, 40, 0, 0, 0, 0));
                                    break;
                                }
                                case 2: {
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(0x03, 3, 50, 40, 50, 40, 0, 0));
                                    break;
                                }
                                case 3: {
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(0x03, 7, 50, 40, 50, 40, 50, 40));
                                    break;
                                }
                            }
                        }
                    }

                    break;
                case 6:

                    // A reset sends key index 0 with 0x01 and 0x2C, which together encode 256 + 44
                    // = 300. A restore sends only when key one's settings exist.
                    if (isRecovery) {
                        //恢复自己的值
                        if (key1Settings != null) {
                            // The saved off time is split into a high and a low byte; for example,
                            // 300 becomes 300 / 256 = 1 and 300 % 256 = 44.
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, key1Settings.getOvertimeOffEnable(),
                                    key1Settings.getBleKeyOption(), key1Settings.getOvertimeOffTime() / 256, key1Settings.getOvertimeOffTime() % 256));
                        }
                    } else {
                        //恢复默认值
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, 0, 0, 0x01, 0x2C));
                    }


                    break;
                case 7:
                    if (isRecovery) {
                        //恢复自己的值
                        if (key2Settings != null) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, key2Settings.getOvertimeOffEnable(),
                                    key2Settings.getBleKeyOption(), key2Settings.getOvertimeOffTime() / 256, key2Settings.getOvertimeOffTime() % 256));
                        }
                    } else {
                        // Reset sends key index 1 only when the switch has a second key. Restore
                        // sends whenever key two's settings exist, whatever keySize is.
                        if (keySize > 1) {
                            //恢复默认值
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, 0, 1, 0x01, 0x2C));
                        }
                    }
                    break;
                case 8:
                    if (isRecovery) {
                        if (key3Settings != null) {
                            //恢复自己的值
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, key3Settings.getOvertimeOffEnable(),
                                    key3Settings.getBleKeyOption(), key3Settings.getOvertimeOffTime() / 256, key3Settings.getOvertimeOffTime() % 256));
                        }
                    } else {

                        // Key index 2 defaults are sent only for three-key switches.
                        if (keySize > 2) {
                            //恢复默认值
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchOverTimeCom(true, 0, 0x02, 0x01, 0x2C));
                        }
                    }
                    break;
                case 9:
                    // Room settings are restored only, never reset. Key one's settings go to types
                    // 5 and 8, while steps 10 and 11 are limited to type 5.
                    if (isRecovery && (mType == 5 || mType == 8)) {
                        // 按键一房间设置（房间类型，开关功能设定
                        if (key1Settings != null) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchRoomCom(true,
                                    key1Settings.getBleKeyOption(),
                                    key1Settings.getRoomType()));
                        }
                    }
                    break;
                case 10:
                    // Step 10 sends key two's saved room type.
                    if (isRecovery && mType == 5) {
                        // 按键二房间设置（房间类型，开关功能设定）
                        if (key2Settings != null) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchRoomCom(true,
                                    key2Settings.getBleKeyOption(),
                                    key2Settings.getRoomType()));
                        }
                    }

                    break;
                case 11:
                    if (isRecovery && mType == 5) {
                        // 按键三房间设置（房间类型，开关功能设定）
                        if (key3Settings != null) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchRoomCom(true,
                                    key3Settings.getBleKeyOption(),
                                    key3Settings.getRoomType()));
                        }
                    }
                    break;
            }

        } else if (curProgress > 36) {
            //第二个阶段
            int timingIndex = curProgress - 37;
            // timingIndex runs 0 to 63 for progress 37 to 100, and only 0 to 59 are used. The
            // stride 6 / keySize is 6, 3 or 2, so one, two or three keys send 10, 20 or 30
            // commands, matching a duration that grows 5300 ms per key.
            if (timingIndex < 60 && timingIndex % (6 / keySize) == 0) {
                // Slot n = timingIndex / stride is sent as n % 10 and n / 10. With three keys,
                // timingIndex 46 gives n = 23, sent as 3 and 2, so the last argument runs from 0
                // to keySize - 1.
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, timingIndex / (6 / keySize) % 10, 0, 0, 0, 0, 0, 0, timingIndex / (6 / keySize) / 10));
            }
        }
    }

    /**
     * Opens the setup guide with the device code, type and version parts this screen received.
     */
    @Override
    protected void toGuide() {
        Intent intent = new Intent(this, BtSwitchAddSetGuideActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("type", mType);
        intent.putExtra("major", mMajor);
        intent.putExtra("minor", mMinor);
        intent.putExtra("build", mBuild);
        startActivity(intent);
        // Finishing removes this screen from the back stack once the guide opens.
        finish();
    }
}
