/*
 * Restores or resets a switch through the server while a progress animation runs, then opens the
 * switch setup guide. Recovery and reset both call setRestore, which sets the in-progress state,
 * animates from 0 to 10 and sends restoreSetting with mode 1 or 0. A successful reply animates
 * from 10 to 100. A failed restore shows failure, while a failed reset still animates. Reaching
 * 100 reports success.
 */
package com.belrovia.android.simpleroome.add.addrecovery;

import android.content.Intent;
import android.os.Bundle;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.ZbSwitchAddSetGuideActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.SwitchRestoreSettingsModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;

public class ZbSwitchAddRecoveryActivity extends BaseAddRecoveryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentTitle(getResources().getString(R.string.add_switch));

    }

    /**
     * The flag chooses restore (1) or reset (0) on the server and is carried into the animation so
     * the final state matches.
     */
    private void setRestore(final boolean isRestore) {
        setRecovery(RECOVERY_ING, isRestore);
        startAnimator(0, 10, 3000, isRestore);
        // The current home model is used without a check, so a home must be set first. The
        // returned switch settings are not kept.
        SwitchCommand.restoreSetting(RoomeConstants.getHomeModel().getId(), mDeviceCode,
                isRestore ? 1 : 0, new LBCallBack<LBModel<SwitchRestoreSettingsModel>>() {
                    @Override
                    public void onSuccess(LBModel<SwitchRestoreSettingsModel> product) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread because the animation drives views, and
                                // the network callback's thread is not assumed.
                                startAnimator(10, 100, 8000, isRestore);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a restore stops with failure. A reset continues to 100 and
                                // ends in success even after a server error.
                                if (isRestore) {
                                    setRecovery(RECOVERY_FAIL, true);
                                } else {
                                    startAnimator(10, 100, 8000, false);
                                }
                            }
                        });
                    }
                });
    }


    @Override
    protected void toRecovery() {
        setRestore(true);
    }

    @Override
    protected void toReset() {
        setRestore(false);
    }

    @Override
    protected void onProgressChanged(int progress, boolean isRestore) {
        super.onProgressChanged(progress, isRestore);
        // The exact value 100 is the only one acted on here.
        if (progress == 100) {
            setRecovery(RECOVERY_SUC, isRestore);
        }
    }

    @Override
    protected void toGuide() {
        // Passes the device code and type to the guide, then finishes so this screen is not
        // returned to.
        Intent intent = new Intent(ZbSwitchAddRecoveryActivity.this, ZbSwitchAddSetGuideActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("type", mType);
        startActivity(intent);
        finish();
    }

    @Override
    protected int setDeviceImg() {
        return R.mipmap.switch_zb_equipment_list_icon_third_n;
    }
}
